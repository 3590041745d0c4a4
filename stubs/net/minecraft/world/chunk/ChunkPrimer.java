// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.block.state.IBlockState;

/** The blocks a generator sets in a chunk (x, z 0-15; y 0-255); unset ones are air. */
public class ChunkPrimer {
	private final Map<Integer, IBlockState> states = new HashMap<>();

	public ChunkPrimer() {}

	public IBlockState func_177856_a(int x, int y, int z) { return states.get(x << 12 | z << 8 | y); }
}
