/*
 * Runs physique-specific gameplay for a player. Each physique builds a shared physique resource
 * from conditions such as time of day, combat, healing or skill casts. It spends that resource on
 * potion effects, damage scaling, healing or cooldown cuts. Server hooks call tick,
 * outgoingDamage, incomingDamage, preventDeath, onKill, onSkillCast and onHeal, and each of these
 * returns early when CultivationConfig.PHYSIQUES.gameplayEnabled is off. State is kept in
 * CultivationData (stage, resource, physique mode and string-keyed cooldowns measured in world
 * ticks) and in keys on the player's entity NBT. Every resource increase goes through gain, and
 * every visual goes through send with one of the EVENT_ codes.
 */
package zallevio.cultivation.gameplay;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.PhysiqueRuntimeRules;

public final class PhysiqueGameplay {
    /**
     * Each code is passed unchanged as the event argument of CultivationEffects.sendPhysique
     * through send, so renumbering one changes what that method receives.
     */
    public static final int EVENT_AWAKEN = 0;
    public static final int EVENT_EVOLVE = 1;
    public static final int EVENT_RESOURCE = 2;
    public static final int EVENT_TRIGGER = 3;
    public static final int EVENT_HURT = 4;
    public static final int EVENT_KILL = 5;
    public static final int EVENT_HEAL = 6;
    public static final int EVENT_MEDITATE_PULSE = 7;
    public static final int EVENT_CAST = 8;
    public static final int EVENT_ATTACK = 9;
    public static final int EVENT_BREAKTHROUGH = 10;
    public static final int EVENT_MERIDIAN_REPAIR = 11;
    public static final int EVENT_CLEANSE = 12;
    public static final int EVENT_TELEPORT = 13;
    public static final int EVENT_DODGE = 14;
    public static final int EVENT_BOSS_MARK = 15;
    public static final int EVENT_AUTHORITY_OFFENSE = 16;
    public static final int EVENT_AUTHORITY_DEFENSE = 17;
    public static final int EVENT_AUTHORITY_REBIRTH = 18;
    public static final int EVENT_AUTHORITY_UTILITY = 19;
    public static final int EVENT_RECONSTRUCTION = 20;

    /**
     * Cooldown keys in CultivationData. POWER_UNTIL holds the tick at which a timed damage window
     * ends. POWER_LOCK holds the tick before which the stage-3 powers in tick, and the Dao
     * meditation power, cannot fire again.
     */
    private static final String POWER_UNTIL = "physique_power_until";
    private static final String POWER_LOCK = "physique_power_lock";
    /**
     * Entity-NBT keys for the Innate Dao body meditation session. tick removes them for every
     * other physique, so a player whose physique changes does not carry a stale session.
     */
    private static final String DAO_MEDITATING = "ZallevioDaoBodyMeditating";
    private static final String DAO_MEDITATION_TICKS = "ZallevioDaoBodyMeditationTicks";

    private PhysiqueGameplay() {
    }

