// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

public class FoodStats {
	public void func_75114_a(int p0) {}
	public float func_75115_e() { return (float) 0; }
	public int func_75116_a() { return 0; }
	public void func_75122_a(int p0, float p1) {}
}
