// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.item;

public class ItemSword extends Item {
	/** Host-internal: the material and the attack damage it gives. */
	public final Item.ToolMaterial material;
	public final float attackDamage;

	protected ItemSword() { this(Item.ToolMaterial.DIAMOND); }
	public ItemSword(Item.ToolMaterial p0) {
		material = p0;
		attackDamage = 3.0F + p0.attackDamage;
		func_77656_e(p0.maxUses);
	}
}
