// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/** Sound events, each named after its field (the stand-in plays no sound). */
public class SoundEvents {
	public static final SoundEvent field_187524_aN = sound("field_187524_aN");
	public static final SoundEvent field_187525_aO = sound("field_187525_aO");
	public static final SoundEvent field_187534_aX = sound("field_187534_aX");
	public static final SoundEvent field_187539_bB = sound("field_187539_bB");
	public static final SoundEvent field_187596_cD = sound("field_187596_cD");
	public static final SoundEvent field_187621_J = sound("field_187621_J");
	public static final SoundEvent field_187646_bt = sound("field_187646_bt");
	public static final SoundEvent field_187686_e = sound("field_187686_e");
	public static final SoundEvent field_187689_f = sound("field_187689_f");
	public static final SoundEvent field_187718_dS = sound("field_187718_dS");
	public static final SoundEvent field_187727_dV = sound("field_187727_dV");
	public static final SoundEvent field_187730_dW = sound("field_187730_dW");
	public static final SoundEvent field_187737_v = sound("field_187737_v");
	public static final SoundEvent field_187752_dd = sound("field_187752_dd");
	public static final SoundEvent field_187754_de = sound("field_187754_de");
	public static final SoundEvent field_187767_eL = sound("field_187767_eL");
	public static final SoundEvent field_187802_ec = sound("field_187802_ec");
	public static final SoundEvent field_187812_eh = sound("field_187812_eh");
	public static final SoundEvent field_187814_ei = sound("field_187814_ei");
	public static final SoundEvent field_187843_fX = sound("field_187843_fX");
	public static final SoundEvent field_187855_gD = sound("field_187855_gD");
	public static final SoundEvent field_190021_aL = sound("field_190021_aL");
	public static final SoundEvent field_191263_gW = sound("field_191263_gW");
	public static final SoundEvent field_191264_hc = sound("field_191264_hc");
	public static final SoundEvent field_191265_hd = sound("field_191265_hd");
	public static final SoundEvent field_191267_hf = sound("field_191267_hf");
	public static final SoundEvent field_193781_bp = sound("field_193781_bp");
	public static final SoundEvent field_194228_if = sound("field_194228_if");

	/**
	 * Each event here is a new, unregistered SoundEvent whose id is "sound." plus the field name,
	 * lower-cased by ResourceLocation, unlike Minecraft, where these fields hold events looked up
	 * in the sound registry by their real sound ids.
	 */
	private static SoundEvent sound(String field) { return new SoundEvent(new ResourceLocation("minecraft", "sound." + field)); }
}
