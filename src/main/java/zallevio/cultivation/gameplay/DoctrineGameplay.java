/*
 * Adjusts a player's combat on the server from three layered sources: the active law, a
 * harmonising pair of active and secondary laws, and the active manual's effect once that manual
 * reaches stage 2. outgoingDamage runs law, manual and harmony steps in that order, and each step
 * multiplies the previous result, so bonuses compound. incomingDamage, onSkillCast, onKill,
 * preventDeath and tick are the other entry points. All of them share state in the player's entity
 * NBT under PREFIX-namespaced keys: cooldown deadlines via ready, one-shot flags armed in one hook
 * and spent in another via consume, cyclic counters via increment, and stacks. Side damage goes
 * through procDamage, which raises a flag so that outgoingDamage passes those hits through
 * untouched instead of re-applying every bonus.
 */
package zallevio.cultivation.gameplay;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;

import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualAbility;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualEffect;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.util.CultivationMessages;
import zallevio.cultivation.visual.LawVisualPayload;

/**
 * Static hooks only; every piece of per-player memory lives in NBT rather than in fields, so the
 * results depend solely on the player's stored keys and the CultivationData passed in.
 */
public final class DoctrineGameplay {
    /**
     * Namespace for every NBT key this class writes; the three ZallevioPathAttack keys read in
     * outgoingDamage sit outside it.
     */
    private static final String PREFIX = "ZallevioDoctrine.";

    private DoctrineGameplay() {
    }

    /**
     * Returns the damage to deal to target. A proc hit returns the amount as is. Otherwise the
     * law, manual and harmony steps each take the previous result, so with FIRE on a target
     * already burning at potency 1, 10 becomes 11.2 before the manual and harmony steps see it.
     */
    public static float outgoingDamage(
            EntityPlayerMP player, CultivationData data, EntityLivingBase target, float amount) {
        if (isProcDamage(player)) {
            return amount;
        }
        // now is the clock that every stored cooldown deadline and ready call in this hit is
        // compared against.
        long now = player.field_70170_p.func_82737_E();
        // Both flags are computed once here and passed to the manual step; manual effects key off
        // them to tell skill hits apart from full basic attacks.
        boolean skillDamage = SkillDamageTracker.isTracking(player, target);
        boolean fullBasicAttack = ManualTriggerRules.isFullBasicAttack(
                player.getEntityData().func_74763_f("ZallevioPathAttackIntent"), now,
                player.getEntityData().func_74762_e("ZallevioPathAttackTarget"),
                target.func_145782_y(),
                player.getEntityData().func_74760_g("ZallevioPathAttackStrength"),
                skillDamage);
        float result = applyLawOutgoing(player, data, target, amount, now);
        result = applyManualOutgoing(player, data, target, result, now, fullBasicAttack, skillDamage);
        return applyHarmonyOutgoing(player, data, target, result, now);
    }

    /**
     * True only while procDamage is inside its try block, which lets outgoingDamage recognise its
     * own side damage; a null player reads as false.
     */
    public static boolean isProcDamage(EntityPlayerMP player) {
        return player != null && player.getEntityData().func_74767_n(PREFIX + "proc");
    }

