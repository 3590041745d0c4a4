// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
	public Entity func_76346_g() { return null; }
	public boolean func_76352_a() { return false; }
	public String func_76355_l() { return null; }
	public Entity func_76364_f() { return null; }
	public boolean func_82725_o() { return false; }
	public static DamageSource field_180137_b;
	public static DamageSource func_76365_a(EntityPlayer p0) { return null; }
	public static DamageSource func_92087_a(Entity p0) { return null; }
}
