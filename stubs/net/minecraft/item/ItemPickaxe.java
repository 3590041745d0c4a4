// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.item;

public class ItemPickaxe extends Item {
	/** Host-internal: the material (its harvest level and efficiency). */
	public final Item.ToolMaterial material;

	protected ItemPickaxe() { this(Item.ToolMaterial.DIAMOND); }
	public ItemPickaxe(Item.ToolMaterial p0) {
		material = p0;
		func_77656_e(p0.maxUses);
	}
}
