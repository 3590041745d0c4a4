/*
 * Reports, without side effects, whether an attacking player and a player target share a
 * scoreboard team.
 */
package zallevio.cultivation.gameplay;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.scoreboard.Team;

/**
 * Pure policy for scoreboard-team based sect PvP protection.
 */
public final class SectPvpRules {
    private SectPvpRules() {
    }

    /**
     * Null attackers, non-player targets and self-hits are never protected.
     */
    public static boolean isProtectedAlly(EntityPlayer attacker, EntityLivingBase target) {
        if (attacker == null || !(target instanceof EntityPlayer) || attacker == target) {
            return false;
        }
        return sameSect(attacker.func_96124_cp(), target.func_96124_cp());
    }

    /**
     * A teamless attacker is never protected; otherwise the team's own same-team test decides.
     */
    static boolean sameSect(Team attackerTeam, Team targetTeam) {
        return attackerTeam != null && attackerTeam.func_142054_a(targetTeam);
    }
}
