/*
 * Snapshot of a player's visible cultivation state, built from CultivationData on the server and
 * given to the client proxy on arrival. toBytes and fromBytes use the same fixed field order, and
 * any change to one must be made to the other. Most ints travel as one unsigned byte, so only 0 to
 * 255 survives, while entityId, physiqueResource and its maximum stay full ints. stateHash lets
 * the sender leave out snapshots that have not changed.
 */
package zallevio.cultivation.network;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import zallevio.cultivation.ZallevioCultivation;
import zallevio.cultivation.core.CultivationData;

public final class AuraProfileMessage implements IMessage {
    /**
     * The enum-backed fields hold ordinals, so reordering those enums changes what clients decode.
     */
    public int entityId, realmIndex, path, spiritualRoot, physique, physiqueStage, physiqueRefinement, physiqueResource, physiqueResourceMaximum, physiqueMode, activeLaw, activeManualChapters;
    public boolean awakened, halfImmortal, meditating;
    public String activeManual = "";
    public AuraProfileMessage() {}
    public AuraProfileMessage(int entityId, CultivationData data) {
        this.entityId = entityId; realmIndex = data.getRealmIndex(); path = data.getPrimaryPath().ordinal(); spiritualRoot = data.getSpiritualRoot().ordinal(); awakened = data.isAwakened(); halfImmortal = data.isHalfImmortal(); meditating = data.isMeditating();
        physique = data.getPhysique().ordinal(); physiqueStage = data.getPhysiqueStage(); physiqueRefinement = data.getPhysiqueRefinement();
        physiqueResource = data.getPhysiqueResource(); physiqueResourceMaximum = data.getPhysiqueResourceMaximum();
        // Packs two values into one byte, with the mode in bits 0 to 2 and the authority branch
        // from bit 3 up. Mode 5 with branch 2 gives 5 | 16 = 21, and the two stay apart only while
        // the mode is below 8.
        physiqueMode = data.getPhysiqueMode() | (data.getPhysiqueAuthorityBranch() << 3);
        activeLaw = data.getActiveLaw().ordinal(); activeManual = data.getActiveManual(); activeManualChapters = data.getManualFragments(activeManual);
    }
    /**
     * Folds every sent field with the 17/31 scheme and serves only as a change test. A collision
     * can hide a real change until a forced send or the heartbeat.
     */
    int stateHash() {
        int result = 17; result = 31 * result + entityId; result = 31 * result + realmIndex; result = 31 * result + path; result = 31 * result + spiritualRoot; result = 31 * result + (awakened ? 1 : 0); result = 31 * result + (halfImmortal ? 1 : 0); result = 31 * result + (meditating ? 1 : 0);
        result = 31 * result + physique; result = 31 * result + physiqueStage; result = 31 * result + physiqueRefinement; result = 31 * result + physiqueResource; result = 31 * result + physiqueResourceMaximum; result = 31 * result + physiqueMode; result = 31 * result + activeLaw; result = 31 * result + activeManual.hashCode(); result = 31 * result + activeManualChapters; return result;
    }
    /**
     * readUnsignedByte yields 0 to 255, so a chapter count clamped to 255 on write comes back as
     * 255.
     */
    @Override public void fromBytes(ByteBuf buffer) { entityId = buffer.readInt(); realmIndex = buffer.readUnsignedByte(); path = buffer.readUnsignedByte(); spiritualRoot = buffer.readUnsignedByte(); awakened = buffer.readBoolean(); halfImmortal = buffer.readBoolean(); meditating = buffer.readBoolean(); physique = buffer.readUnsignedByte(); physiqueStage = buffer.readUnsignedByte(); physiqueRefinement = buffer.readUnsignedByte(); physiqueResource = buffer.readInt(); physiqueResourceMaximum = buffer.readInt(); physiqueMode = buffer.readUnsignedByte(); activeLaw = buffer.readUnsignedByte(); activeManual = ByteBufUtils.readUTF8String(buffer); activeManualChapters = buffer.readUnsignedByte(); }
    /**
     * Only the chapter count is clamped to 0..255. The other byte fields keep just their low 8
     * bits, so 300 arrives as 44, and a null manual is sent as an empty string.
     */
    @Override public void toBytes(ByteBuf buffer) { buffer.writeInt(entityId); buffer.writeByte(realmIndex); buffer.writeByte(path); buffer.writeByte(spiritualRoot); buffer.writeBoolean(awakened); buffer.writeBoolean(halfImmortal); buffer.writeBoolean(meditating); buffer.writeByte(physique); buffer.writeByte(physiqueStage); buffer.writeByte(physiqueRefinement); buffer.writeInt(physiqueResource); buffer.writeInt(physiqueResourceMaximum); buffer.writeByte(physiqueMode); buffer.writeByte(activeLaw); ByteBufUtils.writeUTF8String(buffer, activeManual == null ? "" : activeManual); buffer.writeByte(Math.max(0, Math.min(255, activeManualChapters))); }
    public static final class Handler implements IMessageHandler<AuraProfileMessage, IMessage> { @Override public IMessage onMessage(AuraProfileMessage message, MessageContext context) { ZallevioCultivation.proxy.handleAuraProfile(message); return null; } }
}
