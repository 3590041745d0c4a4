// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.gameevent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class PlayerEvent extends Event {
	public EntityPlayer player;
	public static class PlayerChangedDimensionEvent extends PlayerEvent {
	}
	public static class PlayerLoggedInEvent extends PlayerEvent {
	}
	public static class PlayerLoggedOutEvent extends PlayerEvent {
	}
	public static class PlayerRespawnEvent extends PlayerEvent {
	}
}
