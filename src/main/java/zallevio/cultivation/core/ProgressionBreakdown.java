/*
 * Computes the combined multipliers that a player's physique, laws, manual, realm, path and
 * spiritual root produce, and renders them as display lines. The shorter lines overloads fill in
 * defaults and funnel into the full overload, which builds a Snapshot and formats its fields.
 * snapshot fetches profiles from PhysiqueRules, LawRules and the manual registry and combines them
 * with fixed formulas. Meditation efficiency is delegated to CultivationRules. A null path, root
 * or law is reported as SWORD, NONE or NONE.
 */
package zallevio.cultivation.core;

import java.util.ArrayList;
import java.util.List;

/** Breakdown of the final multipliers and where they come from. */
public final class ProgressionBreakdown {
    private ProgressionBreakdown() {}

    public static List<String> lines(Physique physique, int physiqueStage, LawType law, String manualId) {
        // Defaults to realm 0, the sword path, no root, zero mastery and zero law ranks.
        return lines(physique, physiqueStage, law, manualId, 0, CultivationPath.SWORD, SpiritualRoot.NONE, 0, 0);
    }

    public static List<String> lines(Physique physique, int physiqueStage, LawType law, String manualId,
            int realmIndex, CultivationPath path, SpiritualRoot root, int pathMastery, int masteredLaws) {
        // A null registry result yields 0 chapters here and neutral manual factors in snapshot.
        ManualDefinition manual = ManualRegistry.get(manualId);
        // Treats the single law as primary at rank 1 with no authority or secondary law, and
        // passes masteredLaws on as the total law rank count.
        return lines(physique, physiqueStage, law, 1, 0, LawType.NONE, 0, 0,
                manualId, manual == null ? 0 : manual.getRequiredChapters(), realmIndex, path, root,
                pathMastery, masteredLaws);
    }

    public static List<String> lines(Physique physique, int physiqueStage,
            LawType primaryLaw, int primaryRank, int primaryAuthority,
            LawType secondaryLaw, int secondaryRank, int secondaryAuthority,
            String manualId, int manualChapters, int realmIndex, CultivationPath path,
            SpiritualRoot root, int pathMastery, int totalLawRanks) {
        // Assumes an aptitude of 100.
        return lines(physique, physiqueStage, primaryLaw, primaryRank, primaryAuthority,
                secondaryLaw, secondaryRank, secondaryAuthority, manualId, manualChapters, realmIndex,
                path, root, pathMastery, totalLawRanks, 100);
    }

    public static List<String> lines(Physique physique, int physiqueStage,
            LawType primaryLaw, int primaryRank, int primaryAuthority,
            LawType secondaryLaw, int secondaryRank, int secondaryAuthority,
            String manualId, int manualChapters, int realmIndex, CultivationPath path,
            SpiritualRoot root, int pathMastery, int totalLawRanks, int aptitude) {
        Snapshot value = snapshot(physique, physiqueStage, primaryLaw, primaryRank, primaryAuthority,
                secondaryLaw, secondaryRank, secondaryAuthority, manualId, manualChapters, realmIndex,
                path, root, pathMastery, totalLawRanks, aptitude);
        List<String> lines = new ArrayList<>();
        // The result always holds nine lines in this order: a heading, then eight formatted rows.
        lines.add("最終倍率來源（依伺服器公式）");
        lines.add(String.format("境界／道途／靈根：基礎攻擊 x%.3f（境界 %d、%s熟練 %d、%s）",
                value.realmPathRoot, value.realmIndex, value.path.getChineseName(), value.pathMastery,
                value.root.getChineseName()));
        lines.add(String.format("法則：%s %d階／%s %d階 x%.3f；總權柄 x%.3f",
                value.primaryLaw.getChineseName(), value.primaryRank,
                value.secondaryLaw.getChineseName(), value.secondaryRank, value.lawDamage,
                value.authority));
        lines.add(String.format("體質：%s 威力 x%.3f／承傷 x%.3f",
                value.physique.getChineseName(), value.bodyDamage, value.bodyDamageTaken));
        // Without a manual both the name and stage columns show placeholder labels.
        lines.add(String.format("功法：%s（%s）技能特性 x%.3f／實際 x%.3f",
                value.manual == null ? "未啟用" : value.manual.getChineseName(),
                value.manual == null ? "無" : value.manual.getStageName(value.manualChapters),
                value.manualSkillTrait, value.manualSkillPower));
        // The bonuses are fractions scaled to percent with one decimal; 0.125 prints as +12.5%.
        lines.add(String.format("功法道途：同道途技能 +%.1f%%／打坐 +%.1f%%／承傷 x%.3f",
                value.manualPathBonus * 100.0, value.manualMeditationBonus * 100.0, value.manualDamageTaken));
        lines.add(String.format("最終：普通攻擊 x%.3f；總減傷 %.1f%%",
                value.melee, value.finalReduction * 100.0));
        lines.add(String.format("周轉：冷卻 x%.3f；資源消耗 x%.3f",
                value.cooldown, value.cost));
        lines.add(String.format("修煉：打坐 x%.3f  感悟 x%.3f  斬敵 x%.3f",
                value.meditation, value.insight, value.killReward));
        return lines;
    }

