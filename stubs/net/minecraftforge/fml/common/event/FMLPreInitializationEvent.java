// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.event;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLPreInitializationEvent {
	private final String modid;

	/** Host-internal: posted by the launcher to the @Mod instance. */
	public FMLPreInitializationEvent(String modid) { this.modid = modid; }

	public Logger getModLog() { return LogManager.getLogger(modid); }
}
