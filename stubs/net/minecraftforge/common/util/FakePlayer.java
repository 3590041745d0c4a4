// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.util;

import net.minecraft.entity.player.EntityPlayerMP;

public class FakePlayer extends EntityPlayerMP {
}
