/*
 * Lists the manual effects, each carrying seven multipliers in constructor order: skill power,
 * damage taken, meditation, cooldown, insight, resource cost and kill reward. A value of 1.00
 * means no change. ManualDefinition reads these values through the getters and scales them by
 * reading progress. getSummary gives a fixed one-line Chinese description for each constant, and
 * fingerprint renders the seven values as one string.
 */
package zallevio.cultivation.core;

public enum ManualEffect {
    /**
     * Columns follow the constructor's parameter order; for METAL_EDGE, 1.18 is skill power and
     * 1.06 is resource cost.
     */
    METAL_EDGE(1.18, 1.00, 0.98, 1.00, 0.98, 1.06, 1.00),
    THUNDER_STEP(1.10, 1.02, 0.98, 0.82, 1.10, 1.04, 1.00),
    VOID_RETURN(1.08, 0.90, 1.04, 0.88, 1.18, 0.78, 1.00),
    STAR_FORMATION(1.16, 0.96, 1.08, 0.90, 1.12, 1.02, 1.10),
    EARTH_STANCE(1.02, 0.76, 1.10, 1.02, 1.02, 0.96, 1.00),
    BLOOD_FORGE(1.18, 0.92, 0.96, 1.00, 1.00, 1.06, 1.18),
    /**
     * ManualDefinition.scaleReduction treats damage taken, cooldown and resource cost below 1 as
     * favourable and floors the scaled result at 0.40. The 0.66 here already reaches that floor at
     * stage 2, where 1 − 0.34 × 0.70 × 3 = 0.286.
     */
    HEAVENLY_GATE(1.00, 0.66, 1.06, 1.04, 1.02, 1.08, 1.00),
    GIANT_STRENGTH(1.24, 0.90, 0.94, 1.06, 0.98, 1.10, 1.04),
    VERDANT_LONGEVITY(1.00, 0.92, 1.42, 1.00, 1.48, 0.96, 1.00),
    POISON_RETURN(1.16, 0.96, 1.04, 0.90, 1.06, 0.82, 1.14),
    NINE_TURN_CREATION(1.06, 0.92, 1.16, 0.90, 1.18, 0.70, 1.02),
    SOLAR_PILL_FIRE(1.22, 1.04, 1.02, 0.96, 1.04, 1.06, 1.12),
    PRIMORDIAL_SEAL(1.06, 0.78, 1.04, 0.94, 1.08, 0.88, 1.00),
    EDICT_CHAIN(1.08, 0.96, 1.02, 0.72, 1.08, 0.80, 1.02),
    KARMA_SCRIPTURE(1.12, 0.90, 1.02, 0.94, 1.30, 0.90, 1.22),
    FIVE_THUNDER_EDICT(1.20, 1.00, 0.98, 0.80, 1.08, 0.86, 1.04),
    NETHER_PASSAGE(1.16, 1.02, 1.00, 0.96, 1.10, 0.94, 1.28),
    GREAT_DREAM(1.06, 0.90, 1.14, 0.78, 1.32, 0.90, 1.00),
    SIX_PATH_REBIRTH(1.08, 0.72, 1.10, 0.86, 1.20, 0.76, 1.12),
    HEART_MIRROR(1.14, 0.80, 1.06, 0.84, 1.22, 0.72, 1.10);

    private final double skillPower;
    private final double damageTaken;
    private final double meditation;
    private final double cooldown;
    private final double insight;
    private final double resourceCost;
    private final double killReward;

    /**
     * Values are stored as given; nothing checks their range.
     */
    ManualEffect(double skillPower, double damageTaken, double meditation,
                 double cooldown, double insight, double resourceCost, double killReward) {
        this.skillPower = skillPower;
        this.damageTaken = damageTaken;
        this.meditation = meditation;
        this.cooldown = cooldown;
        this.insight = insight;
        this.resourceCost = resourceCost;
        this.killReward = killReward;
    }

    public double getSkillPower() {
        return skillPower;
    }

    public double getDamageTaken() {
        return damageTaken;
    }

    public double getMeditation() {
        return meditation;
    }

    public double getCooldown() {
        return cooldown;
    }

    public double getInsight() {
        return insight;
    }

    public double getResourceCost() {
        return resourceCost;
    }

    public double getKillReward() {
        return killReward;
    }

    /**
     * Joins the seven values with colons using Java's default double formatting, so METAL_EDGE
     * yields 1.18:1.0:0.98:1.0:0.98:1.06:1.0. Constants with equal values would produce equal
     * strings.
     */
    public String fingerprint() {
        return skillPower + ":" + damageTaken + ":" + meditation + ":"
                + cooldown + ":" + insight + ":" + resourceCost + ":" + killReward;
    }

    /**
     * The text is written per constant and not computed from the multipliers, so changing a number
     * leaves the summary as it was.
     */
    public String getSummary() {
        switch (this) {
            case METAL_EDGE:
                return "金銳貫體：專精技能威力，技能資源消耗提高";
            case THUNDER_STEP:
                return "雷步御劍：大幅縮短冷卻並增進感悟";
            case VOID_RETURN:
                return "藏劍歸虛：大幅省耗，兼具減傷、冷卻與感悟";
            case STAR_FORMATION:
                return "星河成陣：劍威、冷卻與戰利兼備";
            case EARTH_STANCE:
                return "玄黃鎮體：大幅減傷並穩固打坐";
            case BLOOD_FORGE:
                return "八荒血鑄：強攻與斬敵修為並重";
            case HEAVENLY_GATE:
                return "不滅天關：全功法最高減傷，周轉代價較高";
            case GIANT_STRENGTH:
                return "搬山巨力：全功法最高正面威力";
            case VERDANT_LONGEVITY:
                return "青帝長生：全功法最高打坐與感悟效率";
            case POISON_RETURN:
                return "萬毒歸元：毒威、省耗與戰利轉化";
            case NINE_TURN_CREATION:
                return "九轉造化：全功法最省耗，兼修打坐與感悟";
            case SOLAR_PILL_FIRE:
                return "太陽丹火：丹火爆發與斬敵收益";
            case PRIMORDIAL_SEAL:
                return "太一封禁：顯著減傷、省耗並加速封禁運轉";
            case EDICT_CHAIN:
                return "萬法敕令：全功法最快冷卻，並顯著省耗";
            case KARMA_SCRIPTURE:
                return "因果天書：大幅感悟與斬敵修為";
            case FIVE_THUNDER_EDICT:
                return "五雷正法：高威、快速且低耗";
            case NETHER_PASSAGE:
                return "幽都度亡：全功法最高斬敵修為";
            case GREAT_DREAM:
                return "大夢輪迴：快速冷卻，大幅提高打坐與感悟";
            case SIX_PATH_REBIRTH:
                return "六道往生：極高減傷、省耗與感悟";
            case HEART_MIRROR:
                return "照骨問心：攻守、冷卻、省耗與感悟並行";
            // Every current constant has its own case, so the empty string is returned only for a
            // constant added without one.
            default:
                return "";
        }
    }
}
