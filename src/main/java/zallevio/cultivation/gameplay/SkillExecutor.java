/*
 * Runs the server-side cultivation skills a player invokes by name or alias, from request parsing
 * through to each skill's effect. cast resolves the request, checks unlock, passive, pending,
 * cooldown and resource rules, and reserves the cost. Telegraphed combat skills wait in a
 * per-player pending map until their visual impact phase and are finished from tickPendingCast;
 * all other skills complete at once. completeCast dispatches to execute, and only a true result
 * sets the cooldown, commits the reservation, grants mastery and notifies the other gameplay
 * systems. Several talisman skills store timers and damage in the caster's entity data, and
 * tickTaiyiEdict reads that data every tick to deliver their later pulses.
 */
package zallevio.cultivation.gameplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;

import zallevio.cultivation.ZallevioCultivation;
import zallevio.cultivation.authority.AuthorityRegionManager;
import zallevio.cultivation.authority.TerrainScheduler;
import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.capability.ICultivation;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.dimension.DomainTravel;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.util.CultivationMessages;
import zallevio.cultivation.visual.SkillVisualDefinition;
import zallevio.cultivation.visual.SkillVisualRegistry;
import zallevio.cultivation.visual.VisualPhase;

/**
 * Holds only static state and static methods, and its constructor is private, so every caller
 * works through the class itself and shares the same alias table and pending-cast map.
 */
public final class SkillExecutor {
    /**
     * Lookup from a lowercased alternate name to a canonical skill name. alias() lowercases keys
     * with Locale.ROOT when storing, and canonical() lowercases the request the same way before
     * reading, so casing in the request never matters for alias matches.
     */
    private static final Map<String, String> ALIASES = new HashMap<>();
    /**
     * At most one pending cast per player UUID, because cast refuses a new request while an entry
     * exists. Entries leave the map only through tickPendingCast (completed, or cancelled on death
     * or dimension change), cancelPendingCast or clearPendingCasts. The cancel and clear paths
     * roll back the stored reservation, and the tick path hands it to completeCast.
     */
    private static final Map<UUID, PendingCast> PENDING_CASTS = new HashMap<>();
    /**
     * Skill names whose effect may be delayed until their visual impact phase. Being listed is
     * necessary but not sufficient: impactDelay also needs a visual definition for the skill, and
     * returns zero without one.
     */
    private static final Set<String> TELEGRAPHED_COMBAT_SKILLS = new HashSet<>();

    static {
        // Registers alternate names for canonical skills. Most keys are ASCII words, and a few are
        // other written names, all mapping onto the names that CultivationRules.skills() uses as
        // keys. A key that is itself a canonical name is never reached for that skill, because
        // canonical() checks registered ids first.
        alias("breathing", "吐納"); alias("immortalbreath", "吐納"); alias("仙息", "吐納"); alias("swordflight", "御劍");
        alias("guard", "護體"); alias("step", "縮地"); alias("eye", "天眼"); alias("telekinesis", "御萬物"); alias("swordrain", "劍雨");
        alias("sworddomain", "劍域"); alias("rainbow", "劍光化虹"); alias("mountainslash", "一劍開山"); alias("swordguard", "萬劍護身"); alias("temper", "淬體");
        alias("quake", "撼地"); alias("diamondbody", "金剛不壞"); alias("bloodfurnace", "血氣烘爐"); alias("crater", "踏地成坑"); alias("bodyimmortal", "肉身不滅");
        alias("heal", "回春"); alias("fivepoisons", "五毒化生"); alias("pillrain", "丹雨"); alias("yinreverse", "陰陽逆命"); alias("life", "一念生機");
        alias("refine", "萬物煉化"); alias("wardtalisman", "護身符"); alias("seal", "封禁"); alias("fivethunder", "五雷符");
        alias("talismans", "萬符歸一"); alias("cosmicshift", "乾坤挪移"); alias("worldseal", "封天鎖地"); alias("soullamp", "魂燈引"); alias("soulbind", "拘魂");
        alias("devoursoul", "噬魂"); alias("hundredghosts", "百鬼夜行"); alias("soultide", "萬魂朝宗"); alias("heavensoul", "拘天魂"); alias("swordworld", "諸天劍界");
        alias("heavenlybody", "法天戰體"); alias("worldfurnace", "天地洪爐"); alias("heavenlaw", "萬法天律"); alias("sixrealms", "六道輪迴"); alias("flight", "凌空");
        alias("resurrection", "不滅"); alias("mountain", "搬山"); alias("weather", "呼風喚雨"); alias("sanctuary", "鎮世"); alias("punishment", "天罰"); alias("domain", "開界");
        // These two entries map one non-ASCII spelling onto another canonical name, so players can
        // type either spelling and get the same skill.
        alias("徒手搬山", "搬山"); alias("不入輪迴", "不滅");
        // Only names in this list can enter the pending-cast path in cast. The separate hard-coded
        // list in sendCastPreview decides whether a pending cast's preview is drawn as an area
        // around the caster or aimed at the look target.
        telegraphed("劍雨", "劍域", "劍罡", "劍牢", "撼地", "鐵骨震", "回春", "五毒化生", "丹雨", "藥靈霧",
                "毒火丹", "陰陽逆命", "一念生機", "萬物煉化", "天地洪爐", "五雷符", "雷牢符", "魂蝕", "魂爆", "百鬼夜行");
    }

    private SkillExecutor() {
    }

    /**
     * Builds the player's skill list with the same unlocked() test that cast applies, so a listed
     * skill is never refused as locked. Names are sorted by natural String order and sent joined
     * with '、' in one message. With nothing unlocked, the message receives an empty string.
     */
    public static void listUnlocked(EntityPlayerMP player, CultivationData data) {
        List<String> names = new ArrayList<>();
        for (String skill : CultivationRules.skills().keySet()) {
            if (unlocked(data, skill)) names.add(skill);
        }
        Collections.sort(names);
        CultivationMessages.send(player, "message.zallevio_cultivation.skills.list", String.join("、", names));
    }

    public static void cast(EntityPlayerMP player, CultivationData data, String request) {
        // A null request becomes an empty array. Otherwise the text is trimmed and split on
        // whitespace runs, so "  劍雨   fill " gives two parts. A blank request splits to a single
        // empty string, which the check below treats as missing, just like null.
        String[] parts = request == null ? new String[0] : request.trim().split("\\s+");
        if (parts.length == 0 || parts[0].isEmpty()) {
            CultivationMessages.send(player, "message.zallevio_cultivation.skill.missing");
            return;
        }
        // Only the first token names the skill. The second token, lowercased, becomes the mode
        // that the 搬山 and 呼風喚雨 handlers read. Any tokens after the second are ignored.
        String skill = canonical(parts[0]);
        String mode = parts.length > 1 ? parts[1].toLowerCase() : "";
        // The unknown-skill message echoes the raw first token rather than the canonical name, so
        // the player sees exactly what they typed.
        if (!CultivationRules.skills().containsKey(skill)) {
            CultivationMessages.send(player, "message.zallevio_cultivation.skill.unknown", parts[0]);
            return;
        }
        // A locked skill gets one of two messages. If the realm is below the skill's minimum, the
        // player is told which realm is required. Otherwise the mastery message shows the current
        // and required mastery for the skill's path, or for the primary path when the skill has no
        // path.
        if (!unlocked(data, skill)) {
            if (data.getRealmIndex() < CultivationRules.minimumRealmForSkill(skill)) {
                CultivationMessages.send(player, "message.zallevio_cultivation.skill.locked", CultivationMessages.translate(CultivationRules.realmAt(CultivationRules.minimumRealmForSkill(skill)).getTranslationKey()));
            } else {
                CultivationPath requiredPath = CultivationRules.pathForSkill(skill);
                CultivationPath masteryPath = requiredPath == null ? data.getPrimaryPath() : requiredPath;
                CultivationMessages.send(player, "message.zallevio_cultivation.skill.mastery_locked", CultivationMessages.translate(masteryPath.getTranslationKey()), data.getPathMastery(masteryPath), CultivationRules.minimumMasteryForSkill(skill));
            }
            return;
        }
        if (CultivationRules.isPassiveSkill(skill)) {
            CultivationMessages.send(player, "message.zallevio_cultivation.skill.passive");
            return;
        }
        // World time in ticks. Cooldowns are stored as absolute ticks and pending impacts are
        // scheduled against this same clock, so both comparisons use one time base.
        long now = player.field_70170_p.func_82737_E();
        // Checked before the cooldown and the resource reservation, so a second request during a
        // telegraph neither reserves more resources nor reports a cooldown.
        if (PENDING_CASTS.containsKey(player.func_110124_au())) {
            CultivationMessages.send(player, "message.zallevio_cultivation.skill.casting");
            return;
        }
        if (data.getCooldown(skill) > now) {
            // Converts the remaining ticks to whole seconds, rounding up. With 21 ticks left, (21
            // + 19) / 20 = 2. With 20 ticks left, 39 / 20 = 1. The sync afterwards refreshes the
            // client's view of cooldown and resources.
            CultivationMessages.send(player, "message.zallevio_cultivation.skill.cooldown", (data.getCooldown(skill) - now + 19) / 20);
            CultivationNetwork.sync(player);
            return;
        }
        // Resources are taken here, before any effect runs. Everything after this point must
        // either commit the reservation or roll it back. A null result means the cost could not be
        // reserved, so the cast stops with nothing held.
        SkillResourceReservation reservation = SkillResourceReservation.reserve(data, skill);
        if (reservation == null) {
            CultivationMessages.send(player, "message.zallevio_cultivation.skill.resources");
            CultivationNetwork.sync(player);
            return;
        }
        // A delay greater than zero parks the cast with its reservation, impact tick and current
        // dimension. Only the preview visual and a sync happen now. The effect, the cooldown and
        // the commit all wait for tickPendingCast.
        int delay = impactDelay(skill);
        if (delay > 0) {
            PENDING_CASTS.put(player.func_110124_au(),
                    new PendingCast(player.field_71093_bK, skill, mode, now + delay, reservation));
            sendCastPreview(player, skill);
            CultivationNetwork.sync(player);
            return;
        }
        // Non-telegraphed skills run in the same call. impactPhase is false, so the impact flag is
        // not written to entity data for them.
        completeCast(player, data, skill, mode, reservation, now, false);
    }

    /** Completes a telegraphed active technique once its cast-to-impact delay has elapsed. */
    public static void tickPendingCast(EntityPlayerMP player) {
        if (player == null) return;
        PendingCast pending = PENDING_CASTS.get(player.func_110124_au());
        if (pending == null) return;
        // A pending cast is abandoned, and its reservation rolled back through cancelPendingCast,
        // when the player is no longer alive, is flagged dead, or has moved to a dimension other
        // than the one stored at cast time.
        if (!player.func_70089_S() || player.field_70128_L || player.field_71093_bK != pending.dimension) {
            cancelPendingCast(player.func_110124_au());
            CultivationNetwork.sync(player);
            return;
        }
        long now = player.field_70170_p.func_82737_E();
        // Waits silently until the stored impact tick arrives. A cast made at tick 1000 with a
        // 12-tick delay fires on the first call where now reaches 1012.
        if (now < pending.impactAt) return;
        // The entry is removed before completing the cast, so the reservation stays owned only by
        // completeCast from here on, and the player can start another cast as soon as this one
        // resolves.
        PENDING_CASTS.remove(player.func_110124_au());
        // Cultivation data is fetched again at impact time rather than carried from cast time, so
        // any changes during the delay are seen by execute.
        CultivationData data = CultivationCapabilities.data(player);
        completeCast(player, data, pending.skill, pending.mode, pending.reservation, now, true);
    }

    /**
     * Removes the player's pending cast, if any, and rolls back its reservation. A null id or a
     * player with nothing pending does nothing.
     */
    public static void cancelPendingCast(UUID playerId) {
        if (playerId == null) return;
        PendingCast pending = PENDING_CASTS.remove(playerId);
        if (pending != null) pending.reservation.rollback();
    }

    /**
     * Rolls back every pending reservation before emptying the map. This is the only bulk path,
     * and it does not send syncs to the affected players.
     */
    public static void clearPendingCasts() {
        for (PendingCast pending : PENDING_CASTS.values()) pending.reservation.rollback();
        PENDING_CASTS.clear();
    }

