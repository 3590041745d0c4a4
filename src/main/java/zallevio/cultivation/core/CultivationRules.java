/*
 * Holds the rule tables and formulas for a cultivation progression. A static initializer builds an
 * ordered list of 48 realms, a skill table keyed by display name, and two maps between display
 * names and ids. Realm requirements are computed from CultivationConfig.PROGRESSION while that
 * initializer runs. Breakthrough, regeneration, skill spending and resurrection write to the
 * CultivationData passed in; the other methods derive costs, cooldowns, multipliers, stat bonuses
 * and rewards from it or from explicit parameters. Realm index 38, the first tribulation realm, is
 * where true qi gives way to immortal power throughout.
 */
package zallevio.cultivation.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zallevio.cultivation.config.CultivationConfig;

public final class CultivationRules {
    /**
     * Health toward which weak monsters' reward health is pulled in effectiveRewardHealth;
     * monsters at or above it are affected only by the configured cap.
     */
    private static final double LOW_HEALTH_REWARD_TARGET = 800.0D;
    /**
     * Reference scale for realm requirements: a configured realmRequirementScale equal to this
     * leaves baseline requirements unchanged, and a larger one lowers them proportionally, so 1600
     * halves them.
     */
    private static final double DEFAULT_REALM_REQUIREMENT_SCALE = 800.0D;
    /**
     * A realm's position in this list is its index, so the order of addRealm calls in the static
     * block fixes every numeric realm threshold used below (10, 18, 38, 47 and so on).
     */
    private static final List<RealmDefinition> REALMS = new ArrayList<>();
    /**
     * Skill rules keyed by Chinese display name; registering the same name twice would replace the
     * earlier entry.
     */
    private static final Map<String, SkillDefinition> SKILLS = new HashMap<>();
    /**
     * Display name to stable id, used to build translation keys.
     */
    private static final Map<String, String> SKILL_IDS = new HashMap<>();
    /**
     * Reverse map from lowercased id to display name, which makes lookups by id case-insensitive.
     */
    private static final Map<String, String> SKILL_NAMES = new HashMap<>();
    /**
     * Limit exposed through maxBlocksPerTick for block-altering skills; nothing in this class
     * applies it itself.
     */
    private static final int MAX_BLOCKS_PER_TICK = 96;
    private CultivationRules() {}
    static {
        // Resulting indices: mortal is 0, the nine qi stages are 1-9, the seven four-stage realms
        // are 10-37 (foundation 10-13 through mahayana 34-37), tribulation is 38-46 and true
        // immortal is 47.
        addRealm("mortal", "凡人", "凡人", 0);
        for (int i = 1; i <= 9; i++) addRealm("qi_" + i, "練氣" + chineseNumber(i) + "層", "練氣", i);
        addFourStageRealm("foundation", "築基");
        addFourStageRealm("golden_core", "金丹");
        addFourStageRealm("nascent_soul", "元嬰");
        addFourStageRealm("spirit_transformation", "化神");
        addFourStageRealm("void_refinement", "煉虛");
        addFourStageRealm("integration", "合體");
        addFourStageRealm("mahayana", "大乘");
        for (int i = 1; i <= 9; i++) addRealm("tribulation_" + i, "渡劫" + chineseNumber(i) + "重", "渡劫", i);
        addRealm("true_immortal", "真仙", "真仙", 1);

        // Arguments are name, minimum realm index, minimum path mastery (skill() fixes this at 0),
        // true qi cost, immortal power cost and cooldown in ticks. Each of the five paths gets
        // eight skills between realms 1 and 38, plus an ultimate at realm 47 that needs 18000
        // mastery and 900 immortal power.
        skill("吐納", 0, 0, 0, 200); pathSkill("御劍", 1, 0, 25, 0, 20); skill("護體", 5, 40, 0, 100);
        skill("縮地", 14, 120, 0, 200); skill("天眼", 18, 180, 0, 600); skill("御萬物", 22, 250, 0, 200);
        pathSkill("劍雨", 10, 150, 160, 0, 160); pathSkill("劍域", 18, 750, 300, 0, 240);
        pathSkill("劍罡", 23, 950, 260, 0, 80); pathSkill("劍牢", 30, 2600, 520, 0, 240);
        pathSkill("萬劍護身", 26, 1800, 350, 0, 300); pathSkill("劍光化虹", 34, 4000, 600, 0, 100);
        pathSkill("一劍開山", 38, 8000, 0, 180, 600);
        pathSkill("淬體", 1, 0, 30, 0, 120); pathSkill("撼地", 10, 150, 150, 0, 80);
        pathSkill("金剛不壞", 18, 750, 220, 0, 160); pathSkill("鐵骨震", 23, 950, 240, 0, 100);
        pathSkill("山河鎮體", 30, 2600, 420, 0, 280); pathSkill("血氣烘爐", 26, 1800, 360, 0, 360);
        pathSkill("肉身不滅", 34, 4000, 600, 0, 600); pathSkill("踏地成坑", 38, 8000, 0, 110, 360);
        pathSkill("回春", 5, 0, 80, 0, 80); pathSkill("五毒化生", 10, 150, 150, 0, 120);
        pathSkill("丹雨", 18, 750, 300, 0, 240); pathSkill("藥靈霧", 23, 950, 240, 0, 220);
        pathSkill("毒火丹", 30, 2600, 540, 0, 300); pathSkill("陰陽逆命", 26, 1800, 460, 0, 360);
        pathSkill("萬物煉化", 34, 4000, 800, 0, 600); pathSkill("一念生機", 38, 8000, 0, 150, 600);
        pathSkill("護身符", 5, 0, 90, 0, 160); pathSkill("封禁", 10, 150, 140, 0, 240);
        pathSkill("五雷符", 18, 750, 180, 0, 60); pathSkill("雷牢符", 23, 950, 260, 0, 240);
        pathSkill("鎮魔符陣", 30, 2600, 440, 0, 360); pathSkill("萬符歸一", 26, 1800, 400, 0, 280);
        pathSkill("乾坤挪移", 34, 4000, 520, 0, 240); pathSkill("封天鎖地", 38, 8000, 0, 140, 440);
        pathSkill("魂燈引", 5, 0, 80, 0, 80); pathSkill("拘魂", 10, 150, 130, 0, 120);
        pathSkill("噬魂", 18, 750, 190, 0, 100); pathSkill("魂蝕", 23, 950, 210, 0, 140);
        pathSkill("魂爆", 30, 2600, 440, 0, 200); pathSkill("百鬼夜行", 26, 1800, 420, 0, 280);
        pathSkill("萬魂朝宗", 34, 4000, 600, 0, 320); pathSkill("拘天魂", 38, 8000, 0, 160, 400);
        pathSkill("諸天劍界", 47, 18000, 0, 900, 1800); pathSkill("法天戰體", 47, 18000, 0, 900, 1000);
        pathSkill("天地洪爐", 47, 18000, 0, 900, 1800); pathSkill("萬法天律", 47, 18000, 0, 900, 900);
        pathSkill("六道輪迴", 47, 18000, 0, 900, 900);
        // These skills are not listed in pathForSkill, so their mastery check uses the player's
        // primary path. Flight costs only immortal power.
        skill("凌空", 38, 0, 4, 20); masterySkill("不滅", 38, 2500, 0, 100, 0);
        masterySkill("呼風喚雨", 38, 5000, 0, 90, 1200); masterySkill("鎮世", 38, 6500, 0, 140, 1200);
        masterySkill("搬山", 38, 8000, 0, 240, 2400); masterySkill("天罰", 38, 8000, 0, 220, 1800);
        masterySkill("開界", 47, 12000, 0, 500, 7200);

        // Ids registered here feed both the skill translation keys and skillNameById; a skill
        // without an entry gets the 'unknown' key.
        skillId("吐納", "breathing"); skillId("御劍", "swordflight"); skillId("護體", "guard");
        skillId("縮地", "step"); skillId("天眼", "eye"); skillId("御萬物", "telekinesis");
        skillId("劍雨", "swordrain"); skillId("劍域", "sworddomain"); skillId("劍罡", "swordaura");
        skillId("劍牢", "swordprison"); skillId("劍光化虹", "rainbow"); skillId("一劍開山", "mountainslash");
        skillId("萬劍護身", "swordguard"); skillId("淬體", "temper"); skillId("撼地", "quake");
        skillId("金剛不壞", "diamondbody"); skillId("鐵骨震", "ironquake"); skillId("山河鎮體", "mountainbody");
        skillId("血氣烘爐", "bloodfurnace"); skillId("踏地成坑", "crater"); skillId("肉身不滅", "bodyimmortal");
        skillId("回春", "heal"); skillId("五毒化生", "fivepoisons"); skillId("丹雨", "pillrain");
        skillId("藥靈霧", "medicinefog"); skillId("毒火丹", "poisonfirepill"); skillId("陰陽逆命", "yinreverse");
        skillId("一念生機", "life"); skillId("萬物煉化", "refine");
        skillId("護身符", "wardtalisman"); skillId("封禁", "seal"); skillId("五雷符", "fivethunder");
        skillId("雷牢符", "thunderprison"); skillId("鎮魔符陣", "demonsealarray"); skillId("萬符歸一", "talismans");
        skillId("乾坤挪移", "cosmicshift"); skillId("封天鎖地", "worldseal");
        skillId("魂燈引", "soullamp"); skillId("拘魂", "soulbind"); skillId("噬魂", "devoursoul");
        skillId("魂蝕", "soulerosion"); skillId("魂爆", "soulburst"); skillId("百鬼夜行", "hundredghosts");
        skillId("萬魂朝宗", "soultide"); skillId("拘天魂", "heavensoul");
        skillId("諸天劍界", "swordworld"); skillId("法天戰體", "heavenlybody"); skillId("天地洪爐", "worldfurnace");
        skillId("萬法天律", "heavenlaw"); skillId("六道輪迴", "sixrealms");
        skillId("凌空", "flight"); skillId("不滅", "resurrection"); skillId("搬山", "mountain");
        skillId("呼風喚雨", "weather"); skillId("鎮世", "sanctuary"); skillId("天罰", "punishment"); skillId("開界", "domain");
    }
    public static int realmCount() { return REALMS.size(); }
    /**
     * Out-of-range indices are clamped rather than throwing, so -5 yields mortal and 99 yields the
     * true immortal realm.
     */
    public static RealmDefinition realmAt(int index) { return REALMS.get(Math.max(0, Math.min(REALMS.size() - 1, index))); }
    /**
     * A read-only view over the live table, not a snapshot.
     */
    public static List<RealmDefinition> realms() { return Collections.unmodifiableList(REALMS); }
    /**
     * Spends the current realm's requirement, not the next one's: leaving realm i costs
     * realmAt(i).getRequiredCultivation(), and any surplus carries over. On success the data is
     * written in the order cultivation, realm, meridian damage, qi, so the qi refill reads the new
     * realm's maxQi.
     */
    public static BreakthroughResult breakthrough(CultivationData data, double ignoredRoll) {
        // At index 47 nothing lies beyond; the third flag marks this terminal case, and the data
        // is left untouched.
        if (data.getRealmIndex() >= REALMS.size() - 1) return new BreakthroughResult(false, false, true, "已臻真仙，前方無境");
        RealmDefinition current = realmAt(data.getRealmIndex());
        long requirement = current.getRequiredCultivation();
        if (data.getCultivation() < requirement) return new BreakthroughResult(false, false, false, "修為不足");
        int nextIndex = data.getRealmIndex() + 1;
        // The flag reports that this step entered a tribulation realm (index 38 or above).
        boolean tribulation = nextIndex >= 38;
        data.setCultivation(data.getCultivation() - requirement);
        data.setRealmIndex(nextIndex);
        // Each breakthrough heals three points of meridian damage, floored at zero.
        data.setMeridianDamage(Math.max(0, data.getMeridianDamage() - 3));
        // Refills qi to the new cap; from index 38 maxQi is 0, so qi is emptied.
        data.setQi(maxQi(data));
        // On entering tribulation the half-immortal flag is cleared, and immortal power is raised
        // to at least a quarter of the new cap (100 of 400 at index 38). A larger stored value is
        // kept.
        if (nextIndex >= 38) {
            data.setHalfImmortal(false);
            data.setImmortalPower(Math.max(data.getImmortalPower(), maxImmortalPower(data) / 4));
        }
        return new BreakthroughResult(true, tribulation, false, "突破至" + realmAt(nextIndex).getChineseName());
    }

