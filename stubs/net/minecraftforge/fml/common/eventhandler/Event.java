// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
	private boolean canceled;

	public boolean isCanceled() { return canceled; }
	public void setCanceled(boolean p0) { canceled = p0; }

	/** Host-internal: the type argument of a generic event (RegistryEvent.Register, AttachCapabilitiesEvent), else null. */
	public Class<?> getGenericType() { return null; }
}
