/*
 * Turns a physique and cultivation stage into a Profile of eight modifiers, and into text for the
 * player. profile picks a per-physique template, and p pulls every multiplier toward 1.0 by a
 * stage factor through scale, while movement, an additive bonus, is multiplied by the factor
 * directly. statSummaryLines reuses profile and prints only the fields that differ from neutral,
 * as signed percentages.
 */
package zallevio.cultivation.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Pure data rules for every concrete physique.
 */
public final class PhysiqueRules {
    private PhysiqueRules() {}

    /**
     * Null, NONE or a non-positive stage returns the shared NEUTRAL instance. The factor s is 0.4
     * at stage 1, 0.7 at stage 2 and 1.0 from stage 3 on; for example SWORD_BONE damage 1.05
     * becomes 1.02 at stage 1, and cooldown 0.96 becomes 0.984.
     */
    public static Profile profile(Physique physique, int stage) {
        if (physique == null || physique == Physique.NONE || stage <= 0) return Profile.NEUTRAL;
        // A stage-gated profile grows from a restrained opening bonus to the
        // full template value.
        double s = 0.1 + Math.min(3, stage) * 0.3;
        switch (physique) {
            case SWORD_BONE:
                return p(1.05,1.00,.96,1.00,1.00,1.00,1, 0, s);
            case GOLDEN_BODY:
                return p(1.00,.90,1.00,1.00,1.03,1.00,1, 0, s);
            case MEDICINE_HEART:
                return p(1.00,1.00,1.00,1.00,1.10,1.06,1, 0, s);
            case TALISMAN_HEART:
                return p(1.00,1.00,.92,.95,1.00,1.06,1, 0, s);
            case SOUL_VESSEL:
                return p(1.04,1.00,1.00,.97,1.00,1.00,1.08, 0, s);
            case FIVE_ELEMENTS:
                return p(1.00,1.00,1.00,.94,1.07,1.06,1, 0, s);
            case VOID_BODY:
                return p(1.00,1.00,.90,1.00,1.00,1.07,1, .04, s);
            case THUNDER_BODY:
                return p(1.06,1.00,.94,1.00,1.00,1.00,1, .06, s);
            case LUNAR_BODY:
                return p(1.00,.94,1.00,1.00,1.08,1.08,1, 0, s);
            case SOLAR_BODY:
                return p(1.08,1.00,1.00,1.00,1.06,1.00,1, .02, s);
            case ANCIENT_BODY:
                return p(1.09,.87,1.00,1.00,1.00,1.00,1, 0, s);
            case POISON_BODY:
                return p(1.05,.95,1.00,1.00,1.00,1.00,1.04, 0, s);
            case LUCID_HEART:
                return p(1.00,1.00,.90,.92,1.00,1.12,1, 0, s);
            case STELLAR_BODY:
                return p(1.05,1.00,1.00,1.00,1.00,1.07,1, .04, s);
            case KARMA_EMBRYO:
                return p(1.00,1.00,1.00,1.00,1.00,1.12,1.09, 0, s);
            case INNATE_DAO_BODY:
                return p(1.00,1.00,1.00,.97,1.12,1.08,1, 0, s);
            default:
                return Profile.NEUTRAL;
        }
    }

    /**
     * Argument order follows the Profile constructor; template values below 1 are reductions,
     * above 1 increases, and movement starts from 0.
     */
    private static Profile p(double damage, double taken, double cd, double cost,
                             double meditation, double insight, double kill,
                             double movement, double scale) {
        return new Profile(scale(damage, scale), scale(taken, scale), scale(cd, scale),
                scale(cost, scale), scale(meditation, scale), scale(insight, scale),
                scale(kill, scale), movement * scale);
    }

    /**
     * Linear interpolation from neutral: a template value of exactly 1.0 stays exactly 1.0 at any
     * stage, so untouched fields produce no summary line.
     */
    private static double scale(double value, double stageScale) {
        return 1.0 + (value - 1.0) * stageScale;
    }

