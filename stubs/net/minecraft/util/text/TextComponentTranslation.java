// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.I18n;

/** A lang key and its arguments, resolved through I18n when read. */
public class TextComponentTranslation implements ITextComponent {
	private final String key;
	private final Object[] args;

	protected TextComponentTranslation() { this(""); }
	public TextComponentTranslation(String p0, Object... p1) { key = p0; args = p1 == null ? new Object[0] : p1; }
	/** Host-internal: getKey / getFormatArgs. */
	public String func_150268_i() { return key; }
	public Object[] func_150271_j() { return args; }
	public String func_150260_c() { return I18n.func_74837_a(key, args); }
	public String func_150254_d() { return func_150260_c(); }
	public String toString() { return func_150260_c(); }
}
