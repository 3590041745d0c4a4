/*
 * Turns spirit-crystal gear into combat and recovery effects for a player: empowered basic
 * attacks, periodic immortal-power regeneration, a mirror deflect, and per-path bonuses while a
 * skill is cast. Basic attacks go through empowerAttack, which spends immortal power and then
 * branches by the player's primary path into one helper per path. Skill casts use a per-thread
 * context: beginSkillResonance stores it, the cooldown, refund, damage and completion hooks read
 * it, and endSkillResonance clears it. Timers and hit stacks live in the NBT data of the player or
 * target, keyed by world time. Secondary hits go through procDamage, which raises a flag that
 * empowerAttack checks so those hits are not empowered again.
 */
package zallevio.cultivation.gameplay;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.item.ItemSpiritCrystalArmament;
import zallevio.cultivation.item.ItemSpiritCrystalArmor;
import zallevio.cultivation.item.SpiritArmamentState;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;
import zallevio.cultivation.visual.SkillVisualId;

public final class SpiritCrystalEquipment {
    // Set while secondary damage is being dealt so it does not trigger another empowered attack.
    private static final ThreadLocal<Boolean> PROC_DAMAGE = new ThreadLocal<>();
    /**
     * Holds the resonance state of the skill being cast on the current thread; it is null when no
     * skill is in progress or the armament does not match the skill's path.
     */
    private static final ThreadLocal<SkillResonanceContext> SKILL_RESONANCE = new ThreadLocal<>();
    /**
     * Player NBT key for the world tick until which the next empowered body-path attack counts as
     * a stored strike.
     */
    private static final String BODY_STRIKE_UNTIL = "ZallevioArmamentBodyStrikeUntil";
    /**
     * Player NBT key for the earliest world tick at which a lingering sword echo may fire again.
     */
    private static final String LINGERING_SWORD_ECHO_AT = "ZallevioArmamentSwordEchoAt";

    private SpiritCrystalEquipment() {
    }

    /**
     * The player argument is not read: the result depends only on this thread's flag, which is
     * true only inside procDamage.
     */
    public static boolean isProcDamage(EntityPlayer player) {
        return Boolean.TRUE.equals(PROC_DAMAGE.get());
    }

    /**
     * Returns true for a non-empty stack that is a crystal armament, any crystal armor piece or
     * the tribulation ward. Null and empty stacks return false.
     */
    public static boolean isRepairable(ItemStack stack) {
        return stack != null && !stack.func_190926_b()
                && (stack.func_77973_b() instanceof ItemSpiritCrystalArmament
                || stack.func_77973_b() instanceof ItemSpiritCrystalArmor
                || stack.func_77973_b() == ModItems.TRIBULATION_WARD);
    }

    /**
     * Counts every worn piece of any ItemSpiritCrystalArmor type, so a partial set still counts.
     * The result is 0 to 4 for the four armor slots.
     */
    public static int armorPieces(EntityPlayer player) {
        int pieces = 0;
        for (ItemStack armor : player.func_184193_aE()) {
            if (armor.func_77973_b() instanceof ItemSpiritCrystalArmor) {
                pieces++;
            }
        }
        return pieces;
    }

    /**
     * Unlike armorPieces, this requires the exact crown, robe, leggings and boots, each in its own
     * slot.
     */
    public static boolean hasCompleteArmor(EntityPlayer player) {
        return player.func_184582_a(EntityEquipmentSlot.HEAD).func_77973_b() == ModItems.SPIRIT_CRYSTAL_CROWN
                && player.func_184582_a(EntityEquipmentSlot.CHEST).func_77973_b() == ModItems.SPIRIT_CRYSTAL_ROBE
                && player.func_184582_a(EntityEquipmentSlot.LEGS).func_77973_b() == ModItems.SPIRIT_CRYSTAL_LEGGINGS
                && player.func_184582_a(EntityEquipmentSlot.FEET).func_77973_b() == ModItems.SPIRIT_CRYSTAL_BOOTS;
    }

    /**
     * The seal only counts in the off-hand.
     */
    public static boolean hasSeal(EntityPlayer player) {
        return player.func_184592_cb().func_77973_b() == ModItems.SPIRIT_CRYSTAL_SEAL;
    }

