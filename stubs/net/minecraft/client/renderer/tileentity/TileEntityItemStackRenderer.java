// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.item.ItemStack;

/** Renders an item's stack in code; the base renderer draws nothing. */
public class TileEntityItemStackRenderer {
	public TileEntityItemStackRenderer() {}
	public void func_179022_a(ItemStack p0) { func_192838_a(p0, 1.0F); }
	public void func_192838_a(ItemStack p0, float p1) {}
}