    /**
     * The chance falls linearly from 0.75 at target 38 to 0.30 at target 46, and targets outside
     * 38-46 are clamped to those ends. For example, target 42 gives stage 4 and a chance of 0.525.
     */
    public static double minorTribulationSuccessChance(int targetRealm) {
        int stage = Math.max(0, Math.min(8, targetRealm - 38));
        return 0.75D - stage * 0.05625D;
    }

    /**
     * Starts at 1.0. Positive karma raises it by karma/5000, negative karma lowers it at half that
     * rate, each point of meridian damage adds 0.006, and the final realm adds 0.12. Karma 2500
     * with damage 10 and target 40 gives 1.56. The result is clamped to 0.72-1.75.
     */
    public static double tribulationIntensity(CultivationData data, int targetRealm) {
        if (data == null) return 1.0D;
        double intensity = 1.0D;
        intensity += Math.max(0, data.getKarma()) / 5000.0D;
        intensity -= Math.max(0, -data.getKarma()) / 10000.0D;
        intensity += data.getMeridianDamage() * 0.006D;
        if (targetRealm >= 47) intensity += 0.12D;
        return Math.max(0.72D, Math.min(1.75D, intensity));
    }
    /**
     * The qi cap grows quadratically as 100 + 80i + 12i², giving 2100 at index 10, and is 0 from
     * index 38 on. An awakened water root adds 10% with integer truncation, so 2100 becomes 2310.
     */
    public static long maxQi(CultivationData data) { int index = data.getRealmIndex(); if (index >= 38) return 0; long value = 100L + index * 80L + (long) index * index * 12L; return data.isAwakened() && data.getSpiritualRoot() == SpiritualRoot.WATER ? value * 110L / 100L : value; }
    /**
     * Below tribulation, only a half-immortal at index 37 has a cap, of 80. From index 38 the cap
     * is 400 plus 220 per tribulation step: 2160 at index 46 and 2380 at index 47.
     */
    public static long maxImmortalPower(CultivationData data) { int index = data.getRealmIndex(); if (index < 38) return index == 37 && data.isHalfImmortal() ? 80L : 0L; return 400L + (index - 38L) * 220L; }
    /**
     * Qi gain per call is maxQi·ticks / (20·(180 + 3·damage)), at least 1; with maxQi 2100, 20
     * ticks and no damage that is 11. The clamp to maxQi keeps qi at or below zero from index 38,
     * despite the minimum gain. Immortal power gains maxImmortalPower·ticks/144000 in whole units
     * per call, so with the largest cap, 2380, any call under 61 ticks adds nothing.
     */
    public static void regenerate(CultivationData data, int ticks) { if (ticks <= 0) return;
        long gain = Math.max(1L, maxQi(data) * ticks / (20L * (180L + data.getMeridianDamage() * 3L))); data.setQi(Math.min(maxQi(data), data.getQi() + gain));
        if (data.getRealmIndex() >= 38) { long immortal = maxImmortalPower(data) * ticks / 144000L; if (immortal > 0) data.setImmortalPower(Math.min(maxImmortalPower(data), data.getImmortalPower() + immortal)); } }
    /**
     * Requires a known skill, the realm minimum, and the minimum mastery measured on the skill's
     * own path, or on the primary path for pathless skills. It checks neither resources nor
     * whether the path matches the player's chosen path; see isSkillAvailableForPath for the
     * latter.
     */
    public static boolean canUseSkill(CultivationData data, String skillName) { SkillDefinition skill = SKILLS.get(skillName); if (skill == null || data.getRealmIndex() < skill.minimumRealm) return false; CultivationPath path = pathForSkill(skillName); int mastery = data.getPathMastery(path == null ? data.getPrimaryPath() : path); return mastery >= skill.minimumMastery; }
    /**
     * Unknown names cost SkillCost.FREE.
     */
    public static SkillCost skillCost(String skillName) { SkillDefinition skill = SKILLS.get(skillName); return skill == null ? SkillCost.FREE : skill.cost; }
    /**
     * True qi is not charged from index 38; below that, the base cost is scaled by the player's
     * resource multiplier.
     */
    public static long requiredTrueQi(CultivationData data, String skillName) { if (data.getRealmIndex() >= 38) return 0L; return scaledCost(skillCost(skillName).getQi(), resourceCostMultiplier(data)); }
    // From the tribulation realms on, true qi costs are paid in immortal power at one twelfth, rounded up.
    public static long requiredImmortalPower(CultivationData data, String skillName) { SkillCost cost = skillCost(skillName); long value = cost.getImmortalPower() + (data.getRealmIndex() >= 38 && cost.getQi() > 0L ? Math.max(1L, (cost.getQi() + 11L) / 12L) : 0L); return scaledCost(value, resourceCostMultiplier(data)); }
    /**
     * Unscaled preview of the listed costs, without manual, law or physique effects.
     */
    public static long displayedTrueQiCost(int realmIndex, String skillName) { return realmIndex >= 38 ? 0L : skillCost(skillName).getQi(); }
    public static long displayedImmortalCost(int realmIndex, String skillName) { SkillCost cost = skillCost(skillName); return cost.getImmortalPower() + (realmIndex >= 38 && cost.getQi() > 0L ? Math.max(1L, (cost.getQi() + 11L) / 12L) : 0L); }

