// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.CombatTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

/** Health, attributes, potion effects, equipment and the damage path of Forge (Attack → Hurt → Damage → Death). */
public abstract class EntityLivingBase extends Entity {
	public float field_184619_aG;
	public float field_70721_aZ;
	public float field_70733_aJ;
	public int field_70737_aN;
	public float field_70761_aq;
	protected float health;
	protected float absorption;
	protected int deathTime;
	protected EntityLivingBase revengeTarget;
	/** Seeded from the entity id, so a run replays the same. */
	protected final Random rand = new Random(func_145782_y());
	private final Map<IAttribute, IAttributeInstance> attributes = new LinkedHashMap<>();
	private final Map<Potion, PotionEffect> effects = new LinkedHashMap<>();
	private final Map<EntityEquipmentSlot, ItemStack> equipment = new EnumMap<>(EntityEquipmentSlot.class);
	private final CombatTracker combat = new CombatTracker(this);

	public EntityLivingBase(World world) {
		super(world);
		for (IAttribute attribute : SharedMonsterAttributes.ALL) attributes.put(attribute, new ModifiableAttributeInstance(attribute));
		health = func_110138_aP();
	}

	public float func_110138_aP() { return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e(); }
	public CombatTracker func_110142_aN() { return combat; }
	public float func_110143_aJ() { return health; }
	public IAttributeInstance func_110148_a(IAttribute attribute) { return attributes.get(attribute); }
	public float func_110139_bj() { return absorption; }
	public void func_110149_m(float amount) { absorption = Math.max(0.0F, amount); }
	public Random func_70681_au() { return rand; }

