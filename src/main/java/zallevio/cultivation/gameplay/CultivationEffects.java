/*
 * Server-side helpers that turn cultivation events into EffectMessage packets and broadcast them
 * through CultivationNetwork.effect to players within CultivationConfig.VISUALS.effectDistance of
 * a chosen position. Path-skill casts that carry a skill visual detail are also recorded in the
 * player's entity NBT under VISUAL_PREFIX keys. activatePersistentVisual can then arm a timed
 * visual from that record, and tickPersistentVisual, sendPersistentProc and endPersistentVisual
 * replay it as SUSTAIN, PROC and END phases. activatePersistentVisual only arms when the last
 * recorded detail matches the skill, so the cast must be sent before activation is called.
 */
package zallevio.cultivation.gameplay;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.visual.LawVisualPayload;
import zallevio.cultivation.visual.SkillVisualDefinition;
import zallevio.cultivation.visual.SkillVisualId;
import zallevio.cultivation.visual.SkillVisualRegistry;
import zallevio.cultivation.visual.VisualPhase;

public final class CultivationEffects {
/**
 * Player NBT int holding the current skill visual detail; it is read whenever a path-skill effect
 * is sent with detail 0, and by sendArea unconditionally.
 */
public static final String SKILL_VISUAL_DETAIL_KEY = "ZallevioSkillVisualDetail";
/**
 * Player NBT boolean; while true, sends that would use the CAST phase (or no phase) go out as
 * IMPACT instead, and sendVariantPhase then skips recording the cast.
 */
public static final String SKILL_IMPACT_PHASE_KEY = "ZallevioSkillImpactPhase";
/**
 * Prefix for the persistent visual keys: Code, Until and Next drive the timed visual, while the
 * Last* keys hold the most recently recorded path-skill cast.
 */
private static final String VISUAL_PREFIX = "ZallevioPersistentVisual";
    /**
     * Effect ids sent as the message type; isPathSkillEffect relies on SWORD..SOUL (4–8) and
     * SWORD_AUTHORITY..SOUL_AUTHORITY (13–17) staying contiguous.
     */
    public static final int BREAKTHROUGH = 0, TRIBULATION_FAILURE = 1, TRIBULATION_SUCCESS = 2, SPATIAL_STEP = 3;
    public static final int SWORD = 4, BODY = 5, ALCHEMY = 6, TALISMAN = 7, SOUL = 8, HEAVENLY_PUNISHMENT = 9, WORLD_AUTHORITY = 10, MEDITATION = 11, AWAKENING = 12;
    public static final int SWORD_AUTHORITY = 13, BODY_AUTHORITY = 14, LIFE_AUTHORITY = 15, SEAL_AUTHORITY = 16, SOUL_AUTHORITY = 17;
    public static final int MOUNTAIN_AUTHORITY = 18, WEATHER_AUTHORITY = 19, SANCTUARY_AUTHORITY = 20, DOMAIN_AUTHORITY = 21;
    public static final int PATH_ATTACK = 22;
    public static final int PATH_HIT = 23, SOUL_MARK_SYNC = 24, SOUL_DETONATE_SYNC = 25;
    public static final int PHYSIQUE_EVENT = 26, ANCIENT_SOUL = 27, LAW_EVENT = 28;
    public static final int COMBAT_MARK_SYNC = 29, COMBAT_MARK_CONSUME = 30;
    public static final int ALCHEMY_REFINED_PILL = 31;
    public static final int ARMAMENT_STRIKE = 32;
    /**
     * Bounds used to clamp the law stage in sendLaw, so any stage below 1 is sent as 1 and any
     * above 2 as 2.
     */
    public static final int LAW_EXPANSION = 1;
    public static final int LAW_AUTHORITY = 2;
    public static final int VARIANT_GENERIC = 0, VARIANT_BODY_STRIKE = 1, VARIANT_BODY_DEFENSE = 2, VARIANT_BODY_BURST = 3;
    public static final int VARIANT_ALCHEMY_HEAL = 4, VARIANT_ALCHEMY_POISON = 5, VARIANT_ALCHEMY_FIRE = 6, VARIANT_ALCHEMY_BALANCE = 7;
    public static final int VARIANT_TALISMAN_WARD = 8, VARIANT_TALISMAN_BIND = 9, VARIANT_TALISMAN_STRIKE = 10, VARIANT_TALISMAN_ULTIMATE = 11;
    public static final int VARIANT_SOUL_MARK = 12, VARIANT_SOUL_DETONATE = 13, VARIANT_SOUL_SWARM = 14;
    /**
     * Base values that sword variants are offset from: guard variants are 32 plus the charge
     * count, prison strikes are 48 plus the strike index 0..2.
     */
    public static final int VARIANT_SWORD_GUARD_BASE = 32, VARIANT_SWORD_PRISON_STRIKE_BASE = 48;
    public static final int ARMAMENT_MODE_PRIMARY = 0, ARMAMENT_MODE_ALCHEMY_LIFE = 1, ARMAMENT_MODE_ALCHEMY_POISON = 2, ARMAMENT_MODE_ALCHEMY_FIRE = 3;
    public static final int ARMAMENT_MODE_TALISMAN_WRITE = 4, ARMAMENT_MODE_TALISMAN_SEAL = 5, ARMAMENT_MODE_SOUL_MARK = 6, ARMAMENT_MODE_SOUL_SIPHON = 7;
    /**
     * Mark type codes chosen from the mark string in sendCombatMark.
     */
    public static final int MARK_SWORD = 0, MARK_TOXIN = 1, MARK_TALISMAN = 2, MARK_SOUL = 3;

