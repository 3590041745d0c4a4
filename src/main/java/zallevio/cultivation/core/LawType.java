/*
 * Lists the laws, each with its display name, where NONE stands for having no law. It also turns
 * stored names, translation keys and spiritual roots into these constants.
 */
package zallevio.cultivation.core;

import java.util.Locale;

public enum LawType {
    NONE("尚未問道"),
    METAL("金之法則"),
    LIGHTNING("雷之法則"),
    SPACE("空間法則"),
    SLAUGHTER("殺伐法則"),
    STRENGTH("力之法則"),
    EARTH("大地法則"),
    BLOOD("氣血法則"),
    GUARDIAN("守護法則"),
    LIFE("生命法則"),
    POISON("毒之法則"),
    FIRE("火之法則"),
    CREATION("造化法則"),
    SEAL("封禁法則"),
    ORDER("秩序法則"),
    KARMA("因果法則"),
    DEATH("死亡法則"),
    REINCARNATION("輪迴法則"),
    DREAM("夢境法則");

    private final String chineseName;

    LawType(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getChineseName() {
        return chineseName;
    }

    /**
     * Locale.ROOT keeps the lowercase constant name independent of the JVM default locale.
     */
    public String getTranslationKey() {
        return "law.zallevio_cultivation." + name().toLowerCase(Locale.ROOT);
    }

    /**
     * Matches the constant name ignoring case, or the exact display name; null or unknown text
     * gives NONE instead of throwing as valueOf would.
     */
    public static LawType parse(String value) {
        if (value == null) {
            return NONE;
        }
        for (LawType law : values()) {
            if (law.name().equalsIgnoreCase(value) || law.chineseName.equals(value)) {
                return law;
            }
        }
        return NONE;
    }

    /**
     * Only five roots have a mapping, and any other root returns NONE.
     */
    public static LawType forRoot(SpiritualRoot root) {
        if (root == null) return NONE;
        if (root == SpiritualRoot.METAL) return METAL;
        if (root == SpiritualRoot.WOOD) return LIFE;
        if (root == SpiritualRoot.WATER) return DREAM;
        if (root == SpiritualRoot.FIRE) return FIRE;
        if (root == SpiritualRoot.EARTH) return EARTH;
        return NONE;
    }
}