    public static void recoverImmortalPower(EntityPlayerMP player, CultivationData data) {
        // Only players at realm index 38 or above recover, and only on ticks where the player's
        // tick age is a multiple of 1200, which is once per minute at 20 ticks per second.
        if (data.getRealmIndex() < 38 || player.field_70173_aa % 1200 != 0) {
            return;
        }
        long maximum = CultivationRules.maxImmortalPower(data);
        long recovery = SpiritCrystalEquipmentRules.recoveryPerMinute(
                maximum,
                armorPieces(player),
                hasSeal(player));
        // A zero recovery or an already full pool skips both the update and the visual effect.
        if (recovery <= 0L || data.getImmortalPower() >= maximum) {
            return;
        }
        // Clamped to the maximum. For example, maximum 1000, current 980 and recovery 50 give
        // 1000, not 1030.
        data.setImmortalPower(Math.min(maximum, data.getImmortalPower() + recovery));
        CultivationEffects.send(player, CultivationEffects.MEDITATION, 0.42F);
    }

    /**
     * Returns the damage to deal for a basic attack. If the attack is eligible and paid for, it
     * also runs the path-specific side effect. Otherwise the input damage comes back unchanged.
     */
    public static float empowerAttack(EntityPlayerMP player,
                                      CultivationData data,
                                      EntityLivingBase target,
                                      float damage,
                                      float attackStrength) {
        ItemStack stack = player.func_184614_ca();
        CultivationPath path = data.getPrimaryPath();
        CultivationPath boundPath = SpiritArmamentState.boundPath(stack);
        // Skipped when: the hit comes from procDamage; the realm is below 18; the swing is under
        // 90% charged; the armament is not in the main hand; its bound path is not active for the
        // player's path and realm; or the target is neither hostile nor a player and is not a
        // boss.
        if (isProcDamage(player)
                || data.getRealmIndex() < 18
                || attackStrength < 0.90F
                || stack.func_77973_b() != ModItems.SPIRIT_CRYSTAL_ARMAMENT
                || !ArmamentEvolutionRules.isActive(boundPath, path, data.getRealmIndex())
                || (!(target instanceof IMob) && !(target instanceof EntityPlayer) && target.func_184222_aU())) {
            return damage;
        }

        boolean seal = hasSeal(player);
        boolean complete = hasCompleteArmor(player);
        ArmamentEvolutionRules.Stage stage = ArmamentEvolutionRules.stageFor(
                data.getRealmIndex(),
                data.isHalfImmortal());
        long cost = ArmamentEvolutionRules.attackCost(data.getRealmIndex(), seal, complete);
        // Too little immortal power leaves the attack plain and charges nothing.
        if (data.getImmortalPower() < cost) {
            return damage;
        }
        data.setImmortalPower(data.getImmortalPower() - cost);
        // The cost is paid before the stored strike is read. Only the body path reads the stored
        // tag, and reading it also removes it.
        boolean storedBodyStrike = path == CultivationPath.BODY && consumeStoredBodyStrike(player);
        float empowered = (float) (damage
                * ArmamentEvolutionRules.damageMultiplier(path, stage));
        // A stored body strike stacks a second multiplier on top of the stage multiplier.
        if (storedBodyStrike) {
            empowered *= ArmamentSkillResonanceRules.bodyStoredStrikeMultiplier(
                    stage,
                    complete);
        }

        // Only the sword branch takes the empowered damage. The others use the stage and set
        // state. A stored body strike makes bodyImpact act as if the set were complete.
        switch (path) {
            case BODY -> bodyImpact(
                    player,
                    target,
                    stage,
                    complete || storedBodyStrike);
            case ALCHEMY -> alchemyCycle(player, target, stage, complete);
            case TALISMAN -> talismanSeal(player, target, stage, complete);
            case SOUL -> soulSiphon(player, data, target, stage, complete);
            default -> swordArc(player, target, empowered, stage, complete);
        }
        return empowered;
    }

    /**
     * Any previous context is cleared first, so a skill with no active armament leaves no stale
     * state behind for the later hooks.
     */
    public static void beginSkillResonance(EntityPlayerMP player, CultivationData data, String skill) {
        endSkillResonance();
        CultivationPath skillPath = CultivationRules.pathForSkill(skill);
        ActiveArmament armament = activeArmament(player, data, skillPath);
        if (armament == null) {
            return;
        }
        SKILL_RESONANCE.set(new SkillResonanceContext(
                skillPath,
                armament.stage,
                armament.fullResonance,
                CultivationEffects.skillVisualDetail(skill)));
    }

