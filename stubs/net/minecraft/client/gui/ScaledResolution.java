// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** The display at scale 2 (854x480 → 427x240). */
public class ScaledResolution {
	public static final int SCALE = 2;
	private int width;
	private int height;
	public ScaledResolution(Minecraft p0) {
		width = (p0.field_71443_c + SCALE - 1) / SCALE;
		height = (p0.field_71440_d + SCALE - 1) / SCALE;
	}
	public int func_78326_a() { return width; }
	public int func_78328_b() { return height; }
}
