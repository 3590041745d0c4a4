/*
 * Owns the mod's network channel, registers its seven message types and decides when server state
 * is pushed to clients. Owner syncs send a progression snapshot and a HUD update to the player
 * themselves, and aura broadcasts send a profile to players within 64 blocks. Three per-player
 * stamp maps keep the last hash and tick that were sent. Unchanged state is held back until a
 * heartbeat elapses, and forget and clearTracking empty those maps.
 */
package zallevio.cultivation.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.world.AuraSample;
import zallevio.cultivation.world.SpiritVeinManager;

public final class CultivationNetwork {
    public static final SimpleNetworkWrapper CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel("zallevio_cultivation");
    /**
     * Both sides must register the same IDs. ACTION_ID is the only message that travels to the
     * server.
     */
    static final int ACTION_ID = 0, SYNC_ID = 1, EFFECT_ID = 2, AURA_PROFILE_ID = 3, SKILL_CAST_ID = 4, AUTHORITY_REGION_ID = 5, HUD_SYNC_ID = 6;
    /**
     * At 20 ticks per second, 600 ticks is 30 s, 100 is 5 s and 200 is 10 s.
     */
    private static final long OWNER_HEARTBEAT_TICKS = 600L, HUD_HEARTBEAT_TICKS = 100L, AURA_HEARTBEAT_TICKS = 200L;
    private static final Map<UUID, SyncStamp> OWNER_STAMPS = new HashMap<UUID, SyncStamp>(), HUD_STAMPS = new HashMap<UUID, SyncStamp>(), AURA_STAMPS = new HashMap<UUID, SyncStamp>();

    private CultivationNetwork() {}

    public static void register() {
        CHANNEL.registerMessage(ActionMessage.Handler.class, ActionMessage.class, ACTION_ID, Side.SERVER);
        CHANNEL.registerMessage(SyncCultivationMessage.Handler.class, SyncCultivationMessage.class, SYNC_ID, Side.CLIENT);
        CHANNEL.registerMessage(EffectMessage.Handler.class, EffectMessage.class, EFFECT_ID, Side.CLIENT);
        CHANNEL.registerMessage(AuraProfileMessage.Handler.class, AuraProfileMessage.class, AURA_PROFILE_ID, Side.CLIENT);
        CHANNEL.registerMessage(SkillCastMessage.Handler.class, SkillCastMessage.class, SKILL_CAST_ID, Side.CLIENT);
        CHANNEL.registerMessage(AuthorityRegionMessage.Handler.class, AuthorityRegionMessage.class, AUTHORITY_REGION_ID, Side.CLIENT);
        CHANNEL.registerMessage(HudSyncMessage.Handler.class, HudSyncMessage.class, HUD_SYNC_ID, Side.CLIENT);
    }

    /**
     * Forces the HUD update, but the progression snapshot still waits for a change or its
     * heartbeat, whereas syncFull forces both.
     */
    public static void sync(EntityPlayerMP player) { sendOwner(player, true, false); }

    /** Sends the complete progression snapshot and the HUD update, ignoring change tracking. */
    public static void syncFull(EntityPlayerMP player) { sendOwner(player, true, true); }

    /** Sends progression data and the HUD update only when their state changed or their heartbeat elapsed. */
    public static void syncIfChanged(EntityPlayerMP player) { sendOwner(player, false, false); }

    public static void effect(WorldServer world, BlockPos position, int radius, EffectMessage message) {
        // Recipients are players within radius blocks of the position, in the world's dimension.
        CHANNEL.sendToAllAround(message, new NetworkRegistry.TargetPoint(world.field_73011_w.getDimension(), position.func_177958_n(), position.func_177956_o(), position.func_177952_p(), radius));
    }

    /** Sends a single player's aura profile to one observer. */
    public static void sendAura(EntityPlayerMP subject, EntityPlayerMP receiver) {
        CHANNEL.sendTo(new AuraProfileMessage(subject.func_145782_y(), CultivationCapabilities.data(subject)), receiver);
    }

    /** Sends the subject's aura profile to nearby players regardless of change tracking. */
    public static void broadcastAura(EntityPlayerMP subject) { sendAuraAround(subject, true); }

    /** Sends changed public body-aura data, suppressing unchanged players and heartbeating slowly. */
    public static void broadcastAuraIfChanged(EntityPlayerMP subject) { sendAuraAround(subject, false); }

