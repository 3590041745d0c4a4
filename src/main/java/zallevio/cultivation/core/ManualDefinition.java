/*
 * Describes one manual and turns a reader's chapter count into a stage and scaled numbers.
 * getStage compares chapters with getRequiredChapters and getCoreChapter, and getStageFactor maps
 * the stage to a fraction. scaleBenefit and scaleReduction move the effect's full multipliers from
 * 1 by that fraction. getPassiveSummaryLines formats the seven scaled multipliers as percent
 * lines.
 */
package zallevio.cultivation.core;

public final class ManualDefinition {
    /**
     * Amplifiers for a multiplier's distance from 1: a favourable change is tripled, and an
     * unfavourable one is multiplied by 1.5.
     */
    private static final double PASSIVE_BENEFIT_STRENGTH = 3.0D;
    private static final double PASSIVE_PENALTY_STRENGTH = 1.5D;
    private static final double REDUCTION_FLOOR = 0.40D;
    private static final double PATH_SKILL_BONUS_PER_TIER = 0.12D;
    private static final double PATH_MEDITATION_BONUS_PER_TIER = 0.06D;

    private final String id;
    private final String chineseName;
    private final CultivationPath path;
    private final int tier;
    private final SpiritualRoot rootAffinity;
    private final LawType lawSeed;
    private final ManualEffect effect;
    private final int iconIndex;

    public ManualDefinition(String id, String chineseName, CultivationPath path, int tier,
                            SpiritualRoot rootAffinity, LawType lawSeed, ManualEffect effect, int iconIndex) {
        this.id = id;
        this.chineseName = chineseName;
        this.path = path;
        // Tier is forced into 1..3, so 0 becomes 1 and 7 becomes 3; getInsightCost and the path
        // bonuses rely on this range. Null affinity, law seed and effect fall back to NONE, NONE
        // and METAL_EDGE, and a negative icon index becomes 0.
        this.tier = Math.max(1, Math.min(3, tier));
        this.rootAffinity = rootAffinity == null ? SpiritualRoot.NONE : rootAffinity;
        this.lawSeed = lawSeed == null ? LawType.NONE : lawSeed;
        this.effect = effect == null ? ManualEffect.METAL_EDGE : effect;
        this.iconIndex = Math.max(0, iconIndex);
    }