    /**
     * Uses a default duration of 900 ticks.
     */
    public static void sendCombatMark(EntityPlayerMP player, EntityLivingBase target, String mark, int stacks, boolean consumed) {
    sendCombatMark(player, target, mark, stacks, consumed, 900L);
    }
    /**
     * Null player or source sends nothing. Scale grows with source.func_110138_aP() / 120 on top
     * of 0.72 and is clamped to 0.72..1.45; for example, a value of 40 gives 0.72 + 0.333 = 1.053.
     * The same source point is used as both origin and target, and sequence and skillDetail are
     * clamped to 0..11 and 0..255.
     */
    public static void sendAlchemyRefinedPill(EntityPlayerMP player, EntityLivingBase source, int sequence, int skillDetail) {
    if (player == null || source == null) return;
    float scale = Math.max(0.72F, Math.min(1.45F, 0.72F + source.func_110138_aP() / 120.0F));
    zallevio.cultivation.network.CultivationNetwork.effect(player.func_71121_q(), source.func_180425_c(), zallevio.cultivation.config.CultivationConfig.VISUALS.effectDistance, new zallevio.cultivation.network.EffectMessage(ALCHEMY_REFINED_PILL, source.field_70165_t, source.field_70163_u + source.field_70131_O * 0.55D, source.field_70161_v, scale, zallevio.cultivation.capability.CultivationCapabilities.data(player).getPrimaryPath().ordinal(), Math.max(0, Math.min(11, sequence)), Math.max(0, Math.min(255, skillDetail)), zallevio.cultivation.visual.VisualPhase.IMPACT.getCode(), player.func_145782_y(), source.func_145782_y(), true, source.field_70165_t, source.field_70163_u + source.field_70131_O * 0.55D, source.field_70161_v));
    }

    /**
     * Unknown mark strings map to -1 and send nothing. The float scale slot carries the stack
     * count (minimum 1) for a consume, or the duration clamped to 1..2400 for a sync; 3000 ticks
     * is sent as 2400. Stacks also go in the detail slot clamped to 0..255, and the broadcast is
     * centred on the target's block.
     */
    public static void sendCombatMark(EntityPlayerMP player, EntityLivingBase target, String mark, int stacks, boolean consumed, long durationTicks) {
    if (player == null || target == null) return;
    int markType = "sword".equals(mark) ? MARK_SWORD : "toxin".equals(mark) ? MARK_TOXIN : "talisman".equals(mark) ? MARK_TALISMAN : "soul".equals(mark) ? MARK_SOUL : -1;
    if (markType < 0) return;
    zallevio.cultivation.network.CultivationNetwork.effect(player.func_71121_q(), target.func_180425_c(), zallevio.cultivation.config.CultivationConfig.VISUALS.effectDistance, new zallevio.cultivation.network.EffectMessage(consumed ? COMBAT_MARK_CONSUME : COMBAT_MARK_SYNC, player.field_70165_t, player.field_70163_u + 0.8D, player.field_70161_v, consumed ? (float) Math.max(1, stacks) : Math.max(1L, Math.min(2400L, durationTicks)), zallevio.cultivation.capability.CultivationCapabilities.data(player).getPrimaryPath().ordinal(), markType, Math.max(0, Math.min(255, stacks)), zallevio.cultivation.visual.VisualPhase.IMPACT.getCode(), player.func_145782_y(), target.func_145782_y(), true, target.field_70165_t, target.field_70163_u + target.field_70131_O * 0.5D, target.field_70161_v));
    }