    /**
     * Acts only when the two laws relate as HARMONY, and at most one pair branch runs per hit.
     * Potency is the mean of both laws' scales, so 0.8 and 1.0 give 0.9. Every visual here also
     * passes through emitLawVisual's own 16-tick throttle.
     */
    private static float applyHarmonyOutgoing(
            EntityPlayerMP player, CultivationData data, EntityLivingBase target, float amount, long now) {
        LawType first = data.getActiveLaw();
        LawType second = data.getSecondaryLaw();
        if (LawRules.relation(first, second) != LawRules.Relation.HARMONY) {
            return amount;
        }
        double potency = (LawRules.mechanismScale(data, first)
                + LawRules.mechanismScale(data, second)) * 0.5D;
        if (LawRules.isPair(first, second, LawType.METAL, LawType.LIGHTNING)) {
            boolean triggered = false;
            EntityLivingBase visualTarget = target;
            // The chain has its own 90-tick cooldown and deals at least 1, e.g. amount 20 at
            // potency 0.9 gives 20 * 0.16 * 0.9 = 2.88 to the nearest other enemy.
            if (ready(player, "harmony.metalLightning", now, 90L)) {
                EntityLivingBase chained = chain(player, target,
                        Math.max(1F, amount * 0.16F * (float) potency));
                triggered = chained != null;
                if (chained != null) {
                    visualTarget = chained;
                }
            }
            // The visual fires if either the chain landed or the func_70658_aO check passes, but
            // the 1.04 multiplier below depends only on that check, not on the chain.
            triggered |= target.func_70658_aO() > 0;
            if (triggered) {
                emitHarmonyVisual(player, data, visualTarget, now, LawVisualPayload.DAMAGE, 16L);
            }
            return target.func_70658_aO() > 0
                    ? amount * scaledMultiplier(1.04F, potency)
                    : amount;
        }
        if (LawRules.isPair(first, second, LawType.SPACE, LawType.DREAM)) {
            // The effect is throttled to one per 100 ticks, yet the visual and the 1.03 multiplier
            // apply on every hit.
            if (ready(player, "harmony.spaceDream", now, 100L)) {
                target.func_70690_d(new PotionEffect(
                        MobEffects.field_76431_k, scaledDuration(70, potency), 0, false, true));
            }
            emitHarmonyVisual(player, data, target, now, LawVisualPayload.CONTROL, 16L);
            return amount * scaledMultiplier(1.03F, potency);
        }
        if (LawRules.isPair(first, second, LawType.SLAUGHTER, LawType.DEATH)) {
            // Compares func_110143_aJ to 35% of func_110138_aP on the target, e.g. at most 7 when
            // the latter is 20.
            if (target.func_110143_aJ() <= target.func_110138_aP() * 0.35F) {
                emitHarmonyVisual(player, data, target, now, LawVisualPayload.DAMAGE, 16L);
                return amount * scaledMultiplier(1.10F, potency);
            }
            return amount;
        }
        if (LawRules.isPair(first, second, LawType.STRENGTH, LawType.EARTH)) {
            // Because of the short-circuit, the 30-tick cooldown is spent only when field_70122_E
            // is true; the multiplier and visual follow the same flag.
            if (player.field_70122_E && ready(player, "harmony.strengthEarth", now, 30L)) {
                target.func_70653_a(player, 1.1F * (float) potency,
                        player.field_70165_t - target.field_70165_t, player.field_70161_v - target.field_70161_v);
            }
            if (player.field_70122_E) {
                emitHarmonyVisual(player, data, target, now, LawVisualPayload.CONTROL, 16L);
            }
            return player.field_70122_E ? amount * scaledMultiplier(1.06F, potency) : amount;
        }
        if (LawRules.isPair(first, second, LawType.BLOOD, LawType.LIFE)) {
            // ready comes last so the 45-tick cooldown is spent only when func_110143_aJ is below
            // func_110138_aP.
            if (player.func_110143_aJ() < player.func_110138_aP()
                    && ready(player, "harmony.bloodLife", now, 45L)) {
                // The heal is min(2% share of max, 2.5% of the hit), floored at 0.5, times
                // potency: max 20 and a hit of 40 give min(0.36, 1.0) = 0.36, raised to 0.5.
                player.func_70691_i((float) potency * Math.max(
                        0.5F, Math.min(player.func_110138_aP() * 0.018F, amount * 0.025F)));
                emitHarmonyVisual(player, data, target, now, LawVisualPayload.RESTORE, 16L);
            }
            return amount;
        }
        if (LawRules.isPair(first, second, LawType.GUARDIAN, LawType.ORDER)) {
            if (ready(player, "harmony.guardianOrder", now, 70L)) {
                target.func_70690_d(new PotionEffect(MobEffects.field_76437_t,
                        scaledDuration(80, potency), 0, false, true));
            }
            emitHarmonyVisual(player, data, target, now, LawVisualPayload.CONTROL, 16L);
            return amount * scaledMultiplier(1.03F, potency);
        }
        if (LawRules.isPair(first, second, LawType.POISON, LawType.FIRE)) {
            // Needs the target to already carry the effect this pair reacts to; the fire length is
            // round(5 * potency), at least 1.
            if (target.func_70644_a(MobEffects.field_76436_u)) {
                target.func_70015_d(Math.max(1, (int) Math.round(5.0D * potency)));
                emitHarmonyVisual(player, data, target, now, LawVisualPayload.DAMAGE, 16L);
                return amount * scaledMultiplier(1.08F, potency);
            }
            return amount;
        }
        if (LawRules.isPair(first, second, LawType.CREATION, LawType.REINCARNATION)) {
            if (ready(player, "harmony.creationRebirth", now, 80L)) {
                // Restores 1.2% of the current resource maximum at full potency, at most once per
                // 80 ticks.
                restoreResource(data, 0.012D * potency);
                emitHarmonyVisual(player, data, target, now, LawVisualPayload.RESTORE, 16L);
            }
            return amount;
        }
        if (LawRules.isPair(first, second, LawType.SEAL, LawType.KARMA)) {
            // The counter runs 1, 2, 0 across hits on any targets, so every third hit takes the
            // branch; on the other hits control falls through to the final return with the amount
            // unchanged.
            int judgment = increment(player, "harmony.sealKarma", 3);
            if (judgment == 0) {
                target.func_70690_d(new PotionEffect(MobEffects.field_76421_d,
                        scaledDuration(100, potency), 2, false, true));
                emitHarmonyVisual(player, data, target, now, LawVisualPayload.CONTROL, 16L);
                return amount * scaledMultiplier(1.07F, potency);
            }
        }
        return amount;
    }

