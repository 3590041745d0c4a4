// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
	/** Host-internal: the texture bound last. */
	public ResourceLocation bound;
	public void func_110577_a(ResourceLocation p0) { bound = p0; }
}
