/*
 * Turns cultivation values into display text by building translation keys under the
 * zallevio_cultivation namespace and resolving them through Minecraft's I18n, passing format
 * arguments where a template needs them. Enum keys use the constant name lowercased with
 * Locale.ROOT, so the keys do not change with the player's system locale. Null enums fall back to
 * a default constant, and most null definitions yield an empty string. The stat-list builders turn
 * multipliers into percentage lines and skip values too close to neutral to show.
 */
package zallevio.cultivation.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.resources.I18n;

import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawBehavior;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualAbility;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualEffect;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.PhysiqueRules;
import zallevio.cultivation.core.RealmDefinition;
import zallevio.cultivation.core.SpiritualRoot;

public final class ClientLocalization {
    private ClientLocalization() {}

    public static String path(CultivationPath path) {
        // A null path falls back to SWORD, matching the default in ClientCultivationState.
        CultivationPath value = path == null ? CultivationPath.SWORD : path;
        return I18n.func_135052_a("path.zallevio_cultivation." + lower(value.name()));
    }
    public static String root(SpiritualRoot root) {
        SpiritualRoot value = root == null ? SpiritualRoot.NONE : root;
        return I18n.func_135052_a("root.zallevio_cultivation." + lower(value.name()));
    }
    public static String physique(Physique value) {
        Physique physique = value == null ? Physique.NONE : value;
        return I18n.func_135052_a("physique.zallevio_cultivation." + lower(physique.name()));
    }
    public static String law(LawType law) {
        LawType value = law == null ? LawType.NONE : law;
        return I18n.func_135052_a("law.zallevio_cultivation." + lower(value.name()));
    }
    public static String realm(RealmDefinition realm) {
        // Realm keys use the definition's id as given, not a lowercased enum name.
        return realm == null ? "" : I18n.func_135052_a("realm.zallevio_cultivation." + realm.getId());
    }
    public static String skill(String storedName, int realmIndex) {
        if (storedName == null || storedName.isEmpty()) return "";
        // From realm index 38 upward, the skill whose id is "breathing" is shown under the
        // separate immortalbreath key. Below that, or for any other skill, the normal name key is
        // used.
        if (realmIndex >= 38 && "breathing".equals(CultivationRules.skillId(storedName)))
            return I18n.func_135052_a("skill.zallevio_cultivation.immortalbreath.name");
        return I18n.func_135052_a(CultivationRules.skillNameKey(storedName));
    }
    public static String manual(ManualDefinition manual) {
        // A null manual shows the "none active" text instead of an empty string.
        return manual == null ? I18n.func_135052_a("gui.zallevio_cultivation.none_active") : I18n.func_135052_a("manual.zallevio_cultivation." + manual.getId() + ".name");
    }
    public static String manualStage(ManualDefinition manual, int chapters) {
        // The key suffix is the manual's stage for the given chapters, or 0 when no manual is
        // given.
        return I18n.func_135052_a("manual.zallevio_cultivation.stage." + (manual == null ? 0 : manual.getStage(chapters)));
    }
    public static String physiqueStage(int stage) {
        // Stages outside 0..3 are clamped, so 7 uses the key for stage 3.
        return I18n.func_135052_a("hud.zallevio_cultivation.physique_stage." + Math.max(0, Math.min(3, stage)));
    }
    public static String lawEffect(LawType law) {
        LawType value = law == null ? LawType.NONE : law;
        return I18n.func_135052_a("law.zallevio_cultivation." + lower(value.name()) + ".effect");
    }
    public static String lawBehaviorName(LawBehavior.Definition definition) {
        return definition == null ? "" : I18n.func_135052_a("law_behavior.zallevio_cultivation." + definition.getId() + ".name");
    }
    public static String lawBehaviorDescription(LawBehavior.Definition definition) {
        return definition == null ? "" : I18n.func_135052_a("law_behavior.zallevio_cultivation." + definition.getId() + ".description");
    }
    public static String manualAbilityName(ManualAbility.Definition definition) {
        return definition == null ? "" : I18n.func_135052_a("manual_ability.zallevio_cultivation." + definition.getId() + ".name");
    }
    public static String manualAbilityDescription(ManualAbility.Definition definition) {
        return definition == null ? "" : I18n.func_135052_a("manual_ability.zallevio_cultivation." + definition.getId() + ".description");
    }
    public static String manualEffectSummary(ManualEffect effect) {
        return I18n.func_135052_a("manual_effect.zallevio_cultivation." + lower(effect.name()) + ".summary");
    }
    public static String physiqueAuthorityName(Physique physique, int branch) {
        // Unlike the enum helpers above, the authority helpers read the enum's name directly, so
        // physique and law must be non-null.
        return I18n.func_135052_a("physique_authority.zallevio_cultivation." + lower(physique.name()) + "." + boundedBranch(branch) + ".name");
    }
    public static String physiqueAuthorityDescription(Physique physique, int branch) {
        return I18n.func_135052_a("physique_authority.zallevio_cultivation." + lower(physique.name()) + "." + boundedBranch(branch) + ".description");
    }
    public static String lawAuthorityName(LawType law, int branch) {
        return I18n.func_135052_a("law_authority.zallevio_cultivation." + lower(law.name()) + "." + boundedBranch(branch) + ".name");
    }

