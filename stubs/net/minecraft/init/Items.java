// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
	public static Item field_151074_bl;
	public static Item field_151122_aG;
}
