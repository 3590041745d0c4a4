// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.capabilities;

import java.util.concurrent.Callable;

public class CapabilityManager {
	public <T> void register(Class<T> p0, Capability.IStorage<T> p1, Callable<? extends T> p2) {}
	public static CapabilityManager INSTANCE;
}