    public static Snapshot snapshot(Physique physique, int physiqueStage,
            LawType primaryLaw, int primaryRank, int primaryAuthority,
            LawType secondaryLaw, int secondaryRank, int secondaryAuthority,
            String manualId, int manualChapters, int realmIndex, CultivationPath path,
            SpiritualRoot root, int pathMastery, int totalLawRanks, int aptitude) {
        PhysiqueRules.Profile body = PhysiqueRules.profile(physique, physiqueStage);
        LawRules.Profile dao = LawRules.profile(primaryLaw, primaryRank, primaryAuthority,
                secondaryLaw, secondaryRank, secondaryAuthority);
        ManualDefinition manual = ManualRegistry.get(manualId);
        ManualEffect scripture = manual == null ? null : manual.getEffect();
        // Each manual reduction factor is a neutral 1.0 when there is no manual or the manual has
        // no effect.
        double manualDamageTaken = scripture == null ? 1.0 : manual.scaleReduction(scripture.getDamageTaken(), manualChapters);
        double manualCooldown = scripture == null ? 1.0 : manual.scaleReduction(scripture.getCooldown(), manualChapters);
        double manualCost = scripture == null ? 1.0 : manual.scaleReduction(scripture.getResourceCost(), manualChapters);
        // Nulls are replaced before any formula reads path or root, so the formulas and the
        // snapshot use the same values.
        CultivationPath shownPath = path == null ? CultivationPath.SWORD : path;
        SpiritualRoot shownRoot = root == null ? SpiritualRoot.NONE : root;
        // Path bonuses apply only when the manual's path equals the defaulted path, so a null path
        // matches a sword manual.
        boolean matchingManualPath = manual != null && manual.getPath() == shownPath;
        double manualSkillPower = manual == null ? 1.0 : manual.scaleBenefit(scripture.getSkillPower(), manualChapters);
        double manualSkillTrait = manual == null ? 1.0 : manual.scaleEffect(scripture.getSkillPower(), manualChapters);
        double manualPathBonus = matchingManualPath ? manual.getPathSkillBonus(manualChapters) : 0.0;
        double manualMeditationBonus = matchingManualPath ? manual.getPathMeditationBonus(manualChapters) : 0.0;

        // Negative mastery counts as zero. Example: realm 10, mastery 2500 and a FIRE root give 1
        // + 0.75 + 0.5 + 0.06 = 2.31.
        double realmPathRoot = 1.0 + realmIndex * 0.075 + Math.max(0, pathMastery) / 5000.0
                + (shownRoot == SpiritualRoot.METAL ? 0.04 : shownRoot == SpiritualRoot.FIRE ? 0.06 : 0.0);
        double authority = LawRules.authorityMultiplier(totalLawRanks);
        // Melee is the product of realm/path/root, law authority, law damage and body damage.
        double melee = realmPathRoot * authority * dao.damage * body.damage;

        // Realm 10 gives a base reduction of 0.16.
        double baseReduction = realmIndex * 0.016;
        // The body path adds mastery/10000, capped at 0.10, which is reached at mastery 1000.
        if (shownPath == CultivationPath.BODY) baseReduction += Math.min(0.10, Math.max(0, pathMastery) / 10000.0);
        if (shownRoot == SpiritualRoot.EARTH) baseReduction += 0.04;
        double takenSources = dao.damageTaken * body.damageTaken * manualDamageTaken;
        // Damage-taken sources multiply the part not already removed. Example: base 0.2 and
        // sources 0.5 give 1 - 0.8 * 0.5 = 0.6. The result is capped at 0.92.
        double finalReduction = Math.min(0.92, 1.0 - (1.0 - baseReduction) * takenSources);

        // Mastery cuts cooldown by up to 0.20 (reached at 5000), and the talisman path adds up to
        // 0.15 more (reached at 4500). For example, talisman mastery 6000 gives 0.35, so the base
        // factor is 0.65.
        double masteryReduction = Math.min(0.20, Math.max(0, pathMastery) / 25000.0);
        if (shownPath == CultivationPath.TALISMAN) masteryReduction += Math.min(0.15, Math.max(0, pathMastery) / 30000.0);
        // The 0.55 floor bounds only the mastery part; body, law and manual factors multiply
        // afterwards and can push the result lower.
        double cooldown = Math.max(0.55, 1.0 - masteryReduction) * body.cooldown * dao.cooldown * manualCooldown;
        // All three cost factors are multiplied first, then the product is clamped to the range
        // 0.40 to 1.25.
        double cost = Math.max(0.40, Math.min(1.25, body.resourceCost * dao.resourceCost * manualCost));

        // Receives the raw physique and laws but the defaulted path and root.
        double meditation = CultivationRules.displayedMeditationEfficiency(physique, physiqueStage,
                primaryLaw, primaryRank, primaryAuthority, secondaryLaw, secondaryRank, secondaryAuthority,
                manualId, manualChapters, shownPath, shownRoot, aptitude);
        // The soul path adds up to 0.15 (reached at mastery 4500). WOOD adds 0.03 and FIRE adds
        // 0.04; no root gets both.
        double killBase = 1.0;
        if (shownPath == CultivationPath.SOUL) killBase += Math.min(0.15, Math.max(0, pathMastery) / 30000.0);
        if (shownRoot == SpiritualRoot.WOOD) killBase += 0.03;
        else if (shownRoot == SpiritualRoot.FIRE) killBase += 0.04;
        double killReward = killBase * body.killReward * dao.killReward
                * (scripture == null ? 1.0 : manual.scaleBenefit(scripture.getKillReward(), manualChapters));
        // Insight uses only body, law and manual factors; path, root and realm do not affect it.
        double insight = body.insight * dao.insight
                * (scripture == null ? 1.0 : manual.scaleBenefit(scripture.getInsight(), manualChapters));
        // Null physique and laws are stored as NONE so that lines can call methods on them without
        // checks.
        return new Snapshot(physique == null ? Physique.NONE : physique, shownPath, shownRoot,
                primaryLaw == null ? LawType.NONE : primaryLaw,
                secondaryLaw == null ? LawType.NONE : secondaryLaw,
                manual, manualChapters, realmIndex, pathMastery, primaryRank, secondaryRank,
                realmPathRoot, dao.damage, authority, body.damage, body.damageTaken, manualSkillTrait,
                manualSkillPower, manualPathBonus, manualMeditationBonus, manualDamageTaken,
                melee, finalReduction, cooldown, cost, meditation, insight, killReward);
    }

