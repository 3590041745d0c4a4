// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.gameevent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class TickEvent extends Event {
	public TickEvent.Phase phase;
	public enum Phase {
		END;
	}
	public static class PlayerTickEvent extends TickEvent {
		public EntityPlayer player;
	}
	public static class ServerTickEvent extends TickEvent {
	}
	public static class ClientTickEvent extends TickEvent {
	}
}