    /**
     * Returns a single "none" line when there is no physique or the stage is 0 or below. Otherwise
     * it adds one line per profile stat that differs from neutral.
     */
    public static List<String> physiqueStats(Physique physique, int stage) {
        if (physique == null || physique == Physique.NONE || stage <= 0)
            return Collections.singletonList(I18n.func_135052_a("gui.zallevio_cultivation.stat.none"));
        PhysiqueRules.Profile profile = PhysiqueRules.profile(physique, stage);
        List<String> lines = new ArrayList<>();
        addIncrease(lines, "damage", profile.damage);
        addReduction(lines, "damage_taken", profile.damageTaken);
        addReduction(lines, "cooldown", profile.cooldown);
        addReduction(lines, "resource_cost", profile.resourceCost);
        addIncrease(lines, "meditation", profile.meditation);
        addIncrease(lines, "insight", profile.insight);
        addIncrease(lines, "kill_reward", profile.killReward);
        // Movement is read as a plain bonus fraction, not a multiplier: 0.15 shows as 15.0% with
        // nothing subtracted.
        if (profile.movement > 0.00001D) {
            lines.add(I18n.func_135052_a("gui.zallevio_cultivation.stat.increase",
                    statName("movement"), percent(profile.movement)));
        }
        return lines;
    }

    /**
     * Manual stats use signed lines, so a drawback such as a longer cooldown shows as a positive
     * percentage rather than being dropped.
     */
    public static List<String> manualStats(ManualDefinition definition, int chapters) {
        if (definition == null) return Collections.emptyList();
        ManualEffect effect = definition.getEffect();
        List<String> lines = new ArrayList<>();
        addSigned(lines, "skill_power", definition.scaleBenefit(effect.getSkillPower(), chapters));
        addDamageTaken(lines, definition.scaleReduction(effect.getDamageTaken(), chapters));
        addSigned(lines, "meditation", definition.scaleBenefit(effect.getMeditation(), chapters));
        addSigned(lines, "cooldown", definition.scaleReduction(effect.getCooldown(), chapters));
        addSigned(lines, "insight", definition.scaleBenefit(effect.getInsight(), chapters));
        addSigned(lines, "resource_cost", definition.scaleReduction(effect.getResourceCost(), chapters));
        addSigned(lines, "kill_reward", definition.scaleBenefit(effect.getKillReward(), chapters));
        return lines;
    }

    /**
     * Multipliers at or below about 1 add nothing. A value of 1.25 adds a 25.0% increase line.
     */
    private static void addIncrease(List<String> lines, String key, double multiplier) {
        if (multiplier > 1.00001D)
            lines.add(I18n.func_135052_a("gui.zallevio_cultivation.stat.increase", statName(key), percent(multiplier - 1.0D)));
    }
    /**
     * Only multipliers clearly below 1 appear. A value of 0.8 shows as a 20.0% reduction.
     */
    private static void addReduction(List<String> lines, String key, double multiplier) {
        if (multiplier < 0.99999D)
            lines.add(I18n.func_135052_a("gui.zallevio_cultivation.stat.reduction", statName(key), percent(1.0D - multiplier)));
    }
    private static void addSigned(List<String> lines, String key, double multiplier) {
        double value = (multiplier - 1.0D) * 100.0D;
        // Changes under 0.05 percentage points would round to ±0.0, so they are skipped. A
        // multiplier of 0.9 shows as -10.0%, and 1.0004 is omitted.
        if (Math.abs(value) >= 0.05D)
            lines.add(I18n.func_135052_a("gui.zallevio_cultivation.stat.signed", statName(key), String.format(Locale.ROOT, "%+.1f%%", value)));
    }
    private static void addDamageTaken(List<String> lines, double multiplier) {
        double value = (multiplier - 1.0D) * 100.0D;
        if (Math.abs(value) < 0.05D) return;
        // The sign picks the key and the number is shown unsigned. A multiplier of 0.85 gives
        // damage_reduction at 15.0%, and 1.2 gives damage_taken_increase at 20.0%.
        String key = value < 0 ? "damage_reduction" : "damage_taken_increase";
        lines.add(I18n.func_135052_a("gui.zallevio_cultivation.stat.increase", statName(key), String.format(Locale.ROOT, "%.1f%%", Math.abs(value))));
    }
    private static String statName(String key) { return I18n.func_135052_a("gui.zallevio_cultivation.stat." + key); }
    private static String percent(double fraction) { return String.format(Locale.ROOT, "%.1f%%", fraction * 100.0D); }
    private static String lower(String value) { return value.toLowerCase(Locale.ROOT); }
    /**
     * Clamps authority branches to 1 or 2, so 0 maps to 1 and 5 maps to 2.
     */
    private static int boundedBranch(int branch) { return Math.max(1, Math.min(2, branch)); }
}
