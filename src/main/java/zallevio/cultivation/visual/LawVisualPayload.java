/*
 * Packs small enum ordinals and flags into ints and unpacks them with matching shifts and masks.
 * encodePath puts a path in bits 0–2 and a secondary law in bits 3–7, and encodeMeta fills bits
 * 0–7 with trigger, rank, branch and harmony. The encoders and readers must change together.
 */
package zallevio.cultivation.visual;

import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.LawType;

public final class LawVisualPayload {
    public static final int LEGACY = 0;
    public static final int DAMAGE = 1;
    public static final int DEFENSE = 2;
    public static final int RESTORE = 3;
    public static final int CONTROL = 4;
    public static final int KILL = 5;
    public static final int SKILL = 6;
    public static final int REBIRTH = 7;

    private LawVisualPayload() {
    }

    /**
     * Null inputs encode as 0; for example, path ordinal 2 with law ordinal 5 gives 2 | (5 << 3) =
     * 42.
     */
    public static int encodePath(CultivationPath path, LawType secondary) {
        int pathCode = path == null ? 0 : (path.ordinal() & 0b111);
        int secondaryCode = secondary == null ? 0 : (secondary.ordinal() & 0b11111);
        return pathCode | (secondaryCode << 3);
    }

    public static int cultivationPath(int encoded) {
        return encoded & 0b111;
    }

    /**
     * The masked index is always 0 to 31, so an index past the last LawType falls back to NONE
     * rather than throwing.
     */
    public static LawType secondaryLaw(int encoded) {
        LawType[] values = LawType.values();
        int index = (encoded >>> 3) & 0b11111;
        return index >= 0 && index < values.length ? values[index] : LawType.NONE;
    }

    /**
     * Out-of-range parts are clamped, not masked: trigger 9, rank 1, branch 5 and harmony true
     * give 7 | 8 | 64 | 128 = 207.
     */
    public static int encodeMeta(int trigger, int rank, int branch, boolean harmony) {
        return clamp(trigger, 0, 7)
            | (clamp(rank, 0, 3) << 3)
            | (clamp(branch, 0, 2) << 5)
            | (harmony ? 0b1000_0000 : 0);
    }

    public static int trigger(int encoded) {
        return encoded & 0b111;
    }

    public static int rank(int encoded) {
        return (encoded >>> 3) & 0b11;
    }

    public static int branch(int encoded) {
        return (encoded >>> 5) & 0b11;
    }

    public static boolean harmony(int encoded) {
        return (encoded & 0b1000_0000) != 0;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
