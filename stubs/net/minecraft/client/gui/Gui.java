// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.gui;

/** Rectangles and textures draw nothing; centred text goes through the font renderer. */
public class Gui {
	public void func_73732_a(FontRenderer p0, String p1, int p2, int p3, int p4) {
		p0.func_175063_a(p1, p2 - p0.func_78256_a(p1) / 2, p3, p4);
	}
	public static void func_146110_a(int p0, int p1, float p2, float p3, int p4, int p5, float p6, float p7) {}
	public static void func_73734_a(int p0, int p1, int p2, int p3, int p4) {}
}
