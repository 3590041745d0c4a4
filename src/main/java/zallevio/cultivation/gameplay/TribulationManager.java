/*
 * Runs a player's heavenly tribulation on the server, from start checks through timed lightning
 * waves to success or failure. `start` validates cooldown and health, hands setup to
 * `TribulationRules`, and announces it to all players. After that, `tick` must be called
 * repeatedly: once the stored next-strike time passes, it fires one wave through `strike`, or
 * calls `complete` once every required wave has been endured. The wave counter, next-strike time
 * and retry cooldown all live in `CultivationData`, and each state change ends with
 * `CultivationNetwork.sync`.
 */
package zallevio.cultivation.gameplay;

import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.BreakthroughResult;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.SpiritualRoot;
import zallevio.cultivation.core.TribulationRules;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;

public final class TribulationManager {
    private static final String RETRY_COOLDOWN = "tribulation_retry";
    /**
     * 20 × 60 × 4 = 4800 ticks, which the tick-to-second rounding in `start` reports as 240
     * seconds.
     */
    private static final long RETRY_COOLDOWN_TICKS = 20L * 60L * 4L;

    private TribulationManager() {
    }

    /**
     * Shortens a pending retry cooldown by 20 ticks per call; a null `data` is ignored.
     */
    public static void stabilizeRetryCooldown(CultivationData data, long worldTime) {
        if (data == null) {
            return;
        }
        long readyAt = data.getCooldown(RETRY_COOLDOWN);
        if (readyAt > worldTime) {
            // Never moves the ready time before `worldTime`: readyAt 1000 at worldTime 990 gives
            // max(990, 980) = 990.
            data.setCooldown(RETRY_COOLDOWN, Math.max(worldTime, readyAt - 20L));
        }
    }

    /**
     * Returns true whenever a message was sent or the tribulation began; false only when
     * `TribulationRules.canStart` refuses, leaving the reply to the caller.
     */
    public static boolean start(EntityPlayerMP player, CultivationData data) {
        if (data.isTribulationActive()) {
            CultivationMessages.send(player, "message.zallevio_cultivation.tribulation.active",
                    data.getTribulationWave(), TribulationRules.requiredWaves(data));
            return true;
        }

        long now = player.field_70170_p.func_82737_E();
        long retryAt = data.getCooldown(RETRY_COOLDOWN);
        if (retryAt > now) {
            CultivationMessages.send(player, "message.zallevio_cultivation.tribulation.cooldown",
                    Math.max(1L, (retryAt - now + 19L) / 20L));
            return true;
        }

        // Requires current health of at least 80% of maximum before starting.
        if (player.func_110143_aJ() < player.func_110138_aP() * 0.8F) {
            CultivationMessages.send(player, "message.zallevio_cultivation.tribulation.health");
            return true;
        }
        if (!TribulationRules.canStart(data)) {
            return false;
        }

        // The first wave lands 60 ticks after the start, giving the broadcast and effect time to
        // play.
        long firstStrike = now + 60L;
        TribulationRules.start(data, firstStrike);
        ITextComponent target = CultivationMessages.translate(CultivationRules.realmAt(data.getTribulationTargetRealm()).getTranslationKey());
        // Target realm 47 or above is announced as an ascension; lower targets also show the
        // success chance as a rounded percentage.
        if (data.getTribulationTargetRealm() >= 47) {
            player.func_71121_q().func_73046_m().func_184103_al().func_148539_a(new TextComponentTranslation(
                    "message.zallevio_cultivation.tribulation.begin_ascension", player.func_145748_c_(), target));
        } else {
            player.func_71121_q().func_73046_m().func_184103_al().func_148539_a(new TextComponentTranslation(
                    "message.zallevio_cultivation.tribulation.begin_minor",
                    player.func_145748_c_(), target, Math.round(TribulationRules.successChance(data) * 100.0D)));
        }
        CultivationEffects.send(player, CultivationEffects.HEAVENLY_PUNISHMENT, 1.0F);
        CultivationNetwork.sync(player);
        return true;
    }

    public static void tick(EntityPlayerMP player, CultivationData data) {
        if (!data.isTribulationActive()) {
            return;
        }
        long now = player.field_70170_p.func_82737_E();
        if (now < data.getTribulationNextStrike()) {
            return;
        }
        // Completion is checked before a new wave, so it happens on the first due tick after the
        // final wave, one interval after the last strike.
        if (data.getTribulationWave() >= TribulationRules.requiredWaves(data)) {
            complete(player, data);
            return;
        }

        int nextWave = data.getTribulationWave() + 1;
        // Strike spacing comes from the config in seconds, but is clamped to at least 40 ticks.
        long interval = Math.max(40L, CultivationConfig.PROGRESSION.tribulationStrikeIntervalSeconds * 20L);
        // The wave counter and next-strike time advance before striking, so a strike that ends the
        // tribulation cannot be re-run on the next tick.
        data.advanceTribulationWave(now + interval);
        strike(player, data, nextWave);
        // The strike may leave the tribulation inactive; the wave message and sync are then
        // skipped.
        if (!data.isTribulationActive()) {
            return;
        }
        player.func_146105_b(new TextComponentTranslation("message.zallevio_cultivation.tribulation.wave",
                nextWave, TribulationRules.requiredWaves(data)), true);
        CultivationNetwork.sync(player);
    }

