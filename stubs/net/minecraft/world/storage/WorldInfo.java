// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.storage;

public class WorldInfo {
	public void func_76069_a(boolean p0) {}
	public void func_76080_g(int p0) {}
	public void func_76084_b(boolean p0) {}
	public void func_76090_f(int p0) {}
}
