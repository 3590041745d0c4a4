// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.player;

import net.minecraft.nbt.NBTTagCompound;

public class PlayerCapabilities {
	/** disableDamage */
	public boolean field_75102_a;
	public boolean field_75098_d;
	public boolean field_75100_b;
	public boolean field_75101_c;

	/**
	 * Vanilla also stores mayBuild, flySpeed and walkSpeed; this stub writes only these four
	 * flags.
	 */
	public void func_75091_a(NBTTagCompound tag) {
		NBTTagCompound a = new NBTTagCompound();
		a.func_74757_a("invulnerable", field_75102_a);
		a.func_74757_a("flying", field_75100_b);
		a.func_74757_a("mayfly", field_75101_c);
		a.func_74757_a("instabuild", field_75098_d);
		tag.func_74782_a("abilities", a);
	}

	public void func_75095_b(NBTTagCompound tag) {
		NBTTagCompound a = tag.func_74775_l("abilities");
		field_75102_a = a.func_74767_n("invulnerable");
		field_75100_b = a.func_74767_n("flying");
		field_75101_c = a.func_74767_n("mayfly");
		field_75098_d = a.func_74767_n("instabuild");
	}
}
