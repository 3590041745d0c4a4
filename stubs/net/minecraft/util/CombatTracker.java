// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

/** Remembers who hurt an entity lately; combat ends 100 ticks after the last hit. */
public class CombatTracker {
	private final EntityLivingBase owner;
	private final Map<EntityLivingBase, Float> damage = new HashMap<>();
	private int lastHit = Integer.MIN_VALUE / 2;

	public CombatTracker(EntityLivingBase owner) { this.owner = owner; }

	public void func_76122_a(DamageSource source, float health, float amount) {
		if (owner.field_70173_aa - lastHit > 100) damage.clear();
		lastHit = owner.field_70173_aa;
		Entity attacker = source.func_76346_g();
		if (attacker instanceof EntityLivingBase) damage.merge((EntityLivingBase) attacker, amount, Float::sum);
	}

	public EntityLivingBase func_94550_c() {
		if (owner.field_70173_aa - lastHit > 100) return null;
		EntityLivingBase best = null;
		for (Map.Entry<EntityLivingBase, Float> e : damage.entrySet())
			if (best == null || e.getValue() > damage.get(best)) best = e.getKey();
		return best;
	}
}