    /**
     * Works in two phases. First it computes one ambient gain for the physique and applies it
     * through a single gain call. Then, only at stage 3 or higher with a full resource and
     * POWER_LOCK expired, it fires the full-resource power of the lunar, stellar, void or medicine
     * body.
     */
    public static void tick(EntityPlayerMP player, CultivationData data) {
        Physique physique = data.getPhysique();
        int stage = data.getPhysiqueStage();
        if (!CultivationConfig.PHYSIQUES.gameplayEnabled || physique == Physique.NONE || stage <= 0) return;
        // now is the world tick counter that every cooldown in this method is compared against.
        long now = player.field_70170_p.func_82737_E();
        // The meditation pulse is sent whenever field_70173_aa is a multiple of 100, for any
        // physique.
        if (data.isMeditating() && player.field_70173_aa % 100 == 0) {
            send(player, data, EVENT_MEDITATE_PULSE, 0.58F, null);
        }
        // floorMod keeps the time of day in 0..23999 even for a negative reading. Night is
        // 12500..23500 inclusive, and daylight needs day below 12000 plus sky visibility, so
        // 12000..12499 and 23501..23999 count as neither.
        long day = Math.floorMod(player.field_70170_p.func_72820_D(), 24000L);
        boolean sky = player.field_70170_p.func_175678_i(player.func_180425_c().func_177984_a());
        boolean night = day >= 12500L && day <= 23500L;
        boolean daylit = day < 12000L && sky;
        // Squared horizontal motion from the x and z components. The thresholds below are squared
        // too, e.g. 0.01 means 0.1 per tick and 0.06 about 0.245 per tick.
        double speedSq = player.field_70159_w * player.field_70159_w + player.field_70179_y * player.field_70179_y;
        if (physique != Physique.INNATE_DAO_BODY) {
            player.getEntityData().func_82580_o(DAO_MEDITATING);
            player.getEntityData().func_82580_o(DAO_MEDITATION_TICKS);
        }
        // gain stays 0 for physiques with no ambient source, and gain() returns immediately for
        // amounts of 0 or less.
        int gain = 0;
        switch (physique) {
            case SOLAR_BODY:
                if (daylit) gain = speedSq > 0.01D ? 16 : 10;
                break;
            case LUNAR_BODY:
                if (night && sky) gain = data.isMeditating() ? 24 : 14;
                break;
            case STELLAR_BODY:
                // The stellar body also charges at or above y=120, regardless of time of day or
                // sky visibility.
                if ((night && sky) || player.field_70163_u >= 120.0D) gain = speedSq > 0.01D ? 18 : 11;
                break;
            case THUNDER_BODY:
                if (sky && (player.field_70170_p.func_72896_J() || player.field_70170_p.func_72911_I())) gain = 18;
                break;
            case VOID_BODY:
                if (speedSq > 0.06D) gain = 16;
                break;
            case POISON_BODY:
                // The poison body removes the effect and turns it into a 110 gain at most once per
                // 600 ticks; while that cooldown runs, the effect is left in place.
                if (player.func_70644_a(MobEffects.field_76436_u) && data.getCooldown("physique_poison_absorb") <= now) {
                    player.func_184589_d(MobEffects.field_76436_u);
                    data.setCooldown("physique_poison_absorb", now + 600L);
                    gain = 110;
                    send(player, data, EVENT_RESOURCE, 0.8F, null);
                }
                break;
            case MEDICINE_HEART:
                if (data.isMeditating()) gain = 16;
                // The medicine heart gets 16 while meditating, plus 8 whenever func_110143_aJ is
                // below func_110138_aP, so at most 24 per call.
                if (player.func_110143_aJ() < player.func_110138_aP()) gain += 8;
                // The stage-1 minor heal spends 180 for 3% of func_110138_aP (at least 1.0), at
                // most once per 100 ticks. It goes through internalHeal so onHeal does not pay
                // resource back for it.
                if (stage == 1 && player.func_110143_aJ() < player.func_110138_aP() && data.getPhysiqueResource() >= 180
                    && data.getCooldown("physique_medicine_minor_heal") <= now) {
                    data.consumePhysiqueResource(180);
                    internalHeal(player, Math.max(1.0F, player.func_110138_aP() * 0.03F));
                    data.setCooldown("physique_medicine_minor_heal", now + 100L);
                    send(player, data, EVENT_HEAL, 0.72F, null);
                }
                // The stage-2 repair removes one meridian damage point when field_70173_aa is a
                // multiple of 1200. The consume is checked last, so no resource is taken when
                // there is no damage or the interval is not hit.
                if (stage == 2 && data.getMeridianDamage() > 0 && player.field_70173_aa % 1200 == 0 && data.consumePhysiqueResource(300)) {
                    data.setMeridianDamage(data.getMeridianDamage() - 1);
                    send(player, data, EVENT_MERIDIAN_REPAIR, 0.9F, null);
                }
                break;
            case INNATE_DAO_BODY:
                // The session counts as stable only while meditating with horizontal speed below
                // 0.05 per tick.
                boolean stableMeditation = data.isMeditating() && speedSq < 0.0025D;
                boolean wasMeditating = player.getEntityData().func_74767_n(DAO_MEDITATING);
                int meditationTicks = player.getEntityData().func_74762_e(DAO_MEDITATION_TICKS);
                if (stableMeditation) {
                    // The counter grows by 20 per call, so the 1200 threshold below is reached
                    // after 60 stable calls, and the 200 threshold in settleDaoMeditation after
                    // 10.
                    meditationTicks = advanceDaoMeditationTicks(meditationTicks);
                    player.getEntityData().func_74757_a(DAO_MEDITATING, true);
                    player.getEntityData().func_74768_a(DAO_MEDITATION_TICKS, meditationTicks);
                    gain = stage >= 3 ? 3 : stage == 2 ? 2 : 1;
                    // The stage-3 Dao power needs 1200 counted ticks, a full resource and an
                    // expired lock. It empties the resource, grants two effects and opens a
                    // 1200-tick POWER_UNTIL window, inside which outgoing damage is 8% higher and
                    // incoming damage 8% lower. It then locks powers for 1800 ticks scaled by
                    // config.
                    if (stage >= 3 && meditationTicks >= 1200 && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()
                        && data.getCooldown(POWER_LOCK) <= now) {
                        data.consumePhysiqueResource(data.getPhysiqueResourceMaximum());
                        player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 1200, 1, false, true));
                        player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 400, 1, false, true));
                        data.setCooldown(POWER_UNTIL, now + 1200L);
                        lock(data, now, 1800L);
                        send(player, data, EVENT_TRIGGER, 1.45F, null);
                    }
                } else {
                    // Meditation ended: pay out what the session built up, then reset it
                    if (wasMeditating) settleDaoMeditation(player, data, meditationTicks);
                    player.getEntityData().func_82580_o(DAO_MEDITATING);
                    player.getEntityData().func_82580_o(DAO_MEDITATION_TICKS);
                }
                break;
            default:
                break;
        }
        // This is the only place the ambient gain is applied. The poison absorb and the Dao power
        // earlier in this call set or spend resource before it.
        gain(player, data, gain);

        // The gain just applied can be what fills the resource, so a stage-3 power can fire in the
        // same call. These powers share POWER_LOCK with the Dao meditation power.
        if (stage < 3) return;
        int maximum = data.getPhysiqueResourceMaximum();
        if (data.getPhysiqueResource() < maximum || data.getCooldown(POWER_LOCK) > now) return;
        switch (physique) {
            case LUNAR_BODY:
                data.consumePhysiqueResource(maximum);
                player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 240, 2, false, true));
                player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 240, 0, false, true));
                lock(data, now, 1000L);
                send(player, data, EVENT_TRIGGER, 1.25F, null);
                break;
            case STELLAR_BODY:
                data.consumePhysiqueResource(maximum);
                player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 240, 2, false, true));
                player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 240, 1, false, true));
                lock(data, now, 1000L);
                send(player, data, EVENT_TRIGGER, 1.25F, null);
                break;
            case VOID_BODY:
                // The void body holds a full resource until func_110143_aJ drops below 45% of
                // func_110138_aP, then spends it on two short effects and a 900-tick lock.
                if (player.func_110143_aJ() < player.func_110138_aP() * 0.45F) {
                    data.consumePhysiqueResource(maximum);
                    player.func_70690_d(new PotionEffect(MobEffects.field_76441_p, 100, 0, false, true));
                    player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 100, 1, false, true));
                    lock(data, now, 900L);
                    send(player, data, EVENT_DODGE, 1.15F, null);
                }
                break;
            case MEDICINE_HEART:
                // The medicine heart fires below 80% of func_110138_aP, or when any of the four
                // effects removed by cleanse is present. It heals 22%, cleanses, lowers meridian
                // damage by 4 through setMeridianDamage and locks for 1200 ticks.
                if (player.func_110143_aJ() < player.func_110138_aP() * 0.80F || hasCleansableEffect(player)) {
                    data.consumePhysiqueResource(maximum);
                    internalHeal(player, player.func_110138_aP() * 0.22F);
                    cleanse(player);
                    data.setMeridianDamage(data.getMeridianDamage() - 4);
                    player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 240, 1, false, true));
                    lock(data, now, 1200L);
                    send(player, data, EVENT_CLEANSE, 1.35F, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the hit amount rescaled for the physique. Most physiques gain resource on every hit,
     * then scale by chargeBonus (up to 5–6% at a full resource), then may spend for a stage-2 or
     * stage-3 effect. The multipliers compound: a stage-3 solar body with a full resource gets
     * 1.06 and then 1.18 on the same hit, about 1.25 in total.
     */
    public static float outgoingDamage(EntityPlayerMP player, CultivationData data, EntityLivingBase target, float amount) {
        Physique physique = data.getPhysique();
        int stage = data.getPhysiqueStage();
        if (physique == Physique.NONE || stage <= 0 || amount <= 0.0F) return amount;
        if (!CultivationConfig.PHYSIQUES.gameplayEnabled) return amount;
        long now = player.field_70170_p.func_82737_E();
        // The hit visual has its own cooldown key, limiting it to once per 5 ticks.
        // target.func_184222_aU picks between the attack and boss-mark events and their scales.
        if (data.getCooldown("physique_attack_visual") <= now) {
            data.setCooldown("physique_attack_visual", now + 5L);
            send(player, data, target.func_184222_aU() ? EVENT_ATTACK : EVENT_BOSS_MARK, target.func_184222_aU() ? 0.52F : 0.92F, target);
        }
        float result = amount;
        switch (physique) {
            case SOLAR_BODY:
                gain(player, data, 34);
                result *= 1.0F + chargeBonus(data, 0.06F);
                // The boolean from consumePhysiqueResource gates the stage-2 bonus, so it applies
                // on each hit for which that call returns true.
                if (stage == 2 && data.consumePhysiqueResource(360)) {
                    result *= 1.16F;
                    send(player, data, EVENT_TRIGGER, 0.95F, target);
                }
                // At stage 3 a full resource opens a 140-tick POWER_UNTIL window, and every hit
                // inside it deals 18% more, including the hit that opened it.
                if (stage >= 3 && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()) {
                    data.consumePhysiqueResource(data.getPhysiqueResourceMaximum());
                    data.setCooldown(POWER_UNTIL, now + 140L);
                }
                if (data.getCooldown(POWER_UNTIL) > now) result *= 1.18F;
                break;
            case STELLAR_BODY:
                gain(player, data, 30);
                result *= 1.0F + chargeBonus(data, 0.06F);
                if (stage == 2 && data.consumePhysiqueResource(300)) {
                    result *= 1.12F;
                    player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 60, 1, false, true));
                    send(player, data, EVENT_TRIGGER, 0.88F, target);
                }
                break;
            case THUNDER_BODY:
                gain(player, data, 36);
                result *= 1.0F + chargeBonus(data, 0.05F);
                if (stage == 2 && data.consumePhysiqueResource(420)) {
                    result *= 1.17F;
                    target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 50, 1, false, true));
                    send(player, data, EVENT_TRIGGER, 1.0F, target);
                }
                // The thunder body follows the same pattern: a 160-tick window worth 22% more
                // damage, plus a stronger effect applied to the target.
                if (stage >= 3 && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()) {
                    data.consumePhysiqueResource(data.getPhysiqueResourceMaximum());
                    data.setCooldown(POWER_UNTIL, now + 160L);
                    target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 80, 2, false, true));
                    send(player, data, EVENT_TRIGGER, 1.4F, target);
                }
                if (data.getCooldown(POWER_UNTIL) > now) result *= 1.22F;
                break;
            case POISON_BODY:
                gain(player, data, 28);
                result *= 1.0F + chargeBonus(data, 0.05F);
                if (stage == 1 && data.consumePhysiqueResource(180)) {
                    target.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 60, 0, false, true));
                    send(player, data, EVENT_TRIGGER, 0.68F, target);
                }
                if (stage == 2 && data.consumePhysiqueResource(260)) {
                    target.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 100, 1, false, true));
                    send(player, data, EVENT_TRIGGER, 0.85F, target);
                }
                if (stage >= 3 && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()) {
                    data.consumePhysiqueResource(data.getPhysiqueResourceMaximum());
                    target.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 180, 2, false, true));
                    target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 140, 1, false, true));
                    send(player, data, EVENT_TRIGGER, 1.35F, target);
                }
                break;
            case INNATE_DAO_BODY:
                // The Dao body gains nothing from hits; it only profits from the window opened by
                // its stage-3 meditation power.
                if (data.getCooldown(POWER_UNTIL) > now) result *= 1.08F;
                break;
            case SWORD_BONE:
                gain(player, data, 46);
                result *= 1.0F + chargeBonus(data, 0.06F);
                if (stage == 2 && data.consumePhysiqueResource(300)) {
                    result *= 1.14F;
                    send(player, data, EVENT_TRIGGER, 0.85F, target);
                }
                if (stage >= 3 && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()) {
                    data.consumePhysiqueResource(data.getPhysiqueResourceMaximum());
                    data.setCooldown(POWER_UNTIL, now + 160L);
                    send(player, data, EVENT_TRIGGER, 1.35F, target);
                }
                if (data.getCooldown(POWER_UNTIL) > now) result *= 1.20F;
                break;
            case ANCIENT_BODY:
                gain(player, data, 40);
                // The bonus is resource/10000 capped at 12%, independent of the maximum; e.g. 600
                // resource gives 6%.
                result *= 1.0F + Math.min(0.12F, data.getPhysiqueResource() / 10000.0F);
                if (stage >= 3 && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()) {
                    data.consumePhysiqueResource(data.getPhysiqueResourceMaximum());
                    player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 160, 1, false, true));
                    player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 160, 1, false, true));
                    send(player, data, EVENT_TRIGGER, 1.30F, target);
                }
                break;
            case KARMA_EMBRYO: {
                // Charge builds while hitting the same target; switching targets caps it
                int targetId = target.func_145782_y();
                int previous = player.getEntityData().func_74762_e("ZallevioPhysiqueTarget");
                if (previous == targetId) {
                    gain(player, data, 42);
                } else {
                    player.getEntityData().func_74768_a("ZallevioPhysiqueTarget", targetId);
                    // The resource is cut to at most 180 before the 24 gain, so a target switch
                    // leaves at most 180 plus the scaled gain.
                    data.setPhysiqueResource(Math.min(data.getPhysiqueResource(), 180));
                    gain(player, data, 24);
                }
                // The bonus is resource/12000 capped at 10%, reached at 1200 resource; e.g. 600
                // gives 5%.
                result *= 1.0F + Math.min(0.10F, data.getPhysiqueResource() / 12000.0F);
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the incoming amount, either reduced or unchanged. The defensive chargeBonus
     * subtracts up to 5–6% at a full resource, and stage-2 spends cut further on top of that.
     */
    public static float incomingDamage(EntityPlayerMP player, CultivationData data, DamageSource source, float amount) {
        Physique physique = data.getPhysique();
        int stage = data.getPhysiqueStage();
        if (physique == Physique.NONE || stage <= 0 || amount <= 0.0F) return amount;
        if (!CultivationConfig.PHYSIQUES.gameplayEnabled) return amount;
        float result = amount;
        switch (physique) {
            case LUNAR_BODY:
                result *= 1.0F - chargeBonus(data, 0.06F);
                if (stage == 2 && data.getPhysiqueResource() >= 260 && data.consumePhysiqueResource(260)) {
                    result *= 0.84F;
                    player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 80, 0, false, true));
                    send(player, data, EVENT_HURT, 0.82F, null);
                }
                break;
            case VOID_BODY:
                // The void body gains 70 from sources where func_76352_a is true and 24 otherwise.
                // Stage 1 reduces only that kind of source. Stage 2 reduces any hit for which
                // consumePhysiqueResource(280) returns true.
                gain(player, data, source.func_76352_a() ? 70 : 24);
                if (stage == 1 && source.func_76352_a() && data.consumePhysiqueResource(160)) {
                    result *= 0.90F;
                    send(player, data, EVENT_HURT, 0.66F, null);
                } else if (stage == 2 && data.consumePhysiqueResource(280)) {
                    result *= 0.82F;
                    send(player, data, EVENT_HURT, 0.90F, null);
                }
                break;
            case THUNDER_BODY:
                // The thunder body reacts only to DamageSource.field_180137_b or sources with
                // func_82725_o. With the ZallevioTribulationStrike NBT flag it gains 240 and cuts
                // damage by 15% at stage 3+ or 8% below. Without the flag it gains 150 and cuts
                // 28% at stage 2+ or 12% below.
                if (source == DamageSource.field_180137_b || source.func_82725_o()) {
                    boolean tribulation = player.getEntityData().func_74767_n("ZallevioTribulationStrike");
                    gain(player, data, tribulation ? 240 : 150);
                    result *= tribulation ? (stage >= 3 ? 0.85F : 0.92F) : (stage >= 2 ? 0.72F : 0.88F);
                    // This visual has its own 6-tick throttle, separate from the hit visual.
                    long now = player.field_70170_p.func_82737_E();
                    if (data.getCooldown("physique_thunder_absorb_visual") <= now) {
                        data.setCooldown("physique_thunder_absorb_visual", now + 6L);
                        send(player, data, EVENT_RESOURCE, tribulation ? 1.20F : 0.82F, null);
                    }
                }
                break;
            case ANCIENT_BODY:
                gain(player, data, 30);
                if (stage >= 2) result *= 1.0F - Math.min(0.10F, data.getPhysiqueResource() / 12000.0F);
                break;
            case GOLDEN_BODY:
                // The golden body gains 7 per damage point, clamped to 18..140 (5 damage gives 35,
                // 30 gives 140). It gains nothing when the damage's entity is the player. Stage 2
                // spends 320 on hits of at least 12% of func_110138_aP for a further 28% cut.
                if (source.func_76346_g() != player) gain(player, data, Math.max(18, Math.min(140, Math.round(amount * 7.0F))));
                result *= 1.0F - chargeBonus(data, 0.05F);
                if (stage == 2 && amount >= player.func_110138_aP() * 0.12F && data.consumePhysiqueResource(320)) {
                    result *= 0.72F;
                    player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 50, 1, false, true));
                    send(player, data, EVENT_HURT, 1.0F, source.func_76346_g() instanceof EntityLivingBase ? (EntityLivingBase) source.func_76346_g() : null);
                }
                break;
            case LUCID_HEART:
                // The lucid heart halves its resource, using integer division, on any hit of at
                // least 10% of func_110138_aP; the damage itself is unchanged.
                if (amount >= player.func_110138_aP() * 0.10F) data.setPhysiqueResource(data.getPhysiqueResource() / 2);
                break;
            case INNATE_DAO_BODY:
                // This reduction applies only inside the Dao window opened by the stage-3
                // meditation power.
                if (data.getCooldown(POWER_UNTIL) > player.field_70170_p.func_82737_E()) result *= 0.92F;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns true only for a golden body at stage 3 or higher with a full resource and an expired
     * rebirth cooldown. In that case it spends the whole resource, passes 28% of func_110138_aP
     * (at least 1.0) to func_70606_j, grants two effects and blocks another rebirth for 24000
     * ticks. A false return leaves all state unchanged.
     */
    public static boolean preventDeath(EntityPlayerMP player, CultivationData data) {
        if (!CultivationConfig.PHYSIQUES.gameplayEnabled || data.getPhysique() != Physique.GOLDEN_BODY || data.getPhysiqueStage() < 3
            || data.getPhysiqueResource() < data.getPhysiqueResourceMaximum()) return false;
        long now = player.field_70170_p.func_82737_E();
        if (data.getCooldown("physique_golden_rebirth") > now) return false;
        data.consumePhysiqueResource(data.getPhysiqueResourceMaximum());
        data.setCooldown("physique_golden_rebirth", now + 24000L);
        player.func_70606_j(Math.max(1.0F, player.func_110138_aP() * 0.28F));
        player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 200, 3, false, true));
        player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 200, 2, false, true));
        send(player, data, EVENT_TRIGGER, 1.55F, null);
        return true;
    }

    /**
     * Only two physiques react to kills. The soul vessel gains from bosses, or from IMob targets
     * whose func_110138_aP is at least 20, and may turn that into health and qi. The karma embryo
     * converts its whole resource into insight on qualifying boss kills.
     */
    public static void onKill(EntityPlayerMP player, CultivationData data, EntityLivingBase target, boolean boss, long reward) {
        Physique physique = data.getPhysique();
        int stage = data.getPhysiqueStage();
        if (!CultivationConfig.PHYSIQUES.gameplayEnabled) return;
        if (physique == Physique.SOUL_VESSEL && (boss || target instanceof IMob && target.func_110138_aP() >= 20.0F)) {
            // The non-boss gain is 45% of the target's func_110138_aP, clamped to 28..100; e.g. 40
            // gives 18, raised to 28, and 300 gives 135, capped at 100. Bosses always give 320.
            gain(player, data, boss ? 320 : Math.max(28, Math.min(100, Math.round(target.func_110138_aP() * 0.45F))));
            // Stage 1 spends 180 when below 80% health or when qi is under three quarters of maxQi
            // (integer math). It then calls func_70691_i with 4% of func_110138_aP and adds a
            // thirtieth of maxQi, capped at maxQi. Stage 2 uses 65%, half qi, 260, 8% and a
            // fifteenth instead.
            if (stage == 1 && (player.func_110143_aJ() < player.func_110138_aP() * 0.80F || data.getQi() < CultivationRules.maxQi(data) * 3L / 4L)
                && data.consumePhysiqueResource(180)) {
                player.func_70691_i(player.func_110138_aP() * 0.04F);
                data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + Math.max(1L, CultivationRules.maxQi(data) / 30L)));
                send(player, data, EVENT_KILL, 0.72F, target);
            } else if (stage == 2 && (player.func_110143_aJ() < player.func_110138_aP() * 0.65F || data.getQi() < CultivationRules.maxQi(data) / 2L)
                && data.consumePhysiqueResource(260)) {
                player.func_70691_i(player.func_110138_aP() * 0.08F);
                data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + Math.max(1L, CultivationRules.maxQi(data) / 15L)));
            }
            if (stage >= 3 && boss && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()) {
                data.consumePhysiqueResource(data.getPhysiqueResourceMaximum());
                player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 240, 1, false, true));
                send(player, data, EVENT_KILL, 1.4F, target);
            }
        } else if (physique == Physique.KARMA_EMBRYO && boss && ((stage == 2 && data.getPhysiqueResource() >= 600)
            || (stage >= 3 && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()))) {
            boolean perfected = stage >= 3;
            int spent = data.getPhysiqueResource();
            data.setPhysiqueResource(0);
            // Insight is reward/8 plus the spent resource divided by 4 at stage 2 or by 2 at stage
            // 3+, clamped to 20..800 or 20..1400. E.g. reward 2400 with 800 spent at stage 2 gives
            // 300+200 = 500.
            data.addInsight(Math.max(20L, Math.min(perfected ? 1400L : 800L, reward / 8L + spent / (perfected ? 2L : 4L))));
            if (perfected) {
                player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 240, 1, false, true));
                player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 160, 0, false, true));
            }
            send(player, data, EVENT_KILL, perfected ? 1.55F : 1.35F, target);
        }
    }

    /**
     * Sends a cast or teleport visual for every cast, then branches by physique. The medicine
     * heart gains 90 on alchemy-path skills, the talisman and lucid hearts run sequenceSkill, and
     * five elements advances an element cycle stored as the physique mode.
     */
    public static void onSkillCast(EntityPlayerMP player, CultivationData data, String skill, long now) {
        Physique physique = data.getPhysique();
        int stage = data.getPhysiqueStage();
        if (!CultivationConfig.PHYSIQUES.gameplayEnabled || physique == Physique.NONE || stage <= 0) {
            return;
        }
        // Three specific skill names count as movement casts and use EVENT_TELEPORT; every other
        // skill uses EVENT_CAST.
        int castEvent = "縮地".equals(skill) || "劍光化虹".equals(skill) || "凌空".equals(skill)
            ? EVENT_TELEPORT : EVENT_CAST;
        send(player, data, castEvent, castEvent == EVENT_TELEPORT ? 0.92F : 0.64F, null);
        CultivationPath path = CultivationRules.pathForSkill(skill);
        if (physique == Physique.MEDICINE_HEART && path == CultivationPath.ALCHEMY) gain(player, data, 90);
        if (physique == Physique.TALISMAN_HEART) sequenceSkill(player, data, skill, now, 110, true);
        else if (physique == Physique.LUCID_HEART) sequenceSkill(player, data, skill, now, 75, false);
        else if (physique == Physique.FIVE_ELEMENTS) {
            // Casting the next element of the cycle, or a different technique in quick succession, advances the cycle
            int element = elementFor(data.getActiveLaw(), path);
            // The cycle runs 0..4 and wraps, so mode 4 expects 0 next.
            int expected = (data.getPhysiqueMode() + 1) % 5;
            // Skills are remembered by hashCode in entity NBT, with null mapped to 0, so two names
            // with equal hashes count as the same technique.
            int skillHash = skill == null ? 0 : skill.hashCode();
            int previousHash = player.getEntityData().func_74762_e("ZallevioFiveElementSkill");
            long previousTime = player.getEntityData().func_74763_f("ZallevioFiveElementTime");
            // A different technique within 160 ticks of the last cast advances the cycle even when
            // its element is off-cycle, and the element is then forced to the expected one.
            boolean distinctTechnique = skillHash != previousHash && now - previousTime <= 160L;
            boolean advances = element == expected || distinctTechnique;
            if (advances) element = expected;
            player.getEntityData().func_74768_a("ZallevioFiveElementSkill", skillHash);
            player.getEntityData().func_74772_a("ZallevioFiveElementTime", now);
            // The gain is 170 when advancing and 55 otherwise. The mode is written either way, so
            // an off-cycle cast moves the cycle to that skill's element.
            gain(player, data, advances ? 170 : 55);
            data.setPhysiqueMode(element);
            if (advances) {
                player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 60, stage >= 2 ? 1 : 0, false, true));
                if (stage >= 2) player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 60, 0, false, true));
                send(player, data, EVENT_TRIGGER, stage >= 2 ? 0.86F : 0.66F, null);
            }
            if (stage >= 3 && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()) {
                data.consumePhysiqueResource(data.getPhysiqueResourceMaximum());
                player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 180, 1, false, true));
                player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 180, 1, false, true));
                player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 180, 0, false, true));
                send(player, data, EVENT_TRIGGER, 1.35F, null);
            }
        }
    }

    /**
     * The medicine heart gains 18 per healed point, clamped to 12..120 (a 2.5 heal gives 45), at
     * most once per 8 ticks. Heals wrapped by internalHeal are skipped through the NBT flag. The
     * visual scale is 0.55 plus amount/30, capped at 1.1.
     */
    public static void onHeal(EntityPlayerMP player, CultivationData data, float amount) {
        if (!CultivationConfig.PHYSIQUES.gameplayEnabled || data.getPhysique() != Physique.MEDICINE_HEART || data.getPhysiqueStage() <= 0
            || amount <= 0.0F) return;
        if (player.getEntityData().func_74767_n("ZallevioPhysiqueInternalHeal")) return;
        long now = player.field_70170_p.func_82737_E();
        if (data.getCooldown("physique_medicine_heal_gain") > now) return;
        data.setCooldown("physique_medicine_heal_gain", now + 8L);
        gain(player, data, Math.max(12, Math.min(120, Math.round(amount * 18.0F))));
        send(player, data, EVENT_HEAL, Math.min(1.1F, 0.55F + amount / 30.0F), null);
    }

    /**
     * Returns 1.0 for null data, any other physique or stage 0. Otherwise it defers to
     * PhysiqueRuntimeRules with the current and maximum resource.
     */
    public static double meditationMultiplier(CultivationData data) {
        if (data == null || data.getPhysique() != Physique.INNATE_DAO_BODY || data.getPhysiqueStage() <= 0) return 1.0D;
        return PhysiqueRuntimeRules.meditationChargeMultiplier(data.getPhysique(), data.getPhysiqueStage(),
                data.getPhysiqueResource(), data.getPhysiqueResourceMaximum());
    }

    /**
     * Runs once when a Dao session ends, and pays out only with at least 200 counted ticks and 200
     * resource. It spends up to 250 at stage 1 or 450 at stage 2+, bounded by the resource held,
     * for an effect lasting 200+100×stage ticks. From stage 2, a session of 400+ counted ticks
     * adds a second effect lasting 120+40×stage ticks. E.g. stage 2 with 300 resource spends 300
     * for a 400-tick effect.
     */
    private static void settleDaoMeditation(EntityPlayerMP player, CultivationData data, int meditationTicks) {
        int stage = data.getPhysiqueStage();
        if (meditationTicks < 200 || data.getPhysiqueResource() < 200) return;
        int cost = Math.min(data.getPhysiqueResource(), stage >= 2 ? 450 : 250);
        if (!data.consumePhysiqueResource(cost)) return;
        player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 200 + stage * 100, stage >= 3 ? 1 : 0, false, true));
        if (stage >= 2 && meditationTicks >= 400) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 120 + stage * 40, stage >= 3 ? 1 : 0, false, true));
        }
        send(player, data, EVENT_MEDITATE_PULSE, stage >= 3 ? 1.1F : stage == 2 ? 0.88F : 0.68F, null);
    }

    // Adds 20 ticks, saturating at Integer.MAX_VALUE
    static int advanceDaoMeditationTicks(int current) {
        // Negative stored values restart from 0, so the result is at least 20.
        return current >= Integer.MAX_VALUE - 20 ? Integer.MAX_VALUE : Math.max(0, current) + 20;
    }

    /**
     * Tracks a combo of casts in entity NBT. A different skill within 120 ticks adds one.
     * Repeating the last skill resets the combo to 0 and halves the resource. A different skill
     * after the gap restarts the combo at 1. The rewards below are checked in order: stage 1 at 2
     * linked casts, stage 2+ at 3, and stage 3 on a full resource.
     */
    private static void sequenceSkill(EntityPlayerMP player, CultivationData data, String skill, long now, int gain, boolean talisman) {
        long lastTime = player.getEntityData().func_74763_f("ZallevioPhysiqueSkillTime");
        int hash = skill == null ? 0 : skill.hashCode();
        int lastHash = player.getEntityData().func_74762_e("ZallevioPhysiqueSkillHash");
        int sequence = player.getEntityData().func_74762_e("ZallevioPhysiqueSequence");
        if (now - lastTime <= 120L && hash != lastHash) sequence++;
        else { sequence = hash == lastHash ? 0 : 1; if (hash == lastHash) data.setPhysiqueResource(data.getPhysiqueResource() / 2); }
        player.getEntityData().func_74772_a("ZallevioPhysiqueSkillTime", now);
        player.getEntityData().func_74768_a("ZallevioPhysiqueSkillHash", hash);
        player.getEntityData().func_74768_a("ZallevioPhysiqueSequence", sequence);
        gain(player, data, gain);
        // The stage-1 reward resets the combo after paying, so it can fire on every second linked
        // cast.
        if (data.getPhysiqueStage() == 1 && sequence >= 2) {
            int cost = talisman ? 180 : 140;
            if (data.consumePhysiqueResource(cost)) {
                long readyAt = data.getCooldown(skill);
                long remaining = Math.max(0L, readyAt - now);
                // E.g. 200 ticks remaining become round(200×0.92)=184 for talisman or 180 for
                // lucid; a cooldown already past is set to now.
                data.setCooldown(skill, now + Math.round(remaining * (talisman ? 0.92D : 0.90D)));
                if (!talisman) {
                    data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + Math.max(1L, CultivationRules.maxQi(data) / 50L)));
                }
                send(player, data, EVENT_TRIGGER, 0.68F, null);
                player.getEntityData().func_74768_a("ZallevioPhysiqueSequence", 0);
                sequence = 0;
            }
        }
        // At stage 2+, three linked casts give the talisman heart an effect and the lucid heart a
        // thirtieth of maxQi, capped at maxQi. Then the stored combo restarts.
        if (data.getPhysiqueStage() >= 2 && sequence >= 3) {
            if (talisman) player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 100, 0, false, true));
            else data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + Math.max(1L, CultivationRules.maxQi(data) / 30L)));
            send(player, data, EVENT_TRIGGER, 0.9F, null);
            player.getEntityData().func_74768_a("ZallevioPhysiqueSequence", 0);
        }
        // A full resource at stage 3 is spent to cut the remaining cooldown of the same skill to
        // 78% for talisman or 72% for lucid.
        if (data.getPhysiqueStage() >= 3 && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()) {
            data.consumePhysiqueResource(data.getPhysiqueResourceMaximum());
            long readyAt = data.getCooldown(skill);
            long remaining = Math.max(0L, readyAt - now);
            data.setCooldown(skill, now + Math.round(remaining * (talisman ? 0.78D : 0.72D)));
            send(player, data, EVENT_TRIGGER, 1.3F, null);
        }
    }

    /**
     * Maps the active law to an element index 0..4. A null law is treated as LawType.NONE, and
     * unlisted laws fall back to the path's ordinal mod 5, or 0 when there is no path.
     */
    private static int elementFor(LawType law, CultivationPath path) {
        switch (law == null ? LawType.NONE : law) {
            case FIRE: case LIGHTNING: return 2;
            case EARTH: case STRENGTH: case GUARDIAN: return 3;
            case METAL: case SLAUGHTER: return 0;
            case LIFE: case POISON: case CREATION: return 1;
            case DREAM: case DEATH: case REINCARNATION: return 4;
            default: return path == null ? 0 : path.ordinal() % 5;
        }
    }

    /**
     * Scales the amount by law synergy and the config multiplier, rounding and flooring at 1, so
     * any positive input adds at least 1. The full notice fires only when this call actually added
     * resource and left it at or above the maximum, at most once per 100 ticks.
     */
    private static void gain(EntityPlayerMP player, CultivationData data, int amount) {
        if (amount <= 0) return;
        amount = (int) Math.max(1L, Math.round(amount
                * PhysiqueRuntimeRules.lawSynergy(data.getPhysique(), data.getActiveLaw())
                * CultivationConfig.PHYSIQUES.resourceGainMultiplier));
        int gained = data.addPhysiqueResource(amount);
        if (gained > 0 && data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum()) {
            long now = player.field_70170_p.func_82737_E();
            if (data.getCooldown("physique_full_notice") <= now) {
                data.setCooldown("physique_full_notice", now + 100L);
                send(player, data, EVENT_RESOURCE, 0.85F, null);
            }
        }
    }

    /**
     * Linear in the fill ratio: maximum × resource / limit, capped at maximum; e.g. 0.06 with 500
     * of 1000 gives 0.03. A non-positive limit or maximum returns 0, which also avoids dividing by
     * zero.
     */
    private static float chargeBonus(CultivationData data, float maximum) {
        int limit = data.getPhysiqueResourceMaximum();
        if (limit <= 0 || maximum <= 0.0F) return 0.0F;
        return Math.min(maximum, maximum * data.getPhysiqueResource() / limit);
    }

    /**
     * Scales the lock by powerCooldownMultiplier, with a minimum of 1 tick; e.g. 1000 ticks at 0.5
     * lock for 500.
     */
    private static void lock(CultivationData data, long now, long duration) {
        data.setCooldown(POWER_LOCK, now + Math.max(1L, Math.round(duration * CultivationConfig.PHYSIQUES.powerCooldownMultiplier)));
    }

    // Flags the heal so onHeal does not count it as resource gain
    private static void internalHeal(EntityPlayerMP player, float amount) {
        // The finally clears the flag even if the heal throws, so later outside heals still count
        // in onHeal.
        player.getEntityData().func_74757_a("ZallevioPhysiqueInternalHeal", true);
        try {
            player.func_70691_i(amount);
        } finally {
            player.getEntityData().func_74757_a("ZallevioPhysiqueInternalHeal", false);
        }
    }

    /**
     * Checks the same four effects that cleanse removes; keep both lists matching so the medicine
     * heart's trigger condition and its result agree.
     */
    private static boolean hasCleansableEffect(EntityPlayerMP player) {
        return player.func_70644_a(MobEffects.field_76436_u) || player.func_70644_a(MobEffects.field_82731_v)
            || player.func_70644_a(MobEffects.field_76421_d) || player.func_70644_a(MobEffects.field_76437_t);
    }

    private static void cleanse(EntityPlayerMP player) {
        player.func_184589_d(MobEffects.field_76436_u);
        player.func_184589_d(MobEffects.field_82731_v);
        player.func_184589_d(MobEffects.field_76421_d);
        player.func_184589_d(MobEffects.field_76437_t);
    }

    /**
     * The only path to visuals: it forwards the player's current physique with the event code, the
     * scale and an optional target, which is null for untargeted events.
     */
    private static void send(EntityPlayerMP player, CultivationData data, int event, float scale, EntityLivingBase target) {
        CultivationEffects.sendPhysique(player, data.getPhysique(), event, scale, target);
    }
}
