/*
 * Computes the gameplay modifiers for cultivation laws: rank gating by realm and resonance, a
 * table of per-law stat multipliers, and how a primary and a secondary law combine.
 * profile(CultivationData) reads the active and secondary law with their rank and authority. It
 * builds each one through rankedProfile, which scales the base table by rank and applies the
 * authority branch. It then merges the two according to their Relation. Every LawRules method is
 * static and Profile objects are immutable, so no state is shared between calls; the text helpers
 * return display strings keyed by law and authority branch.
 */
package zallevio.cultivation.core;

public final class LawRules {
    /**
     * MASTERY_REALM and MASTERY_RESONANCE are the rank-1 thresholds, and they also fill index 1 of
     * the tables below.
     */
    public static final int MASTERY_REALM = 34;
    public static final int MASTERY_RESONANCE = 1000;
    public static final int MAX_RANK = 3;
    /**
     * The array index is the rank; index 0 is never read because every lookup clamps the rank to
     * 1..MAX_RANK.
     */
    private static final int[] RANK_REALMS = {0, MASTERY_REALM, 38, 47};
    private static final int[] RANK_RESONANCE = {0, MASTERY_RESONANCE, 2500, 5000};

    private LawRules() {
    }

    /**
     * Mastery means moving from rank 0 to rank 1, so this needs realm >= 34 and resonance >= 1000.
     */
    public static boolean canMaster(int realm, int resonance) {
        return canAdvance(0, realm, resonance);
    }

    /**
     * A negative current rank counts as 0, and at MAX_RANK this is always false. Example:
     * currentRank 1, realm 40, resonance 2600 gives next 2, which needs 38 and 2500, so the result
     * is true.
     */
    public static boolean canAdvance(int currentRank, int realm, int resonance) {
        int next = Math.max(0, currentRank) + 1;
        return next <= MAX_RANK
                && realm >= requiredRealm(next)
                && resonance >= requiredResonance(next);
    }

    /**
     * The rank is clamped into 1..3, so 0 or a negative value reports the rank-1 requirement and
     * anything above 3 reports rank 3; out-of-range input never throws.
     */
    public static int requiredRealm(int rank) {
        return RANK_REALMS[Math.max(1, Math.min(MAX_RANK, rank))];
    }

    public static int requiredResonance(int rank) {
        return RANK_RESONANCE[Math.max(1, Math.min(MAX_RANK, rank))];
    }

    /**
     * Each rank adds 2%, capped at +36% (reached at 18 ranks), and a negative total counts as 0,
     * so the result lies in 1.0..1.36. Example: 5 ranks gives 1.10.
     */
    public static double authorityMultiplier(int totalRanks) {
        return 1.0 + Math.min(0.36, Math.max(0, totalRanks) * 0.02);
    }

    /**
     * Sums the rank of every LawType, NONE included; unlike profile(CultivationData) there is no
     * null check on data here.
     */
    public static double authorityMultiplier(CultivationData data) {
        int ranks = 0;
        for (LawType law : LawType.values()) {
            ranks += data.getLawRank(law);
        }
        return authorityMultiplier(ranks);
    }

    /**
     * A null data object yields the neutral profile.
     */
    public static Profile profile(CultivationData data) {
        if (data == null) {
            return Profile.NEUTRAL;
        }
        LawType primary = data.getActiveLaw();
        LawType secondary = data.getSecondaryLaw();
        return profile(
                primary, data.getLawRank(primary), data.getLawAuthority(primary),
                secondary, data.getLawRank(secondary), data.getLawAuthority(secondary));
    }