    /**
     * Runs one cast to the end. Success is decided only by execute. A true result stores the
     * cooldown, refunds, commits the reservation, grants mastery, informs the physique, doctrine
     * and authority systems, and sends the client a sync and a cast notice. On any exit, the
     * finally block removes the temporary entity-data keys and ends the spirit-crystal resonance.
     */
    private static void completeCast(EntityPlayerMP player, CultivationData data, String skill,
                                     String mode, SkillResourceReservation reservation,
                                     long now, boolean impactPhase) {
        // Helpers that send visuals during execute, such as refineMarkedHostiles, read this key to
        // know the current skill's visual detail. It must therefore be written before execute and
        // is removed again in the finally block.
        player.getEntityData().func_74768_a("ZallevioSkillVisualDetail", CultivationEffects.skillVisualDetail(skill));
        // Set only when the cast was delayed through the pending path. It is always removed in the
        // finally block, so it is visible only while execute runs for a telegraphed impact.
        if (impactPhase) player.getEntityData().func_74757_a("ZallevioSkillImpactPhase", true);
        // Resonance starts before execute so that damage dealt inside it can be attributed through
        // acceptedDamage. The matching endSkillResonance runs in the finally block even when
        // execute throws or returns false.
        SpiritCrystalEquipment.beginSkillResonance(player, data, skill);
        boolean completed = false;
        try {
            // A false result leaves the cooldown, the commit and the mastery untouched. The
            // finally block then rolls back the reservation and resyncs the client.
            if (!execute(player, data, skill, mode)) return;
            // The cooldown duration is computed from the rules, adjusted by equipment, then stored
            // as an absolute tick. For example, now 5000 with an adjusted cooldown of 200 ticks is
            // stored as 5200, which cast compares against the clock.
            long cooldown = CultivationRules.effectiveSkillCooldownTicks(data, skill);
            cooldown = SpiritCrystalEquipment.adjustSkillCooldown(cooldown);
            data.setCooldown(skill, now + cooldown);
            // The equipment refund is applied to the reservation before commit, so it changes what
            // the commit finally keeps.
            SpiritCrystalEquipment.refundSkillResources(reservation);
            reservation.commit();
            SpiritCrystalEquipment.completeSkillResonance(player, data);
            CultivationEffects.activatePersistentVisual(player, skill, now);
            // Mastery goes to the skill's own path, or to the primary path when the skill has no
            // path. The gain is 10 for skills whose cost includes immortal power and 2 otherwise.
            CultivationPath skillPath = CultivationRules.pathForSkill(skill);
            data.addPathMastery(skillPath == null ? data.getPrimaryPath() : skillPath, masteryGain(skill));
            PhysiqueGameplay.onSkillCast(player, data, skill, now);
            DoctrineGameplay.onSkillCast(player, data, skill, now);
            PhysiqueAuthorityGameplay.onSkillCast(player, data, skill);
            CultivationNetwork.sync(player);
            CultivationNetwork.skillCast(player, skill, cooldown);
            // Marks success only after every notification has run, so an exception from any of the
            // steps above still triggers the resync in the finally block.
            completed = true;
        } finally {
            SpiritCrystalEquipment.endSkillResonance();
            player.getEntityData().func_82580_o("ZallevioSkillVisualDetail");
            player.getEntityData().func_82580_o("ZallevioSkillImpactPhase");
            // Rollback is called on every exit, including after a successful commit. On the
            // early-return and exception paths, this call is what releases the reserved cost.
            reservation.rollback();
            // A successful cast has already synced, so the extra sync runs only when execute
            // failed or a later step threw.
            if (!completed) CultivationNetwork.sync(player);
        }
    }

    /** Telegraphed combat skills land at the impact phase of their visual definition. */
    static int impactDelay(String skill) {
        // Unlisted skills take effect immediately. Listed skills wait until the start tick of
        // their IMPACT phase, raised to at least 1. A phase starting at tick 0 therefore still
        // waits one tick, and a phase starting at 15 waits 15.
        if (!TELEGRAPHED_COMBAT_SKILLS.contains(skill)) return 0;
        SkillVisualDefinition definition = SkillVisualRegistry.bySkillId(CultivationRules.skillId(skill));
        return definition == null ? 0 : Math.max(1, definition.phaseStart(VisualPhase.IMPACT));
    }

    /**
     * Sends the preview that plays while a telegraphed cast is pending. It temporarily writes the
     * skill's visual detail to entity data, the same way completeCast does, and removes it in the
     * finally block.
     */
    private static void sendCastPreview(EntityPlayerMP player, String skill) {
        CultivationPath path = CultivationRules.pathForSkill(skill);
        if (path == null) path = CultivationCapabilities.data(player).getPrimaryPath();
        // The effect id counts from SWORD by the path's ordinal, clamped to 0..4, so every path
        // with ordinal 4 or higher shares the last of the five effects. Ordinal 2 gives SWORD + 2,
        // and ordinal 6 gives SWORD + 4.
        int effect = CultivationEffects.SWORD + Math.max(0, Math.min(4, path.ordinal()));
        int detail = CultivationEffects.skillVisualDetail(skill);
        player.getEntityData().func_74768_a("ZallevioSkillVisualDetail", detail);
        try {
            // Area skills show their preview centred on the caster. All others send a CAST-phase
            // variant aimed at whatever lookTarget finds within 32 blocks, which may be null.
            if ("劍雨".equals(skill) || "劍域".equals(skill) || "撼地".equals(skill) || "五毒化生".equals(skill) || "丹雨".equals(skill)
                    || "藥靈霧".equals(skill) || "毒火丹".equals(skill) || "陰陽逆命".equals(skill) || "萬物煉化".equals(skill)
                    || "天地洪爐".equals(skill) || "魂爆".equals(skill) || "百鬼夜行".equals(skill))
                CultivationEffects.sendArea(player, effect, 1.0F, player.field_70165_t, player.field_70163_u, player.field_70161_v);
            else
                CultivationEffects.sendVariantPhase(player, effect, 1.0F, CultivationEffects.VARIANT_GENERIC, detail, VisualPhase.CAST, lookTarget(player, 32.0));
        } finally {
            player.getEntityData().func_82580_o("ZallevioSkillVisualDetail");
        }
    }

