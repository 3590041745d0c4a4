// Stand-in of the Minecraft 1.12.2 / Forge host: the blocks and items registered, by registry name.
package host;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

/** Blocks and items by registry name; a name without a namespace means minecraft:. */
public final class Registries {
	private static final Map<ResourceLocation, Block> BLOCKS = new LinkedHashMap<>();
	private static final Map<ResourceLocation, Item> ITEMS = new LinkedHashMap<>();

	private Registries() {}

	public static void register(Block block) { BLOCKS.put(block.getRegistryName(), block); }
	public static void register(Item item) { ITEMS.put(item.getRegistryName(), item); }
	public static Item item(String name) { vanilla(); return ITEMS.get(new ResourceLocation(name)); }
	/** By name: exact, else minecraft:name, else the first namespace with that path (for the launcher's lines). */
	public static Item findItem(String name) { return find(ITEMS, name); }
	public static Block findBlock(String name) { return find(BLOCKS, name); }

	/** Makes sure the vanilla tables (which register themselves) are loaded. */
	private static void vanilla() {
		Object[] tables = {Blocks.field_150350_a, Items.field_190931_a}; // reading a field loads its table
	}

	private static <T> T find(Map<ResourceLocation, T> registry, String name) {
		vanilla();
		T found = registry.get(new ResourceLocation(name));
		if (found != null || name.indexOf(':') >= 0) return found;
		for (Map.Entry<ResourceLocation, T> entry : registry.entrySet()) {
			if (entry.getKey().func_110623_a().equals(name.toLowerCase(Locale.ROOT))) return entry.getValue();
		}
		return null;
	}
}
