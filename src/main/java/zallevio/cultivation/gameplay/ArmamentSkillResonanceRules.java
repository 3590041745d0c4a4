/*
 * Computes skill resonance values for an armament, such as sword echo, body guard, alchemy refund,
 * talisman cooldown and soul recovery. Each value is a base plus a linear term in the stage's rank
 * above BOUND, plus an optional full-resonance bonus. The rank helper clamps to 0..6 and treats a
 * null stage as 0, so these methods accept a null stage.
 */
package zallevio.cultivation.gameplay;

public final class ArmamentSkillResonanceRules {
    private ArmamentSkillResonanceRules() {
    }

    public static double swordEchoRatio(ArmamentEvolutionRules.Stage stage, boolean fullResonance) {
        return 0.16
                + rank(stage) * 0.025
                + (fullResonance ? 0.04 : 0.0);
    }

    public static int swordEchoTargets(ArmamentEvolutionRules.Stage stage, boolean fullResonance) {
        // The integer division gives 1 target at ranks 0–2, 2 at ranks 3–5 and 3 at rank 6; the
        // min(3) cap stops resonance from pushing rank 6 past 3.
        int targets = 1 + rank(stage) / 3;
        if (fullResonance && rank(stage) >= 3) targets++;
        return Math.min(3, targets);
    }

    public static int bodyGuardTicks(ArmamentEvolutionRules.Stage stage, boolean fullResonance) {
        return 40
                + rank(stage) * 10
                + (fullResonance ? 20 : 0);
    }

    public static int bodyGuardAmplifier(ArmamentEvolutionRules.Stage stage) {
        // Rank 4 is TEMPERED, so the amplifier rises from 0 to 1 at that stage.
        return rank(stage) >= 4 ? 1 : 0;
    }

    public static double bodyStoredStrikeMultiplier(ArmamentEvolutionRules.Stage stage, boolean fullResonance) {
        return 1.08
                + rank(stage) * 0.02
                + (fullResonance ? 0.04 : 0.0);
    }

    public static double alchemyRefundRatio(ArmamentEvolutionRules.Stage stage, boolean fullResonance) {
        return 0.08
                + rank(stage) * 0.015
                + (fullResonance ? 0.02 : 0.0);
    }

    public static long adjustTalismanCooldown(long cooldown, ArmamentEvolutionRules.Stage stage, boolean fullResonance) {
        // At rank 6 with full resonance the multiplier is 0.92 - 0.12 - 0.03 = 0.77, so a cooldown
        // of 100 becomes 77.
        double multiplier = 0.92 - rank(stage) * 0.02 - (fullResonance ? 0.03 : 0.0);
        // A cooldown of zero or less counts as 1, and the result is never below 1.
        return Math.max(1L, Math.round(Math.max(1L, cooldown) * multiplier));
    }

    public static int soulContractThreshold(ArmamentEvolutionRules.Stage stage, boolean fullResonance) {
        // Full resonance or rank 5 and above gives 2; otherwise ranks 3–4 give 3 and lower ranks
        // give 4.
        if (fullResonance || rank(stage) >= 5) return 2;
        return rank(stage) >= 3 ? 3 : 4;
    }

    public static long soulRecovery(long maximum, ArmamentEvolutionRules.Stage stage, boolean fullResonance) {
        if (maximum <= 0L) return 0L;
        double ratio = 0.003 + rank(stage) * 0.001 + (fullResonance ? 0.002 : 0.0);
        // At rank 0 without resonance a maximum of 1000 recovers 3, and any positive maximum
        // recovers at least 1.
        return Math.max(1L, Math.round(maximum * ratio));
    }

    // Stages above BOUND, clamped to 0..6; null counts as 0
    private static int rank(ArmamentEvolutionRules.Stage stage) {
        if (stage == null) return 0;
        return Math.max(0, Math.min(6, stage.ordinal() - ArmamentEvolutionRules.Stage.BOUND.ordinal()));
    }
}
