// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common;

import java.util.Map;
import java.util.TreeMap;
import net.minecraft.world.DimensionType;

/** Dimension ids and their types; the overworld (0) is always there. */
public class DimensionManager {
	private static final Map<Integer, DimensionType> DIMENSIONS = new TreeMap<>();

	static {
		DIMENSIONS.put(0, DimensionType.field_186068_a);
	}

	public static boolean isDimensionRegistered(int id) { return DIMENSIONS.containsKey(id); }

	public static void registerDimension(int id, DimensionType type) {
		if (DIMENSIONS.containsKey(id)) throw new IllegalArgumentException("Failed to register dimension for id " + id + ", One is already registered");
		DIMENSIONS.put(id, type);
	}

	public static DimensionType getProviderType(int id) { return DIMENSIONS.get(id); }
	/** Registered ids in ascending order. */
	public static Integer[] getStaticDimensionIDs() { return DIMENSIONS.keySet().toArray(new Integer[0]); }
}
