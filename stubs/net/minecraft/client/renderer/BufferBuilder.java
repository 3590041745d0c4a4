// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

/** Keeps no data: counts the vertices ended. */
public class BufferBuilder {
	/** Host-internal: vertices ended since the host last reset it (read and reset per frame). */
	public static long vertices;

	public BufferBuilder func_181662_b(double p0, double p1, double p2) { return this; }
	public BufferBuilder func_181666_a(float p0, float p1, float p2, float p3) { return this; }
	public void func_181668_a(int p0, VertexFormat p1) {}
	public void func_181675_d() { vertices++; }
	public BufferBuilder func_187315_a(double p0, double p1) { return this; }
}
