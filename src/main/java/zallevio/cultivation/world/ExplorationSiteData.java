/*
 * Persists exploration sites per world and keeps in-memory lookup indexes over them. Sites live in
 * a primary map keyed by dimension and center. index() also adds each site to three secondary
 * maps: by marker position, by chest position, and by the chunk holding its center. Only register
 * and loading fill these maps, so atMarker, atChest and near see exactly those sites. register,
 * setState and setClue flag the data as changed so it gets written back, and loading rebuilds
 * every map from scratch.
 */
package zallevio.cultivation.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

import zallevio.cultivation.ZallevioCultivation;

public final class ExplorationSiteData extends WorldSavedData {
    private static final String NAME = "zallevio_exploration_sites_rc30";
    private final Map<String, Site> sites = new LinkedHashMap<String, Site>();
    private final Map<String, Site> markerSites = new LinkedHashMap<String, Site>();
    private final Map<String, Site> chestSites = new LinkedHashMap<String, Site>();
    /**
     * Chunk-keyed buckets that let near() scan only the chunks its search box touches instead of
     * every site.
     */
    private final Map<String, List<Site>> chunkSites = new LinkedHashMap<String, List<Site>>();

    public ExplorationSiteData() { super(NAME); }
    public ExplorationSiteData(String name) { super(name); }

    /**
     * Returns the stored instance for this world, creating and attaching an empty one the first
     * time so later calls get the same object.
     */
    public static ExplorationSiteData get(WorldServer world) {
        ExplorationSiteData data = (ExplorationSiteData) world.getPerWorldStorage()
                .func_75742_a(ExplorationSiteData.class, NAME);
        if (data == null) {
            data = new ExplorationSiteData();
            world.getPerWorldStorage().func_75745_a(NAME, data);
        }
        return data;
    }

    /**
     * Idempotent per dimension and center: a repeat call returns the first Site unchanged, even if
     * type, variant or marker differ, and flags no change.
     */
    public Site register(int dimension, ExplorationSitePlanner.SiteType type, int variant,
                         BlockPos center, BlockPos marker) {
        String key = key(dimension, center);
        Site existing = sites.get(key);
        if (existing != null) {
            return existing;
        }
        Site site = new Site(key, dimension, type, variant, center, marker);
        sites.put(key, site);
        index(site);
        func_76185_a();
        return site;
    }

    public Site atMarker(int dimension, BlockPos marker) {
        return markerSites.get(positionKey(dimension, marker));
    }

    public Site atChest(int dimension, BlockPos chest) {
        return chestSites.get(positionKey(dimension, chest));
    }

    /**
     * Returns the site whose center is closest to pos within radius, or null when none is in
     * range. It checks only the chunk buckets overlapping pos ± ceil(radius); for x=5 and radius
     * 10 that is chunk columns (5-10)>>4 = -1 through (5+10)>>4 = 0. Distances are compared
     * against radius squared, and because the test is <=, a later candidate at an equal distance
     * replaces an earlier one.
     */
    public Site near(int dimension, BlockPos pos, double radius) {
        double best = radius * radius;
        Site nearest = null;
        int reach = Math.max(0, (int) Math.ceil(radius));
        int minimumChunkX = (pos.func_177958_n() - reach) >> 4;
        int maximumChunkX = (pos.func_177958_n() + reach) >> 4;
        int minimumChunkZ = (pos.func_177952_p() - reach) >> 4;
        int maximumChunkZ = (pos.func_177952_p() + reach) >> 4;
        for (int chunkX = minimumChunkX; chunkX <= maximumChunkX; chunkX++) {
            for (int chunkZ = minimumChunkZ; chunkZ <= maximumChunkZ; chunkZ++) {
                List<Site> candidates = chunkSites.get(chunkKey(dimension, chunkX, chunkZ));
                if (candidates == null) {
                    continue;
                }
                for (Site site : candidates) {
                    double distance = site.center.func_177951_i(pos);
                    if (distance <= best) {
                        best = distance;
                        nearest = site;
                    }
                }
            }
        }
        return nearest;
    }

    public Site byKey(String key) { return sites.get(key); }
    public Collection<Site> all() { return sites.values(); }

    /**
     * Does nothing, and flags no change, for null arguments or when the site already has this
     * state.
     */
    public void setState(Site site, State state) {
        if (site == null || state == null || site.state == state) {
            return;
        }
        site.state = state;
        func_76185_a();
    }

    /**
     * Overwrites any earlier clue. A null type is accepted here, but then write() omits the clue,
     * so the coordinates are not saved either.
     */
    public void setClue(Site site, ExplorationSitePlanner.SiteType type, int x, int z) {
        if (site == null) {
            return;
        }
        site.clueType = type;
        site.clueX = x;
        site.clueZ = z;
        func_76185_a();
    }

    /**
     * Loading replaces all in-memory state; clearing first keeps sites from an earlier load out of
     * the indexes.
     */
    @Override public void func_76184_a(NBTTagCompound compound) {
        sites.clear();
        markerSites.clear();
        chestSites.clear();
        chunkSites.clear();
        NBTTagList list = compound.func_150295_c("Sites", Constants.NBT.TAG_COMPOUND);
        int rejected = 0;
        for (int i = 0; i < list.func_74745_c(); i++) {
            // An entry that fails to parse comes back as null and is counted and skipped, so one
            // damaged entry does not stop the rest from loading.
            Site site = Site.read(list.func_150305_b(i));
            if (site != null) {
                sites.put(site.key, site);
                index(site);
            } else {
                rejected++;
            }
        }
        if (rejected > 0 && ZallevioCultivation.LOGGER != null) {
            ZallevioCultivation.LOGGER.warn(
                    "Ignored {} malformed exploration sites in world data", rejected);
        }
    }

