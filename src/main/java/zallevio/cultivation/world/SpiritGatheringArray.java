/*
 * Computes a cultivation boost for a standing position from nearby core blocks, where three square
 * rings of material sockets at radii two, four and six set each core's effect radius and boost.
 * boost caches one result per world and packed position for twenty ticks, findBestBoost scans the
 * columns below for cores, and profile scores each core from its rings. Crystal offerings are kept
 * in SpiritGatheringArrayChargeData and add a flat bonus while unexpired; offerCrystal clears the
 * world's cache so a new offering shows at once. Every method that touches the shared cache map is
 * synchronized on the class.
 */
package zallevio.cultivation.world;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

import zallevio.cultivation.registry.ModBlocks;

/**
 * Server-side geometry rules for Spirit Gathering Arrays.
 *
 * <p>An array is a core block surrounded by rings of eight material sockets at radius two, four
 * and six on the same layer. Players standing one or two blocks above and within the effect radius
 * of an active core receive its boost.</p>
 */
public final class SpiritGatheringArray {

    /**
     * Socket ring radii are square (Chebyshev) offsets from the core, while effect radii are
     * horizontal Euclidean distances compared as squares in findBestBoost.
     */
    private static final int INNER_RADIUS = 2;
    private static final int EXPANDED_RING_RADIUS = 4;
    private static final int GRAND_RING_RADIUS = 6;
    private static final int BASE_EFFECT_RADIUS = 2;
    private static final int EXPANDED_EFFECT_RADIUS = 5;
    private static final int GRAND_EFFECT_RADIUS = 8;
    /**
     * An array is active only with four of the eight inner sockets filled; an outer ring counts
     * only with six of eight, and the grand ring is checked only when the expanded ring passes.
     */
    private static final int MINIMUM_INNER_SOCKETS = 4;
    private static final int MINIMUM_EXPANSION_SOCKETS = 6;

    /** Weight applied to the material quality of each valid expansion ring. */
    private static final double EXPANSION_QUALITY_SCALE = 0.12D;

    /** Per-world caches of recent boost lookups, keyed by player position. */
    private static final long CACHE_TICKS = 20L;
    /**
     * When a world's cache reaches this size it is emptied whole rather than trimmed, so memory
     * per world stays bounded.
     */
    private static final int MAX_CACHE_ENTRIES = 1024;
    /**
     * Cap on any reported boost, applied to the ring score and again after the offering bonus is
     * added.
     */
    private static final double MAXIMUM_BOOST = 2.20D;
    private static final double CRYSTAL_OFFERING_BOOST = 0.18D;
    /**
     * Weak keys let a World's entry, with its whole cache, be dropped once nothing else references
     * that World.
     */
    private static final Map<World, Map<Long, CachedBoost>> CACHES =
            new WeakHashMap<World, Map<Long, CachedBoost>>();

    private SpiritGatheringArray() {}

    /**
     * Searches for array cores one and two blocks below a standing position and returns the best
     * boost among those whose effect radius reaches it. Active crystal offerings add a capped bonus.
     */
    public static synchronized double boost(World world, BlockPos playerPosition) {
        if (world == null || playerPosition == null) {
            return 0.0D;
        }
        // now is the world tick, used both to age cache entries and to test charge expiry.
        long now = world.func_82737_E();
        Map<Long, CachedBoost> worldCache = CACHES.get(world);
        if (worldCache == null) {
            worldCache = new HashMap<Long, CachedBoost>();
            CACHES.put(world, worldCache);
        }
        // The packed long form of the position is the cache key, so each block position has its
        // own entry.
        long playerKey = playerPosition.func_177986_g();
        CachedBoost cached = worldCache.get(playerKey);
        // Example: a result stored at tick 100 is reused for ticks 100 through 119 and recomputed
        // at 120; the now >= tick check also rejects an entry stamped later than the current tick.
        if (cached != null && now >= cached.tick && now - cached.tick < CACHE_TICKS) {
            return cached.boost;
        }
        double boost = findBestBoost(world, playerPosition, now);
        if (worldCache.size() >= MAX_CACHE_ENTRIES) {
            worldCache.clear();
        }
        worldCache.put(playerKey, new CachedBoost(now, boost));
        return boost;
    }

