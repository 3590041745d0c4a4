// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world;

import net.minecraft.entity.Entity;

/** Places an entity in the world it is moved to; PlayerList.transferPlayerToDimension calls it. */
public class Teleporter {
	protected final WorldServer world;

	public Teleporter(WorldServer world) { this.world = world; }

	public void func_180266_a(Entity entity, float yaw) {}
}
