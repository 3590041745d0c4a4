// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.item;

public class ItemPickaxe extends Item {
	protected ItemPickaxe() {}
	public ItemPickaxe(Item.ToolMaterial p0) {}
}
