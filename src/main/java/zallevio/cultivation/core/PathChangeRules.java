/*
 * Decides path changes by realm: below 10 always allowed; 10 to 46 needs a relic, active
 * meditation, aura of at least 1.8 and enough meditation ticks; from 47 only canChangeImmortal can
 * allow it.
 */
package zallevio.cultivation.core;

public final class PathChangeRules {
    public static final double MINIMUM_AURA = 1.8;
    /**
     * 20 × 60 = 1200 ticks that must have elapsed in meditation.
     */
    public static final int REQUIRED_MEDITATION_TICKS = 20 * 60;

    private PathChangeRules() { }

    public static boolean canChange(int realm, boolean hasRelic, boolean meditating, double aura, int meditationTicks) {
        if (realm < 10) return true;
        if (realm >= 47) return false;
        return hasRelic && meditating && aura >= MINIMUM_AURA && meditationTicks >= REQUIRED_MEDITATION_TICKS;
    }

    public static boolean canChangeImmortal(
        int realm,
        boolean hasScript,
        boolean meditating,
        double aura,
        int meditationTicks
    ) {
        return realm >= 47 && hasScript && meditating && aura >= MINIMUM_AURA
            && meditationTicks >= REQUIRED_MEDITATION_TICKS;
    }
}
