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
	private final World world;
	private final BlockPos pos;
	private final IBlockState state;

	public BlockEvent(World world, BlockPos pos, IBlockState state) {
		this.world = world;
		this.pos = pos;
		this.state = state;
	}

	public BlockPos getPos() { return pos; }
	public World getWorld() { return world; }

	/** Cancelable; carries the experience the broken block drops. */
	public static class BreakEvent extends BlockEvent {
		private final EntityPlayer player;
		private int exp;

		public BreakEvent(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
			super(world, pos, state);
			this.player = player;
			// Forge also sets this to 0 when the player cannot harvest the block or mines it with
			// silk touch, and it passes the held item's fortune level where this stub passes 0.
			this.exp = state == null ? 0 : state.func_177230_c().getExpDrop(state, world, pos, 0);
		}

		public EntityPlayer getPlayer() { return player; }
		public int getExpToDrop() { return isCanceled() ? 0 : exp; }
	}

	public static class PlaceEvent extends BlockEvent {
		private final BlockSnapshot snapshot;
		private final IBlockState placedAgainst;
		private final EntityPlayer player;
		private final EnumHand hand;

		public PlaceEvent(BlockSnapshot snapshot, IBlockState placedAgainst, EntityPlayer player, EnumHand hand) {
			super(snapshot.getWorld(), snapshot.getPos(), snapshot.getCurrentBlock());
			this.snapshot = snapshot;
			this.placedAgainst = placedAgainst;
			this.player = player;
			this.hand = hand;
		}
	}
}
