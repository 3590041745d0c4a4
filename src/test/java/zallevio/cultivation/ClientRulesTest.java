/*
 * Checks the client-side rules behind the keys and screens through LauncherRun.run scripts. Skill
 * keys are held back during a cooldown while a typed command gets a refusal. The breakthrough
 * button is enabled only when cultivation allows it. An empty slot, an ultimate below the needed
 * realm, or an empty sect name produce at most a harmless answer.
 */
package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The client rules behind the jobs: cast gating, cooldowns, the breakthrough button, harmless mistakes. */
class ClientRulesTest {
    private static final String AWAKEN = "/xiulian admin awaken Dev fire\n";

    @Test
    void skillKeyIsHeldBackDuringTheCooldownAndFreedWhenItRunsOut() {
        // The first frame, drawn after 100 ticks, must show a cooldown of 5 (ClientJobsTest sees
        // 10 right after the cast). The key is then pressed during and after the cooldown.
        String out = LauncherRun.run(AWAKEN + "key primary_skill\ntick 100\nframe\nwait\nkey primary_skill\ntick 100\nwait\nkey primary_skill\nframe\n");
        // The first "> wait" followed by a key press marks where the held-back press starts; the
        // HUD must show the cast again only after that point.
        int second = out.indexOf("> wait\n> key primary_skill");
        assertTrue(out.contains("[hud] 5\n"), out);
        assertFalse(out.contains("On cooldown"), out);
        assertTrue(out.indexOf("[hud] Breathing", second) > 0, out);
        // A separate run: a typed skill command during the cooldown is refused with a message,
        // while the key presses above never print one.
        assertTrue(LauncherRun.run(AWAKEN + "key primary_skill\nwait\n/xiulian skill 吐納\n").contains("On cooldown for 10 seconds."));
    }

    @Test
    void breakthroughButtonFollowsCultivationAndInsight() {
        String out = LauncherRun.run(AWAKEN + "key menu\nscreen\n/xiulian admin setcultivation Dev 100\nclose\nkey menu\nscreen\nclick 2\n"
                + "/xiulian admin setrealm Dev 21\n/xiulian admin setcultivation Dev 999999999\nclose\nkey menu\nscreen\n");
        // Splitting on the screen name makes screens[1], [2] and [3] the text after the first,
        // second and third GuiCultivation dump.
        String[] screens = out.split("\\[screen\\] GuiCultivation");
        assertTrue(screens[1].contains("[button 2] Break Through (disabled)"), out);
        // The newline makes sure the label is not followed by " (disabled)".
        assertTrue(screens[2].contains("[button 2] Break Through\n"), out);
        assertTrue(out.contains("Breakthrough! You reach Qi Refining, Layer 1."), out);
        assertTrue(screens[3].contains("[button 2] Break Through (disabled)"), out);
    }

    @Test
    void emptySkillSlotUltimateBelowTrueImmortalAndEmptySectNameAreHarmless() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 46\n/xiulian admin fill Dev 0\nkey secondary_skill\nwait\n"
                + "key ultimate_skill\nkey menu\nclick 7\nclick 2\n");
        // Nothing between the secondary key and the menu key may reach chat. That covers the empty
        // slot and the ultimate at realm 46, one below the 47 used where ClientJobsTest casts it.
        assertFalse(out.substring(out.indexOf("> key secondary_skill"), out.indexOf("> key menu")).contains("[chat"), out);
        assertTrue(out.contains("Invalid sect name."), out);
    }
}
