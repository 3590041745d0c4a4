// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
	protected GuiButton() {}
	public GuiButton(int p0, int p1, int p2, int p3, int p4, String p5) {}
	public int field_146120_f;
	public int field_146121_g;
	public boolean field_146123_n;
	public boolean field_146124_l;
	public boolean field_146125_m;
	public String field_146126_j;
	public int field_146127_k;
	public int field_146128_h;
	public int field_146129_i;
	public boolean func_146115_a() { return false; }
	public void func_146119_b(Minecraft p0, int p1, int p2) {}
	public void func_191745_a(Minecraft p0, int p1, int p2, float p3) {}
}
