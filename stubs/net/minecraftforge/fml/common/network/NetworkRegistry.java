// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public class NetworkRegistry {
	public SimpleNetworkWrapper newSimpleChannel(String p0) { return new SimpleNetworkWrapper(p0); }
	public static NetworkRegistry INSTANCE = new NetworkRegistry();
	public static class TargetPoint {
		public int dimension;
		public double x, y, z, range;
		public TargetPoint(int p0, double p1, double p2, double p3, double p4) {
			dimension = p0;
			x = p1;
			y = p2;
			z = p3;
			range = p4;
		}
	}
}
