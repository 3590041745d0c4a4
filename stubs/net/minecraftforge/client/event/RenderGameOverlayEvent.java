// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Posted around each element of the in-game HUD; cancelling Pre skips that element. */
public class RenderGameOverlayEvent extends Event {
	private final float partialTicks;
	private final ScaledResolution resolution;
	private final ElementType type;

	public RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution, ElementType type) {
		this.partialTicks = partialTicks;
		this.resolution = resolution;
		this.type = type;
	}
	public float getPartialTicks() { return partialTicks; }
	public ScaledResolution getResolution() { return resolution; }
	public RenderGameOverlayEvent.ElementType getType() { return type; }
	public enum ElementType {
		ALL, HEALTH;
	}
	public static class Pre extends RenderGameOverlayEvent {
		public Pre(float partialTicks, ScaledResolution resolution, ElementType type) { super(partialTicks, resolution, type); }
	}
	public static class Post extends RenderGameOverlayEvent {
		public Post(float partialTicks, ScaledResolution resolution, ElementType type) { super(partialTicks, resolution, type); }
	}
}
