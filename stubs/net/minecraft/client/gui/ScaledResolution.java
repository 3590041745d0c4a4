// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
	protected ScaledResolution() {}
	public ScaledResolution(Minecraft p0) {}
	public int func_78326_a() { return 0; }
	public int func_78328_b() { return 0; }
}
