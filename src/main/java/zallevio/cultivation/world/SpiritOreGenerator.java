/*
 * Places spirit ore in a chunk when the chunk's center lies inside the radius of the spirit vein
 * for its region. The vein is regenerated on each call from the world, the dimension and the
 * region coordinates, so no state is kept between chunks. The vein's grade sets the spawn chance,
 * the number of clusters and the cluster size.
 */
package zallevio.cultivation.world;

import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraft.world.gen.feature.WorldGenMinable;
import net.minecraftforge.fml.common.IWorldGenerator;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.SpiritVein;
import zallevio.cultivation.registry.ModBlocks;

public final class SpiritOreGenerator implements IWorldGenerator {
    @Override
    public void generate(Random random, int chunkX, int chunkZ, World world, IChunkGenerator chunkGenerator, IChunkProvider chunkProvider) {
        if (world.field_73011_w.getDimension() == 1 || !CultivationConfig.EXPLORATION.spiritOreWorldGeneration) {
            return;
        }
        // Chunk 3 gives block x 56, the middle of the chunk at y 32, and only this point is tested
        // against the vein radius.
        BlockPos center = new BlockPos((chunkX << 4) + 8, 32, (chunkZ << 4) + 8);
        int regionX = Math.floorDiv(chunkX, SpiritVein.REGION_CHUNKS);
        int regionZ = Math.floorDiv(chunkZ, SpiritVein.REGION_CHUNKS);
        SpiritVein vein = SpiritVein.generate(world.func_72905_C(), world.field_73011_w.getDimension(), regionX, regionZ);
        double distance = vein.distance(center.func_177958_n(), center.func_177952_p());
        if (distance > vein.getRadius()) {
            return;
        }
        // Grade 2 gives 0.32, so about a third of in-range chunks get ore.
        double chance = 0.18D + vein.getGrade() * 0.07D;
        if (random.nextDouble() > chance) {
            return;
        }
        // Grade 3 gives two attempts, each a cluster of size 5 placed between y 10 and 51.
        int attempts = 1 + vein.getGrade() / 2;
        for (int i = 0; i < attempts; i++) {
            int x = (chunkX << 4) + random.nextInt(16);
            int y = 10 + random.nextInt(42);
            int z = (chunkZ << 4) + random.nextInt(16);
            new WorldGenMinable(ModBlocks.SPIRIT_ORE.func_176223_P(), 2 + vein.getGrade())
                    .func_180709_b(world, random, new BlockPos(x, y, z));
        }
    }
}
