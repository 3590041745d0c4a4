/*
 * Treats scoreboard teams as sects: a player creates one or invites others, and the invitee
 * accepts or declines. Pending invitations live in a static in-memory map keyed by the invited
 * player's UUID, so each player holds at most one and a new invite replaces the old one.
 * Invitations expire after 60 seconds of wall-clock time; expired ones are purged on each invite
 * and rejected on accept. The map is capped at 256 entries by evicting the oldest. forget drops a
 * player's received and sent invitations, and clear empties the map.
 */
package zallevio.cultivation.gameplay;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;

import zallevio.cultivation.util.CultivationMessages;

/**
 * Server-side validation and lifecycle rules around reusing scoreboard teams as sects.
 */
public final class SectTeamService {
    /**
     * Longest accepted sect name, checked by isValidSectName before the scoreboard is asked to
     * create the team.
     */
    private static final int MAXIMUM_TEAM_NAME_LENGTH = 16;
    private static final int MAXIMUM_PENDING_INVITATIONS = 256;
    private static final long INVITATION_LIFETIME_MILLIS = 60_000L;
    /**
     * Insertion order makes the first key the oldest invite to evict; re-inviting a target keeps
     * its original position, because a put on an existing key does not reorder a LinkedHashMap.
     */
    private static final Map<UUID, Invitation> INVITATIONS = new LinkedHashMap<>();

    private SectTeamService() {
    }

    public static void create(EntityPlayerMP player, String requestedName) {
        if (player == null) {
            return;
        }
        // A player already in any team, sect or not, cannot create one.
        Scoreboard scoreboard = player.func_71121_q().func_96441_U();
        if (scoreboard.func_96509_i(player.func_70005_c_()) != null) {
            CultivationMessages.send(player, "message.zallevio_cultivation.sect.already_member");
            return;
        }

        String name = normalizeName(requestedName);
        if (!isValidSectName(name)) {
            CultivationMessages.send(player, "message.zallevio_cultivation.sect.invalid_name");
            return;
        }
        if (scoreboard.func_96508_e(name) != null) {
            CultivationMessages.send(player, "message.zallevio_cultivation.sect.name_taken", name);
            return;
        }

        // The display name is set to the registered name, and friendly fire is turned off for
        // members.
        ScorePlayerTeam team = scoreboard.func_96527_f(name);
        team.func_96664_a(name);
        team.func_96660_a(false);
        // If joining fails, the new team is removed again so no memberless team stays registered.
        if (!scoreboard.func_151392_a(player.func_70005_c_(), name)) {
            scoreboard.func_96511_d(team);
            CultivationMessages.send(player, "message.zallevio_cultivation.sect.create_failed");
            return;
        }
        CultivationMessages.send(player, "message.zallevio_cultivation.sect.created", name);
    }

    public static void invite(EntityPlayerMP inviter, String playerName) {
        if (inviter == null || inviter.func_184102_h() == null) {
            return;
        }
        Scoreboard scoreboard = inviter.func_71121_q().func_96441_U();
        ScorePlayerTeam team = scoreboard.func_96509_i(inviter.func_70005_c_());
        if (team == null) {
            CultivationMessages.send(inviter, "message.zallevio_cultivation.sect.not_member");
            return;
        }

        // The name is trimmed before lookup, so surrounding spaces are ignored.
        EntityPlayerMP target = inviter.func_184102_h().func_184103_al().func_152612_a(normalizeName(playerName));
        if (target == null) {
            CultivationMessages.send(inviter, "message.zallevio_cultivation.sect.player_offline");
            return;
        }
        if (target.func_110124_au().equals(inviter.func_110124_au())) {
            CultivationMessages.send(inviter, "message.zallevio_cultivation.sect.invite_self");
            return;
        }
        if (scoreboard.func_96509_i(target.func_70005_c_()) != null) {
            CultivationMessages.send(inviter, "message.zallevio_cultivation.sect.target_has_team", target.func_70005_c_());
            return;
        }

        long now = System.currentTimeMillis();
        // Expired entries are purged first so they never count toward the cap; a full map then
        // drops its oldest invite, but only when the target has no invite to replace.
        purgeExpired(now);
        if (!INVITATIONS.containsKey(target.func_110124_au()) && INVITATIONS.size() >= MAXIMUM_PENDING_INVITATIONS) {
            java.util.Iterator<UUID> oldest = INVITATIONS.keySet().iterator();
            if (oldest.hasNext()) {
                oldest.next();
                oldest.remove();
            }
        }
        // Stores the team's registered name, while the messages show its display name.
        INVITATIONS.put(target.func_110124_au(), new Invitation(inviter.func_110124_au(), team.func_96661_b(), now + INVITATION_LIFETIME_MILLIS));
        CultivationMessages.send(inviter, "message.zallevio_cultivation.sect.invite_sent", target.func_70005_c_(), team.func_96669_c());
        CultivationMessages.send(target, "message.zallevio_cultivation.sect.invited", inviter.func_70005_c_(), team.func_96669_c());
    }

