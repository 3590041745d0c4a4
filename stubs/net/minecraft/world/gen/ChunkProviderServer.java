// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.gen;

import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderServer implements IChunkProvider {
	private final WorldServer world;

	public ChunkProviderServer(WorldServer world) { this.world = world; }

	/** provideChunk: the chunk, generated (and populated by the world generators) if it was not yet. */
	public Chunk func_186025_d(int x, int z) {
		Chunk chunk = world.chunk(x, z);
		world.touch(x << 4, z << 4);
		return chunk;
	}
}