    /**
     * Preview overloads: when no chapter count is given, the registered manual's required chapter
     * count is used, or 0 for an unknown id. The shorter overloads then fill in primary rank 1,
     * authority 0 and no secondary law.
     */
    public static long displayedTrueQiCost(int realmIndex, String skillName, Physique physique, int physiqueStage, LawType law, String manualId) {
        ManualDefinition manual = ManualRegistry.get(manualId);
        return displayedTrueQiCost(realmIndex, skillName, physique, physiqueStage, law, manualId, manual == null ? 0 : manual.getRequiredChapters());
    }

    public static long displayedTrueQiCost(int realmIndex, String skillName, Physique physique, int physiqueStage, LawType law, String manualId, int manualChapters) {
        return displayedTrueQiCost(realmIndex, skillName, physique, physiqueStage, law, 1, 0, LawType.NONE, 0, 0, manualId, manualChapters);
    }

    /**
     * Preview of requiredTrueQi built from explicit parameters instead of a CultivationData,
     * applying the same 0.40-1.25 multiplier.
     */
    public static long displayedTrueQiCost(int realmIndex, String skillName, Physique physique, int physiqueStage, LawType primaryLaw, int primaryRank, int primaryAuthority, LawType secondaryLaw, int secondaryRank, int secondaryAuthority, String manualId, int manualChapters) {
        if (realmIndex >= 38) return 0L;
        return scaledCost(skillCost(skillName).getQi(), resourceCostMultiplier(physique, physiqueStage, primaryLaw, primaryRank, primaryAuthority, secondaryLaw, secondaryRank, secondaryAuthority, manualId, manualChapters));
    }

