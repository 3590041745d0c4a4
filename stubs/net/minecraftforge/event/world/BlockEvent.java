// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.fml.common.eventhandler.Event;

public class BlockEvent extends Event {
	public BlockPos getPos() { return null; }
	public World getWorld() { return null; }
	public static class BreakEvent extends BlockEvent {
		protected BreakEvent() {}
		public BreakEvent(World p0, BlockPos p1, IBlockState p2, EntityPlayer p3) {}
		public EntityPlayer getPlayer() { return null; }
	}
	public static class PlaceEvent extends BlockEvent {
		protected PlaceEvent() {}
		public PlaceEvent(BlockSnapshot p0, IBlockState p1, EntityPlayer p2, EnumHand p3) {}
	}
}
