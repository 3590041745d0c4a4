/*
 * Holds two fixed probability constants and has no instances or behavior.
 */
package zallevio.cultivation.core;

public final class ExplorationSiteRules {
    public static final double PHYSIQUE_CHANCE = 0.001;
    public static final double SPIRIT_STONE_CHANCE = 0.10;

    private ExplorationSiteRules() {
    }
}
