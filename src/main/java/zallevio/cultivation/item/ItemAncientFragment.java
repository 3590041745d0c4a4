/*
 * Turns a stack of at least eight fragments into one inheritance jade for a manual drawn at random
 * from ManualRegistry. The use handler does its work only when world.field_72995_K is false. A
 * short stack gets a progress message and nothing else. The manual is drawn before any fragments
 * are taken, so a null draw returns PASS with the stack untouched.
 */
package zallevio.cultivation.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.util.CultivationMessages;

/** Eight fragments are consumed to restore a random manual as an inheritance jade. */
public final class ItemAncientFragment extends Item {
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack=player.func_184586_b(hand);
        if(world.field_72995_K)return new ActionResult<>(EnumActionResult.SUCCESS,stack);
        // Eight is both the threshold and the amount taken. A stack of 5 is refused with the
        // message arguments 5 and 8, while a stack of 13 keeps 5.
        if(stack.func_190916_E()<8){
            CultivationMessages.send(player,"message.zallevio_cultivation.fragment.incomplete",stack.func_190916_E(),8);
            return new ActionResult<>(EnumActionResult.PASS,stack);
        }
        CultivationCapabilities.data(player);
        ManualDefinition manual=ManualRegistry.random(player.func_70681_au());
        if(manual==null)return new ActionResult<>(EnumActionResult.PASS,stack);
        // Consumption comes after the null check and before the jade is built. With field_75098_d
        // set, the stack keeps all its fragments.
        if(!player.field_71075_bZ.field_75098_d)stack.func_190918_g(8);
        ItemStack revealed=ItemInheritanceJade.create(manual,false);
        // When func_70441_a returns false, the jade goes to func_71019_a instead, so a full
        // inventory still produces the item.
        if(!player.field_71071_by.func_70441_a(revealed))player.func_71019_a(revealed,false);
        CultivationMessages.send(player,"message.zallevio_cultivation.fragment.restored",
                CultivationMessages.translate(manual.getTranslationKey()));
        return new ActionResult<>(EnumActionResult.SUCCESS,stack);
    }

    @Override
    public void func_77624_a(ItemStack stack,@Nullable World world,List<String> tooltip,ITooltipFlag flag){
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.ancient_fragment"));
    }
}
