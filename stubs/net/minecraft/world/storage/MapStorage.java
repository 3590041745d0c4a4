// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.storage;

public class MapStorage {
	public WorldSavedData func_75742_a(Class<? extends WorldSavedData> p0, String p1) { return null; }
	public void func_75745_a(String p0, WorldSavedData p1) {}
}
