// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
	public float getPartialTicks() { return (float) 0; }
	public ScaledResolution getResolution() { return null; }
	public RenderGameOverlayEvent.ElementType getType() { return null; }
	public enum ElementType {
		ALL, HEALTH;
	}
	public static class Pre extends RenderGameOverlayEvent {
	}
	public static class Post extends RenderGameOverlayEvent {
	}
}
