// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority {
	HIGHEST, NORMAL, LOWEST;
}
