// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

public abstract class WorldSavedData {
	protected WorldSavedData() {}
	public WorldSavedData(String p0) {}
	public void func_76185_a() {}
	public NBTTagCompound func_189551_b(NBTTagCompound p0) { return null; }
	public void func_76184_a(NBTTagCompound p0) {}
}
