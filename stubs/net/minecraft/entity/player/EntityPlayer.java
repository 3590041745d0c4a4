// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.scoreboard.Team;
import net.minecraft.util.CooldownTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.FoodStats;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** A player: name, inventory, abilities, food, item cooldowns, experience; its tick posts PlayerTickEvent START/END and ticks the carried stacks. */
public abstract class EntityPlayer extends EntityLivingBase {
	public InventoryPlayer field_71071_by = new InventoryPlayer(this);
	public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
	/** Total experience gathered. */
	public int field_71067_cb;
	protected String name;
	private final FoodStats food = new FoodStats();
	private final CooldownTracker cooldowns = new CooldownTracker();
	private int lastAttackTick = -1000;

	public EntityPlayer(World world, String name, UUID id) {
		super(world);
		this.name = name;
		if (id != null) uuid = id;
		field_70131_O = 1.8F;
		func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(1.0D);
		func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.1D);
	}

	/**
	 * Fixed here, whereas vanilla lowers the eye height while sneaking or sleeping.
	 */
	public float func_70047_e() { return 1.62F; }
	public ITextComponent func_145748_c_() { return new TextComponentString(name); }
	public void func_146105_b(ITextComponent message, boolean actionBar) {}
	public boolean func_175149_v() { return false; }
	public Iterable<ItemStack> func_184193_aE() { return field_71071_by.field_70460_b; }
	/**
	 * Always right-handed, whereas vanilla reads the player's chosen main hand.
	 */
	public EnumHandSide func_184591_cq() { return EnumHandSide.RIGHT; }
	public CooldownTracker func_184811_cZ() { return cooldowns; }
	public String func_70005_c_() { return name; }
	public String getDisplayNameString() { return name; }
	public FoodStats func_71024_bL() { return food; }
	public Team func_96124_cp() { return field_70170_p == null ? null : field_70170_p.func_96441_U().func_96509_i(name); }
	public <T> T getCapability(Capability<T> capability, EnumFacing facing) { return super.getCapability(capability, facing); }
	public void onItemPickup(ItemStack stack, int count) {}

	public ItemStack func_184582_a(EntityEquipmentSlot slot) {
		switch (slot) {
			case MAINHAND: return field_71071_by.func_70448_g();
			case OFFHAND: return field_71071_by.field_184439_c.get(0);
			default: return field_71071_by.field_70460_b.get(armorIndex(slot));
		}
	}

	public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
		switch (slot) {
			case MAINHAND: field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack); break;
			case OFFHAND: field_71071_by.field_184439_c.set(0, stack); break;
			default: field_71071_by.field_70460_b.set(armorIndex(slot), stack);
		}
	}

	private static int armorIndex(EntityEquipmentSlot slot) {
		switch (slot) {
			case FEET: return 0;
			case LEGS: return 1;
			case CHEST: return 2;
			default: return 3;
		}
	}

	/** Attack strength, 0..1: full 12 ticks after the last swing. */
	public float func_184825_o(float adjustTicks) {
		// Vanilla derives the cooldown length from the attack speed attribute (20 / speed ticks).
		// Here it is always 12 ticks, whatever the speed.
		return Math.max(0.0F, Math.min(1.0F, (field_70173_aa - lastAttackTick + adjustTicks) / 12.0F));
	}

	public EntityItem func_71019_a(ItemStack stack, boolean traceItem) {
		if (stack == null || stack.func_190926_b() || field_70170_p == null) return null;
		EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + func_70047_e() - 0.3D, field_70161_v, stack);
		item.pickupDelay = 40;
		field_70170_p.func_72838_d(item);
		return item;
	}

	/** A hit with the held item: AttackEntityEvent, then damage (attack attribute + sword + strength/weakness) x cooldown. */
	public void func_71059_n(Entity target) {
		if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
		float damage = (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
		// In vanilla the held item and Strength or Weakness act through modifiers on the
		// attack-damage attribute, and the hit also applies enchantments, critical hits and
		// sweeps. This stub adds sword damage and the potion bonuses by hand and has no crits,
		// sweeps or enchantments.
		if (func_184614_ca().func_77973_b() instanceof ItemSword) damage += ((ItemSword) func_184614_ca().func_77973_b()).attackDamage;
		if (func_70644_a(MobEffects.field_76420_g)) damage += 3.0F * (func_70660_b(MobEffects.field_76420_g).func_76458_c() + 1);
		if (func_70644_a(MobEffects.field_76437_t)) damage -= 4.0F * (func_70660_b(MobEffects.field_76437_t).func_76458_c() + 1);
		float strength = func_184825_o(0.5F);
		lastAttackTick = field_70173_aa;
		if (damage > 0.0F) target.func_70097_a(DamageSource.func_76365_a(this), damage * (0.2F + strength * strength * 0.8F));
	}

	public boolean func_70097_a(DamageSource source, float amount) {
		return !(field_71075_bZ.field_75102_a && source != DamageSource.field_76380_i) && super.func_70097_a(source, amount);
	}

	public void func_180430_e(float distance, float damageMultiplier) {
		if (!field_71075_bZ.field_75101_c) super.func_180430_e(distance, damageMultiplier);
	}

	protected void move() {
		if (field_71075_bZ.field_75100_b) field_70181_x = 0.0D;
		noGravity = field_71075_bZ.field_75100_b;
		super.move();
	}

	protected void onDeath(DamageSource cause) {
		// The keepInventory game rule is not checked here, unlike in vanilla, so every slot is
		// always dropped.
		for (int i = 0; i < field_71071_by.func_70302_i_(); i++) {
			func_71019_a(field_71071_by.func_70301_a(i), true);
			field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
		}
	}

	public void func_70071_h_() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
		super.func_70071_h_();
		for (List<ItemStack> list : Arrays.asList(field_71071_by.field_70462_a, field_71071_by.field_70460_b, field_71071_by.field_184439_c)) {
			for (int i = 0; i < list.size(); i++) {
				ItemStack stack = list.get(i);
				if (!stack.func_190926_b()) stack.func_77973_b().func_77663_a(stack, field_70170_p, this, i, list == field_71071_by.field_70462_a && i == field_71071_by.field_70461_c);
			}
		}
		cooldowns.func_185144_a();
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
	}

	public NBTTagCompound func_189511_e(NBTTagCompound tag) {
		super.func_189511_e(tag);
		tag.func_74782_a("Inventory", field_71071_by.func_70442_a(new NBTTagList()));
		tag.func_74768_a("SelectedItemSlot", field_71071_by.field_70461_c);
		tag.func_74768_a("XpTotal", field_71067_cb);
		tag.func_74768_a("foodLevel", food.func_75116_a());
		tag.func_74776_a("foodSaturationLevel", food.func_75115_e());
		field_71075_bZ.func_75091_a(tag);
		return tag;
	}

	public void func_70020_e(NBTTagCompound tag) {
		super.func_70020_e(tag);
		field_71071_by.func_70443_b(tag.func_150295_c("Inventory", 10));
		field_71071_by.field_70461_c = tag.func_74762_e("SelectedItemSlot");
		field_71067_cb = tag.func_74762_e("XpTotal");
		food.func_75114_a(tag.func_74762_e("foodLevel"));
		food.func_75119_b(tag.func_74760_g("foodSaturationLevel"));
		field_71075_bZ.func_75095_b(tag);
	}
}
