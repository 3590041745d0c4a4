// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.item;

public class ItemSword extends Item {
	protected ItemSword() {}
	public ItemSword(Item.ToolMaterial p0) {}
}
