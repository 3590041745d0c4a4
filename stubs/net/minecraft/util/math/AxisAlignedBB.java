// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.math;

public class AxisAlignedBB {
	protected AxisAlignedBB() {}
	public AxisAlignedBB(BlockPos p0) {}
	public AxisAlignedBB func_186662_g(double p0) { return this; }
	public AxisAlignedBB func_72314_b(double p0, double p1, double p2) { return this; }
	public AxisAlignedBB func_72317_d(double p0, double p1, double p2) { return this; }
	public AxisAlignedBB func_72321_a(double p0, double p1, double p2) { return this; }
	public RayTraceResult func_72327_a(Vec3d p0, Vec3d p1) { return null; }
}
