/*
 * Raises every CultivationPath's mastery to CultivationRules.maximumSkillMasteryRequirement() for
 * players who pass the field_75098_d and EntityPlayerMP checks. Only mastery below the target
 * changes. The sync, the aura broadcast and the completed message happen only if at least one path
 * was raised. Otherwise the use returns PASS with a message giving the target.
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
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.util.CultivationMessages;

/** Creative-only grant raising every path's mastery to the maximum skill mastery requirement. */
public final class ItemCreativeMasteryEdict extends Item {
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack=player.func_184586_b(hand);
        if(world.field_72995_K)return new ActionResult(EnumActionResult.SUCCESS,stack);
        if(!player.field_71075_bZ.field_75098_d||!(player instanceof EntityPlayerMP)){
            CultivationMessages.send(player,"message.zallevio_cultivation.creative_mastery.denied");
            return new ActionResult(EnumActionResult.FAIL,stack);
        }
        CultivationData data=CultivationCapabilities.data(player);
        // The target is read once per use, so every path is compared against the same value.
        int target=CultivationRules.maximumSkillMasteryRequirement();
        boolean changed=false;
        for(CultivationPath path:CultivationPath.values()){
            int current=data.getPathMastery(path);
            // The difference is added rather than set. For example, mastery 300 against a target
            // of 1000 adds 700. Paths already at or above the target are left as they are, never
            // lowered.
            if(current<target){data.addPathMastery(path,target-current);changed=true;}
        }
        // When no path was raised, the sync and broadcast are skipped and the stack is returned
        // with PASS.
        if(!changed){
            CultivationMessages.send(player,"message.zallevio_cultivation.creative_mastery.maximum",target);
            return new ActionResult(EnumActionResult.PASS,stack);
        }
        EntityPlayerMP serverPlayer=(EntityPlayerMP)player;
        CultivationNetwork.sync(serverPlayer);
        CultivationNetwork.broadcastAura(serverPlayer);
        CultivationMessages.send(player,"message.zallevio_cultivation.creative_mastery.completed",target);
        return new ActionResult(EnumActionResult.SUCCESS,stack);
    }
    @Override
    public boolean func_77636_d(ItemStack stack){return true;}
    @Override
    public void func_77624_a(ItemStack stack,@Nullable World world,List<String> tooltip,ITooltipFlag flag){
        // The first tooltip line takes the current requirement as a format argument, so it follows
        // whatever CultivationRules returns.
        tooltip.add(I18n.func_74837_a("tooltip.zallevio_cultivation.creative_mastery_edict",
                CultivationRules.maximumSkillMasteryRequirement()));
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.creative_mastery_edict.limit"));
    }
}
