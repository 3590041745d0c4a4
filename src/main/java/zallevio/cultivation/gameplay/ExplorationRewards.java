/*
 * Grants awakened players rewards for killing major enemies, combining small random chances with
 * pity counters kept in their cultivation data. Each qualifying kill advances the counters, then
 * runs four independent checks in turn: an inheritance jade plus an ancient fragment, a beast core
 * for beast-like or very sturdy targets, a physique jade, and a path relic tied to realm. A
 * counter resets only when its own reward is given. Items go into the inventory, or are dropped
 * into the world when adding them fails.
 */
package zallevio.cultivation.gameplay;

import java.util.Locale;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.ExplorationLootRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.item.ItemBeastCore;
import zallevio.cultivation.item.ItemInheritanceJade;
import zallevio.cultivation.item.ItemPhysiqueJade;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;

/**
 * Exploration rewards for defeating major enemies, driven by chance and pity
 * counters.
 */
public final class ExplorationRewards {
    private ExplorationRewards() {}

    public static void onKill(EntityPlayerMP player, EntityLivingBase target, boolean boss) {
        CultivationData d = CultivationCapabilities.data(player);
        if (!d.isAwakened()) return;

        double hp = target.func_110138_aP();
        // Major means a boss, or a target whose maximum health is at least 200. Any other kill
        // leaves every counter untouched.
        boolean major = boss || hp >= 200.0D;
        if (!major) return;

        d.setInheritancePity(d.getInheritancePity() + 1);
        d.setPathRelicPity(d.getPathRelicPity() + 1);

        double dropMultiplier = CultivationConfig.EXPLORATION.inheritanceDropMultiplier;
        // Reaching completeManualPity forces a complete jade. The fragment check short-circuits,
        // so a complete result skips its random draw. fragmentPity must not be zero, because the
        // counter is taken modulo it. With fragmentPity 10, the 10th, 20th and 30th counted kills
        // each guarantee a jade.
        boolean forcedComplete = d.getInheritancePity() >= CultivationConfig.EXPLORATION.completeManualPity;
        boolean complete = forcedComplete
                || player.func_70681_au().nextDouble() < (boss ? 0.0004D : 0.00005D) * dropMultiplier;
        boolean fragment = complete || d.getInheritancePity() % CultivationConfig.EXPLORATION.fragmentPity == 0
                || player.func_70681_au().nextDouble() < (boss ? 0.005D : 0.001D) * dropMultiplier;
        if (fragment) {
            ManualDefinition manual = ManualRegistry.random(player.func_70681_au());
            // With no registered manual, nothing is given and the inheritance counter keeps
            // growing.
            if (manual != null) {
                give(player, ItemInheritanceJade.create(manual, complete));
                give(player, new ItemStack(ModItems.ANCIENT_FRAGMENT));
                CultivationMessages.send(player, "message.zallevio_cultivation.inheritance.found",
                        CultivationMessages.translate(manual.getTranslationKey()),
                        CultivationMessages.translate(complete ? "inheritance.zallevio_cultivation.complete"
                                : "inheritance.zallevio_cultivation.fragment"));
                // Only a complete jade resets the counter, so incomplete jades do not delay the
                // forced complete one.
                if (complete) d.setInheritancePity(0);
            }
        }

        // The beast-core odds ignore the drop multiplier. This counter advances only on kills that
        // pass this test.
        if (isBeast(target) || hp >= 400.0D) {
            d.setBeastCorePity(d.getBeastCorePity() + 1);
            if (d.getBeastCorePity() >= CultivationConfig.EXPLORATION.beastCorePity
                    || player.func_70681_au().nextDouble() < (boss ? 0.0004D : 0.00005D)) {
                LawType[] laws = LawType.values();
                // Skips the first LawType constant.
                LawType law = laws[1 + player.func_70681_au().nextInt(laws.length - 1)];
                // Grade follows maximum health: 1200 gives 5, 700 gives 4, 380 gives 3, and a
                // beast with 250 gives 2.
                int grade = hp >= 1000.0D ? 5 : hp >= 600.0D ? 4 : hp >= 350.0D ? 3 : 2;
                give(player, ItemBeastCore.create(law, grade));
                d.setBeastCorePity(0);
            }
        }

        d.setPhysiquePity(d.getPhysiquePity() + 1);
        // Players who already have a physique wait 5000 more kills for the guaranteed jade. When
        // they get one, 65% of the time it repeats their current physique, and otherwise it comes
        // from physiqueFor.
        int physiqueThreshold = CultivationConfig.EXPLORATION.physiquePity
                + (d.getPhysique() == Physique.NONE ? 0 : 5000);
        if (d.getPhysiquePity() >= physiqueThreshold
                || player.func_70681_au().nextDouble() < ExplorationLootRules.physiqueKillChance(boss,
                CultivationConfig.EXPLORATION.rareOpportunityMultiplier)) {
            Physique chosen = d.getPhysique() != Physique.NONE && player.func_70681_au().nextDouble() < 0.65D
                    ? d.getPhysique() : physiqueFor(player);
            give(player, ItemPhysiqueJade.create(chosen));
            d.setPhysiquePity(0);
        }

        // From realm index 47, the relic counter must reach twice pathRelicPity, and the reward is
        // an immortal path script instead of a path change jade. With pathRelicPity 100, a
        // realm-50 player needs 200 major kills.
        int relicThreshold = d.getRealmIndex() >= 47 ? CultivationConfig.EXPLORATION.pathRelicPity * 2
                : CultivationConfig.EXPLORATION.pathRelicPity;
        if (d.getPathRelicPity() >= relicThreshold) {
            give(player, new ItemStack(d.getRealmIndex() >= 47
                    ? ModItems.IMMORTAL_PATH_SCRIPT : ModItems.PATH_CHANGE_JADE));
            d.setPathRelicPity(0);
            CultivationMessages.send(player, "message.zallevio_cultivation.path.relic_found");
        }
    }

    private static Physique physiqueFor(EntityPlayerMP player) {
        // Draws uniformly from these sixteen physiques, independent of the order or size of
        // Physique.values().
        Physique[] values = {Physique.SWORD_BONE, Physique.GOLDEN_BODY, Physique.MEDICINE_HEART,
                Physique.TALISMAN_HEART, Physique.SOUL_VESSEL, Physique.FIVE_ELEMENTS,
                Physique.VOID_BODY, Physique.THUNDER_BODY, Physique.LUNAR_BODY,
                Physique.SOLAR_BODY, Physique.ANCIENT_BODY, Physique.POISON_BODY,
                Physique.LUCID_HEART, Physique.STELLAR_BODY, Physique.KARMA_EMBRYO,
                Physique.INNATE_DAO_BODY};
        return values[player.func_70681_au().nextInt(values.length)];
    }

    private static boolean isBeast(EntityLivingBase target) {
        ResourceLocation id = EntityList.func_191301_a(target);
        // Matches on the registry id when one exists, and on the class name otherwise. Lowercasing
        // with ROOT keeps the match independent of the default locale. Any of these substrings
        // anywhere in the name counts.
        String name = (id == null ? target.getClass().getName() : id.toString()).toLowerCase(Locale.ROOT);
        return name.contains("dragon") || name.contains("beast") || name.contains("serpent")
                || name.contains("wyrm") || name.contains("demon") || name.contains("hydra")
                || name.contains("troll") || name.contains("mutant");
    }

    private static void give(EntityPlayerMP player, ItemStack stack) {
        // A stack the inventory does not accept is dropped into the world instead.
        if (!player.field_71071_by.func_70441_a(stack)) {
            player.func_71019_a(stack, false);
        }
    }
}
