// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.RangedAttribute;

public class SharedMonsterAttributes {
	/**
	 * Given no bounds here, unlike the host, where maximum health is held to the range 0 to 1024.
	 */
	public static IAttribute field_111267_a = new RangedAttribute("generic.maxHealth", 20.0D);
	public static IAttribute field_111265_b = new RangedAttribute("generic.followRange", 32.0D);
	public static IAttribute field_111266_c = new RangedAttribute("generic.knockbackResistance", 0.0D);
	public static IAttribute field_111263_d = new RangedAttribute("generic.movementSpeed", 0.7D);
	public static IAttribute field_111264_e = new RangedAttribute("generic.attackDamage", 2.0D);
	public static IAttribute field_188790_f = new RangedAttribute("generic.attackSpeed", 4.0D);
	public static IAttribute field_188791_g = new RangedAttribute("generic.armor", 0.0D);
	public static IAttribute field_189429_h = new RangedAttribute("generic.armorToughness", 0.0D);
	/** Every attribute a living entity has, in this order. */
	public static final IAttribute[] ALL = {field_111267_a, field_111265_b, field_111266_c, field_111263_d, field_111264_e, field_188790_f, field_188791_g, field_189429_h};
}
