/*
 * Maps an animation age in ticks to eased 0..1 weights over an 18-tick window, using smoothstep on
 * clamped ratios.
 */
package zallevio.cultivation.client;

/** Eased timing curves for the armament confirmation animation. */
final class ArmamentConfirmationTimeline {
    static final int DURATION = 18;

    private ArmamentConfirmationTimeline() { }

    /**
     * Rises over ages 0 to 4, holds at 1 until 10, falls over 10 to 18, and is 0 outside 0..18.
     */
    static double windup(double age) {
        if (age < 0.0 || age > DURATION) return 0.0;
        if (age <= 4.0) return smooth(age / 4.0);
        if (age <= 10.0) return 1.0;
        return 1.0 - smooth((age - 10.0) / 8.0);
    }

    /**
     * Rises over ages 3 to 7 and falls over 7 to 13.
     */
    static double contact(double age) {
        if (age < 3.0 || age > 13.0) return 0.0;
        if (age <= 7.0) return smooth((age - 3.0) / 4.0);
        return 1.0 - smooth((age - 7.0) / 6.0);
    }

    static double stagger(double age, int slot, int count) {
        // Slots spread their contact curve across a delay of up to 1.8 ticks: with 4 slots, slot 2
        // is delayed 1.2 ticks, and a single slot gets no delay.
        double center = count <= 1 ? 0.0 : slot / (double) (count - 1) * 1.8;
        return contact(age - center);
    }

    private static double clamp(double value) { return Math.max(0.0, Math.min(1.0, value)); }

    private static double smooth(double value) {
        value = clamp(value);
        return value * value * (3.0 - 2.0 * value);
    }
}