    /**
     * Only talisman-path resonance changes the cooldown. Every other case returns the input
     * unchanged.
     */
    public static long adjustSkillCooldown(long cooldownTicks) {
        SkillResonanceContext context = SKILL_RESONANCE.get();
        if (context == null || context.path != CultivationPath.TALISMAN) {
            return cooldownTicks;
        }
        return ArmamentSkillResonanceRules.adjustTalismanCooldown(
                cooldownTicks,
                context.stage,
                context.fullResonance);
    }

    /**
     * Only alchemy resonance refunds, and it uses the same ratio for both values passed to the
     * reservation. A null reservation is ignored.
     */
    public static void refundSkillResources(SkillResourceReservation reservation) {
        SkillResonanceContext context = SKILL_RESONANCE.get();
        if (context == null || context.path != CultivationPath.ALCHEMY || reservation == null) {
            return;
        }
        double ratio = ArmamentSkillResonanceRules.alchemyRefundRatio(
                context.stage,
                context.fullResonance);
        reservation.refund(ratio, ratio);
    }

    /**
     * Sends one strike visual per cast. Its scale is 1.24 with full resonance and 1.04 otherwise,
     * and its mode depends on the skill's path.
     */
    public static void completeSkillResonance(EntityPlayerMP player, CultivationData data) {
        SkillResonanceContext context = SKILL_RESONANCE.get();
        if (context == null) {
            return;
        }
        float scale = context.fullResonance ? 1.24F : 1.04F;
        int mode = CultivationEffects.ARMAMENT_MODE_PRIMARY;
        if (context.path == CultivationPath.BODY) {
            // Body path: both effects last `protection` ticks, the second at least 20, and the
            // stored-strike deadline is set to now plus `protection`. The next empowered basic
            // attack inside that window gets the stored-strike bonus.
            int protection = ArmamentSkillResonanceRules.bodyGuardTicks(
                    context.stage,
                    context.fullResonance);
            int amplifier = ArmamentSkillResonanceRules.bodyGuardAmplifier(context.stage);
            player.func_70690_d(new PotionEffect(
                    MobEffects.field_76444_x,
                    protection,
                    amplifier,
                    false,
                    true));
            player.func_70690_d(new PotionEffect(
                    MobEffects.field_76429_m,
                    Math.max(20, protection / 2),
                    0,
                    false,
                    true));
            player.getEntityData().func_74772_a(
                    BODY_STRIKE_UNTIL,
                    player.field_70170_p.func_82737_E() + protection);
        } else if (context.path == CultivationPath.ALCHEMY) {
            mode = alchemySkillMode(context.detail);
        } else if (context.path == CultivationPath.TALISMAN) {
            mode = CultivationEffects.ARMAMENT_MODE_TALISMAN_WRITE;
        } else if (context.path == CultivationPath.SOUL) {
            mode = CultivationEffects.ARMAMENT_MODE_SOUL_MARK;
        }
        CultivationEffects.sendVariant(
                player,
                CultivationEffects.ARMAMENT_STRIKE,
                scale,
                context.stage.ordinal(),
                mode,
                null);
    }

    /**
     * processedTargets.add returns false for an entity id already seen, so each target gets the
     * path effect at most once per cast, however many times the skill hits it.
     */
    public static void onSkillDamage(EntityPlayerMP player, EntityLivingBase target, float damage) {
        SkillResonanceContext context = SKILL_RESONANCE.get();
        if (context == null
                || target == null
                || !target.func_70089_S()
                || !context.processedTargets.add(target.func_145782_y())) {
            return;
        }
        switch (context.path) {
            case BODY -> bodySkillImpact(player, target, context);
            case TALISMAN -> talismanSkillSeal(player, target, context);
            case SOUL -> soulSkillContract(
                    player,
                    CultivationCapabilities.data(player),
                    target,
                    context);
            case SWORD -> swordSkillEcho(player, target, damage, context);
            // Alchemy has no per-hit effect. Its bonus comes through refundSkillResources and the
            // completion visual.
            default -> {
            }
        }
    }

