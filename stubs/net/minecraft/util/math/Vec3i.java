// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.math;

public class Vec3i {
	/** Mutable only through BlockPos.MutableBlockPos. */
	int x, y, z;

	public Vec3i() {}
	public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
	public boolean equals(Object p0) {
		if (!(p0 instanceof Vec3i)) return false;
		Vec3i other = (Vec3i) p0;
		return x == other.x && y == other.y && z == other.z;
	}
	public int hashCode() { return (y + z * 31) * 31 + x; }
	public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
	/** distanceSq */
	public double func_177951_i(Vec3i p0) {
		double dx = x - p0.x, dy = y - p0.y, dz = z - p0.z;
		return dx * dx + dy * dy + dz * dz;
	}
	public int func_177952_p() { return z; }
	public int func_177956_o() { return y; }
	public int func_177958_n() { return x; }
}
