// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {
	public class Impl<T> implements IForgeRegistryEntry<T> {
		public ResourceLocation getRegistryName() { return null; }
		public T setRegistryName(ResourceLocation p0) { return (T) this; }
		public T setRegistryName(String p0, String p1) { return (T) this; }
	}
}
