// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity;

import java.util.UUID;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.scoreboard.Team;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public abstract class Entity implements ICommandSender, ICapabilityProvider {
	public boolean field_70122_E;
	public float field_70125_A;
	public boolean field_70128_L;
	public float field_70130_N;
	public float field_70131_O;
	public boolean field_70133_I;
	public double field_70136_U;
	public double field_70137_T;
	public double field_70142_S;
	public double field_70159_w;
	public double field_70161_v;
	public double field_70163_u;
	public double field_70165_t;
	public World field_70170_p;
	public int field_70173_aa;
	public float field_70177_z;
	public double field_70179_y;
	public int field_71093_bK;
	public UUID func_110124_au() { return null; }
	public int func_145782_y() { return 0; }
	public Vec3d func_174791_d() { return null; }
	public AxisAlignedBB func_174813_aQ() { return null; }
	public Vec3d func_174824_e(float p0) { return null; }
	public BlockPos func_180425_c() { return null; }
	public MinecraftServer func_184102_h() { return null; }
	public boolean func_184222_aU() { return false; }
	public boolean func_190530_aW() { return false; }
	public void func_70015_d(int p0) {}
	public void func_70024_g(double p0, double p1, double p2) {}
	public boolean func_70027_ad() { return false; }
	public float func_70032_d(Entity p0) { return (float) 0; }
	public Vec3d func_70040_Z() { return null; }
	public double func_70068_e(Entity p0) { return (double) 0; }
	public boolean func_70089_S() { return false; }
	public boolean func_70090_H() { return false; }
	public boolean func_70093_af() { return false; }
	public boolean func_70097_a(DamageSource p0, float p1) { return false; }
	public EntityItem func_70099_a(ItemStack p0, float p1) { return null; }
	public void func_70106_y() {}
	public void func_70634_a(double p0, double p1, double p2) {}
	public Vec3d func_70676_i(float p0) { return null; }
	public Team func_96124_cp() { return null; }
	public NBTTagCompound getEntityData() { return null; }
	public boolean hasCapability(Capability<?> p0, EnumFacing p1) { return false; }
	public <T> T getCapability(Capability<T> p0, EnumFacing p1) { return null; }
	public boolean func_70003_b(int p0, String p1) { return false; }
	public void func_145747_a(ITextComponent p0) {}
}
