/*
 * A plain item whose only custom behavior is a two-line localized tooltip: a summary line followed
 * by a detail line.
 */
package zallevio.cultivation.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

public final class ItemVeinConduitPendant extends Item {

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.vein_conduit_pendant"));
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.vein_conduit_pendant_detail"));
    }
}
