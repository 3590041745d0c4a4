// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.chunk;

import net.minecraft.world.World;

/** A generated chunk: the blocks its generator put in the primer, and its biome ids. */
public class Chunk {
	public final World world;
	public final ChunkPrimer primer;
	public final int field_76635_g, field_76647_h;
	private final byte[] biomes = new byte[256];

	public Chunk(World world, ChunkPrimer primer, int x, int z) {
		this.world = world;
		this.primer = primer;
		this.field_76635_g = x;
		this.field_76647_h = z;
	}

	public void func_76603_b() {}
	public byte[] func_76605_m() { return biomes; }
}
