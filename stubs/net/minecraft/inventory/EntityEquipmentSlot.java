// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.inventory;

public enum EntityEquipmentSlot {
	MAINHAND(false, 0), OFFHAND(false, 1), FEET(true, 0), LEGS(true, 1), CHEST(true, 2), HEAD(true, 3);

	/** Host-internal: whether it is an armour slot, and its index (armour: 0 feet .. 3 head; hands: 0 main, 1 off). */
	public final boolean armor;
	private final int index;

	EntityEquipmentSlot(boolean armor, int index) { this.armor = armor; this.index = index; }
	/** getIndex */
	public int func_188454_b() { return index; }
}
