/*
 * Immutable reading of aura conditions at a spot: a concentration, an optional vein, a distance
 * and an array boost. Its helpers turn a missing vein into neutral defaults.
 */
package zallevio.cultivation.world;

import zallevio.cultivation.core.SpiritVein;
import zallevio.cultivation.core.SpiritualRoot;

public final class AuraSample {
    private final double concentration;
    private final SpiritVein vein;
    private final double distance;
    private final double arrayBoost;

    /**
     * Shorthand for a sample with no array boost, so hasGatheringArray() reports false.
     */
    public AuraSample(double concentration, SpiritVein vein, double distance) {
        this(concentration, vein, distance, 0.0);
    }

    public AuraSample(double concentration, SpiritVein vein, double distance,
            double arrayBoost) {
        // Negative inputs clamp to zero, so a distance of -3.5 stores 0.0. The vein is kept as
        // given and may be null.
        this.concentration = Math.max(0.0, concentration);
        this.vein = vein;
        this.distance = Math.max(0.0, distance);
        this.arrayBoost = Math.max(0.0, arrayBoost);
    }

    public double getConcentration() {
        return concentration;
    }

    public SpiritVein getVein() {
        return vein;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * A null vein reads as grade 0 here and as element NONE below.
     */
    public int getVeinGrade() {
        return vein == null ? 0 : vein.getGrade();
    }

    public SpiritualRoot getVeinElement() {
        return vein == null ? SpiritualRoot.NONE : vein.getElement();
    }

    public double getArrayBoost() {
        return arrayBoost;
    }

    /**
     * True only for a strictly positive boost; the constructor has already clamped negatives to 0.
     */
    public boolean hasGatheringArray() {
        return arrayBoost > 0.0;
    }
}