    /**
     * Uses only the active law's scale. Cases that break return the amount through the final line,
     * so FIRE, KARMA and DEATH change amount in place before breaking.
     */
    private static float applyLawOutgoing(
            EntityPlayerMP player, CultivationData data, EntityLivingBase target, float amount, long now) {
        double potency = LawRules.mechanismScale(data, data.getActiveLaw());
        switch (data.getActiveLaw()) {
            case METAL:
                // Bonus and effect apply only while the target's func_70658_aO is positive.
                if (target.func_70658_aO() > 0) {
                    target.func_70690_d(new PotionEffect(
                            MobEffects.field_76437_t, scaledDuration(50, potency), 0, false, true));
                    emitLawVisual(player, data, 1, target, now, 14L, LawVisualPayload.DAMAGE, false);
                    return amount * scaledMultiplier(1.08F, potency);
                }
                break;
            case LIGHTNING:
                if (ready(player, "law.lightning", now, 80L)) {
                    // Chains 22% of the hit (minimum 1) to the nearest other enemy, at most once
                    // per 80 ticks; the main hit's amount is left unchanged.
                    EntityLivingBase chained = chain(player, target,
                            Math.max(1F, amount * 0.22F * (float) potency));
                    if (chained != null) {
                        emitLawVisual(player, data, lawVisualStage(data), chained,
                                now, 14L, LawVisualPayload.DAMAGE, false);
                    }
                }
                break;
            case SLAUGHTER:
                // The threshold is 20% of the target's func_110138_aP; below it the hit gains up
                // to 22%.
                if (target.func_110143_aJ() <= target.func_110138_aP() * 0.20F) {
                    emitLawVisual(player, data, 1, target, now, 14L, LawVisualPayload.DAMAGE, false);
                    return amount * scaledMultiplier(1.22F, potency);
                }
                break;
            case STRENGTH:
                if (ready(player, "law.strength", now, 24L)) {
                    target.func_70653_a(player, 0.85F * (float) potency,
                            player.field_70165_t - target.field_70165_t, player.field_70161_v - target.field_70161_v);
                    emitLawVisual(player, data, 1, target, now, 14L, LawVisualPayload.CONTROL, false);
                }
                break;
            case BLOOD:
                if (player.func_110143_aJ() < player.func_110138_aP()
                        && ready(player, "law.blood", now, 30L)) {
                    // The heal is max(0.5, 5% of the hit), capped at 3.5% of the player's
                    // func_110138_aP, then times potency: hit 8 with max 20 gives max(0.5, 0.4) =
                    // 0.5, under the cap of 0.7.
                    player.func_70691_i((float) potency * Math.min(
                            player.func_110138_aP() * 0.035F,
                            Math.max(0.5F, amount * 0.05F)));
                    emitLawVisual(player, data, 1, target, now, 14L, LawVisualPayload.RESTORE, false);
                }
                break;
            case POISON:
                // Reapplied on every hit. A fresh application gets amplifier 0 for scaled 100
                // ticks. An existing one gains one amplifier level, capped at the law rank, and
                // scaled 60 ticks, capped at scaled 300: 150 ticks at amplifier 0 with rank 2
                // becomes amplifier 1 for 210.
                PotionEffect poison = target.func_70660_b(MobEffects.field_76436_u);
                int amplifier = poison == null ? 0 : Math.min(data.getLawRank(LawType.POISON),
                        poison.func_76458_c() + 1);
                int duration = poison == null ? scaledDuration(100, potency)
                        : Math.min(scaledDuration(300, potency),
                        poison.func_76459_b() + scaledDuration(60, potency));
                target.func_70690_d(new PotionEffect(
                        MobEffects.field_76436_u, duration, amplifier, false, true));
                emitLawVisual(player, data, 1, target, now, 14L, LawVisualPayload.CONTROL, false);
                break;
            case FIRE:
                // The burning check runs before setting fire, so the first hit on an unlit target
                // gets no bonus and later hits do.
                if (target.func_70027_ad()) {
                    amount *= scaledMultiplier(1.12F, potency);
                }
                target.func_70015_d(Math.max(1, (int) Math.round(4.0D * potency)));
                emitLawVisual(player, data, 1, target, now, 14L, LawVisualPayload.DAMAGE, false);
                break;
            case SEAL:
                if (ready(player, "law.seal", now, 60L)) {
                    target.func_70690_d(new PotionEffect(MobEffects.field_76421_d,
                            scaledDuration(80, potency), 1, false, true));
                    target.func_70690_d(new PotionEffect(MobEffects.field_76437_t,
                            scaledDuration(80, potency), 0, false, true));
                    emitLawVisual(player, data, 1, target, now, 14L, LawVisualPayload.CONTROL, false);
                }
                break;
            case KARMA:
                // Stacks grow on repeated hits to the same entity id and restart at 1 on a new
                // target, capped at 5. The bonus is linear, not scaledMultiplier: 5 stacks at
                // potency 1 gives 1.125.
                int targetId = player.getEntityData().func_74762_e(PREFIX + "karmaTarget");
                int stacks = targetId == target.func_145782_y()
                        ? player.getEntityData().func_74762_e(PREFIX + "karmaStacks") + 1 : 1;
                stacks = Math.min(5, stacks);
                player.getEntityData().func_74768_a(PREFIX + "karmaTarget", target.func_145782_y());
                player.getEntityData().func_74768_a(PREFIX + "karmaStacks", stacks);
                amount *= 1F + stacks * 0.025F * (float) potency;
                emitLawVisual(player, data, 1, target, now, 14L, LawVisualPayload.CONTROL, false);
                break;
            case DEATH:
                // Each empowered hit spends one soul; onKill refills them up to its potency-based
                // cap.
                int souls = player.getEntityData().func_74762_e(PREFIX + "deathSouls");
                if (souls > 0) {
                    player.getEntityData().func_74768_a(PREFIX + "deathSouls", souls - 1);
                    amount *= scaledMultiplier(1.15F, potency);
                    emitLawVisual(player, data, 1, target, now, 14L, LawVisualPayload.DAMAGE, false);
                }
                break;
            case DREAM:
                if (ready(player, "law.dream", now, 70L)) {
                    target.func_70690_d(new PotionEffect(MobEffects.field_76421_d,
                            scaledDuration(100, potency), 1, false, true));
                    target.func_70690_d(new PotionEffect(MobEffects.field_76431_k,
                            scaledDuration(80, potency), 0, false, true));
                    emitLawVisual(player, data, 1, target, now, 14L, LawVisualPayload.CONTROL, false);
                }
                break;
            default:
                break;
        }
        return amount;
    }

