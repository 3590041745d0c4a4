// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world;

import net.minecraft.util.math.Vec3d;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.gen.IChunkGenerator;

/** What a dimension is like; the base one is a surface world without a chunk generator (the plain terrain). */
public abstract class WorldProvider {
	public boolean field_191067_f;
	public BiomeProvider field_76578_c;
	public World field_76579_a;
	private int dimension;
	private DimensionType type;

	public WorldProvider() {}

	/** setWorld: then runs init (func_76572_b). */
	public final void func_76558_a(World world) {
		field_76579_a = world;
		func_76572_b();
	}

	public void setDimension(int dimension) { this.dimension = dimension; }
	public void setDimensionType(DimensionType type) { this.type = type; }
	public int getDimension() { return dimension; }
	public DimensionType func_186058_p() { return type; }
	public IChunkGenerator func_186060_c() { return null; }
	public int func_76559_b(long worldTime) { return (int) (worldTime / 24000L % 8L + 8L) % 8; }
	public Vec3d func_76562_b(float celestialAngle, float partialTicks) { return new Vec3d(0.7529412D, 0.84705883D, 1.0D); }
	public float func_76563_a(long worldTime, float partialTicks) {
		float f = ((int) (worldTime % 24000L) + partialTicks) / 24000.0F - 0.25F;
		if (f < 0.0F) f++;
		if (f > 1.0F) f--;
		float g = 1.0F - (float) ((Math.cos(f * Math.PI) + 1.0D) / 2.0D);
		return f + (g - f) / 3.0F;
	}
	public boolean func_76567_e() { return true; }
	public boolean func_76569_d() { return true; }
	protected void func_76572_b() {
		field_191067_f = true;
		field_76578_c = new BiomeProvider();
	}
}
