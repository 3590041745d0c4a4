/*
 * Keeps one static, in-memory list of timed zones that players create around themselves, and
 * answers spatial questions about them: whether a hostile spawn is blocked, whether travel or
 * flight is blocked for non-owners, how incoming damage is scaled, and whether an entity stands in
 * a given owner's domain. Every query first prunes the expired zones of the entity's world, so
 * expiry is lazy and happens only when the list is read or added to. The public methods
 * synchronize on the class because the list is shared. Nothing is saved, so zones disappear on
 * clearWorld, clearAll or restart.
 */
package zallevio.cultivation.authority;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.network.CultivationNetwork;

/** Server-side authority zones with expiry. */
public final class AuthorityRegionManager {
    /**
     * SANCTUARY suppresses hostile spawns and reduces damage; LOCK blocks travel and flight for
     * non-owners; DOMAIN suppresses spawns, blocks travel, reduces damage and answers
     * isInsideOwnedDomain, but does not block flight.
     */
    public enum Type { SANCTUARY, LOCK, DOMAIN }
    private static final List<Region> REGIONS = new ArrayList<Region>();
    private AuthorityRegionManager() {}

    public static synchronized void create(EntityPlayer owner, Type type, double radius) {
        // Only the owner's world is pruned here, so expired zones in other worlds still count
        // toward the cap. At the cap, the oldest zones are evicted first because the list keeps
        // insertion order.
        prune(owner.field_70170_p);
        while (REGIONS.size() >= CultivationConfig.AUTHORITY.maximumActiveRegions) REGIONS.remove(0);
        BlockPos center = owner.func_180425_c();
        // Clamped to 4..48: a radius of 2 becomes 4, 100 becomes 48, and 20 is kept.
        double boundedRadius = Math.max(4.0D, Math.min(48.0D, radius));
        // Seconds are converted at 20 ticks each, so 60 seconds gives 1200.
        int duration = CultivationConfig.AUTHORITY.regionDurationSeconds * 20;
        // The expiry is absolute, computed on the same world clock that prune later compares
        // against.
        REGIONS.add(new Region(owner.field_70170_p, owner.func_110124_au(), owner.field_71093_bK, center, boundedRadius, type, owner.field_70170_p.func_82737_E() + duration));
        // The client is sent the clamped radius and the type's ordinal, so reordering Type changes
        // the value on the wire.
        if (owner instanceof EntityPlayerMP) CultivationNetwork.authorityRegion((EntityPlayerMP) owner, center, boundedRadius, type.ordinal(), duration);
    }

    public static synchronized boolean suppressesSpawn(Entity entity) {
        // Entities that are not IMob are never suppressed, and for them no pruning happens.
        if (!(entity instanceof IMob)) return false;
        prune(entity.field_70170_p);
        // A match requires the same World instance (compared by identity), the same dimension
        // number and a position inside the sphere.
        for (Region region : REGIONS) if (suppressesSpawns(region.type) && region.world == entity.field_70170_p && region.dimension == entity.field_71093_bK
                && region.contains(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v)) return true;
        return false;
    }

    /** Sanctuaries and domains suppress hostile spawns. */
    static boolean suppressesSpawns(Type type) { return type == Type.SANCTUARY || type == Type.DOMAIN; }

    /**
     * Applies to any entity, not only to mobs or players; the zone's owner is never blocked by
     * their own LOCK or DOMAIN.
     */
    public static synchronized boolean blocksTravel(Entity entity) {
        prune(entity.field_70170_p);
        for (Region region : REGIONS) if ((region.type == Type.LOCK || region.type == Type.DOMAIN) && region.world == entity.field_70170_p && region.dimension == entity.field_71093_bK
                && region.contains(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v) && !region.owner.equals(entity.func_110124_au())) return true;
        return false;
    }

    public static synchronized boolean blocksFlight(EntityPlayer player) {
        prune(player.field_70170_p);
        for (Region region : REGIONS) if (region.type == Type.LOCK && region.world == player.field_70170_p && region.dimension == player.field_71093_bK
                && region.contains(player.field_70165_t, player.field_70163_u, player.field_70161_v) && !region.owner.equals(player.func_110124_au())) return true;
        return false;
    }

    /**
     * The smallest factor wins. With no zone the result is 1.0; inside someone else's zone it is
     * 0.35; inside one's own it is 0.15. A player standing in another player's sanctuary and in
     * their own domain gets 0.15.
     */
    public static synchronized float protectedDamageMultiplier(EntityPlayer player) {
        prune(player.field_70170_p);
        float multiplier = 1.0F;
        for (Region region : REGIONS) if ((region.type == Type.SANCTUARY || region.type == Type.DOMAIN) && region.world == player.field_70170_p
                && region.dimension == player.field_71093_bK && region.contains(player.field_70165_t, player.field_70163_u, player.field_70161_v))
            multiplier = Math.min(multiplier, region.owner.equals(player.func_110124_au()) ? 0.15F : 0.35F);
        return multiplier;
    }

    /**
     * Only DOMAIN zones count, and only those owned by the given UUID.
     */
    public static synchronized boolean isInsideOwnedDomain(Entity entity, UUID owner) {
        prune(entity.field_70170_p);
        for (Region region : REGIONS) if (region.type == Type.DOMAIN && region.owner.equals(owner)
                && region.world == entity.field_70170_p && region.dimension == entity.field_71093_bK
                && region.contains(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v)) return true;
        return false;
    }

    /**
     * Not synchronized itself; every caller already holds the class lock. A zone is removed once
     * the clock reaches its expiresAt, on that exact tick.
     */
    private static void prune(World world) {
        long time = world.func_82737_E();
        Iterator<Region> iterator = REGIONS.iterator();
        while (iterator.hasNext()) { Region region = iterator.next(); if (region.world == world && region.expiresAt <= time) iterator.remove(); }
    }

    /**
     * A null world is ignored. Every zone of the given world is removed whether or not it has
     * expired.
     */
    public static synchronized void clearWorld(World world) {
        if (world == null) return;
        Iterator<Region> iterator = REGIONS.iterator();
        while (iterator.hasNext()) if (iterator.next().world == world) iterator.remove();
    }

    public static synchronized void clearAll() { REGIONS.clear(); }

    private static final class Region {
        private final World world; private final java.util.UUID owner; private final int dimension; private final BlockPos center;
        /**
         * The radius is stored squared so contains needs no square root.
         */
        private final double radiusSquared; private final Type type; private final long expiresAt;
        private Region(World world, java.util.UUID owner, int dimension, BlockPos center, double radius, Type type, long expiresAt) {
            this.world = world; this.owner = owner; this.dimension = dimension; this.center = center; this.radiusSquared = radius * radius; this.type = type; this.expiresAt = expiresAt;
        }
        private boolean contains(double x, double y, double z) {
            // Distance is measured from the centre of the block, in all three axes. With centre
            // (0,64,0) and radius 4, the point (3.5,64.5,0.5) gives dx=-3 and dy=dz=0, so 9 <= 16
            // and the point is inside.
            double dx = center.func_177958_n() + 0.5D - x, dy = center.func_177956_o() + 0.5D - y, dz = center.func_177952_p() + 0.5D - z;
            return dx * dx + dy * dy + dz * dz <= radiusSquared;
        }
    }
}
