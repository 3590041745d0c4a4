// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Keys to values: boxed numbers (Byte..Double), Strings, or NBT tags; read back as Minecraft does. */
public class NBTTagCompound extends NBTBase {
	/**
	 * Kept in insertion order, so key sets and text follow the order keys were put; Minecraft
	 * holds them in a HashMap with no set order.
	 */
	private final Map<String, Object> map = new LinkedHashMap<>();

	public NBTTagCompound() {}
	public NBTTagList func_150295_c(String p0, int p1) {
		Object value = map.get(p0);
		if (!(value instanceof NBTTagList)) return new NBTTagList();
		NBTTagList list = (NBTTagList) value;
		return list.func_74745_c() > 0 && list.func_150303_d() != p1 ? new NBTTagList() : list;
	}
	public Set<String> func_150296_c() { return map.keySet(); }
	/** hasKey with a type id; 99 means any number. */
	public boolean func_150297_b(String p0, int p1) {
		byte type = typeOf(map.get(p0));
		return type != 0 && (type == p1 || p1 == 99 && type >= 1 && type <= 6);
	}
	public void func_74757_a(String p0, boolean p1) { map.put(p0, (byte) (p1 ? 1 : 0)); }
	public float func_74760_g(String p0) { Number n = number(p0); return n == null ? 0F : n.floatValue(); }
	public int func_74762_e(String p0) { return (int) func_74763_f(p0); }
	public long func_74763_f(String p0) {
		Number n = number(p0);
		if (n == null) return 0L;
		return n instanceof Float || n instanceof Double ? (long) Math.floor(n.doubleValue()) : n.longValue();
	}
	public boolean func_74764_b(String p0) { return map.containsKey(p0); }
	/**
	 * Any nonzero number reads as true; Minecraft reads the value as a byte first, so an int 256
	 * or a float 0.5 gives false there.
	 */
	public boolean func_74767_n(String p0) { Number n = number(p0); return n != null && n.doubleValue() != 0; }
	public void func_74768_a(String p0, int p1) { map.put(p0, p1); }
	public double func_74769_h(String p0) { Number n = number(p0); return n == null ? 0D : n.doubleValue(); }
	public void func_74772_a(String p0, long p1) { map.put(p0, p1); }
	public NBTTagCompound func_74775_l(String p0) {
		Object value = map.get(p0);
		return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
	}
	public void func_74776_a(String p0, float p1) { map.put(p0, p1); }
	public void func_74778_a(String p0, String p1) {
		if (p1 == null) throw new NullPointerException("Null string not allowed");
		map.put(p0, p1);
	}
	public String func_74779_i(String p0) { Object value = map.get(p0); return value instanceof String ? (String) value : ""; }
	public void func_74780_a(String p0, double p1) { map.put(p0, p1); }
	public void func_74782_a(String p0, NBTBase p1) {
		if (p1 == null) throw new IllegalArgumentException("Invalid null NBT value with key " + p0);
		map.put(p0, p1);
	}
	public void func_82580_o(String p0) { map.remove(p0); }
	/** Host-internal: the tag stored under a key (null if missing or a plain value). */
	public NBTBase func_74781_a(String key) { Object value = map.get(key); return value instanceof NBTBase ? (NBTBase) value : null; }

	private Number number(String key) {
		Object value = map.get(key);
		return value instanceof Number ? (Number) value : null;
	}

	public byte func_74732_a() { return 10; }
	public NBTTagCompound func_74737_b() {
		NBTTagCompound copy = new NBTTagCompound();
		for (Map.Entry<String, Object> entry : map.entrySet()) copy.map.put(entry.getKey(), copyOf(entry.getValue()));
		return copy;
	}
	public boolean equals(Object other) { return other instanceof NBTTagCompound && map.equals(((NBTTagCompound) other).map); }
	public int hashCode() { return map.hashCode(); }
	public String toString() {
		StringBuilder text = new StringBuilder("{");
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			text.append(text.length() > 1 ? "," : "").append(entry.getKey()).append(':').append(text(entry.getValue()));
		}
		return text.append('}').toString();
	}
}
