// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

public class RayTraceResult {
	public Vec3d field_72307_f;
	public Entity field_72308_g;
	public RayTraceResult.Type field_72313_a;
	/** Host-internal: the side hit and the block hit (null for entities and misses). */
	public EnumFacing field_178784_b;
	private final BlockPos blockPos;

	public RayTraceResult(RayTraceResult.Type type, Vec3d hit, EnumFacing side, BlockPos pos) {
		field_72313_a = type; field_72307_f = hit; field_178784_b = side; blockPos = pos;
	}
	/** A block hit. */
	public RayTraceResult(Vec3d hit, EnumFacing side, BlockPos pos) { this(Type.BLOCK, hit, side, pos); }
	public RayTraceResult(Vec3d hit, EnumFacing side) { this(Type.BLOCK, hit, side, BlockPos.field_177992_a); }
	public RayTraceResult(Entity entity, Vec3d hit) { this(Type.ENTITY, hit, null, null); field_72308_g = entity; }
	public String toString() { return "HitResult{type=" + field_72313_a + ", blockpos=" + blockPos + ", f=" + field_178784_b + ", pos=" + field_72307_f + ", entity=" + field_72308_g + "}"; }
	public enum Type {
		MISS, BLOCK, ENTITY;
	}
}
