// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity;

import java.util.Random;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.CombatTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.Vec3d;

public abstract class EntityLivingBase extends Entity {
	public float field_184619_aG;
	public float field_70721_aZ;
	public float field_70733_aJ;
	public int field_70737_aN;
	public float field_70761_aq;
	public float func_110138_aP() { return (float) 0; }
	public CombatTracker func_110142_aN() { return null; }
	public float func_110143_aJ() { return (float) 0; }
	public IAttributeInstance func_110148_a(IAttribute p0) { return null; }
	public ItemStack func_184586_b(EnumHand p0) { return null; }
	public void func_184589_d(Potion p0) {}
	public ItemStack func_184592_cb() { return null; }
	public ItemStack func_184614_ca() { return null; }
	public boolean func_70089_S() { return false; }
	public boolean func_70097_a(DamageSource p0, float p1) { return false; }
	public void func_70604_c(EntityLivingBase p0) {}
	public void func_70606_j(float p0) {}
	public boolean func_70644_a(Potion p0) { return false; }
	public void func_70653_a(Entity p0, float p1, double p2, double p3) {}
	public int func_70658_aO() { return 0; }
	public PotionEffect func_70660_b(Potion p0) { return null; }
	public void func_70674_bp() {}
	public Vec3d func_70676_i(float p0) { return null; }
	public Random func_70681_au() { return null; }
	public boolean func_70685_l(Entity p0) { return false; }
	public void func_70690_d(PotionEffect p0) {}
	public void func_70691_i(float p0) {}
}
