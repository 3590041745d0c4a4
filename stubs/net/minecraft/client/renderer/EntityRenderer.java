// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer;

public class EntityRenderer {
	/** No post-processing shader is ever active. */
	public boolean func_147702_a() { return false; }
}
