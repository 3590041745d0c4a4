/*
 * Runs one observation step for a player. It samples the spirit vein aura and, while the player is
 * meditating, advances meditation ticks, adds insight and grants one-off observation marks for the
 * conditions the player is in. Each mark passes through addObservationMark, which gates that
 * mark's insight, law resonance, message and effect. Standing inside a vein also records its
 * discovery, adds resonance and can condense crystals on a 24000-tick cooldown. The aura sample is
 * returned on every path.
 */
package zallevio.cultivation.gameplay;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.LawRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.core.ObservationMark;
import zallevio.cultivation.core.PhysiqueRules;
import zallevio.cultivation.core.SpiritVein;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;
import zallevio.cultivation.world.AuraSample;
import zallevio.cultivation.world.ExplorationSiteData;
import zallevio.cultivation.world.ExplorationSitePlanner;
import zallevio.cultivation.world.SpiritVeinManager;

public final class ObservationService {
    private ObservationService() {
    }

    public static AuraSample tick(EntityPlayerMP player, CultivationData data) {
        AuraSample aura = SpiritVeinManager.sample(player.func_71121_q(), player.func_180425_c());
        // Leaving meditation resets the counter. Condensation therefore needs 1200 ticks, twelve
        // calls at 100 each, without a break.
        if (!data.isMeditating()) {
            data.setMeditationTicks(0);
            return aura;
        }
        // Meditation ticks count here even below realm index 18, where insight and marks are
        // withheld.
        data.advanceMeditationTicks(100);
        if (data.getRealmIndex() < 18) {
            return aura;
        }
        // Aptitude 100 gives a factor of 1.0.
        double aptitude = data.getAptitude() / 100.0D;
        double physique = PhysiqueRules.profile(data.getPhysique(),
                data.getPhysiqueStage()).insight;
        double law = LawRules.profile(data).insight;
        ManualDefinition activeManual = ManualRegistry.get(data.getActiveManual());
        double manualInsight = activeManual == null ? 1.0D
                : activeManual.scaleBenefit(activeManual.getEffect().getInsight(),
                data.getManualFragments(activeManual.getId()));
        // For example, concentration 0.5 and aptitude 100, with every other factor at 1.0, gives
        // round(3.0) = 3. The result never drops below 1.
        long insight = Math.max(1L, Math.round((2.0D + aura.getConcentration() * 2.0D)
                * aptitude * physique * law * manualInsight
                * CultivationConfig.EXPLORATION.insightGainMultiplier));
        data.addInsight(insight);
        BlockPos position = player.func_180425_c();
        // floorMod keeps time of day in 0..23999. The sunrise window runs from 23000 through 1000
        // and wraps past zero.
        long time = Math.floorMod(player.field_70170_p.func_72820_D(), 24000L);
        if (player.field_70170_p.func_175678_i(position.func_177984_a())
                && (time >= 23000L || time <= 1000L)) {
            grant(player, data, ObservationMark.SUNRISE, 250L);
        }
        if (player.field_70170_p.func_175678_i(position.func_177984_a())
                && player.field_70170_p.func_72911_I()) {
            grant(player, data, ObservationMark.THUNDER, 320L);
        }
        if (position.func_177956_o() >= 120
                && player.field_70170_p.func_175678_i(position.func_177984_a())) {
            grant(player, data, ObservationMark.MOUNTAIN, 280L);
        }
        Biome biome = player.field_70170_p.func_180494_b(position);
        ResourceLocation biomeId = biome.getRegistryName();
        if (player.func_70090_H() && position.func_177956_o() <= 48
                && biomeId != null && biomeId.toString().contains("ocean")) {
            grant(player, data, ObservationMark.DEEP_SEA, 300L);
        }
        SpiritVein vein = aura.getVein();
        // The distance must be strictly inside the radius. Insight is 220 plus 80 per grade, so
        // grade 3 gives 460.
        if (vein != null && aura.getDistance() < vein.getRadius()) {
            grant(player, data, ObservationMark.SPIRIT_VEIN, 220L + vein.getGrade() * 80L);
            SpiritVeinManager.discover(player.func_71121_q(), vein);
            // Resonance equals the vein grade, with a minimum of 1.
            data.addLawResonance(LawType.forRoot(vein.getElement()), Math.max(1, vein.getGrade()));
            condenseCrystal(player, data, vein);
        }
        // Looks for a site within 14.0 of the position in the player's dimension.
        ExplorationSiteData.Site ancientSite = ExplorationSiteData.get(player.func_71121_q())
                .near(player.field_71093_bK, position, 14.0D);
        if (isAncientObservationSite(ancientSite)) {
            grant(player, data, ObservationMark.ANCIENT_MURAL, 360L);
        }
        return aura;
    }

    /**
     * Dormant sites and sites with an active guardian never count. Otherwise only the five listed
     * site types qualify.
     */
    private static boolean isAncientObservationSite(ExplorationSiteData.Site site) {
        if (site == null || site.getState() == ExplorationSiteData.State.DORMANT
                || site.getState() == ExplorationSiteData.State.GUARDIAN_ACTIVE) {
            return false;
        }
        ExplorationSitePlanner.SiteType type = site.getType();
        return type == ExplorationSitePlanner.SiteType.HERMITAGE
                || type == ExplorationSitePlanner.SiteType.RUINED_SECT
                || type == ExplorationSitePlanner.SiteType.LAW_STELE_GROVE
                || type == ExplorationSitePlanner.SiteType.TRIBULATION_ALTAR
                || type == ExplorationSitePlanner.SiteType.ANCIENT_BATTLEFIELD;
    }

    private static void grant(EntityPlayerMP player, CultivationData data,
                              ObservationMark mark, long insight) {
        // When addObservationMark returns false, nothing else is granted, no message is sent and
        // no effect is played.
        if (!data.addObservationMark(mark)) {
            return;
        }
        data.addInsight(insight);
        data.addLawResonance(mark.getLaw(), 80);
        CultivationMessages.send(player, "message.zallevio_cultivation.observation.discovered",
                CultivationMessages.translate(mark.getTranslationKey()), insight);
        CultivationEffects.send(player, CultivationEffects.BREAKTHROUGH, 1.1F);
    }

    private static void condenseCrystal(EntityPlayerMP player, CultivationData data, SpiritVein vein) {
        long now = player.field_70170_p.func_82737_E();
        // Fires at most once per 24000 ticks of world total time, and only after 1200 meditation
        // ticks.
        if (data.getCooldown("vein_condensation") > now
                || data.getMeditationTicks() < 1200) {
            return;
        }
        data.setCooldown("vein_condensation", now + 24000L);
        // The crystal count is 1 + grade / 2 with integer division, so grade 3 gives 2. If the
        // inventory add fails, the stack is passed to func_71019_a instead.
        ItemStack crystals = new ItemStack(ModItems.RAW_SPIRIT_CRYSTAL, 1 + vein.getGrade() / 2);
        if (!player.field_71071_by.func_70441_a(crystals)) {
            player.func_71019_a(crystals, false);
        }
        CultivationMessages.send(player, "message.zallevio_cultivation.vein.condensed",
                1 + vein.getGrade() / 2);
    }
}
