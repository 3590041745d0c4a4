// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.math;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos extends Vec3i {
	/** Host-internal: ORIGIN. */
	public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);
	protected BlockPos() {}
	public BlockPos(Vec3d p0) { this(p0.field_72450_a, p0.field_72448_b, p0.field_72449_c); }
	public BlockPos(double p0, double p1, double p2) { this((int) Math.floor(p0), (int) Math.floor(p1), (int) Math.floor(p2)); }
	public BlockPos(int p0, int p1, int p2) { super(p0, p1, p2); }
	public BlockPos func_177963_a(double p0, double p1, double p2) { return new BlockPos(x + p0, y + p1, z + p2); }
	public BlockPos func_177977_b() { return func_177982_a(0, -1, 0); }
	public BlockPos func_177981_b(int p0) { return func_177982_a(0, p0, 0); }
	/**
	 * This and the double offset above always build a new position, even when every amount is
	 * zero; in Minecraft a zero offset gives back the same position object.
	 */
	public BlockPos func_177982_a(int p0, int p1, int p2) { return new BlockPos(x + p0, y + p1, z + p2); }
	public BlockPos func_177984_a() { return func_177982_a(0, 1, 0); }
	/** toLong: 26 bits x, 12 bits y, 26 bits z. */
	public long func_177986_g() {
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) y & 0xFFFL) << 26 | (long) z & 0x3FFFFFFL;
	}
	public static BlockPos func_177969_a(long p0) {
		return new BlockPos((int) (p0 >> 38), (int) (p0 << 26 >> 52), (int) (p0 << 38 >> 38));
	}
	/** The positions of the box between two corners (x fastest, then y, then z), as one reused mutable position. */
	public static Iterable<BlockPos.MutableBlockPos> func_177975_b(BlockPos p0, BlockPos p1) {
		int x0 = Math.min(p0.x, p1.x), y0 = Math.min(p0.y, p1.y), z0 = Math.min(p0.z, p1.z);
		int x1 = Math.max(p0.x, p1.x), y1 = Math.max(p0.y, p1.y), z1 = Math.max(p0.z, p1.z);
		return () -> new Iterator<BlockPos.MutableBlockPos>() {
			private final MutableBlockPos position = new MutableBlockPos(x0 - 1, y0, z0);
			public boolean hasNext() { return position.x < x1 || position.y < y1 || position.z < z1; }
			public MutableBlockPos next() {
				if (!hasNext()) throw new NoSuchElementException();
				if (position.x < x1) position.x++;
				else if (position.y < y1) { position.x = x0; position.y++; }
				else { position.x = x0; position.y = y0; position.z++; }
				return position;
			}
		};
	}
	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {}
		public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
	}
}
