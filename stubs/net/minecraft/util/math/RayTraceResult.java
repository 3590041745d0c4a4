// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;

public class RayTraceResult {
	public Vec3d field_72307_f;
	public Entity field_72308_g;
	public RayTraceResult.Type field_72313_a;
	public enum Type {
		ENTITY;
	}
}
