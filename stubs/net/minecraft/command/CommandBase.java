// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase implements ICommand {
	public CommandBase() {}
	public List<String> func_184883_a(MinecraftServer p0, ICommandSender p1, String[] p2, BlockPos p3) { return Collections.emptyList(); }
	public List<String> func_71514_a() { return Collections.emptyList(); }
	/** The permission level the sender needs (default 4, as Minecraft). */
	public int func_82362_a() { return 4; }

	/** parseInt. */
	public static int func_175755_a(String p0) throws CommandException {
		try {
			return Integer.parseInt(p0);
		} catch (NumberFormatException e) {
			// Minecraft throws NumberInvalidException here and in the range checks; this stub
			// throws plain CommandException, as it also does for a missing player.
			throw new CommandException("commands.generic.num.invalid", p0);
		}
	}

	/** getListOfStringsMatchingLastWord: the values that start with the last argument, ignoring case. */
	public static List<String> func_175762_a(String[] p0, Collection<?> p1) {
		String last = p0.length == 0 ? "" : p0[p0.length - 1];
		List<String> out = new ArrayList<>();
		for (Object o : p1) {
			String s = String.valueOf(o);
			if (s.regionMatches(true, 0, last, 0, last.length())) out.add(s);
		}
		return out;
	}

	/** parseInt within [min, max]. */
	public static int func_175764_a(String p0, int p1, int p2) throws CommandException {
		int value = func_175755_a(p0);
		if (value < p1) throw new CommandException("commands.generic.num.tooSmall", value, p1);
		if (value > p2) throw new CommandException("commands.generic.num.tooBig", value, p2);
		return value;
	}

	/** getPlayer: an online player by name (or UUID). */
	public static EntityPlayerMP func_184888_a(MinecraftServer p0, ICommandSender p1, String p2) throws CommandException {
		// Unlike Minecraft's getPlayer, no selector such as @p is resolved here; only a name, then
		// a UUID, is tried.
		EntityPlayerMP player = p0.func_184103_al().func_152612_a(p2);
		if (player == null) {
			try {
				player = p0.func_184103_al().func_177451_a(UUID.fromString(p2));
			} catch (IllegalArgumentException ignored) {
				player = null;
			}
		}
		if (player == null) throw new CommandException("commands.generic.player.notFound", p2);
		return player;
	}

	/** getCommandSenderAsPlayer. */
	public static EntityPlayerMP func_71521_c(ICommandSender p0) throws CommandException {
		if (p0 instanceof EntityPlayerMP) return (EntityPlayerMP) p0;
		throw new CommandException("commands.generic.player.unspecified");
	}

	public static List<String> func_71530_a(String[] p0, String... p1) { return func_175762_a(p0, Arrays.asList(p1)); }
}
