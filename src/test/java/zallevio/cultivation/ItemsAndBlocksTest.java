package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** One launcher run per item or block job. */
class ItemsAndBlocksTest {
    static final String AWAKEN = "/xiulian admin awaken Dev fire\n";
    static final String IMMORTAL = AWAKEN + "/xiulian admin setrealm Dev 38\n/xiulian admin fill Dev 0\n";

    /** Eight `place` lines: a ring of sockets at the given radius around the core at 10 100 10. */
    static String ring(String block, int radius) {
        StringBuilder lines = new StringBuilder();
        for (int[] s : new int[][] {{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}})
            lines.append("place ").append(block).append(' ').append(10 + s[0] * radius).append(" 100 ").append(10 + s[1] * radius).append('\n');
        return lines.toString();
    }

    @Test
    void awakeningStoneAwakensOnce() {
        String out = LauncherRun.run("give awakening_stone 2\nuse\nuse\n/xiulian status\n");
        assertTrue(out.contains("Your spiritual root awakens: Metal Root!"), out);
        assertTrue(out.contains("You have already awakened a Metal Root."), out);
        assertTrue(out.contains("Spiritual root: Metal Root"), out);
    }

    @Test
    void cultivationManualIsGivenAtLoginAndOpensTheGuide() {
        String out = LauncherRun.run("use\n");
        assertTrue(out.contains("You received a cultivation jade slip."), out);
        assertTrue(out.contains("[book] Opened Cultivation Guide"), out);
    }