    /**
     * A secondary of NONE, or a conflicting pair, returns the primary profile unchanged. Otherwise
     * the secondary's ranked profile is pulled toward neutral by 0.62 under harmony or 0.45 when
     * neutral, then multiplied in; harmony also adds 5% damage, 3% less damage taken and 4%
     * shorter cooldown. The same law in both slots is NEUTRAL, so it stacks with itself at 0.45.
     * Movement is summed because it is an offset around 0, not a factor around 1.
     */
    public static Profile profile(LawType primary, int primaryRank, int primaryAuthority,
                                  LawType secondary, int secondaryRank, int secondaryAuthority) {
        Profile main = rankedProfile(primary, primaryRank, primaryAuthority);
        if (secondary == LawType.NONE) {
            return main;
        }
        Relation relation = relation(primary, secondary);
        if (relation == Relation.CONFLICT) {
            return main;
        }
        double secondaryScale = relation == Relation.HARMONY ? 0.62 : 0.45;
        Profile support = scaled(rankedProfile(secondary, secondaryRank, secondaryAuthority), secondaryScale);
        double harmonyDamage = relation == Relation.HARMONY ? 1.05 : 1.0;
        double harmonyDefense = relation == Relation.HARMONY ? 0.97 : 1.0;
        double harmonyUtility = relation == Relation.HARMONY ? 0.96 : 1.0;
        return new Profile(
                main.damage * support.damage * harmonyDamage,
                main.damageTaken * support.damageTaken * harmonyDefense,
                main.cooldown * support.cooldown * harmonyUtility,
                main.resourceCost * support.resourceCost,
                main.meditation * support.meditation,
                main.insight * support.insight,
                main.killReward * support.killReward,
                main.movement + support.movement);
    }

    /**
     * Authority 1 stretches the distance from 1.0 of damage by 1.18 and of kill reward by 1.10.
     * Authority 2 applies flat factors to the defensive, utility and movement stats, even at rank
     * 0 where the base is neutral. Any other authority value leaves the ranked profile as is.
     */
    private static Profile rankedProfile(LawType law, int rank, int authority) {
        Profile ranked = scaled(profile(law), rankScale(rank));
        if (authority == 1) {
            return new Profile(amplify(ranked.damage, 1.18), ranked.damageTaken, ranked.cooldown,
                    ranked.resourceCost, ranked.meditation, ranked.insight,
                    amplify(ranked.killReward, 1.10), ranked.movement);
        }
        if (authority == 2) {
            return new Profile(ranked.damage, ranked.damageTaken * 0.97, ranked.cooldown * 0.95,
                    ranked.resourceCost * 0.95, ranked.meditation * 1.04, ranked.insight * 1.05,
                    ranked.killReward, ranked.movement * 1.12);
        }
        return ranked;
    }

    /**
     * Rank 1 gives 1.0, rank 2 gives 1.22, and rank 3 or above gives 1.44; rank 0 or below returns
     * 0, which makes scaled return the neutral profile.
     */
    private static double rankScale(int rank) {
        if (rank <= 0) {
            return 0.0;
        }
        return 1.0 + (Math.min(MAX_RANK, rank) - 1) * 0.22;
    }

    /**
     * Scales a multiplier's distance from 1.0. Example: 0.9 with scale 1.18 gives 1 + (-0.1 *
     * 1.18) = 0.882.
     */
    private static double amplify(double value, double scale) {
        return 1.0 + (value - 1.0) * scale;
    }

    /**
     * Returns 0 for null data, a null law, NONE, or an unranked law. Rank 1 gives 0.76, rank 2
     * gives 0.88 and rank 3 or above gives 1.00, each times 1.18 under authority 1, so the maximum
     * is 1.18.
     */
    public static double mechanismScale(CultivationData data, LawType law) {
        if (data == null || law == null || law == LawType.NONE) {
            return 0.0;
        }
        int rank = data.getLawRank(law);
        if (rank <= 0) {
            return 0.0;
        }
        double scale = 0.76 + (Math.min(MAX_RANK, rank) - 1) * 0.12;
        return scale * (data.getLawAuthority(law) == 1 ? 1.18 : 1.0);
    }

