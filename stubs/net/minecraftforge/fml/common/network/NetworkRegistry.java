// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public class NetworkRegistry {
	public SimpleNetworkWrapper newSimpleChannel(String p0) { return null; }
	public static NetworkRegistry INSTANCE;
	public static class TargetPoint {
		protected TargetPoint() {}
		public TargetPoint(int p0, double p1, double p2, double p3, double p4) {}
	}
}
