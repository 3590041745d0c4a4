// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.capabilities;

import net.minecraft.nbt.NBTBase;
import net.minecraft.util.EnumFacing;

public class Capability<T> {
	public <R> R cast(T p0) { return null; }
	public interface IStorage<T> {
		void readNBT(Capability<T> p0, T p1, EnumFacing p2, NBTBase p3);
		NBTBase writeNBT(Capability<T> p0, T p1, EnumFacing p2);
	}
}
