// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

import net.minecraft.item.Item;

public class CooldownTracker {
	public void func_185145_a(Item p0, int p1) {}
}
