// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
	void register(V p0);
	void registerAll(V... p0);
}
