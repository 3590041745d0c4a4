/*
 * Checks world content in two ways: through launcher runs at fixed coordinates for the launcher's
 * seed, and by testing the saved data of sites and veins directly. The site tests start from
 * AT_SITE, which awakens Dev and moves Dev to the nearest planned site. The last test writes each
 * saved-data object into a fresh compound tag, reads it into a second instance made with a name,
 * then compares the fields.
 */
package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

import zallevio.cultivation.core.SpiritVein;
import zallevio.cultivation.core.SpiritualRoot;
import zallevio.cultivation.world.ExplorationSiteData;
import zallevio.cultivation.world.ExplorationSitePlanner;
import zallevio.cultivation.world.SpiritVeinWorldData;

/** World generation, exploration sites, veins, the domain dimension and the world events, then their saved data. */
class WorldAndSitesTest {
    /** The nearest planned site to spawn for the launcher's seed: a Spirit Vein Sanctum, marker at -185 64 71, chest at -183 64 72. */
    static final String AT_SITE = "/xiulian admin awaken Dev fire\ntp -185 80 71\ntick 1\n";

    @Test
    void explorationSiteIsProtectedUntilClaimedOnceAndPointsToTheNextSite() {
        // The marker is broken once before and once after the claim: the first break is refused
        // and the last one yields the quartz block. The grant message must appear once and the
        // clue to the next site twice.
        String out = LauncherRun.run(AT_SITE + "break -185 64 71\nuse -183 64 72\nuse -185 64 71\n/xiulian status\nbreak -185 64 71\n");
        assertTrue(out.contains("This ruin is protected."), out);
        assertEquals(1, out.split("The ancient soul grants 520 insight").length - 1, out);
        assertEquals(2, out.split("Clue: to the southeast, 688 blocks away, lies a Law Stele Grove.").length - 1, out);
        assertTrue(out.contains("Insight: 520 · Observation marks: 0"), out);
        assertTrue(out.contains("[break] minecraft:quartz_block at -185 64 71"), out);
    }

    @Test
    void explosionsSpareAnUnclaimedSiteChest() {
        // There is no awakening here. The creeper kills Dev near the chest, yet after respawn the
        // chest still counts as protected, while the block beneath it reports nothing.
        String out = LauncherRun.run("tp -182 66 73\ntick 5\nspawn creeper -181 66 73\ntick 60\nrespawn\n"
                + "break -183 64 72\nbreak -183 63 72\n");
        assertTrue(out.contains("[death Dev] Dev died"), out);
        assertTrue(out.contains("This ruin is protected."), out);
        assertTrue(out.contains("[break] nothing at -183 63 72"), out);
    }

    @Test
    void spiritOreLiesInVeinsAndTheAuraRisesAtAVein() {
        String out = LauncherRun.run("break -2 39 104\n/xiulian admin awaken Dev fire\n/xiulian status\ntp 25 80 90\ntick 1\n/xiulian status\n");
        assertTrue(out.contains("[break] zallevio_cultivation:spirit_ore at -2 39 104: drops 1 zallevio_cultivation:raw_spirit_crystal"), out);
        // The aura at the start, 0.77 Thin, must print before the doubled 1.54 Abundant reading at
        // the vein.
        assertTrue(out.indexOf("Aura: 0.77 (Thin)") < out.indexOf("Aura: 1.54 (Abundant)"), out);
    }

    @Test
    void worldSavedDataKeepsClaimedSitesCluesAndVeinsThroughNbt() {
        ExplorationSiteData sites = new ExplorationSiteData();
        ExplorationSiteData.Site site = sites.register(0, ExplorationSitePlanner.SiteType.HERMITAGE, 2,
                new BlockPos(-185, 63, 71), new BlockPos(-185, 64, 71));
        sites.setState(site, ExplorationSiteData.State.SOUL_CLAIMED);
        sites.setClue(site, ExplorationSitePlanner.SiteType.LAW_STELE_GROVE, -600, 400);
        ExplorationSiteData read = new ExplorationSiteData("x");
        read.func_76184_a(sites.func_189551_b(new NBTTagCompound()));
        // The chest is found from a position that matches neither registered position, and the
        // marker lookup must return an equal site.
        ExplorationSiteData.Site back = read.atChest(0, new BlockPos(-182, 64, 74));
        assertEquals(ExplorationSiteData.State.SOUL_CLAIMED, back.getState());
        assertEquals(ExplorationSitePlanner.SiteType.LAW_STELE_GROVE, back.getClueType());
        assertEquals(-600, back.getClueX());
        assertEquals(back, read.atMarker(0, new BlockPos(-185, 64, 71)));

        SpiritVeinWorldData veins = new SpiritVeinWorldData();
        veins.discover(new SpiritVein(0, -1, 2, -25, 90, 3, 72, SpiritualRoot.WATER));
        SpiritVeinWorldData veinsBack = new SpiritVeinWorldData("y");
        veinsBack.func_76184_a(veins.func_189551_b(new NBTTagCompound()));
        SpiritVein vein = veinsBack.getDiscovered().iterator().next();
        assertEquals("0:-1:2 -25 90 3 72 WATER", vein.id() + " " + vein.getBlockX() + " " + vein.getBlockZ() + " "
                + vein.getGrade() + " " + vein.getRadius() + " " + vein.getElement());
        // discover reports false for a vein already known after the reload.
        assertTrue(!veinsBack.discover(vein));
    }
}
