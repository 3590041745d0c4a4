// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

/** The players online. */
public class PlayerList {
	private final MinecraftServer server;
	private final List<EntityPlayerMP> players = new ArrayList<>();

	public PlayerList(MinecraftServer server) { this.server = server; }

	/**
	 * Only the players get the message; Minecraft also writes it to the server console.
	 */
	public void func_148539_a(ITextComponent message) { for (EntityPlayerMP player : new ArrayList<>(players)) player.func_145747_a(message); }
	public EntityPlayerMP func_152612_a(String name) {
		for (EntityPlayerMP player : players) if (player.func_70005_c_().equalsIgnoreCase(name)) return player;
		return null;
	}
	public EntityPlayerMP func_177451_a(UUID id) {
		for (EntityPlayerMP player : players) if (player.func_110124_au().equals(id)) return player;
		return null;
	}
	public List<EntityPlayerMP> func_181057_v() { return players; }

	/** Moves the player to the world of that dimension; the teleporter places it; posts PlayerChangedDimensionEvent. */
	public void transferPlayerToDimension(EntityPlayerMP player, int dimension, Teleporter teleporter) {
		WorldServer target = server.func_71218_a(dimension);
		if (target == null) return;
		int from = player.field_71093_bK;
		player.func_71121_q().removeEntity(player);
		target.func_72838_d(player);
		teleporter.func_180266_a(player, player.field_70177_z);
		// The coordinates line goes to the host's print, a log Minecraft does not write.
		host.Host.print(String.format(Locale.ROOT, "[dimension] %s to dim %d at %.1f %.1f %.1f", player.func_70005_c_(), dimension,
				player.field_70165_t, player.field_70163_u, player.field_70161_v));
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, dimension));
	}
}
