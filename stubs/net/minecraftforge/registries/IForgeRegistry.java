// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
	void register(V p0);

	@SuppressWarnings("unchecked")
	default void registerAll(V... p0) {
		for (V v : p0) register(v);
	}
}
