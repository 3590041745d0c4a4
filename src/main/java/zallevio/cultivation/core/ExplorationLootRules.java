/*
 * Turns a structure id into a loot tier from 1 to 3 by keyword, then scales per-tier base chances
 * by a configured multiplier and clamps each result into a fixed probability band. The chance
 * methods accept any int tier, and every tier of 3 or above is treated the same.
 */
package zallevio.cultivation.core;

import java.util.Locale;

public final class ExplorationLootRules {
    private ExplorationLootRules() {
    }

    public static int tier(String structureId) {
        if (structureId == null) {
            return 1;
        }
        String id = structureId.toLowerCase(Locale.ROOT);
        // Stripping the namespace prefix keeps words in the namespace from affecting the tier.
        int namespace = id.indexOf(':');
        if (namespace >= 0) {
            id = id.substring(namespace + 1);
        }
        // Tier 3 keywords are tested first, so ancient_city, which also contains city, ends up at
        // 3 rather than 2.
        if (id.contains("end_city") || id.contains("mansion") || id.contains("dragon")
                || id.contains("ancient") || id.contains("boss") || id.contains("vault")) {
            return 3;
        }
        if (id.contains("dungeon") || id.contains("stronghold") || id.contains("mineshaft")
                || id.contains("temple") || id.contains("tower") || id.contains("tomb")
                || id.contains("crypt") || id.contains("fortress") || id.contains("pyramid")
                || id.contains("laboratory") || id.contains("facility") || id.contains("ruin")
                || id.contains("shrine") || id.contains("city")) {
            return 2;
        }
        return 1;
    }

    public static float chance(double base, int tier, double configuredMultiplier) {
        // The tier is clamped to 1..3 and the multiplier to 0.10..10.0; base 0.05 at tier 3 with
        // multiplier 2 gives 0.30, which is capped at 0.25.
        int safeTier = Math.max(1, Math.min(3, tier));
        double multiplier = Math.max(0.10, Math.min(10.0, configuredMultiplier));
        return (float) Math.max(0.0, Math.min(0.25, base * safeTier * multiplier));
    }

    public static float physiqueChance(int tier, double configuredMultiplier) {
        double base = tier >= 3 ? 0.001 : tier == 2 ? 0.0003 : 0.0001;
        // The multiplier is not clamped here; the product is held to 0.0001..0.001 instead, so
        // tier 2 with multiplier 5 (0.0015) returns 0.001.
        return boundedPhysiqueChance(base * configuredMultiplier);
    }

    public static float physiqueOriginChance(int tier, double configuredMultiplier) {
        double base = tier >= 3 ? 0.0015 : tier == 2 ? 0.0006 : 0.0002;
        return (float) Math.max(0.00002, Math.min(0.003, base * Math.max(0.1, Math.min(10.0, configuredMultiplier))));
    }

    public static double physiqueKillChance(boolean boss, double configuredMultiplier) {
        return boundedPhysiqueChance((boss ? 0.001 : 0.0001) * configuredMultiplier);
    }

    private static float boundedPhysiqueChance(double probability) {
        return (float) Math.max(0.0001, Math.min(0.001, probability));
    }
}
