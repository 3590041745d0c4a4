/*
 * Computes an aura value from biome, height, dimension, weather and time of day, then optionally
 * raises it near a spirit vein. environmentAura returns a value clamped to 0.25..3.00, which
 * withVein can lift as high as 5.00.
 */
package zallevio.cultivation.core;

import java.util.Locale;

public final class AuraRules {
    private AuraRules() {
    }

    public static double environmentAura(String biomeId, int y, int dimension, boolean raining,
                                         boolean thundering, long dayTime) {
        String biome = biomeId == null ? "" : biomeId.toLowerCase(Locale.ROOT);
        double value = 1.0;
        // Checks run in order and the first match wins, so snowy_taiga_mountains gets 1.05, not
        // 1.30; an unmatched or null biome stays at 1.0.
        if (contains(biome, "desert", "mesa", "savanna", "plains")) {
            value = 0.65;
        } else if (contains(biome, "forest", "jungle", "swamp", "taiga")) {
            value = 1.05;
        } else if (contains(biome, "ocean", "river", "beach")) {
            value = y < 50 ? 1.38 : 1.12;
        } else if (contains(biome, "hill", "mountain", "alps", "peak")) {
            value = 1.30;
        }

        // Height bonuses are added before the dimension factor scales the total; a mountain at y
        // 128 gives 1.30 + 32/128 = 1.55 before scaling.
        if (y >= 96) {
            value += Math.min(0.45, (y - 96) / 128.0);
        }
        if (y <= 32) {
            value += Math.min(0.28, (32 - y) / 96.0);
        }
        if (dimension == -1) {
            value *= 0.78;
        } else if (dimension == 1) {
            value *= 1.18;
        } else if (dimension != 0) {
            value *= 0.92;
        }

        if (raining) {
            value += 0.08;
        }
        if (thundering) {
            value += 0.22;
        }

        // floorMod keeps negative day times within 0..23999; 23000 counts as dawn because that
        // test runs first.
        long normalized = Math.floorMod(dayTime, 24000L);
        boolean dawn = normalized >= 23000L || normalized <= 1000L;
        if (dawn) {
            value += 0.12;
        } else if (normalized >= 13000L && normalized <= 23000L) {
            value += 0.06;
        }
        return Math.max(0.25, Math.min(3.00, value));
    }

    public static double withVein(double environment, SpiritVein vein, double distance) {
        if (vein == null || distance >= vein.getRadius()) {
            return environment;
        }
        // Proximity falls linearly from 1 at the center to 0 at the radius; grade 2 at distance 0
        // adds 0.45 + 0.64 = 1.09.
        double proximity = 1.0 - Math.max(0.0, distance) / vein.getRadius();
        return Math.min(5.00, environment + proximity * (0.45 + vein.getGrade() * 0.32));
    }

    private static boolean contains(String value, String... parts) {
        for (String part : parts) {
            if (value.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
