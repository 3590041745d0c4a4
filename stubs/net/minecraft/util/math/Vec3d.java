// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.math;

public class Vec3d {
	public Vec3d(double p0, double p1, double p2) { field_72450_a = p0; field_72448_b = p1; field_72449_c = p2; }
	/**
	 * The coordinates are not final here, unlike Minecraft's Vec3d, so a vector can be changed in
	 * place.
	 */
	public double field_72448_b;
	public double field_72449_c;
	public double field_72450_a;
	public Vec3d func_178787_e(Vec3d p0) { return func_72441_c(p0.field_72450_a, p0.field_72448_b, p0.field_72449_c); }
	public Vec3d func_178788_d(Vec3d p0) { return func_72441_c(-p0.field_72450_a, -p0.field_72448_b, -p0.field_72449_c); }
	public Vec3d func_186678_a(double p0) { return new Vec3d(field_72450_a * p0, field_72448_b * p0, field_72449_c * p0); }
	public double func_189985_c() { return func_72430_b(this); }
	public double func_72430_b(Vec3d p0) { return field_72450_a * p0.field_72450_a + field_72448_b * p0.field_72448_b + field_72449_c * p0.field_72449_c; }
	public Vec3d func_72432_b() {
		double length = func_72433_c();
		return length < 1.0E-4D ? new Vec3d(0, 0, 0) : func_186678_a(1.0D / length);
	}
	public double func_72438_d(Vec3d p0) { return Math.sqrt(func_72436_e(p0)); }
	public Vec3d func_72441_c(double p0, double p1, double p2) { return new Vec3d(field_72450_a + p0, field_72448_b + p1, field_72449_c + p2); }
	/** Host-internal: length and squared distance. */
	public double func_72433_c() { return Math.sqrt(func_189985_c()); }
	public double func_72436_e(Vec3d p0) {
		double dx = p0.field_72450_a - field_72450_a, dy = p0.field_72448_b - field_72448_b, dz = p0.field_72449_c - field_72449_c;
		return dx * dx + dy * dy + dz * dz;
	}
	public String toString() { return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")"; }
}
