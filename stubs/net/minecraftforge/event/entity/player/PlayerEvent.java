// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
	public EntityPlayer getEntityPlayer() { return null; }
	public static class Clone extends PlayerEvent {
		public EntityPlayer getOriginal() { return null; }
	}
	public static class StartTracking extends PlayerEvent {
		public Entity getTarget() { return null; }
	}
}
