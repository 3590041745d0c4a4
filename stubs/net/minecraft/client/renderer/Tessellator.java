// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer;

public class Tessellator {
	public BufferBuilder func_178180_c() { return null; }
	public void func_78381_a() {}
	public static Tessellator func_178181_a() { return null; }
}