    /**
     * Applies the named skill and reports whether it counts as cast. Handlers return false when a
     * needed target, mark, resource or terrain operation is missing, so completeCast charges no
     * cooldown or cost. Any RuntimeException is logged, reported to the player and turned into
     * false.
     */
    private static boolean execute(EntityPlayerMP player, CultivationData data, String skill, String mode) {
        try {
            // Power scales the damage of most handlers. Sword-path skills are further multiplied
            // by the sword domain multiplier. For example, a rules multiplier of 1.5 and a domain
            // multiplier of 1.2 give 1.8.
            float power = (float) CultivationRules.skillPowerMultiplier(data, skill);
            if (CultivationRules.pathForSkill(skill) == CultivationPath.SWORD) power *= SwordTechniqueRuntime.domainSkillMultiplier(player);
            if ("吐納".equals(skill)) {
                // Realm index 38 is the threshold used throughout this file. At or above it, a
                // skill feeds immortal power and uses larger ranges; below it, the skill feeds qi.
                if (data.getRealmIndex() >= 38) {
                    // Restores one 180th of the immortal power maximum, at least 1, capped at the
                    // maximum. With a maximum of 3600 that is 20. Cultivation gain is (5 + realm)
                    // / 3, so realm 40 gives 15.
                    data.setImmortalPower(Math.min(CultivationRules.maxImmortalPower(data), data.getImmortalPower() + Math.max(1L, CultivationRules.maxImmortalPower(data) / 180L)));
                    data.addCultivation(Math.max(1L, (5L + data.getRealmIndex()) / 3L));
                } else {
                    // Restores an eighth of maximum qi, at least 1, capped at the maximum. With a
                    // maximum of 800 that is 100. Cultivation gain is 5 + realm, so realm 10 gives
                    // 15.
                    data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + Math.max(1L, CultivationRules.maxQi(data) / 8L)));
                    data.addCultivation(5L + data.getRealmIndex());
                }
                CultivationEffects.send(player, CultivationEffects.BREAKTHROUGH, 0.5F);
                return true;
            }
            // All three flight skills start flying and sustainment. The speed effect lasts as long
            // as the sustainment mode for that skill, and 劍光化虹 gets amplifier 4 instead of 1.
            if ("御劍".equals(skill) || "劍光化虹".equals(skill) || "凌空".equals(skill)) {
                FlightCapabilityController.grantAndStartFlying(player);
                FlightSustainment.activate(data, skill, player.field_70170_p.func_82737_E());
                int flightMode = FlightSustainment.modeForSkill(skill);
                int flightDuration = (int) FlightSustainment.durationTicks(flightMode);
                addEffect(player, MobEffects.field_76424_c, flightDuration, "劍光化虹".equals(skill) ? 4 : 1);
                return true;
            }
            if ("萬劍護身".equals(skill)) {
                SwordTechniqueRuntime.activateGuard(player, player.field_70170_p.func_82737_E());
                return true;
            }
            if ("護體".equals(skill)) {
                addEffect(player, MobEffects.field_76429_m, 600, 1); addEffect(player, MobEffects.field_76444_x, 600, 1);
                CultivationEffects.send(player, CultivationEffects.SWORD, 1.0F);
                return true;
            }
            // Range doubles as a bonus at realm 38 and above: 48 to 256 blocks for the step, 20 to
            // 48 for the scan radius, and 12 to 32 for the pull radius.
            if ("縮地".equals(skill)) { spatialStep(player, data.getRealmIndex() >= 38 ? 256 : 48); return true; }
            if ("天眼".equals(skill)) { heavenlyEye(player, data.getRealmIndex() >= 38 ? 48 : 20); return true; }
            if ("御萬物".equals(skill)) { telekinesis(player, data.getRealmIndex() >= 38 ? 32.0 : 12.0); return true; }
            if ("劍雨".equals(skill)) { swordRain(player, (14.0F + data.getRealmIndex()) * power); CultivationEffects.sendArea(player, CultivationEffects.SWORD, 1.4F, player.field_70165_t, player.field_70163_u, player.field_70161_v); return true; }
            // Damage runs before the domain state is activated. The immediate hit therefore uses
            // the power computed at the top of execute, including any domain multiplier that was
            // already active.
            if ("劍域".equals(skill)) {
                swordDomain(player, (10.0F + data.getRealmIndex() * 0.7F) * power);
                SwordTechniqueRuntime.activateDomain(player, player.field_70170_p.func_82737_E());
                CultivationEffects.sendArea(player, CultivationEffects.SWORD, 1.8F, player.field_70165_t, player.field_70163_u, player.field_70161_v);
                return true;
            }
            if ("劍罡".equals(skill)) {
                // Targeted skills share a pattern. When there is no target, they send no_target
                // and return false, so the cast is neither charged nor put on cooldown.
                EntityLivingBase target = lookTarget(player, 30.0); if (target == null) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; }
                // Adds 2 sword stacks (maximum 6), scaling damage by 0.16 per prospective stack.
                // At realm 10, power 1 and 1 existing stack, prospective stacks are 3 and damage
                // is 56 × 1.48 = 82.88. A return of 0 means the hit was rejected and no mark was
                // added.
                int stacks = damageAndMark(player, target, "sword", 2, 6, player.field_70170_p.func_82737_E(), 700L, (36.0F + data.getRealmIndex() * 2.0F) * power, 0.16F);
                if (stacks <= 0) return false;
                CultivationEffects.send(player, CultivationEffects.SWORD, 1.5F, target);
                return true;
            }
            if ("劍牢".equals(skill)) {
                EntityLivingBase target = lookTarget(player, 32.0); if (target == null) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; }
                // Stacks are computed as if this cast's 2 marks were already applied, and only
                // then does the prison get its damage. With 4 prospective stacks at realm 10 and
                // power 1, the total is 66 × 1.8 = 118.8. Marks and debuffs are added only after
                // startPrison accepts.
                int stacks = prospectiveStacks(target, player, "sword", 2, 6, player.field_70170_p.func_82737_E());
                float totalDamage = (46.0F + data.getRealmIndex() * 2.0F) * (1.0F + stacks * 0.2F) * power;
                boolean accepted = SwordTechniqueRuntime.startPrison(player, target, totalDamage, player.field_70170_p.func_82737_E());
                if (!accepted) return false;
                stacks = addMark(player, target, "sword", 2, 6, player.field_70170_p.func_82737_E(), 800L);
                target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 300, 8, false, true));
                target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 300, 2, false, true));
                return true;
            }
            // Detonates sword marks within 32 blocks. Each target takes the base damage × (1 +
            // 0.32 per stack), and its marks are cleared. Unmarked creatures in range are handled
            // according to SkillOutcome's rule for markedOnly set to false.
            if ("一劍開山".equals(skill)) { consumeMarkedDamage(player, 32.0, "sword", (80.0F + data.getRealmIndex() * 5.0F) * power); CultivationEffects.send(player, CultivationEffects.SWORD_AUTHORITY, 2.0F); return true; }
            // The order matters. The lock region is created first, then the domain and the rain
            // each add sword marks, and consumeMarkedDamage finally detonates those fresh stacks
            // with its per-stack bonus.
            if ("諸天劍界".equals(skill)) { AuthorityRegionManager.create(player, AuthorityRegionManager.Type.LOCK, 40.0); swordDomain(player, (48.0F + data.getRealmIndex()) * power); swordRain(player, (56.0F + data.getRealmIndex()) * power); consumeMarkedDamage(player, 40.0, "sword", (130.0F + data.getRealmIndex() * 6.0F) * power); addEffect(player, MobEffects.field_76429_m, 300, 3); CultivationEffects.send(player, CultivationEffects.SWORD_AUTHORITY, 3.0F); return true; }
            if ("淬體".equals(skill)) { player.func_184589_d(MobEffects.field_76421_d); player.func_184589_d(MobEffects.field_76437_t); PathSkillRework.gainBodyForce(data, 30); addEffect(player, MobEffects.field_76420_g, 240, 1); addEffect(player, MobEffects.field_76429_m, 240, 1); TechniqueMarks.activate(player, "body_furnace", player.field_70170_p.func_82737_E() + 240L); CultivationEffects.sendVariant(player, CultivationEffects.BODY, 1.2F, CultivationEffects.VARIANT_BODY_BURST); return true; }
            // Spends up to 20 body force. Each spent point adds 1.4 damage and 0.035 knockback.
            // With 20 points at realm 10 and power 1, damage is 58 and knockback strength is 1.9
            // within 10 blocks.
            if ("撼地".equals(skill)) { int force = PathSkillRework.spendAvailableBodyForce(data, 20); bodyQuake(player, (20.0F + data.getRealmIndex() + force * 1.4F) * power); knockAway(player, 10.0, 1.2 + force * 0.035); CultivationEffects.sendVariant(player, CultivationEffects.BODY, 1.4F, CultivationEffects.VARIANT_BODY_STRIKE); return true; }
            if ("金剛不壞".equals(skill)) { addEffect(player, MobEffects.field_76429_m, 80, 4); addEffect(player, MobEffects.field_76444_x, 80, 2); TechniqueMarks.activate(player, "body_counter", player.field_70170_p.func_82737_E() + 80L); CultivationEffects.sendVariant(player, CultivationEffects.BODY, 1.6F, CultivationEffects.VARIANT_BODY_DEFENSE); return true; }
            // Force is spent before the damage check, so a rejected hit returns false after body
            // force has already been used.
            if ("鐵骨震".equals(skill)) { EntityLivingBase target = lookTarget(player, 18.0); if (target == null) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; } int force = PathSkillRework.spendAvailableBodyForce(data, 15); if (!acceptedDamage(player, target, (54.0F + data.getRealmIndex() * 2.5F + force * 2.0F) * power)) return false; target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 260, 3, false, true)); target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 180, 4, false, true)); CultivationEffects.sendVariant(player, CultivationEffects.BODY, 1.45F, CultivationEffects.VARIANT_BODY_STRIKE, target); return true; }
            if ("山河鎮體".equals(skill)) { addEffect(player, MobEffects.field_76429_m, 280, 3); addEffect(player, MobEffects.field_76444_x, 280, 4); TechniqueMarks.activate(player, "body_anchor", player.field_70170_p.func_82737_E() + 280L); CultivationEffects.sendVariant(player, CultivationEffects.BODY, 1.75F, CultivationEffects.VARIANT_BODY_DEFENSE); return true; }
            // The health sacrifice is 22% of maximum health, limited to current health minus 1 and
            // never below 2, and health is floored at 1. At 20 of 20 health it costs 4.4, leaving
            // 15.6. At 2 health the limit gives 1, the floor raises it to 2, and health is set to
            // 1.
            if ("血氣烘爐".equals(skill)) { float sacrifice = Math.max(2.0F, Math.min(player.func_110143_aJ() - 1.0F, player.func_110138_aP() * 0.22F)); if (sacrifice > 0.0F) player.func_70606_j(Math.max(1.0F, player.func_110143_aJ() - sacrifice)); data.setGoldenBodyForce(PathSkillRework.BODY_FORCE_MAXIMUM); addEffect(player, MobEffects.field_76420_g, 360, 4); addEffect(player, MobEffects.field_76422_e, 360, 2); addEffect(player, MobEffects.field_76429_m, 360, 2); TechniqueMarks.activate(player, "body_furnace", player.field_70170_p.func_82737_E() + 360L); CultivationEffects.sendVariant(player, CultivationEffects.BODY, 1.9F, CultivationEffects.VARIANT_BODY_BURST); return true; }
            // Requires a full body-force bar. consumeGoldenBodyForce failing sends the body_force
            // message and returns false before any buff is applied. On success, the undying expiry
            // 300 ticks ahead is also written to entity data.
            if ("肉身不滅".equals(skill)) { if (!data.consumeGoldenBodyForce(PathSkillRework.BODY_FORCE_MAXIMUM)) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.body_force"); return false; } addEffect(player, MobEffects.field_76420_g, 300, 4); addEffect(player, MobEffects.field_76429_m, 300, 4); addEffect(player, MobEffects.field_76428_l, 300, 3); TechniqueMarks.activate(player, "body_counter", player.field_70170_p.func_82737_E() + 300L); TechniqueMarks.activate(player, "body_furnace", player.field_70170_p.func_82737_E() + 300L); player.getEntityData().func_74772_a("ZallevioUndyingUntil", player.field_70170_p.func_82737_E() + 300L); CultivationEffects.sendVariant(player, CultivationEffects.BODY, 2.0F, CultivationEffects.VARIANT_BODY_BURST); return true; }
            if ("踏地成坑".equals(skill)) { int force = PathSkillRework.spendAvailableBodyForce(data, 40); bodyQuake(player, (90.0F + data.getRealmIndex() * 4.0F + force * 2.4F) * power); knockAway(player, 14.0, 2.2); CultivationEffects.sendVariant(player, CultivationEffects.BODY_AUTHORITY, 2.0F, CultivationEffects.VARIANT_BODY_STRIKE); return true; }
            // Refills body force and then buffs. The quake and knockback still apply with base
            // damage (150 + 6 × realm) × power in a 16-block radius, because that damage is at
            // least 80.
            if ("法天戰體".equals(skill)) { data.setGoldenBodyForce(PathSkillRework.BODY_FORCE_MAXIMUM); player.getEntityData().func_74772_a("ZallevioHeavenBodyUntil", player.field_70170_p.func_82737_E() + 600L); addEffect(player, MobEffects.field_76420_g, 600, 7); addEffect(player, MobEffects.field_76429_m, 600, 5); addEffect(player, MobEffects.field_76428_l, 600, 5); addEffect(player, MobEffects.field_76444_x, 600, 8); TechniqueMarks.activate(player, "body_counter", player.field_70170_p.func_82737_E() + 600L); TechniqueMarks.activate(player, "body_furnace", player.field_70170_p.func_82737_E() + 600L); bodyQuake(player, (150.0F + data.getRealmIndex() * 6.0F) * power); knockAway(player, 28.0, 3.2); CultivationEffects.sendVariant(player, CultivationEffects.BODY_AUTHORITY, 3.0F, CultivationEffects.VARIANT_BODY_BURST); return true; }
            if ("回春".equals(skill)) { healPlayers(player, 10.0, 12.0F * power, 1); CultivationEffects.sendVariant(player, CultivationEffects.ALCHEMY, 1.0F, CultivationEffects.VARIANT_ALCHEMY_HEAL); return true; }
            if ("五毒化生".equals(skill)) { fivePoisons(player, power); CultivationEffects.sendVariant(player, CultivationEffects.ALCHEMY, 1.35F, CultivationEffects.VARIANT_ALCHEMY_POISON); return true; }
            // Heals players within 20 blocks, grows plants, poisons hostiles, then adds 1 toxin
            // stack to each. The marks follow the poison, so the poison damage does not benefit
            // from them.
            if ("丹雨".equals(skill)) { healPlayers(player, 20.0, 20.0F * power, 2); growPlants(player, 10); poisonHostiles(player, 20.0, 300, 2, power); markHostiles(player, 20.0, "toxin", 1, 6, 600L); CultivationEffects.sendVariant(player, CultivationEffects.ALCHEMY, 1.8F, CultivationEffects.VARIANT_ALCHEMY_BALANCE); return true; }
            if ("藥靈霧".equals(skill)) { healPlayers(player, 16.0, 14.0F * power, 1); poisonHostiles(player, 16.0, 220, 1, power); markHostiles(player, 16.0, "toxin", 1, 6, 600L); CultivationEffects.sendVariant(player, CultivationEffects.ALCHEMY, 1.35F, CultivationEffects.VARIANT_ALCHEMY_BALANCE); return true; }
            // Applies five-poison stacks first, then consumes toxin marks in 18 blocks. The
            // self-heal is 1.5 per consumed stack, capped at 18. Consuming 8 stacks heals 12, and
            // consuming 20 is capped at 18.
            if ("毒火丹".equals(skill)) { fivePoisons(player, power); int consumed = consumeMarkedDamage(player, 18.0, "toxin", (24.0F + data.getRealmIndex() * 1.5F) * power); if (consumed > 0) player.func_70691_i(Math.min(18.0F, consumed * 1.5F)); CultivationEffects.sendVariant(player, CultivationEffects.ALCHEMY, 1.65F, CultivationEffects.VARIANT_ALCHEMY_POISON); return true; }
            if ("陰陽逆命".equals(skill)) { yinYangReverse(player, (22.0F + data.getRealmIndex()) * power); CultivationEffects.sendVariant(player, CultivationEffects.ALCHEMY, 1.9F, CultivationEffects.VARIANT_ALCHEMY_FIRE); return true; }
            if ("一念生機".equals(skill)) { cleanseAndHeal(player, 32.0); CultivationEffects.sendVariant(player, CultivationEffects.LIFE_AUTHORITY, 2.2F, CultivationEffects.VARIANT_ALCHEMY_HEAL); return true; }
            // Refined reward goes straight into cultivation with no cap here, unlike 天地洪爐, which
            // caps it at 8000.
            if ("萬物煉化".equals(skill)) { long refined = refineMarkedHostiles(player, 20.0, (50.0F + data.getRealmIndex() * 3.0F) * power); data.addCultivation(refined); CultivationEffects.sendVariant(player, CultivationEffects.ALCHEMY, 2.0F, CultivationEffects.VARIANT_ALCHEMY_FIRE); return true; }
            // Marks 6 toxin stacks (the maximum) on everything first, so the refinement that
            // follows gets the full per-stack multiplier of 1 + 6 × 0.38 = 3.28. Only then does
            // the caster cleanse and heal.
            if ("天地洪爐".equals(skill)) { markHostiles(player, 36.0, "toxin", 6, 6, 900L); poisonHostiles(player, 36.0, 360, 4, power); long refined = refineMarkedHostiles(player, 36.0, (110.0F + data.getRealmIndex() * 5.0F) * power); data.addCultivation(Math.min(8000L, refined)); cleanseAndHeal(player, 36.0); growPlants(player, 18); CultivationEffects.sendVariant(player, CultivationEffects.LIFE_AUTHORITY, 3.0F, CultivationEffects.VARIANT_ALCHEMY_BALANCE); return true; }
            if ("護身符".equals(skill)) { wardPlayers(player, 14.0); CultivationEffects.sendVariant(player, CultivationEffects.TALISMAN, 1.1F, CultivationEffects.VARIANT_TALISMAN_WARD); return true; }
            // Binding always applies slowness at amplifier 4 and weakness at amplifier 2 for 300
            // ticks, then adds 2 talisman stacks that the thunder and edict skills can later
            // consume.
            if ("封禁".equals(skill)) { bindHostiles(player, 14.0, 300, 4); markHostiles(player, 14.0, "talisman", 2, 6, 600L); CultivationEffects.sendVariant(player, CultivationEffects.TALISMAN, 1.3F, CultivationEffects.VARIANT_TALISMAN_BIND); return true; }
            // The strike visual is sent only when fiveThunderTalisman accepted the first hit. A
            // rejected hit returns false and the cast costs nothing.
            if ("五雷符".equals(skill)) { EntityLivingBase target = lookTarget(player, 28.0); if (target == null) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; } if (!fiveThunderTalisman(player, target, (28.0F + data.getRealmIndex()) * power)) return false; CultivationEffects.sendVariant(player, CultivationEffects.TALISMAN, 1.6F, CultivationEffects.VARIANT_TALISMAN_STRIKE, CultivationEffects.skillVisualDetail("五雷符"), target); return true; }
            if ("雷牢符".equals(skill)) { EntityLivingBase target = lookTarget(player, 28.0); if (target == null) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; } if (!thunderPrison(player, target, (20.0F + data.getRealmIndex()) * power)) return false; CultivationEffects.sendVariant(player, CultivationEffects.TALISMAN, 1.55F, CultivationEffects.VARIANT_TALISMAN_STRIKE, CultivationEffects.skillVisualDetail("雷牢符"), target); return true; }
            if ("鎮魔符陣".equals(skill)) { if (!startDemonSealArray(player, (16.0F + data.getRealmIndex() * 0.8F) * power)) return false; CultivationEffects.sendVariant(player, CultivationEffects.TALISMAN, 1.8F, CultivationEffects.VARIANT_TALISMAN_BIND); return true; }
            if ("萬符歸一".equals(skill)) { if (!startMyriadTalismanPursuit(player, (22.0F + data.getRealmIndex()) * power)) return false; CultivationEffects.sendVariant(player, CultivationEffects.TALISMAN, 2.0F, CultivationEffects.VARIANT_TALISMAN_WARD); return true; }
            if ("乾坤挪移".equals(skill)) { if (!cosmicShift(player)) return false; CultivationEffects.sendVariant(player, CultivationEffects.TALISMAN, 1.8F, CultivationEffects.VARIANT_TALISMAN_BIND); return true; }
            // The edict itself only stores state. Its damage arrives through the
            // tickMountainRiverEdict pulses that follow.
            if ("封天鎖地".equals(skill)) { EntityLivingBase target = lookTarget(player, 32.0); if (target == null) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; } startMountainRiverEdict(player, target, (42.0F + data.getRealmIndex() * 1.8F) * power); CultivationEffects.sendVariant(player, CultivationEffects.SEAL_AUTHORITY, 2.2F, CultivationEffects.VARIANT_TALISMAN_BIND, CultivationEffects.skillVisualDetail("封天鎖地"), target); return true; }
            // Only stores the edict's timers and damage. Every hit happens later in
            // tickTaiyiEdict, every 20 ticks.
            if ("萬法天律".equals(skill)) { startTaiyiEdict(player, (32.0F + data.getRealmIndex() * 1.5F) * power); CultivationEffects.sendVariant(player, CultivationEffects.SEAL_AUTHORITY, 3.0F, CultivationEffects.VARIANT_TALISMAN_ULTIMATE); return true; }
            // Each soul skill ends with completeSoulStep, whose potency argument controls the size
            // of the rotating soul-realm bonus. Here it is 1; bindSouls uses 2 and 百鬼夜行 uses 3.
            if ("魂燈引".equals(skill)) { soulLamp(player); completeSoulStep(player, data, null, 1); CultivationEffects.sendVariant(player, CultivationEffects.SOUL, 1.1F, CultivationEffects.VARIANT_SOUL_MARK); return true; }
            if ("拘魂".equals(skill)) { bindSouls(player, 14.0, 300, 8, "拘魂"); completeSoulStep(player, data, null, 2); CultivationEffects.sendVariant(player, CultivationEffects.SOUL, 1.2F, CultivationEffects.VARIANT_SOUL_MARK); return true; }
            // The soul step calls lookTarget a second time, so its target can differ from the one
            // devourSoul hit if the view changed, or be null.
            if ("噬魂".equals(skill)) { if (!devourSoul(player, data, (24.0F + data.getRealmIndex()) * power)) return false; completeSoulStep(player, data, lookTarget(player, 24.0), 1); return true; }
            // The per-stack factor is 5 / base, so every stack adds about 5 damage. At realm 10
            // and power 1, the base is 28, and 4 prospective stacks give 28 × (1 + 4 × 5/28) = 48.
            // Weakness amplifier follows stacks, capped at 5.
            if ("魂蝕".equals(skill)) { EntityLivingBase target = lookTarget(player, 28.0); if (target == null) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; } int stacks = damageAndMark(player, target, "soul", 2, 8, player.field_70170_p.func_82737_E(), 800L, (18.0F + data.getRealmIndex()) * power, 5.0F / Math.max(1.0F, 18.0F + data.getRealmIndex())); if (stacks <= 0) return false; target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 260, Math.min(5, stacks), false, true)); completeSoulStep(player, data, target, stacks); CultivationEffects.sendVariant(player, CultivationEffects.SOUL, 1.35F, CultivationEffects.VARIANT_SOUL_MARK, stacks, target); return true; }
            // Uses markedOnly true. When SkillOutcome does not report success, the cast returns
            // false with no_marked_target and nothing is charged. The heal is 8 + 2 per consumed
            // stack, capped at maximum health.
            if ("魂爆".equals(skill)) { int consumed = consumeMarkedDamage(player, 18.0, "soul", (34.0F + data.getRealmIndex() * 2.0F) * power, true); if (!SkillOutcome.markedCastSucceeded(consumed)) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_marked_target"); return false; } player.func_70691_i(Math.min(player.func_110138_aP(), 8.0F + consumed * 2.0F)); completeSoulStep(player, data, null, consumed); CultivationEffects.sendVariant(player, CultivationEffects.SOUL, 1.75F, CultivationEffects.VARIANT_SOUL_DETONATE); return true; }
            if ("百鬼夜行".equals(skill)) { hundredGhosts(player, (20.0F + data.getRealmIndex()) * power); completeSoulStep(player, data, null, 3); CultivationEffects.sendVariant(player, CultivationEffects.SOUL, 1.9F, CultivationEffects.VARIANT_SOUL_SWARM); return true; }
            // Has no success check, so the cast counts even when nothing was consumed. The heal of
            // (20 + 2 × consumed) × power is not capped here.
            if ("萬魂朝宗".equals(skill)) { int consumed = consumeMarkedDamage(player, 24.0, "soul", (45.0F + data.getRealmIndex() * 2.0F) * power); player.func_70691_i((20.0F + consumed * 2.0F) * power); completeSoulStep(player, data, null, consumed); CultivationEffects.sendVariant(player, CultivationEffects.SOUL, 2.0F, CultivationEffects.VARIANT_SOUL_DETONATE); return true; }
            // Damage scales with the soul stacks present before this cast, at 9 per stack. Then 8
            // stacks are added with a maximum of 8, so the target always ends fully marked after
            // an accepted hit. Seven previous stacks at power 1 give 143 damage.
            if ("拘天魂".equals(skill)) { EntityLivingBase target = lookTarget(player, 36.0); if (target == null) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; } long now = player.field_70170_p.func_82737_E(); int previous = TechniqueMarks.stacks(target, player.func_110124_au(), "soul", now); float damage = (80.0F + previous * 9.0F) * power; if (!acceptedDamage(player, target, damage)) return false; int stacks = addMark(player, target, "soul", 8, 8, now, 900L); target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 600, 20, false, true)); target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 600, 8, false, true)); completeSoulStep(player, data, target, stacks); CultivationEffects.sendVariant(player, CultivationEffects.SOUL_AUTHORITY, 2.4F, CultivationEffects.VARIANT_SOUL_DETONATE, stacks, target); return true; }
            // The ghosts hit and mark first, markHostiles tops every creature up to 8 soul stacks,
            // and then everything is detonated. The immortal power gain is 4 per consumed stack,
            // capped at 180, so 30 stacks still give only 180.
            if ("六道輪迴".equals(skill)) { AuthorityRegionManager.create(player, AuthorityRegionManager.Type.LOCK, 40.0); hundredGhosts(player, (62.0F + data.getRealmIndex()) * power); markHostiles(player, 40.0, "soul", 8, 8, 1000L); int consumed = consumeMarkedDamage(player, 40.0, "soul", (135.0F + data.getRealmIndex() * 5.0F) * power); player.func_70691_i(Math.min(player.func_110138_aP(), (28.0F + consumed * 2.5F) * power)); data.setImmortalPower(Math.min(CultivationRules.maxImmortalPower(data), data.getImmortalPower() + Math.min(180L, consumed * 4L))); completeSoulStep(player, data, null, consumed); CultivationEffects.sendVariant(player, CultivationEffects.SOUL_AUTHORITY, 3.0F, CultivationEffects.VARIANT_SOUL_DETONATE); return true; }
            // The work centre is 12 blocks along the look direction. Mode "fill" fills a radius-10
            // sphere, "move" moves a radius-8 sphere, and any other mode clears a radius-10
            // sphere. A refusal from TerrainScheduler sends the unavailable message and fails the
            // cast.
            if ("搬山".equals(skill)) {
                BlockPos center = target(player, 12.0);
                if ("fill".equals(mode)) { if (!TerrainScheduler.sphere(player, center, 10, TerrainScheduler.Mode.FILL)) return terrainUnavailable(player); }
                else if ("move".equals(mode)) {
                    // The move destination is 24 blocks further along the horizontal part of the
                    // look vector. The vertical component is dropped, so looking straight up or
                    // down moves the terrain only a short distance.
                    Vec3d look = player.func_70040_Z().func_72432_b(); BlockPos destination = center.func_177963_a(look.field_72450_a * 24.0, 0.0, look.field_72449_c * 24.0);
                    if (!TerrainScheduler.moveSphere(player, center, destination, 8)) return terrainUnavailable(player);
                } else { if (!TerrainScheduler.sphere(player, center, 10, TerrainScheduler.Mode.CLEAR)) return terrainUnavailable(player); }
                CultivationEffects.send(player, CultivationEffects.MOUNTAIN_AUTHORITY, 2.5F);
                return true;
            }
            // Any mode other than "clear" or "晴" starts a storm, including an empty mode.
            if ("呼風喚雨".equals(skill)) { weather(player, mode); CultivationEffects.send(player, CultivationEffects.WEATHER_AUTHORITY, 1.8F); return true; }
            if ("鎮世".equals(skill)) { AuthorityRegionManager.create(player, AuthorityRegionManager.Type.SANCTUARY, 32.0); CultivationEffects.send(player, CultivationEffects.SANCTUARY_AUTHORITY, 2.0F); return true; }
            if ("天罰".equals(skill)) { heavenlyPunishment(player, data); return true; }
            if ("開界".equals(skill)) { if (!DomainTravel.enter(player, data)) return false; CultivationEffects.send(player, CultivationEffects.DOMAIN_AUTHORITY, 2.8F); return true; }
            // Reached when a registered, unlocked, non-passive skill matches none of the branches
            // above. The cast fails and is logged, so it is never charged.
            ZallevioCultivation.LOGGER.error("Cultivation skill '{}' has no execution handler", skill);
            return false;
        } catch (RuntimeException exception) {
            // Logs the exception and tells the player the skill failed. Returning false makes
            // completeCast roll the reservation back and resync.
            ZallevioCultivation.LOGGER.error("Cultivation skill '{}' failed for {}", skill, player.func_70005_c_(), exception);
            CultivationMessages.send(player, "message.zallevio_cultivation.skill.failed");
            return false;
        }
    }

    /**
     * The skill must be available to the player's primary path. It must also pass canUseSkill,
     * unless the player is half-immortal and the skill is 凌空 or 天眼, which bypass that check.
     */
    private static boolean unlocked(CultivationData data, String skill) {
        return CultivationRules.isSkillAvailableForPath(skill, data.getPrimaryPath())
                && (CultivationRules.canUseSkill(data, skill) || (data.isHalfImmortal() && ("凌空".equals(skill) || "天眼".equals(skill))));
    }

    private static boolean terrainUnavailable(EntityPlayerMP player) { CultivationMessages.send(player, "message.zallevio_cultivation.terrain.unavailable"); return false; }

    /**
     * Walks the look direction in 2-block steps up to the maximum and keeps the farthest candidate
     * whose shifted bounding box has no collisions. A free spot beyond a wall is still accepted.
     * If no step is free, the player is re-placed at the current position.
     */
    private static void spatialStep(EntityPlayerMP player, int maximumDistance) {
        Vec3d look = player.func_70040_Z().func_72432_b(); AxisAlignedBB original = player.func_174813_aQ();
        Vec3d best = player.func_174791_d();
        for (int distance = 2; distance <= maximumDistance; distance += 2) {
            Vec3d candidate = player.func_174791_d().func_178787_e(look.func_186678_a(distance));
            BlockPos position = new BlockPos(candidate);
            // The walk stops at the first unloaded position, so the step never lands in or beyond
            // unloaded chunks.
            if (!player.field_70170_p.func_175667_e(position)) break;
            AxisAlignedBB moved = original.func_72317_d(candidate.field_72450_a - player.field_70165_t, candidate.field_72448_b - player.field_70163_u, candidate.field_72449_c - player.field_70161_v);
            if (player.field_70170_p.func_184144_a(player, moved).isEmpty()) best = candidate;
        }
        // The move goes through the player's network connection with the current yaw and pitch, so
        // the client is moved to the same spot the server chose.
        player.field_71135_a.func_147364_a(best.field_72450_a, best.field_72448_b, best.field_72449_c, player.field_70177_z, player.field_70125_A);
        CultivationEffects.send(player, CultivationEffects.SPATIAL_STEP, 1.4F);
    }

    /**
     * Counts creatures and players in a box grown by the radius around the player, and counts
     * entities failing the boss-related check into bosses. It then samples blocks for ores and
     * reports all four counts in one message.
     */
    private static void heavenlyEye(EntityPlayerMP player, int radius) {
        AxisAlignedBB area = player.func_174813_aQ().func_186662_g(radius);
        int players = player.field_70170_p.func_72872_a(EntityPlayer.class, area).size();
        int hostile = 0; int bosses = 0;
        for (EntityLivingBase entity : player.field_70170_p.func_72872_a(EntityLivingBase.class, area)) { if (entity instanceof IMob) hostile++; if (!entity.func_184222_aU()) bosses++; }
        int ores = 0; int samples = 0; BlockPos origin = player.func_180425_c(); int step = radius > 24 ? 3 : 2;
        // Block sampling uses step 3 when the radius is above 24, otherwise step 2. Vertical reach
        // is capped at ±24, and the whole scan stops after 6000 loaded samples. Radius 48 would
        // need 33 × 17 × 33 positions, so the cap cuts it off early.
        for (int x = -radius; x <= radius && samples < 6000; x += step) for (int y = -Math.min(radius, 24); y <= Math.min(radius, 24) && samples < 6000; y += step) for (int z = -radius; z <= radius && samples < 6000; z += step) {
            BlockPos position = origin.func_177982_a(x, y, z); if (!player.field_70170_p.func_175667_e(position)) continue; IBlockState state = player.field_70170_p.func_180495_p(position);
            // A block counts as ore when the path of its registry name contains "ore", compared in
            // lowercase. The sample counter advances for every loaded block, ore or not. Unloaded
            // positions are skipped without counting.
            if (state.func_177230_c().getRegistryName() != null && state.func_177230_c().getRegistryName().func_110623_a().toLowerCase().contains("ore")) ores++; samples++;
        }
        CultivationMessages.send(player, "message.zallevio_cultivation.eye.result", hostile, players, bosses, ores);
        CultivationEffects.send(player, CultivationEffects.SPATIAL_STEP, 1.0F);
    }

    /**
     * Pulls every non-player entity in range toward the caster at speed 0.8, plus a 0.12 upward
     * push. It sets each entity's velocity-changed flag so the new motion reaches clients.
     */
    private static void telekinesis(EntityPlayerMP player, double radius) {
        for (Entity entity : player.field_70170_p.func_72839_b(player, player.func_174813_aQ().func_186662_g(radius))) {
            if (entity instanceof EntityPlayer) continue;
            Vec3d pull = player.func_174791_d().func_178788_d(entity.func_174791_d()).func_72432_b().func_186678_a(0.8);
            entity.func_70024_g(pull.field_72450_a, pull.field_72448_b + 0.12, pull.field_72449_c); entity.field_70133_I = true;
        }
        CultivationEffects.send(player, CultivationEffects.SPATIAL_STEP, 1.2F);
    }

    /**
     * Hits every visible creature within 12 blocks. Each accepted hit adds 2 sword stacks (maximum
     * 6) and the damage grows by 0.08 per prospective stack.
     */
    private static void swordRain(EntityPlayerMP player, float damage) {
        long now = player.field_70170_p.func_82737_E();
        for (EntityLivingBase entity : creatures(player, 12.0)) damageAndMark(player, entity, "sword", 2, 6, now, 600L, damage, 0.08F);
    }

    private static void swordDomain(EntityPlayerMP player, float damage) {
        long now = player.field_70170_p.func_82737_E();
        for (EntityLivingBase entity : creatures(player, 12.0)) {
            // Adds only 1 stack per pass. Creatures whose hit was rejected get no slowness and no
            // pull. The slowness amplifier equals the stack count, capped at 6.
            int stacks = damageAndMark(player, entity, "sword", 1, 6, now, 800L, damage, 0.14F);
            if (stacks <= 0) continue; entity.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 180, Math.min(6, stacks), false, true));
            Vec3d pull = player.func_174791_d().func_178788_d(entity.func_174791_d()).func_72432_b().func_186678_a(0.35); entity.func_70024_g(pull.field_72450_a, 0.08, pull.field_72449_c); entity.field_70133_I = true;
        }
    }

    /**
     * Convenience overload with markedOnly false, used by every caller except 魂爆.
     */
    private static int consumeMarkedDamage(EntityPlayerMP player, double radius, String mark, float baseDamage) { return consumeMarkedDamage(player, radius, mark, baseDamage, false); }

    /**
     * Detonates one mark type in a radius. Each creature the SkillOutcome rule lets through takes
     * the base damage × (1 + 0.32 per stack). Marks are cleared only on accepted hits, and a soul
     * detonation visual is synced for soul marks. The return value is the outcome's consumed
     * count.
     */
    private static int consumeMarkedDamage(EntityPlayerMP player, double radius, String mark, float baseDamage, boolean markedOnly) {
        long now = player.field_70170_p.func_82737_E();
        SkillOutcome outcome = new SkillOutcome();
        for (EntityLivingBase entity : creatures(player, radius)) {
            int stacks = TechniqueMarks.stacks(entity, player.func_110124_au(), mark, now); if (!SkillOutcome.shouldAttemptMarkedDamage(stacks, markedOnly)) continue;
            // Five stacks give 1 + 5 × 0.32 = 2.6 times the base damage. Zero stacks give plain
            // base damage.
            boolean accepted = acceptedDamage(player, entity, baseDamage * (1.0F + stacks * 0.32F));
            outcome.recordHit(accepted, stacks);
            if (!accepted) continue;
            // Clearing happens only after the hit was accepted, so a rejected or invulnerable
            // target keeps its marks for a later detonation.
            TechniqueMarks.clear(entity, player.func_110124_au(), mark); if (stacks > 0) CultivationEffects.sendCombatMark(player, entity, mark, stacks, true);
            if ("soul".equals(mark) && stacks > 0) syncSoulDetonation(player, entity, stacks);
        }
        return outcome.consumedMarks();
    }

    /**
     * Radius is 16 when damage is at least 80, otherwise 10. With the body furnace mark active,
     * damage is multiplied by 1.55 and the caster heals 2 per accepted hit, capped at 30% of
     * maximum health. Maximum health 20 with 4 hits heals min(6, 8) = 6.
     */
    private static void bodyQuake(EntityPlayerMP player, float damage) {
        long now = player.field_70170_p.func_82737_E(); boolean furnace = TechniqueMarks.active(player, "body_furnace", now);
        double radius = damage >= 80.0F ? 16.0 : 10.0; int hits = 0;
        for (EntityLivingBase entity : creatures(player, radius)) if (acceptedDamage(player, entity, furnace ? damage * 1.55F : damage)) hits++;
        if (furnace && hits > 0) player.func_70691_i(Math.min(player.func_110138_aP() * 0.3F, hits * 2.0F));
    }

    /**
     * Adds 2 toxin stacks per creature, with damage growing by 0.5 per prospective stack. Poison
     * amplifier is stacks − 1 (maximum 4), weakness is stacks / 2 (maximum 3), and wither starts
     * at 4 stacks. Two stacks give poison 1 and weakness 1.
     */
    private static void fivePoisons(EntityPlayerMP player, float power) {
        long now = player.field_70170_p.func_82737_E();
        for (EntityLivingBase entity : creatures(player, 12.0)) {
            int stacks = damageAndMark(player, entity, "toxin", 2, 6, now, 700L, 4.0F * power, 0.5F); if (stacks <= 0) continue;
            entity.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 240, Math.min(4, stacks - 1), false, true));
            entity.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 240, Math.min(3, stacks / 2), false, true));
            if (stacks >= 4) entity.func_70690_d(new PotionEffect(MobEffects.field_82731_v, 100, 1, false, true));
        }
    }

    /**
     * Only creatures already carrying toxin are hit, at 0.45 extra per stack, and their stacks are
     * cleared and counted. The caster then loses poison, wither and weakness and heals 10 + 2.2
     * per converted stack. Six converted stacks heal 23.2, with absorption amplifier 4 and
     * strength amplifier 1.
     */
    private static void yinYangReverse(EntityPlayerMP player, float damage) {
        long now = player.field_70170_p.func_82737_E(); int converted = 0;
        for (EntityLivingBase entity : creatures(player, 18.0)) {
            int stacks = TechniqueMarks.stacks(entity, player.func_110124_au(), "toxin", now); if (stacks <= 0) continue;
            boolean accepted = acceptedDamage(player, entity, damage * (1.0F + stacks * 0.45F)); if (!accepted) continue;
            TechniqueMarks.clear(entity, player.func_110124_au(), "toxin");
            CultivationEffects.sendCombatMark(player, entity, "toxin", stacks, true);
            converted += stacks;
        }
        player.func_184589_d(MobEffects.field_76436_u); player.func_184589_d(MobEffects.field_82731_v); player.func_184589_d(MobEffects.field_76437_t);
        player.func_70691_i(10.0F + converted * 2.2F); addEffect(player, MobEffects.field_76444_x, 360, Math.min(7, 1 + converted / 2)); addEffect(player, MobEffects.field_76420_g, 220, Math.min(3, converted / 4));
    }

    /**
     * Adds marks without dealing damage, so unlike damageAndMark it marks creatures even when they
     * could not be hurt.
     */
    private static void markHostiles(EntityPlayerMP player, double radius, String mark, int amount, int maximum, long duration) {
        long now = player.field_70170_p.func_82737_E();
        for (EntityLivingBase entity : creatures(player, radius)) addMark(player, entity, mark, amount, maximum, now, duration);
    }

    /**
     * Affects only the caster. It stores three ward charges and a ward expiry 420 ticks ahead in
     * entity data, then applies absorption, resistance, fire resistance and a short glowing
     * effect.
     */
    private static void wardPlayers(EntityPlayerMP player, double radius) {
        player.getEntityData().func_74768_a("ZallevioWardCharges", 3); player.getEntityData().func_74772_a("ZallevioWardUntil", player.field_70170_p.func_82737_E() + 420L);
        addEffect(player, MobEffects.field_76444_x, 420, 3); addEffect(player, MobEffects.field_76429_m, 420, 2); addEffect(player, MobEffects.field_76426_n, 420, 0); addEffect(player, MobEffects.field_188423_x, 120, 0);
    }

    /**
     * The first hit's damage grows 10% per talisman stack already present. A rejected hit fails
     * the cast. Once the accepted hit lands, PathSkillRework decides from the previous stacks
     * whether to detonate into extra bolts or to add seal stacks instead.
     */
    private static boolean fiveThunderTalisman(EntityPlayerMP player, EntityLivingBase target, float damage) {
        long now = player.field_70170_p.func_82737_E(); int previous = TechniqueMarks.stacks(target, player.func_110124_au(), "talisman", now);
        if (!acceptedDamage(player, target, damage * (1.0F + previous * 0.1F))) return false;
        visualLightning(player, target.field_70165_t, target.field_70163_u, target.field_70161_v);
        if (PathSkillRework.triggersFiveThunder(previous)) {
            TechniqueMarks.clear(target, player.func_110124_au(), "talisman");
            CultivationEffects.sendCombatMark(player, target, "talisman", previous, true);
            // Up to five follow-up bolts at 0.48 damage each. The loop stops early once the target
            // is no longer alive. The first bolt lands on the target itself, and the rest sit on a
            // 0.62-block ring spaced 72 degrees apart.
            for (int bolt = 0; bolt < 5 && target.func_70089_S(); bolt++) {
                double angle = bolt * Math.PI * 2.0 / 5.0; double spread = bolt == 0 ? 0.0 : 0.62;
                visualLightning(player, target.field_70165_t + Math.cos(angle) * spread, target.field_70163_u, target.field_70161_v + Math.sin(angle) * spread);
                acceptedDamage(player, target, damage * 0.48F);
            }
        } else addMark(player, target, "talisman", PathSkillRework.THUNDER_SEAL_PER_CAST, PathSkillRework.THUNDER_SEAL_MAXIMUM, now, 700L);
        // Every accepted strike applies a 240-tick glowing effect, whether or not it detonated.
        target.func_70690_d(new PotionEffect(MobEffects.field_188423_x, 240, 0, false, true));
        return true;
    }

    /**
     * Damages every visible creature in the radius. Only targets whose hit was accepted are pulled
     * toward the caster.
     */
    private static void talismanAreaPulse(EntityPlayerMP player, double radius, float damage, boolean pull) {
        for (EntityLivingBase target : creatures(player, radius)) { if (!acceptedDamage(player, target, damage)) continue; if (pull) pullToward(player, target, 0.48); }
    }

    /**
     * The opening hit does 42% of the stored damage. Only when it is accepted does the method
     * store the target id, an expiry 180 ticks ahead and the next pulse 12 ticks ahead in entity
     * data. tickThunderPrison then strikes 34% every 20 ticks until expiry.
     */
    private static boolean thunderPrison(EntityPlayerMP player, EntityLivingBase target, float damage) {
        if (!acceptedDamage(player, target, damage * 0.42F)) return false; long now = player.field_70170_p.func_82737_E();
        player.getEntityData().func_74768_a("ZallevioThunderPrisonTarget", target.func_145782_y());
        player.getEntityData().func_74772_a("ZallevioThunderPrisonUntil", now + 180L); player.getEntityData().func_74772_a("ZallevioThunderPrisonNext", now + 12L);
        player.getEntityData().func_74776_a("ZallevioThunderPrisonDamage", damage);
        target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 180, 7, false, true)); target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 180, 2, false, true));
        addMark(player, target, "talisman", 2, 6, now, 700L);
        return true;
    }

    /**
     * Needs at least one visible creature within 24 blocks, or the cast fails. The pulse state it
     * stores is read by tickDemonSealArray, which pulls and damages at 30% every 20 ticks from 12
     * ticks after the cast until 180 ticks.
     */
    private static boolean startDemonSealArray(EntityPlayerMP player, float damage) {
        List<EntityLivingBase> targets = creatures(player, 24.0); if (targets.isEmpty()) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; }
        long now = player.field_70170_p.func_82737_E(); player.getEntityData().func_74772_a("ZallevioEightGatesUntil", now + 180L); player.getEntityData().func_74772_a("ZallevioEightGatesNext", now + 12L); player.getEntityData().func_74776_a("ZallevioEightGatesDamage", damage);
        for (EntityLivingBase target : targets) { target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 180, 5, false, true)); target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 180, 2, false, true)); addMark(player, target, "talisman", 2, 6, now, 700L); }
        return true;
    }

    /**
     * Stores 12 strikes, the first 6 ticks after the cast and then one every 3 ticks, inside a
     * 48-tick window. That makes the last strike at tick 6 + 11 × 3 = 39, so all fit. The targets
     * are chosen anew at each strike.
     */
    private static boolean startMyriadTalismanPursuit(EntityPlayerMP player, float damage) {
        List<EntityLivingBase> targets = creatures(player, 28.0); if (targets.isEmpty()) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; }
        long now = player.field_70170_p.func_82737_E(); player.getEntityData().func_74772_a("ZallevioMyriadPursuitUntil", now + 48L);
        player.getEntityData().func_74772_a("ZallevioMyriadPursuitNext", now + 6L); player.getEntityData().func_74768_a("ZallevioMyriadPursuitRemaining", 12);
        player.getEntityData().func_74768_a("ZallevioMyriadPursuitSequence", 0); player.getEntityData().func_74776_a("ZallevioMyriadPursuitDamage", damage);
        return true;
    }

    /**
     * Three pulses follow, at +10, +22 and +34 ticks, all within the 52-tick window. The third
     * detonates the talisman marks and ends the edict.
     */
    private static void startMountainRiverEdict(EntityPlayerMP player, EntityLivingBase target, float damage) {
        long now = player.field_70170_p.func_82737_E(); player.getEntityData().func_74768_a("ZallevioMountainRiverTarget", target.func_145782_y());
        player.getEntityData().func_74772_a("ZallevioMountainRiverUntil", now + 52L); player.getEntityData().func_74772_a("ZallevioMountainRiverNext", now + 10L);
        player.getEntityData().func_74768_a("ZallevioMountainRiverPulse", 0); player.getEntityData().func_74776_a("ZallevioMountainRiverDamage", damage);
    }

    private static void pullToward(EntityPlayerMP player, EntityLivingBase target, double strength) {
        // Skips targets whose squared distance is below 0.01 (closer than 0.1 blocks), where
        // normalising the direction would be meaningless.
        Vec3d pull = player.func_174791_d().func_178788_d(target.func_174791_d()); if (pull.func_189985_c() < 0.01) return;
        pull = pull.func_72432_b().func_186678_a(strength); target.func_70024_g(pull.field_72450_a, 0.08, pull.field_72449_c); target.field_70133_I = true;
    }

    /**
     * Stores a 300-tick edict with the first pulse 10 ticks ahead. At one pulse per 20 ticks that
     * gives up to 15 pulses. The sequence counter restarts at 0 on every cast.
     */
    private static void startTaiyiEdict(EntityPlayerMP player, float damage) {
        long now = player.field_70170_p.func_82737_E(); player.getEntityData().func_74772_a("ZallevioTaiyiUntil", now + 300L); player.getEntityData().func_74772_a("ZallevioTaiyiNext", now + 10L); player.getEntityData().func_74776_a("ZallevioTaiyiDamage", damage); player.getEntityData().func_74768_a("ZallevioTaiyiSequence", 0);
    }

    /**
     * Public per-tick driver for all stored talisman effects. The pursuit, prison, seal-array and
     * mountain-river ticks run first on every call, even when no Taiyi edict is active, so callers
     * only need this one entry point.
     */
    public static void tickTaiyiEdict(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E(); tickMyriadTalismanPursuit(player, now); tickThunderPrison(player, now); tickDemonSealArray(player, now); tickMountainRiverEdict(player, now);
        // Both gates read 0 for keys that were never written, so a player who never cast the edict
        // returns here immediately, because an expiry of 0 is before now.
        if (player.getEntityData().func_74763_f("ZallevioTaiyiUntil") < now || player.getEntityData().func_74763_f("ZallevioTaiyiNext") > now) return;
        // The next pulse is scheduled before the empty-target check, so an empty area still waits
        // a full 20 ticks rather than retrying every tick.
        List<EntityLivingBase> targets = creatures(player, 32.0); player.getEntityData().func_74772_a("ZallevioTaiyiNext", now + 20L); if (targets.isEmpty()) return;
        // The sequence rotates through targets and through four edicts. Sequence 5 against 3
        // targets picks index 2 and edict 1. Edict 0 adds lightning and slowness, edict 1 sets
        // fire for 4 seconds, edict 2 does 1.2× damage with weakness, and edict 3 adds two marks
        // instead of one.
        int sequence = player.getEntityData().func_74762_e("ZallevioTaiyiSequence"); EntityLivingBase target = targets.get(sequence % targets.size()); float damage = player.getEntityData().func_74760_g("ZallevioTaiyiDamage"); int edict = sequence % 4;
        if (acceptedDamage(player, target, damage * (edict == 2 ? 1.2F : 1.0F))) {
            if (edict == 0) visualLightning(player, target.field_70165_t, target.field_70163_u, target.field_70161_v);
            addMark(player, target, "talisman", edict == 3 ? 2 : 1, 6, now, 500L); if (edict == 0) target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 60, 2, false, true));
            if (edict == 1) target.func_70015_d(4); if (edict == 2) target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 100, 2, false, true));
            CultivationEffects.sendVariantPhase(player, CultivationEffects.TALISMAN, 1.45F, 10 + edict, CultivationEffects.skillVisualDetail("萬法天律"), VisualPhase.PROC, target);
        }
        // The sequence advances even when the hit was rejected, so a protected target cannot stall
        // the rotation.
        player.getEntityData().func_74768_a("ZallevioTaiyiSequence", sequence + 1);
    }

    /**
     * Returns unless strikes remain, the window is open and the next strike tick has arrived.
     * Damage is 72% against targets that already carry a talisman mark and 52% otherwise. Each
     * accepted strike adds one more mark.
     */
    private static void tickMyriadTalismanPursuit(EntityPlayerMP player, long now) {
        int remaining = player.getEntityData().func_74762_e("ZallevioMyriadPursuitRemaining"); if (remaining <= 0 || player.getEntityData().func_74763_f("ZallevioMyriadPursuitUntil") < now || player.getEntityData().func_74763_f("ZallevioMyriadPursuitNext") > now) return;
        // With no targets, retries in 4 ticks without spending a strike. The remaining strikes can
        // still be lost when the 48-tick window closes.
        List<EntityLivingBase> targets = creatures(player, 28.0); if (targets.isEmpty()) { player.getEntityData().func_74772_a("ZallevioMyriadPursuitNext", now + 4L); return; }
        int sequence = player.getEntityData().func_74762_e("ZallevioMyriadPursuitSequence"); EntityLivingBase target = targets.get(sequence % targets.size()); int marks = TechniqueMarks.stacks(target, player.func_110124_au(), "talisman", now);
        float damage = player.getEntityData().func_74760_g("ZallevioMyriadPursuitDamage"); if (acceptedDamage(player, target, damage * (marks > 0 ? 0.72F : 0.52F))) {
            addMark(player, target, "talisman", 1, 6, now, 700L);
            CultivationEffects.sendVariantPhase(player, CultivationEffects.TALISMAN, 2.0F, CultivationEffects.VARIANT_TALISMAN_STRIKE, CultivationEffects.skillVisualDetail("萬符歸一"), VisualPhase.PROC, target);
        }
        // One strike is spent and the sequence advances whether or not the hit was accepted, and
        // the next strike is 3 ticks later.
        player.getEntityData().func_74768_a("ZallevioMyriadPursuitRemaining", remaining - 1); player.getEntityData().func_74768_a("ZallevioMyriadPursuitSequence", sequence + 1); player.getEntityData().func_74772_a("ZallevioMyriadPursuitNext", now + 3L);
    }

    private static void tickThunderPrison(EntityPlayerMP player, long now) {
        if (player.getEntityData().func_74763_f("ZallevioThunderPrisonUntil") < now || player.getEntityData().func_74763_f("ZallevioThunderPrisonNext") > now) return;
        // The target is resolved again by entity id on every pulse, so it must still exist in the
        // caster's world.
        Entity entity = player.field_70170_p.func_73045_a(player.getEntityData().func_74762_e("ZallevioThunderPrisonTarget"));
        // When the target is gone or dead, the expiry is set to 0, which stops further pulses, and
        // the persistent prison visual is ended.
        if (!(entity instanceof EntityLivingBase) || !entity.func_70089_S()) { player.getEntityData().func_74772_a("ZallevioThunderPrisonUntil", 0L); CultivationEffects.endPersistentVisual(player, CultivationEffects.skillVisualDetail("雷牢符")); return; }
        EntityLivingBase target = (EntityLivingBase) entity; player.getEntityData().func_74772_a("ZallevioThunderPrisonNext", now + 20L); float damage = player.getEntityData().func_74760_g("ZallevioThunderPrisonDamage");
        visualLightning(player, target.field_70165_t, target.field_70163_u, target.field_70161_v); acceptedDamage(player, target, damage * 0.34F);
        CultivationEffects.sendVariantPhase(player, CultivationEffects.TALISMAN, 1.55F, CultivationEffects.VARIANT_TALISMAN_STRIKE, CultivationEffects.skillVisualDetail("雷牢符"), VisualPhase.PROC, target);
    }

    private static void tickDemonSealArray(EntityPlayerMP player, long now) {
        if (player.getEntityData().func_74763_f("ZallevioEightGatesUntil") < now || player.getEntityData().func_74763_f("ZallevioEightGatesNext") > now) return;
        // Reschedules before pulsing. Each pulse deals 30% of the stored damage to every visible
        // creature within 24 blocks and pulls accepted targets toward the caster.
        player.getEntityData().func_74772_a("ZallevioEightGatesNext", now + 20L); float damage = player.getEntityData().func_74760_g("ZallevioEightGatesDamage"); talismanAreaPulse(player, 24.0, damage * 0.3F, true); CultivationEffects.sendVariantPhase(player, CultivationEffects.TALISMAN, 1.8F, CultivationEffects.VARIANT_TALISMAN_BIND, CultivationEffects.skillVisualDetail("鎮魔符陣"), VisualPhase.PROC, null);
    }

    private static void tickMountainRiverEdict(EntityPlayerMP player, long now) {
        if (player.getEntityData().func_74763_f("ZallevioMountainRiverUntil") < now || player.getEntityData().func_74763_f("ZallevioMountainRiverNext") > now) return;
        Entity entity = player.field_70170_p.func_73045_a(player.getEntityData().func_74762_e("ZallevioMountainRiverTarget"));
        // As with the prison, a missing or dead centre ends the edict by setting the expiry to 0
        // and ending its persistent visual.
        if (!(entity instanceof EntityLivingBase) || !entity.func_70089_S()) { player.getEntityData().func_74772_a("ZallevioMountainRiverUntil", 0L); CultivationEffects.endPersistentVisual(player, CultivationEffects.skillVisualDetail("封天鎖地")); return; }
        EntityLivingBase center = (EntityLivingBase) entity; int pulse = player.getEntityData().func_74762_e("ZallevioMountainRiverPulse"); float damage = player.getEntityData().func_74760_g("ZallevioMountainRiverDamage");
        // The affected area is the centre creature's bounding box grown by 6.5 blocks horizontally
        // and 3 vertically. Candidates are filtered with the same creature test used for other
        // skills, so the centre itself can also be hit.
        AxisAlignedBB area = center.func_174813_aQ().func_72314_b(6.5, 3.0, 6.5);
        for (EntityLivingBase target : player.field_70170_p.func_175647_a(EntityLivingBase.class, area, candidate -> SkillTargeting.isCreatureTarget(player, candidate))) {
            int marks = TechniqueMarks.stacks(target, player.func_110124_au(), "talisman", now);
            // Damage grows with existing talisman stacks, at 0.3 + 0.035 per stack. Accepted
            // targets are pulled horizontally toward the centre with strength 0.44, 0.56 and then
            // 0.68 over the three pulses.
            if (acceptedDamage(player, target, damage * (0.3F + marks * 0.035F))) pullToward(center.field_70165_t, center.field_70161_v, target, 0.44 + pulse * 0.12);
            // On the third pulse, marked targets take an extra 20% of the damage per stack, and
            // their marks are cleared. With 6 stacks that adds 1.2 times the stored damage. This
            // detonation runs even if the pulse hit above was rejected.
            if (pulse >= 2 && marks > 0) { acceptedDamage(player, target, damage * marks * 0.2F); TechniqueMarks.clear(target, player.func_110124_au(), "talisman"); CultivationEffects.sendCombatMark(player, target, "talisman", marks, true); }
        }
        player.getEntityData().func_74768_a("ZallevioMountainRiverPulse", pulse + 1); player.getEntityData().func_74772_a("ZallevioMountainRiverNext", now + 12L);
        // After the third pulse, the expiry is set to 0, so no fourth pulse can run even though
        // the 52-tick window has not closed.
        if (pulse >= 2) player.getEntityData().func_74772_a("ZallevioMountainRiverUntil", 0L);
        CultivationEffects.sendVariantPhase(player, CultivationEffects.SEAL_AUTHORITY, 2.2F, CultivationEffects.VARIANT_TALISMAN_BIND, CultivationEffects.skillVisualDetail("封天鎖地"), VisualPhase.PROC, center);
        if (pulse >= 2) CultivationEffects.endPersistentVisual(player, CultivationEffects.skillVisualDetail("封天鎖地"));
    }

    /**
     * Horizontal-only variant of pullToward. The direction ignores height, and the vertical push
     * is fixed at 0.08. It skips targets within 0.1 blocks of the centre in the horizontal plane.
     */
    private static void pullToward(double centerX, double centerZ, EntityLivingBase target, double strength) {
        Vec3d pull = new Vec3d(centerX - target.field_70165_t, 0.0, centerZ - target.field_70161_v); if (pull.func_189985_c() < 0.01) return;
        pull = pull.func_72432_b().func_186678_a(strength); target.func_70024_g(pull.field_72450_a, 0.08, pull.field_72449_c); target.field_70133_I = true;
    }

    /**
     * Where the block half a block above the given point has sky access, spawns an effect-only
     * lightning bolt. Otherwise, for example underground or under a roof, only a thunder sound is
     * played at a slightly randomised pitch.
     */
    private static void visualLightning(EntityPlayerMP player, double x, double y, double z) {
        WorldServer world = player.func_71121_q();
        BlockPos strike = new BlockPos(x, y + 0.5, z);
        if (world.func_175678_i(strike)) world.func_72942_c(new EntityLightningBolt(world, x, y, z, true));
        else world.func_184148_a(null, x, y, z, SoundEvents.field_187752_dd, SoundCategory.PLAYERS, 2.2F, 1.08F + world.field_73012_v.nextFloat() * 0.12F);
    }

    /**
     * Swaps the caster and the looked-at target. The caster's old coordinates are saved first, the
     * caster is moved through the network connection, and the target is placed at the saved spot.
     * The target then gets slowness and 2 talisman stacks.
     */
    private static boolean cosmicShift(EntityPlayerMP player) {
        EntityLivingBase target = lookTarget(player, 32.0); if (target == null) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; }
        double playerX = player.field_70165_t; double playerY = player.field_70163_u; double playerZ = player.field_70161_v;
        player.field_71135_a.func_147364_a(target.field_70165_t, target.field_70163_u, target.field_70161_v, player.field_70177_z, player.field_70125_A);
        target.func_70634_a(playerX, playerY, playerZ); target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 100, 6, false, true)); addMark(player, target, "talisman", 2, 6, player.field_70170_p.func_82737_E(), 600L);
        return true;
    }

    /**
     * Marks every visible creature within 16 blocks with 1 soul stack (maximum 8) without dealing
     * damage. It adds glowing and weakness, and gives the caster night vision for 500 ticks.
     */
    private static void soulLamp(EntityPlayerMP player) {
        long now = player.field_70170_p.func_82737_E();
        for (EntityLivingBase entity : creatures(player, 16.0)) {
            addMark(player, entity, "soul", 1, 8, now, 700L); entity.func_70690_d(new PotionEffect(MobEffects.field_188423_x, 400, 0, false, true));
            entity.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 200, 1, false, true));
            sendSoulSkillProc(player, "魂燈引", entity, CultivationEffects.VARIANT_SOUL_MARK, 1.1F);
        }
        addEffect(player, MobEffects.field_76439_r, 500, 0);
    }

    /**
     * Applies slowness at the given amplifier and weakness at half of it, never below 1, so
     * amplifier 8 gives weakness 4. It adds 2 soul stacks and sends a proc visual for each
     * creature in range.
     */
    private static void bindSouls(EntityPlayerMP player, double radius, int duration, int amplifier, String skill) {
        long now = player.field_70170_p.func_82737_E();
        for (EntityLivingBase target : creatures(player, radius)) {
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, duration, amplifier, false, true));
            target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, duration, Math.max(1, amplifier / 2), false, true));
            addMark(player, target, "soul", 2, 8, now, 600L);
            sendSoulSkillProc(player, skill, target, CultivationEffects.VARIANT_SOUL_MARK, 1.2F);
        }
    }

    private static void sendSoulSkillProc(EntityPlayerMP player, String skill, EntityLivingBase target, int variant, float scale) {
        CultivationEffects.sendVariantPhase(player, CultivationEffects.SOUL, scale, variant, CultivationEffects.skillVisualDetail(skill), VisualPhase.PROC, target);
    }

    /**
     * Advances the player's soul-realm rotation and grants that realm's bonus. Potency is clamped
     * to 1..8 as strength, so a detonation of 20 stacks counts as 8. Realms above 4 slow and
     * weaken the target only when a target was given.
     */
    private static void completeSoulStep(EntityPlayerMP player, CultivationData data, EntityLivingBase target, int potency) {
        int realm = PathSkillRework.advanceSoulRealm(data); int strength = Math.max(1, Math.min(8, potency));
        // Realm 1 returns resources. At realm 38 or above it gives immortal power of 2 per
        // strength, at least 1. Below that it gives qi of 18 per strength, at least 8, so strength
        // 3 gives 54 qi.
        if (realm == 0) { player.func_70691_i(1.0F + strength * 0.5F); addEffect(player, MobEffects.field_76444_x, 100, Math.min(2, strength / 3)); }
        else if (realm == 1) { long returned = data.getRealmIndex() >= 38 ? Math.max(1L, strength * 2L) : Math.max(8L, strength * 18L); if (data.getRealmIndex() >= 38) data.setImmortalPower(Math.min(CultivationRules.maxImmortalPower(data), data.getImmortalPower() + returned)); else data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + returned)); }
        else if (realm == 2) addEffect(player, MobEffects.field_76420_g, 100, 2);
        else if (realm == 3) { addEffect(player, MobEffects.field_76424_c, 100, 1); if (target != null) target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 120, 2, false, true)); }
        else if (realm == 4) { player.func_70691_i(1.0F + strength * 0.75F); data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + strength * 12L)); }
        else if (target != null) { target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 140, 5, false, true)); target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 140, 3, false, true)); }
        // Every soul step tells the player which soul realm was reached, including steps that
        // granted nothing because their target was null.
        CultivationMessages.send(player, "message.zallevio_cultivation.skill.soul_realm", PathSkillRework.soulRealmName(realm));
    }

    /**
     * Works in two stages. Below 8 soul stacks it deals 20% damage and adds 2 stacks. At 8 stacks
     * it detonates for (1 + 0.5 per stack) times the damage, so 8 stacks give 5×. The detonation
     * heals 28 and returns 240 qi, or 24 immortal power at realm 38 and above.
     */
    private static boolean devourSoul(EntityPlayerMP player, CultivationData data, float damage) {
        EntityLivingBase target = lookTarget(player, 24.0); long now = player.field_70170_p.func_82737_E();
        if (target == null) { CultivationMessages.send(player, "message.zallevio_cultivation.skill.no_target"); return false; }
        int currentStacks = TechniqueMarks.stacks(target, player.func_110124_au(), "soul", now);
        if (currentStacks < 8) {
            // A rejected marking hit returns false, so the whole cast is not charged. An accepted
            // one reports the new stack count to the player.
            int nextStacks = damageAndMark(player, target, "soul", 2, 8, now, 700L, damage * 0.2F, 0.2F); if (nextStacks <= 0) return false;
            target.func_70690_d(new PotionEffect(MobEffects.field_188423_x, 300, 0, false, true)); target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 160, 1, false, true));
            CultivationMessages.send(player, "message.zallevio_cultivation.skill.soul_marked", nextStacks);
            CultivationEffects.sendVariant(player, CultivationEffects.SOUL, 1.15F, CultivationEffects.VARIANT_SOUL_MARK, nextStacks, target);
            return true;
        }
        // Reads the stacks again for the detonation. This is the same clock value as the earlier
        // check, and it is at least 8 here.
        int stacks = TechniqueMarks.stacks(target, player.func_110124_au(), "soul", now);
        if (!acceptedDamage(player, target, damage * (1.0F + stacks * 0.5F))) return false;
        TechniqueMarks.clear(target, player.func_110124_au(), "soul"); CultivationEffects.sendCombatMark(player, target, "soul", stacks, true);
        syncSoulDetonation(player, target, stacks);
        player.func_70691_i(4.0F + stacks * 3.0F);
        CultivationEffects.sendVariant(player, CultivationEffects.SOUL, 2.05F, CultivationEffects.VARIANT_SOUL_DETONATE, stacks, target);
        if (data.getRealmIndex() >= 38) data.setImmortalPower(Math.min(CultivationRules.maxImmortalPower(data), data.getImmortalPower() + stacks * 3L));
        else data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + stacks * 30L));
        return true;
    }

    /**
     * Hits every visible creature within 22 blocks and adds 2 soul stacks, with damage growing by
     * 0.1 per prospective stack. Accepted targets get blindness and slowness at half their stacks,
     * capped at 5.
     */
    private static void hundredGhosts(EntityPlayerMP player, float damage) {
        long now = player.field_70170_p.func_82737_E();
        for (EntityLivingBase entity : creatures(player, 22.0)) {
            int stacks = damageAndMark(player, entity, "soul", 2, 8, now, 800L, damage, 0.1F); if (stacks <= 0) continue;
            entity.func_70690_d(new PotionEffect(MobEffects.field_76440_q, 160, 0, false, true)); entity.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 240, Math.min(5, stacks / 2), false, true));
            sendSoulSkillProc(player, "百鬼夜行", entity, CultivationEffects.VARIANT_SOUL_SWARM, 1.9F);
        }
    }

    /**
     * Predicts the stack count after adding the amount, without changing any marks, capped at the
     * maximum. For 5 existing stacks, amount 2 and maximum 6, the result is 6. A negative amount
     * is treated as 0.
     */
    private static int prospectiveStacks(EntityLivingBase target, EntityPlayerMP player, String mark, int amount, int maximum, long now) {
        return Math.min(maximum, TechniqueMarks.stacks(target, player.func_110124_au(), mark, now) + Math.max(0, amount));
    }

    /**
     * Adds marks through TechniqueMarks, which returns the resulting stack count. That count is
     * sent as a combat-mark visual, and soul marks are also synced. The caller gets the actual
     * count back.
     */
    private static int addMark(EntityPlayerMP player, EntityLivingBase target, String mark, int amount, int maximum, long now, long duration) {
        int stacks = TechniqueMarks.add(target, player.func_110124_au(), mark, amount, maximum, now, duration);
        CultivationEffects.sendCombatMark(player, target, mark, stacks, false, duration);
        if ("soul".equals(mark)) syncSoulMark(player, target, stacks);
        return stacks;
    }

    /**
     * Damage uses the prospective stacks, so this cast's own marks already raise its hit. Marks
     * are added only after the hit is accepted. A return of 0 means rejection, and callers test
     * stacks <= 0 for that.
     */
    private static int damageAndMark(EntityPlayerMP player, EntityLivingBase target, String mark, int amount, int maximum, long now, long duration, float baseDamage, float perStackMultiplier) {
        int stacks = prospectiveStacks(target, player, mark, amount, maximum, now);
        boolean accepted = acceptedDamage(player, target, baseDamage * (1.0F + stacks * perStackMultiplier)); if (!accepted) return 0;
        return addMark(player, target, mark, amount, maximum, now, duration);
    }

    /**
     * Every skill hit in this file goes through here, except the 天罰 strikes. The hit is bracketed
     * by SkillDamageTracker begin and finish, and spirit-crystal equipment is notified only for
     * accepted hits.
     */
    private static boolean acceptedDamage(EntityPlayerMP player, EntityLivingBase target, float amount) {
        SkillDamageTracker.begin(player, target);
        boolean accepted = false;
        try {
            // The damage source names the caster as the attacking player, so the hit is attributed
            // to them.
            accepted = target.func_70097_a(DamageSource.func_76365_a(player), amount);
        } finally {
            // finish runs in finally so the tracker is closed even if the attack throws. Its
            // result replaces the attack's own answer as the accepted flag.
            accepted = SkillDamageTracker.finish(accepted);
        }
        if (accepted) SpiritCrystalEquipment.onSkillDamage(player, target, amount);
        return accepted;
    }

    private static void syncSoulMark(EntityPlayerMP player, EntityLivingBase target, int stacks) {
        // Sends the current soul stack count, at least 1, as the effect scale, so clients can show
        // the mark level.
        CultivationEffects.sendVariant(player, CultivationEffects.SOUL_MARK_SYNC, Math.max(1, stacks), CultivationEffects.VARIANT_SOUL_MARK, stacks, target);
    }

    private static void syncSoulDetonation(EntityPlayerMP player, EntityLivingBase target, int stacks) {
        // Zero or negative stacks send nothing, so a detonation of an unmarked target shows no
        // soul burst.
        if (stacks <= 0) return;
        CultivationEffects.sendVariant(player, CultivationEffects.SOUL_DETONATE_SYNC, stacks, CultivationEffects.VARIANT_SOUL_DETONATE, stacks, target);
    }

    private static EntityLivingBase lookTarget(EntityPlayerMP player, double distance) { return SkillTargeting.lookTarget(player, distance); }

    /**
     * Pushes every visible creature in the radius away from the caster with the given horizontal
     * strength and a fixed upward push of 0.5.
     */
    private static void knockAway(EntityPlayerMP player, double radius, double strength) {
        for (EntityLivingBase entity : creatures(player, radius)) {
            Vec3d push = entity.func_174791_d().func_178788_d(player.func_174791_d()).func_72432_b().func_186678_a(strength);
            entity.func_70024_g(push.field_72450_a, 0.5, push.field_72449_c); entity.field_70133_I = true;
        }
    }

    /**
     * Heals the caster and every player in range whom the caster is not allowed to attack. The
     * caster receives 25% more. Each healed player also gets meridian repair equal to
     * meridianRepair and regeneration at that amplifier. With amount 12, the caster heals 15 and
     * an ally 12.
     */
    private static void healPlayers(EntityPlayerMP player, double radius, float amount, int meridianRepair) {
        AxisAlignedBB area = player.func_174813_aQ().func_186662_g(Math.max(0.0, radius));
        for (EntityPlayer ally : player.field_70170_p.func_72872_a(EntityPlayer.class, area)) {
            if (ally == player || (!player.func_96122_a(ally))) {
                ally.func_70691_i(ally == player ? amount * 1.25F : amount);
                repairMeridians(ally, meridianRepair);
                ally.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 180, Math.max(0, meridianRepair), false, true));
            }
        }
    }

    /**
     * Clears the caster's active effects before healing to full and granting new effects, so the
     * buffs added below are not removed by the clear. Meridian damage drops by 12. Only the caster
     * is affected.
     */
    private static void cleanseAndHeal(EntityPlayerMP player, double radius) {
        player.func_70674_bp(); player.func_70691_i(player.func_110138_aP());
        player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 700, 5, false, true));
        player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 700, 7, false, true));
        player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 360, 2, false, true));
        repairMeridians(player, 12);
    }

    /**
     * Players without the cultivation capability are skipped. Meridian damage is reduced by the
     * amount through the setter, and the ally is synced so their client sees the change.
     */
    private static void repairMeridians(EntityPlayer ally, int amount) {
        ICultivation state = CultivationCapabilities.get(ally); if (state == null) return;
        CultivationData allyData = state.getData(); allyData.setMeridianDamage(allyData.getMeridianDamage() - amount);
        if (ally instanceof EntityPlayerMP) CultivationNetwork.sync((EntityPlayerMP) ally);
    }

    /**
     * Every creature takes (2 + 1.5 × amplifier) × power, with power floored at 0.5, and then gets
     * poison. Amplifier 2 at power 1 deals 5. Poison is applied even when the damage was rejected.
     */
    private static void poisonHostiles(EntityPlayerMP player, double radius, int duration, int amplifier, float power) {
        for (EntityLivingBase entity : creatures(player, radius)) {
            acceptedDamage(player, entity, (2.0F + Math.max(0, amplifier) * 1.5F) * Math.max(0.5F, power));
            entity.func_70690_d(new PotionEffect(MobEffects.field_76436_u, duration, amplifier, false, true));
        }
    }

    /**
     * Slowness amplifier is capped at 20 and weakness at half the amplifier, capped at 10, so
     * amplifier 4 gives slowness 4 and weakness 2.
     */
    private static void bindHostiles(EntityPlayerMP player, double radius, int duration, int amplifier) {
        for (EntityLivingBase entity : creatures(player, radius)) {
            entity.func_70690_d(new PotionEffect(MobEffects.field_76421_d, duration, Math.min(20, amplifier), false, true));
            entity.func_70690_d(new PotionEffect(MobEffects.field_76437_t, duration, Math.min(10, amplifier / 2), false, true));
        }
    }

    /**
     * Buffs only the caster with resistance, strength, speed and regeneration for 600 ticks.
     */
    private static void buffPlayers(EntityPlayerMP player, double radius) {
        addEffect(player, MobEffects.field_76429_m, 600, 3); addEffect(player, MobEffects.field_76420_g, 600, 3);
        addEffect(player, MobEffects.field_76424_c, 600, 3); addEffect(player, MobEffects.field_76422_e, 600, 2);
    }

    /**
     * Damages each creature at 1 + 0.38 per toxin stack and clears its stacks. Each accepted hit
     * adds max(1, round(maxHealth × (1 + 0.35 per stack))) to the reward. A 20-health creature
     * with 6 stacks adds round(20 × 3.1) = 62. At most 12 refined-pill visuals are sent per call.
     */
    private static long refineMarkedHostiles(EntityPlayerMP player, double radius, float damage) {
        // The visual detail is read from the entity-data key that completeCast writes before
        // execute. Outside a cast the key reads 0.
        long reward = 0L; long now = player.field_70170_p.func_82737_E(); int visualized = 0; int skillDetail = player.getEntityData().func_74762_e("ZallevioSkillVisualDetail");
        for (EntityLivingBase entity : creatures(player, radius)) {
            int stacks = TechniqueMarks.stacks(entity, player.func_110124_au(), "toxin", now);
            boolean accepted = acceptedDamage(player, entity, damage * (1.0F + stacks * 0.38F)); if (!accepted) continue;
            if (stacks > 0) { TechniqueMarks.clear(entity, player.func_110124_au(), "toxin"); CultivationEffects.sendCombatMark(player, entity, "toxin", stacks, true); }
            reward += Math.max(1L, Math.round(entity.func_110138_aP() * (1.0 + stacks * 0.35)));
            if (visualized < 12) { CultivationEffects.sendAlchemyRefinedPill(player, entity, visualized, skillDetail); visualized++; }
        }
        return reward;
    }

    private static void growPlants(EntityPlayerMP player, int radius) {
        WorldServer world = player.func_71121_q(); BlockPos origin = player.func_180425_c(); int grown = 0;
        // Scans a box of the given radius horizontally and ±4 blocks vertically. The whole scan
        // stops after 128 grown plants, or at the first unloaded position in iteration order, so
        // later loaded blocks can be skipped.
        for (BlockPos.MutableBlockPos position : BlockPos.func_177975_b(origin.func_177982_a(-radius, -4, -radius), origin.func_177982_a(radius, 4, radius))) {
            if (grown >= 128 || !world.func_175667_e(position)) break; IBlockState state = world.func_180495_p(position); Block block = state.func_177230_c();
            // Growth is applied only where the block reports it can grow under the false argument,
            // using the world's random source.
            if (block instanceof IGrowable) { IGrowable growable = (IGrowable) block; if (growable.func_176473_a(world, position, state, false)) { growable.func_176474_b(world, world.field_73012_v, position, state); grown++; } }
        }
    }

    private static void weather(EntityPlayerMP player, String mode) {
        // Sets both rain and thunder on with 12000-tick timers, or clears both with zero timers
        // when mode is "clear" or "晴". The change applies to the caster's world.
        WorldServer world = player.func_71121_q(); boolean clear = "clear".equals(mode) || "晴".equals(mode);
        world.func_72912_H().func_76084_b(!clear); world.func_72912_H().func_76069_a(!clear); world.func_72912_H().func_76080_g(clear ? 0 : 12000); world.func_72912_H().func_76090_f(clear ? 0 : 12000);
    }

    private static void heavenlyPunishment(EntityPlayerMP player, CultivationData data) {
        WorldServer world = player.func_71121_q(); BlockPos center = target(player, 24.0);
        // Spawns 12 real lightning bolts around the target point at ring radii (i % 4) × 2, so 0,
        // 2, 4 or 6 blocks. Each bolt is dropped to the surface height returned for that column
        // before spawning.
        for (int i = 0; i < 12; i++) { double angle = Math.PI * 2.0 * i / 12.0; BlockPos strike = center.func_177963_a(Math.cos(angle) * (i % 4) * 2.0, 0.0, Math.sin(angle) * (i % 4) * 2.0); strike = world.func_175672_r(strike); world.func_72942_c(new EntityLightningBolt(world, strike.func_177958_n() + 0.5, strike.func_177956_o(), strike.func_177952_p() + 0.5, false)); }
        // Hits every creature within 24 blocks of the centre that the caster can see, for 120 + 8
        // × realm damage. This bypasses acceptedDamage, so no damage tracking or equipment hook
        // runs.
        for (EntityLivingBase entity : world.func_175647_a(EntityLivingBase.class, new AxisAlignedBB(center).func_186662_g(24.0), candidate -> SkillTargeting.isCreatureTarget(player, candidate) && player.func_70685_l(candidate))) {
            entity.func_70097_a(DamageSource.func_76365_a(player), 120.0F + data.getRealmIndex() * 8.0F);
        }
        // Broadcasts the punishment effect to players within 160 blocks of the centre, passing the
        // caster's primary path ordinal as the variant.
        CultivationNetwork.effect(world, center, 160, new EffectMessage(CultivationEffects.HEAVENLY_PUNISHMENT, center.func_177958_n() + 0.5, center.func_177956_o(), center.func_177952_p() + 0.5, 3.0F, data.getPrimaryPath().ordinal()));
    }

    private static List<EntityLivingBase> creatures(EntityPlayerMP player, double radius) {
        // All area skills in this file pick targets through SkillTargeting's visible-creature
        // filter, so visibility and creature rules live in one place.
        return SkillTargeting.visibleCreatures(player, radius);
    }

    /**
     * A block position the given distance along the normalised look direction from the caster's
     * position. It is not ray-traced, so it can lie inside solid terrain.
     */
    private static BlockPos target(EntityPlayerMP player, double distance) { Vec3d look = player.func_70040_Z().func_72432_b(); return new BlockPos(player.func_174791_d().func_178787_e(look.func_186678_a(distance))); }

    private static void addEffect(EntityLivingBase entity, Potion potion, int duration, int amplifier) { entity.func_70690_d(new PotionEffect(potion, duration, amplifier, false, true)); }
    /**
     * Skills whose cost includes immortal power give 10 mastery per successful cast, and all
     * others give 2.
     */
    private static int masteryGain(String skill) { return CultivationRules.skillCost(skill).getImmortalPower() > 0L ? 10 : 2; }

    /**
     * Resolution order: a registered skill id first, then a lowercase alias, and otherwise the
     * input unchanged. cast then reports unknown when the result is not a skill name. For example
     * "SwordRain" resolves through the alias "swordrain".
     */
    private static String canonical(String value) { String registered = CultivationRules.skillNameById(value); if (registered != null) return registered; String alias = ALIASES.get(value.toLowerCase(Locale.ROOT)); return alias == null ? value : alias; }
    private static void alias(String alias, String skill) { ALIASES.put(alias.toLowerCase(Locale.ROOT), skill); }
    /**
     * Adds names to the telegraph set. Duplicates collapse because the set is a HashSet.
     */
    private static void telegraphed(String... skills) { Collections.addAll(TELEGRAPHED_COMBAT_SKILLS, skills); }

    /**
     * Immutable record of one parked cast. It holds the dimension at cast time, the skill and mode
     * to execute, the absolute tick of impact, and the reservation, which is committed or rolled
     * back exactly once through completeCast or the cancel paths.
     */
    private static final class PendingCast {
        private final int dimension;
        private final String skill;
        private final String mode;
        private final long impactAt;
        private final SkillResourceReservation reservation;

        private PendingCast(int dimension, String skill, String mode, long impactAt,
                            SkillResourceReservation reservation) {
            this.dimension = dimension;
            this.skill = skill;
            this.mode = mode;
            this.impactAt = impactAt;
            this.reservation = reservation;
        }
    }
}
