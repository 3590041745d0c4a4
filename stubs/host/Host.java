// Stand-in of the Minecraft 1.12.2 / Forge host: static state shared by the parts of the host.
package host;

import java.io.PrintStream;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public final class Host {
	/** The name of the player whose client is played; the launcher logs it in first. */
	public static final String CLIENT_NAME = "Dev";
	/** Where everything the player sees is printed. */
	public static PrintStream out = System.out;
	/** True when the client is played (default), false with --server. */
	public static boolean client = true;
	public static MinecraftServer server;
	/** The player the launcher's lines act as. */
	public static EntityPlayerMP acting;
	/** The server player whose client is played; null with --server. */
	public static EntityPlayerMP clientPlayer;

	private Host() {}

	public static void print(String line) { out.println(line); }

	/** Whether this server player is the one whose client is played (by name, so a relogged or respawned Dev still is). */
	public static boolean isClientPlayer(EntityPlayer player) {
		return client && player != null && (player == clientPlayer || CLIENT_NAME.equals(player.func_70005_c_()));
	}

	/** The current server player of the played client (looked up by name), else clientPlayer. */
	public static EntityPlayerMP clientServerPlayer() {
		if (!client) return null;
		EntityPlayerMP online = server == null || server.func_184103_al() == null ? null : server.func_184103_al().func_152612_a(CLIENT_NAME);
		return online != null ? online : clientPlayer;
	}
}
