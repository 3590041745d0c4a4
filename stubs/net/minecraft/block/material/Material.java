// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.block.material;

/**
 * Only twelve vanilla materials exist here, each with just solid, liquid and replaceable flags;
 * vanilla ones also carry a map colour, push mobility, flammability and tool requirement.
 */
public class Material {
	public static final Material field_151579_a = new Material("air", false, false, true);
	public static final Material field_151577_b = new Material("grass", true, false, false);
	public static final Material field_151578_c = new Material("ground", true, false, false);
	public static final Material field_151575_d = new Material("wood", true, false, false);
	public static final Material field_151576_e = new Material("rock", true, false, false);
	public static final Material field_151573_f = new Material("iron", true, false, false);
	public static final Material field_151574_g = new Material("anvil", true, false, false);
	public static final Material field_151586_h = new Material("water", false, true, true);
	public static final Material field_151581_o = new Material("fire", false, false, true);
	public static final Material field_151595_p = new Material("sand", true, false, false);
	public static final Material field_151594_q = new Material("circuits", false, false, false);
	public static final Material field_151592_s = new Material("glass", true, false, false);

	private final String name;
	private final boolean solid, liquid, replaceable;

	/** Host-internal. */
	public Material(String name, boolean solid, boolean liquid, boolean replaceable) {
		this.name = name; this.solid = solid; this.liquid = liquid; this.replaceable = replaceable;
	}
	/** isLiquid */
	public boolean func_76224_d() { return liquid; }
	/** isSolid */
	public boolean func_76230_c() { return solid; }
	/** Host-internal: isReplaceable (air, liquids, fire). */
	public boolean func_76222_j() { return replaceable; }
	public String toString() { return name; }
}
