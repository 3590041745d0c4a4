// Stand-in of the Minecraft 1.12.2 / Forge host: the server's command map and dispatch (MinecraftServer's command manager).
package host;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.translation.I18n;

public final class Commands {
	private static final Map<String, ICommand> COMMANDS = new LinkedHashMap<>();
	/** Vanilla texts the host itself uses; a mod's lang file does not have them. */
	private static final Map<String, String> VANILLA = new HashMap<>();
	static {
		VANILLA.put("commands.generic.notFound", "Unknown command. Try /help for a list of commands");
		VANILLA.put("commands.generic.permission", "You do not have permission to use this command");
		VANILLA.put("commands.generic.usage", "Usage: %s");
		VANILLA.put("commands.generic.exception", "An unknown error occurred while attempting to perform this command");
		VANILLA.put("commands.generic.num.invalid", "'%s' is not a valid number");
		VANILLA.put("commands.generic.num.tooSmall", "The number you have entered (%s) is too small, it must be at least %s");
		VANILLA.put("commands.generic.num.tooBig", "The number you have entered (%s) is too big, it must be at most %s");
		VANILLA.put("commands.generic.player.notFound", "Player '%s' cannot be found");
		VANILLA.put("commands.generic.player.unspecified", "You must specify which player you wish to perform this action on.");
	}

	private Commands() {}

	/** Registers a command under its name and its aliases (an alias never replaces another command's name). */
	public static void register(ICommand command) {
		COMMANDS.put(command.func_71517_b(), command);
		if (command.func_71514_a() == null) return;
		for (String alias : command.func_71514_a()) COMMANDS.putIfAbsent(alias, command);
	}

	/** Runs a command line ("name args...", a leading '/' is dropped) as the sender; errors go to the sender's chat. */
	public static void execute(ICommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		ICommand command = COMMANDS.get(words[0]);
		if (command == null) {
			send(sender, "commands.generic.notFound");
			return;
		}
		int level = command instanceof CommandBase ? ((CommandBase) command).func_82362_a() : 4;
		if (!sender.func_70003_b(level, command.func_71517_b())) {
			send(sender, "commands.generic.permission");
			return;
		}
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		try {
			command.func_184881_a(Host.server, sender, args);
		} catch (WrongUsageException e) {
			send(sender, "commands.generic.usage", text(e.getMessage(), e.args));
		} catch (CommandException e) {
			send(sender, e.getMessage(), e.args);
		} catch (RuntimeException e) {
			send(sender, "commands.generic.exception");
			throw e;
		}
	}

	/** Sends a translated message to the sender: the lang files' text, else the vanilla text the host knows. */
	public static void send(ICommandSender sender, String key, Object... args) {
		sender.func_145747_a(known(key) || !VANILLA.containsKey(key) ? new TextComponentTranslation(key, args) : new TextComponentTranslation(text(key, args)));
	}

	/** The translated text of a key with its arguments (lang files, then the vanilla texts, else the key). */
	public static String text(String key, Object... args) {
		if (known(key)) return I18n.func_74837_a(key, args);
		String format = VANILLA.get(key);
		if (format == null) return key;
		try {
			return String.format(format, args);
		} catch (RuntimeException e) {
			return key;
		}
	}

	private static boolean known(String key) {
		String translated = I18n.func_74838_a(key);
		return translated != null && !translated.equals(key);
	}
}
