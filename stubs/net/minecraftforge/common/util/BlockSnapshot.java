// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.util;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** The block state at a position, taken before a change, so it can be put back. */
public class BlockSnapshot {
	private final World world;
	private final BlockPos pos;
	private final IBlockState replaced;

	public BlockSnapshot(World world, BlockPos pos, IBlockState replaced) {
		this.world = world;
		this.pos = pos;
		this.replaced = replaced;
	}

	public World getWorld() { return world; }
	public BlockPos getPos() { return pos; }
	public IBlockState getCurrentBlock() { return world.func_180495_p(pos); }

	public boolean restore(boolean force, boolean notifyNeighbors) {
		if (!force && getCurrentBlock() != replaced) return false;
		world.func_180501_a(pos, replaced, notifyNeighbors ? 3 : 2);
		return true;
	}

	public static BlockSnapshot getBlockSnapshot(World world, BlockPos pos) {
		return new BlockSnapshot(world, pos, world.func_180495_p(pos));
	}
}
