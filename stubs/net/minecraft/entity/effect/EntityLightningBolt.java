// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.effect;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityLightningBolt extends Entity {
	protected EntityLightningBolt() {}
	public EntityLightningBolt(World p0, double p1, double p2, double p3, boolean p4) {}
}