    public static long displayedImmortalCost(int realmIndex, String skillName, Physique physique, int physiqueStage, LawType law, String manualId) {
        ManualDefinition manual = ManualRegistry.get(manualId);
        return displayedImmortalCost(realmIndex, skillName, physique, physiqueStage, law, manualId, manual == null ? 0 : manual.getRequiredChapters());
    }

    public static long displayedImmortalCost(int realmIndex, String skillName, Physique physique, int physiqueStage, LawType law, String manualId, int manualChapters) {
        return displayedImmortalCost(realmIndex, skillName, physique, physiqueStage, law, 1, 0, LawType.NONE, 0, 0, manualId, manualChapters);
    }

    /**
     * Uses the same conversion as requiredImmortalPower: a qi cost of 150 adds (150 + 11) / 12 =
     * 13 immortal power at realm 38 or above. The explicit-parameter multiplier is applied after
     * that.
     */
    public static long displayedImmortalCost(int realmIndex, String skillName, Physique physique, int physiqueStage, LawType primaryLaw, int primaryRank, int primaryAuthority, LawType secondaryLaw, int secondaryRank, int secondaryAuthority, String manualId, int manualChapters) {
        SkillCost cost = skillCost(skillName);
        long value = cost.getImmortalPower() + (realmIndex >= 38 && cost.getQi() > 0L ? Math.max(1L, (cost.getQi() + 11L) / 12L) : 0L);
        return scaledCost(value, resourceCostMultiplier(physique, physiqueStage, primaryLaw, primaryRank, primaryAuthority, secondaryLaw, secondaryRank, secondaryAuthority, manualId, manualChapters));
    }

    /**
     * Zero or negative bases stay free, and any positive base costs at least 1 after rounding. For
     * example, 13 × 0.40 = 5.2 becomes 5, and 1 × 0.40 becomes 1.
     */
    private static long scaledCost(long base, double multiplier) {
        if (base <= 0L) return 0L;
        return Math.max(1L, Math.round(base * multiplier));
    }

    /**
     * Multiplies the law, physique and active-manual resource factors, with the manual factor
     * scaled by owned fragments, then clamps to 0.40-1.25. For example, 0.9 × 0.8 × 0.5 = 0.36 is
     * lifted to 0.40.
     */
    private static double resourceCostMultiplier(CultivationData data) {
        ManualDefinition manual = ManualRegistry.get(data.getActiveManual());
        double manualCost = manual == null ? 1.0D : manual.scaleReduction(manual.getEffect().getResourceCost(), data.getManualFragments(manual.getId()));
        double lawCost = LawRules.profile(data).resourceCost;
        return Math.max(0.40D, Math.min(1.25D, lawCost * PhysiqueRules.profile(data.getPhysique(), data.getPhysiqueStage()).resourceCost * manualCost));
    }

    private static double resourceCostMultiplier(Physique physique, int physiqueStage, LawType law, String manualId) {
        ManualDefinition manual = ManualRegistry.get(manualId);
        return resourceCostMultiplier(physique, physiqueStage, law, manualId, manual == null ? 0 : manual.getRequiredChapters());
    }

    private static double resourceCostMultiplier(Physique physique, int physiqueStage, LawType law, String manualId, int manualChapters) {
        return resourceCostMultiplier(physique, physiqueStage, law, 1, 0, LawType.NONE, 0, 0, manualId, manualChapters);
    }

    /**
     * Explicit-parameter twin of the data-based multiplier, with manualChapters taking the place
     * of owned fragments.
     */
    private static double resourceCostMultiplier(Physique physique, int physiqueStage, LawType primaryLaw, int primaryRank, int primaryAuthority, LawType secondaryLaw, int secondaryRank, int secondaryAuthority, String manualId, int manualChapters) {
        ManualDefinition manual = ManualRegistry.get(manualId);
        double manualCost = manual == null ? 1.0D : manual.scaleReduction(manual.getEffect().getResourceCost(), manualChapters);
        double lawCost = LawRules.profile(primaryLaw, primaryRank, primaryAuthority, secondaryLaw, secondaryRank, secondaryAuthority).resourceCost;
        return Math.max(0.40D, Math.min(1.25D, lawCost * PhysiqueRules.profile(physique, physiqueStage).resourceCost * manualCost));
    }
    /**
     * Checks both balances before deducting either, so a failed call leaves qi and immortal power
     * unchanged.
     */
    public static boolean spendForSkill(CultivationData data, String skillName) { if (!canUseSkill(data, skillName)) return false; long trueQi = requiredTrueQi(data, skillName); long immortal = requiredImmortalPower(data, skillName); if (data.getQi() < trueQi || data.getImmortalPower() < immortal) return false; data.setQi(data.getQi() - trueQi); data.setImmortalPower(data.getImmortalPower() - immortal); return true; }
    /**
     * Unknown skills report Integer.MAX_VALUE, so any realm or mastery comparison against them
     * fails.
     */
    public static int minimumRealmForSkill(String skillName) { SkillDefinition skill = SKILLS.get(skillName); return skill == null ? Integer.MAX_VALUE : skill.minimumRealm; }
    public static int minimumMasteryForSkill(String skillName) { SkillDefinition skill = SKILLS.get(skillName); return skill == null ? Integer.MAX_VALUE : skill.minimumMastery; }
    /**
     * Largest minimum mastery across the table, 18000 for the ultimates registered above; 0 if the
     * table were empty.
     */
    public static int maximumSkillMasteryRequirement() { int value = 0; for (SkillDefinition skill : SKILLS.values()) value = Math.max(value, skill.minimumMastery); return value; }
    /**
     * Unknown skills have no base cooldown.
     */
    public static long skillCooldownTicks(String skillName) { SkillDefinition skill = SKILLS.get(skillName); return skill == null ? 0L : skill.cooldownTicks; }

