/*
 * Supplies stateless rules for a physique's resource meter, its law pairing and the innate dao
 * body's meditation bonus. maximumResource sets the meter cap by stage and clampResource bounds a
 * value to it; the two synergy methods compare an active law against the physique's seed law and
 * the variant from variantLaw.
 */
package zallevio.cultivation.core;

import java.util.Locale;

/**
 * Independent authority for low-frequency physique hooks: the physique
 * resource meter, law synergy and meditation charge.
 */
public final class PhysiqueRuntimeRules {
    public static final int RESOURCE_SCALE = 1000;

    private PhysiqueRuntimeRules() {}

    /**
     * Stage 1 gives 1000, stage 2 gives 1150, and any later stage 1300 because the stage is capped
     * at 3; NONE, null or a non-positive stage gives 0.
     */
    public static int maximumResource(Physique physique, int stage) {
        if (physique == null || physique == Physique.NONE || stage <= 0) return 0;
        int safeStage = Math.max(0, Math.min(3, stage));
        return RESOURCE_SCALE + (safeStage - 1) * 150;
    }

    /**
     * With a cap of 0, every value clamps to 0.
     */
    public static int clampResource(Physique physique, int stage, int value) {
        return Math.max(0, Math.min(maximumResource(physique, stage), value));
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the system locale, so SWORD_BONE yields
     * physique.resource.sword_bone.
     */
    public static String resourceNameKey(Physique physique) {
        return physique == null || physique == Physique.NONE
                ? "physique.resource.none"
                : "physique.resource." + physique.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Some laws are shared: LIFE serves LUNAR_BODY and POISON_BODY, and DREAM serves LUCID_HEART
     * and INNATE_DAO_BODY.
     */
    public static LawType variantLaw(Physique physique) {
        if (physique == null) return LawType.NONE;
        switch (physique) {
            case SWORD_BONE: return LawType.SPACE;
            case GOLDEN_BODY: return LawType.GUARDIAN;
            case MEDICINE_HEART: return LawType.POISON;
            case TALISMAN_HEART: return LawType.SEAL;
            case SOUL_VESSEL: return LawType.DEATH;
            case FIVE_ELEMENTS: return LawType.ORDER;
            case VOID_BODY: return LawType.KARMA;
            case THUNDER_BODY: return LawType.STRENGTH;
            case LUNAR_BODY: return LawType.LIFE;
            case SOLAR_BODY: return LawType.SLAUGHTER;
            case ANCIENT_BODY: return LawType.EARTH;
            case POISON_BODY: return LawType.LIFE;
            case LUCID_HEART: return LawType.DREAM;
            case STELLAR_BODY: return LawType.LIGHTNING;
            case KARMA_EMBRYO: return LawType.CREATION;
            case INNATE_DAO_BODY: return LawType.DREAM;
            default: return LawType.NONE;
        }
    }

    public static double lawSynergy(Physique physique, LawType activeLaw) {
        if (physique == null || activeLaw == null || activeLaw == LawType.NONE) return 1.0;
        // The seed law is tested first, so it wins with 1.12 even if it equals the variant law.
        if (activeLaw == physique.getLawSeed()) return 1.12;
        if (activeLaw == variantLaw(physique)) return 1.08;
        return 1.0;
    }

    /**
     * Same matching as lawSynergy, also excluding NONE, but reports only whether a bonus applies.
     */
    public static boolean visualLawSynergy(Physique physique, LawType activeLaw) {
        return physique != null && physique != Physique.NONE
                && activeLaw != null && activeLaw != LawType.NONE
                && (activeLaw == physique.getLawSeed()
                || activeLaw == variantLaw(physique));
    }

    /** Meditation charge bonus for the innate dao body, scaled by how full its resource is. */
    public static double meditationChargeMultiplier(Physique physique, int stage,
                                                    int resource, int maximum) {
        if (physique != Physique.INNATE_DAO_BODY || stage <= 0 || maximum <= 0) {
            return 1.0;
        }
        // Example: stage 2 with 575 of 1150 resource gives 1 + 0.09 × 0.5 = 1.045; negative
        // resource counts as empty, resource above maximum as full.
        double maximumBonus = stage >= 3 ? 0.12 : stage == 2 ? 0.09 : 0.06;
        return 1.0 + maximumBonus * Math.min(1.0,
                Math.max(0, resource) / (double) maximum);
    }
}
