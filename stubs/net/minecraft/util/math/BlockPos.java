// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.math;

public class BlockPos extends Vec3i {
	protected BlockPos() {}
	public BlockPos(Vec3d p0) {}
	public BlockPos(double p0, double p1, double p2) {}
	public BlockPos(int p0, int p1, int p2) {}
	public BlockPos func_177963_a(double p0, double p1, double p2) { return this; }
	public BlockPos func_177977_b() { return this; }
	public BlockPos func_177981_b(int p0) { return this; }
	public BlockPos func_177982_a(int p0, int p1, int p2) { return this; }
	public BlockPos func_177984_a() { return this; }
	public long func_177986_g() { return (long) 0; }
	public static BlockPos func_177969_a(long p0) { return null; }
	public static Iterable<BlockPos.MutableBlockPos> func_177975_b(BlockPos p0, BlockPos p1) { return null; }
	public static class MutableBlockPos extends BlockPos {
	}
}
