/*
 * Creative-only item that raises the holder's realm by one step, or, while sneaking, to the first
 * realm of the next major realm. An unawakened holder is awakened first. Use runs only on the
 * server. It clears tribulation and progress, refills whichever power pool fits the new realm,
 * then plays an effect and pushes sync and aura updates before reporting the new realm.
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
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.PlayerProgressionMigration;
import zallevio.cultivation.core.SpiritualRoot;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.util.CultivationMessages;

public final class ItemCreativeRealmEdict extends Item {
  @Override
  public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
    ItemStack stack = player.func_184586_b(hand);
    // The client only reports success. The check that follows makes sure the later cast to
    // EntityPlayerMP is valid.
    if (world.field_72995_K) return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    if (!player.field_71075_bZ.field_75098_d || !(player instanceof EntityPlayerMP)) {
      CultivationMessages.send(player, "message.zallevio_cultivation.creative_edict.denied");
      return new ActionResult<>(EnumActionResult.FAIL, stack);
    }
    CultivationData data = CultivationCapabilities.data(player);
    // A random spiritual root and an innate profile give an unawakened player realm data that can
    // be advanced.
    if (!data.isAwakened()) {
      data.awaken(SpiritualRoot.random(player.func_70681_au()));
      PlayerProgressionMigration.assignInnateProfile(data, world.func_72905_C(), player.func_110124_au(), "創造測試");
    }
    int oldRealm = data.getRealmIndex(), maxRealm = CultivationRules.realmCount() - 1;
    // At the last realm index nothing changes and the stack passes.
    if (oldRealm >= maxRealm) {
      CultivationMessages.send(player, "message.zallevio_cultivation.creative_edict.maximum");
      return new ActionResult<>(EnumActionResult.PASS, stack);
    }
    int target = player.func_70093_af() ? nextMajorRealm(oldRealm) : oldRealm + 1;
    data.clearTribulation(); data.setHalfImmortal(false); data.setRealmIndex(Math.min(maxRealm, target)); data.setCultivation(0L);
    // From index 38 upward, qi is zeroed and immortal power is filled. Below that it is the
    // reverse. Both maxima are read after setRealmIndex, so they match the new realm.
    if (data.getRealmIndex() >= 38) { data.setQi(0L); data.setImmortalPower(CultivationRules.maxImmortalPower(data)); }
    else { data.setImmortalPower(0L); data.setQi(CultivationRules.maxQi(data)); }
    EntityPlayerMP mp = (EntityPlayerMP) player;
    // Pitch grows with the realm, for example index 24 gives 2.0F.
    CultivationEffects.send(mp, data.getRealmIndex() >= 38 ? CultivationEffects.TRIBULATION_SUCCESS : CultivationEffects.BREAKTHROUGH, 1.0F + data.getRealmIndex() / 24.0F);
    CultivationNetwork.sync(mp); CultivationNetwork.broadcastAura(mp);
    CultivationMessages.send(player, "message.zallevio_cultivation.creative_edict.advanced",
        CultivationMessages.translate(CultivationRules.realmAt(data.getRealmIndex()).getTranslationKey()));
    return new ActionResult<>(EnumActionResult.SUCCESS, stack);
  }
  /**
   * Returns the first later index whose major realm differs from the current one, or the last
   * index if none differs. For example, if indices 3 to 5 share a major realm, current 3 yields 6.
   */
  private static int nextMajorRealm(int current) {
    String major = CultivationRules.realmAt(current).getMajorRealm();
    int max = CultivationRules.realmCount() - 1;
    for (int i = current + 1; i <= max; i++) if (!major.equals(CultivationRules.realmAt(i).getMajorRealm())) return i;
    return max;
  }
  /**
   * Returns true for every stack.
   */
  @Override public boolean func_77636_d(ItemStack stack) { return true; }
  @Override
  public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag advanced) {
    tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.creative_realm_edict"));
    tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.creative_realm_edict.sneak"));
  }
}
