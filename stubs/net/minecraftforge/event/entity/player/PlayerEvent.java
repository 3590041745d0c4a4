// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
	private final EntityPlayer player;

	public PlayerEvent(EntityPlayer player) { super(player); this.player = player; }

	/**
	 * This no-argument constructor exists only in this stub and gives an event whose player is
	 * null; Forge's PlayerEvent has no such constructor.
	 */
	protected PlayerEvent() { this(null); }

	public EntityPlayer getEntityPlayer() { return player; }

	public static class Clone extends PlayerEvent {
		private final EntityPlayer original;
		private final boolean wasDeath;

		public Clone(EntityPlayer newPlayer, EntityPlayer original, boolean wasDeath) {
			super(newPlayer);
			this.original = original;
			this.wasDeath = wasDeath;
		}

		public EntityPlayer getOriginal() { return original; }
	}

	public static class StartTracking extends PlayerEvent {
		private final Entity target;

		public StartTracking(EntityPlayer player, Entity target) { super(player); this.target = target; }

		public Entity getTarget() { return target; }
	}
}
