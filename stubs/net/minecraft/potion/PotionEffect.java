// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.potion;

public class PotionEffect {
	protected PotionEffect() {}
	public PotionEffect(Potion p0, int p1, int p2, boolean p3, boolean p4) {}
	public int func_76458_c() { return 0; }
	public int func_76459_b() { return 0; }
}
