// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.scoreboard;

import java.util.Collection;

public class ScorePlayerTeam extends Team {
	public void func_96660_a(boolean p0) {}
	public String func_96661_b() { return null; }
	public void func_96664_a(String p0) {}
	public String func_96669_c() { return null; }
	public Collection<String> func_96670_d() { return null; }
}
