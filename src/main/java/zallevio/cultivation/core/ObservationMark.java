/*
 * Six observation marks, each tied to one LawType, with a display name and a translation key;
 * parse maps text back to a mark or null.
 */
package zallevio.cultivation.core;

import java.util.Locale;

public enum ObservationMark {
    SUNRISE("紫氣東來", LawType.LIFE), THUNDER("九霄聞雷", LawType.LIGHTNING),
    MOUNTAIN("絕巔觀天", LawType.SPACE), DEEP_SEA("滄海聽潮", LawType.DREAM),
    SPIRIT_VEIN("地脈吐息", LawType.EARTH), ANCIENT_MURAL("古壁問道", LawType.ORDER);
    private final String chineseName;
    private final LawType law;
    ObservationMark(String chineseName, LawType law) { this.chineseName = chineseName; this.law = law; }
    public String getChineseName() { return chineseName; }
    /**
     * DEEP_SEA gives "observation.zallevio_cultivation.deep_sea"; Locale.ROOT keeps the
     * lowercasing independent of the default locale.
     */
    public String getTranslationKey() { return "observation.zallevio_cultivation." + name().toLowerCase(Locale.ROOT); }
    public LawType getLaw() { return law; }
    public static ObservationMark parse(String value) {
        if (value == null) return null;
        for (ObservationMark mark : values()) if (mark.name().equalsIgnoreCase(value) || mark.chineseName.equals(value)) return mark;
        return null;
    }
}