    public static void fail(EntityPlayerMP player, CultivationData data) {
        if (!data.isTribulationActive()) {
            return;
        }
        // Values are captured before `TribulationRules.fail` mutates `data`, so realm loss and a
        // new half-immortal state can be detected afterward.
        int enduredWaves = data.getTribulationWave();
        int oldRealm = data.getRealmIndex();
        boolean wasHalfImmortal = data.isHalfImmortal();
        TribulationRules.fail(data, player.func_70681_au().nextDouble());
        data.setCooldown(RETRY_COOLDOWN, player.field_70170_p.func_82737_E() + RETRY_COOLDOWN_TICKS);
        // One ash per three waves endured, at least one: 7 waves gives 2.
        give(player, new ItemStack(ModItems.TRIBULATION_ASH, Math.max(1, enduredWaves / 3)));
        // Leaves the player at 20% of maximum health, never below 1.
        player.func_70606_j(Math.max(1.0F, player.func_110138_aP() * 0.20F));
        player.func_70674_bp();
        player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 200, 2, false, true));
        player.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 600, 2, false, true));
        CultivationEffects.send(player, CultivationEffects.TRIBULATION_FAILURE, 1.8F);
        CultivationMessages.send(player, "message.zallevio_cultivation.breakthrough.tribulation_failed");
        if (data.getRealmIndex() < oldRealm) {
            CultivationMessages.send(player, "message.zallevio_cultivation.tribulation.realm_lost",
                    CultivationMessages.translate(CultivationRules.realmAt(data.getRealmIndex()).getTranslationKey()));
        }
        if (!wasHalfImmortal && data.isHalfImmortal()) {
            CultivationMessages.send(player, "message.zallevio_cultivation.tribulation.half_immortal");
        }
        CultivationNetwork.sync(player);
    }

    private static void strike(EntityPlayerMP player, CultivationData data, int wave) {
        WorldServer world = player.func_71121_q();
        world.func_72942_c(new EntityLightningBolt(world, player.field_70165_t, player.field_70163_u, player.field_70161_v, true));
        // Extra bolts grow with the wave but cap at four: wave 1 gives 1, wave 6 gives 3, and wave
        // 9 or later gives 4.
        int sideBolts = Math.min(4, 1 + wave / 3);
        for (int i = 0; i < sideBolts; i++) {
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
            // Side bolts land on a random ring 3 to 10 blocks from the player at the same height.
            double radius = 3.0D + world.field_73012_v.nextDouble() * 7.0D;
            world.func_72942_c(new EntityLightningBolt(world,
                    player.field_70165_t + Math.cos(angle) * radius,
                    player.field_70163_u,
                    player.field_70161_v + Math.sin(angle) * radius,
                    true));
        }

        // Ascension strength follows the wave number; lower targets use a fixed strength of target
        // realm minus 37, at least 1 (target 40 gives 3).
        int trialStrength = data.getTribulationTargetRealm() >= 47
                ? wave
                : Math.max(1, data.getTribulationTargetRealm() - 37);
        double intensity = CultivationRules.tribulationIntensity(data, data.getTribulationTargetRealm());
        // Base damage scales by 22% per strength step, plus 3.5% of maximum health per step, all
        // times intensity: max health 20 at strength 3 adds 2.1 before intensity.
        float damage = (float) ((CultivationConfig.PROGRESSION.tribulationBaseDamage
                * (1.0D + trialStrength * 0.22D)
                + Math.max(0.0D, player.func_110138_aP() * 0.035D * trialStrength))
                * intensity);
        // Reductions stack multiplicatively: a body-path cultivator with an earth root takes 0.82
        // × 0.90 ≈ 0.74 of the damage.
        if (data.getPrimaryPath() == CultivationPath.BODY) {
            damage *= 0.82F;
        }
        if (data.getSpiritualRoot() == SpiritualRoot.EARTH) {
            damage *= 0.90F;
        }
        if (data.getPrimaryPath() == CultivationPath.TALISMAN) {
            damage *= 0.80F;
        }
        ItemStack ward = player.func_184592_cb();
        boolean wardEquipped = ward.func_77973_b() == ModItems.TRIBULATION_WARD;
        damage = (float) (damage * SpiritArtifactRules.tribulationDamageMultiplier(wardEquipped));
        // The off-hand ward loses one durability per strike unless the player is in creative mode.
        if (wardEquipped && !player.field_71075_bZ.field_75098_d) {
            ward.func_77972_a(1, player);
        }
        // The entity flag is true only while the damage call runs; `finally` clears it even if
        // damage handling throws.
        player.getEntityData().func_74757_a("ZallevioTribulationStrike", true);
        try {
            player.func_70097_a(DamageSource.field_180137_b, damage);
        } finally {
            player.getEntityData().func_74757_a("ZallevioTribulationStrike", false);
        }
        // The damage may have ended the tribulation, in which case no drains or debuffs follow.
        if (!data.isTribulationActive()) {
            return;
        }

        if (data.getRealmIndex() < 38) {
            // Below realm 38, qi is drained by strength × intensity percent of max qi: max 1000,
            // strength 3, intensity 1.0 burns 30.
            long qiBurn = Math.max(1L, Math.round(CultivationRules.maxQi(data) * trialStrength * intensity / 100.0D));
            data.setQi(Math.max(0L, data.getQi() - qiBurn));
        } else {
            // At realm 38 and above, immortal power is drained at half that rate (divisor 200),
            // and never below zero.
            long immortalBurn = Math.max(1L, Math.round(CultivationRules.maxImmortalPower(data) * trialStrength * intensity / 200.0D));
            data.setImmortalPower(Math.max(0L, data.getImmortalPower() - immortalBurn));
        }
        // Intensity above 1 raises effect levels: 1.5 gives floor(0.5 × 3) = 1, while anything up
        // to about 1.33 gives 0.
        int intensityTier = Math.max(0, (int) Math.floor((intensity - 1.0D) * 3.0D));
        player.func_70690_d(new PotionEffect(MobEffects.field_76421_d,
                Math.max(40, (int) Math.round(60.0D * intensity)),
                Math.min(4, trialStrength / 2 + intensityTier),
                false, true));
        // Each threshold adds a further debuff; all amplifiers are capped at 4.
        if (trialStrength >= 4) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76440_q, (int) Math.round((35 + trialStrength * 5) * intensity), 0, false, true));
        }
        if (trialStrength >= 6) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76437_t, (int) Math.round(100.0D * intensity),
                    Math.min(4, trialStrength - 5 + intensityTier), false, true));
        }
        if (trialStrength >= 8) {
            player.func_70690_d(new PotionEffect(MobEffects.field_82731_v, (int) Math.round((60 + trialStrength * 10) * intensity),
                    Math.min(4, trialStrength - 7 + intensityTier), false, true));
            // At strength 8 or more, immortal power is drained by a flat 8 per strength step
            // whatever the realm, on top of the burn above.
            data.setImmortalPower(Math.max(0L, data.getImmortalPower() - 8L * trialStrength));
        }
        // Alchemy-path cultivators receive regeneration after each strike, its level one per three
        // strength steps, capped at 3.
        if (data.getPrimaryPath() == CultivationPath.ALCHEMY) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 80, Math.min(3, trialStrength / 3), false, true));
        }
        CultivationEffects.send(player, CultivationEffects.HEAVENLY_PUNISHMENT, 1.0F + wave * 0.12F);
    }

    private static void complete(EntityPlayerMP player, CultivationData data) {
        boolean ascension = data.getTribulationTargetRealm() >= 47;
        // Success or failure is decided here by a random roll; the waves alone do not guarantee a
        // breakthrough.
        BreakthroughResult result = TribulationRules.complete(data, player.func_70681_au().nextDouble());
        if (!result.isSuccess()) {
            fail(player, data);
            return;
        }

        // On success, health and qi are refilled; immortal power is refilled only if the new realm
        // is 47 or above.
        player.func_70674_bp();
        player.func_70606_j(player.func_110138_aP());
        data.setQi(CultivationRules.maxQi(data));
        if (data.getRealmIndex() >= 47) {
            data.setImmortalPower(CultivationRules.maxImmortalPower(data));
        }
        player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 400, 5, false, true));
        // Ascension pays 6 ash plus a thunder marrow; lesser tribulations pay 1 ash.
        give(player, new ItemStack(ModItems.TRIBULATION_ASH, ascension ? 6 : 1));
        if (ascension) {
            give(player, new ItemStack(ModItems.THUNDER_MARROW, 1));
        }
        CultivationEffects.send(player, CultivationEffects.TRIBULATION_SUCCESS, 2.5F);
        player.func_71121_q().func_73046_m().func_184103_al().func_148539_a(new TextComponentTranslation(
                "message.zallevio_cultivation.tribulation.success",
                player.func_145748_c_(),
                CultivationMessages.translate(CultivationRules.realmAt(data.getRealmIndex()).getTranslationKey())));
        CultivationNetwork.sync(player);
    }

    /**
     * Items that do not fit in the inventory are dropped at the player instead of lost.
     */
    private static void give(EntityPlayerMP player, ItemStack stack) {
        if (!player.field_71071_by.func_70441_a(stack)) {
            player.func_71019_a(stack, false);
        }
    }
}
