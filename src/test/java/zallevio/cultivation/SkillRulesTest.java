/*
 * Runs scripted sessions through the launcher and checks the printed text for each refusal, gate
 * and confirmation step of the cultivation commands. Each test builds one script, mostly after the
 * shared AWAKEN lines, and hands the whole output to the shared has helper; some tests also count
 * a message with split. A split with limit -1 gives one more piece than the message has
 * occurrences, so a length of 3 means exactly two.
 */
package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallevio.cultivation.CommandsAndActionsTest.AWAKEN;
import static zallevio.cultivation.CommandsAndActionsTest.MASTERY;
import static zallevio.cultivation.CommandsAndActionsTest.has;

import org.junit.jupiter.api.Test;

/** The rules behind the commands and actions: gates, costs, cooldowns, confirmations and harmless mistakes. */
class SkillRulesTest {
    @Test
    void skillCooldownThenResourceCheck() {
        // The first cast starts the cooldown, so the second request, named swordflight, is told 1
        // second is left. After tick 20 the cooldown has passed and the cast fails on qi instead.
        // Inspect still showing qi 10 shows that the failed cast spent nothing.
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 1\n/xiulian admin fill Dev 0\n/xiulian skill 御劍\n/xiulian skill swordflight\n"
                + "tick 20\n/xiulian admin setqi Dev 10\n/xiulian skill 御劍\n/xiulian admin inspect Dev\n");
        has(out, "On cooldown for 1 seconds.", "Not enough qi or immortal power.", "qi 10,");
    }

    @Test
    void telegraphedSkillBlocksRecastUntilItLandsThenCoolsDown() {
        String out = LauncherRun.run(AWAKEN + MASTERY + "/xiulian admin setrealm Dev 10\n/xiulian admin fill Dev 0\n/xiulian skill 劍雨\n/xiulian skill 劍雨\ntick 40\n/xiulian skill 劍雨\n");
        has(out, "You are still casting.", "On cooldown for");
    }

    @Test
    void realmMasteryAndPathGates() {
        // The first 御劍 runs before setrealm, while Dev is still below Qi Refining Layer 1; at
        // realm 10, 劍雨 is then held back by Sword mastery 0/150.
        String out = LauncherRun.run(AWAKEN + "/xiulian skill 御劍\n/xiulian admin setrealm Dev 10\n/xiulian skill 劍雨\n/xiulian skills\n");
        has(out, "This technique unlocks at Qi Refining, Layer 1.", "Needs Sword mastery 0/150.",
                "Unlocked techniques: 吐納、御劍、護體");
    }

    @Test
    void skillRequestMistakesAndPassiveSkill() {
        String out = LauncherRun.run(AWAKEN + "/xiulian skill\n/xiulian skill nothing\n" + MASTERY + "/xiulian admin setrealm Dev 38\n/xiulian skill 不滅\n");
        has(out, "Name a technique to use.", "Unknown technique: nothing", "That technique is passive.");
    }

    @Test
    void loadoutRefusesOtherPathPassiveAndMalformedRequests() {
        // Of the three requests (撼地 and 不滅 in the primary slot, and 護體 with no slot), exactly two
        // give the slot refusal and none may equip.
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 10\n/xiulian equip primary|撼地\n/xiulian equip primary|不滅\n/xiulian equip 護體\n");
        assertTrue(out.split("That technique cannot go in this slot.", -1).length == 3, out);
        assertFalse(out.contains("Equipped"), out);
    }

    @Test
    void pathChangeCooldownAndUnknownPath() {
        String out = LauncherRun.run(AWAKEN + "/xiulian path body\n/xiulian path soul\n/xiulian path nonsense\n/xiulian status\n");
        has(out, "You can change path again in 600 seconds.", "Unknown path. Choose sword, body, alchemy, talisman or soul.", "Path: Body");
    }

    @Test
    void pathChangeFromFoundationNeedsJadeMeditationAuraAndConfirmation() {
        // The first request comes before the teleport, so it reports the starting aura 0.77 and 0
        // seconds. After meditating through tick 1300 the request only asks to confirm, and status
        // still says Sword. The repeat switches to Body, the empty main hand shows the jade was
        // consumed, and the next change waits 86400 seconds, against 600 at Mortal.
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 10\ngive path_change_jade\n/xiulian path body\ntp 322 80 -438\n/xiulian meditate\ntick 1300\n"
                + "/xiulian path body\n/xiulian status\n/xiulian path body\n/xiulian status\nuse\n/xiulian path soul\n");
        has(out, "To change path, meditate with [Path Change Jade] in a strong aura (here 0.77) for long enough (so far 0 seconds).",
                "Request the Body path again to confirm. This consumes the item.", "Path: Sword", "Your path is now Body.", "Path: Body",
                "[use] nothing in the main hand", "You can change path again in 86400 seconds.");
    }

    @Test
    void pathChangeConfirmationLapsesAfter600Ticks() {
        // Here 620 ticks separate the two requests, more than the 600-tick window, so the second
        // request asks to confirm again and the path stays.
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 10\ngive path_change_jade\ntp 322 80 -438\n/xiulian meditate\ntick 1300\n"
                + "/xiulian path body\ntick 620\n/xiulian path body\n");
        assertTrue(out.split("Request the Body path again to confirm.", -1).length == 3, out);
        assertFalse(out.contains("Your path is now"), out);
    }

    @Test
    void breakthroughRefusals() {
        // Each realm hits a different gate. Realm 21 with ample cultivation lacks insight; realm
        // 37 has 20000 of 14000 insight yet fails on observation marks 0/5; and realm 48 is final.
        String out = LauncherRun.run(AWAKEN + "/xiulian breakthrough\n/xiulian admin setrealm Dev 21\n/xiulian admin setcultivation Dev 999999999\n/xiulian breakthrough\n"
                + "/xiulian admin setrealm Dev 37\n/xiulian admin setinsight Dev 20000\n/xiulian breakthrough\n/xiulian admin setrealm Dev 48\n/xiulian breakthrough\n");
        has(out, "Not enough cultivation to break through.", "Not enough insight: 0/1000, observation marks 0/1.",
                "Not enough insight: 20000/14000, observation marks 0/5.", "You have reached the final realm.");
    }

    @Test
    void tribulationRealmWithoutCultivationIsInsufficient() {
        has(LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 38\n/xiulian breakthrough\n"), "Not enough cultivation to break through.");
    }

    @Test
    void foundationBreakthroughAsksForConfirmationFirst() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 9\n/xiulian admin setcultivation Dev 99999999\n/xiulian breakthrough\n/xiulian status\n/xiulian breakthrough\n");
        has(out, "Foundation Establishment binds you to the Sword path. Break through again to confirm.", "Realm: Qi Refining, Layer 9",
                "Breakthrough! You reach Foundation Establishment (Early).");
    }

    @Test
    void adminNeedsPermissionTwoButPlayerCommandsDoNot() {
        // With op 0 both admin lines are refused, so the awakening never happens and status still
        // reports Dev as dormant.
        String out = LauncherRun.run("op 0\n/xiulian admin awaken Dev fire\n/xiulian admin migrationaudit\n/xiulian status\n");
        assertTrue(out.split("You do not have permission to use this command", -1).length == 3, out);
        has(out, "has not awakened");
    }

    @Test
    void adminArgumentMistakes() {
        String out = LauncherRun.run("/xiulian admin\n/xiulian admin fill Dev\n/xiulian admin bogus Dev 1\n/xiulian admin setrealm Nobody 3\n/xiulian admin setrealm Dev abc\n");
        has(out, "Usage: /xiulian admin <migrationaudit|", "Usage: /xiulian <status|", "Player 'Nobody' cannot be found", "'abc' is not a valid number");
    }

    @Test
    void actionsNeedAwakeningAndUnknownActionsGetHelp() {
        // The help from the unknown action fly must print after the dormant refusal, and
        // meditation must not start.
        String out = LauncherRun.run("/xiulian meditate\n/xiulian admin awaken Dev fire\n/xiulian fly\n");
        assertTrue(out.indexOf("Commands: /xiulian status") > out.indexOf("has not awakened"), out);
        assertFalse(out.contains("begin to meditate"), out);
    }

    @Test
    void lawMistakesAndLockedRanks() {
        String out = LauncherRun.run(AWAKEN + "/xiulian law\n/xiulian law nothing\n/xiulian admin setrealm Dev 34\n/xiulian admin addresonance Dev FIRE 1000\n"
                + "/xiulian law secondary:FIRE\n/xiulian law FIRE\n/xiulian law cultivate:FIRE\n/xiulian law authority1:FIRE\n");
        assertTrue(out.split("Unknown law.", -1).length == 3, out);
        has(out, "That law cannot be your secondary law.", "The next rank needs realm Tribulation Transcendence, Stage 1 and 2500 resonance.",
                "That authority is not available.");
    }

    @Test
    void manualNotLearned() {
        has(LauncherRun.run(AWAKEN + "/xiulian manual body_giant\n/xiulian manual nothing\n"), "You have not learned that manual.");
    }

    @Test
    void sectMistakes() {
        // Alice is invited before Dev has a sect, so her later sect_accept finds nothing pending.
        // Seventeen_chars_x has 17 characters and is refused like bad name!, giving the two
        // invalid-name messages.
        String out = LauncherRun.run(AWAKEN + "login Alice\n/xiulian admin awaken Alice water\n/xiulian sect_create bad name!\n/xiulian sect_create Seventeen_chars_x\n"
                + "/xiulian sect_invite Alice\n/xiulian sect_create Azure\n/xiulian sect_create Other\n/xiulian sect_invite Dev\n/xiulian sect_invite Bob\n"
                + "as Alice\n/xiulian sect_create Azure\n/xiulian sect_accept\n");
        assertTrue(out.split("Invalid sect name.", -1).length == 3, out);
        has(out, "You are not in a sect.", "You are already in a sect.", "You cannot invite yourself.", "That player is not online.",
                "The name Azure is taken.", "You have no pending invitation.");
    }
}
