/*
 * Generates empty chunks for the domain: each chunk has no blocks, its biome array is filled with
 * one biome's ID, and it has no population, structures or creature spawns.
 */
package zallevio.cultivation.dimension;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Biomes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.gen.IChunkGenerator;

public final class VoidDomainChunkGenerator implements IChunkGenerator {
    private final World world;

    public VoidDomainChunkGenerator(World world) { this.world = world; }

    @Override
    public Chunk func_185932_a(int x, int z) {
        Chunk chunk = new Chunk(world, new ChunkPrimer(), x, z);
        // Filling the biome array gives every column the same biome that the domain's single-biome
        // provider reports.
        Arrays.fill(chunk.func_76605_m(),
                (byte) Biome.func_185362_a(Biomes.field_76779_k));
        // Builds the sky-light map for the empty chunk before it is returned.
        chunk.func_76603_b();
        return chunk;
    }

    @Override
    public void func_185931_b(int x, int z) {}

    @Override
    public boolean func_185933_a(Chunk chunk, int x, int z) { return false; }

    @Override
    public List<Biome.SpawnListEntry> func_177458_a(EnumCreatureType type, BlockPos pos) {
        // An empty list means no creatures spawn naturally in the domain.
        return Collections.emptyList();
    }

    @Override
    @Nullable
    public BlockPos func_180513_a(World world, String structure, BlockPos pos,
            boolean findUnexplored) { return null; }

    @Override
    public void func_180514_a(Chunk chunk, int x, int z) {}

    @Override
    public boolean func_193414_a(World world, String structure, BlockPos pos) { return false; }
}