    /**
     * Mastery on the skill's path, or on the primary path, cuts up to 20%, reached at 5000
     * mastery; a talisman-path player gets up to 15% more, reached at 4500 talisman mastery. The
     * remaining factor, floored at 0.55, is multiplied by the manual, law and physique cooldown
     * factors. Base 240 with mastery 2500, a non-talisman path and unit factors gives round(240 ×
     * 0.9) = 216.
     */
    public static long effectiveSkillCooldownTicks(CultivationData data, String skillName) {
        long base = skillCooldownTicks(skillName);
        CultivationPath skillPath = pathForSkill(skillName);
        int mastery = data.getPathMastery(skillPath == null ? data.getPrimaryPath() : skillPath);
        double reduction = Math.min(0.20D, mastery / 25000.0D);
        if (data.getPrimaryPath() == CultivationPath.TALISMAN) {
            reduction += Math.min(0.15D, data.getPathMastery(CultivationPath.TALISMAN) / 30000.0D);
        }
        ManualDefinition manual = ManualRegistry.get(data.getActiveManual());
        double manualCooldown = manual == null ? 1.0D : manual.scaleReduction(manual.getEffect().getCooldown(), data.getManualFragments(manual.getId()));
        double lawCooldown = LawRules.profile(data).cooldown;
        // Active skills keep a 10-tick minimum even with a 0 base, as for an unknown name; only
        // the passive skill can reach 0.
        return Math.max(isPassiveSkill(skillName) ? 0L : 10L, Math.round(base * Math.max(0.55D, 1.0D - reduction) * manualCooldown * lawCooldown * PhysiqueRules.profile(data.getPhysique(), data.getPhysiqueStage()).cooldown));
    }

    /**
     * Starts at 1 plus mastery/18000, capped at +0.55 from 9900 mastery. The skill's path earns
     * +0.12 when it is the primary path, and one root bonus applies, chosen by the first matching
     * branch. Root bonuses here do not check awakening. For example, 3600 sword mastery on a
     * primary sword path with a metal root gives 1 + 0.2 + 0.12 + 0.10 = 1.42 before manual
     * effects.
     */
    public static double skillPowerMultiplier(CultivationData data, String skillName) {
        CultivationPath skillPath = pathForSkill(skillName);
        CultivationPath mastery = skillPath == null ? data.getPrimaryPath() : skillPath;
        double multiplier = 1.0D + Math.min(0.55D, data.getPathMastery(mastery) / 18000.0D);
        if (skillPath != null && skillPath == data.getPrimaryPath()) multiplier += 0.12D;
        if (data.getSpiritualRoot() == SpiritualRoot.FIRE && (skillPath == CultivationPath.SWORD || skillPath == CultivationPath.ALCHEMY)) multiplier += 0.08D;
        else if (data.getSpiritualRoot() == SpiritualRoot.WOOD && skillPath == CultivationPath.ALCHEMY) multiplier += 0.10D;
        else if (data.getSpiritualRoot() == SpiritualRoot.METAL && skillPath == CultivationPath.SWORD) multiplier += 0.10D;
        else if (data.getSpiritualRoot() == SpiritualRoot.EARTH && skillPath == CultivationPath.BODY) multiplier += 0.10D;
        ManualDefinition manual = ManualRegistry.get(data.getActiveManual());
        if (manual != null) {
            // The manual's flat path bonus is added before its multiplicative benefit, so the
            // benefit scales that bonus too; for pathless skills the comparison uses the primary
            // path.
            if (manual.getPath() == mastery) multiplier += manual.getPathSkillBonus(data.getManualFragments(manual.getId()));
            multiplier *= manual.scaleBenefit(manual.getEffect().getSkillPower(), data.getManualFragments(manual.getId()));
        }
        return multiplier;
    }

    /**
     * Only the resurrection skill is passive, which lets its effective cooldown fall to 0.
     */
    public static boolean isPassiveSkill(String skillName) { return "不滅".equals(skillName); }
    /**
     * Translation keys fall back to the 'unknown' id when a display name has no registered id.
     */
    public static String skillDescriptionKey(String skillName) { String id = SKILL_IDS.get(skillName); return "skill.zallevio_cultivation." + (id == null ? "unknown" : id) + ".description"; }
    public static String skillNameKey(String skillName) { String id = SKILL_IDS.get(skillName); return "skill.zallevio_cultivation." + (id == null ? "unknown" : id) + ".name"; }
    public static String skillId(String skillName) { return SKILL_IDS.get(skillName); }
    /**
     * Ids are matched case-insensitively through Locale.ROOT lowercasing; null or unregistered ids
     * yield null.
     */
    public static String skillNameById(String skillId) { return skillId == null ? null : SKILL_NAMES.get(skillId.toLowerCase(Locale.ROOT)); }
    /**
     * Builds a new map on each call, wrapped read-only, holding only the costs keyed by display
     * name.
     */
    public static Map<String, SkillCost> skills() { Map<String, SkillCost> result = new HashMap<>(); for (Map.Entry<String, SkillDefinition> entry : SKILLS.entrySet()) result.put(entry.getKey(), entry.getValue().cost); return Collections.unmodifiableMap(result); }

    /**
     * Five lists of nine names each. The last name in each list is that path's ultimate, the same
     * name ultimateForPath returns. Any other name, including the general skills, returns null,
     * which the cost, cooldown and power methods treat as using the primary path.
     */
    public static CultivationPath pathForSkill(String skillName) {
        if (Arrays.asList("御劍", "劍雨", "劍域", "劍罡", "劍牢", "劍光化虹", "一劍開山", "萬劍護身", "諸天劍界").contains(skillName)) return CultivationPath.SWORD;
        if (Arrays.asList("淬體", "撼地", "金剛不壞", "鐵骨震", "山河鎮體", "血氣烘爐", "踏地成坑", "肉身不滅", "法天戰體").contains(skillName)) return CultivationPath.BODY;
        if (Arrays.asList("回春", "五毒化生", "丹雨", "藥靈霧", "毒火丹", "陰陽逆命", "一念生機", "萬物煉化", "天地洪爐").contains(skillName)) return CultivationPath.ALCHEMY;
        if (Arrays.asList("護身符", "封禁", "五雷符", "雷牢符", "鎮魔符陣", "萬符歸一", "乾坤挪移", "封天鎖地", "萬法天律").contains(skillName)) return CultivationPath.TALISMAN;
        if (Arrays.asList("魂燈引", "拘魂", "噬魂", "魂蝕", "魂爆", "百鬼夜行", "萬魂朝宗", "拘天魂", "六道輪迴").contains(skillName)) return CultivationPath.SOUL;
        return null;
    }

    public static boolean isUltimateSkill(String skillName) { return "諸天劍界".equals(skillName) || "法天戰體".equals(skillName) || "天地洪爐".equals(skillName) || "萬法天律".equals(skillName) || "六道輪迴".equals(skillName); }

    /**
     * Enum values other than the five paths return an empty string; a null path throws, as any
     * switch on a null enum does.
     */
    public static String ultimateForPath(CultivationPath path) {
        switch (path) {
            case SWORD: return "諸天劍界"; case BODY: return "法天戰體"; case ALCHEMY: return "天地洪爐";
            case TALISMAN: return "萬法天律"; case SOUL: return "六道輪迴"; default: return "";
        }
    }

