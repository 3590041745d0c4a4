// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;

public class TileEntityChest extends TileEntityLockableLoot {
	public TileEntityChest() { super(27); }
	public NBTTagCompound func_189515_b(NBTTagCompound p0) { return super.func_189515_b(p0); }
	public int func_70302_i_() { return 27; }
}
