// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.world;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class WorldEvent extends Event {
	public World getWorld() { return null; }
	public static class Unload extends WorldEvent {
	}
	public static class Load extends WorldEvent {
	}
}
