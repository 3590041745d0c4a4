// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer.entity;

/** The camera: viewerPosX/Y/Z and playerViewY follow the client player (set by the host each client tick). */
public class RenderManager {
	public double field_78728_n;
	public double field_78730_l;
	public double field_78731_m;
	public float field_78735_i;
	/** Host-internal: the player renderer. */
	public final RenderPlayer playerRenderer = new RenderPlayer();
}
