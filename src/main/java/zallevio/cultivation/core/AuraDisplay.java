/*
 * Maps an aura concentration to one of five translation keys using ascending thresholds with each
 * upper bound excluded, so exactly 1.20 falls to abundant and anything from 2.50 up is peak.
 */
package zallevio.cultivation.core;

public final class AuraDisplay {
    private AuraDisplay() {
    }

    public static String levelKey(double concentration) {
        if (concentration < 0.80) {
            return "aura.zallevio_cultivation.thin";
        }
        if (concentration < 1.20) {
            return "aura.zallevio_cultivation.normal";
        }
        if (concentration < 1.80) {
            return "aura.zallevio_cultivation.abundant";
        }
        if (concentration < 2.50) {
            return "aura.zallevio_cultivation.dense";
        }
        return "aura.zallevio_cultivation.peak";
    }
}
