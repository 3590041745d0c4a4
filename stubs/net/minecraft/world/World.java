// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;

public abstract class World implements IBlockAccess {
	public boolean field_72995_K;
	public List<Entity> field_72996_f;
	public List<EntityPlayer> field_73010_i;
	public WorldProvider field_73011_w;
	public Random field_73012_v;
	public RayTraceResult func_147447_a(Vec3d p0, Vec3d p1, boolean p2, boolean p3, boolean p4) { return null; }
	public boolean func_175623_d(BlockPos p0) { return false; }
	public TileEntity func_175625_s(BlockPos p0) { return null; }
	public BlockPos func_175645_m(BlockPos p0) { return null; }
	public <T extends Entity> List<T> func_175647_a(Class<? extends T> p0, AxisAlignedBB p1, Predicate<? super T> p2) { return null; }
	public boolean func_175667_e(BlockPos p0) { return false; }
	public BlockPos func_175672_r(BlockPos p0) { return null; }
	public boolean func_175678_i(BlockPos p0) { return false; }
	public void func_175688_a(EnumParticleTypes p0, double p1, double p2, double p3, double p4, double p5, double p6, int... p7) {}
	public boolean func_175698_g(BlockPos p0) { return false; }
	public Biome func_180494_b(BlockPos p0) { return null; }
	public IBlockState func_180495_p(BlockPos p0) { return null; }
	public boolean func_180501_a(BlockPos p0, IBlockState p1, int p2) { return false; }
	public void func_184134_a(double p0, double p1, double p2, SoundEvent p3, SoundCategory p4, float p5, float p6, boolean p7) {}
	public List<AxisAlignedBB> func_184144_a(Entity p0, AxisAlignedBB p1) { return null; }
	public void func_184148_a(EntityPlayer p0, double p1, double p2, double p3, SoundEvent p4, SoundCategory p5, float p6, float p7) {}
	public boolean func_190526_b(int p0, int p1) { return false; }
	public int func_72800_K() { return 0; }
	public long func_72820_D() { return (long) 0; }
	public List<Entity> func_72839_b(Entity p0, AxisAlignedBB p1) { return null; }
	public <T extends Entity> List<T> func_72872_a(Class<? extends T> p0, AxisAlignedBB p1) { return null; }
	public boolean func_72896_J() { return false; }
	public long func_72905_C() { return (long) 0; }
	public boolean func_72911_I() { return false; }
	public WorldInfo func_72912_H() { return null; }
	public boolean func_72935_r() { return false; }
	public int func_72940_L() { return 0; }
	public Entity func_73045_a(int p0) { return null; }
	public long func_82737_E() { return (long) 0; }
	public Scoreboard func_96441_U() { return null; }
	public MapStorage getPerWorldStorage() { return null; }
}
