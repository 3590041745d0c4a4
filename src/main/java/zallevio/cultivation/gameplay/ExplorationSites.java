/*
 * Turns each recorded exploration site into a one-time reward. interact looks up a clicked
 * position, first as a site marker and then as a site chest. Claiming an unclaimed site removes
 * leftover tagged guardians and grants insight, law resonance, fragments and possibly one rare
 * item. It also stores a clue to the next planned site, marks the site SOUL_CLAIMED in the world's
 * ExplorationSiteData, and messages the player. Claimed markers only repeat the clue, and
 * protectsBlock shields marker and chest blocks only until the claim. Chests also receive a
 * one-time legacy upgrade, stamped with its own version key.
 */
package zallevio.cultivation.gameplay;

import java.util.Locale;
import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.ExplorationSiteRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.item.ItemInheritanceJade;
import zallevio.cultivation.item.ItemPhysiqueJade;
import zallevio.cultivation.item.ItemPhysiqueOriginJade;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;
import zallevio.cultivation.world.ExplorationChestRules;
import zallevio.cultivation.world.ExplorationSiteData;
import zallevio.cultivation.world.ExplorationSitePlanner;

/**
 * Handles one-time discoveries and nearby structure-derived clues.
 */
public final class ExplorationSites {
    private static final String SITE_KEY = "ZallevioExplorationSite";

    private ExplorationSites() {}

    /**
     * Returns true when a site consumed the click, and false to leave it to normal handling.
     */
    public static boolean interact(EntityPlayerMP player, BlockPos pos) {
        WorldServer world = player.func_71121_q();
        ExplorationSiteData data = ExplorationSiteData.get(world);
        ExplorationSiteData.Site site = data.atMarker(player.field_71093_bK, pos);
        if (site != null) {
            if (site.getState() == ExplorationSiteData.State.SOUL_CLAIMED) {
                showClue(player, site);
            } else {
                clearLegacyGuardians(world, site);
                claim(player, data, site);
            }
            return true;
        }

        site = data.atChest(player.field_71093_bK, pos);
        if (site == null) return false;
        // The legacy upgrade runs before the claimed check, so it also reaches chests of sites
        // already claimed. A claimed chest returns false and is left to ordinary chest handling.
        upgradeLegacyChest(world, pos);
        if (site.getState() == ExplorationSiteData.State.SOUL_CLAIMED) return false;
        clearLegacyGuardians(world, site);
        claim(player, data, site);
        return true;
    }

    public static boolean protectsBlock(WorldServer world, int dimension, BlockPos pos) {
        ExplorationSiteData data = ExplorationSiteData.get(world);
        ExplorationSiteData.Site marker = data.atMarker(dimension, pos);
        // Protection ends once the soul is claimed, for marker and chest alike.
        if (marker != null && marker.getState() != ExplorationSiteData.State.SOUL_CLAIMED) return true;
        ExplorationSiteData.Site chest = data.atChest(dimension, pos);
        return chest != null && chest.getState() != ExplorationSiteData.State.SOUL_CLAIMED;
    }

    private static void clearLegacyGuardians(WorldServer world, ExplorationSiteData.Site site) {
        // Scans each loaded entity in the world and kills those whose entity data names this
        // site's key, so guardians that are not loaded are not reached.
        for (Entity entity : world.field_72996_f) {
            if (site.getKey().equals(entity.getEntityData().func_74779_i(SITE_KEY))) {
                entity.func_70106_y();
            }
        }
    }

