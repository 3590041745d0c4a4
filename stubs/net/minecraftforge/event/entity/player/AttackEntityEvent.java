// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;

public class AttackEntityEvent extends PlayerEvent {
	public Entity getTarget() { return null; }
}
