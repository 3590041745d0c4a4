// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

/** A kind of damage, with the entity that dealt it (immediate) and the one to credit (true source). */
public class DamageSource {
	public static DamageSource field_180137_b = new DamageSource("lightningBolt");
	public static final DamageSource field_76370_b = new DamageSource("onFire").fire().unblockable();
	public static final DamageSource field_76379_h = new DamageSource("fall").unblockable();
	public static final DamageSource field_76380_i = new DamageSource("outOfWorld").unblockable();
	public static final DamageSource field_76377_j = new DamageSource("generic").unblockable();
	public static final DamageSource field_76376_m = new DamageSource("magic").unblockable().magic();
	public static final DamageSource field_82727_n = new DamageSource("wither").unblockable();

	public final String field_76373_n;
	private Entity immediate;
	private Entity trueSource;
	private boolean projectile, explosion, magic, fire, unblockable;

	public DamageSource(String type) { this.field_76373_n = type; }

	private DamageSource entities(Entity immediate, Entity trueSource) { this.immediate = immediate; this.trueSource = trueSource; return this; }
	public DamageSource projectile() { projectile = true; return this; }
	public DamageSource explosion() { explosion = true; return this; }
	public DamageSource magic() { magic = true; return this; }
	public DamageSource fire() { fire = true; return this; }
	public DamageSource unblockable() { unblockable = true; return this; }

	public Entity func_76346_g() { return trueSource; }
	public Entity func_76364_f() { return immediate; }
	public boolean func_76352_a() { return projectile; }
	public String func_76355_l() { return field_76373_n; }
	/** isMagicDamage */
	public boolean func_82725_o() { return magic; }
	public boolean func_76347_k() { return fire; }
	/** isUnblockable: armour does not reduce it */
	public boolean func_76363_c() { return unblockable; }

	public static DamageSource func_76365_a(EntityPlayer player) { return new DamageSource("player").entities(player, player); }
	public static DamageSource func_76358_a(EntityLivingBase mob) { return new DamageSource("mob").entities(mob, mob); }
	public static DamageSource func_92087_a(Entity entity) { return new DamageSource("thorns").entities(entity, entity).magic(); }
	/** An arrow-like hit; the projectile itself is not an entity here, so the shooter is both sources. */
	public static DamageSource causeProjectile(Entity shooter) { return new DamageSource("arrow").entities(shooter, shooter).projectile(); }
	public static DamageSource causeExplosion(Entity source) { return new DamageSource("explosion").entities(source, source).explosion(); }
}
