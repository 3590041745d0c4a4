// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.resources;

/** The client's translation: the same language files as the server's I18n. */
public class I18n {
	public static String func_135052_a(String p0, Object... p1) {
		return net.minecraft.util.text.translation.I18n.func_74837_a(p0, p1);
	}
}
