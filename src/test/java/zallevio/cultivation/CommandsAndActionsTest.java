/*
 * Runs each /xiulian command and player action through LauncherRun.run scripts and checks the chat
 * answers, inspect and status lines, block breaks, spawns and teleports they print. AWAKEN and
 * MASTERY are script prefixes shared by many tests. has asserts that every given text occurs in
 * the output. Some tests also check order through indexOf, or that a text is absent.
 */
package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Each job of the /xiulian command and the player actions, run from the launcher. */
class CommandsAndActionsTest {
    /**
     * Runs 20 ticks before awakening Dev with a fire root.
     */
    static final String AWAKEN = "tick 20\n/xiulian admin awaken Dev fire\n";
    /**
     * The edict is used while creative is on, and creative is turned off again before the rest of
     * the script runs.
     */
    static final String MASTERY = "creative on\ngive creative_mastery_edict\nuse\ncreative off\n";

    static void has(String out, String... texts) {
        // Each text is checked on its own, and the message quotes the missing text and the whole
        // output; with no texts it passes.
        for (String text : texts) assertTrue(out.contains(text), "missing \"" + text + "\" in:\n" + out);
    }

    @Test
    void statusSkillsAndHelpAnswerUnderEveryAlias() {
        // Three command names appear: /cultivation alone, before awakening, gives the "has not
        // awakened" answer; /修仙 does the admin awaken; and /xiulian answers status, skills and
        // help.
        String out = LauncherRun.run("/cultivation\n/修仙 admin awaken Dev fire\n/xiulian status\n/xiulian skills\n/xiulian help\n");
        has(out, "has not awakened", "Realm: Mortal · Path: Sword", "Qi: 25/100", "Unlocked techniques: 吐納", "Commands: /xiulian status");
    }

    @Test
    void adminMigrationAuditCountsOnlinePlayers() {
        // Dev exists without a login command, so after Alice logs in the audit counts 2.
        has(LauncherRun.run("login Alice\n/xiulian admin migrationaudit\n"), "Data version 11: 2 players migrated, 0 pending.");
    }

    @Test
    void adminAwakenAndInspect() {
        // The second awaken gives the root in a different form from the first's "fire"; status
        // must then report the root it set.
        String out = LauncherRun.run("/xiulian admin awaken Dev fire\n/xiulian admin inspect Dev\n/xiulian admin awaken Dev 金\n/xiulian status\n");
        has(out, "Updated Dev.", "Dev: Mortal, cultivation 0, qi 25, immortal power 0, meridian damage 0",
                "Physique Solar Holy Body, aptitude 90, insight 0, marks 0, law No Law, data version 11", "Spiritual root: Metal Root");
    }

