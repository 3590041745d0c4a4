// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.potion.Potion;

public class MobEffects {
	public static Potion field_188423_x;
	public static Potion field_76420_g;
	public static Potion field_76421_d;
	public static Potion field_76422_e;
	public static Potion field_76424_c;
	public static Potion field_76426_n;
	public static Potion field_76427_o;
	public static Potion field_76428_l;
	public static Potion field_76429_m;
	public static Potion field_76431_k;
	public static Potion field_76436_u;
	public static Potion field_76437_t;
	public static Potion field_76439_r;
	public static Potion field_76440_q;
	public static Potion field_76441_p;
	public static Potion field_76444_x;
	public static Potion field_82731_v;
}
