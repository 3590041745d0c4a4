/*
 * Persists discovered spirit veins per dimension, keyed by vein id. The get method fetches or
 * creates the instance for the world's dimension, and discover adds a vein and flags the change.
 * The read and write methods convert the map to and from a list of compound tags under the same
 * field names.
 */
package zallevio.cultivation.world;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

import zallevio.cultivation.core.SpiritVein;
import zallevio.cultivation.core.SpiritualRoot;

/**
 * Stores the per-dimension list of discovered spirit veins.
 */
public final class SpiritVeinWorldData extends WorldSavedData
{
    private static final String NAME = "zallevio_cultivation_spirit_veins";

    /**
     * LinkedHashMap keeps veins in discovery order, which is the order they are saved and listed.
     */
    private final Map<String, SpiritVein> discovered = new LinkedHashMap<String, SpiritVein>();

    public SpiritVeinWorldData()
    {
        super(NAME);
    }

    public SpiritVeinWorldData(String name)
    {
        super(name);
    }

    public static SpiritVeinWorldData get(WorldServer world)
    {
        MapStorage storage = world.getPerWorldStorage();
        // Dimension 0 gets the name zallevio_cultivation_spirit_veins_0, so each dimension is
        // stored separately.
        String name = NAME + "_" + world.field_73011_w.getDimension();
        SpiritVeinWorldData data = (SpiritVeinWorldData) storage.func_75742_a(SpiritVeinWorldData.class, name);
        if (data == null) {
            data = new SpiritVeinWorldData(name);
            storage.func_75745_a(name, data);
        }
        return data;
    }

    public boolean discover(SpiritVein vein)
    {
        // Returns false for null or an already-known id, leaving the stored vein unchanged and
        // func_76185_a uncalled.
        if (vein == null || discovered.containsKey(vein.id())) {
            return false;
        }
        discovered.put(vein.id(), vein);
        func_76185_a();
        return true;
    }

    public Collection<SpiritVein> getDiscovered()
    {
        // The view is read-only but still reflects later discoveries.
        return Collections.unmodifiableCollection(discovered.values());
    }

    @Override
    public void func_76184_a(NBTTagCompound compound)
    {
        // Clearing first makes a reload replace the map rather than merge into it, and when tags
        // share an id only the last one is kept.
        discovered.clear();
        // 10 is the compound tag type
        NBTTagList list = compound.func_150295_c("Veins", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            SpiritVein vein = new SpiritVein(
                    t.func_74762_e("Dimension"),
                    t.func_74762_e("RegionX"),
                    t.func_74762_e("RegionZ"),
                    t.func_74762_e("BlockX"),
                    t.func_74762_e("BlockZ"),
                    t.func_74762_e("Grade"),
                    t.func_74762_e("Radius"),
                    SpiritualRoot.parse(t.func_74779_i("Element")));
            discovered.put(vein.id(), vein);
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound compound)
    {
        NBTTagList list = new NBTTagList();
        for (SpiritVein vein : discovered.values()) {
            NBTTagCompound t = new NBTTagCompound();
            t.func_74768_a("Dimension", vein.getDimension());
            t.func_74768_a("RegionX", vein.getRegionX());
            t.func_74768_a("RegionZ", vein.getRegionZ());
            t.func_74768_a("BlockX", vein.getBlockX());
            t.func_74768_a("BlockZ", vein.getBlockZ());
            t.func_74768_a("Grade", vein.getGrade());
            t.func_74768_a("Radius", vein.getRadius());
            // The element is written by enum name and read back through SpiritualRoot.parse, and
            // every key here must match the one read above.
            t.func_74778_a("Element", vein.getElement().name());
            list.func_74742_a(t);
        }
        compound.func_74782_a("Veins", list);
        return compound;
    }
}
