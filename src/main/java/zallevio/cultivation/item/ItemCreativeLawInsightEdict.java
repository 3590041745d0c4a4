/*
 * Grants insight and law resonance to players who pass the field_75098_d and EntityPlayerMP
 * checks. It works in one of two modes: a targeted grant for the active law, or a grant across all
 * laws. The use handler picks the mode and delegates the data changes to apply. apply returns how
 * many laws it touched. The handler then syncs, broadcasts the aura and sends a message matching
 * the chosen mode.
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
import zallevio.cultivation.core.LawRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.util.CultivationMessages;

/**
 * Creative-only grants of insight and law resonance, either to the active law or, when sneaking
 * or without an active law, to every law.
 */
public final class ItemCreativeLawInsightEdict extends Item {
    /**
     * Insight added by a targeted use. An all-laws use adds FULL_INSIGHT_GRANT instead.
     */
    static final long INSIGHT_GRANT=1_000;
    static final long FULL_INSIGHT_GRANT=10_000;
    /**
     * A flat amount added in the targeted mode, regardless of the law's current resonance.
     */
    static final int RESONANCE_GRANT=1_000;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack=player.func_184586_b(hand);
        if(world.field_72995_K)return new ActionResult(EnumActionResult.SUCCESS,stack);
        if(!player.field_71075_bZ.field_75098_d||!(player instanceof EntityPlayerMP)){
            CultivationMessages.send(player,"message.zallevio_cultivation.creative_law_insight.denied");
            return new ActionResult(EnumActionResult.FAIL,stack);
        }
        CultivationData data=CultivationCapabilities.data(player);
        LawType active=data.getActiveLaw();
        // Sneaking forces all-laws mode. So does having no active law, since the targeted grant
        // has no law to aim at.
        boolean all=player.func_70093_af()||active==LawType.NONE;
        int affected=apply(data,all);
        EntityPlayerMP serverPlayer=(EntityPlayerMP)player;
        CultivationNetwork.sync(serverPlayer);
        CultivationNetwork.broadcastAura(serverPlayer);
        if(all){
            // The all-laws message reports the insight grant, the number of laws raised and the
            // resonance requirement for LawRules.MAX_RANK.
            CultivationMessages.send(player,"message.zallevio_cultivation.creative_law_insight.all",
                    FULL_INSIGHT_GRANT,affected,LawRules.requiredResonance(LawRules.MAX_RANK));
        }else{
            CultivationMessages.send(player,"message.zallevio_cultivation.creative_law_insight.active",
                    INSIGHT_GRANT,CultivationMessages.translate(active.getTranslationKey()),
                    RESONANCE_GRANT,data.getLawResonance(active));
        }
        return new ActionResult(EnumActionResult.SUCCESS,stack);
    }

    /**
     * Returns 0 for null data, before any insight is added. In all-laws mode, each law other than
     * NONE is topped up to the resonance required for MAX_RANK. For example, with a requirement of
     * 5000, a law at 4200 gets 800, while a law at or above 5000 is skipped and not counted. When
     * all is false but the active law is NONE, the loop instead adds RESONANCE_GRANT to every law.
     * The handler already passes all as true in that case.
     */
    static int apply(CultivationData data,boolean all){
        if(data==null)return 0;
        data.addInsight(all?FULL_INSIGHT_GRANT:INSIGHT_GRANT);
        if(all||data.getActiveLaw()==LawType.NONE){
            int required=LawRules.requiredResonance(LawRules.MAX_RANK);
            int affected=0;
            for(LawType law:LawType.values()){
                if(law==LawType.NONE)continue;
                int resonance=data.getLawResonance(law);
                // Math.max keeps the top-up from going negative for a law that is already past the
                // requirement.
                int grant=all?Math.max(0,required-resonance):RESONANCE_GRANT;
                if(grant<=0)continue;
                data.addLawResonance(law,grant);
                affected++;
            }
            return affected;
        }
        // The targeted mode touches exactly one law, so it reports 1.
        data.addLawResonance(data.getActiveLaw(),RESONANCE_GRANT);
        return 1;
    }

    @Override
    public boolean func_77636_d(ItemStack stack){return true;}
    @Override
    public void func_77624_a(ItemStack stack,@Nullable World world,List<String> tooltip,ITooltipFlag flag){
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.creative_law_insight_edict"));
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.creative_law_insight_edict.sneak"));
    }
}
