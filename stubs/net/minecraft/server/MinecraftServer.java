// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.server;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

/** The server: its worlds (by dimension) and its player list; what it is told is printed as [server] text. */
public class MinecraftServer implements ICommandSender {
	public WorldServer[] field_71305_c = new WorldServer[0];
	private final PlayerList playerList = new PlayerList(this);

	public PlayerList func_184103_al() { return playerList; }
	public String[] func_71213_z() {
		return playerList.func_181057_v().stream().map(p -> p.func_70005_c_()).toArray(String[]::new);
	}
	/**
	 * Unlike Forge, which loads a missing dimension, this gives null.
	 */
	public WorldServer func_71218_a(int dimension) {
		for (WorldServer world : field_71305_c) if (world.field_73011_w.getDimension() == dimension) return world;
		return null;
	}
	public boolean func_70003_b(int level, String command) { return true; }
	public void func_145747_a(ITextComponent message) { host.Host.print("[server] " + message.func_150260_c()); }
}
