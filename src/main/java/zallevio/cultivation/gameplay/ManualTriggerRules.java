/*
 * Predicates that gate manual triggers: whether a hit counts as a full basic attack, whether a
 * skill is an active path skill, and which equipped skill has the least cooldown left.
 */
package zallevio.cultivation.gameplay;

import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationRules;

final class ManualTriggerRules {
    private static final float FULL_ATTACK_STRENGTH = 0.9F;

    private ManualTriggerRules() {
    }

    /**
     * True only for non-skill damage that lands on the intended target 0 to 5 ticks after the
     * recorded intent, at attack strength 0.9 or more. An intent tick later than now fails.
     */
    static boolean isFullBasicAttack(long intentTick, long now, int intendedTarget,
            int actualTarget, float attackStrength, boolean skillDamage) {
        return !skillDamage && intentTick <= now && now - intentTick <= 5L
                && intendedTarget == actualTarget && attackStrength >= FULL_ATTACK_STRENGTH;
    }

    /**
     * Rejects null, skills with no path, and passive skills.
     */
    static boolean acceptsActiveSkill(String skill) {
        return skill != null && CultivationRules.pathForSkill(skill) != null
                && !CultivationRules.isPassiveSkill(skill);
    }

    /**
     * Checks the four equipped slots and skips empty ones and those not available for the primary
     * path. Returns the skill with the smallest positive remaining cooldown, or an empty string if
     * none is cooling down. On a tie, the earlier slot wins.
     */
    static String shortestEquippedCooldown(CultivationData data, long now) {
        String[] skills = {
                data.getPrimarySkill(), data.getSecondarySkill(),
                data.getTertiarySkill(), data.getQuaternarySkill()
        };
        String shortest = "";
        long shortestRemaining = Long.MAX_VALUE;
        for (String skill : skills) {
            if (skill == null || skill.isEmpty()
                    || !CultivationRules.isSkillAvailableForPath(skill, data.getPrimaryPath())) {
                continue;
            }
            long remaining = data.getCooldown(skill) - now;
            if (remaining > 0L && remaining < shortestRemaining) {
                shortest = skill;
                shortestRemaining = remaining;
            }
        }
        return shortest;
    }
}
