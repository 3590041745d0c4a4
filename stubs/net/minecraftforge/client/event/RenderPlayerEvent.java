// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class RenderPlayerEvent extends PlayerEvent {
	public RenderPlayer getRenderer() { return null; }
	public double getX() { return (double) 0; }
	public double getY() { return (double) 0; }
	public double getZ() { return (double) 0; }
	public static class Pre extends RenderPlayerEvent {
	}
	public static class Post extends RenderPlayerEvent {
	}
}
