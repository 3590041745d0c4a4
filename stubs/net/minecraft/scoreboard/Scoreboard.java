// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.scoreboard;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Teams by name and the team of each player name. */
public class Scoreboard {
	private final Map<String, ScorePlayerTeam> teams = new LinkedHashMap<>();
	private final Map<String, ScorePlayerTeam> teamOfPlayer = new HashMap<>();

	/** addPlayerToTeam: false if the team does not exist; leaves the player's old team first. */
	public boolean func_151392_a(String p0, String p1) {
		ScorePlayerTeam team = teams.get(p1);
		if (team == null) return false;
		if (teamOfPlayer.get(p0) != null) func_96524_g(p0);
		teamOfPlayer.put(p0, team);
		team.func_96670_d().add(p0);
		return true;
	}
	/** getTeam */
	public ScorePlayerTeam func_96508_e(String p0) { return teams.get(p0); }
	/** getPlayersTeam */
	public ScorePlayerTeam func_96509_i(String p0) { return teamOfPlayer.get(p0); }
	/** removeTeam (and its memberships) */
	public void func_96511_d(ScorePlayerTeam p0) {
		if (p0 == null) return;
		teams.remove(p0.func_96661_b());
		for (String member : p0.func_96670_d()) teamOfPlayer.remove(member);
	}
	/** removePlayerFromTeam: the player must be in that team. */
	public void func_96512_b(String p0, ScorePlayerTeam p1) {
		if (func_96509_i(p0) != p1) {
			throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + p1.func_96661_b() + "'.");
		}
		teamOfPlayer.remove(p0);
		p1.func_96670_d().remove(p0);
	}
	/** createTeam: a name already used is refused, as Minecraft does. */
	public ScorePlayerTeam func_96527_f(String p0) {
		if (teams.containsKey(p0)) throw new IllegalArgumentException("A team with the name '" + p0 + "' already exists!");
		ScorePlayerTeam team = new ScorePlayerTeam(p0);
		teams.put(p0, team);
		return team;
	}

	// Host-internal members.
	/** removePlayerFromTeams: true if the player was in a team. */
	public boolean func_96524_g(String player) {
		ScorePlayerTeam team = func_96509_i(player);
		if (team == null) return false;
		func_96512_b(player, team);
		return true;
	}
}
