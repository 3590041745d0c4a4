package zallevio.cultivation.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Pure deterministic layout rules for exploration ruins.
 *
 * <p>The planner is independent of {@link net.minecraft.world.World}; it only needs the world seed
 * and chunk coordinates.</p>
 */
public final class ExplorationSitePlanner {

    /**
     * Site families chosen for the primary site of each region. Expansion sites are added by a
     * separate deterministic gate so the primary layout stays unchanged.
     */
    private static final SiteType[] LEGACY_SITE_TYPES = {
            SiteType.HERMITAGE,
            SiteType.RUINED_SECT,
            SiteType.SEALED_BEAST_CAVE,
            SiteType.LAW_STELE_GROVE,
            SiteType.SPIRIT_VEIN_SANCTUM
    };
    /**
     * Roughly one in five eligible regions also gets an expansion site, drawn from its own random
     * stream so the primary draws never shift.
     */
    private static final double EXPANSION_SITE_CHANCE = 0.20D;

    private ExplorationSitePlanner() {}

    /** Returns the site whose anchor is exactly {@code chunkX, chunkZ}, or {@code null}. */
    public static Plan plan(long worldSeed, int dimension, int chunkX, int chunkZ,
            int regionChunks, double regionChance) {
        // Only dimension 0 gets sites. A non-positive chance or a region size under one plans
        // nothing.
        if (dimension != 0 || regionChunks < 1 || regionChance <= 0.0D) {
            return null;
        }
        // floorDiv keeps negative chunks in the correct region: chunk -1 with 16-chunk regions is
        // region -1, not 0.
        int regionX = Math.floorDiv(chunkX, regionChunks);
        int regionZ = Math.floorDiv(chunkZ, regionChunks);
        // Only the chunk's own region is checked, so this finds a site only when this chunk is its
        // anchor. Use plansAffectingChunk for footprint coverage.
        for (Plan candidate : plansForRegion(worldSeed, dimension, regionX, regionZ, regionChunks, regionChance)) {
            if (chunkX == candidate.chunkX && chunkZ == candidate.chunkZ) {
                return candidate;
            }
        }
        return null;
    }

    /** Finds the nearest planned site within five regions of the supplied chunk. */
    public static Plan findNext(long worldSeed, int dimension, int fromChunkX, int fromChunkZ,
            int regionChunks, double regionChance) {
        // The starting chunk is excluded, so a site anchored exactly here is skipped and the next
        // one is returned.
        return findNearest(worldSeed, dimension, fromChunkX, fromChunkZ, regionChunks, regionChance, 5,
                Collections.singleton(chunkKey(fromChunkX, fromChunkZ)));
    }

