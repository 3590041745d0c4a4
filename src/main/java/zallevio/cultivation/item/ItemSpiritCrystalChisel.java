/*
 * A diamond-tier pickaxe that also repairs repairable equipment in the player's inventory. On a
 * server-side right-click it checks that some stack is damaged and takes one raw spirit crystal,
 * unless the player is in creative mode. It then rewrites the damage of every repairable stack,
 * wears the chisel by one and starts a cooldown. While the chisel is carried, the per-tick hook
 * checks at most once per second and repairs the single most worn eligible stack for one spirit
 * stone. A per-player NBT timestamp gates that automatic repair.
 */
package zallevio.cultivation.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

import zallevio.cultivation.gameplay.SpiritArtifactRules;
import zallevio.cultivation.gameplay.SpiritCrystalEquipment;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;

public final class ItemSpiritCrystalChisel extends ItemPickaxe {
    public ItemSpiritCrystalChisel() {
        super(Item.ToolMaterial.DIAMOND);
        // Replaces the diamond material's durability with the chisel's own maximum.
        func_77656_e(SpiritArtifactRules.CHISEL_MAX_DURABILITY);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.spirit_crystal_chisel"));
    }
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack chisel = player.func_184586_b(hand);
        // Only the server changes the inventory; the client just reports SUCCESS so the hand
        // animation plays.
        if (!world.field_72995_K && player instanceof EntityPlayerMP) {
            int repaired = repairInventory(player);
            // The count only decides whether to proceed and fills the message; the repair itself
            // is done by applyRepair over the inventory.
            if (repaired <= 0) {
                CultivationMessages.send(player, "message.zallevio_cultivation.artifact.chisel_unneeded");
                return new ActionResult<>(EnumActionResult.PASS, chisel);
            }
            // Creative players skip both the crystal cost here and the durability loss below.
            if (!player.field_71075_bZ.field_75098_d && !consumeCrystal(player)) {
                CultivationMessages.send(player, "message.zallevio_cultivation.artifact.chisel_empty");
                return new ActionResult<>(EnumActionResult.FAIL, chisel);
            }
            applyRepair(player);
            if (!player.field_71075_bZ.field_75098_d) chisel.func_77972_a(1, player);
            // 40 ticks is two seconds at the normal 20 ticks per second.
            player.func_184811_cZ().func_185145_a(this, 40);
            CultivationMessages.send(player, "message.zallevio_cultivation.artifact.chisel_repaired", repaired);
            return new ActionResult<>(EnumActionResult.SUCCESS, chisel);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, chisel);
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected) {
        super.func_77663_a(stack, world, entity, slot, selected);
        // Uses the holder's tick age, so the check runs on the server only, once every 20 ticks,
        // whichever slot the chisel is in.
        if (world.field_72995_K || !(entity instanceof EntityPlayer) || entity.field_70173_aa % 20 != 0) return;
        EntityPlayer player = (EntityPlayer) entity;
        long now = world.func_82737_E();
        // The stored value is the earliest world time for the next repair; an absent key reads as
        // 0, so the first check is never blocked.
        if (player.getEntityData().func_74763_f("ZallevioChiselAutoRepairAt") > now) return;
        ItemStack target = automaticRepairTarget(player);
        // Short-circuit order matters: a stone is taken only after a target exists and the player
        // is not creative, so creative players get no automatic repair at all.
        if (target.func_190926_b() || player.field_71075_bZ.field_75098_d || !consumeStone(player)) return;
        target.func_77964_b(SpiritArtifactRules.chiselAutoRepairedDamage(target.func_77952_i()));
        stack.func_77972_a(1, player);
        // Pushes the next allowed repair 20 ticks past now, matching the one-second check above.
        player.getEntityData().func_74772_a("ZallevioChiselAutoRepairAt", now + 20L);
        player.field_71071_by.func_70296_d();
    }

    /**
     * Returns the empty stack when no slot qualifies, which the caller treats as nothing to do.
     */
    private static ItemStack automaticRepairTarget(EntityPlayer player) {
        ItemStack best = ItemStack.field_190927_a;
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack candidate = player.field_71071_by.func_70301_a(slot);
            if (SpiritCrystalEquipment.isRepairable(candidate)
                    && SpiritArtifactRules.shouldChiselAutoRepairEquipment(candidate.func_77952_i())
                    && (best.func_190926_b() || isMoreDamaged(candidate, best))) best = candidate;
        }
        return best;
    }

    private static boolean isMoreDamaged(ItemStack candidate, ItemStack current) {
        // Compares damage fractions by cross-multiplying in long, avoiding division and overflow;
        // 30/100 against 50/250 gives 30*250=7500 > 50*100=5000, so the first is more worn.
        // Math.max keeps a zero maximum from zeroing both sides.
        long candidateRatio = (long) candidate.func_77952_i() * Math.max(1, current.func_77958_k());
        long currentRatio = (long) current.func_77952_i() * Math.max(1, candidate.func_77958_k());
        // On equal fractions the larger raw damage wins; a full tie keeps the earlier slot because
        // the test is strict.
        return candidateRatio > currentRatio || (candidateRatio == currentRatio && candidate.func_77952_i() > current.func_77952_i());
    }

    private static int repairInventory(EntityPlayer player) {
        int count = 0;
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack candidate = player.field_71071_by.func_70301_a(slot);
            // Counts only stacks that are repairable and already damaged.
            if (!SpiritCrystalEquipment.isRepairable(candidate) || candidate.func_77952_i() <= 0) continue;
            count++;
        }
        return count;
    }

    private static void applyRepair(EntityPlayer player) {
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack candidate = player.field_71071_by.func_70301_a(slot);
            if (!SpiritCrystalEquipment.isRepairable(candidate)) continue;
            // Applied to every repairable stack, including undamaged ones, with the new damage
            // taken from SpiritArtifactRules.
            candidate.func_77964_b(SpiritArtifactRules.repairedDamage(candidate.func_77952_i()));
        }
        player.field_71071_by.func_70296_d();
    }

    private static boolean consumeCrystal(EntityPlayer player) {
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack candidate = player.field_71071_by.func_70301_a(slot);
            // Takes one crystal from the first matching slot found and stops; false means the
            // inventory held none.
            if (candidate.func_77973_b() != ModItems.RAW_SPIRIT_CRYSTAL) continue;
            candidate.func_190918_g(1);
            return true;
        }
        return false;
    }

    private static boolean consumeStone(EntityPlayer player) {
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack candidate = player.field_71071_by.func_70301_a(slot);
            // Same first-slot scan as consumeCrystal, but for a single spirit stone.
            if (candidate.func_77973_b() != ModItems.SPIRIT_STONE) continue;
            candidate.func_190918_g(1);
            return true;
        }
        return false;
    }
}