    public static void onLingeringSwordSkillDamage(EntityPlayerMP player,
                                                   EntityLivingBase target,
                                                   float damage) {
        // While a skill context exists, lingering damage is treated like normal skill damage and
        // shares its target set and echo count.
        SkillResonanceContext active = SKILL_RESONANCE.get();
        if (active != null) {
            onSkillDamage(player, target, damage);
            return;
        }
        CultivationData data = CultivationCapabilities.data(player);
        ActiveArmament armament = activeArmament(player, data, CultivationPath.SWORD);
        if (armament == null || target == null || !target.func_70089_S()) {
            return;
        }
        long now = player.field_70170_p.func_82737_E();
        // Outside a skill, echoes fire at most once per 8 world ticks per player, across all
        // targets.
        if (player.getEntityData().func_74763_f(LINGERING_SWORD_ECHO_AT) > now) {
            return;
        }
        player.getEntityData().func_74772_a(LINGERING_SWORD_ECHO_AT, now + 8L);
        // A fresh context is built for each lingering echo, so its echo count starts at zero and
        // its detail is 0.
        SkillResonanceContext context = new SkillResonanceContext(
                CultivationPath.SWORD,
                armament.stage,
                armament.fullResonance,
                0);
        swordSkillEcho(player, target, damage, context);
    }

    public static void endSkillResonance() {
        SKILL_RESONANCE.remove();
    }

    public static float deflectWithMirror(EntityPlayerMP player,
                                          CultivationData data,
                                          DamageSource source,
                                          float damage) {
        // Eligible only with the scrying mirror in the off-hand, realm 38 or higher, and
        // projectile or magic damage.
        boolean eligible = player.func_184592_cb().func_77973_b() == ModItems.SPIRIT_SCRYING_MIRROR
                && data.getRealmIndex() >= 38
                && (source.func_76352_a() || source.func_82725_o());
        long now = player.field_70170_p.func_82737_E();
        long cost = SpiritArtifactRules.mirrorImmortalCost();
        if (!eligible
                || player.getEntityData().func_74763_f("ZallevioMirrorReady") > now
                || data.getImmortalPower() < cost) {
            return damage;
        }
        data.setImmortalPower(data.getImmortalPower() - cost);
        // Sets an 80-tick cooldown under the "ZallevioMirrorReady" key. A deflect at tick 1000
        // blocks another until tick 1080.
        player.getEntityData().func_74772_a("ZallevioMirrorReady", now + 80L);
        CultivationEffects.sendVariant(player, CultivationEffects.TALISMAN, 0.82F, CultivationEffects.VARIANT_TALISMAN_WARD);
        CultivationMessages.status(player, "message.zallevio_cultivation.artifact.mirror_deflect");
        return (float) (damage * SpiritArtifactRules.mirrorDamageMultiplier(true));
    }

    private static void swordArc(EntityPlayerMP player,
                                 EntityLivingBase target,
                                 float damage,
                                 ArmamentEvolutionRules.Stage stage,
                                 boolean complete) {
        sendArmamentStrike(player, target, stage, CultivationEffects.ARMAMENT_MODE_PRIMARY, complete ? 1.18F : 0.94F);
        // Searches a box 3 blocks larger than the target's box on every side.
        List<EntityLivingBase> nearby = player.field_70170_p.func_72872_a(EntityLivingBase.class,
                target.func_174813_aQ().func_186662_g(3.0));
        int remaining = ArmamentEvolutionRules.swordExtraTargets(stage, complete);
        for (EntityLivingBase entity : nearby) {
            if (remaining <= 0) {
                break;
            }
            // Only living hostile mobs other than the player and the main target are hit. The loop
            // stops once the stage's extra-target count is used up.
            if (entity == player || entity == target || !entity.func_70089_S()
                    || !(entity instanceof IMob)) {
                continue;
            }
            // Each extra hit deals 45% of the empowered damage with a complete set, else 35%.
            // Empowered 20 gives 9 or 7. procDamage keeps these hits from being empowered in turn.
            procDamage(entity, DamageSource.func_76365_a(player), damage * (complete ? 0.45F : 0.35F));
            remaining--;
        }
    }