    private CultivationEffects() {}

    /**
     * Each overload funnels into sendVariantPhase, filling in VARIANT_GENERIC, detail 0, no target
     * and the CAST phase.
     */
    public static void send(EntityPlayerMP player, int effect, float scale) { send(player, effect, scale, null); }
    public static void send(EntityPlayerMP player, int effect, float scale, EntityLivingBase target) { sendVariant(player, effect, scale, VARIANT_GENERIC, 0, target); }
    public static void sendVariant(EntityPlayerMP player, int effect, float scale, int variant) { sendVariant(player, effect, scale, variant, 0, null); }
    public static void sendVariant(EntityPlayerMP player, int effect, float scale, int variant, EntityLivingBase target) { sendVariant(player, effect, scale, variant, 0, target); }
    public static void sendVariant(EntityPlayerMP player, int effect, float scale, int variant, int detail, EntityLivingBase target) {
    sendVariantPhase(player, effect, scale, variant, detail, VisualPhase.CAST, target);
    }
    /**
     * Core sender; player must be non-null because its entity data is read unconditionally. The
     * phase may be upgraded to IMPACT, a zero detail for a path-skill effect falls back to the
     * stored detail, and the message is centred on the player with the origin 0.8 above its
     * field_70163_u. A null target is sent as id -1 with zero coordinates and the has-target flag
     * false.
     */
    public static void sendVariantPhase(EntityPlayerMP player, int effect, float scale, int variant, int detail, VisualPhase phase, EntityLivingBase target) {
        if ((phase == null || phase == VisualPhase.CAST) && player.getEntityData().func_74767_n(SKILL_IMPACT_PHASE_KEY)) {
          phase = VisualPhase.IMPACT;
        }
        int resolvedDetail = detail;
        // An explicit non-zero detail wins; for example, detail 0 with a stored detail of 7 on a
        // SWORD effect sends 7.
        if (resolvedDetail == 0 && isPathSkillEffect(effect)) resolvedDetail = player.getEntityData().func_74762_e(SKILL_VISUAL_DETAIL_KEY);
        // Only cast-phase path-skill sends are recorded, so PROC, SUSTAIN and END sends cannot
        // overwrite the record that later replays and activatePersistentVisual depend on. This
        // check runs after the IMPACT upgrade, so a set impact flag also prevents recording.
        if (resolvedDetail > 0 && isPathSkillEffect(effect) && (phase == null || phase == VisualPhase.CAST)) {
            rememberSkillVisual(player, effect, scale, variant, resolvedDetail, target);
        }
    // Detail is clamped to 0..255 for the packet; a null phase is encoded as the CAST code.
    CultivationNetwork.effect(player.func_71121_q(), player.func_180425_c(), CultivationConfig.VISUALS.effectDistance,
        new EffectMessage(effect, player.field_70165_t, player.field_70163_u + 0.8D, player.field_70161_v,
            scale, CultivationCapabilities.data(player).getPrimaryPath().ordinal(), variant, Math.max(0, Math.min(255, resolvedDetail)), phase == null ? VisualPhase.CAST.getCode() : phase.getCode(), player.func_145782_y(), target == null ? -1 : target.func_145782_y(), target != null,
          target == null ? 0 : target.field_70165_t, target == null ? 0 : target.field_70163_u + target.field_70131_O * 0.5D,
          target == null ? 0 : target.field_70161_v));
    }

