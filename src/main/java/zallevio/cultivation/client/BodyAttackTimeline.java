/*
 * Turns an attack age in ticks into eased phase weights, where each phase ramps from 0 to 1
 * between two of the tick constants.
 */
package zallevio.cultivation.client;

/** Eased phase curves for the body attack: compression, lunge, recoil and recovery. */
final class BodyAttackTimeline {
    static final int COMPRESSION_END = 2;
    static final int CONTACT_START = 3;
    static final int CONTACT_END = 7;
    static final int DURATION = 12;

    private BodyAttackTimeline() { }

    static double compression(double age) { return smooth(range(age, 0.0, COMPRESSION_END)); }
    static double lunge(double age) { return smooth(range(age, COMPRESSION_END, CONTACT_START)); }
    static double recoil(double age) { return smooth(range(age, CONTACT_START, CONTACT_END)); }
    static double recovery(double age) { return smooth(range(age, CONTACT_END, DURATION)); }
    /**
     * Linear, not eased: it starts at hitAge -1 and reaches 1 at hitAge 4, so hitAge 1.5 gives
     * 0.5.
     */
    static double impactFromHit(double hitAge) { return range(hitAge + 1.0, 0.0, 5.0); }

    private static double range(double age, double start, double end) {
        // A zero or negative span acts as a step at end instead of dividing by zero.
        if (end <= start) return age >= end ? 1.0 : 0.0;
        return Math.max(0.0, Math.min(1.0, (age - start) / (end - start)));
    }

    private static double smooth(double value) {
        // Needs no clamp here because range already returns values in 0..1.
        return value * value * (3.0 - 2.0 * value);
    }
}
