/*
 * Spends a resource to stamp an expiry tick on a compass stack, and answers whether that stamp is
 * still live in a given dimension. activate checks that the player is awakened and charges either
 * immortal power or qi. It then writes the current world time plus ACTIVE_TICKS under
 * ACTIVE_UNTIL_KEY and syncs the player. isActive reads that key together with the target-validity
 * and target-dimension tags. This class never writes those two tags, so they must already be on
 * the stack before a compass can count as active.
 */
package zallevio.cultivation.item;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.util.CultivationMessages;

public final class CompassAttunement {
    static final String ACTIVE_UNTIL_KEY = "CompassActiveUntil";
    /**
     * Expiry is relative to world total time. For example, activating at time 1000 stores 7000,
     * and isActive holds for worldTime 1000 through 6999.
     */
    static final int ACTIVE_TICKS = 6_000;
    static final long QI_COST = 20;
    static final long IMMORTAL_COST = 2;
    private CompassAttunement() {}

    public static boolean activate(EntityPlayerMP player, ItemStack stack) {
        CultivationData data = CultivationCapabilities.data(player);
        if (!data.isAwakened()) { CultivationMessages.send(player, "message.zallevio_cultivation.compass.dormant"); return false; }
        // The check is >=, so a player exactly at realm index 38 already pays IMMORTAL_COST in
        // immortal power instead of QI_COST in qi.
        boolean immortal = data.getRealmIndex() >= 38;
        // When the field_75098_d flag is set, no cost is taken, but the expiry is still written
        // and the sync still runs.
        if (!player.field_71075_bZ.field_75098_d) {
            if (immortal) {
                if (data.getImmortalPower() < IMMORTAL_COST) { CultivationMessages.send(player, "message.zallevio_cultivation.compass.resources"); return false; }
                data.setImmortalPower(data.getImmortalPower() - IMMORTAL_COST);
            } else {
                if (data.getQi() < QI_COST) { CultivationMessages.send(player, "message.zallevio_cultivation.compass.resources"); return false; }
                data.setQi(data.getQi() - QI_COST);
            }
        }
        // Reusing the existing compound keeps the target tags that isActive needs. Re-activating
        // overwrites the expiry with now plus ACTIVE_TICKS rather than extending it.
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null) tag = new NBTTagCompound();
        tag.func_74772_a(ACTIVE_UNTIL_KEY, player.field_70170_p.func_82737_E() + ACTIVE_TICKS);
        stack.func_77982_d(tag);
        CultivationNetwork.sync(player);
        CultivationMessages.send(player, "message.zallevio_cultivation.compass.activated");
        return true;
    }

    public static boolean isActive(ItemStack stack, long worldTime, int dimension) {
        return stack != null && isActive(stack.func_77978_p(), worldTime, dimension);
    }

    /**
     * The expiry comparison is strict, so when worldTime equals the stored value the compass
     * already reads as inactive.
     */
    static boolean isActive(NBTTagCompound tag, long worldTime, int dimension) {
        return tag != null && tag.func_74767_n("CompassTargetValid")
                && tag.func_74762_e("CompassTargetDimension") == dimension
                && tag.func_74763_f(ACTIVE_UNTIL_KEY) > worldTime;
    }
}
