// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.chunk;

import net.minecraft.world.World;

public class Chunk {
	protected Chunk() {}
	public Chunk(World p0, ChunkPrimer p1, int p2, int p3) {}
	public void func_76603_b() {}
	public byte[] func_76605_m() { return null; }
}
