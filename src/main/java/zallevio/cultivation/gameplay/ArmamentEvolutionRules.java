/*
 * Maps a realm index to an armament evolution stage, then turns that stage into combat numbers: a
 * damage multiplier, extra sword targets, a stack threshold, a body radius and an alchemy cycle
 * length. Damage and attack cost start from SpiritCrystalEquipmentRules values and add stage-based
 * terms. Every method is a static pure function, so callers usually get a stage from stageFor once
 * and pass it to the others.
 */
package zallevio.cultivation.gameplay;

import zallevio.cultivation.core.CultivationPath;

public final class ArmamentEvolutionRules {
    public enum Stage {
        DORMANT,
        BOUND,
        AWAKENED,
        UNFOLDED,
        ASCENDANT,
        TEMPERED,
        HALF_IMMORTAL,
        PERFECTED
    }

    private ArmamentEvolutionRules() {
    }

    public static Stage stageFor(int realmIndex, boolean halfImmortal) {
        // Realm index thresholds for each stage, checked from highest to lowest
        if (realmIndex >= 47) return Stage.PERFECTED;
        // HALF_IMMORTAL needs the flag and exactly realm 46; realm 46 without the flag falls
        // through to TEMPERED.
        if (halfImmortal && realmIndex == 46) return Stage.HALF_IMMORTAL;
        if (realmIndex >= 38) return Stage.TEMPERED;
        if (realmIndex >= 34) return Stage.ASCENDANT;
        if (realmIndex >= 26) return Stage.UNFOLDED;
        if (realmIndex >= 22) return Stage.AWAKENED;
        if (realmIndex >= 18) return Stage.BOUND;
        return Stage.DORMANT;
    }

    public static boolean isActive(CultivationPath boundPath, CultivationPath activePath, int realmIndex) {
        // The realm floor of 18 matches the BOUND threshold in stageFor, so an active armament is
        // always at least BOUND.
        return boundPath != null
                && boundPath == activePath
                && realmIndex >= 18;
    }

    public static double damageMultiplier(CultivationPath path, Stage stage) {
        double pathBase = SpiritCrystalEquipmentRules.damageMultiplier(path);
        // Stages at or below BOUND add nothing; TEMPERED (ordinal 5) gives rank 4, adding 0.16 to
        // the path base.
        int rank = Math.max(0, stage.ordinal() - Stage.BOUND.ordinal());
        return pathBase + rank * 0.04;
    }

    public static long attackCost(int realmIndex, boolean sealEquipped, boolean completeArmor) {
        // Realm 38 is the TEMPERED threshold, so earlier stages attack for free.
        if (realmIndex < 38) return 0L;
        return SpiritCrystalEquipmentRules.attackCost(sealEquipped, completeArmor);
    }

    public static int swordExtraTargets(Stage stage, boolean fullResonance) {
        // Gives 1 target below ASCENDANT, 2 at ASCENDANT, 3 from TEMPERED, and 4 only at PERFECTED
        // with full resonance.
        int result = stage.ordinal() >= Stage.ASCENDANT.ordinal() ? 2 : 1;
        if (stage.ordinal() >= Stage.TEMPERED.ordinal()) result++;
        if (stage == Stage.PERFECTED && fullResonance) result++;
        return result;
    }

    public static int stackThreshold(Stage stage, boolean fullResonance) {
        int threshold = stage.ordinal() >= Stage.ASCENDANT.ordinal() ? 3 : 4;
        if (stage.ordinal() >= Stage.TEMPERED.ordinal() && fullResonance) threshold--;
        // The lowest possible result is TEMPERED or later with full resonance: 4 to 3 to 2.
        return Math.max(2, threshold);
    }

    public static float bodyRadius(Stage stage, boolean fullResonance) {
        // The largest radius is 3.0 + 0.5 + 0.5 = 4.0, from TEMPERED with full resonance.
        float radius = stage.ordinal() >= Stage.UNFOLDED.ordinal() ? 3.0F : 2.25F;
        if (stage.ordinal() >= Stage.TEMPERED.ordinal()) radius += 0.5F;
        if (fullResonance) radius += 0.5F;
        return radius;
    }

    public static int alchemyCycleLength(Stage stage) {
        return stage.ordinal() >= Stage.ASCENDANT.ordinal() ? 3 : 2;
    }
}
