// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.item.Item;

/** Item cooldowns of a player, counted in its own ticks. */
public class CooldownTracker {
	private final Map<Item, int[]> cooldowns = new HashMap<>();
	private int ticks;

	public void func_185145_a(Item item, int duration) { cooldowns.put(item, new int[] {ticks, ticks + duration}); }
	public boolean func_185141_a(Item item) { return func_185143_a(item, 0.0F) > 0.0F; }

	/** Fraction of the cooldown still left. */
	public float func_185143_a(Item item, float partialTicks) {
		int[] c = cooldowns.get(item);
		if (c == null) return 0.0F;
		float left = c[1] - (ticks + partialTicks);
		return left <= 0 ? 0.0F : Math.min(1.0F, left / Math.max(1, c[1] - c[0]));
	}

	public void func_185144_a() {
		ticks++;
		cooldowns.values().removeIf(c -> c[1] <= ticks);
	}
}
