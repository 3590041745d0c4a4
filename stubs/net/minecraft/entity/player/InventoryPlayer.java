// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.player;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class InventoryPlayer {
	public int func_174925_a(Item p0, int p1, int p2, NBTTagCompound p3) { return 0; }
	public void func_70296_d() {}
	public ItemStack func_70301_a(int p0) { return null; }
	public int func_70302_i_() { return 0; }
	public boolean func_70431_c(ItemStack p0) { return false; }
	public boolean func_70441_a(ItemStack p0) { return false; }
}
