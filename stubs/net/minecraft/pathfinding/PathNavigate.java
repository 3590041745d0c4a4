// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.pathfinding;

public class PathNavigate {
	public boolean func_75492_a(double p0, double p1, double p2, double p3) { return false; }
}
