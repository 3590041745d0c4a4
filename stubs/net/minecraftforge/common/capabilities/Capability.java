// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.capabilities;

import java.util.concurrent.Callable;
import net.minecraft.nbt.NBTBase;
import net.minecraft.util.EnumFacing;

public class Capability<T> {
	private final String name;
	private final IStorage<T> storage;
	private final Callable<? extends T> factory;

	/** Host-internal: made by CapabilityManager.register. */
	Capability(String name, IStorage<T> storage, Callable<? extends T> factory) {
		this.name = name;
		this.storage = storage;
		this.factory = factory;
	}

	@SuppressWarnings("unchecked")
	public <R> R cast(T p0) { return (R) p0; }

	public interface IStorage<T> {
		void readNBT(Capability<T> p0, T p1, EnumFacing p2, NBTBase p3);
		NBTBase writeNBT(Capability<T> p0, T p1, EnumFacing p2);
	}
}
