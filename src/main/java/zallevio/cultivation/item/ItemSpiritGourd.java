/*
 * A spirit artifact that refills energy on a server-side right-click, paid for in spirit stones
 * from the inventory. Unawakened players are turned away. Realm index 38 and above restores
 * immortal power, while lower realms restore qi. Each branch computes a gain and passes if there
 * is none, then charges stones unless the player is in creative mode. It then applies the gain,
 * starts a cooldown, sends a message and an effect, and syncs the data to the client.
 */
package zallevio.cultivation.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.gameplay.SpiritArtifactRules;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;

public final class ItemSpiritGourd extends ItemSpiritArtifact {
    public ItemSpiritGourd() {
        super("tooltip.zallevio_cultivation.spirit_gourd");
    }
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Client side only returns SUCCESS; all state changes happen on the server.
        if (!world.field_72995_K && player instanceof EntityPlayerMP) {
            CultivationData data = CultivationCapabilities.data(player);
            if (!data.isAwakened()) {
                CultivationMessages.send(player, "message.zallevio_cultivation.awakening.dormant");
                return new ActionResult<>(EnumActionResult.PASS, stack);
            }
            // From realm index 38 upward the immortal-power branch handles the whole use.
            if (data.getRealmIndex() >= 38) return restoreImmortalPower((EntityPlayerMP) player, data, stack);
            long gain = SpiritArtifactRules.gourdRecovery(CultivationRules.maxQi(data), data.getQi());
            // A zero or negative gain returns PASS before any stone is spent.
            if (gain <= 0L) {
                CultivationMessages.send(player, "message.zallevio_cultivation.artifact.gourd_unneeded");
                return new ActionResult<>(EnumActionResult.PASS, stack);
            }
            // Creative players pay nothing, but still receive the gain and the cooldown.
            if (!player.field_71075_bZ.field_75098_d && !consumeSpiritStone(player)) {
                CultivationMessages.send(player, "message.zallevio_cultivation.artifact.gourd_empty");
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }
            // The sum is stored as returned by the rules, with no clamp here, unlike the immortal
            // branch below.
            data.setQi(data.getQi() + gain);
            player.func_184811_cZ().func_185145_a(this, (int) SpiritArtifactRules.GOURD_COOLDOWN_TICKS);
            CultivationMessages.send(player, "message.zallevio_cultivation.item.qi_restored", gain);
            EntityPlayerMP serverPlayer = (EntityPlayerMP) player;
            CultivationEffects.send(serverPlayer, CultivationEffects.ALCHEMY, 0.6F);
            // Sync after the data changes so the client display matches the server.
            CultivationNetwork.sync(serverPlayer);
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private ActionResult<ItemStack> restoreImmortalPower(EntityPlayerMP player, CultivationData data, ItemStack stack) {
        long maximum = CultivationRules.maxImmortalPower(data);
        long gain = SpiritArtifactRules.gourdImmortalRecovery(maximum, data.getImmortalPower());
        if (gain <= 0L) {
            CultivationMessages.send(player, "message.zallevio_cultivation.artifact.gourd_immortal_unneeded");
            return new ActionResult<>(EnumActionResult.PASS, stack);
        }
        int cost = SpiritArtifactRules.GOURD_IMMORTAL_STONE_COST;
        // The whole stone cost is checked before anything is taken, so a failed payment leaves the
        // inventory untouched.
        if (!player.field_71075_bZ.field_75098_d && !consumeSpiritStones(player, cost)) {
            CultivationMessages.send(player, "message.zallevio_cultivation.artifact.gourd_immortal_empty", cost);
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // Clamped to the maximum even though the gain already depends on it.
        data.setImmortalPower(Math.min(maximum, data.getImmortalPower() + gain));
        player.func_184811_cZ().func_185145_a(this, (int) SpiritArtifactRules.GOURD_IMMORTAL_COOLDOWN_TICKS);
        CultivationMessages.send(player, "message.zallevio_cultivation.artifact.gourd_immortal_restored", cost, gain);
        CultivationEffects.send(player, CultivationEffects.ALCHEMY, 0.82F);
        CultivationNetwork.sync(player);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }
    private static boolean consumeSpiritStone(EntityPlayer player) {
        return consumeSpiritStones(player, 1);
    }

    private static boolean consumeSpiritStones(EntityPlayer player, int amount) {
        // A requested amount below 1 is treated as 1.
        int remaining = Math.max(1, amount);
        int available = 0;
        // First pass only totals spirit stones so the second pass never removes a partial payment.
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack candidate = player.field_71071_by.func_70301_a(slot);
            if (candidate.func_77973_b() == ModItems.SPIRIT_STONE) available += candidate.func_190916_E();
        }
        if (available < remaining) return false;
        // Drains slots in order; for a cost of 5 with stacks of 3 and 4, it empties the first
        // stack and takes 2 from the second, leaving 2.
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack candidate = player.field_71071_by.func_70301_a(slot);
            if (candidate.func_77973_b() != ModItems.SPIRIT_STONE) continue;
            int consumed = Math.min(remaining, candidate.func_190916_E());
            candidate.func_190918_g(consumed);
            remaining -= consumed;
            if (remaining <= 0) return true;
        }
        return remaining <= 0;
    }
}