    private static void bodyImpact(EntityPlayerMP player,
                                   EntityLivingBase target,
                                   ArmamentEvolutionRules.Stage stage,
                                   boolean complete) {
        sendArmamentStrike(player, target, stage, CultivationEffects.ARMAMENT_MODE_PRIMARY, complete ? 1.24F : 1.02F);
        double radius = ArmamentEvolutionRules.bodyRadius(stage, complete);
        List<EntityLivingBase> nearby = player.field_70170_p.func_72872_a(EntityLivingBase.class,
                target.func_174813_aQ().func_186662_g(radius));
        // Unlike swordArc, the main target is included when it is hostile, and every hostile mob
        // in the radius is affected with no cap.
        for (EntityLivingBase entity : nearby) {
            if (entity == player || !entity.func_70089_S() || !(entity instanceof IMob)) {
                continue;
            }
            // The offset passed is the player's position minus the entity's, so each mob is
            // knocked along the line between it and the player.
            entity.func_70653_a(
                    player,
                    complete ? 1.25F : 0.85F,
                    player.field_70165_t - entity.field_70165_t,
                    player.field_70161_v - entity.field_70161_v);
        }
    }

    private static void alchemyCycle(EntityPlayerMP player,
                                     EntityLivingBase target,
                                     ArmamentEvolutionRules.Stage stage,
                                     boolean complete) {
        // The phase counter is stored on the player, so the cycle runs on across targets and
        // attacks.
        int phase = player.getEntityData().func_74762_e("ZallevioCrystalAlchemyPhase") + 1;
        player.getEntityData().func_74768_a("ZallevioCrystalAlchemyPhase", phase);
        int cycle = ArmamentEvolutionRules.alchemyCycleLength(stage);
        // floorMod keeps the index in 0..cycle-1. With a cycle of 3, phases 1, 2, 3, 4 give
        // indices 0, 1, 2, 0: heal, poison, fire, heal. A cycle of 2 never reaches the fire
        // branch.
        int index = Math.floorMod(phase - 1, cycle);
        if (index == 0) {
            // Heals 4.5% of max health with a complete set, 3% without, and never less than 1.
            player.func_70691_i(Math.max(1.0F, player.func_110138_aP()
                    * (complete ? 0.045F : 0.03F)));
            sendArmamentStrike(player, target, stage, CultivationEffects.ARMAMENT_MODE_ALCHEMY_LIFE, complete ? 1.16F : 0.94F);
        } else if (index == 1) {
            target.func_70690_d(new PotionEffect(
                    MobEffects.field_76436_u,
                    complete ? 140 : 100,
                    complete ? 1 : 0,
                    false,
                    true));
            sendArmamentStrike(player, target, stage, CultivationEffects.ARMAMENT_MODE_ALCHEMY_POISON, complete ? 1.16F : 0.94F);
        } else {
            // Sets the target on fire for 6 seconds with a complete set, 4 without, and adds an
            // effect at amplifier 1.
            target.func_70015_d(complete ? 6 : 4);
            target.func_70690_d(new PotionEffect(
                    MobEffects.field_76437_t,
                    complete ? 100 : 60,
                    1,
                    false,
                    true));
            sendArmamentStrike(player, target, stage, CultivationEffects.ARMAMENT_MODE_ALCHEMY_FIRE, complete ? 1.24F : 1.02F);
        }
    }

    private static void talismanSeal(EntityPlayerMP player,
                                     EntityLivingBase target,
                                     ArmamentEvolutionRules.Stage stage,
                                     boolean complete) {
        long now = player.field_70170_p.func_82737_E();
        // Stacks expire if more than 120 ticks passed since the last seal hit. The expiry is
        // checked before the deadline is renewed below.
        if (target.getEntityData().func_74763_f("ZallevioCrystalSealUntil") < now) {
            target.getEntityData().func_74768_a("ZallevioCrystalSealStacks", 0);
        }
        int stacks = target.getEntityData().func_74762_e("ZallevioCrystalSealStacks") + 1;
        int threshold = ArmamentEvolutionRules.stackThreshold(stage, complete);
        target.getEntityData().func_74772_a("ZallevioCrystalSealUntil", now + 120L);
        // With a threshold of 3, hits one and two store 1 and 2. The third hit resets the stacks
        // to 0 and applies both effects.
        if (stacks < threshold) {
            target.getEntityData().func_74768_a("ZallevioCrystalSealStacks", stacks);
            sendArmamentStrike(player, target, stage, CultivationEffects.ARMAMENT_MODE_TALISMAN_WRITE, 0.92F);
            return;
        }
        target.getEntityData().func_74768_a("ZallevioCrystalSealStacks", 0);
        // The burst applies two effects at amplifiers 4 and 2. Their durations are longer with a
        // complete set.
        target.func_70690_d(new PotionEffect(
                MobEffects.field_76421_d,
                complete ? 100 : 70,
                4,
                false,
                true));
        target.func_70690_d(new PotionEffect(
                MobEffects.field_76437_t,
                complete ? 140 : 100,
                2,
                false,
                true));
        sendArmamentStrike(player, target, stage, CultivationEffects.ARMAMENT_MODE_TALISMAN_SEAL, complete ? 1.24F : 1.04F);
    }