    @Override public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        NBTTagList list = new NBTTagList();
        for (Site site : sites.values()) list.func_74742_a(site.write());
        compound.func_74782_a("Sites", list);
        return compound;
    }

    /**
     * Primary key: dimension 0 and center (100, 64, -20) give "0:100:64:-20".
     */
    private static String key(int dimension, BlockPos center) {
        return dimension + ":" + center.func_177958_n() + ":"
                + center.func_177956_o() + ":" + center.func_177952_p();
    }

    /**
     * A later site at the same marker or chest position replaces the earlier one in those two
     * maps, while the chunk list keeps every site appended.
     */
    private void index(Site site) {
        markerSites.put(positionKey(site.dimension, site.marker), site);
        chestSites.put(positionKey(site.dimension, site.chestPosition()), site);
        String chunk = chunkKey(site.dimension,
                site.center.func_177958_n() >> 4, site.center.func_177952_p() >> 4);
        List<Site> indexed = chunkSites.get(chunk);
        if (indexed == null) {
            indexed = new ArrayList<Site>();
            chunkSites.put(chunk, indexed);
        }
        indexed.add(site);
    }

    private static String positionKey(int dimension, BlockPos position) {
        return dimension + ":" + position.func_177986_g();
    }

    /**
     * Callers pass block coordinates shifted right by 4, which rounds negatives down, so block x =
     * -1 lands in chunk -1.
     */
    private static String chunkKey(int dimension, int chunkX, int chunkZ) {
        return dimension + ":" + chunkX + ":" + chunkZ;
    }

    public enum State { DORMANT, GUARDIAN_ACTIVE, INSCRIPTION_REVEALED, SOUL_CLAIMED }

    public static final class Site {
        private final String key;
        private final int dimension;
        private final ExplorationSitePlanner.SiteType type;
        private final int variant;
        private final BlockPos center, marker;
        private State state;
        private ExplorationSitePlanner.SiteType clueType;
        private int clueX, clueZ;

        private Site(String key, int dimension, ExplorationSitePlanner.SiteType type,
                     int variant, BlockPos center, BlockPos marker) {
            this.key = key; this.dimension = dimension; this.type = type;
            // The variant is clamped to 0..5, so a requested or saved 7 becomes 5.
            this.variant = Math.max(0, Math.min(5, variant));
            this.center = center; this.marker = marker; this.state = State.DORMANT;
        }
        public String getKey() { return key; }
        public int getDimension() { return dimension; }
        public ExplorationSitePlanner.SiteType getType() { return type; }
        public int getVariant() { return variant; }
        public BlockPos getCenter() { return center; }
        public BlockPos getMarker() { return marker; }
        public State getState() { return state; }
        public ExplorationSitePlanner.SiteType getClueType() { return clueType; }
        public int getClueX() { return clueX; }
        public int getClueZ() { return clueZ; }

        public BlockPos getChestPosition() { return chestPosition(); }

        /**
         * The chest sits one block above the center, offset horizontally by type: (2,2) for
         * LAW_STELE_GROVE, (2,1) for SPIRIT_VEIN_SANCTUM and (3,3) otherwise.
         */
        private BlockPos chestPosition() {
            switch (type) {
                case LAW_STELE_GROVE: return center.func_177982_a(2, 1, 2);
                case SPIRIT_VEIN_SANCTUM: return center.func_177982_a(2, 1, 1);
                default: return center.func_177982_a(3, 1, 3);
            }
        }

        /**
         * Stores the type and state by enum name and positions in packed form; clue fields are
         * written only when a clue type is set.
         */
        private NBTTagCompound write() {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("Key", key); tag.func_74768_a("Dimension", dimension);
            tag.func_74778_a("Type", type.name()); tag.func_74768_a("Variant", variant);
            tag.func_74772_a("Center", center.func_177986_g());
            tag.func_74772_a("Marker", marker.func_177986_g());
            tag.func_74778_a("State", state.name());
            if (clueType != null) {
                tag.func_74778_a("ClueType", clueType.name());
                tag.func_74768_a("ClueX", clueX); tag.func_74768_a("ClueZ", clueZ);
            }
            return tag;
        }

        /**
         * Any runtime failure, such as a Type or State string that names no constant, yields null
         * so the caller can drop the entry.
         */
        private static Site read(NBTTagCompound tag) {
            try {
                Site site = new Site(tag.func_74779_i("Key"), tag.func_74762_e("Dimension"),
                        ExplorationSitePlanner.SiteType.valueOf(tag.func_74779_i("Type")),
                        tag.func_74762_e("Variant"),
                        BlockPos.func_177969_a(tag.func_74763_f("Center")),
                        BlockPos.func_177969_a(tag.func_74763_f("Marker")));
                site.state = State.valueOf(tag.func_74779_i("State"));
                // Clue fields are restored only when a ClueType entry of the expected tag type
                // exists, matching what write() emits.
                if (tag.func_150297_b("ClueType", 8)) {
                    site.clueType = ExplorationSitePlanner.SiteType.valueOf(
                            tag.func_74779_i("ClueType"));
                    site.clueX = tag.func_74762_e("ClueX");
                    site.clueZ = tag.func_74762_e("ClueZ");
                }
                return site;
            } catch (RuntimeException ignored) {
                return null;
            }
        }
    }
}
