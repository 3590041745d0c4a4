/*
 * Stores, per world, the tick at which each core's crystal offering expires, keyed by the core's
 * packed position. charge extends an entry while isCharged and prune remove lapsed ones, marking
 * the data dirty so changes are saved. The map is read from and written to a "Charges" list of Pos
 * and Until pairs, and at most 1024 cores hold a charge at once.
 */
package zallevio.cultivation.world;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

/** Persisted charge expiries for Spirit Gathering cores. */
final class SpiritGatheringArrayChargeData extends WorldSavedData {

    /** Ten minutes at 20 ticks per second. */
    static final long CHARGE_TICKS = 12_000L;

    /** Upper bound on how far past the current tick a charge may extend. */
    static final long MAXIMUM_CHARGE_TICKS = 48_000L;

    private static final int MAXIMUM_CHARGED_ARRAYS = 1_024;
    private static final String NAME = "zallevio_cultivation_gathering_array_charges";

    /**
     * Packed core position mapped to the absolute tick at which its charge lapses.
     */
    private final Map<Long, Long> expiresAt = new HashMap<Long, Long>();

    public SpiritGatheringArrayChargeData() {
        super(NAME);
    }

    public SpiritGatheringArrayChargeData(String name) {
        super(name);
    }

    /**
     * Returns the world's stored instance, creating and registering a new one when none exists, so
     * callers always get a board.
     */
    static SpiritGatheringArrayChargeData get(WorldServer world) {
        SpiritGatheringArrayChargeData data = (SpiritGatheringArrayChargeData)
                world.getPerWorldStorage().func_75742_a(SpiritGatheringArrayChargeData.class, NAME);
        if (data == null) {
            data = new SpiritGatheringArrayChargeData();
            world.getPerWorldStorage().func_75745_a(NAME, data);
        }
        return data;
    }

    /**
     * Example: with now 1000 and no prior charge, base is 1000 and the result 13000; with a prior
     * expiry of 45000, base plus 12000 is 57000, capped to now plus 48000 = 49000, so stacked
     * offerings reach at most 48000 ticks ahead.
     */
    static long extendedExpiry(long previous, long now) {
        long base = Math.max(now, previous);
        return Math.min(now + MAXIMUM_CHARGE_TICKS, base + CHARGE_TICKS);
    }

    boolean isCharged(BlockPos position, long now) {
        Long expiry = expiresAt.get(position.func_177986_g());
        if (expiry == null) {
            return false;
        }
        // An expiry equal to now already counts as lapsed; the lapsed entry is removed and the
        // data marked dirty.
        if (expiry.longValue() > now) {
            return true;
        }
        expiresAt.remove(position.func_177986_g());
        func_76185_a();
        return false;
    }

    /** Returns the current expiry of an active offering, or zero when the core is uncharged. */
    long expiry(BlockPos position, long now) {
        // Reads the map only after isCharged returned true, which leaves the entry in place.
        return isCharged(position, now)
                ? expiresAt.get(Long.valueOf(position.func_177986_g())).longValue()
                : 0L;
    }

    /** @return the resulting expiry, or {@code -1} if the bounded charge board is full. */
    long charge(BlockPos position, long now) {
        // Pruning first frees slots held by lapsed charges; an existing entry may still be
        // extended on a full board, and only a new core is refused.
        prune(now);
        long key = position.func_177986_g();
        Long previous = expiresAt.get(key);
        if (previous == null && expiresAt.size() >= MAXIMUM_CHARGED_ARRAYS) {
            return -1L;
        }
        long expiry = extendedExpiry(previous == null ? 0L : previous.longValue(), now);
        expiresAt.put(key, expiry);
        func_76185_a();
        return expiry;
    }

    private void prune(long now) {
        Iterator<Map.Entry<Long, Long>> iterator = expiresAt.entrySet().iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            if (iterator.next().getValue().longValue() <= now) {
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            func_76185_a();
        }
    }

    @Override
    public void func_76184_a(NBTTagCompound compound) {
        // Non-positive expiries are skipped and loading stops at 1024 entries, so a saved list
        // never overfills the board.
        expiresAt.clear();
        NBTTagList entries = compound.func_150295_c("Charges", Constants.NBT.TAG_COMPOUND);
        for (int index = 0; index < entries.func_74745_c()
                && expiresAt.size() < MAXIMUM_CHARGED_ARRAYS; index++) {
            NBTTagCompound entry = entries.func_150305_b(index);
            long expiry = entry.func_74763_f("Until");
            if (expiry > 0L) {
                expiresAt.put(entry.func_74763_f("Pos"), expiry);
            }
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        // Writes every entry, including lapsed ones not yet pruned.
        NBTTagList entries = new NBTTagList();
        for (Map.Entry<Long, Long> entry : expiresAt.entrySet()) {
            NBTTagCompound value = new NBTTagCompound();
            value.func_74772_a("Pos", entry.getKey().longValue());
            value.func_74772_a("Until", entry.getValue().longValue());
            entries.func_74742_a(value);
        }
        compound.func_74782_a("Charges", entries);
        return compound;
    }
}
