// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.text;

public interface ITextComponent {
	/** getUnformattedText: the text, translated. */
	String func_150260_c();
}
