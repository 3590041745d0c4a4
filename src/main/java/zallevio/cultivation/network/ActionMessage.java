/*
 * Carries an action name and argument from a client to the server, where the action is
 * rate-limited per player and then handed to CultivationActions.handle. Both strings are cut to 64
 * characters when built and again when decoded, and each string on the wire may hold at most 256
 * bytes. A static map of last accepted times, shared by all messages and guarded by the class
 * lock, enforces the interval, and forget drops one player's entry from it.
 */
package zallevio.cultivation.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import zallevio.cultivation.gameplay.CultivationActions;

public final class ActionMessage implements IMessage {
    /**
     * 50,000,000 ns is 50 ms, so one player gets roughly 20 accepted actions per second at most.
     */
    private static final long MINIMUM_INTERVAL_NANOS = 50_000_000L;
    private static final int MAXIMUM_WIRE_BYTES = 256;
    private static final Map<UUID, Long> LAST_ACCEPTED = new HashMap<UUID, Long>();
    private String action = "";
    private String argument = "";

    public ActionMessage() {}
    public ActionMessage(String action, String argument) { this.action = safe(action); this.argument = safe(argument); }

    @Override public void fromBytes(ByteBuf buffer) { action = readBounded(buffer); argument = readBounded(buffer); }
    @Override public void toBytes(ByteBuf buffer) { ByteBufUtils.writeUTF8String(buffer, action); ByteBufUtils.writeUTF8String(buffer, argument); }

    /**
     * Null becomes empty, and a 70-character string keeps only characters 0 to 63.
     */
    private static String safe(String value) { return value == null ? "" : (value.length() <= 64 ? value : value.substring(0, 64)); }

    private static String readBounded(ByteBuf buffer) {
        // The varint may take at most 2 bytes. The next check rejects a claimed length above 256,
        // or one beyond the readable bytes, before the array is allocated.
        int length = ByteBufUtils.readVarInt(buffer, 2);
        if (length < 0 || length > MAXIMUM_WIRE_BYTES || length > buffer.readableBytes()) throw new DecoderException("Cultivation action string exceeds 256 bytes");
        byte[] bytes = new byte[length];
        buffer.readBytes(bytes);
        return safe(new String(bytes, StandardCharsets.UTF_8));
    }

    public static final class Handler implements IMessageHandler<ActionMessage, IMessage> {
        @Override public IMessage onMessage(ActionMessage message, MessageContext context) {
            // A rejected action gets no reply and is silently dropped.
            if (!accept(context.getServerHandler().field_147369_b.func_110124_au())) return null;
            context.getServerHandler().field_147369_b.func_71121_q().func_152344_a(() -> CultivationActions.handle(context.getServerHandler().field_147369_b, message.action, message.argument));
            return null;
        }
    }

    // Drops actions that arrive from the same player faster than the minimum interval.
    private static synchronized boolean accept(UUID playerId) {
        long now = System.nanoTime();
        Long previous = LAST_ACCEPTED.get(playerId);
        if (previous != null && now - previous < MINIMUM_INTERVAL_NANOS) return false;
        // Once more than 1024 players are tracked the whole map is emptied, so the next action
        // from any of them is accepted whatever its interval.
        if (LAST_ACCEPTED.size() > 1024) LAST_ACCEPTED.clear();
        LAST_ACCEPTED.put(playerId, now);
        return true;
    }

    public static synchronized void forget(UUID playerId) { if (playerId != null) LAST_ACCEPTED.remove(playerId); }
}
