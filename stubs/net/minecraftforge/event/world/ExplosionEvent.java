// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.world;

import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ExplosionEvent extends Event {
	private final World world;

	public ExplosionEvent(World world) { this.world = world; }

	public World getWorld() { return world; }

	/** The blocks and entities an explosion is about to affect; handlers may remove from both lists. */
	public static class Detonate extends ExplosionEvent {
		private final List<BlockPos> blocks;
		private final List<Entity> entities;

		public Detonate(World world, List<BlockPos> blocks, List<Entity> entities) {
			super(world);
			this.blocks = blocks;
			this.entities = entities;
		}

		public List<BlockPos> getAffectedBlocks() { return blocks; }
		public List<Entity> getAffectedEntities() { return entities; }
	}
}
