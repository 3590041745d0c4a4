// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.player;

import java.util.UUID;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

/** A player on the server: what it is told is printed ([chat name] / [actionbar name]); it has an op level. */
public class EntityPlayerMP extends EntityPlayer {
	public NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);
	public final MinecraftServer server;
	public int opLevel;

	public EntityPlayerMP(MinecraftServer server, WorldServer world, String name, UUID id) {
		super(world, name, id);
		this.server = server;
	}

	public void func_146105_b(ITextComponent message, boolean actionBar) {
		host.Host.print("[" + (actionBar ? "actionbar " : "chat ") + name + "] " + message.func_150260_c());
	}
	public void func_145747_a(ITextComponent message) { func_146105_b(message, false); }
	public boolean func_70003_b(int level, String command) { return level <= 0 || opLevel >= level; }
	public boolean func_175149_v() { return false; }
	public BlockPos func_180425_c() { return super.func_180425_c(); }
	public boolean func_70097_a(DamageSource source, float amount) { return super.func_70097_a(source, amount); }
	public void func_70634_a(double x, double y, double z) { super.func_70634_a(x, y, z); }
	public void func_71016_p() {}
	public WorldServer func_71121_q() { return (WorldServer) field_70170_p; }
	public void onItemPickup(ItemStack stack, int count) { host.Host.print("[pickup " + name + "] " + count + " " + stack.func_77973_b().getRegistryName()); }

	/** canAttackPlayer: not a teammate unless the team allows friendly fire. */
	public boolean func_96122_a(EntityPlayer other) {
		net.minecraft.scoreboard.Team team = func_96124_cp();
		return team == null || !team.func_142054_a(other.func_96124_cp()) || team.func_96665_g();
	}

	protected void onDeath(DamageSource cause) {
		super.onDeath(cause);
		host.Host.print("[death " + name + "] " + name + " died");
	}
}
