// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.gen.feature;

import java.util.Random;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class WorldGenMinable {
	protected WorldGenMinable() {}
	public WorldGenMinable(IBlockState p0, int p1) {}
	public boolean func_180709_b(World p0, Random p1, BlockPos p2) { return false; }
}
