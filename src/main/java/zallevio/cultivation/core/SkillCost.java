/*
 * Holds a skill's qi and immortal power price as non-negative longs; FREE is the shared zero cost.
 */
package zallevio.cultivation.core;

/** Immutable two-resource cost; negative amounts are clamped to zero. */
public final class SkillCost {
    public static final SkillCost FREE = new SkillCost(0L, 0L);

    private final long qi;
    private final long immortalPower;

    public SkillCost(long qi, long immortalPower) {
        // A cost of -5 is stored as 0.
        this.qi = Math.max(0L, qi);
        this.immortalPower = Math.max(0L, immortalPower);
    }

    public long getQi() { return qi; }
    public long getImmortalPower() { return immortalPower; }
}
