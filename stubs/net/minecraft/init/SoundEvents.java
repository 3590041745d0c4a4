// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/** Sound events, each named after its field (the stand-in plays no sound). */
public class SoundEvents {
	public static final SoundEvent field_187524_aN = s("field_187524_aN");
	public static final SoundEvent field_187525_aO = s("field_187525_aO");
	public static final SoundEvent field_187534_aX = s("field_187534_aX");
	public static final SoundEvent field_187539_bB = s("field_187539_bB");
	public static final SoundEvent field_187596_cD = s("field_187596_cD");
	public static final SoundEvent field_187621_J = s("field_187621_J");
	public static final SoundEvent field_187646_bt = s("field_187646_bt");
	public static final SoundEvent field_187686_e = s("field_187686_e");
	public static final SoundEvent field_187689_f = s("field_187689_f");
	public static final SoundEvent field_187718_dS = s("field_187718_dS");
	public static final SoundEvent field_187727_dV = s("field_187727_dV");
	public static final SoundEvent field_187730_dW = s("field_187730_dW");
	public static final SoundEvent field_187737_v = s("field_187737_v");
	public static final SoundEvent field_187752_dd = s("field_187752_dd");
	public static final SoundEvent field_187754_de = s("field_187754_de");
	public static final SoundEvent field_187767_eL = s("field_187767_eL");
	public static final SoundEvent field_187802_ec = s("field_187802_ec");
	public static final SoundEvent field_187812_eh = s("field_187812_eh");
	public static final SoundEvent field_187814_ei = s("field_187814_ei");
	public static final SoundEvent field_187843_fX = s("field_187843_fX");
	public static final SoundEvent field_187855_gD = s("field_187855_gD");
	public static final SoundEvent field_190021_aL = s("field_190021_aL");
	public static final SoundEvent field_191263_gW = s("field_191263_gW");
	public static final SoundEvent field_191264_hc = s("field_191264_hc");
	public static final SoundEvent field_191265_hd = s("field_191265_hd");
	public static final SoundEvent field_191267_hf = s("field_191267_hf");
	public static final SoundEvent field_193781_bp = s("field_193781_bp");
	public static final SoundEvent field_194228_if = s("field_194228_if");

	private static SoundEvent s(String field) { return new SoundEvent(new ResourceLocation("minecraft", "sound." + field)); }
}