    /**
     * Interpolates each multiplier between neutral at scale 0 and the base at scale 1, and
     * extrapolates past 1; movement is scaled directly because its neutral value is 0. Example:
     * FIRE damage 1.12 at rank 3 (scale 1.44) becomes 1.1728.
     */
    private static Profile scaled(Profile base, double scale) {
        if (base == null || scale <= 0.0) {
            return Profile.NEUTRAL;
        }
        return new Profile(
                1.0 + (base.damage - 1.0) * scale,
                1.0 + (base.damageTaken - 1.0) * scale,
                1.0 + (base.cooldown - 1.0) * scale,
                1.0 + (base.resourceCost - 1.0) * scale,
                1.0 + (base.meditation - 1.0) * scale,
                1.0 + (base.insight - 1.0) * scale,
                1.0 + (base.killReward - 1.0) * scale,
                base.movement * scale);
    }

    /**
     * Gives the rank-1 base values in constructor order: damage, damageTaken, cooldown,
     * resourceCost, meditation, insight, killReward, movement. Null and NONE fall through to the
     * neutral profile.
     */
    public static Profile profile(LawType law) {
        if (law == null) {
            law = LawType.NONE;
        }
        switch (law) {
            case METAL:
                return new Profile(1.10, 1.00, 1.00, 1.04, 0.98, 1.00, 1.00, 0.00);
            case LIGHTNING:
                return new Profile(1.07, 1.02, 0.91, 1.03, 1.00, 1.03, 1.00, 0.05);
            case SPACE:
                return new Profile(1.03, 0.98, 0.88, 1.06, 1.00, 1.08, 1.00, 0.03);
            case SLAUGHTER:
                return new Profile(1.13, 1.06, 0.98, 1.08, 0.96, 1.00, 1.12, 0.02);
            case STRENGTH:
                return new Profile(1.11, 0.98, 1.04, 1.07, 1.00, 0.98, 1.02, -0.01);
            case EARTH:
                return new Profile(1.01, 0.90, 1.06, 0.98, 1.06, 1.00, 1.00, -0.03);
            case BLOOD:
                return new Profile(1.09, 0.97, 1.02, 1.05, 1.03, 0.98, 1.08, 0.01);
            case GUARDIAN:
                return new Profile(0.98, 0.86, 1.08, 0.95, 1.02, 1.02, 1.00, -0.02);
            case LIFE:
                return new Profile(1.00, 0.95, 1.02, 0.94, 1.12, 1.06, 1.02, 0.00);
            case POISON:
                return new Profile(1.08, 0.96, 0.96, 1.00, 1.03, 1.04, 1.06, 0.00);
            case FIRE:
                return new Profile(1.12, 1.03, 0.96, 1.09, 1.01, 0.98, 1.03, 0.01);
            case CREATION:
                return new Profile(1.03, 0.96, 1.03, 0.88, 1.10, 1.10, 1.00, 0.00);
            case SEAL:
                return new Profile(1.02, 0.92, 0.93, 0.97, 1.02, 1.05, 1.01, -0.01);
            case ORDER:
                return new Profile(1.04, 0.95, 0.90, 0.92, 1.00, 1.07, 1.00, 0.02);
            case KARMA:
                return new Profile(1.05, 0.94, 0.97, 1.00, 1.02, 1.14, 1.10, 0.00);
            case DEATH:
                return new Profile(1.11, 1.02, 1.00, 1.03, 0.97, 1.05, 1.14, 0.00);
            case REINCARNATION:
                return new Profile(1.02, 0.91, 1.01, 0.90, 1.07, 1.09, 1.04, 0.00);
            case DREAM:
                return new Profile(1.01, 0.95, 0.89, 0.96, 1.09, 1.16, 1.00, 0.01);
            default:
                return Profile.NEUTRAL;
        }
    }

    /**
     * CONFLICT makes profile ignore the secondary law, while HARMONY raises its weight and adds
     * bonuses.
     */
    public enum Relation {
        NEUTRAL,
        HARMONY,
        CONFLICT
    }

