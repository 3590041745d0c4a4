/*
 * Physique jades grant the physique named in NBT. For an awakened player, a jade without one is
 * given a random physique that is written back to the stack. Replacing an existing physique takes
 * two uses: the first records the player, old and new physique and a deadline, and the second
 * applies the change if all of these still match. Success sets the physique, adds law resonance,
 * plays the awaken effect, consumes one item outside creative mode and syncs. Same-physique or
 * confirming uses pass without consuming.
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
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.gameplay.PhysiqueGameplay;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;

public final class ItemPhysiqueJade extends Item {
  /**
   * Stores the enum name under Physique, which Physique.parse reads back in use and in the
   * tooltip.
   */
  public static ItemStack create(Physique physique) {
    ItemStack stack = new ItemStack(ModItems.PHYSIQUE_JADE);
    NBTTagCompound tag = new NBTTagCompound();
    tag.func_74778_a("Physique", physique.name());
    stack.func_77982_d(tag);
    return stack;
  }

  @Override
  public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
    ItemStack stack = player.func_184586_b(hand);
    if (world.field_72995_K) return new ActionResult<>(EnumActionResult.SUCCESS, stack);

    NBTTagCompound tag = stack.func_77978_p();
    Physique candidate = Physique.parse(tag == null ? "" : tag.func_74779_i("Physique"));
    CultivationData data = CultivationCapabilities.data(player);
    // A NONE result marks the jade as unbound.
    if (candidate == Physique.NONE) {
      // An unawakened player cannot bind an unbound jade, so it passes unused.
      if (!data.isAwakened()) return new ActionResult<>(EnumActionResult.PASS, stack);
      Physique[] values = Physique.values();
      // Index 0 of Physique.values() is never chosen. With 6 constants the index is 1 to 5.
      candidate = values[1 + player.func_70681_au().nextInt(values.length - 1)];
      if (tag == null) tag = new NBTTagCompound();
      tag.func_74778_a("Physique", candidate.name());
      stack.func_77982_d(tag);
    }
    // Matching the current physique changes nothing. The jade keeps its bound value and is not
    // consumed.
    if (data.getPhysique() == candidate) {
      CultivationMessages.send(player, "message.zallevio_cultivation.physique.same_opportunity", CultivationMessages.translate(candidate.getTranslationKey()));
      return new ActionResult<>(EnumActionResult.PASS, stack);
    }
    // A player with no physique skips confirmation.
    if (data.getPhysique() != Physique.NONE && !confirmedFor(player, data, candidate, tag)) {
      if (tag == null) tag = new NBTTagCompound();
      tag.func_74757_a("Confirmed", true);
      tag.func_74778_a("ConfirmedFor", player.func_110124_au().toString());
      tag.func_74778_a("ConfirmedPhysique", data.getPhysique().name());
      tag.func_74778_a("ConfirmedCandidate", candidate.name());
      // The confirmation lasts 600 world ticks after the first use, inclusive, as checked by
      // confirmedFor.
      tag.func_74772_a("ConfirmedUntil", world.func_82737_E() + 600L);
      stack.func_77982_d(tag);
      CultivationMessages.send(player, "message.zallevio_cultivation.physique.confirm", CultivationMessages.translate(data.getPhysique().getTranslationKey()), CultivationMessages.translate(candidate.getTranslationKey()));
      return new ActionResult<>(EnumActionResult.PASS, stack);
    }

    // Each acquisition adds 120 law resonance for the new physique's seed, and the fixed label is
    // passed as its source.
    data.setPhysique(candidate, "後天機緣"); data.addLawResonance(candidate.getLawSeed(), 120);
    CultivationMessages.send(player, "message.zallevio_cultivation.physique.acquired", CultivationMessages.translate(candidate.getTranslationKey()));
    if (player instanceof EntityPlayerMP) CultivationEffects.sendPhysique((EntityPlayerMP) player, candidate, PhysiqueGameplay.EVENT_AWAKEN, 1.35F, null);
    if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
    if (player instanceof EntityPlayerMP) CultivationNetwork.sync((EntityPlayerMP) player);
    return new ActionResult<>(EnumActionResult.SUCCESS, stack);
  }

  // A replacement of an existing physique needs a second use by the same player for the same swap before the deadline.
  private static boolean confirmedFor(EntityPlayer player, CultivationData data, Physique candidate, NBTTagCompound tag) {
    // Any mismatch sends the player through a fresh confirmation that overwrites these tags, for
    // example a physique gained elsewhere in between or a different player.
    return tag != null && tag.func_74767_n("Confirmed")
        && player.func_110124_au().toString().equals(tag.func_74779_i("ConfirmedFor"))
        && data.getPhysique().name().equals(tag.func_74779_i("ConfirmedPhysique"))
        && candidate.name().equals(tag.func_74779_i("ConfirmedCandidate"))
        && tag.func_74763_f("ConfirmedUntil") >= player.field_70170_p.func_82737_E();
  }

  @Override
  public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag advanced) {
    tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.physique_jade"));
    NBTTagCompound tag = stack.func_77978_p();
    Physique source = Physique.parse(tag == null ? "" : tag.func_74779_i("Physique"));
    // Only a bound jade shows the source line.
    if (source != Physique.NONE) tooltip.add(I18n.func_74837_a("tooltip.zallevio_cultivation.physique_jade.source", I18n.func_74838_a(source.getTranslationKey())));
  }
}