    private static void soulSiphon(EntityPlayerMP player,
                                   CultivationData data,
                                   EntityLivingBase target,
                                   ArmamentEvolutionRules.Stage stage,
                                   boolean complete) {
        long now = player.field_70170_p.func_82737_E();
        // Same 120-tick stack window and threshold as talismanSeal, but in separate soul keys, so
        // the two counters do not interfere on one target.
        if (target.getEntityData().func_74763_f("ZallevioCrystalSoulUntil") < now) {
            target.getEntityData().func_74768_a("ZallevioCrystalSoulStacks", 0);
        }
        int stacks = target.getEntityData().func_74762_e("ZallevioCrystalSoulStacks") + 1;
        int threshold = ArmamentEvolutionRules.stackThreshold(stage, complete);
        target.getEntityData().func_74772_a("ZallevioCrystalSoulUntil", now + 120L);
        if (stacks < threshold) {
            target.getEntityData().func_74768_a("ZallevioCrystalSoulStacks", stacks);
            sendArmamentStrike(player, target, stage, CultivationEffects.ARMAMENT_MODE_SOUL_MARK, 0.94F);
            return;
        }
        target.getEntityData().func_74768_a("ZallevioCrystalSoulStacks", 0);
        // At realm 38 or higher the burst restores immortal power. Below that it heals the player
        // 2% of max health instead, at least 1.
        if (data.getRealmIndex() >= 38) {
            long maximum = CultivationRules.maxImmortalPower(data);
            // For example, maximum 1000 with a complete set gives round(25.0) = 25. The floor of 1
            // keeps small pools gaining something.
            long gain = Math.max(1L, Math.round(maximum * (complete ? 0.025D : 0.015D)));
            data.setImmortalPower(Math.min(maximum, data.getImmortalPower() + gain));
        } else {
            player.func_70691_i(Math.max(1.0F, player.func_110138_aP() * 0.02F));
        }
        target.func_70690_d(new PotionEffect(
                MobEffects.field_82731_v,
                complete ? 80 : 50,
                0,
                false,
                true));
        sendArmamentStrike(player, target, stage, CultivationEffects.ARMAMENT_MODE_SOUL_SIPHON, complete ? 1.24F : 1.04F);
    }

    /**
     * Returns null unless the player's primary path equals the skill's path, the armament is in
     * the main hand, and its bound path is active at the player's realm.
     */
    private static ActiveArmament activeArmament(EntityPlayerMP player,
                                                 CultivationData data,
                                                 CultivationPath skillPath) {
        if (player == null || data == null || skillPath == null
                || data.getPrimaryPath() != skillPath) {
            return null;
        }
        ItemStack stack = player.func_184614_ca();
        CultivationPath boundPath = SpiritArmamentState.boundPath(stack);
        if (stack.func_77973_b() != ModItems.SPIRIT_CRYSTAL_ARMAMENT
                || !ArmamentEvolutionRules.isActive(
                        boundPath,
                        skillPath,
                        data.getRealmIndex())) {
            return null;
        }
        ArmamentEvolutionRules.Stage stage = ArmamentEvolutionRules.stageFor(
                data.getRealmIndex(),
                data.isHalfImmortal());
        // Full resonance needs both the exact four-piece set and the off-hand seal.
        boolean fullResonance = hasCompleteArmor(player) && hasSeal(player);
        return new ActiveArmament(stage, fullResonance);
    }

    /**
     * The tag is removed on every call, so a stored strike is used up by the first empowered body
     * attack even if it has already expired. A missing tag reads as 0.
     */
    private static boolean consumeStoredBodyStrike(EntityPlayerMP player) {
        long until = player.getEntityData().func_74763_f(BODY_STRIKE_UNTIL);
        player.getEntityData().func_82580_o(BODY_STRIKE_UNTIL);
        return until >= player.field_70170_p.func_82737_E();
    }

