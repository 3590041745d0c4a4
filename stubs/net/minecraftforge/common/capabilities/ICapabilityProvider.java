// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.capabilities;

import net.minecraft.util.EnumFacing;

public interface ICapabilityProvider {
	<T> T getCapability(Capability<T> p0, EnumFacing p1);
	boolean hasCapability(Capability<?> p0, EnumFacing p1);
}
