// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

/** A passive creature (cow, pig, villager ...): it only walks where its navigator is sent. */
public class EntityAnimal extends EntityCreature {
	public EntityAnimal(World world) { super(world); }
}
