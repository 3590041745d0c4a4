// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import host.Host;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

/**
 * A channel: every send writes the message to a ByteBuf after its discriminator byte, then the receiving side reads
 * it into a new instance and calls its handler. Only the played client (Host.isClientPlayer) receives client messages;
 * those sent before the client is started wait until host-internal clientReady() (packets queued in the connection).
 */
public class SimpleNetworkWrapper {
	private static final List<Runnable> PENDING = new ArrayList<>();
	private static boolean clientReady;

	private final String name;
	private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
	private final Map<Class<?>, Integer> ids = new HashMap<>();
	private final Map<Class<?>, IMessageHandler<IMessage, IMessage>> clientHandlers = new HashMap<>();
	private final Map<Class<?>, IMessageHandler<IMessage, IMessage>> serverHandlers = new HashMap<>();

	/** Host-internal: made by NetworkRegistry.newSimpleChannel. */
	public SimpleNetworkWrapper(String name) { this.name = name; }

	@SuppressWarnings("unchecked")
	public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ,REPLY>> p0, Class<REQ> p1, int p2, Side p3) {
		types.put(p2, p1);
		ids.put(p1, p2);
		(p3 == Side.CLIENT ? clientHandlers : serverHandlers).put(p1, (IMessageHandler<IMessage, IMessage>) create(p0));
	}

	public void sendTo(IMessage p0, EntityPlayerMP p1) {
		ByteBuf buf = encode(p0);
		if (!Host.isClientPlayer(p1)) return;
		Runnable delivery = () -> receive(buf, Side.CLIENT, null);
		if (clientReady) delivery.run();
		else PENDING.add(delivery);
	}

	public void sendToAllAround(IMessage p0, NetworkRegistry.TargetPoint p1) {
		if (Host.server == null) return;
		for (EntityPlayerMP player : new ArrayList<>(Host.server.func_184103_al().func_181057_v())) {
			if (player.field_71093_bK != p1.dimension) continue;
			double dx = p1.x - player.field_70165_t, dy = p1.y - player.field_70163_u, dz = p1.z - player.field_70161_v;
			if (dx * dx + dy * dy + dz * dz < p1.range * p1.range) sendTo(p0, player);
		}
	}

	public void sendToServer(IMessage p0) {
		ByteBuf buf = encode(p0);
		EntityPlayerMP sender = Host.client ? Host.clientServerPlayer() : null;
		if (sender != null) receive(buf, Side.SERVER, sender);
	}

	/** Host-internal: the client is started; delivers the messages sent to it before. */
	public static void clientReady() {
		clientReady = true;
		List<Runnable> queued = new ArrayList<>(PENDING);
		PENDING.clear();
		for (Runnable r : queued) r.run();
	}

	private ByteBuf encode(IMessage message) {
		Integer id = ids.get(message.getClass());
		if (id == null) throw new IllegalArgumentException("Undefined discriminator for message type " + message.getClass().getName() + " in channel " + name);
		ByteBuf buf = Unpooled.buffer();
		buf.writeByte(id);
		message.toBytes(buf);
		return buf;
	}

	private void receive(ByteBuf buf, Side side, EntityPlayerMP sender) {
		Class<? extends IMessage> type = types.get((int) buf.readUnsignedByte());
		IMessageHandler<IMessage, IMessage> handler = (side == Side.CLIENT ? clientHandlers : serverHandlers).get(type);
		if (handler == null) return;
		IMessage message = create(type);
		message.fromBytes(buf);
		IMessage reply = handler.onMessage(message, new MessageContext(side, sender == null ? null : sender.field_71135_a));
		if (reply == null) return;
		if (side == Side.SERVER) sendTo(reply, sender);
		else sendToServer(reply);
	}

	private static <T> T create(Class<T> type) {
		try {
			Constructor<T> c = type.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Cannot create " + type.getName() + " (needs a no-arg constructor)", e);
		}
	}
}