    /**
     * Pathless skills are open to every path; path skills are open only to their own path.
     */
    public static boolean isSkillAvailableForPath(String skillName, CultivationPath path) {
        CultivationPath required = pathForSkill(skillName);
        return required == null || required == path;
    }

    /**
     * The reward base is twice the adjusted health, at least 5. Bosses multiply it by 4, a
     * recognised mod id applies one multiplier (the first match only), and a blood moon adds ×1.5.
     * Adjusted health 215 on a boss during a blood moon gives 430 × 4 × 1.5 = 2580.
     */
    public static long killReward(double maxHealth, boolean boss, String modId, boolean bloodMoon) { double effectiveHealth = effectiveRewardHealth(maxHealth); double base = Math.max(5.0D, effectiveHealth * 2.0D); if (boss) base *= 4.0D; String mod = modId == null ? "" : modId.toLowerCase(); if ("mutantbeasts".equals(mod)) base *= 1.9D; else if ("iceandfire".equals(mod)) base *= 1.75D; else if ("abyssalcraft".equals(mod)) base *= 1.55D; else if ("scp".equals(mod)) base *= 1.45D; else if ("techguns".equals(mod)) base *= 1.25D; else if ("grimoireofgaia".equals(mod)) base *= 1.20D; if (bloodMoon) base *= 1.5D; return Math.max(1L, Math.round(base)); }

    /**
     * Health below 800 is pulled toward 800 by the configured catch-up ratio, clamped to 0-1, and
     * the result is then capped by the configured maximum, which is at least 1. With ratio 0.25,
     * health 20 becomes 20 + 780 × 0.25 = 215.
     */
    private static double effectiveRewardHealth(double maxHealth) {
        double cap = Math.max(1.0D, CultivationConfig.PROGRESSION.maxEffectiveMonsterHealth);
        double health = Math.max(1.0D, maxHealth);
        if (health < LOW_HEALTH_REWARD_TARGET) {
            double ratio = Math.max(0.0D, Math.min(1.0D, CultivationConfig.PROGRESSION.lowHealthRewardCatchupRatio));
            health += (LOW_HEALTH_REWARD_TARGET - health) * ratio;
        }
        return Math.min(health, cap);
    }

    /**
     * Scales a reward by comparing the monster's adjusted health with the health expected at the
     * player's realm. Expected health grows 10 per realm, another 10 per realm past 18 and another
     * 18 per realm past 34. Realm 20 expects 240; adjusted health 60 gives ratio 0.25 and scale
     * 0.33, and since 60 < 84 the 0.55 penalty applies, so a reward of 430 becomes 78.
     */
    public static long adjustedKillReward(CultivationData data, long reward, double maxHealth, boolean boss) {
        // Null data or a non-positive reward skips scaling; negative rewards become 0.
        if (data == null || reward <= 0L) return Math.max(0L, reward);
        int realm = data.getRealmIndex();
        double rewardHealth = effectiveRewardHealth(maxHealth);
        double expectedHealth = 20.0D + realm * 10.0D + Math.max(0, realm - 18) * 10.0D + Math.max(0, realm - 34) * 18.0D;
        double ratio = rewardHealth / Math.max(20.0D, expectedHealth);
        double floor = boss ? 0.35D : 0.08D;
        // Bosses scale between 0.65 and 1.25, non-bosses between 0.08 and 1.0.
        double scale = boss ? 0.65D + Math.min(0.60D, ratio * 0.35D) : floor + Math.min(0.92D, ratio);
        // The two weak-monster penalties apply only to non-bosses and can stack from realm 34,
        // giving 0.55 × 0.60 = 0.33.
        if (realm >= 18 && !boss && rewardHealth < expectedHealth * 0.35D) scale *= 0.55D;
        if (realm >= 34 && !boss && rewardHealth < expectedHealth * 0.55D) scale *= 0.60D;
        return Math.max(1L, Math.round(reward * Math.min(1.25D, scale)));
    }

    /**
     * Null data or an unawakened player meditates at the plain 1.0 rate. Otherwise the active and
     * secondary laws are passed with their own rank and authority, and the active manual's
     * fragment count is passed as its chapters.
     */
    public static double meditationEfficiency(CultivationData data) {
        if (data == null || !data.isAwakened()) return 1.0D;
        return displayedMeditationEfficiency(data.getPhysique(), data.getPhysiqueStage(), data.getActiveLaw(), data.getLawRank(data.getActiveLaw()), data.getLawAuthority(data.getActiveLaw()),
            data.getSecondaryLaw(), data.getLawRank(data.getSecondaryLaw()), data.getLawAuthority(data.getSecondaryLaw()), data.getActiveManual(), data.getManualFragments(data.getActiveManual()),
            data.getPrimaryPath(), data.getSpiritualRoot(), data.getAptitude());
    }

