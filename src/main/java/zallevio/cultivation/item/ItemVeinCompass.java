/*
 * Reports the nearest spirit vein and local aura on a server-side right-click, and stores the
 * vein's position in the stack's NBT for compass pointing. SpiritVeinManager supplies both the
 * vein search and the aura sample at the player's block. With no vein found, the stored target is
 * marked invalid and only the aura is reported. Otherwise CompassAttunement must succeed before
 * the vein is marked discovered. The message then gives grade, element, a compass direction and
 * the rounded horizontal distance.
 */
package zallevio.cultivation.item;

import java.util.List;
import java.util.Locale;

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
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

import zallevio.cultivation.core.AuraDisplay;
import zallevio.cultivation.core.SpiritVein;
import zallevio.cultivation.util.CultivationMessages;
import zallevio.cultivation.world.AuraSample;
import zallevio.cultivation.world.SpiritVeinManager;

public final class ItemVeinCompass extends Item {

    @Override public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (!world.field_72995_K && player instanceof EntityPlayerMP) {
            EntityPlayerMP serverPlayer = (EntityPlayerMP) player;
            BlockPos position = player.func_180425_c();
            // The 8 is passed straight to the search; the sample is taken at the same position and
            // used in both messages.
            SpiritVein vein = SpiritVeinManager.nearest(serverPlayer.func_71121_q(), position, 8);
            AuraSample sample = SpiritVeinManager.sample(serverPlayer.func_71121_q(), position);
            if (vein == null) {
                // Only the valid flag is cleared; earlier coordinates stay in the tag but are
                // marked unusable.
                setTarget(stack, null, player.field_71093_bK);
                // Locale.ROOT fixes a dot as the decimal separator, with two places regardless of
                // server locale.
                CultivationMessages.send(player, "message.zallevio_cultivation.vein.none",
                        String.format(Locale.ROOT, "%.2f", sample.getConcentration()),
                        new TextComponentTranslation(AuraDisplay.levelKey(sample.getConcentration())));
                return new ActionResult<>(EnumActionResult.SUCCESS, stack);
            }
            // A failed attunement returns FAIL before discovery or any NBT change.
            if (!CompassAttunement.activate(serverPlayer, stack)) return new ActionResult<>(EnumActionResult.FAIL, stack);
            SpiritVeinManager.discover(serverPlayer.func_71121_q(), vein);
            // Only X and Z are stored by setTarget; the player's Y just completes the BlockPos.
            setTarget(stack, new BlockPos(vein.getBlockX(), position.func_177956_o(), vein.getBlockZ()), player.field_71093_bK);
            int dx = vein.getBlockX() - position.func_177958_n();
            int dz = vein.getBlockZ() - position.func_177952_p();
            // Horizontal distance only; dx=30, dz=-40 gives 50.
            int distance = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
            CultivationMessages.send(player, "message.zallevio_cultivation.vein.located",
                    vein.getGrade(), CultivationMessages.translate(vein.getElement().getTranslationKey()),
                    CultivationMessages.translate("direction.zallevio_cultivation." + direction(dx, dz)), distance,
                    String.format(Locale.ROOT, "%.2f", sample.getConcentration()),
                    new TextComponentTranslation(AuraDisplay.levelKey(sample.getConcentration())));
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private static void setTarget(ItemStack stack, @Nullable BlockPos target, int dimension) {
        NBTTagCompound tag = stack.func_77978_p();
        // Creates a tag for a stack that has none, then reattaches it below.
        if (tag == null) tag = new NBTTagCompound();
        tag.func_74757_a("CompassTargetValid", target != null);
        if (target != null) {
            tag.func_74768_a("CompassTargetDimension", dimension);
            tag.func_74768_a("CompassTargetX", target.func_177958_n());
            tag.func_74768_a("CompassTargetZ", target.func_177952_p());
        }
        stack.func_77982_d(tag);
    }

    private static String direction(int dx, int dz) {
        // Each axis has an 8-block dead zone and negative Z is north; dx=12, dz=-20 gives
        // northeast, dx=5, dz=-20 gives north, and both within ±8 give here.
        if (dz < -8) return dx > 8 ? "northeast" : dx < -8 ? "northwest" : "north";
        if (dz > 8) return dx > 8 ? "southeast" : dx < -8 ? "southwest" : "south";
        // The result forms the suffix of a direction translation key.
        return dx > 8 ? "east" : dx < -8 ? "west" : "here";
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.vein_compass"));
    }
}
