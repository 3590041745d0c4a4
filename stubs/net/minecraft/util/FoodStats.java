// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

/** Hunger and saturation (they do not drain here). */
public class FoodStats {
	private int foodLevel = 20;
	private float saturation = 5.0F;

	public void func_75114_a(int level) { foodLevel = level; }
	public float func_75115_e() { return saturation; }
	public int func_75116_a() { return foodLevel; }
	public void func_75122_a(int food, float saturationModifier) {
		foodLevel = Math.min(food + foodLevel, 20);
		saturation = Math.min(saturation + food * saturationModifier * 2.0F, foodLevel);
	}
	public void func_75119_b(float saturation) { this.saturation = saturation; }
}
