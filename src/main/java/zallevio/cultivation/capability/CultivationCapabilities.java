/*
 * Registers the per-player cultivation capability and converts its CultivationData to and from
 * NBT. data() is the strict accessor for callers that need the capability to exist. write() stores
 * the string map from CultivationData.serialize under a Values compound, with an integer
 * DataVersion beside it. read() accepts that layout or a flat compound of strings, and restores
 * dataVersion from the root integer when the map lacks it. The nested Storage class and
 * CultivationProvider both route through these two methods, so both save the same layout.
 */
package zallevio.cultivation.capability;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.util.Constants;

import zallevio.cultivation.ZallevioCultivation;
import zallevio.cultivation.core.CultivationData;

public final class CultivationCapabilities {
    /**
     * Fallback version written when the serialized map has no parseable dataVersion entry.
     */
    public static final int DATA_VERSION = 11;
    /**
     * Stays null until Forge injects the registered instance, and get() and the provider compare
     * against it, so register() must run first.
     */
    @CapabilityInject(ICultivation.class)
    public static Capability<ICultivation> CAPABILITY = null;

    private CultivationCapabilities() { }

    public static void register() {
        // CultivationState::new is the default factory, so a fresh capability starts with empty
        // CultivationData.
        CapabilityManager.INSTANCE.register(ICultivation.class, new Storage(), CultivationState::new);
    }

    public static ICultivation get(EntityPlayer player) {
        // Returns null when no provider attached the capability; data() checks for that.
        return player.getCapability(CAPABILITY, null);
    }

    /** Throws when the player is null or has no cultivation capability attached. */
    public static CultivationData data(EntityPlayer player) {
        if (player == null) {
            throw new IllegalArgumentException("Cultivation capability requested for null player");
        }
        ICultivation state = get(player);
        if (state == null) {
            String message = "Missing cultivation capability for player " + player.func_110124_au();
            // The logger may not be set yet, and the exception is thrown either way.
            if (ZallevioCultivation.LOGGER != null) {
                ZallevioCultivation.LOGGER.error(message);
            }
            throw new IllegalStateException(message);
        }
        return state.getData();
    }

    public static NBTTagCompound write(CultivationData data) {
        NBTTagCompound root = new NBTTagCompound();
        Map<String, String> serialized = data.serialize();
        // The map entry is a string; parseDataVersion replaces a missing or bad value.
        int dataVersion = parseDataVersion(serialized.get("dataVersion"));
        root.func_74768_a("DataVersion", dataVersion);

        NBTTagCompound values = new NBTTagCompound();
        for (Map.Entry<String, String> entry : serialized.entrySet()) {
            // Every entry, including dataVersion itself, is also copied as a string tag.
            values.func_74778_a(entry.getKey(), entry.getValue());
        }
        root.func_74782_a("Values", values);
        return root;
    }

    public static CultivationData read(NBTTagCompound root) {
        // Flat saves keep the strings directly in the root, so the root is read as the value map
        // when there is no Values compound.
        NBTTagCompound values = root.func_150297_b("Values", Constants.NBT.TAG_COMPOUND)
                ? root.func_74775_l("Values")
                : root;
        HashMap<String, String> serialized = new HashMap<>();
        for (String key : values.func_150296_c()) {
            serialized.put(key, values.func_74779_i(key));
        }
        // A dataVersion string in the map wins over the root integer, which is only a fallback.
        if (!serialized.containsKey("dataVersion") && root.func_150297_b("DataVersion", Constants.NBT.TAG_INT)) {
            serialized.put("dataVersion", Integer.toString(root.func_74762_e("DataVersion")));
        }
        return CultivationData.deserialize(serialized);
    }

    private static int parseDataVersion(String value) {
        try {
            // Negative versions clamp to 0, so "-3" becomes 0.
            return Math.max(0, Integer.parseInt(value));
        } catch (RuntimeException ignored) {
            return DATA_VERSION;
        }
    }

    private static final class Storage implements Capability.IStorage<ICultivation> {
        @Override
        public NBTBase writeNBT(Capability<ICultivation> capability, ICultivation instance, EnumFacing side) {
            return CultivationCapabilities.write(instance.getData());
        }

        @Override
        public void readNBT(Capability<ICultivation> capability, ICultivation instance, EnumFacing side, NBTBase nbt) {
            // Tags of any other type are ignored, and the instance keeps its current data.
            if (nbt instanceof NBTTagCompound) {
                instance.setData(CultivationCapabilities.read((NBTTagCompound) nbt));
            }
        }
    }
}
