// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.block;

import java.util.Random;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IGrowable {
	boolean func_176473_a(World p0, BlockPos p1, IBlockState p2, boolean p3);
	void func_176474_b(World p0, Random p1, BlockPos p2, IBlockState p3);
}
