// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.server.management;

import java.util.List;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.Teleporter;

public class PlayerList {
	public void func_148539_a(ITextComponent p0) {}
	public EntityPlayerMP func_152612_a(String p0) { return null; }
	public EntityPlayerMP func_177451_a(UUID p0) { return null; }
	public List<EntityPlayerMP> func_181057_v() { return null; }
	public void transferPlayerToDimension(EntityPlayerMP p0, int p1, Teleporter p2) {}
}
