// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** 36 main slots (0-8 the hotbar), then 4 armour slots (feet, legs, chest, head) and the off hand: 41 slots. */
public class InventoryPlayer {
	public final List<ItemStack> field_70462_a = new ArrayList<>(Collections.nCopies(36, ItemStack.field_190927_a));
	public final List<ItemStack> field_70460_b = new ArrayList<>(Collections.nCopies(4, ItemStack.field_190927_a));
	public final List<ItemStack> field_184439_c = new ArrayList<>(Collections.nCopies(1, ItemStack.field_190927_a));
	public int field_70461_c;
	public final EntityPlayer field_70458_d;

	public InventoryPlayer(EntityPlayer player) { this.field_70458_d = player; }

	private List<ItemStack> list(int slot) { return slot < 36 ? field_70462_a : slot < 40 ? field_70460_b : field_184439_c; }
	private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

	public ItemStack func_70301_a(int slot) { return slot < 0 || slot >= 41 ? ItemStack.field_190927_a : list(slot).get(index(slot)); }
	public void func_70299_a(int slot, ItemStack stack) { list(slot).set(index(slot), stack == null ? ItemStack.field_190927_a : stack); }
	public int func_70302_i_() { return 41; }
	public ItemStack func_70448_g() { return field_70462_a.get(field_70461_c); }
	public void func_70296_d() {}

	private static boolean stackable(ItemStack a, ItemStack b) {
		return a.func_77973_b() == b.func_77973_b() && a.func_77960_j() == b.func_77960_j() && Objects.equals(a.func_77978_p(), b.func_77978_p());
	}

	/** Merges into matching stacks of the main inventory, then fills empty slots; the given stack shrinks by what went in. */
	public boolean func_70441_a(ItemStack stack) {
		if (stack == null || stack.func_190926_b()) return false;
		int before = stack.func_190916_E();
		// Vanilla first merges into the selected hotbar stack and the off hand. Here only the main
		// slots are used, in index order.
		for (ItemStack slot : field_70462_a) {
			if (slot.func_190926_b() || !stackable(slot, stack)) continue;
			int moved = Math.min(stack.func_190916_E(), slot.func_77976_d() - slot.func_190916_E());
			if (moved <= 0) continue;
			slot.func_190917_f(moved);
			stack.func_190918_g(moved);
			if (stack.func_190926_b()) return true;
		}
		for (int i = 0; i < 36 && !stack.func_190926_b(); i++) {
			if (!field_70462_a.get(i).func_190926_b()) continue;
			ItemStack put = stack.func_77946_l();
			put.func_190920_e(Math.min(stack.func_190916_E(), stack.func_77976_d()));
			field_70462_a.set(i, put);
			stack.func_190918_g(put.func_190916_E());
		}
		return stack.func_190916_E() < before;
	}

	public boolean func_70431_c(ItemStack stack) {
		for (int i = 0; i < 41; i++) {
			ItemStack slot = func_70301_a(i);
			// Vanilla matches by item and metadata only; this stub also requires equal NBT tags.
			if (!slot.func_190926_b() && stackable(slot, stack)) return true;
		}
		return false;
	}

	/** Removes up to maxCount (all when <= 0) matching items (null item / meta -1 / null tag match anything); returns how many. */
	public int func_174925_a(Item item, int meta, int maxCount, NBTTagCompound tag) {
		int removed = 0;
		for (int i = 0; i < 41; i++) {
			ItemStack slot = func_70301_a(i);
			if (slot.func_190926_b() || item != null && slot.func_77973_b() != item || meta > -1 && slot.func_77960_j() != meta
					|| tag != null && !tag.equals(slot.func_77978_p())) continue;
			int take = maxCount <= 0 ? slot.func_190916_E() : Math.min(maxCount - removed, slot.func_190916_E());
			removed += take;
			if (maxCount != 0) slot.func_190918_g(take);
			if (slot.func_190926_b()) func_70299_a(i, ItemStack.field_190927_a);
			if (maxCount > 0 && removed >= maxCount) break;
		}
		return removed;
	}

	public NBTTagList func_70442_a(NBTTagList list) {
		for (int i = 0; i < 41; i++) {
			if (func_70301_a(i).func_190926_b()) continue;
			NBTTagCompound tag = new NBTTagCompound();
			// Vanilla stores Slot as a byte, with armour at 100 to 103 and the off hand at 150.
			// Here it is the plain int 0 to 40.
			tag.func_74768_a("Slot", i);
			func_70301_a(i).func_77955_b(tag);
			list.func_74742_a(tag);
		}
		return list;
	}

	public void func_70443_b(NBTTagList list) {
		for (int i = 0; i < 41; i++) func_70299_a(i, ItemStack.field_190927_a);
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound tag = list.func_150305_b(i);
			func_70299_a(tag.func_74762_e("Slot"), new ItemStack(tag));
		}
	}
}
