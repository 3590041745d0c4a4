// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
	private final List<NBTBase> tags = new ArrayList<>();

	public NBTTagList() {}
	public NBTTagCompound func_150305_b(int p0) {
		NBTBase tag = p0 >= 0 && p0 < tags.size() ? tags.get(p0) : null;
		return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
	}
	/** Appends a tag; as in Minecraft, a tag of another type than the list's is refused. */
	public void func_74742_a(NBTBase p0) {
		if (p0 == null) throw new IllegalArgumentException("Invalid null NBT value");
		if (tags.isEmpty() || tags.get(0).func_74732_a() == p0.func_74732_a()) tags.add(p0);
	}
	public int func_74745_c() { return tags.size(); }
	/** Host-internal: the element type (0 when empty). */
	public int func_150303_d() { return tags.isEmpty() ? 0 : tags.get(0).func_74732_a(); }

	public byte func_74732_a() { return 9; }
	public NBTTagList func_74737_b() {
		NBTTagList copy = new NBTTagList();
		for (NBTBase tag : tags) copy.tags.add(tag.func_74737_b());
		return copy;
	}
	public boolean equals(Object other) { return other instanceof NBTTagList && tags.equals(((NBTTagList) other).tags); }
	public int hashCode() { return tags.hashCode(); }
	public String toString() {
		StringBuilder text = new StringBuilder("[");
		for (int i = 0; i < tags.size(); i++) text.append(i == 0 ? "" : ",").append(tags.get(i));
		return text.append(']').toString();
	}
}
