// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.I18n;

/** A lang key and its arguments, resolved through I18n when read. */
public class TextComponentTranslation implements ITextComponent {
	private final String key;
	private final Object[] args;

	public TextComponentTranslation(String p0, Object... p1) { key = p0; args = p1 == null ? new Object[0] : p1; }
	public String func_150260_c() { return I18n.func_74837_a(key, args); }
	/**
	 * Here toString gives the translated text; Minecraft's lists the key and arguments.
	 */
	public String toString() { return func_150260_c(); }
}
