/*
 * Immutable snapshot of the conditions around one meditation attempt, read by
 * MeditationRules.environmentMultiplier to compute its bonus.
 */
package zallevio.cultivation.core;

public final class MeditationContext {
    private final boolean openSky;
    private final boolean night;
    private final boolean raining;
    private final boolean thundering;
    /**
     * Not range-checked; MeditationRules only tests whether it equals 0.
     */
    private final int moonPhase;
    private final int altitude;
    private final int spiritualFocuses;
    private final boolean corrupted;
    public MeditationContext(
        boolean openSky,
        boolean night,
        boolean raining,
        boolean thundering,
        int moonPhase,
        int altitude,
        int spiritualFocuses,
        boolean corrupted
    ) {
        this.openSky = openSky;
        this.night = night;
        this.raining = raining;
        this.thundering = thundering;
        this.moonPhase = moonPhase;
        this.altitude = altitude;
        // The only field normalised: a negative count such as -3 becomes 0, so focuses can add to
        // the multiplier but never subtract.
        this.spiritualFocuses = Math.max(0, spiritualFocuses);
        this.corrupted = corrupted;
    }
    public boolean isOpenSky() { return openSky; }
    public boolean isNight() { return night; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }
    public int getMoonPhase() { return moonPhase; }
    public int getAltitude() { return altitude; }
    public int getSpiritualFocuses() { return spiritualFocuses; }
    public boolean isCorrupted() { return corrupted; }
}