    /**
     * Argument order does not matter. Each of the 18 non-NONE laws appears in exactly one harmony
     * pair and one conflict pair. A null argument, NONE, or the same law on both sides yields
     * NEUTRAL.
     */
    public static Relation relation(LawType left, LawType right) {
        if (left == null || right == null || left == LawType.NONE
                || right == LawType.NONE || left == right) {
            return Relation.NEUTRAL;
        }
        if (pair(left, right, LawType.METAL, LawType.LIGHTNING)
                || pair(left, right, LawType.SPACE, LawType.DREAM)
                || pair(left, right, LawType.SLAUGHTER, LawType.DEATH)
                || pair(left, right, LawType.STRENGTH, LawType.EARTH)
                || pair(left, right, LawType.BLOOD, LawType.LIFE)
                || pair(left, right, LawType.GUARDIAN, LawType.ORDER)
                || pair(left, right, LawType.POISON, LawType.FIRE)
                || pair(left, right, LawType.CREATION, LawType.REINCARNATION)
                || pair(left, right, LawType.SEAL, LawType.KARMA)) {
            return Relation.HARMONY;
        }
        if (pair(left, right, LawType.METAL, LawType.CREATION)
                || pair(left, right, LawType.LIGHTNING, LawType.EARTH)
                || pair(left, right, LawType.SPACE, LawType.SEAL)
                || pair(left, right, LawType.SLAUGHTER, LawType.LIFE)
                || pair(left, right, LawType.STRENGTH, LawType.DREAM)
                || pair(left, right, LawType.BLOOD, LawType.ORDER)
                || pair(left, right, LawType.GUARDIAN, LawType.DEATH)
                || pair(left, right, LawType.POISON, LawType.REINCARNATION)
                || pair(left, right, LawType.FIRE, LawType.KARMA)) {
            return Relation.CONFLICT;
        }
        return Relation.NEUTRAL;
    }

    /**
     * Symmetric: matches the two laws in either order.
     */
    private static boolean pair(LawType left, LawType right, LawType first, LawType second) {
        return (left == first && right == second) || (left == second && right == first);
    }

    /**
     * Public wrapper around the same order-insensitive pair test.
     */
    public static boolean isPair(LawType left, LawType right, LawType first, LawType second) {
        return pair(left, right, first, second);
    }

    /**
     * The branch is clamped to 1..2, so 0 or below picks the first name and anything above 2 picks
     * the second; null and NONE use the default pair.
     */
    public static String authorityName(LawType law, int branch) {
        String[] names;
        switch (law == null ? LawType.NONE : law) {
            case METAL:
                names = new String[]{"萬兵朝宗", "不朽鋒界"};
                break;
            case LIGHTNING:
                names = new String[]{"九霄雷主", "萬鈞化生"};
                break;
            case SPACE:
                names = new String[]{"咫尺天涯", "虛空道標"};
                break;
            case SLAUGHTER:
                names = new String[]{"血海無涯", "止戈天命"};
                break;
            case STRENGTH:
                names = new String[]{"力極破界", "擎天真意"};
                break;
            case EARTH:
                names = new String[]{"地脈共主", "玄黃不移"};
                break;
            case BLOOD:
                names = new String[]{"血海歸源", "萬脈同契"};
                break;
            case GUARDIAN:
                names = new String[]{"天關永鎮", "眾生道障"};
                break;
            case LIFE:
                names = new String[]{"青帝長生", "萬靈回春"};
                break;
            case POISON:
                names = new String[]{"萬毒天羅", "蝕道無形"};
                break;
            case FIRE:
                names = new String[]{"焚天真火", "薪火不滅"};
                break;
            case CREATION:
                names = new String[]{"造化開物", "生生衍界"};
                break;
            case SEAL:
                names = new String[]{"萬法歸禁", "天地敕封"};
                break;
            case ORDER:
                names = new String[]{"天綱定序", "律令周天"};
                break;
            case KARMA:
                names = new String[]{"因果裁命", "萬緣歸一"};
                break;
            case DEATH:
                names = new String[]{"幽冥敕主", "寂滅歸墟"};
                break;
            case REINCARNATION:
                names = new String[]{"六道輪主", "往生彼岸"};
                break;
            case DREAM:
                names = new String[]{"大夢諸天", "一念還真"};
                break;
            default:
                names = new String[]{"未定權柄", "未定權柄"};
                break;
        }
        return names[Math.max(1, Math.min(2, branch)) - 1];
    }

