// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * A hostile creature. Minimal AI: it targets whoever hurt it, else the nearest player within 16 blocks (not in creative),
 * walks to it and hits it once a second within 2 blocks (ranged kinds: every 2 seconds within 10 blocks; exploding kinds
 * blow up after 30 ticks within 3 blocks). Weakness takes 4 a level off its hit.
 */
public class EntityMob extends EntityCreature implements IMob {
	/** 1 melee, 2 ranged, 3 explodes */
	public final int style;
	public final boolean boss;
	private int cooldown, fuse;

	public EntityMob(World world, int style, boolean boss) {
		super(world);
		this.style = style;
		this.boss = boss;
	}

	public boolean func_184222_aU() { return !boss; }

	protected void updateAI() {
		if (attackTarget == null && revengeTarget != null) attackTarget = revengeTarget;
		if (attackTarget == null) {
			double best = 16.0D * 16.0D;
			for (EntityPlayer player : field_70170_p.field_73010_i) {
				if (!player.func_70089_S() || player.field_71075_bZ.field_75098_d || func_70068_e(player) > best) continue;
				best = func_70068_e(player);
				attackTarget = player;
			}
		}
		super.updateAI();
		EntityLivingBase target = attackTarget;
		if (target == null) return;
		double distance = func_70032_d(target);
		float damage = (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
		if (func_70644_a(MobEffects.field_76437_t)) damage = Math.max(0.0F, damage - 4.0F * (func_70660_b(MobEffects.field_76437_t).func_76458_c() + 1));
		if (cooldown > 0) cooldown--;
		if (style == 3) {
			if (distance > 3.0D) fuse = 0;
			else if (++fuse >= 30) {
				func_70106_y();
				field_70170_p.func_72876_a(this, field_70165_t, field_70163_u, field_70161_v, 3.0F, true);
				return;
			}
		}
		boolean inRange = style == 2 ? distance <= 10.0D : distance <= (style == 3 ? 3.0D : 2.0D);
		if (!inRange) func_70661_as().func_75497_a(target, 1.0D);
		else func_70661_as().func_75499_g();
		if (inRange && style != 3 && cooldown == 0) {
			cooldown = style == 2 ? 40 : 20;
			// Ranged hits land at once, with no arrow that could miss as in vanilla.
			target.func_70097_a(style == 2 ? DamageSource.causeProjectile(this) : DamageSource.func_76358_a(this), damage);
		}
	}
}
