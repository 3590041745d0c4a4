/*
 * Computes a meditation multiplier for a player from sky, weather, moon and height, a scan of
 * nearby blocks and biome, and the spirit vein aura. Scan results are cached per player UUID in a
 * static map. They are recomputed when the dimension changes, when the entry is 100 or more ticks
 * old, or when the position check against 64.0 fails. All other conditions are read fresh on every
 * call. forget removes one player's entry and clearAll empties the map.
 */
package zallevio.cultivation.gameplay;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.MeditationContext;
import zallevio.cultivation.core.MeditationRules;
import zallevio.cultivation.world.SpiritVeinManager;

public final class MeditationEnvironment {
    private static final long CACHE_TICKS = 100L;
    /**
     * Keyed by player UUID, each entry stays until it is replaced, forgotten or cleared.
     */
    private static final Map<UUID, Sample> SAMPLES = new HashMap<>();

    private MeditationEnvironment() {
    }

    public static double multiplier(EntityPlayerMP player) {
        // When environmental meditation is disabled in config, the multiplier is a flat 1.0.
        if (!CultivationConfig.PROGRESSION.environmentalMeditation) {
            return 1.0D;
        }
        WorldServer world = player.func_71121_q();
        BlockPos position = player.func_180425_c();
        long now = world.func_82737_E();
        Sample sample = SAMPLES.get(player.func_110124_au());
        // A missing or stale entry is rebuilt. The stored sample position is compared with the
        // current one against the 64.0 threshold.
        if (sample == null || sample.dimension != player.field_71093_bK
                || now - sample.tick >= CACHE_TICKS
                || sample.position.func_177951_i(position) > 64.0D) {
            sample = sample(world, position, now, player.field_71093_bK);
            SAMPLES.put(player.func_110124_au(), sample);
        }
        boolean sky = world.func_175678_i(position.func_177984_a());
        long dayTime = world.func_72820_D();
        MeditationContext context = new MeditationContext(sky, !world.func_72935_r(),
                world.func_72896_J(), world.func_72911_I(),
                world.field_73011_w.func_76559_b(dayTime), position.func_177956_o(),
                sample.spiritualFocuses, sample.corrupted);
        double traditional = MeditationRules.environmentMultiplier(context);
        double aura = SpiritVeinManager.sample(world, position).getConcentration();
        // Aura concentration c scales the traditional value by 0.7 + 0.3c, and the product is
        // clamped to 0.25..5.0. For example, traditional 2.0 gives 2.0 at c = 1.0 and 1.4 at c =
        // 0.
        return Math.max(0.25D, Math.min(5.0D, traditional * (0.7D + aura * 0.3D)));
    }

    public static void forget(UUID playerId) {
        SAMPLES.remove(playerId);
    }

    public static void clearAll() {
        SAMPLES.clear();
    }

    /**
     * Probes every second block in an 11 by 9 by 11 box around center, which is 6 × 5 × 6 = 180
     * positions. Positions where func_175667_e is false are skipped, and the scan stops once five
     * matching blocks are counted.
     */
    private static Sample sample(WorldServer world, BlockPos center, long tick, int dimension) {
        int focuses = 0;
        for (int x = -5; x <= 5 && focuses < 5; x += 2) {
            for (int y = -4; y <= 4 && focuses < 5; y += 2) {
                for (int z = -5; z <= 5 && focuses < 5; z += 2) {
                    BlockPos position = center.func_177982_a(x, y, z);
                    if (!world.func_175667_e(position)) {
                        continue;
                    }
                    IBlockState state = world.func_180495_p(position);
                    ResourceLocation id = state.func_177230_c().getRegistryName();
                    if (id != null && containsKeyword(id.toString(),
                            CultivationConfig.PROGRESSION.spiritualFocusBlockKeywords)) {
                        focuses++;
                    }
                }
            }
        }
        Biome biome = world.func_180494_b(center);
        ResourceLocation biomeId = biome.getRegistryName();
        // The biome counts as corrupted when its registry name contains any configured keyword.
        boolean corrupted = biomeId != null && containsKeyword(biomeId.toString(),
                CultivationConfig.PROGRESSION.corruptedBiomeKeywords);
        return new Sample(tick, dimension, center, focuses, corrupted);
    }

    /**
     * A case-insensitive substring match that skips null and empty keywords.
     */
    private static boolean containsKeyword(String id, String[] keywords) {
        String normalized = id.toLowerCase(Locale.ROOT);
        for (String keyword : keywords) {
            if (keyword != null && !keyword.isEmpty()
                    && normalized.contains(keyword.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the result of one scan: when, where and in which dimension it was taken, the
     * focus-block count (0 to 5) and whether the biome is corrupted.
     */
    private static final class Sample {
        private final long tick;
        private final int dimension;
        private final BlockPos position;
        private final int spiritualFocuses;
        private final boolean corrupted;

        private Sample(long tick, int dimension, BlockPos position, int spiritualFocuses,
                       boolean corrupted) {
            this.tick = tick;
            this.dimension = dimension;
            this.position = position;
            this.spiritualFocuses = spiritualFocuses;
            this.corrupted = corrupted;
        }
    }
}
