// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.registry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.fml.common.IWorldGenerator;

public class GameRegistry {
	private static final List<IWorldGenerator> GENERATORS = new ArrayList<>();
	private static final Map<IWorldGenerator, Integer> WEIGHTS = new IdentityHashMap<>();

	public static void registerWorldGenerator(IWorldGenerator p0, int p1) {
		if (WEIGHTS.put(p0, p1) == null) GENERATORS.add(p0);
		GENERATORS.sort(Comparator.comparingInt(WEIGHTS::get));
	}

	/** Host-internal: runs every registered generator on a chunk (lightest weight first), seeded as Forge seeds them. */
	public static void generateWorld(int chunkX, int chunkZ, World world, IChunkGenerator gen, IChunkProvider provider) {
		long worldSeed = world.func_72905_C();
		Random random = new Random(worldSeed);
		long xSeed = random.nextLong() >> 2 + 1L;
		long zSeed = random.nextLong() >> 2 + 1L;
		long chunkSeed = (xSeed * chunkX + zSeed * chunkZ) ^ worldSeed;
		for (IWorldGenerator generator : new ArrayList<>(GENERATORS)) {
			random.setSeed(chunkSeed);
			generator.generate(random, chunkX, chunkZ, world, gen, provider);
		}
	}
}
