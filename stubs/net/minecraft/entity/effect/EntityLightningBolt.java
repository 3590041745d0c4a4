// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.effect;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** A lightning strike; World.func_72942_c applies it (effect-only bolts do no harm). It lasts two ticks. */
public class EntityLightningBolt extends Entity {
	public final boolean effectOnly;

	public EntityLightningBolt(World world, double x, double y, double z, boolean effectOnly) {
		super(world);
		this.effectOnly = effectOnly;
		typeName = "lightning_bolt";
		func_70634_a(x, y, z);
	}

	/**
	 * Vanilla also sets fire and strikes nearby entities.
	 */
	public void func_70071_h_() {
		field_70173_aa++;
		if (field_70173_aa >= 2) func_70106_y();
	}
}
