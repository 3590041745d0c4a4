// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.scoreboard;

public class Scoreboard {
	public boolean func_151392_a(String p0, String p1) { return false; }
	public ScorePlayerTeam func_96508_e(String p0) { return null; }
	public ScorePlayerTeam func_96509_i(String p0) { return null; }
	public void func_96511_d(ScorePlayerTeam p0) {}
	public void func_96512_b(String p0, ScorePlayerTeam p1) {}
	public ScorePlayerTeam func_96527_f(String p0) { return null; }
}