    private static void upgradeLegacyChest(WorldServer world, BlockPos pos) {
        TileEntity tile = world.func_175625_s(pos);
        if (!(tile instanceof TileEntityChest)) return;
        TileEntityChest chest = (TileEntityChest) tile;
        // A missing version key reads as 0. This key is separate from the one ExplorationChestLoot
        // stamps, so a chest can receive both treatments.
        if (chest.getTileData().func_74762_e("ZallevioExplorationLootVersion") >= ExplorationChestRules.CURRENT_LOOT_VERSION) return;

        boolean replaced = false;
        for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
            ItemStack stack = chest.func_70301_a(slot);
            // Replaces only the first stack of this vanilla item, with a fragment count derived
            // from its stack size by legacyBookReplacementCount.
            if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151122_aG) {
                int count = ExplorationChestRules.legacyBookReplacementCount(stack.func_190916_E());
                chest.func_70299_a(slot,
                        new ItemStack(ModItems.ANCIENT_FRAGMENT, count));
                replaced = true;
                break;
            }
        }
        // When there is no such stack, one fragment goes into the first empty slot.
        if (!replaced) {
            for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
                if (chest.func_70301_a(slot).func_190926_b()) {
                    chest.func_70299_a(slot,
                            new ItemStack(ModItems.ANCIENT_FRAGMENT));
                    replaced = true;
                    break;
                }
            }
        }
        // A full chest with nothing to replace stays unstamped, so the upgrade is tried again on
        // the next interaction.
        if (!replaced) return;

        chest.getTileData().func_74768_a("ZallevioExplorationLootVersion", ExplorationChestRules.CURRENT_LOOT_VERSION);
        chest.func_70296_d();
    }

    private static void claim(EntityPlayerMP player, ExplorationSiteData siteData,
                              ExplorationSiteData.Site site) {
        CultivationData data = CultivationCapabilities.data(player);
        Random random = player.func_70681_au();
        // Rewards grow with the site variant. Variant 2 gives 280 insight, 28 resonance in a law
        // chosen past the first LawType constant, and 3 ancient fragments.
        data.addInsight(120L + site.getVariant() * 80L);

        LawType[] laws = LawType.values();
        LawType law = laws[1 + random.nextInt(laws.length - 1)];
        data.addLawResonance(law, 12 + site.getVariant() * 8);
        give(player, new ItemStack(ModItems.ANCIENT_FRAGMENT, 1 + site.getVariant()));

        // One draw walks up stacked bands. Below PHYSIQUE_CHANCE it gives a physique jade, and up
        // to 0.004 an origin jade. Next comes a band of width MANUAL_REWARD_CHANCE for a manual,
        // then one of width SPIRIT_STONE_CHANCE for one or two spirit stones. Higher draws give
        // nothing extra.
        double roll = random.nextDouble();
        if (roll < ExplorationSiteRules.PHYSIQUE_CHANCE) {
            Physique[] physiques = Physique.values();
            give(player, ItemPhysiqueJade.create(physiques[1 + random.nextInt(physiques.length - 1)]));
        } else if (roll < 0.004D) {
            Physique[] physiques = Physique.values();
            give(player, ItemPhysiqueOriginJade.create(
                    physiques[1 + random.nextInt(physiques.length - 1)]));
        } else if (roll < 0.004D + ExplorationChestRules.MANUAL_REWARD_CHANCE) {
            ManualDefinition manual = ManualRegistry.random(random);
            if (manual != null) {
                // Dividing by MANUAL_REWARD_CHANCE turns the variant's overall complete-manual
                // chance into the chance given that a manual was drawn. If those were 0.001 and
                // 0.01, one manual in ten would be complete.
                double complete = ExplorationChestRules.completeManualChanceForSiteVariant(
                        site.getVariant()) / ExplorationChestRules.MANUAL_REWARD_CHANCE;
                give(player, ItemInheritanceJade.create(manual, random.nextDouble() < complete));
            }
        } else if (roll < 0.004D + ExplorationChestRules.MANUAL_REWARD_CHANCE + ExplorationSiteRules.SPIRIT_STONE_CHANCE) {
            give(player, new ItemStack(ModItems.SPIRIT_STONE, 1 + random.nextInt(2)));
        }

        // The search starts from the site's chunk. Because >> 4 rounds down, block -1 maps to
        // chunk -1 rather than 0.
        ExplorationSitePlanner.Plan clue = ExplorationSitePlanner.findNext(
                player.field_70170_p.func_72905_C(), player.field_71093_bK,
                site.getCenter().func_177958_n() >> 4, site.getCenter().func_177952_p() >> 4,
                CultivationConfig.EXPLORATION.structureRegionChunks,
                CultivationConfig.EXPLORATION.structureRegionChance);
        if (clue != null) {
            // The clue points at the middle of the found chunk: chunk 3 gives block 56, and chunk
            // -1 gives block -8.
            siteData.setClue(site, clue.getType(), (clue.getChunkX() << 4) + 8,
                    (clue.getChunkZ() << 4) + 8);
        }
        // The site is marked claimed after the clue is stored, so showClue below and every later
        // marker click can find the clue.
        siteData.setState(site, ExplorationSiteData.State.SOUL_CLAIMED);
        CultivationEffects.sendAncientSoul(player.func_71121_q(), site.getMarker(),
                site.getType().ordinal(), site.getVariant(), 1.35F);
        // The numbers shown repeat the formulas used for the insight and resonance granted above.
        CultivationMessages.send(player, "message.zallevio_cultivation.exploration.soul_reward",
                120 + site.getVariant() * 80, CultivationMessages.translate(law.getTranslationKey()),
                12 + site.getVariant() * 8);
        showClue(player, site);
    }

    private static void showClue(EntityPlayerMP player, ExplorationSiteData.Site site) {
        if (site.getClueType() == null) {
            CultivationMessages.send(player, "message.zallevio_cultivation.exploration.no_clue");
            return;
        }
        int dx = site.getClueX() - player.func_180425_c().func_177958_n();
        int dz = site.getClueZ() - player.func_180425_c().func_177952_p();
        // Positive z counts as south and positive x as east. A zero offset falls on the south or
        // east side, so only these four directions are ever named.
        String direction = dz >= 0 ? (dx >= 0 ? "southeast" : "southwest")
                : (dx >= 0 ? "northeast" : "northwest");
        // This is the horizontal straight-line distance, squared in doubles so large offsets
        // cannot overflow an int. For example, dx 30 and dz -40 give northeast at 50 blocks.
        int distance = (int) Math.round(Math.sqrt((double) dx * dx + (double) dz * dz));
        CultivationMessages.send(player, "message.zallevio_cultivation.exploration.clue",
                CultivationMessages.translate("direction.zallevio_cultivation." + direction), distance,
                CultivationMessages.translate("site.zallevio_cultivation."
                        + site.getClueType().name().toLowerCase(Locale.ROOT)));
    }

    private static void give(EntityPlayerMP player, ItemStack stack) {
        // Empty stacks are ignored. Otherwise, a stack the inventory does not accept is dropped
        // into the world.
        if (!stack.func_190926_b() && !player.field_71071_by.func_70441_a(stack)) {
            player.func_71019_a(stack, false);
        }
    }
}
