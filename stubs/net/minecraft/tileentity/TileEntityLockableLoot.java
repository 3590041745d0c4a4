// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.tileentity;

import net.minecraft.item.ItemStack;

public class TileEntityLockableLoot extends TileEntity {
	public void func_70299_a(int p0, ItemStack p1) {}
	public ItemStack func_70301_a(int p0) { return null; }
}
