/*
 * Turns a MeditationContext into a clamped environment multiplier, then scales a base cultivation
 * gain by realm and that multiplier.
 */
package zallevio.cultivation.core;

public final class MeditationRules {
    private MeditationRules() { }
    public static double environmentMultiplier(MeditationContext context) {
        double multiplier = 1.0;
        if (context.isOpenSky() && context.isNight()) {
            multiplier += 0.20;
            if (context.getMoonPhase() == 0) multiplier += 0.25;
        }
        if (context.isOpenSky() && context.isRaining()) multiplier += 0.12;
        if (context.isOpenSky() && context.isThundering()) multiplier += 0.30;
        if (context.getAltitude() > 96) multiplier += Math.min(0.25, (context.getAltitude() - 96) / 192.0);
        multiplier += Math.min(0.60, context.getSpiritualFocuses() * 0.12);
        if (context.isCorrupted()) multiplier -= 0.45;
        // Clamped to 0.25–3.0. Open sky at night with moon phase 0, thunder, altitude 192 and five
        // focuses gives 1 + 0.20 + 0.25 + 0.30 + 0.25 + 0.60 = 2.60.
        return Math.max(0.25, Math.min(3.0, multiplier));
    }
    public static long cultivationGain(long baseGain, int realmIndex, double environmentMultiplier) {
        double realmMultiplier = 1.0 + Math.max(0, realmIndex) / 8.0;
        // Base gains below 1 count as 1 and the result is at least 1; base 100, realm 8,
        // environment 1.5 gives 100 × 2.0 × 1.5 = 300.
        return Math.max(1L, Math.round(Math.max(1L, baseGain) * realmMultiplier * Math.max(0.0, environmentMultiplier)));
    }
}