    private static void swordSkillEcho(EntityPlayerMP player,
                                       EntityLivingBase target,
                                       float damage,
                                       SkillResonanceContext context) {
        int limit = ArmamentSkillResonanceRules.swordEchoTargets(
                context.stage,
                context.fullResonance);
        // echoTargets is counted per context. Once it reaches the stage limit, later targets of
        // the same cast get no echo.
        if (context.echoTargets >= limit) {
            return;
        }
        context.echoTargets++;
        // The echo is based on at least 0.5 damage, so very weak skill hits still echo at a
        // minimum size.
        float echo = (float) (Math.max(0.5F, damage) * ArmamentSkillResonanceRules
                .swordEchoRatio(context.stage, context.fullResonance));
        procDamage(target, DamageSource.func_76365_a(player), echo);
        sendArmamentStrike(
                player,
                target,
                context.stage,
                CultivationEffects.ARMAMENT_MODE_PRIMARY,
                context.fullResonance ? 1.30F : 1.08F);
    }

    private static void bodySkillImpact(EntityPlayerMP player,
                                        EntityLivingBase target,
                                        SkillResonanceContext context) {
        // Pushes along the player-to-target line. It is weaker than bodyImpact and touches only
        // the hit target.
        target.func_70653_a(
                player,
                context.fullResonance ? 0.72F : 0.48F,
                player.field_70165_t - target.field_70165_t,
                player.field_70161_v - target.field_70161_v);
        sendArmamentStrike(
                player,
                target,
                context.stage,
                CultivationEffects.ARMAMENT_MODE_PRIMARY,
                context.fullResonance ? 1.28F : 1.06F);
    }

    private static void talismanSkillSeal(EntityPlayerMP player,
                                          EntityLivingBase target,
                                          SkillResonanceContext context) {
        // The stack keys include the caster's UUID, so several players stacking seals on one mob
        // keep separate counts.
        String playerId = player.func_110124_au().toString();
        String stacksKey = "ZallevioArmamentSkillSeal" + playerId;
        String untilKey = "ZallevioArmamentSkillSealUntil" + playerId;
        long now = player.field_70170_p.func_82737_E();
        // The skill window is 160 ticks, longer than the 120-tick basic-attack window. The
        // threshold comes from the same stackThreshold rule.
        if (target.getEntityData().func_74763_f(untilKey) < now) {
            target.getEntityData().func_74768_a(stacksKey, 0);
        }
        int stacks = target.getEntityData().func_74762_e(stacksKey) + 1;
        int threshold = ArmamentEvolutionRules.stackThreshold(
                context.stage,
                context.fullResonance);
        target.getEntityData().func_74772_a(untilKey, now + 160L);
        if (stacks < threshold) {
            target.getEntityData().func_74768_a(stacksKey, stacks);
            sendArmamentStrike(player, target, context.stage, CultivationEffects.ARMAMENT_MODE_TALISMAN_WRITE, 1.02F);
            return;
        }
        target.getEntityData().func_74768_a(stacksKey, 0);
        // The burst effects here are one amplifier level lower and shorter than in talismanSeal.
        target.func_70690_d(new PotionEffect(
                MobEffects.field_76421_d,
                context.fullResonance ? 90 : 60,
                3,
                false,
                true));
        target.func_70690_d(new PotionEffect(
                MobEffects.field_76437_t,
                context.fullResonance ? 120 : 80,
                1,
                false,
                true));
        sendArmamentStrike(
                player,
                target,
                context.stage,
                CultivationEffects.ARMAMENT_MODE_TALISMAN_SEAL,
                context.fullResonance ? 1.28F : 1.08F);
    }

