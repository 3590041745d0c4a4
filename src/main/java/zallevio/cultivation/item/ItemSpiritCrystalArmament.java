/*
 * Implements a diamond-material sword that can be bound once to its holder's primary cultivation
 * path. Binding requires sneaking, being awakened and a realm index of at least 18. All binding
 * and stage data lives in the stack through SpiritArmamentState. Binding writes the path and an
 * initial stage from ArmamentEvolutionRules.stageFor. Afterwards, func_77663_a re-derives the
 * stage from the holding player's realm whenever field_72995_K is clear. The bound path also
 * drives the display name, the "bound_path" model value and the tooltip lines for stage, damage
 * multiplier and resonance. Every entry point also calls hideVanillaAttributeTooltip on the stack.
 */
package zallevio.cultivation.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.gameplay.ArmamentEvolutionRules;
import zallevio.cultivation.gameplay.SpiritCrystalEquipmentRules;
import zallevio.cultivation.util.CultivationMessages;

public final class ItemSpiritCrystalArmament extends ItemSword {

    public ItemSpiritCrystalArmament() {
        super(Item.ToolMaterial.DIAMOND);
        // Durability comes from SpiritCrystalEquipmentRules rather than from the diamond material
        // passed to super.
        this.func_77656_e(SpiritCrystalEquipmentRules.ARMAMENT_MAX_DURABILITY);
        // Ties the "bound_path" resource location to SpiritArmamentState.modelValue, so the
        // stack's bound state feeds that value.
        this.func_185043_a(new ResourceLocation("bound_path"),
                (stack, world, entity) -> SpiritArmamentState.modelValue(stack));
    }

    @Override
    public ItemStack func_190903_i() {
        // Stacks created through this path have the attribute tooltip hidden from the start, not
        // only after first use.
        ItemStack stack = super.func_190903_i();
        SpiritArmamentState.hideVanillaAttributeTooltip(stack);
        return stack;
    }

    @Override
    public void func_77622_d(ItemStack stack, World world, EntityPlayer player) {
        SpiritArmamentState.hideVanillaAttributeTooltip(stack);
        super.func_77622_d(stack, world, player);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        SpiritArmamentState.hideVanillaAttributeTooltip(stack);
        // Without sneaking (player.func_70093_af() false), the handler returns PASS, so it does
        // nothing beyond hiding the attribute tooltip.
        if (!player.func_70093_af()) {
            return new ActionResult<>(EnumActionResult.PASS, stack);
        }
        if (world.field_72995_K || !(player instanceof EntityPlayerMP)) {
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }

        CultivationData data = CultivationCapabilities.data(player);
        // Realm index 17 or lower, or a player who is not awakened, fails with the realm message;
        // 18 is the lowest index that can bind.
        if (!data.isAwakened() || data.getRealmIndex() < 18) {
            CultivationMessages.send(player, "message.zallevio_cultivation.armament.realm_required");
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        zallevio.cultivation.core.CultivationPath existing = SpiritArmamentState.boundPath(stack);
        // A bound armament is never rebound. It reports already_bound when the path equals the
        // player's current primary path, and dormant otherwise; either way it returns PASS.
        if (existing != null) {
            CultivationMessages.send(player,
                    existing == data.getPrimaryPath()
                            ? "message.zallevio_cultivation.armament.already_bound"
                            : "message.zallevio_cultivation.armament.dormant",
                    CultivationMessages.translate(existing.getTranslationKey()));
            return new ActionResult<>(EnumActionResult.PASS, stack);
        }

        zallevio.cultivation.core.CultivationPath path = data.getPrimaryPath();
        SpiritArmamentState.bind(stack, path);
        // The stage is set right after binding so a new bond immediately reflects the binder's
        // realm instead of waiting for the next func_77663_a call.
        SpiritArmamentState.updateStage(stack,
                ArmamentEvolutionRules.stageFor(data.getRealmIndex(), data.isHalfImmortal()));
        CultivationMessages.send(player, "message.zallevio_cultivation.armament.bound",
                CultivationMessages.translate(path.getTranslationKey()));
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected) {
        super.func_77663_a(stack, world, entity, slot, selected);
        SpiritArmamentState.hideVanillaAttributeTooltip(stack);
        // Stage refresh runs only when field_72995_K is clear, the entity is a player and the
        // stack is bound. It uses the current holder's realm, so a different player holding the
        // stack changes its stage.
        if (!world.field_72995_K && entity instanceof EntityPlayer && SpiritArmamentState.boundPath(stack) != null) {
            CultivationData data = CultivationCapabilities.data((EntityPlayer) entity);
            SpiritArmamentState.updateStage(stack,
                    ArmamentEvolutionRules.stageFor(data.getRealmIndex(), data.isHalfImmortal()));
        }
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        zallevio.cultivation.core.CultivationPath path = SpiritArmamentState.boundPath(stack);
        if (path == null) {
            // Unbound stacks keep the name from super; bound ones use a per-path key built from
            // the path's lowercased enum name.
            return super.func_77653_i(stack);
        }
        return I18n.func_74838_a("item.zallevio_cultivation.armament."
                + path.name().toLowerCase() + ".name");
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        SpiritArmamentState.hideVanillaAttributeTooltip(stack);
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.spirit_crystal_armament"));
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.spirit_crystal_armament_modes"));
        zallevio.cultivation.core.CultivationPath path = SpiritArmamentState.boundPath(stack);
        if (path == null) {
            tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.armament.unbound"));
        } else {
            ArmamentEvolutionRules.Stage stage = SpiritArmamentState.stage(stack);
            tooltip.add(I18n.func_74837_a("tooltip.zallevio_cultivation.armament.bound",
                    I18n.func_74838_a(path.getTranslationKey()),
                    I18n.func_74838_a("armament.stage." + stage.name().toLowerCase())));
            // The multiplier is shown to two decimals in ROOT locale, e.g. 1.5 shows as "1.50".
            tooltip.add(I18n.func_74837_a("tooltip.zallevio_cultivation.armament.power",
                    String.format(java.util.Locale.ROOT, "%.2f",
                            ArmamentEvolutionRules.damageMultiplier(path, stage))));
            tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.armament.resonance."
                    + path.name().toLowerCase()));
        }
    }
}
