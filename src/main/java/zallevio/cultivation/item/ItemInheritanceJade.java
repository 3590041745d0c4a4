/*
 * Inheritance jades carry a manual id and a completeness flag in NBT. Use on the server adds
 * manual fragments and learns the manual once enough chapters are held and insight can be paid. An
 * unbound jade used by an awakened player either fades or is bound to a random registered manual
 * on that use. Every successful use outside creative mode consumes the stack, and create builds
 * pre-bound stacks.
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
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;

public final class ItemInheritanceJade extends Item {
  /**
   * Writes ManualId and Complete, the two keys that use and naming read back.
   */
  public static ItemStack create(ManualDefinition manual, boolean complete) {
    ItemStack stack = new ItemStack(ModItems.INHERITANCE_JADE); NBTTagCompound tag = new NBTTagCompound();
    tag.func_74778_a("ManualId", manual.getId()); tag.func_74757_a("Complete", complete); stack.func_77982_d(tag); return stack;
  }
  @Override
  public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
    ItemStack stack = player.func_184586_b(hand);
    if (world.field_72995_K) return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    // A missing tag or an unregistered id leaves manual null.
    NBTTagCompound tag = stack.func_77978_p(); ManualDefinition manual = tag == null ? null : ManualRegistry.get(tag.func_74779_i("ManualId"));
    CultivationData data = CultivationCapabilities.data(player);
    if (manual == null && data.isAwakened()) {
      // Since && binds tighter than ||, a jade already marked Faded always fades again. Otherwise
      // there is a 22% roll. A faded jade is consumed with a message.
      if (tag != null && tag.func_74767_n("Faded") || player.func_70681_au().nextDouble() < 0.22) {
        if (tag == null) tag = new NBTTagCompound(); tag.func_74757_a("Faded", true); stack.func_77982_d(tag);
        CultivationMessages.send(player, "message.zallevio_cultivation.manual.faded");
        if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
      }
      // Binding stores the manual as incomplete, so this first use grants one chapter. A null from
      // the registry falls to the faded message below.
      manual = ManualRegistry.random(player.func_70681_au());
      if (manual != null) { if (tag == null) tag = new NBTTagCompound(); tag.func_74778_a("ManualId", manual.getId()); tag.func_74757_a("Complete", false); stack.func_77982_d(tag); }
    }
    // Reached by unawakened players with an unbound jade, or when binding found no manual. Nothing
    // is consumed.
    if (manual == null) {
      CultivationMessages.send(player, "message.zallevio_cultivation.manual.faded");
      return new ActionResult<>(EnumActionResult.PASS, stack);
    }
    // Here tag is non-null, because manual only comes from a tag or from the binding that creates
    // one. A complete jade grants every required chapter, and a fragment grants one.
    int chapters = tag.func_74767_n("Complete") ? manual.getRequiredChapters() : 1;
    data.addManualFragment(manual.getId(), chapters);
    // Short-circuiting means consumeInsight runs only for an unlearned manual with enough
    // fragments. Learning also activates the manual and adds 180 resonance per tier, for example
    // 540 at tier 3.
    if (!data.hasLearnedManual(manual.getId()) && data.getManualFragments(manual.getId()) >= manual.getRequiredChapters()
        && data.consumeInsight(manual.getInsightCost())) {
      data.learnManual(manual.getId()); data.setActiveManual(manual.getId()); data.addLawResonance(manual.getLawSeed(), 180 * manual.getTier());
      CultivationMessages.send(player, "message.zallevio_cultivation.manual.learned", CultivationMessages.translate(manual.getTranslationKey()));
    } else if (data.hasLearnedManual(manual.getId())) {
      // A duplicate of a learned manual has a 40% chance of 40 resonance per tier. The jade is
      // consumed either way.
      if (player.func_70681_au().nextDouble() < 0.4) {
        data.addLawResonance(manual.getLawSeed(), 40 * manual.getTier());
        CultivationMessages.send(player, "message.zallevio_cultivation.manual.duplicate", CultivationMessages.translate(manual.getTranslationKey()));
      } else {
        CultivationMessages.send(player, "message.zallevio_cultivation.manual.duplicate_faded", CultivationMessages.translate(manual.getTranslationKey()));
      }
    } else {
      // Reports progress. This also covers holding enough fragments while the insight payment
      // fails.
      CultivationMessages.send(player, "message.zallevio_cultivation.manual.fragment", CultivationMessages.translate(manual.getTranslationKey()),
          data.getManualFragments(manual.getId()), manual.getRequiredChapters(), manual.getInsightCost());
    }
    if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
    if (player instanceof EntityPlayerMP) CultivationNetwork.sync((EntityPlayerMP) player);
    return new ActionResult<>(EnumActionResult.SUCCESS, stack);
  }
  @Override
  public String func_77653_i(ItemStack stack) {
    // A bound jade shows the manual name plus a complete or fragment suffix. An unbound one uses
    // the default name.
    NBTTagCompound tag = stack.func_77978_p(); ManualDefinition manual = tag == null ? null : ManualRegistry.get(tag.func_74779_i("ManualId"));
    return manual == null ? super.func_77653_i(stack) : I18n.func_74838_a(manual.getTranslationKey())
        + I18n.func_74838_a(tag.func_74767_n("Complete") ? "item.zallevio_cultivation.inheritance.complete_suffix" : "item.zallevio_cultivation.inheritance.fragment_suffix");
  }
  @Override public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag advanced) {
    tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.inheritance_jade"));
  }
}
