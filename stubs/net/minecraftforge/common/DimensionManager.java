// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common;

import net.minecraft.world.DimensionType;

public class DimensionManager {
	public static boolean isDimensionRegistered(int p0) { return false; }
	public static void registerDimension(int p0, DimensionType p1) {}
}
