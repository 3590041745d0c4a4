/*
 * Stages of a visual, each carrying a stable integer code.
 */
package zallevio.cultivation.visual;

public enum VisualPhase {
    CAST(0),
    RELEASE(1),
    TRAVEL(2),
    IMPACT(3),
    SUSTAIN(4),
    PROC(5),
    END(6);

    private final int code;

    VisualPhase(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans the phases in order; an unmatched code such as 9 or -1 falls back to CAST instead of
     * failing.
     */
    public static VisualPhase fromCode(int code) {
        for (VisualPhase phase : values()) {
            if (phase.code == code) {
                return phase;
            }
        }
        return CAST;
    }
}
