/*
 * Beast cores carry a law name and a grade from 1 to 5 in their tag, and using one grants law
 * resonance and insight scaled by that grade. create builds a tagged stack with the grade clamped
 * into range. On use, a core whose law parses as LawType.NONE is first resolved. A 30% roll cracks
 * it for insight alone. Otherwise it receives a random law and a fresh grade, both written back to
 * its tag, and is then absorbed like any other core. Each path consumes one core unless
 * field_75098_d is set, and syncs an EntityPlayerMP.
 */
package zallevio.cultivation.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;

public final class ItemBeastCore extends Item {
    public static ItemStack create(LawType law,int grade) {
        ItemStack stack=new ItemStack(ModItems.BEAST_CORE); NBTTagCompound tag=new NBTTagCompound();
        // Out-of-range grades are clamped, so 0 becomes 1 and 9 becomes 5.
        tag.func_74778_a("Law",law.name()); tag.func_74768_a("Grade",Math.max(1,Math.min(5,grade))); stack.func_77982_d(tag); return stack;
    }
    @Override public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack=player.func_184586_b(hand); if(world.field_72995_K) return new ActionResult(EnumActionResult.SUCCESS,stack);
        // An untagged stack parses an empty string and defaults to grade 1. A stored grade goes
        // through the same 1 to 5 clamp that create applies.
        NBTTagCompound tag=stack.func_77978_p(); LawType law=LawType.parse(tag==null?"":tag.func_74779_i("Law"));
        int grade=tag==null?1:Math.max(1,Math.min(5,tag.func_74762_e("Grade"))); CultivationData data=CultivationCapabilities.data(player);
        // For a NONE core the stored grade is discarded and replaced by 1 to 3 from nextInt(3). A
        // crack grants 40 insight per grade, so grade 3 gives 120 insight and consumes the core
        // without any law resonance.
        if(law==LawType.NONE){ grade=1+player.func_70681_au().nextInt(3); if(player.func_70681_au().nextDouble()<0.3){ data.addInsight(40L*grade);
            // laws[1 + nextInt(length - 1)] picks uniformly among every LawType constant except
            // the one at index 0.
            CultivationMessages.send(player,"message.zallevio_cultivation.beast_core.cracked",40*grade); if(!player.field_71075_bZ.field_75098_d)stack.func_190918_g(1); if(player instanceof EntityPlayerMP)CultivationNetwork.sync((EntityPlayerMP)player); return new ActionResult(EnumActionResult.SUCCESS,stack);} LawType[] laws=LawType.values(); law=laws[1+player.func_70681_au().nextInt(laws.length-1)];
            // The rolled law and grade go onto the stack's tag before the shrink.
            if(tag==null) tag=new NBTTagCompound(); tag.func_74778_a("Law",law.name()); tag.func_74768_a("Grade",grade); stack.func_77982_d(tag);}
        // Absorption grants 60 resonance and 120 insight per grade. For example, a grade 4 core
        // gives 240 resonance and 480 insight.
        data.addLawResonance(law,60*grade); data.addInsight(120L*grade);
        CultivationMessages.send(player,"message.zallevio_cultivation.beast_core.absorbed",
                CultivationMessages.translate(law.getTranslationKey()),60*grade);
        if(!player.field_71075_bZ.field_75098_d)stack.func_190918_g(1); if(player instanceof EntityPlayerMP)CultivationNetwork.sync((EntityPlayerMP)player);
        return new ActionResult(EnumActionResult.SUCCESS,stack);
    }
    @Override public void func_77624_a(ItemStack stack,@Nullable World world,List<String> tips,ITooltipFlag flag){tips.add(I18n.func_74838_a("tooltip.zallevio_cultivation.beast_core"));}
}
