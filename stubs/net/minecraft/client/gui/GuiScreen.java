// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.List;
import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
	public GuiScreen() {}
	public void drawHoveringText(List<String> p0, int p1, int p2, FontRenderer p3) {}
	public FontRenderer field_146289_q;
	public List<GuiButton> field_146292_n;
	public int field_146294_l;
	public int field_146295_m;
	public Minecraft field_146297_k;
	public void func_146274_d() throws IOException {}
	public void func_146276_q_() {}
	public void func_146283_a(List<String> p0, int p1, int p2) {}
	public void func_73863_a(int p0, int p1, float p2) {}
	protected void func_73864_a(int p0, int p1, int p2) throws IOException {}
	protected void func_73869_a(char p0, int p1) throws IOException {}
	public void func_146281_b() {}
	protected void func_146284_a(GuiButton p0) throws IOException {}
	public void func_73866_w_() {}
	public boolean func_73868_f() { return false; }
	public void func_73876_c() {}
}
