// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.scoreboard;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** A named team of a scoreboard: display name, friendly fire, member names. */
public class ScorePlayerTeam extends Team {
	private final String name;
	private final Set<String> members = new LinkedHashSet<>();
	private String displayName;
	private boolean friendlyFire = true;

	/** Host-internal: made by Scoreboard.func_96527_f. */
	public ScorePlayerTeam(String name) { this.name = name; displayName = name; }
	/** setAllowFriendlyFire */
	public void func_96660_a(boolean p0) { friendlyFire = p0; }
	/** getName (the registered name) */
	public String func_96661_b() { return name; }
	/** setDisplayName */
	public void func_96664_a(String p0) { displayName = p0; }
	/** getDisplayName */
	public String func_96669_c() { return displayName; }
	/** getMembershipCollection (live) */
	public Collection<String> func_96670_d() { return members; }
	/** Host-internal: getAllowFriendlyFire. */
	public boolean func_96665_g() { return friendlyFire; }
	public String toString() { return name; }
}