    /**
     * Negative charges give 32; counts above SwordTechniqueRuntime.GUARD_MAX_CHARGES are capped at
     * that maximum, so 2 charges give 34 when the maximum is at least 2.
     */
    public static int swordGuardVariant(int remainingCharges) { return VARIANT_SWORD_GUARD_BASE + Math.max(0, Math.min(SwordTechniqueRuntime.GUARD_MAX_CHARGES, remainingCharges)); }
    /**
     * For non-CAST phases, the remembered LastVariant is overwritten first so that later
     * persistent replays show the current charge count; a CAST send records the variant itself
     * through sendVariantPhase.
     */
    public static void sendSwordGuardState(EntityPlayerMP player, EntityLivingBase attacker, int remainingCharges, VisualPhase phase) {
      int variant = swordGuardVariant(remainingCharges);
      if (phase != VisualPhase.CAST) updatePersistentVisualVariant(player, variant);
      sendVariantPhase(player, SWORD, 1.0F, variant, SkillVisualId.SWORD_GUARD.getCode(), phase, attacker);
    }

    /**
     * A single strike uses the PROC phase.
     */
    public static void sendSwordPrisonStrike(EntityPlayerMP player, EntityLivingBase target, int strikeIndex) {
    sendSwordPrisonPhase(player, target, strikeIndex, VisualPhase.PROC);
    }

    /**
     * The strike index is clamped to 0..2, so index 5 gives variant 50 and index -1 gives 48;
     * scale is fixed at 1.7.
     */
    public static void sendSwordPrisonPhase(EntityPlayerMP player, EntityLivingBase target, int strikeIndex, VisualPhase phase) {
    sendVariantPhase(player, SWORD, 1.7F, VARIANT_SWORD_PRISON_STRIKE_BASE + Math.max(0, Math.min(2, strikeIndex)), SkillVisualId.SWORD_PRISON.getCode(), phase, target);
    }

    /**
     * The detail always comes from player NBT rather than a parameter. A recorded area cast stores
     * the point as its target with id -1, and the broadcast is centred on that point rather than
     * on the player. Unlike sendVariantPhase, recording here does not depend on the impact flag,
     * and the phase is never null.
     */
    public static void sendArea(EntityPlayerMP player, int effect, float scale, double x, double y, double z) {
        int detail = player.getEntityData().func_74762_e(SKILL_VISUAL_DETAIL_KEY);
        if (detail > 0 && isPathSkillEffect(effect)) {
          rememberSkillVisual(player, effect, scale, VARIANT_GENERIC, detail, null);
          net.minecraft.nbt.NBTTagCompound data = player.getEntityData();
          data.func_74757_a(VISUAL_PREFIX + "LastHasTarget", true);
          data.func_74768_a(VISUAL_PREFIX + "LastTargetId", -1);
          data.func_74780_a(VISUAL_PREFIX + "LastTargetX", x);
          data.func_74780_a(VISUAL_PREFIX + "LastTargetY", y);
          data.func_74780_a(VISUAL_PREFIX + "LastTargetZ", z);
        }
        VisualPhase phase = player.getEntityData().func_74767_n(SKILL_IMPACT_PHASE_KEY) ? VisualPhase.IMPACT : VisualPhase.CAST;
    CultivationNetwork.effect(player.func_71121_q(), new net.minecraft.util.math.BlockPos(x, y, z), CultivationConfig.VISUALS.effectDistance,
        new EffectMessage(effect, player.field_70165_t, player.field_70163_u + 0.8D, player.field_70161_v,
          scale, CultivationCapabilities.data(player).getPrimaryPath().ordinal(), VARIANT_GENERIC, Math.max(0, Math.min(255, detail)), phase.getCode(), player.func_145782_y(), -1, true, x, y, z));
    }

    /**
     * Returns 0 for a null, empty or unregistered skill; callers treat values of 0 or less as
     * having no skill visual.
     */
    static int skillVisualDetail(String skill) {
    if (skill == null || skill.isEmpty()) return 0;
    String id = zallevio.cultivation.core.CultivationRules.skillId(skill);
    zallevio.cultivation.visual.SkillVisualDefinition definition = SkillVisualRegistry.bySkillId(id);
      return definition == null ? 0 : definition.getCode();
    }

