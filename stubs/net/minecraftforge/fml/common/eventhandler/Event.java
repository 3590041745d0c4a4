// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
	public boolean isCanceled() { return false; }
	public void setCanceled(boolean p0) {}
}
