/*
 * Describes a timed circular region, with a centre, a radius, a type, a lifetime in ticks and a
 * path ordinal, sent to clients and passed to the proxy's handleAuthorityRegion.
 */
package zallevio.cultivation.network;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import zallevio.cultivation.ZallevioCultivation;

public final class AuthorityRegionMessage implements IMessage {
    public double x, y, z; public float radius; public int type, durationTicks, path;
    public AuthorityRegionMessage() {}
    /**
     * The radius is narrowed from double to float, and type and path travel as one byte each, so
     * only 0 to 255 survives.
     */
    public AuthorityRegionMessage(double x, double y, double z, double radius, int type, int durationTicks, int path) { this.x = x; this.y = y; this.z = z; this.radius = (float)radius; this.type = type; this.durationTicks = durationTicks; this.path = path; }
    /**
     * The order must match toBytes: three doubles, a float, a byte, an int and a byte, 34 bytes in
     * all.
     */
    @Override public void fromBytes(ByteBuf buffer) { x = buffer.readDouble(); y = buffer.readDouble(); z = buffer.readDouble(); radius = buffer.readFloat(); type = buffer.readUnsignedByte(); durationTicks = buffer.readInt(); path = buffer.readUnsignedByte(); }
    @Override public void toBytes(ByteBuf buffer) { buffer.writeDouble(x); buffer.writeDouble(y); buffer.writeDouble(z); buffer.writeFloat(radius); buffer.writeByte(type); buffer.writeInt(durationTicks); buffer.writeByte(path); }
    public static final class Handler implements IMessageHandler<AuthorityRegionMessage, IMessage> { @Override public IMessage onMessage(AuthorityRegionMessage message, MessageContext context) { ZallevioCultivation.proxy.handleAuthorityRegion(message); return null; } }
}
