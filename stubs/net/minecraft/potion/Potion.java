// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.potion;

import net.minecraftforge.registries.IForgeRegistryEntry;

public class Potion extends IForgeRegistryEntry.Impl<Potion> {
	private final boolean bad;

	/** Host-internal: a named effect, harmful or not. */
	public Potion(String name, boolean bad) {
		this.bad = bad;
		setRegistryName("minecraft", name);
	}
	public String toString() { return String.valueOf(getRegistryName()); }
}