    /**
     * Returns every planned site whose complete footprint contains the supplied chunk. The region
     * search window uses the largest possible site radius, so nearby random placements whose
     * footprints overlap this chunk are never missed even when their anchor lies in another region.
     */
    public static List<Plan> plansAffectingChunk(long worldSeed, int dimension, int chunkX, int chunkZ,
            int regionChunks, double regionChance) {
        if (dimension != 0 || regionChunks < 1 || regionChance <= 0.0D) {
            return Collections.emptyList();
        }
        int regionX = Math.floorDiv(chunkX, regionChunks);
        int regionZ = Math.floorDiv(chunkZ, regionChunks);
        // A grand footprint reaches 2 chunks from its anchor. With 16-chunk regions this is 1, a
        // 3x3 block of regions; with 1-chunk regions it is 2, a 5x5 block.
        int search = Math.max(1, (int) Math.ceil((double) Scale.GRAND.getChunkRadius() / regionChunks));
        List<Plan> result = new ArrayList<Plan>();
        for (int dx = -search; dx <= search; dx++) {
            for (int dz = -search; dz <= search; dz++) {
                for (Plan candidate : plansForRegion(
                        worldSeed, dimension, regionX + dx, regionZ + dz, regionChunks, regionChance)) {
                    // A chunk covered by more than one site's footprint gets all of them, in
                    // region scan order.
                    if (candidate.affects(chunkX, chunkZ)) {
                        result.add(candidate);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Finds the nearest site by Euclidean chunk distance. It searches outward in complete
     * Chebyshev rings of regions around the source region.
     */
    public static Plan findNearest(long worldSeed, int dimension, int fromChunkX, int fromChunkZ,
            int regionChunks, double regionChance, int maximumRegionRadius) {
        return findNearest(worldSeed, dimension, fromChunkX, fromChunkZ, regionChunks, regionChance,
                maximumRegionRadius, null);
    }

    public static Plan findNearest(long worldSeed, int dimension, int fromChunkX, int fromChunkZ,
            int regionChunks, double regionChance, int maximumRegionRadius,
            Set<Long> excludedChunkKeys) {
        return findNearest(worldSeed, dimension, fromChunkX, fromChunkZ, regionChunks, regionChance,
                maximumRegionRadius, excludedChunkKeys, null);
    }

    /**
     * Finds the nearest deterministic plan accepted by {@code filter}. The filter is evaluated for
     * every candidate before distance comparison.
     */
    public static Plan findNearest(long worldSeed, int dimension, int fromChunkX, int fromChunkZ,
            int regionChunks, double regionChance, int maximumRegionRadius,
            Set<Long> excludedChunkKeys, PlanFilter filter) {
        // regionChunks must be at least 1 here: floorDiv by zero throws ArithmeticException before
        // plansForRegion's guard can reject it.
        int originRegionX = Math.floorDiv(fromChunkX, regionChunks);
        int originRegionZ = Math.floorDiv(fromChunkZ, regionChunks);
        Plan best = null;
        long bestDistance = Long.MAX_VALUE;
        // Every ring up to maximumRegionRadius is scanned; nothing stops early on a first hit. A
        // negative radius returns null.
        for (int radius = 0; radius <= maximumRegionRadius; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // This keeps only the cells on the ring's edge, so each region is visited once
                    // across all radii.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }
                    for (Plan candidate : plansForRegion(
                            worldSeed, dimension, originRegionX + dx, originRegionZ + dz,
                            regionChunks, regionChance)) {
                        if ((excludedChunkKeys != null
                                && excludedChunkKeys.contains(chunkKey(candidate.chunkX, candidate.chunkZ)))
                                || (filter != null && !filter.accept(candidate))) {
                            continue;
                        }
                        // The subtraction is widened to long so that far-apart int coordinates
                        // cannot overflow the difference.
                        long deltaX = (long) candidate.chunkX - fromChunkX;
                        long deltaZ = (long) candidate.chunkZ - fromChunkZ;
                        long distance = deltaX * deltaX + deltaZ * deltaZ;
                        // Strict less-than means that on equal distances the first candidate found
                        // wins.
                        if (distance < bestDistance) {
                            best = candidate;
                            bestDistance = distance;
                        }
                    }
                }
            }
        }
        return best;
    }

    public static long chunkKey(int chunkX, int chunkZ) {
        // X fills the high 32 bits. Z is masked so a negative Z cannot sign-extend over X: (0, -1)
        // gives 0x00000000ffffffff, and (-1, 0) gives 0xffffffff00000000.
        return ((long) chunkX << 32) ^ (chunkZ & 0xffffffffL);
    }

    static List<Plan> plansForRegion(long worldSeed, int dimension, int regionX, int regionZ,
            int regionChunks, double regionChance) {
        if (dimension != 0 || regionChunks < 1 || regionChance <= 0.0D) {
            return Collections.emptyList();
        }

        long regionSeed = mixedSeed(worldSeed, regionX, regionZ);
        Random random = new Random(regionSeed);
        // Clamping to 1 means any chance of 1 or more gives every region a site.
        if (random.nextDouble() >= Math.min(1.0D, regionChance)) {
            return Collections.emptyList();
        }

        // Anchors keep a margin from region edges. With 32-chunk regions the margin is 4 and the
        // span is 24, so offsets run 4..27.
        int margin = Math.max(1, regionChunks / 8);
        int span = Math.max(1, regionChunks - margin * 2);
        int candidateX = regionX * regionChunks + margin + random.nextInt(span);
        int candidateZ = regionZ * regionChunks + margin + random.nextInt(span);
        SiteType type = LEGACY_SITE_TYPES[random.nextInt(LEGACY_SITE_TYPES.length)];
        long decorationSeed = regionSeed ^ 0x5deece66dL;
        // The variant comes from a separate Random, so it does not consume the region stream used
        // for position and type. nextInt(6) gives SMALL for 0-2, MEDIUM for 3-4 and GRAND for 5.
        int variant = new Random(decorationSeed).nextInt(6);
        List<Plan> plans = new ArrayList<Plan>(2);
        plans.add(new Plan(worldSeed, type, decorationSeed, candidateX, candidateZ, variant));

        long expansionSeed = regionSeed ^ 0xd1b54a32d192ed03L;
        Random expansion = new Random(expansionSeed);
        // The size check comes first, so regions under 12 chunks never draw from the expansion
        // stream.
        if (regionChunks >= 12 && expansion.nextDouble() < EXPANSION_SITE_CHANCE) {
            int expansionX = regionX * regionChunks + margin + expansion.nextInt(span);
            int expansionZ = regionZ * regionChunks + margin + expansion.nextInt(span);
            int separation = Math.abs(expansionX - candidateX) + Math.abs(expansionZ - candidateZ);
            // GRAND has radius 2, so the Manhattan separation must be at least 6. Two grand
            // footprints then neither overlap nor touch.
            if (separation > Scale.GRAND.getChunkRadius() * 2 + 1) {
                SiteType expansionType = expansion.nextBoolean()
                        ? SiteType.TRIBULATION_ALTAR
                        : SiteType.ANCIENT_BATTLEFIELD;
                long expansionDecorationSeed = expansionSeed ^ 0x5deece66dL;
                int expansionVariant = new Random(expansionDecorationSeed).nextInt(6);
                plans.add(new Plan(worldSeed, expansionType, expansionDecorationSeed,
                        expansionX, expansionZ, expansionVariant));
            }
        }
        return plans;
    }

    private static long mixedSeed(long worldSeed, int regionX, int regionZ) {
        long v = worldSeed;
        v ^= (long) regionX * 341873128712L;
        v ^= (long) regionZ * 132897987541L;
        v ^= 0x6a09e667f3bcc909L;
        v ^= v >>> 29;
        v *= -4658895280553007687L;
        v ^= v >>> 32;
        return v;
    }

    /** Immutable deterministic assignment for one structure anchor. */
    public static final class Plan {
        private final long worldSeed;
        private final SiteType type;
        private final long decorationSeed;
        private final int chunkX;
        private final int chunkZ;
        private final int variant;
        private final Scale scale;

        private Plan(long worldSeed, SiteType type, long decorationSeed,
                int chunkX, int chunkZ, int variant) {
            this.worldSeed = worldSeed;
            this.type = type;
            this.decorationSeed = decorationSeed;
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            // The variant is clamped to 0..5 so that forVariant always maps it to a defined scale.
            this.variant = Math.max(0, Math.min(5, variant));
            this.scale = Scale.forVariant(this.variant);
        }

        public long getWorldSeed() { return worldSeed; }
        public SiteType getType() { return type; }
        public long getDecorationSeed() { return decorationSeed; }
        public int getChunkX() { return chunkX; }
        public int getChunkZ() { return chunkZ; }
        public int getVariant() { return variant; }
        public Scale getScale() { return scale; }

        /** Returns whether the Manhattan-distance footprint of this site contains the supplied chunk. */
        public boolean affects(int candidateChunkX, int candidateChunkZ) {
            // The footprint is a diamond, not a square. With radius 1, chunk (1,1) away is outside
            // it.
            return scale.includes(candidateChunkX - chunkX, candidateChunkZ - chunkZ);
        }
    }

    /**
     * Supplies additional per-plan eligibility. The callback is invoked only after the deterministic
     * planner has produced a candidate, so callers retain the same selected-site semantics while
     * ignoring ineligible sites.
     */
    public interface PlanFilter {
        boolean accept(Plan plan);
    }

    /** Known site families. */
    public enum SiteType {
        HERMITAGE,
        RUINED_SECT,
        SEALED_BEAST_CAVE,
        LAW_STELE_GROVE,
        SPIRIT_VEIN_SANCTUM,

        TRIBULATION_ALTAR,
        ANCIENT_BATTLEFIELD
    }

    /**
     * Manhattan radius measured in chunks around the assigned anchor, with the number of chunks it
     * covers. The scale is assigned by deterministic variant.
     */
    public enum Scale {
        /**
         * The count is 2r²+2r+1 chunks in the Manhattan diamond: r=1 gives 5 and r=2 gives 13.
         */
        SMALL(0, 1),
        MEDIUM(1, 5),
        GRAND(2, 13);

        private final int chunkRadius;
        private final int chunkCount;

        Scale(int chunkRadius, int chunkCount) {
            this.chunkRadius = chunkRadius;
            this.chunkCount = chunkCount;
        }

        public int getChunkRadius() { return chunkRadius; }
        public int getChunkCount() { return chunkCount; }

        public boolean includes(int deltaChunkX, int deltaChunkZ) {
            return Math.abs(deltaChunkX) + Math.abs(deltaChunkZ) <= chunkRadius;
        }

        static Scale forVariant(int variant) {
            if (variant >= 5) {
                return GRAND;
            }
            if (variant >= 3) {
                return MEDIUM;
            }
            return SMALL;
        }
    }

}
