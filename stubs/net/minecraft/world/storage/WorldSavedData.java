// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

public abstract class WorldSavedData {
	public final String field_76190_i;
	private boolean dirty;

	public WorldSavedData(String name) { this.field_76190_i = name; }

	public void func_76185_a() { dirty = true; }
	public abstract NBTTagCompound func_189551_b(NBTTagCompound tag);
	public abstract void func_76184_a(NBTTagCompound tag);
}
