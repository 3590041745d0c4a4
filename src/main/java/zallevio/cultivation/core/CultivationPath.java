/*
 * Lists five paths, each with a Chinese display name and a derived translation key, and turns text
 * into a path. parseOrNull matches the constant name case-insensitively, the full Chinese name
 * exactly, or a single-character alias.
 */
package zallevio.cultivation.core;

import java.util.Locale;

public enum CultivationPath {
    SWORD("劍修"),
    BODY("體修"),
    ALCHEMY("丹修"),
    TALISMAN("符修"),
    SOUL("魂修");

    private final String chineseName;

    CultivationPath(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getTranslationKey() {
        // BODY yields path.zallevio_cultivation.body; Locale.ROOT keeps the lowercasing
        // independent of the default locale.
        return "path.zallevio_cultivation." + name().toLowerCase(Locale.ROOT);
    }

    /**
     * Falls back to SWORD for null or unrecognised text, so callers always get a path.
     */
    public static CultivationPath parse(String value) {
        CultivationPath path = parseOrNull(value);
        return path == null ? SWORD : path;
    }

    public static CultivationPath parseOrNull(String value) {
        if (value == null) {
            return null;
        }
        for (CultivationPath path : values()) {
            if (path.name().equalsIgnoreCase(value) || path.chineseName.equals(value)) {
                return path;
            }
        }
        if ("劍".equals(value)) {
            return SWORD;
        }
        if ("體".equals(value)) {
            return BODY;
        }
        if ("丹".equals(value)) {
            return ALCHEMY;
        }
        if ("符".equals(value)) {
            return TALISMAN;
        }
        if ("魂".equals(value) || "邪".equals(value)) {
            return SOUL;
        }
        return null;
    }
}