    /**
     * Each case computes a full-strength change to amount, and the last line keeps only potency's
     * share of it. Side effects such as effect durations and heals scale separately. A null
     * effect, meaning no manual at stage 2, leaves the damage as is.
     */
    private static float applyManualOutgoing(
            EntityPlayerMP player, CultivationData data, EntityLivingBase target,
            float amount, long now, boolean fullBasicAttack, boolean skillDamage) {
        ManualEffect effect = activeEffect(data);
        if (effect == null) {
            return amount;
        }
        float potency = manualCorePotency(data);
        float original = amount;
        switch (effect) {
            case METAL_EDGE:
                // The whiteEdge flag is armed by onSkillCast; thanks to the short-circuit, it is
                // spent only on a full basic attack.
                if (fullBasicAttack && consume(player, "manual.whiteEdge")) {
                    target.func_70690_d(new PotionEffect(
                            MobEffects.field_76437_t, scaledDuration(100, potency), 1, false, true));
                    amount *= 1.18F;
                    notifyTriggered(player, data);
                }
                break;
            case THUNDER_STEP:
                if (fullBasicAttack && consume(player, "manual.thunderShadow")) {
                    target.func_70690_d(new PotionEffect(
                            MobEffects.field_76421_d, scaledDuration(50, potency), 3, false, true));
                    amount *= 1.12F;
                    notifyTriggered(player, data);
                }
                break;
            case EARTH_STANCE:
                // The earthCounter flag is armed by incomingDamage after a heavy grounded hit.
                if (fullBasicAttack && consume(player, "manual.earthCounter")) {
                    target.func_70653_a(player, 1.2F * potency,
                            player.field_70165_t - target.field_70165_t, player.field_70161_v - target.field_70161_v);
                    amount *= 1.16F;
                    notifyTriggered(player, data);
                }
                break;
            case BLOOD_FORGE:
                // Needs no flag: any qualifying hit while func_110143_aJ is under 45% of
                // func_110138_aP gains the bonus. The heal is based on the already raised amount,
                // so 20 becomes 22.8 and heals max(0.5, 0.798) times potency.
                if ((fullBasicAttack || skillDamage)
                        && player.func_110143_aJ() < player.func_110138_aP() * 0.45F) {
                    amount *= 1.14F;
                    player.func_70691_i(potency * Math.max(0.5F, amount * 0.035F));
                    notifyTriggered(player, data);
                }
                break;
            case GIANT_STRENGTH:
                if (fullBasicAttack) {
                    // Only full basic attacks advance the counter, so every third such attack
                    // lands the big knockback; the other two report progress.
                    int mountain = increment(player, "manual.mountain", 3);
                    if (mountain == 0) {
                        target.func_70653_a(player, 1.65F * potency,
                                player.field_70165_t - target.field_70165_t, player.field_70161_v - target.field_70161_v);
                        amount *= 1.25F;
                        notifyTriggered(player, data);
                    } else {
                        notifyProgress(player, data, mountain, 3);
                    }
                }
                break;
            case POISON_RETURN:
                // poisonPower is armed by tick while the poison-return manual is active.
                if (skillDamage && consume(player, "manual.poisonPower")) {
                    target.func_70690_d(new PotionEffect(
                            MobEffects.field_76436_u, scaledDuration(180, potency), 2, false, true));
                    amount *= 1.12F;
                    notifyTriggered(player, data);
                }
                break;
            case NINE_TURN_CREATION:
                // nineTurnPower is armed by onSkillCast on every ninth accepted skill cast.
                if (skillDamage && consume(player, "manual.nineTurnPower")) {
                    amount *= 1.20F;
                    notifyTriggered(player, data);
                }
                break;
            case SOLAR_PILL_FIRE:
                if (skillDamage && target.func_70027_ad()
                        && ready(player, "manual.solar", now, 80L)) {
                    burst(player, target, potency * Math.max(3F, amount * 0.18F), 3.5D);
                    notifyTriggered(player, data);
                }
                break;
            case KARMA_SCRIPTURE:
                if (skillDamage) {
                    // On the same target the counter goes 2, then 0, which triggers. A new target
                    // forces the stored counter to 1 and reports 1, so the bonus needs three
                    // consecutive skill hits on one entity.
                    int verdictTarget = player.getEntityData().func_74762_e(PREFIX + "manual.verdictTarget");
                    int verdict = verdictTarget == target.func_145782_y()
                            ? increment(player, "manual.verdict", 3) : 1;
                    if (verdictTarget != target.func_145782_y()) {
                        player.getEntityData().func_74768_a(PREFIX + "manual.verdict", 1);
                    }
                    player.getEntityData().func_74768_a(
                            PREFIX + "manual.verdictTarget", target.func_145782_y());
                    if (verdict == 0) {
                        amount *= 1.28F;
                        notifyTriggered(player, data);
                    } else {
                        notifyProgress(player, data, verdict, 3);
                    }
                }
                break;
            case NETHER_PASSAGE:
                if (skillDamage) {
                    // Remnants come from onKill, are capped at 6 there, and are spent one per
                    // empowered skill hit.
                    int remnants = player.getEntityData().func_74762_e(PREFIX + "manual.remnants");
                    if (remnants > 0) {
                        player.getEntityData().func_74768_a(PREFIX + "manual.remnants", remnants - 1);
                        amount *= 1.16F;
                        notifyTriggered(player, data);
                    }
                }
                break;
            case HEART_MIRROR:
                if (skillDamage) {
                    // The whole stored value from incomingDamage is spent at once and added, not
                    // multiplied: 240 stored adds min(80, 84) = 80, which is then blended by
                    // potency like the other cases.
                    float mirror = player.getEntityData().func_74760_g(PREFIX + "manual.mirror");
                    if (mirror > 0F) {
                        player.getEntityData().func_74776_a(PREFIX + "manual.mirror", 0F);
                        amount += Math.min(80F, mirror * 0.35F);
                        notifyTriggered(player, data);
                    }
                }
                break;
            default:
                break;
        }
        // Blends toward the full-strength result: original 10, a full result of 11.8 and potency
        // 0.5 give 10.9; at potency 0 the manual changes nothing.
        return original + (amount - original) * potency;
    }

    /**
     * Law defence runs first, then at most one manual branch. The manual branches see the damage
     * after the law step, so HEAVENLY_GATE's check and HEART_MIRROR's store both use the reduced
     * value.
     */
    public static float incomingDamage(
            EntityPlayerMP player, CultivationData data, DamageSource source, float amount) {
        long now = player.field_70170_p.func_82737_E();
        EntityLivingBase attacker = source != null
                && source.func_76346_g() instanceof EntityLivingBase
                ? (EntityLivingBase) source.func_76346_g() : null;
        double lawPotency = LawRules.mechanismScale(data, data.getActiveLaw());
        // EARTH applies on every grounded hit. GUARDIAN spends its 200-tick cooldown only on hits
        // of at least 12% of func_110138_aP, because ready is the last operand.
        if (data.getActiveLaw() == LawType.EARTH && player.field_70122_E) {
            amount *= scaledMultiplier(0.86F, lawPotency);
            emitLawVisual(player, data, 1, attacker, now, 20L, LawVisualPayload.DEFENSE, false);
        } else if (data.getActiveLaw() == LawType.GUARDIAN
                && amount >= player.func_110138_aP() * 0.12F
                && ready(player, "law.guardian", now, 200L)) {
            player.func_70690_d(new PotionEffect(
                    MobEffects.field_76444_x, scaledDuration(120, lawPotency), 1, false, true));
            emitLawVisual(player, data, 1, attacker, now, 20L, LawVisualPayload.DEFENSE, false);
        }
        // Only the manual's share of the change is scaled by the manual's potency.
        float original = amount;
        ManualEffect effect = activeEffect(data);
        float manualPotency = manualCorePotency(data);
        // voidSheathe is armed by onSkillCast and spent by the next incoming hit. At potency 0.5
        // the 0.60 factor blends to 0.8 of the original.
        if (effect == ManualEffect.VOID_RETURN && consume(player, "manual.voidSheathe")) {
            restoreResource(data, 0.025D * manualPotency);
            amount *= 0.60F;
            notifyTriggered(player, data);
        } else if (effect == ManualEffect.EARTH_STANCE && player.field_70122_E
                && amount >= player.func_110138_aP() * 0.10F) {
            player.getEntityData().func_74757_a(PREFIX + "manual.earthCounter", true);
            notifyReady(player, data);
        } else if (effect == ManualEffect.HEAVENLY_GATE
                && player.func_110143_aJ() - amount <= player.func_110138_aP() * 0.25F
                && ready(player, "manual.heavenGate", now, 2400L)) {
            player.func_70690_d(new PotionEffect(
                    MobEffects.field_76444_x, scaledDuration(200, manualPotency), 3, false, true));
            amount *= 0.55F;
            notifyTriggered(player, data);
        } else if (effect == ManualEffect.HEART_MIRROR) {
            // Accumulates every hit into the mirror store, capped at 240, and reports the running
            // total on each hit.
            float stored = Math.min(240F, player.getEntityData()
                    .func_74760_g(PREFIX + "manual.mirror") + amount);
            player.getEntityData().func_74776_a(PREFIX + "manual.mirror", stored);
            CultivationMessages.status(player, "message.zallevio_cultivation.manual.stored",
                    manualAbilityName(data), Math.round(stored));
        }
        return original + (amount - original) * manualPotency;
    }

