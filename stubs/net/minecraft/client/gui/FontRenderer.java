// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.gui;

import java.util.List;

public class FontRenderer {
	public int func_175063_a(String p0, float p1, float p2, int p3) { return 0; }
	public int func_78256_a(String p0) { return 0; }
	public String func_78269_a(String p0, int p1) { return null; }
	public List<String> func_78271_c(String p0, int p1) { return null; }
	public int func_78276_b(String p0, int p1, int p2, int p3) { return 0; }
}
