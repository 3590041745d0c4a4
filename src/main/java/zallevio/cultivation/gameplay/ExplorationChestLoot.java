/*
 * Adds rare cultivation rewards to a generated loot chest the first time a player reaches it, at
 * most once per loot version. inject checks eligibility and derives a tier from the chest's
 * loot-table name. It then makes a fixed sequence of independent chance rolls, with odds from
 * ExplorationLootRules and the exploration config multipliers, and puts each success into the
 * first empty slot. Afterwards it stamps a version number into the chest's tile data, which
 * isEligible reads to skip chests already processed.
 */
package zallevio.cultivation.gameplay;

import java.util.Random;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.ExplorationLootRules;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.item.ItemInheritanceJade;
import zallevio.cultivation.item.ItemPhysiqueJade;
import zallevio.cultivation.item.ItemPhysiqueOriginJade;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.world.ExplorationChestRules;

public final class ExplorationChestLoot {
    private static final String LOOT_TABLE_KEY = "LootTable";
    private static final String VERSION_KEY = "ZallevioExternalChestLootVersion";
    /**
     * Raising this number makes every chest stamped with a lower number eligible again.
     */
    private static final int CURRENT_VERSION = 1;

    private ExplorationChestLoot() {}

    /**
     * Returns true once the chest is processed, even when no roll succeeds. The rolls run in this
     * order, so earlier rewards take the free slots first, and a reward that finds the chest full
     * is lost.
     */
    public static boolean inject(EntityPlayerMP player, BlockPos pos) {
        WorldServer world = player.func_71121_q();
        TileEntity tile = world.func_175625_s(pos);
        if (!isEligible(tile)) return false;

        TileEntityChest chest = (TileEntityChest) tile;
        String table = lootTable(chest);
        int tier = ExplorationLootRules.tier(table);
        Random random = player.func_70681_au();
        double inheritance = CultivationConfig.EXPLORATION.inheritanceDropMultiplier;
        double opportunities = CultivationConfig.EXPLORATION.rareOpportunityMultiplier;

        roll(chest, random, new ItemStack(ModItems.ANCIENT_FRAGMENT),
                ExplorationLootRules.chance(0.001D, tier, inheritance));
        rollManual(chest, random, tier, inheritance);
        roll(chest, random, new ItemStack(ModItems.BEAST_CORE),
                ExplorationLootRules.chance(0.00015D, tier, inheritance));
        // The jade and its random physique are built before the chance test, so each of these two
        // lines always uses up a random draw.
        roll(chest, random, ItemPhysiqueJade.create(randomPhysique(random)),
                ExplorationLootRules.physiqueChance(tier, opportunities));
        roll(chest, random, ItemPhysiqueOriginJade.create(randomPhysique(random)),
                ExplorationLootRules.physiqueOriginChance(tier, opportunities));
        roll(chest, random, new ItemStack(ModItems.PATH_CHANGE_JADE),
                ExplorationLootRules.chance(0.000003D, tier, inheritance));
        // Only tier 3 and above can hold the immortal script.
        if (tier >= 3) {
            roll(chest, random, new ItemStack(ModItems.IMMORTAL_PATH_SCRIPT),
                    ExplorationLootRules.chance(0.0000002D, tier, inheritance));
        }

        // Stamping after the rolls is what stops a second visit from rolling again.
        chest.getTileData().func_74768_a(VERSION_KEY, CURRENT_VERSION);
        chest.func_70296_d();
        return true;
    }

    static boolean isEligible(TileEntity tile) {
        if (!(tile instanceof TileEntityChest)) return false;
        TileEntityChest chest = (TileEntityChest) tile;
        // A missing version key reads as 0, so untouched chests qualify. Chests whose written NBT
        // carries no loot-table name are skipped.
        return chest.getTileData().func_74762_e(VERSION_KEY) < CURRENT_VERSION
                && !lootTable(chest).isEmpty();
    }

    private static String lootTable(TileEntityChest chest) {
        // Serializes the whole chest into a fresh compound only to read the loot-table name from
        // it.
        return chest.func_189515_b(new NBTTagCompound()).func_74779_i(LOOT_TABLE_KEY);
    }

    private static void roll(TileEntityChest chest, Random random, ItemStack reward, float chance) {
        // nextFloat lies in [0,1), so a chance of 0.001 passes on about one call in a thousand, a
        // chance of 0 never passes, and 1 or more always does.
        if (random.nextFloat() >= chance) return;
        for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
            if (chest.func_70301_a(slot).func_190926_b()) {
                chest.func_70299_a(slot, reward);
                return;
            }
        }
    }

    /**
     * One draw decides both whether a jade appears and whether it is complete. The draw must fall
     * below total, and also below complete for a complete jade. Both values use tier 1, so the
     * chest tier only enters through completeManualChanceForTier. If total were 0.01 and complete
     * 0.002, a draw of 0.0015 would give a complete jade and a draw of 0.005 an incomplete one.
     */
    private static void rollManual(TileEntityChest chest, Random random, int tier,
                                   double multiplier) {
        double total = ExplorationLootRules.chance(ExplorationChestRules.MANUAL_REWARD_CHANCE, 1, multiplier);
        double complete = ExplorationLootRules.chance(
                ExplorationChestRules.completeManualChanceForTier(tier), 1, multiplier);
        double result = random.nextDouble();
        if (result >= total) return;
        ManualDefinition manual = ManualRegistry.random(random);
        // With no registered manual, the successful draw yields nothing.
        if (manual == null) return;
        add(chest, ItemInheritanceJade.create(manual, result < complete));
    }

    private static void add(TileEntityChest chest, ItemStack reward) {
        for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
            if (chest.func_70301_a(slot).func_190926_b()) {
                chest.func_70299_a(slot, reward);
                return;
            }
        }
    }

    private static Physique randomPhysique(Random random) {
        Physique[] values = Physique.values();
        // Skips the first Physique constant. With five constants, nextInt(4) gives 0 to 3, shifted
        // to indices 1 to 4. There must be at least two constants, since nextInt(0) throws.
        return values[1 + random.nextInt(values.length - 1)];
    }
}
