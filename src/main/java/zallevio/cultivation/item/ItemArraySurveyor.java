/*
 * Reports the socket layout, radius, boost and remaining charge of a spirit gathering array when
 * this item is used on its core block. Any other block returns PASS. On the core it returns
 * SUCCESS on both sides, but it only surveys and sends the message when world.field_72995_K is
 * false.
 */
package zallevio.cultivation.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import zallevio.cultivation.gameplay.SpiritArtifactRules;
import zallevio.cultivation.registry.ModBlocks;
import zallevio.cultivation.util.CultivationMessages;
import zallevio.cultivation.world.SpiritGatheringArray;

public final class ItemArraySurveyor extends ItemSpiritArtifact {
    public ItemArraySurveyor(){super("tooltip.zallevio_cultivation.array_surveyor");}

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player,World world,BlockPos pos,EnumHand hand,
                                          EnumFacing facing,float x,float y,float z){
        if(world.func_180495_p(pos).func_177230_c()!=ModBlocks.SPIRIT_GATHERING_CORE)return EnumActionResult.PASS;
        if(!world.field_72995_K){
            SpiritGatheringArray.Survey survey=SpiritGatheringArray.survey(world,pos);
            // The argument order must match the translation's placeholders: inner, expanded and
            // grand socket counts, then radius, then the boost as a percentage. The last argument
            // is the seconds remaining until the charge expiry, measured from the current world
            // time.
            CultivationMessages.send(player,"message.zallevio_cultivation.artifact.array_survey",
                    survey.getInnerSockets(),survey.getExpandedSockets(),survey.getGrandSockets(),
                    survey.getRadius(),SpiritArtifactRules.arrayBoostPercent(survey.getBoost()),
                    SpiritArtifactRules.remainingSeconds(survey.getChargeExpiry(),world.func_82737_E()));
        }
        return EnumActionResult.SUCCESS;
    }
}
