// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class PlayerInteractEvent extends PlayerEvent {
	public EnumHand getHand() { return null; }
	public BlockPos getPos() { return null; }
	public World getWorld() { return null; }
	public static class RightClickBlock extends PlayerInteractEvent {
		public void setCanceled(boolean p0) {}
	}
}
