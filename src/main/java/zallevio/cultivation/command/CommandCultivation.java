/*
 * Handles one player command whose first word picks a route. Anything other than admin becomes an
 * action word plus a space-joined argument string, and goes to CultivationActions.handle. The
 * admin route first checks permission level 2. It then either audits migration across online
 * players, or loads the named player's CultivationData and edits it in place or replaces it. It
 * then pushes the result out through CultivationNetwork and reports back to the sender. Tab
 * completion suggests words by argument position, using the same subcommand names that dispatch
 * checks.
 */
package zallevio.cultivation.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.capability.ICultivation;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.PlayerProgressionMigration;
import zallevio.cultivation.core.SpiritualRoot;
import zallevio.cultivation.gameplay.CultivationActions;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.util.CultivationMessages;

public final class CommandCultivation extends CommandBase {
	/**
	 * Used only to complete the first word; dispatch does not check against it, so an unlisted
	 * word is still passed on to CultivationActions.handle.
	 */
	private static final List<String> SUBCOMMANDS = Arrays.asList("status", "meditate", "path", "breakthrough", "skills", "skill", "law", "mark", "return", "help");
	@Override public String func_71517_b() { return "xiulian"; }
	@Override public List<String> func_71514_a() { return Arrays.asList("cultivation", "修仙"); }
	@Override public String func_71518_a(ICommandSender sender) {
		// The same string is reused as the message of the WrongUsageException thrown by each admin
		// branch that lacks its extra value.
		return "/xiulian <status|meditate|path|law|breakthrough|skills|skill|mark|return>";
	}
	@Override public int func_82362_a() { return 0; }