    private static void soulSkillContract(EntityPlayerMP player,
                                          CultivationData data,
                                          EntityLivingBase target,
                                          SkillResonanceContext context) {
        String playerId = player.func_110124_au().toString();
        String stacksKey = "ZallevioArmamentSoulContract" + playerId;
        String untilKey = "ZallevioArmamentSoulContractUntil" + playerId;
        long now = player.field_70170_p.func_82737_E();
        if (target.getEntityData().func_74763_f(untilKey) < now) {
            target.getEntityData().func_74768_a(stacksKey, 0);
        }
        int stacks = target.getEntityData().func_74762_e(stacksKey) + 1;
        // Unlike talismanSkillSeal, the threshold comes from the skill resonance rules and not
        // from the evolution rules.
        int threshold = ArmamentSkillResonanceRules.soulContractThreshold(
                context.stage,
                context.fullResonance);
        target.getEntityData().func_74772_a(untilKey, now + 160L);
        if (stacks < threshold) {
            target.getEntityData().func_74768_a(stacksKey, stacks);
            sendArmamentStrike(player, target, context.stage, CultivationEffects.ARMAMENT_MODE_SOUL_MARK, 1.02F);
            return;
        }
        target.getEntityData().func_74768_a(stacksKey, 0);
        // Gains are capped at the maximum. Below realm 38 it heals 1.5% of max health, at least 1.
        if (data.getRealmIndex() >= 38) {
            long maximum = CultivationRules.maxImmortalPower(data);
            long gain = ArmamentSkillResonanceRules.soulRecovery(
                    maximum,
                    context.stage,
                    context.fullResonance);
            data.setImmortalPower(Math.min(maximum, data.getImmortalPower() + gain));
        } else {
            player.func_70691_i(Math.max(1.0F, player.func_110138_aP() * 0.015F));
        }
        target.func_70690_d(new PotionEffect(
                MobEffects.field_82731_v,
                context.fullResonance ? 70 : 45,
                0,
                false,
                true));
        sendArmamentStrike(
                player,
                target,
                context.stage,
                CultivationEffects.ARMAMENT_MODE_SOUL_SIPHON,
                context.fullResonance ? 1.30F : 1.10F);
    }

    /**
     * Maps the skill's visual detail code to an alchemy mode. Five Poisons and Yin Reverse map to
     * poison, Poison Fire Pill and World Furnace to fire, and anything else, including detail 0,
     * to life.
     */
    private static int alchemySkillMode(int detail) {
        if (detail == SkillVisualId.FIVE_POISONS.getCode()
                || detail == SkillVisualId.YIN_REVERSE.getCode()) {
            return CultivationEffects.ARMAMENT_MODE_ALCHEMY_POISON;
        }
        if (detail == SkillVisualId.POISON_FIRE_PILL.getCode()
                || detail == SkillVisualId.WORLD_FURNACE.getCode()) {
            return CultivationEffects.ARMAMENT_MODE_ALCHEMY_FIRE;
        }
        return CultivationEffects.ARMAMENT_MODE_ALCHEMY_LIFE;
    }

    /**
     * A null stage is sent as tier 0 rather than failing on ordinal().
     */
    private static void sendArmamentStrike(EntityPlayerMP player,
                                           EntityLivingBase target,
                                           ArmamentEvolutionRules.Stage stage,
                                           int mode,
                                           float intensity) {
        CultivationEffects.sendVariant(
                player,
                CultivationEffects.ARMAMENT_STRIKE,
                intensity,
                stage == null ? 0 : stage.ordinal(),
                mode,
                target);
    }

    /**
     * The flag is removed in finally, so a damage call that throws cannot leave later attacks on
     * this thread stuck as proc damage. Amounts below 0.5 are raised to 0.5.
     */
    private static void procDamage(EntityLivingBase target, DamageSource source, float amount) {
        PROC_DAMAGE.set(Boolean.TRUE);
        try {
            target.func_70097_a(source, Math.max(0.5F, amount));
        } finally {
            PROC_DAMAGE.remove();
        }
    }

    /**
     * Per-cast state built by beginSkillResonance or for a single lingering echo. It is changed
     * only on the thread that owns it.
     */
    private static final class SkillResonanceContext {
        private final CultivationPath path;
        private final ArmamentEvolutionRules.Stage stage;
        private final boolean fullResonance;
        private final int detail;
        /**
         * Entity ids already given a path effect during this cast.
         */
        private final Set<Integer> processedTargets = new HashSet<>();
        /**
         * Number of sword echoes fired so far in this cast, compared with the stage limit.
         */
        private int echoTargets;

        private SkillResonanceContext(CultivationPath path,
                                      ArmamentEvolutionRules.Stage stage,
                                      boolean fullResonance,
                                      int detail) {
            this.path = path;
            this.stage = stage;
            this.fullResonance = fullResonance;
            this.detail = detail;
        }
    }

    /**
     * Result of activeArmament: the evolution stage and whether the full set plus seal is worn.
     */
    private static final class ActiveArmament {
        private final ArmamentEvolutionRules.Stage stage;
        private final boolean fullResonance;

        private ActiveArmament(ArmamentEvolutionRules.Stage stage, boolean fullResonance) {
            this.stage = stage;
            this.fullResonance = fullResonance;
        }
    }
}
