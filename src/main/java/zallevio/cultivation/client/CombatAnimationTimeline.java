/*
 * Turns an attack's age in ticks, fractions allowed, into eased curves for a 12-tick attack:
 * windup 0 to 1, strike 1 to 4, contact 4 to 6, recovery 6 to 12. command joins them into one
 * value that climbs to 0.12, then to 1, holds, and eases back to 0, returning -1 outside 0 to 12.
 */
package zallevio.cultivation.client;

/** Deterministic event timing for client-only combat motion. */
final class CombatAnimationTimeline {
    static final int WINDUP_END = 1;
    static final int CONTACT_START = 4;
    static final int CONTACT_END = 6;
    static final int ATTACK_DURATION = 12;

    private CombatAnimationTimeline() {
    }

    static double windup(double age) {
        return smooth(range(age, 0.0D, WINDUP_END));
    }

    static double strike(double age) {
        return smooth(range(age, WINDUP_END, CONTACT_START));
    }

    static double contact(double age) {
        if (age < CONTACT_START || age > CONTACT_END) {
            return 0.0D;
        }
        // A sine arch that peaks at 1 at age 5.
        return Math.sin(Math.PI * range(age, CONTACT_START, CONTACT_END));
    }

    static double recovery(double age) {
        return smooth(range(age, CONTACT_END, ATTACK_DURATION));
    }

    static double recycle(double age) {
        return smooth(range(age, CONTACT_END, ATTACK_DURATION));
    }

    static double command(double age) {
        if (age < 0.0D || age > ATTACK_DURATION) {
            return -1.0D;
        }
        if (age <= WINDUP_END) {
            return windup(age) * 0.12D;
        }
        if (age <= CONTACT_START) {
            // At age 4 this reaches 0.12 + 0.88 = 1, meeting the contact plateau without a jump.
            return 0.12D + strike(age) * 0.88D;
        }
        if (age <= CONTACT_END) {
            return 1.0D;
        }
        return 1.0D - recovery(age);
    }

    static double visibility(double age) {
        if (age < 0.0D || age > ATTACK_DURATION) {
            return 0.0D;
        }
        if (age <= CONTACT_END) {
            return 1.0D;
        }
        return 1.0D - recovery(age);
    }

    private static double range(double age, double start, double end) {
        if (end <= start) {
            // A zero or reversed span becomes a step at end.
            return age >= end ? 1.0D : 0.0D;
        }
        return Math.max(0.0D, Math.min(1.0D, (age - start) / (end - start)));
    }

    private static double smooth(double value) {
        // Smoothstep 3v² - 2v³: 0.5 stays 0.5, and both ends have zero slope.
        return value * value * (3.0D - 2.0D * value);
    }
}
