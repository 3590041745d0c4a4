// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.creativetab;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.item.ItemStack;

public abstract class CreativeTabs {
	/** Host-internal: every tab made, in order. */
	public static final List<CreativeTabs> TABS = new ArrayList<>();
	private final String label;

	public CreativeTabs(String p0) { label = p0; TABS.add(this); }
	/** getTabIconItem */
	public ItemStack func_78016_d() { return ItemStack.field_190927_a; }
}
