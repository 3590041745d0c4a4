// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.scoreboard;

public abstract class Team {
	public boolean func_142054_a(Team p0) { return false; }
}
