// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;

public class FMLCommonHandler {
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	public MinecraftServer getMinecraftServerInstance() { return host.Host.server; }
	public static FMLCommonHandler instance() { return INSTANCE; }
}
