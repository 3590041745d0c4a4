/*
 * Keeps technique state in an entity's own data in two forms. Per-owner stack marks sit under a
 * shared root, with one compound per state name and one entry per owner UUID holding a stack count
 * and an expiry tick. These marks are pruned lazily when read or added. A separate per-state
 * timestamp, set by activate and tested by active, records a timed window that has no owner or
 * stacks.
 */
package zallevio.cultivation.gameplay;

import java.util.HashSet;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;

public final class TechniqueMarks
{
    public static final String SWORD = "sword";
    public static final String TOXIN = "toxin";
    public static final String TALISMAN = "talisman";
    public static final String SOUL = "soul";
    public static final String BODY_COUNTER = "body_counter";
    public static final String BODY_FURNACE = "body_furnace";
    public static final String BODY_ANCHOR = "body_anchor";

    private static final String PREFIX = "zallevio_cultivation.";
    private static final String MARKS_ROOT = PREFIX + "marks";
    private static final int MAXIMUM_MARK_OWNERS = 16;

    private TechniqueMarks()
    {
    }

    public static int stacks(EntityLivingBase entity, UUID owner, String state, long now)
    {
        // Reads with create off, so checking an entity does not write new compounds into its data.
        NBTTagCompound marks = markData(entity, state, false);
        String userKey = ownerKey(owner);
        if (!marks.func_74764_b(userKey))
        {
            return 0;
        }
        NBTTagCompound mark = marks.func_74775_l(userKey);
        // An expiry equal to now still counts, which matches the >= test in active. A stale entry
        // is removed while it is being read.
        if (mark.func_74763_f("until") < now)
        {
            marks.func_82580_o(userKey);
            return 0;
        }
        return Math.max(0, mark.func_74762_e("stacks"));
    }

    public static int add(EntityLivingBase entity, UUID owner, String state, int amount, int maximum,
            long now, long durationTicks)
    {
        // Negative amounts add nothing, and the total caps at maximum. For example, holding 2 and
        // adding 3 with maximum 4 gives 4.
        int updated = Math.min(maximum, stacks(entity, owner, state, now) + Math.max(0, amount));
        NBTTagCompound marks = markData(entity, state, true);
        // Prunes expired entries and makes room before the owner's entry is written.
        removeExpiredAndBound(marks, owner, now);

        // A fresh compound replaces the old entry, so each add restarts the expiry at now plus at
        // least one tick.
        NBTTagCompound mark = new NBTTagCompound();
        mark.func_74768_a("stacks", updated);
        mark.func_74772_a("until", now + Math.max(1L, durationTicks));
        marks.func_74782_a(ownerKey(owner), mark);
        return updated;
    }

    public static int consume(EntityLivingBase entity, UUID owner, String state, long now)
    {
        // Returns the live count, or 0 if the mark has expired, and removes the owner's entry
        // either way.
        int value = stacks(entity, owner, state, now);
        clear(entity, owner, state);
        return value;
    }

    public static void activate(EntityLivingBase entity, String state, long until)
    {
        entity.getEntityData().func_74772_a(untilKey(state), until);
    }

    public static boolean active(EntityLivingBase entity, String state, long now)
    {
        return entity.getEntityData().func_74763_f(untilKey(state)) >= now;
    }

    public static void clear(EntityLivingBase entity, String state)
    {
        entity.getEntityData().func_82580_o(untilKey(state));
    }

    public static void clear(EntityLivingBase entity, UUID owner, String state)
    {
        markData(entity, state, false).func_82580_o(ownerKey(owner));
    }

    private static String untilKey(String state)
    {
        return PREFIX + state + ".until";
    }

    static String ownerKey(UUID owner)
    {
        return owner.toString();
    }

    private static NBTTagCompound markData(EntityLivingBase entity, String state, boolean create)
    {
        NBTTagCompound data = entity.getEntityData();
        NBTTagCompound marks = data.func_74775_l(MARKS_ROOT);
        NBTTagCompound state_data = marks.func_74775_l(state);
        if (create)
        {
            // Only with create set are the state and root compounds written back into the entity
            // data, which keeps add's writes. Readers pass false.
            marks.func_74782_a(state, state_data);
            data.func_74782_a(MARKS_ROOT, marks);
        }
        return state_data;
    }

    private static void removeExpiredAndBound(NBTTagCompound marks, UUID owner, long now)
    {
        String ownerName = ownerKey(owner);
        String oldestKey = null;
        long oldestExpiry = Long.MAX_VALUE;
        // Iterates over a copy of the key set because entries are removed inside the loop.
        for (String key : new HashSet<String>(marks.func_150296_c()))
        {
            NBTTagCompound entry = marks.func_74775_l(key);
            long expiry = entry.func_74763_f("until");
            if (expiry < now)
            {
                marks.func_82580_o(key);
            }
            else if (!ownerName.equals(key) && expiry < oldestExpiry)
            {
                oldestExpiry = expiry;
                oldestKey = key;
            }
        }
        // A new owner evicts the owner whose mark expires first once the limit is reached.
        if (!marks.func_74764_b(ownerName) && marks.func_150296_c().size() >= MAXIMUM_MARK_OWNERS
                && oldestKey != null)
        {
            // With 16 live owners and a new one, the earliest-expiring other owner is removed,
            // leaving 15 before add writes the 16th. An owner already present evicts nobody.
            marks.func_82580_o(oldestKey);
        }
    }
}
