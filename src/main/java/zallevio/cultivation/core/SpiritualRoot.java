/*
 * Each constant is a spiritual root with a Chinese display name and an RGB display colour, and
 * NONE marks an unawakened state. random assigns one of the five real roots, parse restores a root
 * from saved text without throwing, and legacyFor maps an old CultivationPath onto a root for
 * migrated saves.
 */
package zallevio.cultivation.core;

import java.util.Locale;
import java.util.Random;

/**
 * 靈根。
 *
 * 5 靈根等概率隨機分配（20% 各）：
 *   金 / 木 / 水 / 火 / 土
 *
 * 舊存檔以 CultivationPath 映射（劍修=金 / 體修=土 / 丹修=木 / 符修=火 / 魂修=水）。
 */
public enum SpiritualRoot {
    NONE   ("未覺醒",0x777777),
    METAL  ("金靈根",0xE2C96F),
    WOOD   ("木靈根",0x71C77A),
    WATER  ("水靈根",0x63B9D8),
    FIRE   ("火靈根",0xDF6A4D),
    EARTH  ("土靈根",0xB89462);

    /** 中文顯示名 */
    private final String cn;
    private final int    color;

    SpiritualRoot(String cn, int color) {
        this.cn    = cn;
        this.color = color;
    }

    /** 中文名 */
    public String getChineseName()    { return cn; }
    /** i18n key（靈根顯示名，例：root.zallevio_cultivation.metal） */
    public String getTranslationKey() {
        // Locale.ROOT keeps the lowercase key the same on every default locale, e.g. METAL always
        // becomes "metal".
        return "root.zallevio_cultivation." + name().toLowerCase(java.util.Locale.ROOT);
    }
    public int    getColor()          { return color; }

    /** 隨機分配（排除 NONE），20% 各 */
    public static SpiritualRoot random(Random rng) {
        if (rng == null) throw new IllegalArgumentException("random");
        SpiritualRoot[] all = values();
        // NONE sits at index 0 of values(), so nextInt(5) gives 0..4 and adding 1 picks indices
        // 1..5; reordering the constants changes which roots can be drawn.
        return all[1 + rng.nextInt(all.length - 1)];
    }

    /**
     * 由存檔字串還原靈根。
     * - 接受 key 名（"METAL" 等，大小寫不敏感）
     * - 也接受中文名（"金靈根"）
     * - 未知值（含 null）一律落 NONE，不丟例外
     */
    public static SpiritualRoot parse(String s) {
        if (s == null) return NONE;
        for (SpiritualRoot r : values()) {
            // The third test lets a bare element such as "金" match "金靈根"; constant names compare
            // case-insensitively, Chinese names exactly.
            if (r.name().equalsIgnoreCase(s) || r.cn.equals(s) || r.cn.equals(s + "靈根")) return r;
        }
        return NONE;
    }

    /**
     * 舊存檔遷移用：由修行之道對應 1 靈根；null 落土靈根。
     */
    public static SpiritualRoot legacyFor(CultivationPath p) {
        if (p == null) return EARTH;
        switch (p) {
            case SWORD:   return METAL;
            case BODY:    return EARTH;
            case ALCHEMY: return WOOD;
            case TALISMAN:return FIRE;
            case SOUL:    return WATER;
        }
        return EARTH;
    }
}
