/*
 * Holds the tick length of each animation phase of one skill visual and turns those lengths into
 * phase start offsets, phase lengths and the phase active at a given age. Phases run in the fixed
 * order cast, release, travel, impact, sustain, end. phaseStart and phaseAt both walk that order
 * with a running cursor, so the methods must agree on it.
 */
package zallevio.cultivation.visual;

import zallevio.cultivation.core.CultivationPath;

/**
 * Complete visual contract for one known skill.
 */
public final class SkillVisualDefinition {
    private final SkillVisualId visualId;
    private final VisualAnchor anchor;
    private final int castTicks;
    private final int releaseTicks;
    private final int travelTicks;
    private final int impactTicks;
    private final int sustainTicks;
    private final int endTicks;

    SkillVisualDefinition(
        SkillVisualId visualId,
        VisualAnchor anchor,
        int castTicks,
        int releaseTicks,
        int travelTicks,
        int impactTicks,
        int sustainTicks,
        int endTicks
    ) {
        this.visualId = visualId;
        this.anchor = anchor;
        // Every phase except sustain is raised to at least one tick, so getDuration is at least 5.
        // Sustain may be 0, and phaseAt then skips it.
        this.castTicks = positive(castTicks);
        this.releaseTicks = positive(releaseTicks);
        this.travelTicks = positive(travelTicks);
        this.impactTicks = positive(impactTicks);
        this.sustainTicks = Math.max(0, sustainTicks);
        this.endTicks = positive(endTicks);
    }

    public SkillVisualId getVisualId() {
        return visualId;
    }

    public int getCode() {
        return visualId.getCode();
    }

    public String getSkillId() {
        return visualId.getSkillId();
    }

    public CultivationPath getPath() {
        return visualId.getPath();
    }

    public VisualAnchor getAnchor() {
        return anchor;
    }

    public int getDuration() {
        return castTicks + releaseTicks + travelTicks + impactTicks + sustainTicks + endTicks;
    }

    public int getWindupTicks() {
        return castTicks;
    }

    public int getReleaseTicks() {
        return releaseTicks;
    }

    public int getSustainTicks() {
        return sustainTicks;
    }

    /**
     * Sums the lengths of the earlier phases, and PROC starts together with IMPACT. A null phase
     * counts as CAST, while END and any phase not listed start at getDuration minus endTicks.
     */
    public int phaseStart(VisualPhase phase) {
        if (phase == null || phase == VisualPhase.CAST) {
            return 0;
        }
        int cursor = castTicks;
        if (phase == VisualPhase.RELEASE) return cursor;
        cursor += releaseTicks;
        if (phase == VisualPhase.TRAVEL) return cursor;
        cursor += travelTicks;
        if (phase == VisualPhase.IMPACT || phase == VisualPhase.PROC) return cursor;
        cursor += impactTicks;
        if (phase == VisualPhase.SUSTAIN) return cursor;
        cursor += sustainTicks;
        return cursor;
    }

    public int phaseLength(VisualPhase phase) {
        if (phase == null || phase == VisualPhase.CAST) {
            return castTicks;
        }
        switch (phase) {
            case RELEASE:
                return releaseTicks;
            case TRAVEL:
                return travelTicks;
            case IMPACT:
            case PROC:
                return impactTicks;
            case SUSTAIN:
                // Reports one tick even when sustainTicks is 0, a case in which phaseAt never
                // returns SUSTAIN.
                return Math.max(1, sustainTicks);
            default:
                return endTicks;
        }
    }


    /**
     * Negative ages give CAST, ages at or past getDuration give END, and PROC is never returned.
     * With cast 4, release 2, travel 6, impact 3 and sustain 0, the cursor reaches 4, 6, 12 and
     * 15, so age 14 is IMPACT and age 15 is END.
     */
    public VisualPhase phaseAt(int age) {
        int cursor = castTicks;
        if (age < cursor) return VisualPhase.CAST;
        cursor += releaseTicks;
        if (age < cursor) return VisualPhase.RELEASE;
        cursor += travelTicks;
        if (age < cursor) return VisualPhase.TRAVEL;
        cursor += impactTicks;
        if (age < cursor) return VisualPhase.IMPACT;
        cursor += sustainTicks;
        if (age < cursor) return VisualPhase.SUSTAIN;
        return VisualPhase.END;
    }

    private static int positive(int value) {
        return Math.max(1, value);
    }
}
