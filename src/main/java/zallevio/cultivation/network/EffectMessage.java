/*
 * Describes one visual effect at a point, optionally aimed at an actor, a target entity or a
 * target point, sent from the server to clients and handed to the proxy's handleEffect. The
 * shorter constructors chain into the 15-argument one and fill defaults for the fields they leave
 * out. toBytes and fromBytes move all 15 fields in one fixed order.
 */
package zallevio.cultivation.network;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import zallevio.cultivation.ZallevioCultivation;
import zallevio.cultivation.visual.VisualPhase;

/** Visual effect event sent to nearby clients. */
public final class EffectMessage implements IMessage {
    /**
     * effect, path, variant, detail and visualPhase travel as one unsigned byte each, so only 0 to
     * 255 survives. actorId and targetId are full ints, and the shorter constructors use -1 to
     * mean no entity.
     */
    public int effect, path, variant, detail, visualPhase, actorId, targetId; public double x, y, z, targetX, targetY, targetZ; public float scale; public boolean hasTarget;
    public EffectMessage() {}
    public EffectMessage(int effect, double x, double y, double z, float scale, int path) {
        // Defaults to actor -1, no target and a target point at the origin.
        this(effect, x, y, z, scale, path, -1, false, 0.0, 0.0, 0.0);
    }
    public EffectMessage(int effect, double x, double y, double z, float scale, int path, int actorId, boolean hasTarget, double targetX, double targetY, double targetZ) {
        // variant and detail default to 0 and targetId to -1.
        this(effect, x, y, z, scale, path, 0, 0, actorId, -1, hasTarget, targetX, targetY, targetZ);
    }
    public EffectMessage(int effect, double x, double y, double z, float scale, int path, int variant, int detail, int actorId, int targetId, boolean hasTarget, double targetX, double targetY, double targetZ) {
        // The phase defaults to the code of VisualPhase.CAST.
        this(effect, x, y, z, scale, path, variant, detail, VisualPhase.CAST.getCode(), actorId, targetId, hasTarget, targetX, targetY, targetZ);
    }
    public EffectMessage(int effect, double x, double y, double z, float scale, int path, int variant, int detail, int visualPhase, int actorId, int targetId, boolean hasTarget, double targetX, double targetY, double targetZ) {
        this.effect = effect; this.x = x; this.y = y; this.z = z; this.scale = scale; this.path = path; this.variant = variant; this.detail = detail; this.visualPhase = visualPhase; this.actorId = actorId; this.targetId = targetId; this.hasTarget = hasTarget; this.targetX = targetX; this.targetY = targetY; this.targetZ = targetZ;
    }
    /**
     * The layout is 1 + 24 + 4 + 4 + 8 + 1 + 24 = 66 bytes. The target coordinates are read even
     * when hasTarget is false, because toBytes always writes them.
     */
    @Override public void fromBytes(ByteBuf buffer) { effect = buffer.readUnsignedByte(); x = buffer.readDouble(); y = buffer.readDouble(); z = buffer.readDouble(); scale = buffer.readFloat(); path = buffer.readUnsignedByte(); variant = buffer.readUnsignedByte(); detail = buffer.readUnsignedByte(); visualPhase = buffer.readUnsignedByte(); actorId = buffer.readInt(); targetId = buffer.readInt(); hasTarget = buffer.readBoolean(); targetX = buffer.readDouble(); targetY = buffer.readDouble(); targetZ = buffer.readDouble(); }
    @Override public void toBytes(ByteBuf buffer) { buffer.writeByte(effect); buffer.writeDouble(x); buffer.writeDouble(y); buffer.writeDouble(z); buffer.writeFloat(scale); buffer.writeByte(path); buffer.writeByte(variant); buffer.writeByte(detail); buffer.writeByte(visualPhase); buffer.writeInt(actorId); buffer.writeInt(targetId); buffer.writeBoolean(hasTarget); buffer.writeDouble(targetX); buffer.writeDouble(targetY); buffer.writeDouble(targetZ); }
    public static final class Handler implements IMessageHandler<EffectMessage, IMessage> { @Override public IMessage onMessage(EffectMessage message, MessageContext context) { ZallevioCultivation.proxy.handleEffect(message); return null; } }
}
