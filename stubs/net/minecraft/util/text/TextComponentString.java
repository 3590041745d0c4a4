// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.text;

/** Host-internal: a literal text. */
public class TextComponentString implements ITextComponent {
	private final String text;

	public TextComponentString(String text) { this.text = text; }
	public String func_150260_c() { return text; }
	/**
	 * toString gives the bare text here; Minecraft's also lists siblings and style.
	 */
	public String toString() { return text; }
}
