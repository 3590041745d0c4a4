// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world;

import net.minecraft.util.math.Vec3d;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.gen.IChunkGenerator;

public abstract class WorldProvider {
	public WorldProvider() {}
	public boolean field_191067_f;
	public BiomeProvider field_76578_c;
	public World field_76579_a;
	public int func_76559_b(long p0) { return 0; }
	public int getDimension() { return 0; }
	public DimensionType func_186058_p() { return null; }
	public IChunkGenerator func_186060_c() { return null; }
	public Vec3d func_76562_b(float p0, float p1) { return null; }
	public float func_76563_a(long p0, float p1) { return (float) 0; }
	public boolean func_76567_e() { return false; }
	public boolean func_76569_d() { return false; }
	protected void func_76572_b() {}
}
