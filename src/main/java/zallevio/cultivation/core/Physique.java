/*
 * Lists the physiques a cultivator can have, each with a display name, a spiritual root affinity,
 * a law seed and four multipliers. NONE is the neutral baseline, with every multiplier at 1.0 and
 * no root or law. Other constants may share a root and law, as GOLDEN_BODY and ANCIENT_BODY both
 * pair EARTH with STRENGTH, so neither value alone identifies a physique. parse falls back to NONE
 * rather than null, so callers always receive a usable constant. Icon indexes come from
 * declaration order with NONE excluded.
 */
package zallevio.cultivation.core;

import java.util.Locale;

public enum Physique {
    /**
     * The four numbers are, in order, the cultivation, insight, combat and damage-taken
     * multipliers, matching the constructor parameters.
     */
    NONE("凡體", SpiritualRoot.NONE, LawType.NONE, 1.0, 1.00, 1.00, 1.00),
    SWORD_BONE("太白劍骨", SpiritualRoot.METAL, LawType.METAL, .98, 1.08, 1.08, .98),
    GOLDEN_BODY("不滅金身", SpiritualRoot.EARTH, LawType.STRENGTH, 1.04, 1.02, 1.03, .90),
    MEDICINE_HEART("百草藥心", SpiritualRoot.WOOD, LawType.LIFE, 1.08, 1.06, 1.00, .96),
    TALISMAN_HEART("天符道心", SpiritualRoot.FIRE, LawType.ORDER, 1.03, 1.10, 1.04, .96),
    SOUL_VESSEL("六道魂胎", SpiritualRoot.WATER, LawType.REINCARNATION, 1.02, 1.08, 1.06, .96),
    FIVE_ELEMENTS("五行道體", SpiritualRoot.NONE, LawType.CREATION, 1.12, 1.12, 1.05, .94),
    VOID_BODY("虛空靈體", SpiritualRoot.NONE, LawType.SPACE, 1.05, 1.15, 1.06, .96),
    THUNDER_BODY("雷劫道體", SpiritualRoot.FIRE, LawType.LIGHTNING, 1.03, 1.10, 1.09, .98),
    LUNAR_BODY("太陰靈體", SpiritualRoot.WATER, LawType.DREAM, 1.08, 1.13, 1.03, .94),
    SOLAR_BODY("太陽聖體", SpiritualRoot.FIRE, LawType.FIRE, 1.07, 1.08, 1.10, 1.00),
    ANCIENT_BODY("荒古聖體", SpiritualRoot.EARTH, LawType.STRENGTH, .96, 1.04, 1.12, .88),
    POISON_BODY("萬毒靈體", SpiritualRoot.WOOD, LawType.POISON, 1.05, 1.10, 1.07, .95),
    LUCID_HEART("通明道心", SpiritualRoot.NONE, LawType.ORDER, 1.10, 1.18, 1.02, .96),
    STELLAR_BODY("星辰戰體", SpiritualRoot.METAL, LawType.SPACE, 1.04, 1.12, 1.08, .95),
    KARMA_EMBRYO("因果靈胎", SpiritualRoot.NONE, LawType.KARMA, 1.06, 1.16, 1.06, .93),
    INNATE_DAO_BODY("混元道胎", SpiritualRoot.NONE, LawType.CREATION, 1.12, 1.08, 1.00, .97);
    private final String chineseName;
    private final SpiritualRoot rootAffinity;
    private final LawType lawSeed;
    private final double cultivationMultiplier;
    private final double insightMultiplier;
    private final double combatMultiplier;
    private final double damageTakenMultiplier;
    Physique(String chineseName, SpiritualRoot rootAffinity, LawType lawSeed, double cultivationMultiplier, double insightMultiplier, double combatMultiplier, double damageTakenMultiplier) {
        this.chineseName = chineseName;
        this.rootAffinity = rootAffinity;
        this.lawSeed = lawSeed;
        this.cultivationMultiplier = cultivationMultiplier;
        this.insightMultiplier = insightMultiplier;
        this.combatMultiplier = combatMultiplier;
        this.damageTakenMultiplier = damageTakenMultiplier;
    }
    public String getChineseName() { return chineseName; }
    public String getTranslationKey() { return "physique.zallevio_cultivation." + name().toLowerCase(Locale.ROOT); }
    public SpiritualRoot getRootAffinity() { return rootAffinity; }
    public LawType getLawSeed() { return lawSeed; }
    public double getCultivationMultiplier() { return cultivationMultiplier; }
    public double getInsightMultiplier() { return insightMultiplier; }
    public double getCombatMultiplier() { return combatMultiplier; }
    public double getDamageTakenMultiplier() { return damageTakenMultiplier; }
    /**
     * NONE has no icon (-1); the rest use ordinal minus one, so SWORD_BONE is 0 and
     * INNATE_DAO_BODY is 16, and inserting a constant shifts every later icon.
     */
    public int getIconIndex() { return this == NONE ? -1 : ordinal() - 1; }
    /**
     * Matches the constant name ignoring case or the exact Chinese name, taking the first hit in
     * declaration order; null or unmatched text yields NONE, unlike ObservationMark.parse, which
     * yields null.
     */
    public static Physique parse(String value) {
        if (value == null) return NONE;
        for (Physique physique : values()) if (physique.name().equalsIgnoreCase(value) || physique.chineseName.equals(value)) return physique;
        return NONE;
    }
}
