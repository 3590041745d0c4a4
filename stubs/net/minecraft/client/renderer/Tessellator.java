// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer;

/** Draws nothing; its buffer counts the vertices ended. */
public class Tessellator {
	private static final Tessellator INSTANCE = new Tessellator();
	private final BufferBuilder buffer = new BufferBuilder();
	public BufferBuilder func_178180_c() { return buffer; }
	public void func_78381_a() {}
	public static Tessellator func_178181_a() { return INSTANCE; }
}
