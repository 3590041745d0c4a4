// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.pathfinding;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.init.MobEffects;

/** Walks its entity straight toward a point or an entity, a step a tick (speed x movement speed attribute). */
public class PathNavigate {
	private final EntityLiving entity;
	private Entity follow;
	private double x, y, z, speed;
	private boolean active;

	public PathNavigate(EntityLiving entity) { this.entity = entity; }

	/**
	 * Always true, as no path is searched; Minecraft returns false when no path is found.
	 */
	public boolean func_75492_a(double x, double y, double z, double speed) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.speed = speed;
		follow = null;
		active = true;
		return true;
	}

	public boolean func_75497_a(Entity target, double speed) {
		func_75492_a(target.field_70165_t, target.field_70163_u, target.field_70161_v, speed);
		follow = target;
		return true;
	}

	public void func_75499_g() { active = false; follow = null; }

	/**
	 * Moves straight over x and z through any blocks, keeping y; Minecraft walks a computed path.
	 */
	public void func_75501_e() {
		if (!active) return;
		if (follow != null) func_75492_a(follow.field_70165_t, follow.field_70163_u, follow.field_70161_v, speed);
		double dx = x - entity.field_70165_t, dz = z - entity.field_70161_v;
		double distance = Math.sqrt(dx * dx + dz * dz);
		double step = speed * entity.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e();
		if (entity.func_70644_a(MobEffects.field_76421_d)) step *= Math.max(0.0D, 1.0D - 0.15D * (entity.func_70660_b(MobEffects.field_76421_d).func_76458_c() + 1));
		entity.field_70177_z = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
		if (distance <= step) {
			entity.func_70107_b(x, entity.field_70163_u, z);
			if (follow == null) active = false;
		} else {
			entity.func_70107_b(entity.field_70165_t + dx / distance * step, entity.field_70163_u, entity.field_70161_v + dz / distance * step);
		}
	}
}
