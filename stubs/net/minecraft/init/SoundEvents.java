// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.util.SoundEvent;

public class SoundEvents {
	public static SoundEvent field_187524_aN;
	public static SoundEvent field_187525_aO;
	public static SoundEvent field_187534_aX;
	public static SoundEvent field_187539_bB;
	public static SoundEvent field_187596_cD;
	public static SoundEvent field_187621_J;
	public static SoundEvent field_187646_bt;
	public static SoundEvent field_187686_e;
	public static SoundEvent field_187689_f;
	public static SoundEvent field_187718_dS;
	public static SoundEvent field_187727_dV;
	public static SoundEvent field_187730_dW;
	public static SoundEvent field_187737_v;
	public static SoundEvent field_187752_dd;
	public static SoundEvent field_187754_de;
	public static SoundEvent field_187767_eL;
	public static SoundEvent field_187802_ec;
	public static SoundEvent field_187812_eh;
	public static SoundEvent field_187814_ei;
	public static SoundEvent field_187843_fX;
	public static SoundEvent field_187855_gD;
	public static SoundEvent field_190021_aL;
	public static SoundEvent field_191263_gW;
	public static SoundEvent field_191264_hc;
	public static SoundEvent field_191265_hd;
	public static SoundEvent field_191267_hf;
	public static SoundEvent field_193781_bp;
	public static SoundEvent field_194228_if;
}
