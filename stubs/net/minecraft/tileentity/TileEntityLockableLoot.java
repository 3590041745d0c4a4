// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.tileentity;

import java.util.Arrays;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ResourceLocation;

/** Slots of item stacks, and the loot table not yet rolled (the stand-in never rolls it). */
public class TileEntityLockableLoot extends TileEntity {
	/** Host-internal: the loot table, if any. */
	public ResourceLocation lootTable;
	protected final ItemStack[] slots;

	protected TileEntityLockableLoot(int size) {
		slots = new ItemStack[size];
		Arrays.fill(slots, ItemStack.field_190927_a);
	}
	/** setInventorySlotContents */
	public void func_70299_a(int p0, ItemStack p1) { slots[p0] = p1 == null ? ItemStack.field_190927_a : p1; }
	/** getStackInSlot */
	public ItemStack func_70301_a(int p0) { return slots[p0]; }

	/** writeToNBT: a "LootTable" string while one is set, else the "Items" list. */
	public NBTTagCompound func_189515_b(NBTTagCompound p0) {
		super.func_189515_b(p0);
		if (lootTable != null) {
			p0.func_74778_a("LootTable", lootTable.toString());
			return p0;
		}
		NBTTagList items = new NBTTagList();
		for (int slot = 0; slot < slots.length; slot++) {
			if (slots[slot].func_190926_b()) continue;
			NBTTagCompound item = slots[slot].func_77955_b(new NBTTagCompound());
			item.func_74768_a("Slot", slot);
			items.func_74742_a(item);
		}
		p0.func_74782_a("Items", items);
		return p0;
	}
}