    static int pathSkillVisualCount() { return SkillVisualRegistry.size(); }

    /**
     * True for 4–8 and 13–17; only these effects use or record a skill visual detail.
     */
    public static boolean isPathSkillEffect(int effect) {
    return effect >= SWORD && effect <= SOUL || effect >= SWORD_AUTHORITY && effect <= SOUL_AUTHORITY;
    }

    /**
     * Skills without a registry definition, SWORD_DOMAIN, SWORD_GUARD, and skills with a
     * non-positive persistent duration are ignored. For example, with now = 1000, a duration of
     * 200 and a SUSTAIN start of 5, Until becomes 1200 and Next becomes 1008.
     */
    public static void activatePersistentVisual(EntityPlayerMP player, String skill, long now) {
    String skillId = zallevio.cultivation.core.CultivationRules.skillId(skill);
    SkillVisualDefinition definition = SkillVisualRegistry.bySkillId(skillId);
    if (definition == null) return;
    if (definition.getVisualId() == SkillVisualId.SWORD_DOMAIN || definition.getVisualId() == SkillVisualId.SWORD_GUARD) return;
    int duration = SkillVisualRegistry.persistentTicks(definition.getVisualId());
    if (duration <= 0) return;
    net.minecraft.nbt.NBTTagCompound data = player.getEntityData();
    // Arms only if the last recorded cast was this same skill, so the cast message must already
    // have gone through sendVariantPhase or sendArea.
    if (data.func_74762_e(VISUAL_PREFIX + "LastDetail") != definition.getCode()) return;
    data.func_74768_a(VISUAL_PREFIX + "Code", definition.getCode());
    data.func_74772_a(VISUAL_PREFIX + "Until", now + duration);
    // The first SUSTAIN waits at least 8 ticks after activation.
    data.func_74772_a(VISUAL_PREFIX + "Next", now + Math.max(8, definition.phaseStart(VisualPhase.SUSTAIN)));
    }

    /**
     * Expected to be called with the current tick. A removed or never-set Code reads as 0, so an
     * inactive player returns immediately.
     */
    public static void tickPersistentVisual(EntityPlayerMP player, long now) {
    net.minecraft.nbt.NBTTagCompound data = player.getEntityData();
    int code = data.func_74762_e(VISUAL_PREFIX + "Code");
    if (code <= 0) return;
    // Expiry uses a strict comparison, so at now == Until a sustain can still fire; the END is
    // sent before the keys are cleared because sendRememberedPhase reads Code.
    if (now > data.func_74763_f(VISUAL_PREFIX + "Until")) {
      sendRememberedPhase(player, VisualPhase.END, null);
      clearPersistentVisual(data);
      return;
    }
    if (now >= data.func_74763_f(VISUAL_PREFIX + "Next")) {
      sendRememberedPhase(player, VisualPhase.SUSTAIN, null);
      // After the first pulse, SUSTAIN repeats every 20 ticks: a pulse at 1008 schedules the next
      // one at 1028.
      data.func_74772_a(VISUAL_PREFIX + "Next", now + 20L);
    }
    }

    /**
     * Fires only while a persistent visual is armed and aims the replay at the given target
     * instead of the remembered one.
     */
    public static void sendPersistentProc(EntityPlayerMP player, EntityLivingBase target) {
    if (player.getEntityData().func_74762_e(VISUAL_PREFIX + "Code") > 0) sendRememberedPhase(player, VisualPhase.PROC, target);
    }

    public static void updatePersistentVisualVariant(EntityPlayerMP player, int variant) {
        if (player == null) return;
        player.getEntityData().func_74768_a(VISUAL_PREFIX + "LastVariant", variant);
    }

    /**
     * Ends only the visual whose Code equals expectedDetail, so an unrelated active visual is left
     * alone; END is sent before clearing.
     */
    public static void endPersistentVisual(EntityPlayerMP player, int expectedDetail) {
    if (player == null) return;
    net.minecraft.nbt.NBTTagCompound data = player.getEntityData();
    if (data.func_74762_e(VISUAL_PREFIX + "Code") != expectedDetail) return;
    sendRememberedPhase(player, VisualPhase.END, null);
    clearPersistentVisual(data);
    }

