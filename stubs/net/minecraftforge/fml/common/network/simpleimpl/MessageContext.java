// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

public class MessageContext {
	/** The side that receives the message. */
	public final Side side;
	private final NetHandlerPlayServer serverHandler;

	/** Host-internal: serverHandler is the sending player's connection (server side), else null. */
	public MessageContext(Side side, NetHandlerPlayServer serverHandler) {
		this.side = side;
		this.serverHandler = serverHandler;
	}

	/**
	 * Client side gives null; Forge throws.
	 */
	public NetHandlerPlayServer getServerHandler() { return serverHandler; }
}