    /**
     * Adds or extends a spirit-crystal offering on an active core. Returns the new expiry tick,
     * {@code -2} when the array is already at maximum boost, {@code -1} when the charge board is
     * full, or {@code 0} when there is no active array.
     */
    public static synchronized long offerCrystal(WorldServer world, BlockPos core) {
        // Inactive means no core block at the position or fewer than four filled inner sockets,
        // and then no charge is stored.
        if (world == null || core == null
                || world.func_180495_p(core).func_177230_c() != ModBlocks.SPIRIT_GATHERING_CORE
                || profile(world, core).radius <= 0) {
            return 0L;
        }
        // The maximum check uses the ring score without any offering, so a fully built array takes
        // no crystal at all.
        if (profile(world, core).boost >= MAXIMUM_BOOST) {
            return -2L;
        }
        // charge returns -1 when the board is full; only a positive expiry clears the cache, so
        // the bonus appears at the next lookup instead of up to twenty ticks later.
        long expiry = SpiritGatheringArrayChargeData.get(world).charge(core, world.func_82737_E());
        if (expiry > 0L) {
            clearCache(world);
        }
        return expiry;
    }

    public static synchronized Survey survey(World world, BlockPos core) {
        if (world == null || core == null
                || world.func_180495_p(core).func_177230_c() != ModBlocks.SPIRIT_GATHERING_CORE) {
            return Survey.INACTIVE;
        }
        // Ring counts are reported even when the array is inactive, showing partial progress,
        // while radius and boost come from profile and stay zero below four inner sockets.
        Ring inner = ring(world, core, INNER_RADIUS);
        Ring expanded = ring(world, core, EXPANDED_RING_RADIUS);
        Ring grand = ring(world, core, GRAND_RING_RADIUS);
        ArrayProfile profile = profile(world, core);
        // Only server worlds hold charge data; elsewhere the expiry and the offering bonus are
        // zero.
        long expiry = world instanceof WorldServer
                ? SpiritGatheringArrayChargeData.get((WorldServer) world).expiry(
                core, world.func_82737_E())
                : 0L;
        double effectiveBoost = profile.boost;
        if (expiry > 0L) {
            effectiveBoost = Math.min(MAXIMUM_BOOST, effectiveBoost + CRYSTAL_OFFERING_BOOST);
        }
        return new Survey(inner.valid, expanded.valid, grand.valid,
                profile.radius, effectiveBoost, expiry);
    }

