// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class AxisAlignedBB {
	public final double field_72340_a, field_72338_b, field_72339_c; // min x, y, z
	public final double field_72336_d, field_72337_e, field_72334_f; // max x, y, z

	public AxisAlignedBB(BlockPos p0) { this(p0.x, p0.y, p0.z, p0.x + 1, p0.y + 1, p0.z + 1); }
	public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
		field_72340_a = Math.min(x1, x2); field_72338_b = Math.min(y1, y2); field_72339_c = Math.min(z1, z2);
		field_72336_d = Math.max(x1, x2); field_72337_e = Math.max(y1, y2); field_72334_f = Math.max(z1, z2);
	}
	/** grow on every side */
	public AxisAlignedBB func_186662_g(double p0) { return func_72314_b(p0, p0, p0); }
	public AxisAlignedBB func_72314_b(double p0, double p1, double p2) {
		return new AxisAlignedBB(field_72340_a - p0, field_72338_b - p1, field_72339_c - p2, field_72336_d + p0, field_72337_e + p1, field_72334_f + p2);
	}
	/** offset */
	public AxisAlignedBB func_72317_d(double p0, double p1, double p2) {
		return new AxisAlignedBB(field_72340_a + p0, field_72338_b + p1, field_72339_c + p2, field_72336_d + p0, field_72337_e + p1, field_72334_f + p2);
	}
	/** expand towards the sign of each amount */
	public AxisAlignedBB func_72321_a(double p0, double p1, double p2) {
		return new AxisAlignedBB(field_72340_a + Math.min(0, p0), field_72338_b + Math.min(0, p1), field_72339_c + Math.min(0, p2),
				field_72336_d + Math.max(0, p0), field_72337_e + Math.max(0, p1), field_72334_f + Math.max(0, p2));
	}
	/** The point where the segment from p0 to p1 first crosses a face of the box (nearest to p0), or null. */
	public RayTraceResult func_72327_a(Vec3d p0, Vec3d p1) {
		double[] low = {field_72340_a, field_72338_b, field_72339_c}, high = {field_72336_d, field_72337_e, field_72334_f};
		double[] start = {p0.field_72450_a, p0.field_72448_b, p0.field_72449_c};
		double[] delta = {p1.field_72450_a - start[0], p1.field_72448_b - start[1], p1.field_72449_c - start[2]};
		EnumFacing[][] faces = {{EnumFacing.WEST, EnumFacing.EAST}, {EnumFacing.DOWN, EnumFacing.UP}, {EnumFacing.NORTH, EnumFacing.SOUTH}};
		Vec3d best = null;
		EnumFacing side = null;
		for (int axis = 0; axis < 3; axis++) {
			if (delta[axis] * delta[axis] < 1.0E-7D) continue;
			for (int k = 0; k < 2; k++) {
				double t = ((k == 0 ? low : high)[axis] - start[axis]) / delta[axis];
				if (t < 0 || t > 1) continue;
				double[] point = {start[0] + delta[0] * t, start[1] + delta[1] * t, start[2] + delta[2] * t};
				boolean inside = true;
				for (int other = 0; other < 3; other++) {
					if (other != axis && (point[other] < low[other] || point[other] > high[other])) inside = false;
				}
				Vec3d hit = new Vec3d(point[0], point[1], point[2]);
				if (inside && (best == null || p0.func_72436_e(hit) < p0.func_72436_e(best))) {
					best = hit;
					side = faces[axis][k];
				}
			}
		}
		return best == null ? null : new RayTraceResult(best, side);
	}
	/** Host-internal: whether two boxes overlap (touching faces do not). */
	public boolean intersects(AxisAlignedBB o) {
		return field_72340_a < o.field_72336_d && field_72336_d > o.field_72340_a && field_72338_b < o.field_72337_e
				&& field_72337_e > o.field_72338_b && field_72339_c < o.field_72334_f && field_72334_f > o.field_72339_c;
	}
	public boolean func_72326_a(AxisAlignedBB o) { return intersects(o); }
	public String toString() {
		return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> " + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
	}
}
