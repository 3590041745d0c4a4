// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.potion;

public class PotionEffect {
	private final Potion potion;
	private int duration;
	private int amplifier;
	private boolean ambient;
	private boolean particles;

	protected PotionEffect() { this(null, 0, 0, false, false); }
	public PotionEffect(Potion p0, int p1, int p2, boolean p3, boolean p4) {
		potion = p0; duration = p1; amplifier = p2; ambient = p3; particles = p4;
	}
	/** getAmplifier */
	public int func_76458_c() { return amplifier; }
	/** getDuration */
	public int func_76459_b() { return duration; }

	// Host-internal members.
	public Potion getPotion() { return potion; }
	public Potion func_188419_a() { return potion; }
	public boolean isAmbient() { return ambient; }
	public boolean showsParticles() { return particles; }
	/** One tick passes; true while the effect lasts. */
	public boolean tick() { if (duration > 0) duration--; return duration > 0; }
	/** onUpdate: as tick(). */
	public boolean func_76455_a(net.minecraft.entity.EntityLivingBase entity) { return tick(); }
	/** Merges a new effect of the same potion as Minecraft does: a higher amplifier, or a longer duration at the same amplifier, wins. */
	public void combine(PotionEffect other) {
		if (other.amplifier > amplifier) {
			amplifier = other.amplifier;
			duration = other.duration;
		} else if (other.amplifier == amplifier && other.duration > duration) {
			duration = other.duration;
		}
		ambient = other.ambient;
		particles = other.particles;
	}
	public String toString() { return potion + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
