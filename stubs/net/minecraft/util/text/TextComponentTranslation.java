// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.text;

public class TextComponentTranslation implements ITextComponent {
	protected TextComponentTranslation() {}
	public TextComponentTranslation(String p0, Object... p1) {}
}
