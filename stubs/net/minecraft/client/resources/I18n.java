// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.resources;

public class I18n {
	public static String func_135052_a(String p0, Object... p1) { return null; }
}
