// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.text.translation;

public class I18n {
	public static String func_74837_a(String p0, Object... p1) { return null; }
	public static String func_74838_a(String p0) { return null; }
}
