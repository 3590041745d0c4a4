// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.nbt;

public abstract class NBTBase {
	/** Host-internal: the tag type id (8 string, 9 list, 10 compound; numbers 1..6). */
	public abstract byte func_74732_a();
	/** Host-internal: a deep copy. */
	public abstract NBTBase func_74737_b();

	/** Type id of a stored value: NBT tags or the boxed primitives a compound keeps. */
	static byte typeOf(Object value) {
		if (value instanceof Byte) return 1;
		if (value instanceof Short) return 2;
		if (value instanceof Integer) return 3;
		if (value instanceof Long) return 4;
		if (value instanceof Float) return 5;
		if (value instanceof Double) return 6;
		if (value instanceof String) return 8;
		if (value instanceof NBTBase) return ((NBTBase) value).func_74732_a();
		return 0;
	}

	static Object copyOf(Object value) {
		return value instanceof NBTBase ? ((NBTBase) value).func_74737_b() : value;
	}

	static String text(Object value) {
		switch (typeOf(value)) {
			case 1: return value + "b";
			case 2: return value + "s";
			case 4: return value + "L";
			case 5: return value + "f";
			case 6: return value + "d";
			case 8: return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
			default: return String.valueOf(value);
		}
	}
}
