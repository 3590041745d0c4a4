// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.util;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockSnapshot {
	public boolean restore(boolean p0, boolean p1) { return false; }
	public static BlockSnapshot getBlockSnapshot(World p0, BlockPos p1) { return null; }
}
