// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.creativetab;

import net.minecraft.item.ItemStack;

public abstract class CreativeTabs {
	protected CreativeTabs() {}
	public CreativeTabs(String p0) {}
	public ItemStack func_78016_d() { return null; }
}
