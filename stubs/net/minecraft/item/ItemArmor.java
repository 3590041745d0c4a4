// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.item;

import net.minecraft.inventory.EntityEquipmentSlot;

public class ItemArmor extends Item {
	/** Host-internal: armorType (the slot it is worn in), damageReduceAmount, toughness and material. */
	public final EntityEquipmentSlot field_77881_a;
	public final int field_77879_b;
	public final float field_189415_e;
	public final ItemArmor.ArmorMaterial material;

	protected ItemArmor() { this(ArmorMaterial.DIAMOND, 0, EntityEquipmentSlot.CHEST); }
	public ItemArmor(ItemArmor.ArmorMaterial p0, int p1, EntityEquipmentSlot p2) {
		material = p0;
		field_77881_a = p2;
		field_77879_b = p0.reduction[p2.func_188454_b()];
		field_189415_e = p0.toughness;
		func_77656_e(p0.durability * new int[] {13, 15, 16, 11}[p2.func_188454_b()]);
	}
	public enum ArmorMaterial {
		DIAMOND(33, new int[] {3, 6, 8, 3}, 2.0F);

		/** Host-internal: durability factor, reduction by armour index (feet, legs, chest, head), toughness. */
		public final int durability;
		public final int[] reduction;
		public final float toughness;

		ArmorMaterial(int durability, int[] reduction, float toughness) {
			this.durability = durability; this.reduction = reduction; this.toughness = toughness;
		}
	}
}
