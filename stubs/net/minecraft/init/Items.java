// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.item.Item;

/** Vanilla items, registered when this class loads. */
public class Items {
	/** Host-internal: the item of an empty stack. */
	public static final Item field_190931_a = register("air", "air");
	public static final Item field_151074_bl = register("gold_nugget", "goldNugget");
	public static final Item field_151122_aG = register("book", "book");

	private static Item register(String name, String unlocalizedName) {
		Item item = new Item().setRegistryName("minecraft", name).func_77655_b(unlocalizedName);
		host.Registries.register(item);
		return item;
	}
}