    /**
     * Law reactions run first for every cast. Manual reactions follow only for an active manual
     * effect whose definition exists and whose skill ManualTriggerRules accepts. The visual
     * interval is 100 ticks once the law has authority, 22 otherwise.
     */
    public static void onSkillCast(EntityPlayerMP player, CultivationData data, String skill, long now) {
        int visualStage = data.getLawAuthority(data.getActiveLaw()) > 0 ? 2 : 1;
        double lawPotency = LawRules.mechanismScale(data, data.getActiveLaw());
        switch (data.getActiveLaw()) {
            case SPACE:
                if (ready(player, "law.space", now, 120L)) {
                    Vec3d look = player.func_70040_Z();
                    // Tries offsets from 3 * potency down toward the player in 0.75 steps, e.g.
                    // 3.0, 2.25, 1.5, 0.75 at potency 1, and teleports to the first spot where the
                    // shifted box has no collisions. Below potency 0.25 the loop never runs, yet
                    // the cooldown is still spent.
                    for (double distance = 3.0D * lawPotency; distance >= 0.75D; distance -= 0.75D) {
                        double x = player.field_70165_t + look.field_72450_a * distance;
                        // The vertical offset is the look vector's y clamped to ±0.5 and does not
                        // scale with distance.
                        double y = player.field_70163_u + Math.max(-0.5D, Math.min(0.5D, look.field_72448_b));
                        double z = player.field_70161_v + look.field_72449_c * distance;
                        if (player.field_70170_p.func_184144_a(player,
                                player.func_174813_aQ().func_72317_d(
                                        x - player.field_70165_t, y - player.field_70163_u,
                                        z - player.field_70161_v)).isEmpty()) {
                            player.func_70634_a(x, y, z);
                            emitLawVisual(player, data, visualStage, null, now,
                                    visualStage == 2 ? 100L : 22L, LawVisualPayload.SKILL, false);
                            break;
                        }
                    }
                }
                break;
            case LIFE:
                // Duration is scaled 140 ticks when func_110143_aJ is under 35% of func_110138_aP,
                // otherwise scaled 80.
                player.func_70690_d(new PotionEffect(MobEffects.field_76428_l,
                        scaledDuration(player.func_110143_aJ() < player.func_110138_aP() * 0.35F
                                ? 140 : 80, lawPotency), 0, false, true));
                emitLawVisual(player, data, visualStage, null, now,
                        visualStage == 2 ? 100L : 22L, LawVisualPayload.RESTORE, false);
                break;
            case CREATION:
                restoreResource(data, 0.018D * lawPotency);
                emitLawVisual(player, data, visualStage, null, now,
                        visualStage == 2 ? 100L : 22L, LawVisualPayload.RESTORE, false);
                break;
            case ORDER:
                String last = player.getEntityData().func_74779_i(PREFIX + "law.orderSkill");
                // Rewards alternating skills: repeating the previous skill grants nothing, though
                // the name is stored either way. The remaining cooldown shrinks by 15% at potency
                // 1, e.g. 100 ticks left becomes 85, and never below 1.
                if (!skill.equals(last)) {
                    restoreResource(data, 0.025D * lawPotency);
                    long readyAt = data.getCooldown(skill);
                    if (readyAt > now) {
                        data.setCooldown(skill, now + Math.max(1L,
                                Math.round((readyAt - now) * (1D - 0.15D * lawPotency))));
                    }
                    emitLawVisual(player, data, visualStage, null, now,
                            visualStage == 2 ? 100L : 22L, LawVisualPayload.SKILL, false);
                }
                player.getEntityData().func_74778_a(PREFIX + "law.orderSkill", skill);
                break;
            default:
                break;
        }
        ManualEffect effect = activeEffect(data);
        if (effect == null) {
            return;
        }
        ManualDefinition manual = activeManual(data);
        if (manual == null || !ManualTriggerRules.acceptsActiveSkill(skill)) {
            return;
        }
        float manualPotency = manualCorePotency(data);
        switch (effect) {
            case THUNDER_STEP:
                // Arms a one-shot flag that applyManualOutgoing spends on the next full basic
                // attack; it stays armed until then.
                player.getEntityData().func_74757_a(PREFIX + "manual.thunderShadow", true);
                notifyReady(player, data);
                break;
            case METAL_EDGE:
                player.getEntityData().func_74757_a(PREFIX + "manual.whiteEdge", true);
                notifyReady(player, data);
                break;
            case NINE_TURN_CREATION:
                // Every ninth accepted cast restores 12% at full potency and arms the
                // nineTurnPower flag for the next skill hit.
                int nineTurn = increment(player, "manual.nineTurn", 9);
                if (nineTurn == 0) {
                    restoreResource(data, 0.12D * manualPotency);
                    player.getEntityData().func_74757_a(PREFIX + "manual.nineTurnPower", true);
                    notifyReady(player, data);
                } else {
                    notifyProgress(player, data, nineTurn, 9);
                }
                break;
            case VOID_RETURN:
                player.getEntityData().func_74757_a(PREFIX + "manual.voidSheathe", true);
                notifyReady(player, data);
                break;
            case VERDANT_LONGEVITY:
                player.func_70690_d(new PotionEffect(MobEffects.field_76428_l,
                        scaledDuration(120, manualPotency), 0, false, true));
                notifyTriggered(player, data);
                break;
            case PRIMORDIAL_SEAL:
                player.func_70690_d(new PotionEffect(MobEffects.field_76429_m,
                        scaledDuration(50, manualPotency), 0, false, true));
                notifyTriggered(player, data);
                break;
            case EDICT_CHAIN:
                // Progress counts consecutive casts of differing skills; a second distinct skill
                // in a row completes it.
                int edict = distinctSkillProgress(player, "manual.edict", skill, 2);
                if (edict == 2) {
                    restoreResource(data, 0.035D * manualPotency);
                    notifyTriggered(player, data);
                } else {
                    notifyProgress(player, data, edict, 2);
                }
                break;
            case STAR_FORMATION:
                int star = distinctSkillProgress(player, "manual.star", skill, 3);
                if (star == 3) {
                    restoreResource(data, 0.04D * manualPotency);
                    player.func_70690_d(new PotionEffect(MobEffects.field_76424_c,
                            scaledDuration(100, manualPotency), 1, false, true));
                    notifyTriggered(player, data);
                } else {
                    notifyProgress(player, data, star, 3);
                }
                break;
            case SIX_PATH_REBIRTH:
                // The sixth cast resets to 0 the equipped cooldown chosen by ManualTriggerRules.
                // An empty name means nothing was found, and only the triggered message is sent.
                int sixPath = increment(player, "manual.sixPath", 6);
                if (sixPath != 0) {
                    notifyProgress(player, data, sixPath, 6);
                } else {
                    String refreshed = ManualTriggerRules.shortestEquippedCooldown(data, now);
                    if (!refreshed.isEmpty()) {
                        data.setCooldown(refreshed, 0L);
                        CultivationMessages.status(player, "message.zallevio_cultivation.manual.refreshed",
                                manualAbilityName(data), refreshed);
                    } else {
                        notifyTriggered(player, data);
                    }
                }
                break;
            case FIVE_THUNDER_EDICT:
                int thunder = increment(player, "manual.fiveThunder", 5);
                if (thunder == 0) {
                    player.func_70690_d(new PotionEffect(MobEffects.field_76424_c,
                            scaledDuration(100, manualPotency), 2, false, true));
                    restoreResource(data, 0.06D * manualPotency);
                    notifyTriggered(player, data);
                } else {
                    notifyProgress(player, data, thunder, 5);
                }
                break;
            case GREAT_DREAM:
                boolean slowed = false;
                // Slows every enemy within 5 of the player's box; the message is sent only if at
                // least one was found.
                for (EntityLivingBase entity : nearbyEnemies(player, 5D)) {
                    entity.func_70690_d(new PotionEffect(
                            MobEffects.field_76421_d, scaledDuration(80, manualPotency), 1, false, true));
                    slowed = true;
                }
                if (slowed) {
                    notifyTriggered(player, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * DEATH banks souls and SLAUGHTER grants an effect on a kill; a boss kill counts double for
     * souls and for NETHER_PASSAGE remnants, and doubles the SLAUGHTER effect's duration.
     */
    public static void onKill(
            EntityPlayerMP player, CultivationData data, EntityLivingBase victim, boolean boss) {
        LawType activeLaw = data.getActiveLaw();
        boolean coreKill = activeLaw == LawType.DEATH || activeLaw == LawType.SLAUGHTER;
        if (coreKill) {
            emitLawVisual(player, data, 2, victim, player.field_70170_p.func_82737_E(),
                    80L, LawVisualPayload.KILL, false);
        }
        double lawPotency = LawRules.mechanismScale(data, data.getActiveLaw());
        if (data.getActiveLaw() == LawType.DEATH) {
            int souls = player.getEntityData().func_74762_e(PREFIX + "deathSouls");
            // The soul cap is round(5 * potency), at least 1, so potency 0.6 caps it at 3; a
            // stored count above a lowered cap is cut down to it.
            int maximum = Math.max(1, (int) Math.round(5.0D * lawPotency));
            player.getEntityData().func_74768_a(PREFIX + "deathSouls",
                    Math.min(maximum, souls + (boss ? 2 : 1)));
        } else if (data.getActiveLaw() == LawType.SLAUGHTER) {
            player.func_70690_d(new PotionEffect(
                    MobEffects.field_76420_g, scaledDuration(boss ? 160 : 80, lawPotency), 0,
                    false, true));
        }
        if (activeEffect(data) == ManualEffect.NETHER_PASSAGE) {
            int remnants = player.getEntityData().func_74762_e(PREFIX + "manual.remnants");
            // Remnants are capped at 6 regardless of law and are reported as progress toward 6.
            int next = Math.min(6, remnants + (boss ? 2 : 1));
            player.getEntityData().func_74768_a(PREFIX + "manual.remnants", next);
            notifyProgress(player, data, next, 6);
        }
    }

    /**
     * Returning true means the death was handled. Only REINCARNATION can do this, at most once per
     * 24000 ticks, and ready spends the cooldown before anything else runs.
     */
    public static boolean preventDeath(EntityPlayerMP player, CultivationData data) {
        if (data.getActiveLaw() != LawType.REINCARNATION) {
            return false;
        }
        long now = player.field_70170_p.func_82737_E();
        if (!ready(player, "law.reincarnation", now, 24000L)) {
            return false;
        }
        double lawPotency = LawRules.mechanismScale(data, LawType.REINCARNATION);
        // Sets func_70606_j to 25% of func_110138_aP times potency, at least 1. func_70674_bp runs
        // before the two new effects are added.
        player.func_70606_j(Math.max(1F, player.func_110138_aP() * 0.25F * (float) lawPotency));
        player.func_70674_bp();
        player.func_70690_d(new PotionEffect(
                MobEffects.field_76429_m, scaledDuration(160, lawPotency), 2, false, true));
        player.func_70690_d(new PotionEffect(MobEffects.field_76437_t,
                scaledDuration(400, 2D - Math.min(1.18D, lawPotency)), 1, false, true));
        emitLawVisual(player, data, 2, null, now, 1L, LawVisualPayload.REBIRTH, false);
        return true;
    }

    /**
     * Does its work only when field_70173_aa is a multiple of 20, then handles one manual branch.
     */
    public static void tick(EntityPlayerMP player, CultivationData data) {
        if (player.field_70173_aa % 20 != 0) {
            return;
        }
        ManualEffect effect = activeEffect(data);
        float potency = manualCorePotency(data);
        if (effect == ManualEffect.POISON_RETURN && player.func_70644_a(MobEffects.field_76436_u)) {
            // At full potency (0.999 or more) the effect is purged on each qualifying pass; below
            // that, purges are limited to one per 100 ticks.
            if (potency >= 0.999F || ready(player,
                    "manual.poisonResidual", player.field_70170_p.func_82737_E(), 100L)) {
                // The effect is read before removal so a partial remainder can be re-added: 200
                // ticks at potency 0.4 comes back as 120 with the same amplifier.
                PotionEffect poison = player.func_70660_b(MobEffects.field_76436_u);
                player.func_184589_d(MobEffects.field_76436_u);
                if (potency < 0.999F && poison != null) {
                    player.func_70690_d(new PotionEffect(MobEffects.field_76436_u,
                            Math.max(1, Math.round(poison.func_76459_b() * (1F - potency))),
                            poison.func_76458_c(), false, true));
                }
                player.func_70691_i(potency);
                // Arms poisonPower for the next skill hit each time a purge runs.
                player.getEntityData().func_74757_a(PREFIX + "manual.poisonPower", true);
                notifyReady(player, data);
            }
        } else if (effect == ManualEffect.GREAT_DREAM
                && player.func_110142_aN().func_94550_c() == null
                && player.func_110143_aJ() < player.func_110138_aP()) {
            player.func_70691_i(0.35F * potency);
            notifyTriggered(player, data);
        }
    }

    /**
     * Returns the manual's effect only once its fragments give stage 2 or more; a null result
     * turns off every manual branch in this class.
     */
    private static ManualEffect activeEffect(CultivationData data) {
        ManualDefinition manual = activeManual(data);
        return manual != null && manual.getStage(data.getManualFragments(manual.getId())) >= 2
                ? manual.getEffect() : null;
    }

    private static ManualDefinition activeManual(CultivationData data) {
        return ManualRegistry.get(data.getActiveManual());
    }

    /**
     * Zero when no manual is active, which keeps blends and scaled side effects inert.
     */
    private static float manualCorePotency(CultivationData data) {
        ManualDefinition manual = activeManual(data);
        if (manual == null) {
            return 0F;
        }
        return (float) manual.getCorePotency(data.getManualFragments(manual.getId()));
    }

    /**
     * Interpolates from 1 toward the full multiplier: 1.08 at potency 0.5 gives 1.04, and
     * reductions work the same way, 0.86 at 0.5 giving 0.93.
     */
    private static float scaledMultiplier(float complete, double potency) {
        return 1F + (complete - 1F) * (float) potency;
    }

    /**
     * Scales a tick count by potency with a floor of 1: 70 at potency 0.9 gives 63, and potency 0
     * still gives 1 tick.
     */
    private static int scaledDuration(int complete, double potency) {
        return Math.max(1, (int) Math.round(complete * potency));
    }

    /**
     * A true result immediately stores now + interval, so each call that passes spends the
     * cooldown; callers therefore put ready last in && chains so failed conditions do not spend
     * it.
     */
    private static boolean ready(
            EntityPlayerMP player, String key, long now, long interval) {
        long until = player.getEntityData().func_74763_f(PREFIX + key);
        if (until > now) {
            return false;
        }
        player.getEntityData().func_74772_a(PREFIX + key, now + interval);
        return true;
    }

    /**
     * Throttles per law, stage, trigger and secondary law through its own key, with an interval of
     * at least 1 tick. The stage comes from lawVisualStage, and intensity is 1 at stage 2 and 0.62
     * otherwise. Non-harmony visuals always key on NONE as the secondary law.
     */
    private static void emitLawVisual(EntityPlayerMP player, CultivationData data,
            int requestedStage, EntityLivingBase target, long now, long interval,
            int trigger, boolean harmony) {
        LawType law = data.getActiveLaw();
        if (law == null || law == LawType.NONE) {
            return;
        }
        int stage = lawVisualStage(data);
        LawType secondary = harmony ? data.getSecondaryLaw() : LawType.NONE;
        String key = PREFIX + "visual." + law.name() + "." + stage + "."
                + trigger + "." + secondary.name();
        long until = player.getEntityData().func_74763_f(key);
        if (until > now) {
            return;
        }
        player.getEntityData().func_74772_a(key, now + Math.max(1L, interval));
        CultivationEffects.sendLaw(player, law, stage,
                stage == 2 ? 1F : 0.62F, target, trigger, data.getLawRank(law),
                data.getLawAuthority(law), secondary, harmony);
    }

    /**
     * Stage is the authority constant once the active law has authority, otherwise the expansion
     * constant; null data reads as NONE.
     */
    private static int lawVisualStage(CultivationData data) {
        LawType law = data == null ? LawType.NONE : data.getActiveLaw();
        return law != LawType.NONE && data.getLawAuthority(law) > 0 ? CultivationEffects.LAW_AUTHORITY : CultivationEffects.LAW_EXPANSION;
    }

    /**
     * Passing harmony true puts the secondary law into the throttle key, so harmony visuals
     * throttle apart from plain law visuals.
     */
    private static void emitHarmonyVisual(EntityPlayerMP player, CultivationData data,
            EntityLivingBase target, long now, int trigger, long interval) {
        emitLawVisual(player, data, CultivationEffects.LAW_EXPANSION, target, now, interval, trigger, true);
    }

    /**
     * One-shot flag: returns true once and clears it, so a flag armed in one hook fires at most
     * once.
     */
    private static boolean consume(EntityPlayerMP player, String key) {
        String full = PREFIX + key;
        if (!player.getEntityData().func_74767_n(full)) {
            return false;
        }
        player.getEntityData().func_74757_a(full, false);
        return true;
    }

    /**
     * Stores (old + 1) % cycle, giving 1, 2, 0, 1 for cycle 3; callers treat 0 as the completed
     * step.
     */
    private static int increment(EntityPlayerMP player, String key, int cycle) {
        String full = PREFIX + key;
        int next = (player.getEntityData().func_74762_e(full) + 1) % cycle;
        player.getEntityData().func_74768_a(full, next);
        return next;
    }

    /**
     * Repeating the last skill resets the count to 0, and a different skill adds 1. Reaching
     * required resets the count and returns required: for required 2, casting A then B completes
     * it, but A then A returns 0. The last skill is stored in every case.
     */
    private static int distinctSkillProgress(
            EntityPlayerMP player, String key, String skill, int required) {
        String lastKey = PREFIX + key + ".last";
        String countKey = PREFIX + key + ".count";
        int count = skill.equals(player.getEntityData().func_74779_i(lastKey))
                ? 0 : player.getEntityData().func_74762_e(countKey) + 1;
        player.getEntityData().func_74778_a(lastKey, skill);
        if (count >= required) {
            player.getEntityData().func_74768_a(countKey, 0);
            return required;
        }
        player.getEntityData().func_74768_a(countKey, count);
        return count;
    }

    /**
     * Status messages carry the ability name from manualAbilityName; progress also carries the
     * current and required counts.
     */
    private static void notifyProgress(
            EntityPlayerMP player, CultivationData data, int progress, int required) {
        CultivationMessages.status(player,
                "message.zallevio_cultivation.manual.progress",
                manualAbilityName(data), progress, required);
    }

    private static void notifyReady(EntityPlayerMP player, CultivationData data) {
        CultivationMessages.status(player,
                "message.zallevio_cultivation.manual.ready", manualAbilityName(data));
    }

    private static void notifyTriggered(EntityPlayerMP player, CultivationData data) {
        CultivationMessages.status(player,
                "message.zallevio_cultivation.manual.triggered", manualAbilityName(data));
    }

    /**
     * Empty when no manual is active; prefers the ManualAbility name for the effect and falls back
     * to the manual's own name.
     */
    private static String manualAbilityName(CultivationData data) {
        ManualDefinition manual = activeManual(data);
        if (manual == null) {
            return "";
        }
        ManualAbility.Definition ability = ManualAbility.get(manual.getEffect());
        return ability == null ? manual.getChineseName() : ability.getName();
    }

    /**
     * Realm index 38 and above fills immortal power, lower realms fill qi. It adds round(max *
     * fraction), at least 1 and capped at max: max 1000 with 0.025 adds 25.
     */
    private static void restoreResource(CultivationData data, double fraction) {
        if (data.getRealmIndex() >= 38) {
            long maximum = CultivationRules.maxImmortalPower(data);
            data.setImmortalPower(Math.min(maximum,
                    data.getImmortalPower() + Math.max(1L, Math.round(maximum * fraction))));
        } else {
            long maximum = CultivationRules.maxQi(data);
            data.setQi(Math.min(maximum,
                    data.getQi() + Math.max(1L, Math.round(maximum * fraction))));
        }
    }

    /**
     * Grows the player's box by radius on every side and keeps IMob entities other than the player
     * for which func_70089_S is true.
     */
    private static List<EntityLivingBase> nearbyEnemies(EntityPlayerMP player, double radius) {
        AxisAlignedBB box = player.func_174813_aQ().func_186662_g(radius);
        return player.field_70170_p.func_175647_a(EntityLivingBase.class, box,
                entity -> entity != player && entity.func_70089_S()
                        && entity instanceof IMob);
    }

    /**
     * Picks the candidate closest to primary by func_70068_e within 5 of its box, excluding
     * primary and the player; ties keep the first found because the comparison is strict. With no
     * candidate it deals nothing and returns null.
     */
    private static EntityLivingBase chain(
            EntityPlayerMP player, EntityLivingBase primary, float amount) {
        EntityLivingBase nearest = null;
        double best = Double.MAX_VALUE;
        for (EntityLivingBase entity : player.field_70170_p.func_175647_a(EntityLivingBase.class,
                primary.func_174813_aQ().func_186662_g(5D),
                candidate -> candidate != primary && candidate != player
                        && candidate.func_70089_S() && candidate instanceof IMob)) {
            double distance = entity.func_70068_e(primary);
            if (distance < best) {
                best = distance;
                nearest = entity;
            }
        }
        if (nearest == null) {
            return null;
        }
        procDamage(player, nearest, amount);
        return nearest;
    }

    /**
     * Hits every matching enemy around primary for the same amount; primary itself is excluded.
     */
    private static void burst(
            EntityPlayerMP player, EntityLivingBase primary, float amount, double radius) {
        for (EntityLivingBase entity : player.field_70170_p.func_175647_a(EntityLivingBase.class,
                primary.func_174813_aQ().func_186662_g(radius),
                candidate -> candidate != primary && candidate != player
                        && candidate.func_70089_S() && candidate instanceof IMob)) {
            procDamage(player, entity, amount);
        }
    }

    private static void procDamage(EntityPlayerMP player, EntityLivingBase target, float amount) {
        // The flag makes outgoingDamage pass this hit through unmodified, so a chain cannot set
        // off another chain; finally clears it even if the attack call throws.
        player.getEntityData().func_74757_a(PREFIX + "proc", true);
        try {
            target.func_70097_a(DamageSource.func_76365_a(player), amount);
        } finally {
            player.getEntityData().func_74757_a(PREFIX + "proc", false);
        }
    }
}