    public String getId() {
        return id;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getTranslationKey() {
        return "manual.zallevio_cultivation." + id + ".name";
    }

    public CultivationPath getPath() {
        return path;
    }

    public int getTier() {
        return tier;
    }

    public SpiritualRoot getRootAffinity() {
        return rootAffinity;
    }

    public LawType getLawSeed() {
        return lawSeed;
    }

    public ManualEffect getEffect() {
        return effect;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public int getRequiredChapters() {
        return InheritanceRules.chaptersForTier(tier);
    }

    public long getInsightCost() {
        return tier == 1 ? 800L : (tier == 2 ? 2400L : 6000L);
    }

    /**
     * Half the required chapters, rounded up: 5 gives 3 and 4 gives 2.
     */
    public int getCoreChapter() {
        return (getRequiredChapters() + 1) / 2;
    }

    /**
     * With 5 required chapters, 0 or fewer gives stage 0, 1 or 2 gives stage 1, 3 or 4 gives stage
     * 2, and 5 or more gives stage 3.
     */
    public int getStage(int chapters) {
        if (chapters >= getRequiredChapters()) {
            return 3;
        }
        if (chapters >= getCoreChapter()) {
            return 2;
        }
        return chapters > 0 ? 1 : 0;
    }

    public double getStageFactor(int chapters) {
        switch (getStage(chapters)) {
            case 1:
                return 0.35D;
            case 2:
                return 0.70D;
            case 3:
                return 1.0D;
            default:
                return 0.0D;
        }
    }

    public double getStageMultiplier(int chapters) {
        return 1.0D + getStageFactor(chapters);
    }

    /**
     * Unlike getStageFactor, stage 1 yields 0 here, so potency starts only at the core chapter.
     */
    public double getCorePotency(int chapters) {
        int stage = getStage(chapters);
        return stage >= 3 ? 1.0D : (stage == 2 ? 0.70D : 0.0D);
    }

    public String getStageName(int chapters) {
        switch (getStage(chapters)) {
            case 1:
                return "殘章初悟";
            case 2:
                return "核心成篇";
            case 3:
                return "圓滿演化";
            default:
                return "尚未參悟";
        }
    }

    /**
     * For 1.18 at stage 3 this gives 1 + 0.18 × 1.0 × 3.0 = 1.54, and at stage 1 it gives 1.189.
     * For 0.98 at stage 3 it gives 1 − 0.02 × 1.5 = 0.97. At stage 0 the result is exactly 1.
     */
    public double scaleEffect(double completeMultiplier, int chapters) {
        double strength = completeMultiplier >= 1.0D ? PASSIVE_BENEFIT_STRENGTH : PASSIVE_PENALTY_STRENGTH;
        return 1.0D + (completeMultiplier - 1.0D) * getStageFactor(chapters) * strength;
    }

    public double scaleBenefit(double completeMultiplier, int chapters) {
        return scaleEffect(completeMultiplier, chapters);
    }

    /**
     * The sides are swapped here, because a value below 1 is the favourable one, and the result
     * never drops below 0.40. For 0.66, stage 1 gives 1 − 0.34 × 0.35 × 3 = 0.643, while stage 3
     * gives −0.02, which is clamped to 0.40.
     */
    public double scaleReduction(double completeMultiplier, int chapters) {
        double strength = completeMultiplier <= 1.0D ? PASSIVE_BENEFIT_STRENGTH : PASSIVE_PENALTY_STRENGTH;
        return Math.max(REDUCTION_FLOOR, 1.0D + (completeMultiplier - 1.0D) * getStageFactor(chapters) * strength);
    }

    /**
     * Tier 3 at stage 3 gives 0.36, and tier 1 at stage 1 gives 0.042.
     */
    public double getPathSkillBonus(int chapters) {
        return tier * PATH_SKILL_BONUS_PER_TIER * getStageFactor(chapters);
    }

    public double getPathMeditationBonus(int chapters) {
        return tier * PATH_MEDITATION_BONUS_PER_TIER * getStageFactor(chapters);
    }

    /**
     * Lines come out in a fixed order, and each is dropped when its change is under 0.05 percent,
     * so at stage 0 the list is empty.
     */
    public java.util.List<String> getPassiveSummaryLines(int chapters) {
        java.util.List<String> lines = new java.util.ArrayList<String>();
        addMultiplierLine(lines, "技能威力", scaleBenefit(effect.getSkillPower(), chapters));
        addDamageTakenLine(lines, scaleReduction(effect.getDamageTaken(), chapters));
        addMultiplierLine(lines, "打坐效率", scaleBenefit(effect.getMeditation(), chapters));
        addInverseLine(lines, "技能冷卻", scaleReduction(effect.getCooldown(), chapters));
        addMultiplierLine(lines, "感悟獲得", scaleBenefit(effect.getInsight(), chapters));
        addInverseLine(lines, "技能資源消耗", scaleReduction(effect.getResourceCost(), chapters));
        addMultiplierLine(lines, "斬敵修為", scaleBenefit(effect.getKillReward(), chapters));
        return lines;
    }

    private static void addMultiplierLine(java.util.List<String> lines, String label, double multiplier) {
        addSignedLine(lines, label, (multiplier - 1.0D) * 100.0D);
    }

    private static void addInverseLine(java.util.List<String> lines, String label, double multiplier) {
        addSignedLine(lines, label, (multiplier - 1.0D) * 100.0D);
    }

    /**
     * Splits on sign into two labels, so the printed figure is always the positive magnitude.
     */
    private static void addDamageTakenLine(java.util.List<String> lines, double multiplier) {
        double percent = (multiplier - 1.0D) * 100.0D;
        if (Math.abs(percent) < 0.05D) {
            return;
        }
        if (percent < 0.0D) {
            lines.add(String.format("傷害減免 +%.1f%%", -percent));
        } else {
            lines.add(String.format("受到傷害增加 +%.1f%%", percent));
        }
    }

    private static void addSignedLine(java.util.List<String> lines, String label, double percent) {
        if (Math.abs(percent) < 0.05D) {
            return;
        }
        // Only positive values get an explicit plus; negatives print their own minus, so a 0.46
        // multiplier shows -54.0%.
        lines.add(String.format("%s %s%.1f%%", label, percent > 0.0D ? "+" : "", percent));
    }
}
