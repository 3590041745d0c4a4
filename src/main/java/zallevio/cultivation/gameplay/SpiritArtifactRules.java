/*
 * Holds constant tuning values and pure helper functions for spirit artifacts: damage multipliers
 * for the ward and the mirror, repair amounts for the chisel, recovery amounts for the gourd, a
 * boost shown as a percent, and a tick countdown. None of it keeps state, so callers apply the
 * results to items and player data themselves.
 */
package zallevio.cultivation.gameplay;

public final class SpiritArtifactRules {
    public static final double TRIBULATION_WARD_MULTIPLIER = 0.88D;
    public static final double MIRROR_DAMAGE_MULTIPLIER = 0.60D;
    public static final long MIRROR_IMMORTAL_COST = 8L;
    public static final int CHISEL_REPAIR_AMOUNT = 96;
    public static final int CHISEL_AUTO_REPAIR_AMOUNT = 64;
    public static final int CHISEL_MAX_DURABILITY = 2048;
    public static final int TRIBULATION_WARD_MAX_DURABILITY = 324;
    /**
     * Cooldowns are in game ticks at 20 per second: 30 and 60 seconds.
     */
    public static final long GOURD_COOLDOWN_TICKS = 20L * 30L;
    public static final long GOURD_IMMORTAL_COOLDOWN_TICKS = 20L * 60L;
    public static final int GOURD_IMMORTAL_STONE_COST = 16;

    private SpiritArtifactRules() {
    }

    public static double tribulationDamageMultiplier(boolean equipped) {
        return equipped ? TRIBULATION_WARD_MULTIPLIER : 1.0D;
    }

    public static double mirrorDamageMultiplier(boolean activated) {
        return activated ? MIRROR_DAMAGE_MULTIPLIER : 1.0D;
    }

    public static long mirrorImmortalCost() {
        return MIRROR_IMMORTAL_COST;
    }

    public static int chiselRepairAmount() {
        return CHISEL_REPAIR_AMOUNT;
    }

    public static int repairedDamage(int currentDamage) {
        // The result is clamped at 0. For example, damage 50 becomes 0 and damage 200 becomes 104.
        return Math.max(0, currentDamage - CHISEL_REPAIR_AMOUNT);
    }

    public static boolean shouldChiselAutoRepairEquipment(int currentDamage) {
        // Auto repair starts only once damage reaches the full auto amount, so the clamp below
        // never applies in that case.
        return currentDamage >= CHISEL_AUTO_REPAIR_AMOUNT;
    }

    public static int chiselAutoRepairedDamage(int currentDamage) {
        return Math.max(0, currentDamage - CHISEL_AUTO_REPAIR_AMOUNT);
    }

    public static long gourdRecovery(long maximumQi, long currentQi) {
        // A non-positive maximum or a full pool yields nothing.
        if (maximumQi <= 0L || currentQi >= maximumQi) return 0L;
        long amount = Math.max(1L, maximumQi * 15L / 100L);
        // The result is 15% of the maximum, at least 1, and capped to fill the pool. For example,
        // max 1000 and current 950 gives 150, capped to 50. Max 5 gives 0, raised to 1. A negative
        // current counts as 0.
        return Math.min(amount, maximumQi - Math.max(0L, currentQi));
    }

    public static long gourdImmortalRecovery(long maximum, long current) {
        if (maximum <= 0L || current >= maximum) return 0L;
        // Same rule as the qi gourd but at 5%. For example, max 1000 and current 0 gives 50.
        long amount = Math.max(1L, maximum * 5L / 100L);
        return Math.min(amount, maximum - Math.max(0L, current));
    }

    public static int arrayBoostPercent(double boost) {
        // A negative boost counts as 0. For example, 0.125 gives 12.5, which rounds to 13.
        return (int) Math.round(Math.max(0.0D, boost) * 100.0D);
    }

    public static long remainingSeconds(long expiresAt, long now) {
        // Integer division drops partial seconds. For example, 50 ticks left gives 2, and an
        // expiry in the past gives 0.
        return Math.max(0L, expiresAt - now) / 20L;
    }
}
