// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
	public NetHandlerPlayServer field_71135_a;
	public void func_146105_b(ITextComponent p0, boolean p1) {}
	public boolean func_175149_v() { return false; }
	public BlockPos func_180425_c() { return null; }
	public boolean func_70097_a(DamageSource p0, float p1) { return false; }
	public void func_70634_a(double p0, double p1, double p2) {}
	public void func_71016_p() {}
	public WorldServer func_71121_q() { return null; }
	public boolean func_96122_a(EntityPlayer p0) { return false; }
}