    /**
     * Path and root adjustments are added to 1.0 first; then the physique, law and aptitude
     * factors multiply. Next the manual adds its path bonus, subtracts 0.06 on a root mismatch and
     * multiplies its benefit, and the result is clamped to 0.60-2.50. Alchemy path, wood root and
     * aptitude 100 with profile factors of 1 give 1.18.
     */
    public static double displayedMeditationEfficiency(Physique physique, int physiqueStage, LawType primaryLaw, int primaryRank, int primaryAuthority, LawType secondaryLaw, int secondaryRank, int secondaryAuthority, String manualId, int manualChapters, CultivationPath primaryPath, SpiritualRoot root, int aptitude) {
        // A null path is treated as sword, and a null root as none.
        CultivationPath path = primaryPath == null ? CultivationPath.SWORD : primaryPath;
        SpiritualRoot spiritualRoot = root == null ? SpiritualRoot.NONE : root;
        double efficiency = 1.0D;
        if (path == CultivationPath.ALCHEMY) efficiency += 0.10D;
        else if (path == CultivationPath.TALISMAN) efficiency += 0.05D;
        else if (path == CultivationPath.SWORD) efficiency -= 0.04D;
        else if (path == CultivationPath.BODY) efficiency -= 0.08D;
        else if (path == CultivationPath.SOUL) efficiency -= 0.14D;
        if (spiritualRoot == SpiritualRoot.WOOD) efficiency += 0.08D;
        else if (spiritualRoot == SpiritualRoot.WATER) efficiency += 0.06D;
        else if (spiritualRoot == SpiritualRoot.EARTH) efficiency += 0.02D;
        else if (spiritualRoot == SpiritualRoot.METAL) efficiency -= 0.04D;
        else if (spiritualRoot == SpiritualRoot.FIRE) efficiency -= 0.06D;
        efficiency *= PhysiqueRules.profile(physique, physiqueStage).meditation;
        efficiency *= LawRules.profile(primaryLaw, primaryRank, primaryAuthority, secondaryLaw, secondaryRank, secondaryAuthority).meditation;
        // The aptitude factor is 0.90 plus aptitude/1000, with negative aptitude counting as 0, so
        // 100 is neutral.
        efficiency *= 0.90D + Math.max(0, aptitude) / 1000.0D;
        ManualDefinition manual = ManualRegistry.get(manualId);
        if (manual != null) {
            if (manual.getPath() == path) efficiency += manual.getPathMeditationBonus(manualChapters);
            // The mismatch penalty is waived for manuals without a root affinity and for the
            // five-elements physique.
            if (manual.getRootAffinity() != SpiritualRoot.NONE && manual.getRootAffinity() != spiritualRoot && physique != Physique.FIVE_ELEMENTS) efficiency -= 0.06D;
            efficiency *= manual.scaleBenefit(manual.getEffect().getMeditation(), manualChapters);
        }
        return Math.max(0.60D, Math.min(2.50D, efficiency));
    }
    /**
     * Realm adds 0.075 per index, primary-path mastery adds mastery/5000 with no cap, and awakened
     * metal or fire roots add 0.04 or 0.06. The sum is multiplied by law authority, law damage and
     * physique damage. Index 20 with 5000 mastery and neutral factors gives 1 + 1.5 + 1 = 3.5.
     */
    public static double outgoingDamageMultiplier(CultivationData data) { int index = data.getRealmIndex(); double pathBonus = data.getPathMastery(data.getPrimaryPath()) / 5000.0; double rootBonus = data.isAwakened() && data.getSpiritualRoot() == SpiritualRoot.METAL ? 0.04 : data.isAwakened() && data.getSpiritualRoot() == SpiritualRoot.FIRE ? 0.06 : 0.0; return (1.0 + index * 0.075 + pathBonus + rootBonus) * LawRules.authorityMultiplier(data) * LawRules.profile(data).damage * PhysiqueRules.profile(data.getPhysique(), data.getPhysiqueStage()).damage; }

    /**
     * A soul-path player gains up to +0.15, reached at 4500 soul mastery, and wood and fire roots
     * add 0.03 and 0.04 without an awakening check. The sum is multiplied by the law, physique and
     * manual kill-reward factors.
     */
    public static double killRewardMultiplier(CultivationData data) {
        double multiplier = 1.0D;
        if (data.getPrimaryPath() == CultivationPath.SOUL) multiplier += Math.min(0.15D, data.getPathMastery(CultivationPath.SOUL) / 30000.0D);
        if (data.getSpiritualRoot() == SpiritualRoot.WOOD) multiplier += 0.03D;
        else if (data.getSpiritualRoot() == SpiritualRoot.FIRE) multiplier += 0.04D;
        ManualDefinition manual = ManualRegistry.get(data.getActiveManual());
        return multiplier * LawRules.profile(data).killReward * PhysiqueRules.profile(data.getPhysique(), data.getPhysiqueStage()).killReward *
            (manual == null ? 1.0D : manual.scaleBenefit(manual.getEffect().getKillReward(), data.getManualFragments(manual.getId())));
    }
    /**
     * Gives four per realm, plus steps of 10, 20 and 30 at realms 10, 18 and 30, plus 60 and 10
     * per tribulation step from 38; the body path multiplies the total by 1.25. Realm 38 gives 152
     * + 120 = 272, or 340 on the body path.
     */
    public static double healthBonus(CultivationData data) { int realm = data.getRealmIndex(); double bonus = realm * 4.0; if (realm >= 10) bonus += 10; if (realm >= 18) bonus += 20; if (realm >= 30) bonus += 30; if (realm >= 38) bonus += 60 + (realm - 38) * 10.0; if (data.getPrimaryPath() == CultivationPath.BODY) bonus *= 1.25; return bonus; }
    /**
     * Realm gives 0.008 per index up to 0.48, the sword path adds up to 0.12 at 3600 mastery, and
     * law and physique movement are added on top; the total is clamped to 0-0.60.
     */
    public static double movementBonus(CultivationData data) { double value = Math.min(0.48, data.getRealmIndex() * 0.008); if (data.getPrimaryPath() == CultivationPath.SWORD) value += Math.min(0.12, data.getPathMastery(CultivationPath.SWORD) / 30000.0); value += LawRules.profile(data).movement; value += PhysiqueRules.profile(data.getPhysique(), data.getPhysiqueStage()).movement; return Math.min(0.60, Math.max(0.0, value)); }
    /**
     * Sword-path mastery adds up to 8, and body-path mastery up to 6, both reached at 12000
     * mastery, on top of a flat 2 or 1.
     */
    public static double attackDamageBonus(CultivationData data) { double bonus = data.getRealmIndex() * 0.28; if (data.getPrimaryPath() == CultivationPath.SWORD) bonus += 2.0 + Math.min(8.0, data.getPathMastery(CultivationPath.SWORD) / 1500.0); else if (data.getPrimaryPath() == CultivationPath.BODY) bonus += 1.0 + Math.min(6.0, data.getPathMastery(CultivationPath.BODY) / 2000.0); return bonus; }
    public static double armorBonus(CultivationData data) { double bonus = data.getRealmIndex() * 0.18; if (data.getRealmIndex() >= 38) bonus += 6.0; if (data.getPrimaryPath() == CultivationPath.BODY) bonus += 8.0; return bonus; }
    public static double armorToughnessBonus(CultivationData data) { double bonus = data.getRealmIndex() / 8.0; if (data.getPrimaryPath() == CultivationPath.BODY) bonus += 5.0; return bonus; }
    /**
     * Steps of 0.15 at realm 22 and 0.25 at realm 38, plus 0.35 for the body path, capped at 0.90.
     */
    public static double knockbackResistanceBonus(CultivationData data) { double bonus = data.getRealmIndex() >= 22 ? 0.15 : 0.0; if (data.getRealmIndex() >= 38) bonus += 0.25; if (data.getPrimaryPath() == CultivationPath.BODY) bonus += 0.35; return Math.min(0.90, bonus); }

