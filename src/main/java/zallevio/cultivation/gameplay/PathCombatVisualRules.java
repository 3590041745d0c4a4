/*
 * Turns realm index and attack strength into a single scale factor for path attacks.
 */
package zallevio.cultivation.gameplay;

/** Pure scaling rules for path attacks. */
public final class PathCombatVisualRules {
    private PathCombatVisualRules() {}

    public static float clampAttackStrength(float strength) {
        return Math.max(0.15F, Math.min(1.0F, strength));
    }

    /**
     * Realm index thresholds are checked from highest to lowest, so the first match wins.
     */
    public static float realmScale(int realmIndex) {
        if (realmIndex >= 47) return 1.65F;
        if (realmIndex >= 38) return 1.4F;
        if (realmIndex >= 34) return 1.2F;
        if (realmIndex >= 22) return 1.0F;
        if (realmIndex >= 18) return 0.8F;
        return 0.65F;
    }

    /**
     * Strength is clamped to 0.15..1.0, so the second factor runs from 0.6475 to 1.2. At full
     * strength, realm 22 gives 1.2 and realm 47 gives 1.98.
     */
    public static float attackScale(int realmIndex, float attackStrength) {
        float clamped = clampAttackStrength(attackStrength);
        return realmScale(realmIndex) * (0.55F + clamped * 0.65F);
    }
}
