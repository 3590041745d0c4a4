/*
 * On the client, the manual opens the cultivation guide through the proxy. On the server, it
 * pushes a data sync for awakened players. Its display name and tooltip use translations when
 * present and built-in text otherwise.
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

import zallevio.cultivation.ZallevioCultivation;
import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.network.CultivationNetwork;

public final class ItemCultivationManual extends Item {
  private static final String NAME_KEY = "item.zallevio_cultivation.cultivation_manual.name";
  private static final String TOOLTIP_KEY = "tooltip.zallevio_cultivation.cultivation_manual";

  @Override
  public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
    ItemStack stack = player.func_184586_b(hand);
    // Both sides return success. Only the server path touches player data, and only for an
    // awakened EntityPlayerMP.
    if (world.field_72995_K) {
      ZallevioCultivation.proxy.openCultivationGuide();
    } else if (player instanceof EntityPlayerMP && CultivationCapabilities.data(player).isAwakened()) {
      CultivationNetwork.sync((EntityPlayerMP) player);
    }
    return new ActionResult<>(EnumActionResult.SUCCESS, stack);
  }

  @Override
  public String func_77653_i(ItemStack stack) {
    return translated(NAME_KEY, "修真玉簡");
  }

  @Override
  public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag advanced) {
    tooltip.add(translated(TOOLTIP_KEY, "右鍵閱讀修行總覽、靈根、境界、道途與渡劫規則。"));
  }

  // Falls back to the built-in text when the key has no translation.
  private static String translated(String key, String fallback) {
    String value = I18n.func_74838_a(key);
    // A missing translation comes back as the key itself, which this comparison detects.
    return key.equals(value) ? fallback : value;
  }
}
