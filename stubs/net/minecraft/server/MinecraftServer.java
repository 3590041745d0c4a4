// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.server;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

public class MinecraftServer implements ICommandSender {
	public WorldServer[] field_71305_c;
	public PlayerList func_184103_al() { return null; }
	public String[] func_71213_z() { return null; }
	public WorldServer func_71218_a(int p0) { return null; }
	public boolean func_70003_b(int p0, String p1) { return false; }
	public void func_145747_a(ITextComponent p0) {}
}
