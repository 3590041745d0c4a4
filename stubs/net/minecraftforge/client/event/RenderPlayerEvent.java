// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Posted around a player's rendering at (x, y, z) relative to the camera; cancelling Pre skips the player. */
public class RenderPlayerEvent extends PlayerEvent {
	private final RenderPlayer renderer;
	private final float partialRenderTick;
	private final double x;
	private final double y;
	private final double z;

	public RenderPlayerEvent(EntityPlayer player, RenderPlayer renderer, float partialRenderTick, double x, double y, double z) {
		super(player);
		this.renderer = renderer;
		this.partialRenderTick = partialRenderTick;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public RenderPlayer getRenderer() { return renderer; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public static class Pre extends RenderPlayerEvent {
		public Pre(EntityPlayer player, RenderPlayer renderer, float partialRenderTick, double x, double y, double z) { super(player, renderer, partialRenderTick, x, y, z); }
	}
	public static class Post extends RenderPlayerEvent {
		public Post(EntityPlayer player, RenderPlayer renderer, float partialRenderTick, double x, double y, double z) { super(player, renderer, partialRenderTick, x, y, z); }
	}
}
