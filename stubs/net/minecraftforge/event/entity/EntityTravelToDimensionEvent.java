// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;

public class EntityTravelToDimensionEvent extends EntityEvent {
	private final int dimension;

	public EntityTravelToDimensionEvent(Entity entity, int dimension) { super(entity); this.dimension = dimension; }
}
