// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Posted after the world is rendered. */
public class RenderWorldLastEvent extends Event {
	private final float partialTicks;
	public RenderWorldLastEvent(float partialTicks) { this.partialTicks = partialTicks; }
	public float getPartialTicks() { return partialTicks; }
}