    /**
     * Checks the 17 by 17 columns around the position at one and two blocks below, 578 positions
     * in all, and profiles each core found. The highest capped boost wins, and equal boosts go to
     * the nearest core.
     */
    private static double findBestBoost(World world, BlockPos position, long now) {
        double best = 0.0D;
        double bestDistanceSq = Double.MAX_VALUE;
        for (int down = 1; down <= 2; down++) {
            int coreY = position.func_177956_o() - down;
            for (int dx = -GRAND_EFFECT_RADIUS; dx <= GRAND_EFFECT_RADIUS; dx++) {
                for (int dz = -GRAND_EFFECT_RADIUS; dz <= GRAND_EFFECT_RADIUS; dz++) {
                    BlockPos candidate = new BlockPos(
                            position.func_177958_n() + dx, coreY, position.func_177952_p() + dz);
                    if (!world.func_175667_e(candidate)
                            || world.func_180495_p(candidate).func_177230_c()
                            != ModBlocks.SPIRIT_GATHERING_CORE) {
                        continue;
                    }
                    ArrayProfile profile = profile(world, candidate);
                    double distanceSq = horizontalDistanceSq(position, candidate);
                    // A core counts only if the position lies within its effect radius: for radius
                    // 2, an offset of (2,0) has distance squared 4 and qualifies, while (2,1) with
                    // 5 does not.
                    if (profile.radius <= 0 || distanceSq > profile.radius * profile.radius) {
                        continue;
                    }
                    double boost = profile.boost;
                    // isCharged also removes an expired charge it finds.
                    if (world instanceof WorldServer
                            && SpiritGatheringArrayChargeData.get((WorldServer) world)
                            .isCharged(candidate, now)) {
                        boost += CRYSTAL_OFFERING_BOOST;
                    }
                    boost = Math.min(MAXIMUM_BOOST, boost);
                    if (boost > best || (boost == best && distanceSq < bestDistanceSq)) {
                        best = boost;
                        bestDistanceSq = distanceSq;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Example: eight diamond sockets on the inner ring give quality 1.44 and completeness 0.5 +
     * 8/16 = 1.0, so boost is (0.15 + 1.44) × 1.0 = 1.59; four iron sockets give (0.15 + 0.20) ×
     * 0.75 = 0.2625. Each qualifying outer ring then adds 0.12 times its quality and widens the
     * radius.
     */
    private static ArrayProfile profile(World world, BlockPos core) {
        Ring inner = ring(world, core, INNER_RADIUS);
        if (inner.valid < MINIMUM_INNER_SOCKETS) {
            return ArrayProfile.INACTIVE;
        }
        double completeness = 0.5D + (inner.valid / 16.0D);
        double boost = (0.15D + inner.quality) * completeness;
        int effectiveRadius = BASE_EFFECT_RADIUS;

        Ring expanded = ring(world, core, EXPANDED_RING_RADIUS);
        if (expanded.valid >= MINIMUM_EXPANSION_SOCKETS) {
            effectiveRadius = EXPANDED_EFFECT_RADIUS;
            boost += expanded.quality * EXPANSION_QUALITY_SCALE;
            // The grand ring is read only after the expanded ring qualifies, so a grand ring alone
            // adds nothing.
            Ring grand = ring(world, core, GRAND_RING_RADIUS);
            if (grand.valid >= MINIMUM_EXPANSION_SOCKETS) {
                effectiveRadius = GRAND_EFFECT_RADIUS;
                boost += grand.quality * EXPANSION_QUALITY_SCALE;
            }
        }
        return new ArrayProfile(effectiveRadius, Math.min(MAXIMUM_BOOST, boost));
    }

    /**
     * Counts sockets holding a recognized material and sums their values; a socket position that
     * fails the world check is skipped and counts as empty.
     */
    private static Ring ring(World world, BlockPos core, int radius) {
        int valid = 0;
        double quality = 0.0D;
        int[][] sockets = sockets(radius);
        for (int[] socket : sockets) {
            BlockPos position = core.func_177982_a(socket[0], 0, socket[1]);
            if (!world.func_175667_e(position)) {
                continue;
            }
            Block material = world.func_180495_p(position).func_177230_c();
            double value = materialValue(material);
            if (value > 0.0D) {
                valid++;
                quality += value;
            }
        }
        return new Ring(valid, quality);
    }

    /**
     * The eight offsets are the corners and edge midpoints of a square at the given radius on the
     * core's layer, so radius 2 gives (-2,-2), (0,-2), (2,-2) and so on.
     */
    private static int[][] sockets(int radius) {
        return new int[][] {
                {-radius, -radius}, {0, -radius}, {radius, -radius},
                {-radius, 0}, {radius, 0},
                {-radius, radius}, {0, radius}, {radius, radius}
        };
    }

    private static double horizontalDistanceSq(BlockPos a, BlockPos b) {
        double dx = a.func_177958_n() - b.func_177958_n();
        double dz = a.func_177952_p() - b.func_177952_p();
        return dx * dx + dz * dz;
    }

    /**
     * Applies the same gating as profile to bare counts: for example (4, 5, 8) gives 2, since the
     * grand ring is considered only once the expanded ring has six sockets.
     */
    public static int effectRadiusForSocketCounts(
            int innerSockets, int expandedSockets, int grandSockets) {
        if (innerSockets < MINIMUM_INNER_SOCKETS) {
            return 0;
        }
        if (expandedSockets < MINIMUM_EXPANSION_SOCKETS) {
            return BASE_EFFECT_RADIUS;
        }
        return grandSockets >= MINIMUM_EXPANSION_SOCKETS
                ? GRAND_EFFECT_RADIUS : EXPANDED_EFFECT_RADIUS;
    }

    /**
     * Dropping the world's whole map forces fresh lookups for every position in that world.
     */
    public static synchronized void clearCache(World world) {
        if (world != null) {
            CACHES.remove(world);
        }
    }

    public static synchronized void clearCache() {
        CACHES.clear();
    }

    /** Returns the per-socket gathering value of a material block, or zero if it is not a valid material. */
    public static double materialValue(Block block) {
        if (block == Blocks.field_150339_S) { // iron block
            return 0.05D;
        }
        if (block == Blocks.field_150451_bX) { // redstone block
            return 0.06D;
        }
        if (block == Blocks.field_150368_y) { // lapis block
            return 0.07D;
        }
        if (block == Blocks.field_150371_ca) { // quartz block
            return 0.08D;
        }
        if (block == Blocks.field_150340_R) { // gold block
            return 0.10D;
        }
        if (block == Blocks.field_150475_bE) { // emerald block
            return 0.14D;
        }
        if (block == Blocks.field_150484_ah) { // diamond block
            return 0.18D;
        }
        if (block == ModBlocks.SPIRIT_ORE) {
            return 0.22D;
        }
        if (block == ModBlocks.SPIRIT_CRYSTAL_BLOCK) {
            return 0.30D;
        }
        // Any other block, including air, scores zero and leaves the socket unfilled.
        return 0.0D;
    }

    /**
     * Per-ring tally: valid counts filled sockets and quality sums their materialValue results.
     */
    private static final class Ring {
        private final int valid;
        private final double quality;

        private Ring(int valid, double quality) {
            this.valid = valid;
            this.quality = quality;
        }
    }

    /**
     * Effect radius and capped ring-based boost of one core, before any offering bonus; INACTIVE
     * has radius zero.
     */
    private static final class ArrayProfile {
        private static final ArrayProfile INACTIVE = new ArrayProfile(0, 0.0D);
        private final int radius;
        private final double boost;

        private ArrayProfile(int radius, double boost) {
            this.radius = radius;
            this.boost = boost;
        }
    }

    /**
     * Snapshot for display: the three ring socket counts, the effect radius, the boost including
     * any active offering, and the charge expiry tick or zero.
     */
    public static final class Survey {
        private static final Survey INACTIVE = new Survey(0, 0, 0, 0, 0.0D, 0L);
        private final int innerSockets;
        private final int expandedSockets;
        private final int grandSockets;
        private final int radius;
        private final double boost;
        private final long chargeExpiry;

        private Survey(int innerSockets, int expandedSockets, int grandSockets,
                int radius, double boost, long chargeExpiry) {
            this.innerSockets = innerSockets;
            this.expandedSockets = expandedSockets;
            this.grandSockets = grandSockets;
            this.radius = radius;
            this.boost = boost;
            this.chargeExpiry = chargeExpiry;
        }

        public int getInnerSockets() {
            return innerSockets;
        }

        public int getExpandedSockets() {
            return expandedSockets;
        }

        public int getGrandSockets() {
            return grandSockets;
        }

        public int getRadius() {
            return radius;
        }

        public double getBoost() {
            return boost;
        }

        public long getChargeExpiry() {
            return chargeExpiry;
        }
    }

    /**
     * A boost result paired with the tick it was computed at, for the twenty-tick cache.
     */
    private static final class CachedBoost {
        private final long tick;
        private final double boost;

        private CachedBoost(long tick, double boost) {
            this.tick = tick;
            this.boost = boost;
        }
    }
}
