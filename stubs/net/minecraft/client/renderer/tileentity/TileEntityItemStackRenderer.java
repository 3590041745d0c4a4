// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.item.ItemStack;

public class TileEntityItemStackRenderer {
	public TileEntityItemStackRenderer() {}
	public void func_179022_a(ItemStack p0) {}
	public void func_192838_a(ItemStack p0, float p1) {}
}