    public static void accept(EntityPlayerMP player) {
        if (player == null || player.func_184102_h() == null) {
            return;
        }
        Scoreboard scoreboard = player.func_71121_q().func_96441_U();
        if (scoreboard.func_96509_i(player.func_70005_c_()) != null) {
            CultivationMessages.send(player, "message.zallevio_cultivation.sect.already_member");
            return;
        }

        // Removed before any checks, so an expired or no-longer-valid invitation is also used up
        // by this attempt.
        Invitation invitation = INVITATIONS.remove(player.func_110124_au());
        long now = System.currentTimeMillis();
        // Expiry is strict: an invitation whose expiresAt equals now is still accepted.
        if (invitation == null || invitation.expiresAt < now) {
            CultivationMessages.send(player, "message.zallevio_cultivation.sect.no_invitation");
            return;
        }

        EntityPlayerMP inviter = player.func_184102_h().func_184103_al().func_177451_a(invitation.inviterId);
        ScorePlayerTeam inviterTeam = inviter == null ? null : scoreboard.func_96509_i(inviter.func_70005_c_());
        ScorePlayerTeam team = scoreboard.func_96508_e(invitation.teamName);
        // The inviter must still be online and in the invited team, compared by registered name;
        // otherwise the invitation no longer holds.
        if (team == null || inviterTeam == null || !team.func_96661_b().equals(inviterTeam.func_96661_b())) {
            CultivationMessages.send(player, "message.zallevio_cultivation.sect.invitation_invalid");
            return;
        }

        if (!scoreboard.func_151392_a(player.func_70005_c_(), team.func_96661_b())) {
            CultivationMessages.send(player, "message.zallevio_cultivation.sect.join_failed");
            return;
        }
        CultivationMessages.send(player, "message.zallevio_cultivation.sect.joined", team.func_96669_c());
        CultivationMessages.send(inviter, "message.zallevio_cultivation.sect.member_joined", player.func_70005_c_(), team.func_96669_c());
    }

    public static void decline(EntityPlayerMP player) {
        if (player == null) {
            return;
        }
        Invitation removed = INVITATIONS.remove(player.func_110124_au());
        CultivationMessages.send(player, removed == null ? "message.zallevio_cultivation.sect.no_invitation" : "message.zallevio_cultivation.sect.declined");
    }

    public static void leave(EntityPlayerMP player) {
        if (player == null) {
            return;
        }
        Scoreboard scoreboard = player.func_71121_q().func_96441_U();
        ScorePlayerTeam team = scoreboard.func_96509_i(player.func_70005_c_());
        if (team == null) {
            CultivationMessages.send(player, "message.zallevio_cultivation.sect.not_member");
            return;
        }
        String displayName = team.func_96669_c();
        // Only the membership is removed, and the team stays on the scoreboard; forget then clears
        // invitations to and from this player.
        scoreboard.func_96512_b(player.func_70005_c_(), team);
        forget(player.func_110124_au());
        CultivationMessages.send(player, "message.zallevio_cultivation.sect.left", displayName);
    }

    /**
     * Accepts 1 to 16 characters with no surrounding whitespace, each a Unicode letter or digit,
     * underscore or hyphen: "Azure-Sect_1" passes, while "Azure Sect" fails on the space.
     */
    public static boolean isValidSectName(String name) {
        if (name == null || name.isEmpty() || name.length() > MAXIMUM_TEAM_NAME_LENGTH || !name.equals(name.trim())) {
            return false;
        }
        for (int index = 0; index < name.length(); index++) {
            char value = name.charAt(index);
            if (!Character.isLetterOrDigit(value) && value != '_' && value != '-') {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops the invitation this player holds and every invitation they sent.
     */
    public static void forget(UUID playerId) {
        if (playerId == null) {
            return;
        }
        INVITATIONS.remove(playerId);
        java.util.Iterator<Map.Entry<UUID, Invitation>> iterator = INVITATIONS.entrySet().iterator();
        while (iterator.hasNext()) {
            if (playerId.equals(iterator.next().getValue().inviterId)) {
                iterator.remove();
            }
        }
    }

    public static void clear() {
        INVITATIONS.clear();
    }

    /**
     * Null becomes empty, which isValidSectName rejects.
     */
    private static String normalizeName(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Removes invitations whose expiry is strictly before now.
     */
    private static void purgeExpired(long now) {
        java.util.Iterator<Invitation> iterator = INVITATIONS.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().expiresAt < now) {
                iterator.remove();
            }
        }
    }

    /**
     * One pending invite: who sent it, the team's registered name, and an expiry in epoch
     * milliseconds.
     */
    private static final class Invitation {
        private final UUID inviterId;
        private final String teamName;
        private final long expiresAt;

        private Invitation(UUID inviterId, String teamName, long expiresAt) {
            this.inviterId = inviterId;
            this.teamName = teamName;
            this.expiresAt = expiresAt;
        }
    }
}