    /**
     * Same match as endPersistentVisual but clears silently, with no END message.
     */
    public static void clearPersistentVisualIf(EntityPlayerMP player, int expectedDetail) {
    if (player == null) return;
    net.minecraft.nbt.NBTTagCompound data = player.getEntityData();
    if (data.func_74762_e(VISUAL_PREFIX + "Code") == expectedDetail) clearPersistentVisual(data);
    }

    /**
     * When target is null, the old coordinates are left in place; LastHasTarget false and id -1
     * mark them as unused.
     */
    private static void rememberSkillVisual(EntityPlayerMP player, int effect, float scale, int variant, int detail, EntityLivingBase target) {
    net.minecraft.nbt.NBTTagCompound data = player.getEntityData();
    data.func_74768_a(VISUAL_PREFIX + "LastEffect", effect);
    data.func_74776_a(VISUAL_PREFIX + "LastScale", scale);
    data.func_74768_a(VISUAL_PREFIX + "LastVariant", variant);
    data.func_74768_a(VISUAL_PREFIX + "LastDetail", detail);
    data.func_74757_a(VISUAL_PREFIX + "LastHasTarget", target != null);
    data.func_74768_a(VISUAL_PREFIX + "LastTargetId", target == null ? -1 : target.func_145782_y());
    if (target != null) {
      data.func_74780_a(VISUAL_PREFIX + "LastTargetX", target.field_70165_t);
      data.func_74780_a(VISUAL_PREFIX + "LastTargetY", target.field_70163_u + target.field_70131_O * 0.5D);
      data.func_74780_a(VISUAL_PREFIX + "LastTargetZ", target.field_70161_v);
    }
    }

    /**
     * Replays the stored cast with a new phase. The detail comes from Code, or from LastDetail
     * when no visual is armed. An unregistered detail sends nothing. The path comes from the
     * definition, not the player's current primary path.
     */
    private static void sendRememberedPhase(EntityPlayerMP player, VisualPhase phase, EntityLivingBase overrideTarget) {
    net.minecraft.nbt.NBTTagCompound data = player.getEntityData();
    int detail = data.func_74762_e(VISUAL_PREFIX + "Code");
    if (detail <= 0) detail = data.func_74762_e(VISUAL_PREFIX + "LastDetail");
    SkillVisualDefinition definition = SkillVisualRegistry.byCode(detail);
    if (definition == null) return;
    // An override target replaces the stored id and position; its centre height is computed the
    // same way rememberSkillVisual computes it.
    boolean hasTarget = overrideTarget != null || data.func_74767_n(VISUAL_PREFIX + "LastHasTarget");
    int targetId = overrideTarget != null ? overrideTarget.func_145782_y() : data.func_74762_e(VISUAL_PREFIX + "LastTargetId");
    double targetX = overrideTarget != null ? overrideTarget.field_70165_t : data.func_74769_h(VISUAL_PREFIX + "LastTargetX");
    double targetY = overrideTarget != null ? overrideTarget.field_70163_u + overrideTarget.field_70131_O * 0.5D : data.func_74769_h(VISUAL_PREFIX + "LastTargetY");
    double targetZ = overrideTarget != null ? overrideTarget.field_70161_v : data.func_74769_h(VISUAL_PREFIX + "LastTargetZ");
    // Scale is floored at 0.65, so a missing LastScale (read as 0) replays at 0.65.
    CultivationNetwork.effect(player.func_71121_q(), player.func_180425_c(), CultivationConfig.VISUALS.effectDistance,
      new EffectMessage(data.func_74762_e(VISUAL_PREFIX + "LastEffect"), player.field_70165_t, player.field_70163_u + 0.8D, player.field_70161_v,
        Math.max(0.65F, data.func_74760_g(VISUAL_PREFIX + "LastScale")), definition.getPath().ordinal(), data.func_74762_e(VISUAL_PREFIX + "LastVariant"), definition.getCode(), phase.getCode(), player.func_145782_y(), targetId, hasTarget,
        targetX, targetY, targetZ));
    }

