/*
 * Awakens an unawakened player with a randomly chosen spiritual root, assigns an innate profile
 * and consumes one stone. A player who is already awakened only receives a message naming their
 * current root, and the stone is kept. After awakening, an EntityPlayerMP also gets the AWAKENING
 * effect and a CultivationNetwork sync.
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
import zallevio.cultivation.core.PlayerProgressionMigration;
import zallevio.cultivation.core.SpiritualRoot;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.util.CultivationMessages;

public final class ItemAwakeningStone extends Item {
    public ItemAwakeningStone(){func_77625_d(16);}

    @Override
    public void func_77624_a(ItemStack stack,@Nullable World world,List<String> tooltip,ITooltipFlag flag){
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.awakening_stone"));
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world,EntityPlayer player,EnumHand hand){
        ItemStack stack=player.func_184586_b(hand);
        if(world.field_72995_K)return new ActionResult<>(EnumActionResult.SUCCESS,stack);
        CultivationData data=CultivationCapabilities.data(player);
        // This check comes before any roll. A repeat use therefore draws no root, consumes nothing
        // and returns PASS.
        if(data.isAwakened()){
            CultivationMessages.send(player,"message.zallevio_cultivation.awakening.already",
                    CultivationMessages.translate(data.getSpiritualRoot().getTranslationKey()));
            return new ActionResult<>(EnumActionResult.PASS,stack);
        }
        SpiritualRoot root=SpiritualRoot.random(player.func_70681_au());
        // The root is set first, and then assignInnateProfile works on the same data object. It
        // receives world.func_72905_C(), the player's func_110124_au() and a fixed label string.
        data.awaken(root);
        PlayerProgressionMigration.assignInnateProfile(data,world.func_72905_C(),player.func_110124_au(),"啟靈天命");
        // The stone is consumed only after both changes have been made, and not at all when
        // field_75098_d is set.
        if(!player.field_71075_bZ.field_75098_d)stack.func_190918_g(1);
        CultivationMessages.send(player,"message.zallevio_cultivation.awakening.success",
                CultivationMessages.translate(root.getTranslationKey()));
        // Other player types are still awakened and charged, but they receive neither the effect
        // nor the sync.
        if(player instanceof EntityPlayerMP){
            EntityPlayerMP serverPlayer=(EntityPlayerMP)player;
            CultivationEffects.send(serverPlayer,CultivationEffects.AWAKENING,1.0F);
            CultivationNetwork.sync(serverPlayer);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS,stack);
    }
}
