// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.math;

public class Vec3i {
	public boolean equals(Object p0) { return false; }
	public double func_177951_i(Vec3i p0) { return (double) 0; }
	public int func_177952_p() { return 0; }
	public int func_177956_o() { return 0; }
	public int func_177958_n() { return 0; }
}