    /**
     * Only branch 1 gets the first text and every other value gets the second, whereas
     * authorityName maps values below 1 to the first name.
     */
    public static String authoritySummary(int branch) {
        return branch == 1
                ? "顯化權柄：強化法則的直接戰鬥作用。"
                : "衍道權柄：強化法則的修煉、循環與輔助作用。";
    }

    /**
     * These strings restate the factors used in rankedProfile and mechanismScale (1.18, 1.10,
     * 0.97, 0.95, 1.04, 1.05), so they go out of date if those constants change.
     */
    public static String authorityStatSummary(int branch) {
        return branch == 1
                ? "實際能力：法則機制強度 +18%；法則原有傷害增益再強化 18%，斬敵增益再強化 10%。"
                : "實際能力：承傷 -3%、冷卻 -5%、消耗 -5%、打坐 +4%、感悟 +5%，並強化法則身法。";
    }

    /**
     * Null and NONE both fall to the default text.
     */
    public static String effectSummary(LawType law) {
        switch (law == null ? LawType.NONE : law) {
            case METAL: return "破鋒：神通與直接傷害提高，消耗略增";
            case LIGHTNING: return "雷行：冷卻與身法強化，攻勢更迅捷";
            case SPACE: return "折空：大幅縮短冷卻，但施法更耗能";
            case SLAUGHTER: return "殺伐：傷害與斬敵修為提高，承傷亦增";
            case STRENGTH: return "巨力：正面威力與穩身提高";
            case EARTH: return "厚土：承傷降低，打坐更穩";
            case BLOOD: return "血煉：攻守兼備，斬敵收益提高";
            case GUARDIAN: return "守護：大幅減傷，攻勢稍弱";
            case LIFE: return "生機：修煉、恢復與生存強化";
            case POISON: return "萬毒：持續攻勢與戰利轉化提高";
            case FIRE: return "真火：爆發最強，但消耗與承傷略增";
            case CREATION: return "造化：施法省耗，修煉與感悟提高";
            case SEAL: return "封禁：減傷、冷卻與控制運轉兼備";
            case ORDER: return "秩序：冷卻與消耗同步降低";
            case KARMA: return "因果：感悟與強敵收益大幅提高";
            case DEATH: return "寂滅：斬敵威力與收益提高";
            case REINCARNATION: return "輪迴：省耗、減傷與重塑道軀";
            case DREAM: return "大夢：冷卻、打坐與觀想最為突出";
            default: return "尚未運轉法則";
        }
    }

    /**
     * Seven of the fields are multipliers with 1.0 as neutral; movement is an additive offset with
     * 0 as neutral. The constructor is private, so only LawRules creates instances.
     */
    public static final class Profile {
        private static final Profile NEUTRAL = new Profile(1, 1, 1, 1, 1, 1, 1, 0);
        public final double damage;
        public final double damageTaken;
        public final double cooldown;
        public final double resourceCost;
        public final double meditation;
        public final double insight;
        public final double killReward;
        public final double movement;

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
         * Joins all eight fields with colons using Java's default double-to-string form, so two
         * profiles with equal fields produce equal strings.
         */
        public String fingerprint() {
            return damage + ":" + damageTaken + ":" + cooldown + ":" + resourceCost
                    + ":" + meditation + ":" + insight + ":" + killReward + ":" + movement;
        }
    }
}
