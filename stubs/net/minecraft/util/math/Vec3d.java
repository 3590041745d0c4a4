// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.math;

public class Vec3d {
	protected Vec3d() {}
	public Vec3d(double p0, double p1, double p2) {}
	public double field_72448_b;
	public double field_72449_c;
	public double field_72450_a;
	public Vec3d func_178787_e(Vec3d p0) { return this; }
	public Vec3d func_178788_d(Vec3d p0) { return this; }
	public Vec3d func_186678_a(double p0) { return this; }
	public double func_189985_c() { return (double) 0; }
	public double func_72430_b(Vec3d p0) { return (double) 0; }
	public Vec3d func_72432_b() { return this; }
	public double func_72438_d(Vec3d p0) { return (double) 0; }
	public Vec3d func_72441_c(double p0, double p1, double p2) { return this; }
}
