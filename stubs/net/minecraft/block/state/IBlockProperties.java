// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.block.state;

import net.minecraft.block.material.Material;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IBlockProperties {
	/** getBlockHardness (negative: unbreakable) */
	float func_185887_b(World p0, BlockPos p1);
	/** getMaterial */
	Material func_185904_a();
}