    /**
     * Immutable result holding the inputs, with nulls defaulted, and every derived multiplier; the
     * private constructor means only snapshot creates one.
     */
    public static final class Snapshot {
        public final Physique physique;
        public final CultivationPath path;
        public final SpiritualRoot root;
        public final LawType primaryLaw;
        public final LawType secondaryLaw;
        public final ManualDefinition manual;
        /**
         * The chapter count as passed in, not the manual's required count.
         */
        public final int manualChapters;
        public final int realmIndex;
        public final int pathMastery;
        public final int primaryRank;
        public final int secondaryRank;
        public final double realmPathRoot;
        public final double lawDamage;
        public final double authority;
        public final double bodyDamage;
        public final double bodyDamageTaken;
        public final double manualSkillTrait;
        public final double manualSkillPower;
        public final double manualPathBonus;
        public final double manualMeditationBonus;
        public final double manualDamageTaken;
        public final double melee;
        /**
         * Fraction of incoming damage removed, capped at 0.92; lines prints it as a percentage.
         */
        public final double finalReduction;
        public final double cooldown;
        public final double cost;
        public final double meditation;
        public final double insight;
        public final double killReward;

        private Snapshot(Physique physique, CultivationPath path, SpiritualRoot root,
                LawType primaryLaw, LawType secondaryLaw,
                ManualDefinition manual, int manualChapters, int realmIndex, int pathMastery,
                int primaryRank, int secondaryRank,
                double realmPathRoot, double lawDamage, double authority, double bodyDamage,
                double bodyDamageTaken, double manualSkillTrait, double manualSkillPower,
                double manualPathBonus, double manualMeditationBonus, double manualDamageTaken,
                double melee, double finalReduction,
                double cooldown, double cost, double meditation, double insight, double killReward) {
            this.physique = physique;
            this.path = path;
            this.root = root;
            this.primaryLaw = primaryLaw;
            this.secondaryLaw = secondaryLaw;
            this.manual = manual;
            this.manualChapters = manualChapters;
            this.realmIndex = realmIndex;
            this.pathMastery = pathMastery;
            this.primaryRank = primaryRank;
            this.secondaryRank = secondaryRank;
            this.realmPathRoot = realmPathRoot;
            this.lawDamage = lawDamage;
            this.authority = authority;
            this.bodyDamage = bodyDamage;
            this.bodyDamageTaken = bodyDamageTaken;
            this.manualSkillTrait = manualSkillTrait;
            this.manualSkillPower = manualSkillPower;
            this.manualPathBonus = manualPathBonus;
            this.manualMeditationBonus = manualMeditationBonus;
            this.manualDamageTaken = manualDamageTaken;
            this.melee = melee;
            this.finalReduction = finalReduction;
            this.cooldown = cooldown;
            this.cost = cost;
            this.meditation = meditation;
            this.insight = insight;
            this.killReward = killReward;
        }
    }
}
