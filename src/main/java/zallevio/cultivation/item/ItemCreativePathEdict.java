/*
 * Steps the player's primary path to the next CultivationPath constant, or to the previous one
 * while sneaking, wrapping at both ends. It applies only to players who pass the field_75098_d and
 * EntityPlayerMP checks. An unawakened player is first awakened with a random root and an innate
 * profile, so the switch runs on awakened data. After the switch it zeroes two path cooldowns and
 * the meditation ticks and removes the pending-path keys. It then syncs, broadcasts the aura and
 * names the new path.
 */
package zallevio.cultivation.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.PlayerProgressionMigration;
import zallevio.cultivation.core.SpiritualRoot;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.util.CultivationMessages;

/** Creative-only switcher that cycles the primary path; sneaking cycles backwards. */
public final class ItemCreativePathEdict extends Item {
    @Override
    public ActionResult<ItemStack> func_77659_a(World world,EntityPlayer player,EnumHand hand){
        ItemStack stack=player.func_184586_b(hand);
        if(world.field_72995_K)return new ActionResult<>(EnumActionResult.SUCCESS,stack);
        if(!player.field_71075_bZ.field_75098_d||!(player instanceof EntityPlayerMP)){
            CultivationMessages.send(player,"message.zallevio_cultivation.creative_path.denied");
            return new ActionResult<>(EnumActionResult.FAIL,stack);
        }
        CultivationData data=CultivationCapabilities.data(player);
        // Awakening follows the same order as the awakening stone, root first and then the
        // profile, but with a different fixed label string.
        if(!data.isAwakened()){
            data.awaken(SpiritualRoot.random(player.func_70681_au()));
            PlayerProgressionMigration.assignInnateProfile(data,world.func_72905_C(),player.func_110124_au(),"創造測試");
        }
        CultivationPath[] paths=CultivationPath.values();
        int direction=player.func_70093_af()?-1:1;
        // floorMod wraps in both directions. With four paths, ordinal 0 stepping back gives 3, and
        // ordinal 3 stepping forward gives 0. Plain % would give -1 for the backward case and
        // throw on the array index.
        CultivationPath target=paths[Math.floorMod(data.getPrimaryPath().ordinal()+direction,paths.length)];
        data.setPrimaryPath(target);
        // The path_switch and path_instability cooldowns and the meditation ticks are zeroed on
        // every switch, so none of them carries over to the newly chosen path.
        data.setCooldown("path_switch",0);
        data.setCooldown("path_instability",0);
        data.setMeditationTicks(0);
        // Both pending-path keys are removed together, so no partial pending switch is left in the
        // player's entity data after the path is set directly.
        player.getEntityData().func_82580_o("ZallevioPendingPath");
        player.getEntityData().func_82580_o("ZallevioPendingPathUntil");
        EntityPlayerMP serverPlayer=(EntityPlayerMP)player;
        CultivationNetwork.sync(serverPlayer);
        CultivationNetwork.broadcastAura(serverPlayer);
        CultivationMessages.send(player,"message.zallevio_cultivation.creative_path.changed",
                CultivationMessages.translate(target.getTranslationKey()));
        return new ActionResult<>(EnumActionResult.SUCCESS,stack);
    }
    @Override
    public boolean func_77636_d(ItemStack stack){return true;}
    @Override
    public void func_77624_a(ItemStack stack,@Nullable World world,List<String> tooltip,ITooltipFlag flag){
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.creative_path_edict"));
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.creative_path_edict.sneak"));
    }
}