	public ItemStack func_184582_a(EntityEquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.field_190927_a); }
	public ItemStack func_184586_b(EnumHand hand) { return hand == EnumHand.OFF_HAND ? func_184592_cb() : func_184614_ca(); }
	public ItemStack func_184614_ca() { return func_184582_a(EntityEquipmentSlot.MAINHAND); }
	public ItemStack func_184592_cb() { return func_184582_a(EntityEquipmentSlot.OFFHAND); }

	public boolean func_70644_a(Potion potion) { return effects.containsKey(potion); }
	public PotionEffect func_70660_b(Potion potion) { return effects.get(potion); }
	public void func_184589_d(Potion potion) { effects.remove(potion); }
	public void func_70674_bp() { effects.clear(); }
	/** Adds an effect, or replaces the current one of that potion when the new one is stronger or as strong and longer. */
	public void func_70690_d(PotionEffect effect) {
		PotionEffect old = effects.get(effect.func_188419_a());
		if (old != null && (effect.func_76458_c() < old.func_76458_c()
				|| effect.func_76458_c() == old.func_76458_c() && effect.func_76459_b() <= old.func_76459_b())) return;
		effects.put(effect.func_188419_a(), effect);
		// Vanilla's absorption potion adds 4 × (amplifier + 1) to the current absorption; this
		// stub only raises absorption to that amount, so amplifier 0 on top of 6 absorption leaves
		// 6.
		if (effect.func_188419_a() == MobEffects.field_76444_x) func_110149_m(Math.max(absorption, 4 * (effect.func_76458_c() + 1)));
	}
	private int amplifier(Potion potion) { PotionEffect e = effects.get(potion); return e == null ? -1 : e.func_76458_c(); }

	public boolean func_70089_S() { return !field_70128_L && health > 0.0F; }
	public void func_70606_j(float amount) { health = Math.max(0.0F, Math.min(amount, func_110138_aP())); }
	public void func_70604_c(EntityLivingBase target) { revengeTarget = target; }
	public int func_70658_aO() { return (int) func_110148_a(SharedMonsterAttributes.field_188791_g).func_111126_e(); }
	public boolean func_70685_l(Entity other) {
		return field_70170_p.func_147447_a(func_174824_e(1.0F), other.func_174824_e(1.0F), false, true, false) == null;
	}
	public void func_70691_i(float amount) {
		LivingHealEvent event = new LivingHealEvent(this, amount);
		if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F || health <= 0.0F) return;
		func_70606_j(health + event.getAmount());
	}

	public void func_70653_a(Entity attacker, float strength, double ratioX, double ratioZ) {
		LivingKnockBackEvent event = new LivingKnockBackEvent(this, attacker, strength, ratioX, ratioZ);
		if (MinecraftForge.EVENT_BUS.post(event)) return;
		// Vanilla treats knockback resistance as a chance to skip the push entirely, but here it
		// scales the strength, so a resistance of 0.5 halves a 0.4 push to 0.2.
		strength = event.getStrength() * (float) (1.0D - func_110148_a(SharedMonsterAttributes.field_111266_c).func_111126_e());
		double length = Math.sqrt(event.getRatioX() * event.getRatioX() + event.getRatioZ() * event.getRatioZ());
		if (strength <= 0.0F || length == 0.0D) return;
		field_70133_I = true;
		field_70159_w = field_70159_w / 2.0D - event.getRatioX() / length * strength;
		field_70179_y = field_70179_y / 2.0D - event.getRatioZ() / length * strength;
		if (field_70122_E) field_70181_x = Math.min(0.4D, field_70181_x / 2.0D + strength);
	}

	/** The damage path: LivingAttack (cancel: no hit), LivingHurt (amount may change), armour, resistance, absorption, LivingDamage, then death. */
	public boolean func_70097_a(DamageSource source, float amount) {
		if (field_70170_p == null || field_70170_p.field_72995_K || func_190530_aW() || !func_70089_S()) return false;
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
		if (source.func_76347_k() && func_70644_a(MobEffects.field_76426_n)) return false;
		// There is no damage-immunity window. Vanilla sets a hurt-resistance time and ignores
		// weaker hits during it, while here every accepted hit deals its full amount.
		damageEntity(source, amount);
		field_70737_aN = 10;
		Entity attacker = source.func_76346_g();
		if (attacker instanceof EntityLivingBase && attacker != this) func_70604_c((EntityLivingBase) attacker);
		Entity hitter = source.func_76364_f();
		if (hitter != null && hitter != this) func_70653_a(hitter, 0.4F, hitter.field_70165_t - field_70165_t, hitter.field_70161_v - field_70161_v);
		if (health <= 0.0F) func_70645_a(source);
		return true;
	}

	protected void damageEntity(DamageSource source, float amount) {
		LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
		if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) return;
		amount = hurt.getAmount();
		// Unlike vanilla, armour takes no wear here, and protection enchantments reduce nothing.
		if (!source.func_76363_c()) {
			float armor = func_70658_aO(), toughness = (float) func_110148_a(SharedMonsterAttributes.field_189429_h).func_111126_e();
			float reduction = Math.min(20.0F, Math.max(armor / 5.0F, armor - amount / (2.0F + toughness / 4.0F)));
			amount *= 1.0F - reduction / 25.0F;
		}
		if (amplifier(MobEffects.field_76429_m) >= 0 && source != DamageSource.field_76380_i)
			amount *= Math.max(0.0F, 1.0F - 0.2F * (amplifier(MobEffects.field_76429_m) + 1));
		float absorbed = Math.min(absorption, amount);
		absorption -= absorbed;
		amount -= absorbed;
		LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
		if (MinecraftForge.EVENT_BUS.post(damage)) return;
		if (damage.getAmount() != 0.0F) {
			combat.func_76122_a(source, health, damage.getAmount());
			func_70606_j(health - damage.getAmount());
		}
	}

	/** Death: LivingDeath (cancelled: stays as it is), then dies and drops its equipment. */
	public void func_70645_a(DamageSource cause) {
		if (field_70128_L || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, cause))) return;
		health = 0.0F;
		onDeath(cause);
	}

	protected void onDeath(DamageSource cause) {
		for (EntityEquipmentSlot slot : new ArrayList<>(equipment.keySet())) {
			func_70099_a(equipment.get(slot), 0.0F);
			equipment.remove(slot);
		}
		func_70106_y();
	}

	public void func_180430_e(float distance, float damageMultiplier) {
		LivingFallEvent event = new LivingFallEvent(this, distance, damageMultiplier);
		if (MinecraftForge.EVENT_BUS.post(event)) return;
		// Jump Boost does not shorten the fall here as it does in vanilla.
		int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
		if (damage > 0) func_70097_a(DamageSource.field_76379_h, damage);
	}

	/** One tick: potion effects (regeneration, poison, wither run; expired ones go), burning, hurt time. */
	public void func_70071_h_() {
		super.func_70071_h_();
		if (field_70737_aN > 0) field_70737_aN--;
		if (health <= 0.0F && !field_70128_L && !(this instanceof net.minecraft.entity.player.EntityPlayer) && ++deathTime >= 20) func_70106_y();
		if (field_70170_p == null || field_70170_p.field_72995_K || !func_70089_S()) return;
		for (PotionEffect effect : new ArrayList<>(effects.values())) {
			Potion potion = effect.func_188419_a();
			int period = potion == MobEffects.field_76428_l ? 50 : potion == MobEffects.field_76436_u ? 25 : potion == MobEffects.field_82731_v ? 40 : 0;
			if (period > 0 && effect.func_76459_b() % Math.max(1, period >> effect.func_76458_c()) == 0) {
				if (potion == MobEffects.field_76428_l && health < func_110138_aP()) func_70691_i(1.0F);
				else if (potion == MobEffects.field_76436_u && health > 1.0F) func_70097_a(DamageSource.field_76376_m, 1.0F);
				else if (potion == MobEffects.field_82731_v) func_70097_a(DamageSource.field_82727_n, 1.0F);
			}
			if (!effect.func_76455_a(this)) effects.remove(potion);
		}
		// Absorption that was set without the potion is also wiped on the next tick, which vanilla
		// does not do.
		if (absorption > 0.0F && !func_70644_a(MobEffects.field_76444_x)) absorption = 0.0F;
		if (fire > 0 && fire % 20 == 0 && !func_70644_a(MobEffects.field_76426_n)) func_70097_a(DamageSource.field_76370_b, 1.0F);
	}

	public NBTTagCompound func_189511_e(NBTTagCompound tag) {
		super.func_189511_e(tag);
		tag.func_74776_a("Health", health);
		tag.func_74776_a("AbsorptionAmount", absorption);
		// Active potion effects are not saved, unlike vanilla's ActiveEffects list.
		NBTTagList list = new NBTTagList();
		for (IAttributeInstance instance : attributes.values()) {
			NBTTagCompound a = new NBTTagCompound();
			a.func_74778_a("Name", instance.func_111123_a().func_111108_a());
			a.func_74780_a("Base", instance.func_111125_b());
			NBTTagList modifiers = new NBTTagList();
			for (AttributeModifier m : instance.func_111122_c()) {
				if (!m.func_111165_e()) continue;
				NBTTagCompound mt = new NBTTagCompound();
				// Vanilla saves the id as two longs, UUIDMost and UUIDLeast, not as one string.
				mt.func_74778_a("UUID", m.func_111167_a().toString());
				mt.func_74778_a("Name", m.func_111166_b());
				mt.func_74780_a("Amount", m.func_111164_d());
				mt.func_74768_a("Operation", m.func_111169_c());
				modifiers.func_74742_a(mt);
			}
			a.func_74782_a("Modifiers", modifiers);
			list.func_74742_a(a);
		}
		tag.func_74782_a("Attributes", list);
		return tag;
	}

	public void func_70020_e(NBTTagCompound tag) {
		super.func_70020_e(tag);
		NBTTagList list = tag.func_150295_c("Attributes", 10);
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound a = list.func_150305_b(i);
			for (IAttributeInstance instance : attributes.values()) {
				if (!instance.func_111123_a().func_111108_a().equals(a.func_74779_i("Name"))) continue;
				instance.func_111128_a(a.func_74769_h("Base"));
				NBTTagList modifiers = a.func_150295_c("Modifiers", 10);
				for (int j = 0; j < modifiers.func_74745_c(); j++) {
					NBTTagCompound mt = modifiers.func_150305_b(j);
					AttributeModifier m = new AttributeModifier(UUID.fromString(mt.func_74779_i("UUID")), mt.func_74779_i("Name"), mt.func_74769_h("Amount"), mt.func_74762_e("Operation"));
					// A modifier that is already present with that id is kept. Vanilla removes it
					// and applies the saved one instead.
					if (instance.func_111127_a(m.func_111167_a()) == null) instance.func_111121_a(m);
				}
			}
		}
		// Health is assigned without the clamp of func_70606_j, and a missing key gives 0, where
		// vanilla keeps the current health.
		health = tag.func_74760_g("Health");
		absorption = tag.func_74760_g("AbsorptionAmount");
	}
}
