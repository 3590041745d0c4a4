// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
	private final String name;
	public VertexFormat(String name) { this.name = name; }
	public String toString() { return name; }
}