    public static String effectSummary(Physique physique) {
        // Null is mapped to NONE first because switching on a null enum throws
        // NullPointerException; NONE then reaches the default text.
        switch (physique == null ? Physique.NONE : physique) {
            case SWORD_BONE:
                return "劍道神通冷卻與鋒芒強化";
            case GOLDEN_BODY:
                return "大幅降低承傷並穩固肉身";
            case MEDICINE_HEART:
                return "打坐、感悟與資源轉化強化";
            case TALISMAN_HEART:
                return "符法冷卻與觀想強化";
            case SOUL_VESSEL:
                return "魂法、斬敵收益與減傷強化";
            case FIVE_ELEMENTS:
                return "五行適配、修煉與省耗兼備";
            case VOID_BODY:
                return "空間冷卻、身法與感悟強化";
            case THUNDER_BODY:
                return "雷行身法與迅捷攻勢強化";
            case LUNAR_BODY:
                return "靜修、減傷與大夢感悟強化";
            case SOLAR_BODY:
                return "真火爆發與修煉強化";
            case ANCIENT_BODY:
                return "肉身威力與承傷能力最強";
            case POISON_BODY:
                return "毒法省耗、減傷與戰利轉化";
            case LUCID_HEART:
                return "參悟與術法周轉能力最強";
            case STELLAR_BODY:
                return "星空身法、攻守與感悟兼備";
            case KARMA_EMBRYO:
                return "因果感悟與稀有戰利收益強化";
            case INNATE_DAO_BODY:
                return "入定吐納、周天收功與道息護體";
            default:
                return "凡體沒有懲罰，依靠後天機緣成長";
        }
    }

    /** Player-facing derived bonuses. */
    public static List<String> statSummaryLines(Physique physique, int stage) {
        if (physique == null || physique == Physique.NONE || stage <= 0) {
            return Collections.singletonList("無額外被動倍率");
        }
        Profile profile = profile(physique, stage);
        // Lines come out in this fixed order, each only when its modifier departs from neutral; a
        // stage-1 SWORD_BONE yields a damage line of +2.0% and a cooldown line of -1.6%.
        List<String> lines = new ArrayList<>();
        addIncrease(lines, "攻擊傷害", profile.damage);
        addReduction(lines, "承受傷害", profile.damageTaken);
        addReduction(lines, "技能冷卻", profile.cooldown);
        addReduction(lines, "真氣消耗", profile.resourceCost);
        addIncrease(lines, "打坐修為", profile.meditation);
        addIncrease(lines, "感悟取得", profile.insight);
        addIncrease(lines, "殺敵修為", profile.killReward);
        // Movement is additive rather than a multiplier, so it is tested against a small positive
        // threshold and printed as is; VOID_BODY at stage 1 shows +1.6%.
        if (profile.movement > 0.00001) {
            lines.add("移動速度 +" + percent(profile.movement));
        }
        return Collections.unmodifiableList(lines);
    }

    /**
     * The 0.00001 margin stops floating-point noise near 1.0 from printing a +0.0% line; a
     * multiplier below 1 is skipped here.
     */
    private static void addIncrease(List<String> lines, String name, double multiplier) {
        if (multiplier > 1.00001) lines.add(name + " +" + percent(multiplier - 1.0));
    }

    /**
     * Used for fields where a lower multiplier helps; the printed figure is the reduction, so 0.9
     * shows as -10.0%.
     */
    private static void addReduction(List<String> lines, String name, double multiplier) {
        if (multiplier < 0.99999) lines.add(name + " -" + percent(1.0 - multiplier));
    }

    /**
     * Locale.ROOT keeps the decimal point a period whatever the system locale; one decimal place,
     * so 0.016 prints as 1.6%.
     */
    private static String percent(double value) {
        return String.format(Locale.ROOT, "%.1f%%", value * 100.0);
    }

    public static final class Profile {
        public final double damage;
        public final double damageTaken;
        public final double cooldown;
        public final double resourceCost;
        public final double meditation;
        public final double insight;
        public final double killReward;
        public final double movement;

        /**
         * Multipliers at 1 and movement at 0; every neutral case returns this same instance.
         */
        private static final Profile NEUTRAL =
                new Profile(1, 1, 1, 1, 1, 1, 1, 0);

        private Profile(double damage, double damageTaken, double cooldown,
                        double resourceCost, double meditation, double insight,
                        double killReward, double movement) {
            this.damage = damage;
            this.damageTaken = damageTaken;
            this.cooldown = cooldown;
            this.resourceCost = resourceCost;
            this.meditation = meditation;
            this.insight = insight;
            this.killReward = killReward;
            this.movement = movement;
        }

        /**
         * Joins all eight fields with colons using Java's default double formatting, so profiles
         * with equal values give identical strings.
         */
        public String fingerprint() {
            return damage + ":" + damageTaken + ":" + cooldown + ":" + resourceCost
                    + ":" + meditation + ":" + insight + ":" + killReward
                    + ":" + movement;
        }
    }
}
