/*
 * Wraps a translation key and its format arguments in a new TextComponentTranslation, then returns
 * it or passes it to a receiver; the private constructor blocks instances.
 */
package zallevio.cultivation.util;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

/**
 * Small helper for sending translated messages.
 */
public final class CultivationMessages {
    private CultivationMessages() {
    }

    public static void send(ICommandSender receiver, String key, Object... arguments) {
        receiver.func_145747_a(new TextComponentTranslation(key, arguments));
    }

    public static ITextComponent translate(String key, Object... arguments) {
        return new TextComponentTranslation(key, arguments);
    }

    /**
     * Unlike send, this goes through the player-specific call and passes true as its flag.
     */
    public static void status(EntityPlayer player, String key, Object... arguments) {
        player.func_146105_b(new TextComponentTranslation(key, arguments), true);
    }
}
