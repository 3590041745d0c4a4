// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
	public int field_146120_f = 200;
	public int field_146121_g = 20;
	public boolean field_146123_n;
	public boolean field_146124_l = true;
	public boolean field_146125_m = true;
	public String field_146126_j = "";
	public int field_146127_k;
	public int field_146128_h;
	public int field_146129_i;

	protected GuiButton() {}
	public GuiButton(int p0, int p1, int p2, int p3, int p4, String p5) {
		field_146127_k = p0;
		field_146128_h = p1;
		field_146129_i = p2;
		field_146120_f = p3;
		field_146121_g = p4;
		field_146126_j = p5;
	}
	public boolean func_146115_a() { return field_146123_n; }
	public void func_146119_b(Minecraft p0, int p1, int p2) {}
	public void func_191745_a(Minecraft p0, int p1, int p2, float p3) {
		if (!field_146125_m) return;
		field_146123_n = inside(p1, p2);
		// Only the label is drawn, always in 0xE0E0E0; Minecraft also draws the button texture and
		// colours the label for hover or disabled.
		func_73732_a(p0.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2, field_146129_i + (field_146121_g - 8) / 2, 0xE0E0E0);
		func_146119_b(p0, p1, p2);
	}
	/** Host-internal (mousePressed): whether a click at this point presses the button. */
	public boolean func_146116_c(Minecraft p0, int p1, int p2) { return field_146124_l && field_146125_m && inside(p1, p2); }

	private boolean inside(int x, int y) {
		return x >= field_146128_h && y >= field_146129_i && x < field_146128_h + field_146120_f && y < field_146129_i + field_146121_g;
	}
}
