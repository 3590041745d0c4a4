/*
 * Adjusts a cultivator's dealt damage, taken damage and healing, and runs skill-cast, kill,
 * per-tick and death hooks, once the physique stage is 3 or more and an authority branch is
 * chosen. Branch 1 mostly drives offence and cast perks; branch 2 drives defence, timed wards and
 * revives. The hooks share one-shot flags, wrapping counters and cooldown deadlines in the
 * player's entity data, so one hook can arm a charge that another spends later. An example is the
 * soul stored on a kill and spent by a hit or a revive. Cooldowns are measured in world total
 * ticks.
 */
package zallevio.cultivation.gameplay;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.Physique;

public final class PhysiqueAuthorityGameplay {
    /**
     * Prefix of every flag, counter and deadline kept in the player's entity data; visual
     * throttles add "visual." so their keys stay apart from the ready() keys.
     */
    private static final String PREFIX = "ZallevioAuthority.";

    private PhysiqueAuthorityGameplay() {
    }

    /**
     * Returns the damage after physique bonuses, sometimes also affecting the target. A branch-2
     * thunder body with a stored charge takes the early path; every other case needs branch 1, and
     * the visual plays only when a case sets handled.
     */
    public static float outgoingDamage(EntityPlayerMP player, CultivationData data, EntityLivingBase target, float amount) {
        boolean handled = false;
        // The charge is armed in incomingDamage when this player is hit, so each hit taken boosts
        // one hit dealt: 10 damage becomes 11.5, and the target is slowed for 50 ticks at
        // amplifier 2.
        if (active(data, 2) && data.getPhysique() == Physique.THUNDER_BODY && consume(player, "thunder")) {
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 50, 2, false, true));
            amount *= 1.15F;
            visual(player, data, PhysiqueGameplay.EVENT_AUTHORITY_OFFENSE, 1.15F, target, "offense", 4L);
            return amount;
        }
        if (!active(data, 1)) {
            return amount;
        }
        float multiplier = 1.0F;
        switch (data.getPhysique()) {
            case SWORD_BONE:
                // A near-full attack cooldown gives 1.12 and the visual; a weaker swing still gets
                // 1.02 but no visual.
                handled = player.func_184825_o(0.5F) >= 0.90F;
                multiplier = handled ? 1.12F : 1.02F;
                break;
            case GOLDEN_BODY:
                if (player.field_70122_E) {
                    multiplier = 1.10F;
                    handled = true;
                }
                break;
            case MEDICINE_HEART:
                if (target.func_70644_a(MobEffects.field_76436_u)) {
                    multiplier = 1.10F;
                    handled = true;
                }
                break;
            case TALISMAN_HEART:
                // The edict counter cycles 0 to 3 through onSkillCast, worth 2.5% per step, so 3
                // gives 1.075 and the fourth cast wraps it to 0.
                int edict = player.getEntityData().func_74762_e(PREFIX + "edict");
                multiplier = 1.0F + Math.min(0.10F, edict * 0.025F);
                handled = edict > 0;
                break;
            case SOUL_VESSEL:
                // Spends the soul stored by onKill; without one there is no bonus.
                if (consume(player, "soul")) {
                    multiplier = 1.18F;
                    handled = true;
                }
                break;
            case FIVE_ELEMENTS:
                multiplier = 1.0F + data.getMasteredLaws().size() * 0.008F;
                handled = !data.getMasteredLaws().isEmpty();
                break;
            case VOID_BODY:
                // Spends the charge set by onSkillCast, giving one boosted hit per cast.
                if (consume(player, "void")) {
                    multiplier = 1.14F;
                    handled = true;
                }
                break;
            case THUNDER_BODY:
                // tick sets this flag whenever horizontal speed passes its threshold; clearing it
                // here means only the first hit after moving gets 1.12 and the slow.
                if (player.getEntityData().func_74767_n(PREFIX + "moved")) {
                    player.getEntityData().func_74757_a(PREFIX + "moved", false);
                    multiplier = 1.12F;
                    handled = true;
                    target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 45, 2, false, true));
                }
                break;
            case LUNAR_BODY:
                // Squared horizontal motion below 0.001, about 0.032 blocks per tick, counts as
                // standing still.
                double velocity = player.field_70159_w * player.field_70159_w + player.field_70179_y * player.field_70179_y;
                if (velocity < 0.001D) {
                    multiplier = 1.09F;
                    handled = true;
                }
                break;
            case SOLAR_BODY:
                // The burning test runs before the ignite below, so 1.14 applies only to a target
                // that is already on fire; every hit sets the target alight for 3 seconds.
                multiplier = target.func_70027_ad() ? 1.14F : 1.0F;
                handled = true;
                target.func_70015_d(3);
                break;
            case ANCIENT_BODY:
                if (player.func_184825_o(0.5F) >= 0.95F) {
                    multiplier = 1.12F;
                    handled = true;
                    target.func_70653_a(player, 1.1F, player.field_70165_t - target.field_70165_t, player.field_70161_v - target.field_70161_v);
                }
                break;
            case POISON_BODY:
                multiplier = 1.0F;
                handled = true;
                target.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 120, 1, false, true));
                break;
            case LUCID_HEART:
                // Clarity cycles 0 to 3 through onSkillCast at 3% per step, so 3 casts reach 1.09
                // and the fourth resets it.
                int clarity = player.getEntityData().func_74762_e(PREFIX + "clarity");
                multiplier = 1.0F + Math.min(0.09F, clarity * 0.03F);
                handled = clarity > 0;
                break;
            case STELLAR_BODY:
                if (consume(player, "star")) {
                    multiplier = 1.16F;
                    handled = true;
                }
                break;
            case KARMA_EMBRYO:
                // Consecutive hits on one entity id stack up to 5 at 2% each, giving 1.02, 1.04,
                // up to 1.10; hitting another entity restarts at 1 stack and tracks that entity
                // instead.
                int tracked = player.getEntityData().func_74762_e(PREFIX + "karmaTarget");
                int stacks = tracked == target.func_145782_y()
                        ? Math.min(5, player.getEntityData().func_74762_e(PREFIX + "karmaStack") + 1)
                        : 1;
                player.getEntityData().func_74768_a(PREFIX + "karmaTarget", target.func_145782_y());
                player.getEntityData().func_74768_a(PREFIX + "karmaStack", stacks);
                multiplier = 1.0F + stacks * 0.02F;
                handled = true;
                break;
            case INNATE_DAO_BODY:
                if (data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum() * 0.75F) {
                    multiplier = 1.10F;
                    handled = true;
                }
                break;
            default:
                break;
        }
        if (handled) {
            // Every physique uses one fixed power and one shared key, so the visual plays at most
            // once per 4 ticks however many hits land.
            visual(player, data, PhysiqueGameplay.EVENT_AUTHORITY_OFFENSE, 1.12F, target, "offense", 4L);
        }
        return amount * multiplier;
    }

    /**
     * Returns the damage taken after branch-2 defence. The attacker is the true source when that
     * source is living, otherwise null, so cases that touch it check it first.
     */
    public static float incomingDamage(EntityPlayerMP player, CultivationData data, DamageSource source, float amount) {
        if (!active(data, 2)) {
            return amount;
        }
        long now = player.field_70170_p.func_82737_E();
        float multiplier = 1.0F;
        boolean handled = false;
        EntityLivingBase attacker = source.func_76346_g() instanceof EntityLivingBase
                ? (EntityLivingBase) source.func_76346_g()
                : null;
        switch (data.getPhysique()) {
            case SWORD_BONE:
                multiplier = source.func_76352_a() ? 0.78F : 0.94F;
                handled = true;
                break;
            case GOLDEN_BODY:
                // Compares health after the raw hit with 30% of max health: at 20 max and 10
                // health, a 5-point hit qualifies because 5 < 6. ready() is tested last, so the
                // 1200-tick cooldown starts only when the threshold is met.
                if (player.func_110143_aJ() - amount < player.func_110138_aP() * 0.30F
                        && ready(player, "golden", now, 1200L)) {
                    multiplier = 0.55F;
                    handled = true;
                    player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 160, 2, false, true));
                }
                break;
            case MEDICINE_HEART:
                if (source.func_82725_o()) {
                    multiplier = 0.82F;
                    handled = true;
                }
                break;
            case TALISMAN_HEART:
                // Every hit tries the cooldown, so the first hit after each 160-tick window is cut
                // by 28% and starts the next window.
                if (ready(player, "talisman", now, 160L)) {
                    multiplier = 0.72F;
                    handled = true;
                }
                break;
            case FIVE_ELEMENTS:
                multiplier = 0.90F;
                handled = true;
                break;
            case VOID_BODY:
                if (ready(player, "void_guard", now, 180L)) {
                    multiplier = 0.45F;
                    handled = true;
                }
                break;
            case THUNDER_BODY:
                player.getEntityData().func_74757_a(PREFIX + "thunder", true);
                multiplier = 0.92F;
                handled = true;
                break;
            case LUNAR_BODY:
                if (attacker != null) {
                    attacker.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 80, 1, false, true));
                }
                multiplier = 0.93F;
                handled = true;
                break;
            case SOLAR_BODY:
                // Below 35% after the hit, it grants regeneration and resistance but leaves damage
                // unchanged; with no cooldown, each such hit refreshes them.
                if (player.func_110143_aJ() - amount < player.func_110138_aP() * 0.35F) {
                    handled = true;
                    player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 100, 1, false, true));
                    player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 100, 0, false, true));
                }
                break;
            case ANCIENT_BODY:
                // Reduction grows with missing health, up to 18%: at half health, missing is 0.5
                // and the multiplier is 0.91; at full health it is 1.0 and no visual plays.
                float missing = 1.0F - player.func_110143_aJ() / player.func_110138_aP();
                multiplier = 1.0F - missing * 0.18F;
                handled = missing > 0.001F;
                break;
            case POISON_BODY:
                if (source.func_82725_o()) {
                    multiplier = 0.80F;
                    handled = true;
                }
                break;
            case LUCID_HEART:
                player.func_184589_d(MobEffects.field_76431_k);
                player.func_184589_d(MobEffects.field_76440_q);
                multiplier = 0.95F;
                handled = true;
                break;
            case STELLAR_BODY:
                // tick grants this physique absorption every 200 ticks, so the 14% cut covers
                // those windows and absorption from any other source.
                if (player.func_70644_a(MobEffects.field_76444_x)) {
                    multiplier = 0.86F;
                    handled = true;
                }
                break;
            case INNATE_DAO_BODY:
                if (data.getPhysiqueResource() >= data.getPhysiqueResourceMaximum() * 0.75F) {
                    multiplier = 0.88F;
                    handled = true;
                }
                break;
            default:
                break;
        }
        if (handled) {
            visual(player, data, PhysiqueGameplay.EVENT_AUTHORITY_DEFENSE, 1.1F, attacker, "defense", 6L);
        }
        return amount * multiplier;
    }

    public static void onSkillCast(EntityPlayerMP player, CultivationData data, String skillId) {
        if (!active(data, 1)) {
            return;
        }
        boolean handled = false;
        switch (data.getPhysique()) {
            case TALISMAN_HEART:
                // Advances the edict counter that outgoingDamage reads, and refills 2.5% of qi or
                // immortal power.
                increment(player, "edict", 4);
                restore(data, 0.025D);
                handled = true;
                break;
            case FIVE_ELEMENTS:
                restore(data, 0.018D);
                handled = true;
                break;
            case VOID_BODY:
                // A single flag, so several casts before a hit still give only one boosted hit.
                player.getEntityData().func_74757_a(PREFIX + "void", true);
                handled = true;
                break;
            case LUCID_HEART:
                increment(player, "clarity", 4);
                restore(data, 0.020D);
                handled = true;
                break;
            case STELLAR_BODY:
                // starCycle runs 1, 2, 0, so every third cast arms the star charge; the other
                // casts play no visual.
                if (increment(player, "starCycle", 3) == 0) {
                    player.getEntityData().func_74757_a(PREFIX + "star", true);
                    handled = true;
                }
                break;
            case INNATE_DAO_BODY:
                data.addPhysiqueResource(30);
                handled = true;
                break;
            default:
                break;
        }
        if (handled) {
            visual(player, data, PhysiqueGameplay.EVENT_AUTHORITY_UTILITY, 1.0F, null, "utility", 6L);
        }
    }

    /**
     * Stores the soul charge for both branches: branch 1 spends it on a hit and branch 2 on a
     * revive. Unlike active(), this accepts any positive branch. A boss kill only raises the
     * visual power, and kills do not stack.
     */
    public static void onKill(EntityPlayerMP player, CultivationData data, boolean boss) {
        if (!CultivationConfig.PHYSIQUES.gameplayEnabled
                || data.getPhysiqueStage() < 3
                || data.getPhysiqueAuthorityBranch() <= 0) {
            return;
        }
        if (data.getPhysique() == Physique.SOUL_VESSEL) {
            player.getEntityData().func_74757_a(PREFIX + "soul", true);
            visual(player, data, PhysiqueGameplay.EVENT_AUTHORITY_UTILITY, boss ? 1.25F : 1.0F, null, "soulStore", 4L);
        }
    }

    public static float healing(CultivationData data, float amount) {
        if (active(data, 1) && data.getPhysique() == Physique.MEDICINE_HEART) {
            return amount * 1.12F;
        }
        return amount;
    }

    /**
     * The moved flag is set for any chosen branch before the branch-2 check, because branch-1
     * thunder body reads it in outgoingDamage.
     */
    public static void tick(EntityPlayerMP player, CultivationData data) {
        if (!CultivationConfig.PHYSIQUES.gameplayEnabled
                || data.getPhysiqueStage() < 3
                || data.getPhysiqueAuthorityBranch() == 0) {
            return;
        }
        if (player.field_70159_w * player.field_70159_w + player.field_70179_y * player.field_70179_y > 0.02D) {
            player.getEntityData().func_74757_a(PREFIX + "moved", true);
        }
        if (!active(data, 2)) {
            return;
        }
        // Poison is stripped as soon as it is present and the player heals 1 health; the visual is
        // throttled to once per 12 ticks.
        if ((data.getPhysique() == Physique.MEDICINE_HEART || data.getPhysique() == Physique.POISON_BODY)
                && player.func_70644_a(MobEffects.field_76436_u)) {
            player.func_184589_d(MobEffects.field_76436_u);
            player.func_70691_i(1.0F);
            visual(player, data, PhysiqueGameplay.EVENT_AUTHORITY_UTILITY, 1.0F, null, "cleanse", 12L);
        } else if (data.getPhysique() == Physique.STELLAR_BODY && player.field_70173_aa % 200 == 0) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 120, 0, false, true));
            visual(player, data, PhysiqueGameplay.EVENT_AUTHORITY_UTILITY, 1.0F, null, "stellarWard", 20L);
        }
    }

    public static boolean preventDeath(EntityPlayerMP player, CultivationData data) {
        if (!active(data, 2)) {
            return false;
        }
        long now = player.field_70170_p.func_82737_E();
        // available() runs before ready(), so the 12000-tick cooldown starts only when a soul is
        // stored; the soul is then spent and health is set to 20% of max.
        if (data.getPhysique() == Physique.SOUL_VESSEL
                && available(player, "soul")
                && ready(player, "soulRevive", now, 12000L)) {
            consume(player, "soul");
            player.func_70606_j(player.func_110138_aP() * 0.20F);
            visual(player, data, PhysiqueGameplay.EVENT_AUTHORITY_REBIRTH, 1.45F, null, "rebirth", 1L);
            return true;
        }
        // Costs 100 karma, and the 24000-tick cooldown starts only when that much karma is held;
        // the player revives at 25% of max with 400 ticks of weakness at amplifier 1.
        if (data.getPhysique() == Physique.KARMA_EMBRYO
                && data.getKarma() >= 100
                && ready(player, "karmaRevive", now, 24000L)) {
            data.setKarma(data.getKarma() - 100);
            player.func_70606_j(player.func_110138_aP() * 0.25F);
            player.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 400, 1, false, true));
            visual(player, data, PhysiqueGameplay.EVENT_AUTHORITY_REBIRTH, 1.55F, null, "rebirth", 1L);
            return true;
        }
        return false;
    }

    /**
     * Needs gameplay enabled, physique stage 3 or more and exactly the given branch, so a branch-2
     * player fails every branch-1 check.
     */
    private static boolean active(CultivationData data, int branch) {
        return CultivationConfig.PHYSIQUES.gameplayEnabled
                && data.getPhysiqueStage() >= 3
                && data.getPhysiqueAuthorityBranch() == branch;
    }

    private static boolean available(EntityPlayerMP player, String key) {
        return player.getEntityData().func_74767_n(PREFIX + key);
    }

    /**
     * Checks and starts the cooldown in one call: the stored value is the tick from which the
     * action may fire again. A missing key reads 0, so the first call passes. Success writes now
     * plus cooldown, so callers that combine it with other tests put it last. At tick 1000 with a
     * cooldown of 160, it passes and then blocks until tick 1160.
     */
    private static boolean ready(EntityPlayerMP player, String key, long now, long cooldown) {
        String full = PREFIX + key;
        if (player.getEntityData().func_74763_f(full) > now) {
            return false;
        }
        player.getEntityData().func_74772_a(full, now + cooldown);
        return true;
    }

    private static boolean consume(EntityPlayerMP player, String key) {
        String full = PREFIX + key;
        if (!player.getEntityData().func_74767_n(full)) {
            return false;
        }
        player.getEntityData().func_74757_a(full, false);
        return true;
    }

    /**
     * Wraps the counter and returns the new value in 0 to divisor minus 1; with a divisor of 3,
     * the values run 1, 2, 0.
     */
    private static int increment(EntityPlayerMP player, String key, int divisor) {
        String full = PREFIX + key;
        int next = (player.getEntityData().func_74762_e(full) + 1) % divisor;
        player.getEntityData().func_74768_a(full, next);
        return next;
    }

    /**
     * Realm index 38 and above refills immortal power; lower realms refill qi. The gain is at
     * least 1 and is capped at the maximum: 2.5% of 1000 is 25, while 1.8% of 10 rounds to 0 and
     * becomes 1.
     */
    private static void restore(CultivationData data, double fraction) {
        long maximum;
        if (data.getRealmIndex() >= 38) {
            maximum = CultivationRules.maxImmortalPower(data);
            long gain = Math.max(1L, Math.round(maximum * fraction));
            data.setImmortalPower(Math.min(maximum, data.getImmortalPower() + gain));
        } else {
            maximum = CultivationRules.maxQi(data);
            long gain = Math.max(1L, Math.round(maximum * fraction));
            data.setQi(Math.min(maximum, data.getQi() + gain));
        }
    }

    /**
     * Throttles each key with its own deadline, and cooldowns below 1 become 1. The event carries
     * the player's current physique and a target that may be null.
     */
    private static void visual(EntityPlayerMP player, CultivationData data, int event, float power, EntityLivingBase target, String key, long cooldown) {
        long now = player.field_70170_p.func_82737_E();
        String full = PREFIX + "visual." + key;
        if (player.getEntityData().func_74763_f(full) > now) {
            return;
        }
        player.getEntityData().func_74772_a(full, now + Math.max(1L, cooldown));
        CultivationEffects.sendPhysique(player, data.getPhysique(), event, power, target);
    }
}
