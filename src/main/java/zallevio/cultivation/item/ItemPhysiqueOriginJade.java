/*
 * Implements a consumable jade tied to one physique, stored by enum name in the stack's tag. When
 * the world's field_72995_K flag is clear, using it checks that the player is awakened and has a
 * physique. It then resolves the jade's physique, rolling and saving one if the jade is sealed,
 * and requires it to match the player's. On a match it either evolves the player's physique or,
 * when evolution returns false, grants the larger "perfected" rewards. Finally it spends one jade
 * and syncs the player's data. The tooltip reads the same tag to show the jade as sealed or as
 * naming its source.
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
import net.minecraft.world.World;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.gameplay.PhysiqueGameplay;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;

public final class ItemPhysiqueOriginJade extends Item {

    /**
     * Tag key holding Physique.name(). create writes it, source reads it, and the use handler
     * fills it when the jade is rolled.
     */
    private static final String PHYSIQUE_TAG = "Physique";

    /**
     * Builds a stack with a brand-new tag containing only the physique key, so no other tag data
     * is carried over.
     */
    public static ItemStack create(Physique physique) {
        ItemStack stack = new ItemStack(ModItems.PHYSIQUE_ORIGIN_JADE);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a(PHYSIQUE_TAG, physique.name());
        stack.func_77982_d(tag);
        return stack;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // When world.field_72995_K is set, the handler returns SUCCESS without reading or changing
        // any cultivation data; every effect below runs only when that flag is clear.
        if (world.field_72995_K) {
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }

        CultivationData data = CultivationCapabilities.data(player);
        // A player who is not awakened, or whose physique is NONE, gets PASS with the stack
        // untouched. A sealed jade therefore stays unrolled in that case.
        if (!data.isAwakened() || data.getPhysique() == Physique.NONE) {
            CultivationMessages.send(player, "message.zallevio_cultivation.physique_origin.no_physique");
            return new ActionResult<>(EnumActionResult.PASS, stack);
        }

        Physique source = source(stack);
        // A sealed jade is rolled and the result written to the stack before the match check. If
        // the roll does not match, it is still kept, and later uses compare against that same
        // physique rather than rolling again.
        if (source == Physique.NONE) {
            source = randomPhysique(player);
            NBTTagCompound tag = stack.func_77978_p();
            // Reuses the existing tag when there is one, so other keys on the stack survive; a new
            // tag is made only for a stack with none.
            if (tag == null) {
                tag = new NBTTagCompound();
            }
            tag.func_74778_a(PHYSIQUE_TAG, source.name());
            stack.func_77982_d(tag);
        }

        if (source != data.getPhysique()) {
            CultivationMessages.send(
                    player,
                    "message.zallevio_cultivation.physique_origin.mismatch",
                    CultivationMessages.translate(source.getTranslationKey()),
                    CultivationMessages.translate(data.getPhysique().getTranslationKey()));
            return new ActionResult<>(EnumActionResult.PASS, stack);
        }

        // If evolvePhysique returns true, the player gets the smaller stage-up rewards (350
        // resonance, 750 insight) plus an evolve effect. Otherwise they get 500 resonance and 1000
        // insight with the perfected message.
        if (data.evolvePhysique()) {
            data.addLawResonance(source.getLawSeed(), 350);
            data.addInsight(750L);
            CultivationMessages.send(
                    player,
                    "message.zallevio_cultivation.physique.evolved",
                    CultivationMessages.translate(source.getTranslationKey()),
                    data.getPhysiqueStage());
            if (player instanceof EntityPlayerMP) {
                CultivationEffects.sendPhysique((EntityPlayerMP) player, source, PhysiqueGameplay.EVENT_EVOLVE, 1.65F, null);
            }
        } else {
            data.addLawResonance(source.getLawSeed(), 500);
            data.addInsight(1000L);
            CultivationMessages.send(
                    player,
                    "message.zallevio_cultivation.physique.perfected",
                    CultivationMessages.translate(source.getTranslationKey()));
        }

        // One jade is used up unless the player's field_75098_d flag is set. This is reached only
        // after a matching physique, so a mismatch or a missing physique never uses one up.
        if (!player.field_71075_bZ.field_75098_d) {
            stack.func_190918_g(1);
        }
        // Syncing comes after every data change above, so the player receives the new stage,
        // resonance and insight together.
        if (player instanceof EntityPlayerMP) {
            CultivationNetwork.sync((EntityPlayerMP) player);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private static Physique source(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        // A stack with no tag passes an empty string to Physique.parse instead of calling the tag
        // getter.
        return Physique.parse(tag == null ? "" : tag.func_74779_i(PHYSIQUE_TAG));
    }

    /**
     * Picks from indices 1 to length - 1. For example, with five constants nextInt(4) yields 0 to
     * 3, giving index 1 to 4, so the first declared constant is never chosen.
     */
    private static Physique randomPhysique(EntityPlayer player) {
        Physique[] values = Physique.values();
        return values[1 + player.func_70681_au().nextInt(values.length - 1)];
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        Physique source = source(stack);
        tooltip.add(net.minecraft.util.text.translation.I18n.func_74838_a("tooltip.zallevio_cultivation.physique_origin_jade"));
        // A jade whose stored physique parses to NONE shows the sealed line; any other value shows
        // the source line with the physique's translated name.
        tooltip.add(source == Physique.NONE
                ? net.minecraft.util.text.translation.I18n.func_74838_a("tooltip.zallevio_cultivation.physique_origin_jade.sealed")
                : net.minecraft.util.text.translation.I18n.func_74837_a(
                        "tooltip.zallevio_cultivation.physique_origin_jade.source",
                        net.minecraft.util.text.translation.I18n.func_74838_a(source.getTranslationKey())));
    }
}
