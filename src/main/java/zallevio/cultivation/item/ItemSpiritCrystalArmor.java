/*
 * Defines a diamond-material armor piece whose maximum durability comes from
 * SpiritCrystalEquipmentRules for its slot. Its texture is chosen by slot, and its tooltip shows
 * two fixed translated lines.
 */
package zallevio.cultivation.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

import zallevio.cultivation.gameplay.SpiritCrystalEquipmentRules;

/** Spirit Crystal armor piece with per-slot durability. */
public final class ItemSpiritCrystalArmor extends ItemArmor {

    public ItemSpiritCrystalArmor(EntityEquipmentSlot slot) {
        // The durability set next replaces the one derived from the diamond material.
        super(ItemArmor.ArmorMaterial.DIAMOND, 0, slot);
        this.func_77656_e(maxDurability(slot));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.spirit_crystal_armor"));
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.spirit_crystal_armor_set"));
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EntityEquipmentSlot slot, String type) {
        // The legs slot uses layer 2 and every other slot uses layer 1, e.g. CHEST gives
        // spirit_crystal_layer_1.png.
        int layer = slot == EntityEquipmentSlot.LEGS ? 2 : 1;
        return "zallevio_cultivation:textures/models/armor/spirit_crystal_layer_" + layer + ".png";
    }

    private static int maxDurability(EntityEquipmentSlot slot) {
        switch (slot) {
            case HEAD:
                return SpiritCrystalEquipmentRules.CROWN_MAX_DURABILITY;
            case CHEST:
                return SpiritCrystalEquipmentRules.ROBE_MAX_DURABILITY;
            case LEGS:
                return SpiritCrystalEquipmentRules.LEGGINGS_MAX_DURABILITY;
            // Any slot besides HEAD, CHEST and LEGS, not only FEET, falls through to the boots
            // value.
            default:
                return SpiritCrystalEquipmentRules.BOOTS_MAX_DURABILITY;
        }
    }
}
