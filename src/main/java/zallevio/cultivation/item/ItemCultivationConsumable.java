/*
 * One item class covers six consumables, chosen by the Effect given to the constructor. They
 * restore qi or immortal power, or repair meridian damage, for awakened players. On the server,
 * use calls apply. Only when apply returns true is one item taken (outside creative mode), an
 * effect sent and the data synced, so a refused use leaves the stack untouched. The tooltip key is
 * built from the lowercase effect name.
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
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.util.CultivationMessages;

public final class ItemCultivationConsumable extends Item {
  /**
   * IMMORTAL_JADE has no explicit branch in apply. It is handled by the closing immortal-power
   * code.
   */
  public enum Effect { SPIRIT_STONE, QI_GATHERING_PILL, MERIDIAN_PILL, VEIN_RECOVERY_PILL, VEIN_MERIDIAN_PILL, IMMORTAL_JADE }
  private final Effect effect;
  public ItemCultivationConsumable(Effect effect) { this.effect = effect; }

  @Override public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
    ItemStack stack = player.func_184586_b(hand);
    if (world.field_72995_K) return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    CultivationData data = CultivationCapabilities.data(player);
    if (!data.isAwakened()) {
      CultivationMessages.send(player, "message.zallevio_cultivation.awakening.dormant");
      return new ActionResult<>(EnumActionResult.PASS, stack);
    }

    // False means nothing was applied, so no item is used and no sync is sent.
    if (!apply(player, data)) return new ActionResult<>(EnumActionResult.PASS, stack);
    if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
    if (player instanceof EntityPlayerMP) {
      EntityPlayerMP mp = (EntityPlayerMP) player;
      // Both meridian pills play the alchemy effect, and every other effect plays the breakthrough
      // effect.
      CultivationEffects.send(mp, effect == Effect.MERIDIAN_PILL || effect == Effect.VEIN_MERIDIAN_PILL ? CultivationEffects.ALCHEMY : CultivationEffects.BREAKTHROUGH, 0.7F);
      CultivationNetwork.sync(mp);
    }
    return new ActionResult<>(EnumActionResult.SUCCESS, stack);
  }

  /**
   * Returns whether the use took effect, sending the player feedback messages along the way.
   */
  private boolean apply(EntityPlayer player, CultivationData data) {
    if (effect == Effect.SPIRIT_STONE || effect == Effect.QI_GATHERING_PILL) {
      long max = CultivationRules.maxQi(data);
      // A non-positive max qi refuses the use with the qi-evolved message.
      if (max <= 0L) {
        CultivationMessages.send(player, "message.zallevio_cultivation.item.qi_evolved");
        return false;
      }
      // Spirit stones give 15% of max qi and gathering pills give 45%, with a minimum of 1. A max
      // of 1000 gives 150 or 450. A max of 5 at 15% floors to 0 and is raised to 1. The message
      // reports this amount even when the clamp to max stores less.
      long amount = Math.max(1L, max * (effect == Effect.SPIRIT_STONE ? 15L : 45L) / 100L);
      data.setQi(Math.min(max, data.getQi() + amount));
      CultivationMessages.send(player, "message.zallevio_cultivation.item.qi_restored", amount);
      return true;
    }
    // Restores 30% of max qi and 8% of max immortal power (at least 10), each only when that
    // maximum is positive. It fails only when both maxima are non-positive; otherwise it also
    // heals 4.0.
    if (effect == Effect.VEIN_RECOVERY_PILL) {
      boolean restored = false;
      long maxQi = CultivationRules.maxQi(data);
      if (maxQi > 0L) {
        long amount = Math.max(1L, maxQi * 30L / 100L);
        data.setQi(Math.min(maxQi, data.getQi() + amount));
        CultivationMessages.send(player, "message.zallevio_cultivation.item.qi_restored", amount);
        restored = true;
      }
      long maxImmortal = CultivationRules.maxImmortalPower(data);
      if (maxImmortal > 0L) {
        long amount = Math.max(10L, maxImmortal * 8L / 100L);
        data.setImmortalPower(Math.min(maxImmortal, data.getImmortalPower() + amount));
        CultivationMessages.send(player, "message.zallevio_cultivation.item.immortal_restored", amount);
        restored = true;
      }
      if (!restored) return false;
      player.func_70691_i(4.0F);
      return true;
    }
    if (effect == Effect.MERIDIAN_PILL || effect == Effect.VEIN_MERIDIAN_PILL) {
      int before = data.getMeridianDamage();
      int repair = effect == Effect.VEIN_MERIDIAN_PILL ? 50 : 25;
      // The repair always succeeds, even with no damage. The reported amount is before minus the
      // value read back, so whatever the setter keeps decides it.
      data.setMeridianDamage(before - repair);
      player.func_70691_i(effect == Effect.VEIN_MERIDIAN_PILL ? 12.0F : 8.0F);
      CultivationMessages.send(player, "message.zallevio_cultivation.item.meridian_repaired", before - data.getMeridianDamage());
      return true;
    }
    // Only IMMORTAL_JADE reaches here. It restores 15% of max immortal power with a minimum of 20,
    // for example max 1000 gives 150 and max 100 gives 20.
    long max = CultivationRules.maxImmortalPower(data);
    if (max <= 0L) {
      CultivationMessages.send(player, "message.zallevio_cultivation.item.immortal_locked");
      return false;
    }
    long amount = Math.max(20L, max * 15L / 100L);
    data.setImmortalPower(Math.min(max, data.getImmortalPower() + amount));
    CultivationMessages.send(player, "message.zallevio_cultivation.item.immortal_restored", amount);
    return true;
  }

  @Override public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag advanced) {
    tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation." + effect.name().toLowerCase(Locale.ROOT)));
  }
}
