/*
 * Holds one CultivationState and exposes it only for the cultivation capability, on any side.
 * Saving and loading go through CultivationCapabilities.write and read, which gives the same NBT
 * layout as the registered storage.
 */
package zallevio.cultivation.capability;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

public final class CultivationProvider implements ICapabilitySerializable<NBTTagCompound> {
    private final ICultivation state = new CultivationState();

    @Override
    public boolean hasCapability(@Nonnull Capability<?> capability, @Nullable EnumFacing facing) {
        // Identity check against the injected capability; facing is ignored.
        return capability == CultivationCapabilities.CAPABILITY;
    }

    @Nullable
    @Override
    public <T> T getCapability(@Nonnull Capability<T> capability, @Nullable EnumFacing facing) {
        return capability == CultivationCapabilities.CAPABILITY
                ? CultivationCapabilities.CAPABILITY.cast(state)
                : null;
    }

    @Override public NBTTagCompound serializeNBT() { return CultivationCapabilities.write(state.getData()); }
    /**
     * Replaces the data object rather than updating it, so a CultivationData reference taken
     * before loading no longer reflects the stored state.
     */
    @Override public void deserializeNBT(NBTTagCompound nbt) { state.setData(CultivationCapabilities.read(nbt)); }
}
