/*
 * Computes aura concentration at a block by combining environment aura with the nearest spirit
 * vein, and caches that combined sample per world. The sample method builds a key from the
 * position, two world flags and a time band, and reuses an entry younger than the configured cache
 * time. Otherwise it recomputes through AuraRules and nearest. The gathering-array boost is
 * applied fresh on every call and is never cached. The cache methods share one lock with sample.
 */
package zallevio.cultivation.world;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.AuraRules;
import zallevio.cultivation.core.SpiritVein;

public final class SpiritVeinManager {
    /**
     * WeakHashMap keys let a world's cache be dropped once the world itself is no longer
     * referenced, and each inner map is keyed by cacheKey strings.
     */
    private static final Map<WorldServer, Map<String, CachedSample>> CACHES = new WeakHashMap<WorldServer, Map<String, CachedSample>>();

    private SpiritVeinManager() {
    }

    public static synchronized AuraSample sample(WorldServer world, BlockPos position) {
        if (!CultivationConfig.EXPLORATION.spiritVeins) {
            // With veins disabled the result is a neutral 1.0 concentration, no vein and infinite
            // distance, and the cache is not touched.
            return new AuraSample(1.0D, null, Double.MAX_VALUE);
        }
        long now = world.func_82737_E();
        Map<String, CachedSample> cache = CACHES.get(world);
        if (cache == null) {
            cache = new HashMap<String, CachedSample>();
            CACHES.put(world, cache);
        }
        String key = cacheKey(world, position);
        CachedSample cached = cache.get(key);
        // A setting of 0 or less still caches for 20 ticks, while 5 seconds gives 100.
        long cacheTicks = Math.max(20L, CultivationConfig.EXPLORATION.auraCacheSeconds * 20L);
        // The check now >= cached.tick rejects an entry stamped later than the current tick, so it
        // is recomputed.
        if (cached != null && now >= cached.tick && now - cached.tick < cacheTicks) {
            return withArrayBoost(cached.sample, SpiritGatheringArray.boost(world, position));
        }

        ResourceLocation biomeId = world.func_180494_b(position).getRegistryName();
        double environment = AuraRules.environmentAura(biomeId == null ? "" : biomeId.toString(), position.func_177956_o(), world.field_73011_w.getDimension(), world.func_72896_J(), world.func_72911_I(), world.func_72820_D());
        SpiritVein vein = nearest(world, position, 1);
        double distance = vein == null ? Double.MAX_VALUE : vein.distance(position.func_177958_n(), position.func_177952_p());
        AuraSample sample = new AuraSample(AuraRules.withVein(environment, vein, distance), vein, distance);
        cache.put(key, new CachedSample(now, sample));
        // Once the map passes 4096 keys the whole map is dropped, including the entry just added.
        if (cache.size() > 4096) {
            cache.clear();
        }
        return withArrayBoost(sample, SpiritGatheringArray.boost(world, position));
    }

    private static AuraSample withArrayBoost(AuraSample sample, double arrayBoost) {
        return new AuraSample(sample.getConcentration(), sample.getVein(), sample.getDistance(), arrayBoost);
    }

    /**
     * Checks every region within regionRadius of the block's region, so radius 1 means a 3 by 3
     * square of nine veins. A negative radius checks only the home region, and on equal distance
     * the first region scanned wins.
     */
    public static SpiritVein nearest(WorldServer world, BlockPos position, int regionRadius) {
        int chunkX = position.func_177958_n() >> 4;
        int chunkZ = position.func_177952_p() >> 4;
        int centerRegionX = Math.floorDiv(chunkX, SpiritVein.REGION_CHUNKS);
        int centerRegionZ = Math.floorDiv(chunkZ, SpiritVein.REGION_CHUNKS);
        SpiritVein nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        int radius = Math.max(0, regionRadius);
        for (int rx = centerRegionX - radius; rx <= centerRegionX + radius; rx++) {
            for (int rz = centerRegionZ - radius; rz <= centerRegionZ + radius; rz++) {
                SpiritVein candidate = SpiritVein.generate(world.func_72905_C(), world.field_73011_w.getDimension(), rx, rz);
                double distance = candidate.distance(position.func_177958_n(), position.func_177952_p());
                if (distance < nearestDistance) {
                    nearest = candidate;
                    nearestDistance = distance;
                }
            }
        }
        return nearest;
    }

    public static boolean discover(WorldServer world, SpiritVein vein) {
        return SpiritVeinWorldData.get(world).discover(vein);
    }

    public static synchronized void clearCache(WorldServer world) {
        if (world != null) {
            CACHES.remove(world);
            SpiritGatheringArray.clearCache(world);
        }
    }

    public static synchronized void clearCache() {
        CACHES.clear();
        SpiritGatheringArray.clearCache();
    }

    private static String cacheKey(WorldServer world, BlockPos position) {
        long time = Math.floorMod(world.func_72820_D(), 24000L);
        // Times up to 1000 or from 23000 fall in band 2, times from 13000 to 22999 in band 1, and
        // the rest in band 0. A band change therefore switches to a different key before the old
        // entry's age runs out.
        int timeBand = time <= 1000L || time >= 23000L ? 2 : time >= 13000L ? 1 : 0;
        return position.func_177958_n() + ":" + position.func_177956_o() + ":" + position.func_177952_p() + ":" + (world.func_72896_J() ? 1 : 0) + ":" + (world.func_72911_I() ? 1 : 0) + ":" + timeBand;
    }

    private static final class CachedSample {
        private final long tick;
        private final AuraSample sample;

        private CachedSample(long tick, AuraSample sample) {
            this.tick = tick;
            this.sample = sample;
        }
    }
}
