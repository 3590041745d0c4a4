// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.eventhandler;

public class EventBus {
	public boolean post(Event p0) { return false; }
	public void register(Object p0) {}
}
