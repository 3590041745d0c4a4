// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

public class ResourceLocation {
	protected ResourceLocation() {}
	public ResourceLocation(String p0) {}
	public ResourceLocation(String p0, String p1) {}
	public String func_110623_a() { return null; }
	public String func_110624_b() { return null; }
	public String toString() { return null; }
}