    @Test
    void consumablesRestoreQiMeridiansAndImmortalPower() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setqi Dev 0\ngive spirit_stone\nuse\ngive qi_gathering_pill\nuse\n"
                + "give vein_recovery_pill\nuse\n/xiulian admin setmeridian Dev 60\ngive meridian_pill\nuse\ngive vein_meridian_pill\nuse\n"
                + "/xiulian admin setrealm Dev 38\n/xiulian admin setimmortal Dev 0\ngive immortal_jade\nuse\n/xiulian admin inspect Dev\n");
        assertTrue(out.contains("Restored 15 qi.") && out.contains("Restored 45 qi.") && out.contains("Restored 30 qi."), out);
        assertTrue(out.contains("Repaired 25 meridian damage.") && out.contains("Repaired 35 meridian damage."), out);
        assertTrue(out.contains("Restored 60 immortal power.") && out.contains("immortal power 60, meridian damage 0"), out);
    }

    @Test
    void veinCompassLocatesTheNearestVein() {
        String out = LauncherRun.run(AWAKEN + "give vein_compass\nuse\n/xiulian admin inspect Dev\n");
        assertTrue(out.contains("The compass is attuned."), out);
        assertTrue(out.contains("Found a grade 1 vein (Water Root): southeast, 93 blocks away."), out);
        assertTrue(out.contains("qi 5,"), out);
    }

    @Test
    void ruinCompassPointsToAPlannedSite() {
        String out = LauncherRun.run(AWAKEN + "give ruin_compass\nuse\n");
        assertTrue(out.contains("A faint echo points southwest (some way off): unknown ruin."), out);
    }

    @Test
    void scryingMirrorDeflectsAProjectile() {
        String out = LauncherRun.run(IMMORTAL + "offhand spirit_scrying_mirror\nhurt 6 projectile\n/xiulian admin inspect Dev\n");
        assertTrue(out.contains("[actionbar Dev] The mirror deflects the blow!"), out);
        assertTrue(out.contains("health 18.6/20.0") && out.contains("immortal power 392"), out);
    }

    @Test
    void tribulationWardWearsAndTheChiselRepairsIt() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 38\n/xiulian admin setcultivation Dev 2000000000\n"
                + "offhand tribulation_ward\n/xiulian breakthrough\ntick 100\nplace spirit_ore 3 70 3\nbreak 3 70 3\ngive spirit_crystal_chisel\nuse\nuse\n");
        assertTrue(out.contains("Tribulation wave 1/1"), out);
        int repaired = out.indexOf("Repaired 1 items.");
        assertTrue(repaired > 0 && out.indexOf("[use] zallevio_cultivation:spirit_crystal_chisel is cooling down") > repaired, out);
    }

    @Test
    void carriedChiselRepairsGearForASpiritStone() {
        String gear = "wear spirit_crystal_robe 1 64\ngive spirit_crystal_chisel\n";
        String out = LauncherRun.run(AWAKEN + "offhand spirit_stone 1\n" + gear + "tick 20\nuse\ngive spirit_gourd\nuse\n");
        assertTrue(out.contains("Nothing needs repair.") && out.contains("You need a spirit stone."), out);
        assertTrue(LauncherRun.run(AWAKEN + gear + "tick 20\nuse\n").contains("You need a raw spirit crystal."));
        assertTrue(LauncherRun.run(AWAKEN + "creative on\noffhand spirit_stone 1\n" + gear + "tick 20\ncreative off\nuse\n").contains("You need a raw spirit crystal."));
    }

    @Test
    void carriedArmamentFollowsTheRealm() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 18\ngive spirit_crystal_armament\nsneak on\nuse\n/xiulian admin setrealm Dev 47\ntick\ngive\n");
        assertTrue(out.contains("[tooltip] Bound to Sword · Perfected"), out);
    }

    @Test
    void spiritGourdTurnsAStoneIntoQi() {
        String out = LauncherRun.run(AWAKEN + "offhand spirit_stone 1\ngive spirit_gourd\nuse\n/xiulian status\n");
        assertTrue(out.contains("Restored 15 qi.") && out.contains("Qi: 40/100"), out);
    }

    @Test
    void armamentBindsToThePath() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 18\ngive spirit_crystal_armament\nsneak on\nuse\nuse\n");
        assertTrue(out.contains("The armament binds to the Sword path."), out);
        assertTrue(out.contains("Already bound to your Sword path."), out);
    }

    @Test
    void armamentFullChargeHitSpendsImmortalPower() {
        String out = LauncherRun.run(IMMORTAL + "give spirit_crystal_armament\nsneak on\nuse\nsneak off\nspawn zombie\ntick 20\nattack 3\n/xiulian admin inspect Dev\n");
        assertTrue(out.contains("zombie (id 3) dead"), out);
        assertTrue(out.contains("immortal power 397,"), out);
    }

    @Test
    void sealAndFullArmourCheapenTheEmpoweredHit() {
        String out = LauncherRun.run(IMMORTAL + "give spirit_crystal_armament\nsneak on\nuse\nsneak off\noffhand spirit_crystal_seal\nwear spirit_crystal_crown\n"
                + "wear spirit_crystal_robe\nwear spirit_crystal_leggings\nwear spirit_crystal_boots\nspawn zombie\ntick 20\nattack 3\n/xiulian admin inspect Dev\n");
        assertTrue(out.contains("immortal power 399,"), out);
    }

    @Test
    void ancientFragmentsJoinIntoAJade() {
        String out = LauncherRun.run("give ancient_fragment 8\nuse\n");
        assertTrue(out.contains("The fragments join into Eight Wilds Blood Forging Chapter."), out);
    }

    @Test
    void beastCoreIsAbsorbed() {
        String out = LauncherRun.run(AWAKEN + "give beast_core 3\nuse\nuse\nuse\n/xiulian status\n");
        assertTrue(out.contains("The core cracks: +40 insight."), out);
        assertTrue(out.contains("You absorb the core: Law of Fire resonance +180."), out);
        assertTrue(out.contains("Insight: 440"), out);
    }

    @Test
    void inheritanceJadeRecordsAChapter() {
        String out = LauncherRun.run(AWAKEN + "give inheritance_jade\nuse\n");
        assertTrue(out.contains("Mountain-Moving Giant Art: chapter 1/7 recorded (insight cost 6000)."), out);
    }

    @Test
    void physiqueJadeReplacesAfterConfirmation() {
        String out = LauncherRun.run(AWAKEN + "give physique_jade\nuse\nuse\n/xiulian status\n");
        assertTrue(out.contains("This replaces Solar Holy Body with Myriad Poison Body. Use the jade again to confirm."), out);
        assertTrue(out.contains("You gain the Myriad Poison Body!"), out);
        assertTrue(out.contains("Physique: Myriad Poison Body"), out);
    }

    @Test
    void physiqueOriginJadeEvolvesTheMatchingPhysique() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setphysique Dev POISON_BODY\ngive physique_origin_jade\nuse\n/xiulian status\n");
        assertTrue(out.contains("Your Myriad Poison Body reaches stage 2."), out);
        assertTrue(out.contains("Insight: 750"), out);
    }

    @Test
    void creativeRealmEdictAdvancesARealmOrAMajorRealm() {
        String out = LauncherRun.run(AWAKEN + "creative on\ngive creative_realm_edict\nuse\nsneak on\nuse\n");
        assertTrue(out.contains("Realm set to Qi Refining, Layer 1."), out);
        assertTrue(out.contains("Realm set to Foundation Establishment (Early)."), out);
    }

    @Test
    void creativePathEdictCyclesThePath() {
        String out = LauncherRun.run(AWAKEN + "creative on\ngive creative_path_edict\nuse\nsneak on\nuse\n");
        int body = out.indexOf("Path changed to Body.");
        assertTrue(body > 0 && out.indexOf("Path changed to Sword.") > body, out);
    }

    @Test
    void creativeMasteryEdictMaxesMastery() {
        String out = LauncherRun.run(AWAKEN + "creative on\ngive creative_mastery_edict\nuse\nuse\n");
        assertTrue(out.contains("Every path's mastery raised to 18000."), out);
        assertTrue(out.contains("Every path's mastery is already at least 18000."), out);
    }

    @Test
    void creativeLawInsightEdictGrantsInsight() {
        String out = LauncherRun.run(AWAKEN + "creative on\ngive creative_law_insight_edict\nuse\n/xiulian status\n");
        assertTrue(out.contains("+10000 insight; 18 laws raised to 5000 resonance."), out);
        assertTrue(out.contains("Insight: 10000"), out);
    }

    @Test
    void spiritOreDropsCrystalsAndXp() {
        String out = LauncherRun.run("place spirit_ore 3 70 3\nbreak 3 70 3\n");
        assertTrue(out.contains("spirit_ore at 3 70 3: drops 1 zallevio_cultivation:raw_spirit_crystal, xp 3"), out);
    }

    @Test
    void gatheringCoreChargesAndBoostsThoseAbove() {
        String out = LauncherRun.run(AWAKEN + "place spirit_gathering_core 10 100 10\n" + ring("iron_block", 2)
                + "give raw_spirit_crystal\nuse 10 100 10\ntp 10.5 101 10.5\n/xiulian status\n");
        assertTrue(out.contains("The array is charged for 10 more minutes."), out);
        assertTrue(out.contains("Gathering array +73%"), out);
    }

    @Test
    void spiritCrystalBlocksMakeTheBestArray() {
        String out = LauncherRun.run("place spirit_gathering_core 10 100 10\n" + ring("spirit_crystal_block", 2) + "give array_surveyor\nuse 10 100 10\n");
        assertTrue(out.contains("Array: 8 inner, 0 expanded, 0 grand sockets, radius 2, boost +220%"), out);
    }

    @Test
    void tooltipOnlyMaterialsShowTheirTooltips() {
        String out = LauncherRun.run("give tribulation_ash\ngive path_change_jade\ngive immortal_path_script\n");
        assertTrue(out.contains("[tooltip] Ash left behind by a heavenly tribulation."), out);
        assertTrue(out.contains("[tooltip] Needed to change your path after Foundation Establishment."), out);
        assertTrue(out.contains("[tooltip] Needed to change your path as a True Immortal."), out);
    }
}
