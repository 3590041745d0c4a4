// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.potion.Potion;

public class MobEffects {
	/**
	 * Built here from a name and a harmful flag alone, unlike the host, which looks each effect up
	 * in the potion registry and gives it a colour.
	 */
	public static final Potion field_76424_c = new Potion("speed", false);
	public static final Potion field_76421_d = new Potion("slowness", true);
	public static final Potion field_76422_e = new Potion("haste", false);
	public static final Potion field_76420_g = new Potion("strength", false);
	public static final Potion field_76431_k = new Potion("nausea", true);
	public static final Potion field_76428_l = new Potion("regeneration", false);
	public static final Potion field_76429_m = new Potion("resistance", false);
	public static final Potion field_76426_n = new Potion("fire_resistance", false);
	public static final Potion field_76427_o = new Potion("water_breathing", false);
	public static final Potion field_76441_p = new Potion("invisibility", false);
	public static final Potion field_76440_q = new Potion("blindness", true);
	public static final Potion field_76439_r = new Potion("night_vision", false);
	public static final Potion field_76437_t = new Potion("weakness", true);
	public static final Potion field_76436_u = new Potion("poison", true);
	public static final Potion field_82731_v = new Potion("wither", true);
	public static final Potion field_76444_x = new Potion("absorption", false);
	public static final Potion field_188423_x = new Potion("glowing", false);
}
