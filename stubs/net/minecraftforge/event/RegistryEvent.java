// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.registries.IForgeRegistry;

public class RegistryEvent<T> extends Event {
	/** Posted by the launcher for Block, then Item; a handler of Register<Item> does not get Register<Block>. */
	public static class Register<T> extends RegistryEvent<T> {
		private final Class<T> type;

		/** Host-internal. */
		public Register(Class<T> type) { this.type = type; }

		/** Stores into host.Registries, by registry name. */
		public IForgeRegistry<T> getRegistry() {
			return entry -> {
				if (!type.isInstance(entry)) throw new IllegalArgumentException(entry + " is not a " + type.getSimpleName());
				if (entry instanceof Block) host.Registries.register((Block) entry);
				else if (entry instanceof Item) host.Registries.register((Item) entry);
				else throw new IllegalArgumentException("No registry for " + type.getName());
			};
		}

		@Override
		public Class<?> getGenericType() { return type; }
	}
}
