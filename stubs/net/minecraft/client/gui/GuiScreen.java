// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import org.lwjgl.input.Keyboard;

public class GuiScreen extends Gui {
	public Minecraft field_146297_k;
	public FontRenderer field_146289_q;
	public List<GuiButton> field_146292_n = new ArrayList<>();
	public int field_146294_l;
	public int field_146295_m;

	public GuiScreen() {}

	/** Host-internal (setWorldAndResolution): called when the screen is opened. */
	public void func_146280_a(Minecraft mc, int width, int height) {
		field_146297_k = mc;
		field_146289_q = mc.field_71466_p;
		field_146294_l = width;
		field_146295_m = height;
		field_146292_n.clear();
		func_73866_w_();
	}

	/** Host-internal: a left click at (x, y). */
	public void hostClick(int x, int y) throws IOException { func_73864_a(x, y, 0); }
	/** Host-internal: a typed character and key code. */
	public void hostType(char c, int keyCode) throws IOException { func_73869_a(c, keyCode); }

	/** Tooltips draw their lines as text. */
	public void drawHoveringText(List<String> p0, int p1, int p2, FontRenderer p3) {
		for (int i = 0; i < p0.size(); i++) p3.func_78276_b(p0.get(i), p1 + 12, p2 - 12 + i * 10, -1);
	}
	public void func_146283_a(List<String> p0, int p1, int p2) { drawHoveringText(p0, p1, p2, field_146289_q); }
	public void func_146274_d() throws IOException {}
	public void func_146276_q_() {}
	public void func_73863_a(int p0, int p1, float p2) {
		for (GuiButton button : new ArrayList<>(field_146292_n)) button.func_191745_a(field_146297_k, p0, p1, p2);
	}
	/** Presses the first enabled, visible button under the mouse (left button only). */
	protected void func_73864_a(int p0, int p1, int p2) throws IOException {
		if (p2 != 0) return;
		for (GuiButton button : new ArrayList<>(field_146292_n)) {
			if (button.func_146116_c(field_146297_k, p0, p1)) {
				func_146284_a(button);
				// Stops at the first button hit and plays no press sound; Minecraft's loop goes
				// on, so later overlapping buttons fire too.
				return;
			}
		}
	}
	/** Escape closes the screen. */
	protected void func_73869_a(char p0, int p1) throws IOException {
		if (p1 == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(null);
	}
	public void func_146281_b() {}
	protected void func_146284_a(GuiButton p0) throws IOException {}
	public void func_73866_w_() {}
	public boolean func_73868_f() { return true; }
	public void func_73876_c() {}
}
