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
	/** isBadEffect */
	public boolean func_76398_f() { return bad; }
	/** getName: "effect." + name */
	public String func_76393_a() { return "effect." + getRegistryName().func_110623_a(); }
	public String toString() { return String.valueOf(getRegistryName()); }
}