    /**
     * Null IDs are ignored. Dropping the player's stamps from all three maps makes the next sync
     * of each kind send.
     */
    public static void forget(UUID playerId) {
        if (playerId == null) return;
        OWNER_STAMPS.remove(playerId); HUD_STAMPS.remove(playerId); AURA_STAMPS.remove(playerId);
    }

    public static void clearTracking() {
        OWNER_STAMPS.clear(); HUD_STAMPS.clear(); AURA_STAMPS.clear();
    }

    private static void sendOwner(EntityPlayerMP player, boolean forceHud, boolean forceProgression) {
        if (player == null) return;
        // Heartbeats are measured in ticks read from the player's world, not in wall time.
        long now = player.field_70170_p.func_82737_E();
        CultivationData data = CultivationCapabilities.data(player);
        AuraSample aura = SpiritVeinManager.sample(player.func_71121_q(), player.func_180425_c());
        // Progression changes are found through ProgressionSyncFingerprint, so the larger snapshot
        // is built only when it will actually be sent.
        int progressionHash = ProgressionSyncFingerprint.of(data);
        if (shouldSend(OWNER_STAMPS, player.func_110124_au(), progressionHash, now, OWNER_HEARTBEAT_TICKS, forceProgression)) {
            CHANNEL.sendTo(new SyncCultivationMessage(data, now, aura), player);
        }
        // The HUD message is always built, because its own stateHash is the change test.
        HudSyncMessage hud = new HudSyncMessage(data, now, aura);
        if (shouldSend(HUD_STAMPS, player.func_110124_au(), hud.stateHash(), now, HUD_HEARTBEAT_TICKS, forceHud)) {
            CHANNEL.sendTo(hud, player);
        }
    }

    private static void sendAuraAround(EntityPlayerMP subject, boolean force) {
        if (subject == null) return;
        long now = subject.field_70170_p.func_82737_E();
        AuraProfileMessage message = new AuraProfileMessage(subject.func_145782_y(), CultivationCapabilities.data(subject));
        if (!shouldSend(AURA_STAMPS, subject.func_110124_au(), message.stateHash(), now, AURA_HEARTBEAT_TICKS, force)) return;
        // Targets everyone within 64 blocks of the subject in its dimension, which includes the
        // subject.
        CHANNEL.sendToAllAround(message, new NetworkRegistry.TargetPoint(subject.field_71093_bK, subject.field_70165_t, subject.field_70163_u, subject.field_70161_v, 64.0));
    }

    private static boolean shouldSend(Map<UUID, SyncStamp> stamps, UUID owner, int stateHash, long now, long heartbeat, boolean force) {
        SyncStamp previous = stamps.get(owner);
        // Skips only when the send is not forced, a stamp exists, the hash matches and less than a
        // heartbeat has passed. With 100 ticks and a stamp at 1000, tick 1099 is skipped and tick
        // 1100 sends. A time earlier than the stamp also sends.
        if (!force && previous != null && previous.stateHash == stateHash && now >= previous.sentAt && now - previous.sentAt < heartbeat) return false;
        // Every send refreshes the stamp, so a forced send restarts the heartbeat too.
        stamps.put(owner, new SyncStamp(stateHash, now)); return true;
    }

    private static final class SyncStamp {
        private final int stateHash; private final long sentAt;
        private SyncStamp(int stateHash, long sentAt) { this.stateHash = stateHash; this.sentAt = sentAt; }
    }

    public static void skillCast(EntityPlayerMP player, String skill, long cooldownTicks) {
        CHANNEL.sendTo(new SkillCastMessage(skill, cooldownTicks), player);
    }

    public static void authorityRegion(EntityPlayerMP owner, BlockPos center, double radius, int type, int durationTicks) {
        // x and z are moved 0.5 to the block centre while y stays at the block's base. Players
        // within 160 blocks in the owner's dimension receive the region, tagged with the owner's
        // primary path ordinal.
        CHANNEL.sendToAllAround(new AuthorityRegionMessage(center.func_177958_n() + 0.5, center.func_177956_o(), center.func_177952_p() + 0.5, radius, type, durationTicks, CultivationCapabilities.data(owner).getPrimaryPath().ordinal()), new NetworkRegistry.TargetPoint(owner.field_71093_bK, center.func_177958_n(), center.func_177956_o(), center.func_177952_p(), 160.0));
    }
}
