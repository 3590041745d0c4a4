// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
	private FontRenderer font;
	private int x;
	private int y;
	private int width;
	private int height;
	private String text = "";
	private int maxLength = 32;
	private boolean focused;

	protected GuiTextField() {}
	public GuiTextField(int p0, FontRenderer p1, int p2, int p3, int p4, int p5) {
		font = p1;
		x = p2;
		y = p3;
		width = p4;
		height = p5;
	}
	public void func_146178_a() {}
	public String func_146179_b() { return text; }
	public void func_146180_a(String p0) { text = p0.length() > maxLength ? p0.substring(0, maxLength) : p0; }
	/** A click focuses the field when inside it and unfocuses it otherwise. */
	public boolean func_146192_a(int p0, int p1, int p2) {
		focused = p0 >= x && p0 < x + width && p1 >= y && p1 < y + height;
		return focused && p2 == 0;
	}
	public void func_146194_f() { font.func_175063_a(text, x + 4, y + (height - 8) / 2, 0xE0E0E0); }
	public void func_146195_b(boolean p0) { focused = p0; }
	/** Backspace (key 14) deletes the last character; a printable character is appended. */
	public boolean func_146201_a(char p0, int p1) {
		if (!focused) return false;
		if (p1 == 14) {
			if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
			return true;
		}
		if (p0 < ' ' || p0 == 127 || p0 == '\u00a7') return false;
		if (text.length() < maxLength) text = text + p0;
		return true;
	}
	public void func_146203_f(int p0) {
		maxLength = p0;
		if (text.length() > p0) text = text.substring(0, p0);
	}
}
