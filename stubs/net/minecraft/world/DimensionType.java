// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world;

public class DimensionType {
	public static DimensionType register(String p0, String p1, int p2, Class<? extends WorldProvider> p3, boolean p4) { return null; }
}
