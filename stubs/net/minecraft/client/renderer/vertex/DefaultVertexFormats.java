// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
	public static VertexFormat field_181706_f = new VertexFormat("POSITION_COLOR");
	public static VertexFormat field_181707_g = new VertexFormat("POSITION_TEX");
	public static VertexFormat field_181709_i = new VertexFormat("POSITION_TEX_COLOR");
}
