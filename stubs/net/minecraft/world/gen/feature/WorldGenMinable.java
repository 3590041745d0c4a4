// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.gen.feature;

import java.util.Random;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** An ore vein: a blob of about count blocks along a random line near pos (+8), replacing stone only. */
public class WorldGenMinable {
	private final IBlockState ore;
	private final int count;

	public WorldGenMinable(IBlockState ore, int count) {
		this.ore = ore;
		this.count = count;
	}

	public boolean func_180709_b(World world, Random rand, BlockPos pos) {
		float angle = rand.nextFloat() * (float) Math.PI;
		double spread = count / 8.0D;
		double x0 = pos.func_177958_n() + 8 + Math.sin(angle) * spread, x1 = pos.func_177958_n() + 8 - Math.sin(angle) * spread;
		double z0 = pos.func_177952_p() + 8 + Math.cos(angle) * spread, z1 = pos.func_177952_p() + 8 - Math.cos(angle) * spread;
		double y0 = pos.func_177956_o() + rand.nextInt(3) - 2, y1 = pos.func_177956_o() + rand.nextInt(3) - 2;
		for (int i = 0; i < count; i++) {
			double f = (double) i / count;
			double cx = x0 + (x1 - x0) * f, cy = y0 + (y1 - y0) * f, cz = z0 + (z1 - z0) * f;
			double r = ((Math.sin(Math.PI * f) + 1.0D) * rand.nextDouble() * count / 16.0D + 1.0D) / 2.0D;
			for (int x = (int) Math.floor(cx - r); x <= (int) Math.floor(cx + r); x++)
				for (int y = (int) Math.floor(cy - r); y <= (int) Math.floor(cy + r); y++)
					for (int z = (int) Math.floor(cz - r); z <= (int) Math.floor(cz + r); z++) {
						double dx = (x + 0.5D - cx) / r, dy = (y + 0.5D - cy) / r, dz = (z + 0.5D - cz) / r;
						BlockPos at = new BlockPos(x, y, z);
						// Any state of the stone block is replaced here, unlike Minecraft, whose
						// default check replaces only the natural stone variants and leaves the
						// polished ones.
						if (dx * dx + dy * dy + dz * dz < 1.0D && world.func_180495_p(at).func_177230_c() == Blocks.field_150348_b)
							world.func_180501_a(at, ore, 2);
					}
		}
		return true;
	}
}
