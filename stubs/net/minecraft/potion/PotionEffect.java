// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.potion;

public class PotionEffect {
	private final Potion potion;
	private int duration;
	private int amplifier;
	private boolean ambient;
	private boolean particles;

	public PotionEffect(Potion p0, int p1, int p2, boolean p3, boolean p4) {
		potion = p0; duration = p1; amplifier = p2; ambient = p3; particles = p4;
	}
	/** getAmplifier */
	public int func_76458_c() { return amplifier; }
	/** getDuration */
	public int func_76459_b() { return duration; }

	// Host-internal members.
	public Potion func_188419_a() { return potion; }
	/** One tick passes; true while the effect lasts. */
	public boolean tick() { if (duration > 0) duration--; return duration > 0; }
	/** onUpdate: as tick(). */
	public boolean func_76455_a(net.minecraft.entity.EntityLivingBase entity) { return tick(); }
	/**
	 * Vanilla leaves out " x 1" when the amplifier is 0.
	 */
	public String toString() { return potion + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