    @Test
    void adminResetGivesFreshData() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin reset Dev\n/xiulian status\n");
        // The "has not awakened" answer must come after the reset's confirmation, so it reflects
        // the fresh data.
        assertTrue(out.indexOf("has not awakened") > out.indexOf("Updated Dev."), out);
    }

    @Test
    void adminSetPhysique() {
        has(LauncherRun.run(AWAKEN + "/xiulian admin setphysique Dev NONE\n/xiulian status\n"),
                "Physique: Mortal Body · Aptitude: 90 · Origin: Set by an admin");
    }

    @Test
    void adminAddResonance() {
        String out = LauncherRun.run(AWAKEN + "/xiulian law FIRE\n/xiulian admin addresonance Dev FIRE 1000\n/xiulian law FIRE\n");
        // The law query before and after adding 1000 resonance: 120 + 1000 = 1120, and the value
        // may go past the 1000 shown as the bound.
        has(out, "resonance 120/1000", "resonance 1120/1000");
    }

    @Test
    void adminSettersForMortalRealms() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 12\n/xiulian admin setcultivation Dev 50\n/xiulian admin addcultivation Dev 20\n"
                + "/xiulian admin setqi Dev 10\n/xiulian admin inspect Dev\n/xiulian admin setkarma Dev 7\n/xiulian admin setmeridian Dev 3\n"
                + "/xiulian admin setinsight Dev 40\n/xiulian admin fill Dev 0\n/xiulian status\n");
        // Cultivation 50 set plus 20 added gives 70. Inspect runs before fill and sees qi 10,
        // while status after fill sees 2788/2788; the comma keeps "qi 10" from matching "qi 100".
        has(out, "cultivation 70, qi 10,", "Realm: Foundation Establishment (Late)", "Cultivation: 70/", "Qi: 2788/2788",
                "Karma: 7 · Meridian damage: 3", "Insight: 40 ·");
    }

    @Test
    void adminHalfImmortalAndImmortalPower() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 46\n/xiulian admin sethalf Dev 1\n/xiulian admin setimmortal Dev 50\n"
                + "/xiulian status\ntick\nkey menu\nscreen\n");
        has(out, "Immortal power: 50/2160", "Tribulation Transcendence, Stage 9 (Half-Immortal)");
    }

    @Test
    void meditateToggles() {
        String out = LauncherRun.run(AWAKEN + "/xiulian meditate\n/xiulian meditate\n");
        // Two meditate commands in a row: the rise answer must come after the sit answer.
        assertTrue(out.indexOf("You rise from meditation.") > out.indexOf("You sit down and begin to meditate."), out);
    }

    @Test
    void pathChosenFreelyBelowFoundation() {
        String out = LauncherRun.run(AWAKEN + "/xiulian path body\n/xiulian status\n");
        has(out, "You now follow the Body path.", "Realm: Mortal · Path: Body");
    }

    @Test
    void breakthroughSucceedsAndIsAnnounced() {
        String out = LauncherRun.run(AWAKEN + "login Alice\n/xiulian admin setcultivation Dev 100\n/xiulian breakthrough\n/xiulian status\n");
        // Alice, as another online player, gets the announcement, and the next realm's cultivation
        // starts again from 0.
        has(out, "Breakthrough! You reach Qi Refining, Layer 1.", "[chat Alice] Dev has broken through to Qi Refining, Layer 1!", "Cultivation: 0/155");
    }

    @Test
    void skillCastSpendsQi() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 1\n/xiulian admin fill Dev 0\n/xiulian skill 御劍\n/xiulian admin inspect Dev\n");
        has(out, "qi 167,");
    }

    @Test
    void equipFillsAndClearsLoadoutSlots() {
        // An empty name after the pipe clears the slot that the first equip filled.
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 5\n/xiulian equip primary|護體\n/xiulian equip primary|\n");
        has(out, "Equipped 護體.", "Slot cleared.");
    }

    @Test
    void lawIsComprehendedThenMadeActive() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 34\n/xiulian admin addresonance Dev FIRE 1000\n/xiulian admin addresonance Dev METAL 1000\n"
                + "/xiulian law FIRE\n/xiulian law METAL\n/xiulian law secondary:FIRE\n/xiulian law FIRE\n/xiulian status\n");
        has(out, "You comprehend Law of Fire!", "You comprehend Law of Metal!", "Secondary law: Law of Fire.", "Law: Law of Fire");
    }

    @Test
    void manualFromInheritanceJadeBecomesActive() {
        String out = LauncherRun.run(AWAKEN + "give inheritance_jade\nuse\n/xiulian manual body_giant\n");
        has(out, "Active manual: Mountain-Moving Giant Art (Fragmentary Insight).");
    }

    @Test
    void physiqueAuthorityChosenAtStageThree() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setphysique Dev POISON_BODY\ngive physique_origin_jade 2\nuse\nuse\n"
                + "/xiulian physique_authority 1\n/xiulian physique_authority 2\n");
        // Two jades take this physique to stage 3. Authority 1 is taken, and the request for 2
        // gets the "not available" answer.
        has(out, "reaches stage 3", "You take the physique authority Myriad Poison Domain.", "That physique authority is not available.");
    }

    @Test
    void sectCreateInviteAccept() {
        String out = LauncherRun.run(AWAKEN + "login Alice\n/xiulian admin awaken Alice water\n/xiulian sect_create Azure_Sect\n/xiulian sect_invite Alice\n"
                + "as Alice\n/xiulian sect_accept\n");
        has(out, "Sect Azure_Sect founded.", "[chat Alice] Dev invites you to join Azure_Sect.", "[chat Alice] You joined Azure_Sect.",
                "[chat Dev] Alice joined Azure_Sect.");
    }

    @Test
    void sectDeclineDropsTheInvitation() {
        String out = LauncherRun.run(AWAKEN + "login Alice\n/xiulian admin awaken Alice water\n/xiulian sect_create Azure\n/xiulian sect_invite Alice\n"
                + "as Alice\n/xiulian sect_decline\n/xiulian sect_accept\n");
        // After the decline, accept must find nothing pending, so the decline removed the
        // invitation.
        has(out, "[chat Alice] Invitation declined.", "[chat Alice] You have no pending invitation.");
    }

    @Test
    void sectLeave() {
        String out = LauncherRun.run(AWAKEN + "/xiulian sect_create Azure\n/xiulian sect_leave\n/xiulian sect_leave\n");
        // The first leave succeeds; the second, with no sect left, gets the refusal.
        has(out, "You left Azure.", "You are not in a sect.");
    }

    @Test
    void tribulationStartsPastRealm37() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 38\n/xiulian admin setcultivation Dev 999999999\n/xiulian breakthrough\n/xiulian breakthrough\n");
        // The first breakthrough at realm 38 starts a tribulation at 69% odds; the second reports
        // the running one at wave 0/1 instead of starting another.
        has(out, "Dev faces the tribulation for Tribulation Transcendence, Stage 2 (69% chance).", "The tribulation is under way: wave 0/1.");
    }

    @Test
    void swordFlightDrainsQiUntilExhausted() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 20\n/xiulian admin setqi Dev 60\n/xiulian skill 御劍\ntick 20\n/xiulian admin inspect Dev\ntick 40\n");
        // Qi falls from 60 to 17 within 20 ticks of the cast, and 40 more ticks exhaust it, which
        // ends the flight with the message.
        has(out, "qi 17,", "Your power runs out and you can no longer fly.");
    }

    @Test
    void mountainMovingClearsTerrainOverTicks() {
        String out = LauncherRun.run(AWAKEN + MASTERY + "/xiulian admin setrealm Dev 38\n/xiulian admin fill Dev 0\ntp 0.5 64 0.5\n/xiulian skill 搬山\n"
                + "tick 5\nbreak 0 61 12\ntick 60\nbreak 0 60 12\n/xiulian admin inspect Dev\n");
        // Five ticks after the cast the block at y 61 is still dirt; after 60 more ticks the block
        // at y 60 is gone, and inspect shows immortal power 160.
        has(out, "minecraft:dirt at 0 61 12", "[break] nothing at 0 60 12", "immortal power 160,");
    }

    @Test
    void mountainMovingFillMode() {
        String out = LauncherRun.run(AWAKEN + MASTERY + "/xiulian admin setrealm Dev 38\n/xiulian admin fill Dev 0\ntp 0.5 64 0.5\n/xiulian skill 搬山 fill\ntick 60\nbreak 0 70 12\n");
        // In fill mode the cast places stone above ground, at y 70.
        has(out, "[break] minecraft:stone at 0 70 12");
    }

    @Test
    void mountainMovingMoveMode() {
        String out = LauncherRun.run(AWAKEN + MASTERY + "/xiulian admin setrealm Dev 38\n/xiulian admin fill Dev 0\ntp 0.5 64 0.5\n/xiulian skill 搬山 move\n"
                + "tick 60\nbreak 0 62 12\nbreak 0 70 36\n");
        // In move mode the ground at 0 62 12 is emptied and stone appears further out, at 0 70 36.
        has(out, "[break] nothing at 0 62 12", "[break] minecraft:stone at 0 70 36");
    }

    @Test
    void sanctuaryKeepsHostilesFromSpawning() {
        String out = LauncherRun.run(AWAKEN + MASTERY + "/xiulian admin setrealm Dev 38\n/xiulian admin fill Dev 0\n/xiulian skill 鎮世\nspawn zombie\nspawn cow\n");
        // While the cast is in effect a hostile zombie is refused, but a cow still spawns and gets
        // an id.
        has(out, "[spawn] zombie was not allowed to spawn", "[spawn] cow id");
    }

    @Test
    void swordWorldLocksTravelForOthersOnly() {
        String out = LauncherRun.run(AWAKEN + MASTERY + "/xiulian admin setrealm Dev 47\n/xiulian admin fill Dev 0\nlogin Alice\n/xiulian admin awaken Alice water\n"
                + "/xiulian sect_create Sky\n/xiulian sect_invite Alice\nas Alice\n/xiulian sect_accept\nas Dev\n/xiulian skill 諸天劍界\n"
                + "as Alice\ntp 3 64 3 1777\nas Dev\ntp 3 64 3 1777\n");
        // Alice joined Dev's sect before the cast, yet her teleport into dimension 1777 is
        // cancelled, while Dev, the caster, arrives.
        has(out, "[tp] travel cancelled", "[tp] Dev at 3.0 64.0 3.0 dim 1777");
        // Alice must never arrive, even after Dev's own teleport.
        assertFalse(out.contains("Alice at 3.0 64.0 3.0 dim 1777"), out);
    }
}
