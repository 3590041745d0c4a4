// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;

/** A server player no one plays; it is not in the player list and is told nothing. */
public class FakePlayer extends EntityPlayerMP {
	public FakePlayer(WorldServer world, String name) {
		super(world.func_73046_m(), world, name, UUID.nameUUIDFromBytes(("FakePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}

	public void func_146105_b(net.minecraft.util.text.ITextComponent message, boolean actionBar) {}
}
