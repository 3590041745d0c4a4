/*
 * Fixed loot constants and small pure formulas for exploration chest rewards.
 */
package zallevio.cultivation.world;

public final class ExplorationChestRules {
    public static final String LOOT_VERSION_KEY = "ZallevioExplorationLootVersion";
    public static final int CURRENT_LOOT_VERSION = 1;
    public static final double PHYSIQUE_JADE_CHANCE = 0.015D;
    public static final double PHYSIQUE_ORIGIN_JADE_CHANCE = 0.03D;
    public static final double MANUAL_REWARD_CHANCE = 0.10D;

    private ExplorationChestRules() {}

    /**
     * Any non-null site type yields exactly one fragment; null yields none.
     */
    public static int guaranteedFragmentCount(ExplorationSitePlanner.SiteType type) {
        return type == null ? 0 : 1;
    }

    /**
     * Any positive book count collapses to one replacement; zero or negative counts give none.
     */
    public static int legacyBookReplacementCount(int ordinaryBooks) {
        return Math.max(0, ordinaryBooks) > 0 ? 1 : 0;
    }

    /**
     * The variant is clamped to 0..5 and adds 0.004 per step to a 0.01 base, so variant 3 gives
     * 0.022 and variant 9 caps at 0.03.
     */
    public static double completeManualChanceForSiteVariant(int variant) {
        int quality = Math.max(0, Math.min(5, variant));
        return 0.01D + quality * 0.004D;
    }

    /**
     * The tier is clamped to 1..3, giving 0.01, 0.02 or 0.03; tier 0 counts as 1.
     */
    public static double completeManualChanceForTier(int tier) {
        return 0.01D * Math.max(1, Math.min(3, tier));
    }
}