	@Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
		// Tested before any player lookup and without regard to case, so admin in any spelling is
		// handled without resolving the sender to a player and never reaches CultivationActions.
		if (args.length > 0 && "admin".equalsIgnoreCase(args[0])) {
			executeAdmin(server, sender, args);
			return;
		}
		EntityPlayerMP player = func_71521_c(sender);
		// With no arguments the action defaults to status, and with one argument the argument
		// string is empty; for /xiulian law a b, action is law and argument is a b.
		String action = args.length == 0 ? "status" : args[0];
		String argument = args.length < 2 ? "" : join(args, 1);
		CultivationActions.handle(player, action, argument);
	}

	private void executeAdmin(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
		// The permission test runs before anything else, so a sender below level 2 gets neither
		// usage text nor audit counts; the name passed is the string returned for this command
		// above.
		if (!sender.func_70003_b(2, func_71517_b()))
			throw new CommandException("commands.generic.permission", new Object[0]);
		// migrationaudit is the only admin subcommand without a target player, so it is matched
		// before the three-word length check.
		if (args.length >= 2 && "migrationaudit".equalsIgnoreCase(args[1])) {
			int pending = 0;
			int migrated = 0;
			// Players whose stored data predates data version 11 still await migration
			for (EntityPlayerMP online : server.func_184103_al().func_181057_v()) {
				// Each online player is counted once: a data version below CURRENT_VERSION counts
				// as pending, and an equal or higher one counts as migrated.
				if (CultivationCapabilities.data(online).getDataVersion() < PlayerProgressionMigration.CURRENT_VERSION) pending++;
				else migrated++;
			}
			CultivationMessages.send(sender, "message.zallevio_cultivation.admin.migration_audit",
					PlayerProgressionMigration.CURRENT_VERSION, migrated, pending);
			return;
		}
		// Every remaining subcommand names its target player in the third word.
		if (args.length < 3) throw new WrongUsageException("/xiulian admin <migrationaudit|inspect|reset|awaken|setrealm|sethalf|setcultivation|addcultivation|setqi|setimmortal|setkarma|setmeridian|setinsight|setphysique|addresonance|fill> <player> [value]", new Object[0]);
		EntityPlayerMP target = func_184888_a(server, sender, args[2]);
		ICultivation state = CultivationCapabilities.get(target);
		// A target lacking the capability stops here, before any data is read or written.
		if (state == null) throw new CommandException("commands.zallevio_cultivation.capability_missing", new Object[0]);
		CultivationData data = state.getData();
		// Inspect sends two report messages and returns, so it skips the sync, aura broadcast and
		// update message at the end.
		if ("inspect".equalsIgnoreCase(args[1])) {
			CultivationMessages.send(sender, "message.zallevio_cultivation.admin.inspect", target.func_70005_c_(),
					CultivationMessages.translate(CultivationRules.realmAt(data.getRealmIndex()).getTranslationKey()),
					data.getCultivation(), data.getQi(), data.getImmortalPower(), data.getMeridianDamage());
			CultivationMessages.send(sender, "message.zallevio_cultivation.admin.inspect_progression",
					CultivationMessages.translate(data.getPhysique().getTranslationKey()),
					data.getAptitude(), data.getInsight(), data.getObservationMarks().size(),
					CultivationMessages.translate(data.getActiveLaw().getTranslationKey()),
					data.getDataVersion());
			return;
		} else if ("reset".equalsIgnoreCase(args[1])) {
			// Reset swaps in a new CultivationData instead of clearing fields; setData makes the
			// capability and the local data variable refer to the same new object.
			data = new CultivationData();
			state.setData(data);
		} else if ("awaken".equalsIgnoreCase(args[1])) {
			if (args.length < 4) throw new WrongUsageException(func_71518_a(sender), new Object[0]);
			// The root is set first, then assignInnateProfile is called on the same data with
			// values from the target, its world and a fixed label string.
			data.awaken(SpiritualRoot.parse(args[3]));
			PlayerProgressionMigration.assignInnateProfile(data,
					target.func_71121_q().func_72905_C(), target.func_110124_au(), "管理員啟靈");
		} else if ("setphysique".equalsIgnoreCase(args[1])) {
			if (args.length < 4) throw new WrongUsageException(func_71518_a(sender), new Object[0]);
			data.setPhysique(Physique.parse(args[3]), "管理員設定");
		} else if ("addresonance".equalsIgnoreCase(args[1])) {
			if (args.length < 5) throw new WrongUsageException(func_71518_a(sender), new Object[0]);
			// The resonance amount comes from the fifth word, read with bounds of 0 and
			// Integer.MAX_VALUE.
			data.addLawResonance(LawType.parse(args[3]), func_175764_a(args[4], 0, Integer.MAX_VALUE));
		} else {
			if (args.length < 4) throw new WrongUsageException(func_71518_a(sender), new Object[0]);
			// The fourth word is turned into an int before the subcommand name is matched, so that
			// step runs even for a name that ends at the final usage error.
			int value = func_175755_a(args[3]);
			// The realm index is clamped into 0..realmCount-1; with 9 realms, 12 becomes 8 and -1
			// becomes 0. clampResources is called after the new index is stored.
			if ("setrealm".equalsIgnoreCase(args[1])) { data.setRealmIndex(Math.max(0, Math.min(CultivationRules.realmCount() - 1, value))); data.clampResources(); }
			else if ("sethalf".equalsIgnoreCase(args[1])) data.setHalfImmortal(value != 0);
			else if ("setcultivation".equalsIgnoreCase(args[1])) data.setCultivation(Math.max(0, value));
			else if ("addcultivation".equalsIgnoreCase(args[1])) data.addCultivation(Math.max(0, value));
			else if ("setqi".equalsIgnoreCase(args[1])) data.setQi(Math.min(CultivationRules.maxQi(data), Math.max(0, value)));
			else if ("setimmortal".equalsIgnoreCase(args[1])) data.setImmortalPower(Math.min(CultivationRules.maxImmortalPower(data), Math.max(0, value)));
			else if ("setkarma".equalsIgnoreCase(args[1])) data.setKarma(value);
			else if ("setmeridian".equalsIgnoreCase(args[1])) data.setMeridianDamage(value);
			else if ("setinsight".equalsIgnoreCase(args[1])) data.setInsight(Math.max(0, value));
			else if ("fill".equalsIgnoreCase(args[1])) { data.setQi(CultivationRules.maxQi(data)); data.setImmortalPower(CultivationRules.maxImmortalPower(data)); }
			else throw new WrongUsageException(func_71518_a(sender), new Object[0]);
		}
		// Every branch that changed or replaced data ends here, and the sync and aura broadcast go
		// out before the sender is told of the update.
		CultivationNetwork.sync(target);
		CultivationNetwork.broadcastAura(target);
		CultivationMessages.send(sender, "message.zallevio_cultivation.admin.updated", target.func_70005_c_());
	}

	@Override
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
		// Checks run in order and the first match wins; args.length is the position of the word
		// being typed, which is the last element.
		if (args.length == 1) return func_175762_a(args, SUBCOMMANDS);
		if (args.length == 2 && "path".equalsIgnoreCase(args[0])) return func_71530_a(args, "sword", "body", "alchemy", "talisman", "soul", "劍", "體", "丹", "符", "魂");
		if (args.length == 2 && "admin".equalsIgnoreCase(args[0])) return func_71530_a(args, "inspect", "reset", "awaken", "setrealm", "sethalf", "setcultivation", "addcultivation", "setqi", "setimmortal", "setkarma", "setmeridian", "setinsight", "setphysique", "addresonance", "migrationaudit", "fill");
		// For admin, the third word is a player name, offered from a list taken from the server.
		if (args.length == 3 && "admin".equalsIgnoreCase(args[0])) return func_71530_a(args, server.func_71213_z());
		// Root names are offered only for admin awaken, in both Latin-script words and single
		// characters.
		if (args.length == 4 && "admin".equalsIgnoreCase(args[0]) && "awaken".equalsIgnoreCase(args[1])) return func_71530_a(args, "metal", "wood", "water", "fire", "earth", "金", "木", "水", "火", "土");
		// Law completion lists the LawType constant names in declared order.
		if (args.length == 2 && "law".equalsIgnoreCase(args[0])) return func_71530_a(args, java.util.Arrays.stream(LawType.values()).map(Enum::name).toArray(String[]::new));
		return Collections.emptyList();
	}

	/**
	 * Joins the values from start onward with single spaces and no leading separator; [path, a, b]
	 * with start 1 gives a b, and a start at or past the end gives an empty string.
	 */
	private static String join(String[] values, int start) {
		StringBuilder builder = new StringBuilder();
		for (int i = start; i < values.length; i++) { if (builder.length() > 0) builder.append(' '); builder.append(values[i]); }
		return builder.toString();
	}
}