    /**
     * Only the timing keys are removed; the Last* record survives, so the same skill can be
     * re-armed later without another cast being recorded.
     */
    private static void clearPersistentVisual(net.minecraft.nbt.NBTTagCompound data) {
    data.func_82580_o(VISUAL_PREFIX + "Code");
    data.func_82580_o(VISUAL_PREFIX + "Until");
    data.func_82580_o(VISUAL_PREFIX + "Next");
    }

    /**
     * The variant slot carries the physique ordinal (0 when null), the detail slot the event
     * clamped to 0..255, and the phase slot the player's physique authority branch.
     */
    public static void sendPhysique(EntityPlayerMP player, Physique physique, int event, float scale, EntityLivingBase target) {
    CultivationNetwork.effect(player.func_71121_q(), player.func_180425_c(), CultivationConfig.VISUALS.effectDistance,
        new EffectMessage(PHYSIQUE_EVENT, player.field_70165_t, player.field_70163_u + 0.8D, player.field_70161_v,
        scale, CultivationCapabilities.data(player).getPrimaryPath().ordinal(), physique == null ? 0 : physique.ordinal(), Math.max(0, Math.min(255, event)), CultivationCapabilities.data(player).getPhysiqueAuthorityBranch(), player.func_145782_y(), target == null ? -1 : target.func_145782_y(), target != null,
        target == null ? 0.0D : target.field_70165_t, target == null ? 0.0D : target.field_70163_u + target.field_70131_O * 0.5D,
        target == null ? 0.0D : target.field_70161_v));
    }

    /**
     * Legacy form: LEGACY trigger, rank 0, branch 0, no secondary law and no harmony.
     */
    public static void sendLaw(EntityPlayerMP player, LawType law, int stage, float scale, EntityLivingBase target) {
        sendLaw(player, law, stage, scale, target, LawVisualPayload.LEGACY, 0, 0, LawType.NONE, false);
    }

    /**
     * A null player, a null law or LawType.NONE sends nothing. The path slot packs the primary
     * path with the secondary law, and the phase slot packs trigger, rank, branch and harmony
     * through LawVisualPayload. The origin is at the player's field_70163_u without the usual 0.8
     * offset.
     */
    public static void sendLaw(EntityPlayerMP player, LawType law, int stage, float scale, EntityLivingBase target,
                               int trigger, int rank, int authorityBranch, LawType secondaryLaw, boolean harmony) {
    if (player == null || law == null || law == LawType.NONE) return;
        CultivationData data = CultivationCapabilities.data(player);
    CultivationNetwork.effect(player.func_71121_q(), player.func_180425_c(), CultivationConfig.VISUALS.effectDistance,
        new EffectMessage(LAW_EVENT, player.field_70165_t, player.field_70163_u, player.field_70161_v, scale, LawVisualPayload.encodePath(data.getPrimaryPath(), secondaryLaw),
                law.ordinal(), Math.max(LAW_EXPANSION, Math.min(LAW_AUTHORITY, stage)), LawVisualPayload.encodeMeta(trigger, rank, authorityBranch, harmony), player.func_145782_y(), target == null ? -1 : target.func_145782_y(), target != null,
        target == null ? 0.0D : target.field_70165_t, target == null ? 0.0D : target.field_70163_u + target.field_70131_O * 0.5D,
        target == null ? 0.0D : target.field_70161_v));
    }

    /**
     * Not tied to a player: the origin is the block's centre 0.15 above its base, and siteType
     * clamped to 0..4 fills both the path and variant slots. The variant parameter goes into the
     * detail slot clamped to 0..255, and the phase, entity id and target id are all -1 with no
     * target.
     */
    public static void sendAncientSoul(WorldServer world, BlockPos position, int siteType, int variant, float scale) {
    CultivationNetwork.effect(world, position, CultivationConfig.VISUALS.effectDistance,
        new EffectMessage(ANCIENT_SOUL, position.func_177958_n() + 0.5D, position.func_177956_o() + 0.15D, position.func_177952_p() + 0.5D,
        scale, Math.max(0, Math.min(4, siteType)), Math.max(0, Math.min(4, siteType)),
        Math.max(0, Math.min(255, variant)), -1, -1, false, 0.0D, 0.0D, 0.0D));
    }
}
