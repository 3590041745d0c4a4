// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.world;

import java.util.List;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ExplosionEvent extends Event {
	public World getWorld() { return null; }
	public static class Detonate extends ExplosionEvent {
		public List<BlockPos> getAffectedBlocks() { return null; }
	}
}
