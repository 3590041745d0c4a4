package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallevio.cultivation.ItemsAndBlocksTest.AWAKEN;
import static zallevio.cultivation.ItemsAndBlocksTest.IMMORTAL;
import static zallevio.cultivation.ItemsAndBlocksTest.ring;

import org.junit.jupiter.api.Test;

/** The rules the item and block jobs rest on: consumption, refusals, confirmations, array scoring. */
class ItemRulesTest {
    static final String CORE = "place spirit_gathering_core 10 100 10\n";

    private static int count(String out, String text) {
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    private static String first(String lines, int n) {
        return String.join("\n", java.util.Arrays.asList(lines.split("\n")).subList(0, n)) + "\n";
    }

    @Test
    void consumablesUseOneFromTheStackExceptInCreative() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setqi Dev 0\ngive spirit_stone 2\nuse\nuse\nuse\n"
                + "creative on\ngive qi_gathering_pill\nuse\nuse\n");
        assertEquals(2, count(out, "Restored 15 qi."), out);
        assertEquals(1, count(out, "[use] nothing in the main hand"), out);
        assertEquals(2, count(out, "Restored 45 qi."), out);
    }

    @Test
    void beforeAwakeningItemsRefuseAndKeepTheirCharge() {
        String out = LauncherRun.run("give spirit_stone\nuse\n" + AWAKEN + "use\ngive spirit_gourd\n/xiulian admin reset Dev\nuse\n"
                + "give vein_compass\nuse\ngive physique_origin_jade\nuse\n");
        int dormant = out.indexOf("Your spiritual root has not awakened. Use an Awakening Stone first.");
        assertTrue(dormant > 0 && out.indexOf("Restored 15 qi.") > dormant, out);
        assertEquals(2, count(out, "Your spiritual root has not awakened. Use an Awakening Stone first."), out);
        assertTrue(out.contains("The compass does not respond to an unawakened cultivator."), out);
        assertTrue(out.contains("You have no physique to advance."), out);
    }

    @Test
    void consumablesRefuseTheWrongStageWithoutBeingUsed() {
        String out = LauncherRun.run(AWAKEN + "give immortal_jade\nuse\n/xiulian admin setrealm Dev 38\n/xiulian admin setimmortal Dev 0\nuse\n"
                + "give spirit_stone\nuse\nuse\n");
        int locked = out.indexOf("You have no immortal power yet.");
        assertTrue(locked > 0 && out.indexOf("Restored 60 immortal power.") > locked, out);
        assertEquals(2, count(out, "Your qi has become immortal power; this has no effect."), out);
    }

    @Test
    void creativeEdictsRefuseOutsideCreative() {
        String out = LauncherRun.run(AWAKEN + "give creative_realm_edict\nuse\ngive creative_path_edict\nuse\n"
                + "give creative_mastery_edict\nuse\ngive creative_law_insight_edict\nuse\n/xiulian status\n");
        assertEquals(4, count(out, "Only usable in creative mode."), out);
        assertTrue(out.contains("Realm: Mortal · Path: Sword") && out.contains("Insight: 0 "), out);
    }

    @Test
    void creativeRealmEdictStopsAtTheFinalRealm() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 200\ncreative on\ngive creative_realm_edict\nuse\n");
        assertTrue(out.contains("You are already at the final realm."), out);
    }

    @Test
    void physiqueReplaceConfirmationExpiresAfter600Ticks() {
        String out = LauncherRun.run(AWAKEN + "give physique_jade\nuse\ntick 601\nuse\n/xiulian status\nuse\n");
        assertEquals(2, count(out, "Use the jade again to confirm."), out);
        int kept = out.indexOf("Physique: Solar Holy Body");
        assertTrue(kept > 0 && out.indexOf("You gain the Myriad Poison Body!") > kept, out);
    }

    @Test
    void physiqueOriginJadeRefusesAnotherPhysique() {
        String out = LauncherRun.run(AWAKEN + "give physique_origin_jade\nuse\nuse\n/xiulian status\n");
        assertEquals(2, count(out, "This origin belongs to Myriad Poison Body, but you have Solar Holy Body."), out);
        assertTrue(out.contains("Insight: 0 "), out);
    }

    @Test
    void ancientFragmentsNeedEightAndUseEight() {
        String out = LauncherRun.run("give ancient_fragment 7\nuse\ngive ancient_fragment 9\nuse\nuse\n");
        assertTrue(out.contains("You have 7 of 8 fragments."), out);
        int joined = out.indexOf("The fragments join into");
        assertTrue(joined > 0 && out.indexOf("You have 1 of 8 fragments.") > joined, out);
    }

    @Test
    void arrayScoresItsRingsAndCharges() {
        String out = LauncherRun.run(AWAKEN + CORE + first(ring("iron_block", 2), 3) + "give raw_spirit_crystal 2\nuse 10 100 10\n"
                + ring("iron_block", 2) + first(ring("gold_block", 4), 6) + ring("spirit_ore", 6) + "use 10 100 10\nuse 10 100 10\nuse 10 100 10\n"
                + "give array_surveyor\nuse 10 100 10\ntp 15.5 102 10.5\n/xiulian status\ntp 19.5 102 10.5\ntick 21\n/xiulian status\n");
        int incomplete = out.indexOf("The array is not complete.");
        assertTrue(incomplete > 0 && out.indexOf("The array is charged for 10 more minutes.") > incomplete, out);
        assertTrue(out.contains("The array is charged for 20 more minutes.") && count(out, "The array is charged for") == 2, out);
        assertTrue(out.contains("Array: 8 inner, 6 expanded, 8 grand sockets, radius 8, boost +101%, 1200 seconds left."), out);
        int near = out.indexOf("Gathering array +101%");
        assertTrue(near > 0 && out.indexOf("Gathering array +0%") > near, out);
    }

    @Test
    void fullArrayRefusesACrystal() {
        String out = LauncherRun.run(CORE + ring("spirit_crystal_block", 2) + "give raw_spirit_crystal\nuse 10 100 10\nuse 10 100 10\n");
        assertEquals(2, count(out, "The array is fully charged."), out);
    }

    @Test
    void mirrorNeedsImmortalRealmAndRestsBetweenDeflections() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 37\noffhand spirit_scrying_mirror\nhurt 6 projectile\n"
                + "/xiulian admin setrealm Dev 38\n/xiulian admin fill Dev 0\nhurt 6 explosion\nhurt 6 projectile\ntick 80\nhurt 6 projectile\n");
        assertEquals(2, count(out, "The mirror deflects the blow!"), out);
        assertFalse(out.substring(0, out.indexOf("setrealm Dev 38")).contains("deflects"), out);
    }

    @Test
    void armamentBindingAndItsEmpoweredHitHaveGates() {
        String out = LauncherRun.run(IMMORTAL + "/xiulian admin setrealm Dev 17\ngive spirit_crystal_armament\nsneak on\nuse\n"
                + "/xiulian admin setrealm Dev 38\n/xiulian admin fill Dev 0\nuse\nsneak off\nspawn zombie\nattack 3\n/xiulian admin inspect Dev\n");
        assertTrue(out.contains("to bind this."), out);
        assertTrue(out.contains("The armament binds to the Sword path."), out);
        assertTrue(out.contains("immortal power 400,"), out);
    }

    @Test
    void gourdNeedsSixteenStonesForImmortalPower() {
        String out = LauncherRun.run(IMMORTAL + "/xiulian admin setimmortal Dev 0\noffhand spirit_stone 15\ngive spirit_gourd\nuse\n"
                + "offhand spirit_stone 16\nuse\nuse\n");
        assertTrue(out.contains("You need 16 spirit stones."), out);
        assertTrue(out.contains("Used 16 spirit stones: +20 immortal power."), out);
        assertTrue(out.contains("[use] zallevio_cultivation:spirit_gourd is cooling down"), out);
    }

    @Test
    void compassesRefuseWithoutQiOrOutsideTheOverworld() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setqi Dev 19\ngive vein_compass\nuse\ngive ruin_compass\ntp 0 70 0 1777\nuse\n");
        assertTrue(out.contains("Not enough qi or immortal power to attune the compass."), out);
        assertTrue(out.contains("The compass finds nothing in this world."), out);
    }

    @Test
    void chiselNeedsDamagedGearAndACrystal() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 38\n/xiulian admin setcultivation Dev 2000000000\n"
                + "give spirit_crystal_chisel\nuse\noffhand tribulation_ward\n/xiulian breakthrough\ntick 100\nuse\n");
        assertTrue(out.contains("Nothing needs repair."), out);
        assertTrue(out.contains("You need a raw spirit crystal."), out);
    }
}
