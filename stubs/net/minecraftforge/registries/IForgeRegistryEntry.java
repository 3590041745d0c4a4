// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {
	/** Keeps the registry name; it can be set once. */
	public class Impl<T> implements IForgeRegistryEntry<T> {
		private ResourceLocation registryName;

		public ResourceLocation getRegistryName() { return registryName; }
		@SuppressWarnings("unchecked")
		public T setRegistryName(ResourceLocation p0) {
			if (registryName != null) throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + p0 + " Old: " + registryName);
			registryName = p0;
			return (T) this;
		}
		public T setRegistryName(String p0, String p1) { return setRegistryName(new ResourceLocation(p0, p1)); }
	}
}