    /**
     * Builds an additive reduction from realm (0.016 each), body mastery (up to 0.10, reached at
     * 1000 mastery) and an awakened earth root (0.04). The law, physique and manual damage-taken
     * factors then scale the remaining fraction. Realm 20 gives 0.32, and a combined factor of 0.8
     * gives 1 − 0.68 × 0.8 = 0.456. Only the upper bound of 0.92 is applied.
     */
    public static double incomingDamageReduction(CultivationData data) {
        int realm = data.getRealmIndex();
        double reduction = realm * 0.016;
        if (data.getPrimaryPath() == CultivationPath.BODY) reduction += Math.min(0.10, data.getPathMastery(CultivationPath.BODY) / 10000.0);
        if (data.isAwakened() && data.getSpiritualRoot() == SpiritualRoot.EARTH) reduction += 0.04;
        ManualDefinition manual = ManualRegistry.get(data.getActiveManual());
        double damageTaken = LawRules.profile(data).damageTaken * PhysiqueRules.profile(data.getPhysique(), data.getPhysiqueStage()).damageTaken *
            (manual == null ? 1.0 : manual.scaleReduction(manual.getEffect().getDamageTaken(), data.getManualFragments(manual.getId())));
        reduction = 1.0 - (1.0 - reduction) * damageTaken;
        return Math.min(0.92, reduction);
    }
    /**
     * Long.MAX_VALUE marks realms below 38 as unable to resurrect. Otherwise the cost is 100 plus
     * 25 per tribulation step, cut to 72% under the reincarnation law: realm 42 costs 200, or 144.
     */
    public static long resurrectionCost(CultivationData data) { if (data.getRealmIndex() < 38) return Long.MAX_VALUE; long base = 100L + (data.getRealmIndex() - 38L) * 25L; return data.getActiveLaw() == LawType.REINCARNATION ? Math.max(1L, Math.round(base * 0.72)) : base; }

    /**
     * Pays the cost in immortal power and adds two points of meridian damage. The mastery gate
     * compares primary-path mastery with the resurrection skill's minimum of 2500 instead of
     * calling canUseSkill; the sentinel cost already limits this to realm 38 and above.
     */
    public static boolean tryResurrect(CultivationData data) {
        long cost = resurrectionCost(data);
        if (cost == Long.MAX_VALUE || data.getPathMastery(data.getPrimaryPath()) < minimumMasteryForSkill("不滅") || data.getImmortalPower() < cost) return false;
        data.setImmortalPower(data.getImmortalPower() - cost);
        data.setMeridianDamage(data.getMeridianDamage() + 2);
        return true;
    }
    /**
     * Block radius for world-altering skills: 12 for mountain and mountainslash, 24 for punishment
     * and sanctuary, 8 for crater, and 0 for any other name.
     */
    public static int worldOperationRadius(String skillName) { if ("搬山".equals(skillName) || "一劍開山".equals(skillName)) return 12; if ("天罰".equals(skillName) || "鎮世".equals(skillName)) return 24; if ("踏地成坑".equals(skillName)) return 8; return 0; }
    public static int maxBlocksPerTick() { return MAX_BLOCKS_PER_TICK; }

    /**
     * Appends four consecutive realms with minor numbers 1 to 4 and ids suffixed early, middle,
     * late and perfect.
     */
    private static void addFourStageRealm(String id, String name) { String[] suffix = {"early", "middle", "late", "perfect"}; String[] names = {"初期", "中期", "後期", "圓滿"}; for (int i = 0; i < suffix.length; i++) addRealm(id + "_" + suffix[i], name + names[i], name, i + 1); }
    /**
     * The index is taken from the list size before appending, which keeps the stored index equal
     * to the list position.
     */
    private static void addRealm(String id, String name, String major, int minor) {
        int index = REALMS.size();
        // The final realm has nothing beyond it, so it needs no cultivation.
        long requirement = index == 47 ? 0L : realmRequirement(index);
        REALMS.add(new RealmDefinition(index, id, name, major, minor, requirement));
    }

    /**
     * Requirement is baseline × 800 / configured scale, rounded and at least 100; a configured
     * scale below 1 counts as 1. Because this runs during class initialization, later config
     * changes do not alter the table. With scale 800, index 5 has a baseline of 894.66 and needs
     * 895.
     */
    private static long realmRequirement(int index) {
        double scale = Math.max(1.0D, CultivationConfig.PROGRESSION.realmRequirementScale);
        double baseline = baselineRealmRequirement(index);
        return Math.max(100L, Math.round(baseline * DEFAULT_REALM_REQUIREMENT_SCALE / scale));
    }

    /**
     * Indices 0-9 grow by 1.55 per step from 100, reaching about 5164 at index 9. From index 10 a
     * separate curve starts at 15000: leaving index c multiplies by 1.17 while c ≤ 21, 1.18 up to
     * 33, 1.15 up to 40 and 1.10 after that. Index 11 is therefore 17550.
     */
    private static double baselineRealmRequirement(int index) {
        if (index < 10) return 100.0 * Math.pow(1.55, index);
        double value = 15000.0;
        for (int current = 10; current < index; current++) {
            if (current <= 21) value *= 1.17;
            else if (current <= 33) value *= 1.18;
            else if (current <= 40) value *= 1.15;
            else value *= 1.10;
        }
        return value;
    }
    /**
     * General skills need no path mastery.
     */
    private static void skill(String name, int realm, long qi, long immortal, long cooldown) { masterySkill(name, realm, 0, qi, immortal, cooldown); }
    private static void pathSkill(String name, int realm, int mastery, long qi, long immortal, long cooldown) { masterySkill(name, realm, mastery, qi, immortal, cooldown); }
    private static void masterySkill(String name, int realm, int mastery, long qi, long immortal, long cooldown) { SKILLS.put(name, new SkillDefinition(realm, mastery, new SkillCost(qi, immortal), cooldown)); }
    /**
     * Registers both directions, with the reverse key lowercased to match skillNameById.
     */
    private static void skillId(String displayName, String id) { SKILL_IDS.put(displayName, id); SKILL_NAMES.put(id.toLowerCase(Locale.ROOT), displayName); }
    /**
     * Valid only for 0-9; other values throw ArrayIndexOutOfBoundsException.
     */
    private static String chineseNumber(int value) { String[] numbers = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"}; return numbers[value]; }

    /**
     * Immutable per-skill rule record whose fields the outer class reads directly.
     */
    private static final class SkillDefinition {
        private final int minimumRealm;
        private final int minimumMastery;
        private final SkillCost cost;
        private final long cooldownTicks;

        private SkillDefinition(int minimumRealm, int minimumMastery, SkillCost cost, long cooldownTicks) {
            this.minimumRealm = minimumRealm;
            this.minimumMastery = minimumMastery;
            this.cost = cost;
            this.cooldownTicks = cooldownTicks;
        }
    }
}
