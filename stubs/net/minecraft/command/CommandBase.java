// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.command;

import java.util.Collection;
import java.util.List;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase implements ICommand {
	public CommandBase() {}
	public List<String> func_184883_a(MinecraftServer p0, ICommandSender p1, String[] p2, BlockPos p3) { return null; }
	public List<String> func_71514_a() { return null; }
	public int func_82362_a() { return 0; }
	public static int func_175755_a(String p0) { return 0; }
	public static List<String> func_175762_a(String[] p0, Collection<?> p1) { return null; }
	public static int func_175764_a(String p0, int p1, int p2) { return 0; }
	public static EntityPlayerMP func_184888_a(MinecraftServer p0, ICommandSender p1, String p2) { return null; }
	public static EntityPlayerMP func_71521_c(ICommandSender p0) { return null; }
	public static List<String> func_71530_a(String[] p0, String... p1) { return null; }
}
