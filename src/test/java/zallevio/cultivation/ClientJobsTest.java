/*
 * Drives the client through LauncherRun.run, which takes a newline-separated script of launcher
 * commands and returns all the text the run printed. Each test checks that text for chat answers,
 * "[hud]", "[screen]" and "[text]" lines, and frame vertex counts. Most scripts begin with AWAKEN
 * so that Dev has awakened before any key is pressed. Several tests cut the output at the echoed
 * "> command" line of a later step, so an assertion sees only what came before or after that step.
 * vertices turns the frame lines into a list, so rendering tests compare frames by their index.
 */
package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The client's jobs run from the launcher: keys, screens, HUD, client messages and rendering. */
class ClientJobsTest {
    /**
     * Awakens Dev with a fire root; most scripts below put this first.
     */
    private static final String AWAKEN = "/xiulian admin awaken Dev fire\n";

    /** The vertex counts of the frames, in order. */
    static List<Integer> vertices(String out) {
        List<Integer> counts = new ArrayList<>();
        // Each "[frame] vertices N" line adds N, so "[frame] vertices 340" adds 340; the list
        // index matches the order of the frame commands. The pattern takes digits only, and
        // Integer.parseInt throws NumberFormatException on a count beyond the int range.
        Matcher matcher = Pattern.compile("\\[frame\\] vertices (\\d+)").matcher(out);
        while (matcher.find()) counts.add(Integer.parseInt(matcher.group(1)));
        return counts;
    }

    @Test
    void menuKeySendsStatusBeforeAwakeningAndOpensTheScreenAfter() {
        // The same key press is sent twice, before and after awakening; each "screen" prints the
        // open screen, so the two answers can be compared.
        String out = LauncherRun.run("key menu\nscreen\n" + AWAKEN + "key menu\nscreen\n");
        assertTrue(out.contains("has not awakened"), out);
        // The unawakened press must leave no screen open, and the awakened one must open
        // GuiCultivation; the order of the two lines proves which press caused which.
        assertTrue(out.indexOf("[screen] none") < out.indexOf("[screen] GuiCultivation"), out);
    }

    @Test
    void meditateKeyTogglesMeditationShownOnTheHud() {
        // The meditate key is pressed twice with a frame and a wait in between, so the HUD is
        // drawn while meditation is on, before the second press ends it.
        String out = LauncherRun.run(AWAKEN + "key meditate\nframe\nwait\nkey meditate\n");
        assertTrue(out.contains("You sit down and begin to meditate."), out);
        assertTrue(out.contains("[hud] Meditating"), out);
        assertTrue(out.contains("You rise from meditation."), out);
    }

    @Test
    void primarySkillKeyCastsAndTheHudShowsCastAndCooldown() {
        String out = LauncherRun.run(AWAKEN + "key primary_skill\nframe\n");
        assertTrue(out.contains("[hud] Breathing"), out);
        // The trailing newline makes this match a value of exactly 10 and not a longer number such
        // as 100.
        assertTrue(out.contains("[hud] 10\n"), out);
    }

    @Test
    void equippedSlotKeyCastsTheTechniqueChosenInTheCatalogue() {
        // The realm is raised and qi is filled first, then the menu clicks pick a technique from
        // the catalogue. The wait after close separates the equip from the secondary skill key
        // press that casts it.
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 5\n/xiulian admin fill Dev 0\nkey menu\nclick 5\n"
                + "click 21\nclick 101\nclose\nwait\nkey secondary_skill\nframe\n");
        assertTrue(out.contains("Equipped 護體."), out);
        assertTrue(out.contains("[hud] Body Guard"), out);
    }

    @Test
    void selectedFilledLoadoutSlotIsClearedByAClick() {
        // A freshly awakened player already has this loadout slot filled, so one click on it is
        // enough to clear it.
        String out = LauncherRun.run(AWAKEN + "key menu\nclick 20\n");
        assertTrue(out.contains("Slot cleared."), out);
    }

    @Test
    void ultimateKeyCastsThePathUltimateAndItsAuthorityRegionStaysDrawn() {
        // The mastery edict is used in creative mode before the ultimate key. Frames are taken
        // before the cast, one tick after it, 30 ticks later and 300 ticks later.
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 47\ncreative on\ngive creative_mastery_edict\nuse\n"
                + "/xiulian admin fill Dev 0\nframe\nkey ultimate_skill\ntick\nframe\ntick 30\nframe\ntick 300\nframe\n");
        assertTrue(out.contains("[hud] Sword Realm of All Heavens"), out);
        List<Integer> counts = vertices(out);
        // Frame indexes are 0 (before the cast), 2 (after tick 30) and 3 (after tick 300). The
        // region must add more than 200 vertices by frame 2 and still leave frame 3 above the
        // frame drawn before the cast.
        assertTrue(counts.get(2) > counts.get(0) + 200 && counts.get(3) > counts.get(0), out);
    }

    @Test
    void cultivationScreenMeditateButtonReachesTheServerAndItsAnswerComesBack() {
        String out = LauncherRun.run(AWAKEN + "key menu\nclick 1\n");
        assertTrue(out.contains("You sit down and begin to meditate."), out);
    }

    @Test
    void cultivationScreenMarkReturnAndPathTabs() {
        // Mark, return and the path tab are separate clicks with waits in between; the last screen
        // dump shows the path the click chose.
        String out = LauncherRun.run(AWAKEN + "key menu\nclick 3\nwait\nclick 4\nwait\nclick 11\nscreen\n");
        assertTrue(out.contains("Anchor marked here."), out);
        assertTrue(out.contains("You return to your anchor."), out);
        assertTrue(out.contains("You now follow the Body path."), out);
        assertTrue(out.contains("Fire Root  ·  Solar Holy Body  ·  Body"), out);
    }

    @Test
    void progressionScreenRanksAndSetsALaw() {
        // Realm 34 and 5000 fire resonance are set before the screen opens. The first click
        // sequence ranks the law and the second sets it as primary.
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 34\n/xiulian admin addresonance Dev FIRE 5000\n"
                + "key menu\nclick 6\nclick 7\nclick 111\nwait\nclick 5\nclick 111\n");
        assertTrue(out.contains("Law of Fire rises to rank 1!"), out);
        assertTrue(out.contains("Primary law: Law of Fire."), out);
    }

    @Test
    void progressionScreenCyclesTheManual() {
        String out = LauncherRun.run(AWAKEN + "give inheritance_jade\nuse\nkey menu\nclick 6\nclick 2\n");
        assertTrue(out.contains("Active manual: Mountain-Moving Giant Art"), out);
    }

    @Test
    void progressionScreenOpensMultipliersAndCodex() {
        String out = LauncherRun.run(AWAKEN + "key menu\nclick 6\nclick 4\nscreen\nclick 1\nclick 3\nscreen\nclick 1\nscreen\n");
        // The header text must follow the screen name directly, so this checks that the screen
        // that opened is the one drawing it.
        assertTrue(out.contains("[screen] GuiMultiplierBreakdown\n[text] Final multiplier sources"), out);
        assertTrue(out.contains("[text] Final: basic attack x1.094; total damage reduction 0.0%"), out);
        assertTrue(out.contains("[screen] GuiPhysiqueCodex\n[text] Physique Codex"), out);
        // After the codex, the last click must bring back GuiProgression, so its last appearance
        // comes after the codex line.
        assertTrue(out.lastIndexOf("[screen] GuiProgression") > out.indexOf("[screen] GuiPhysiqueCodex"), out);
    }

    @Test
    void physiqueCodexOffersAuthorityAtThePerfectedStage() {
        String jade = "give physique_origin_jade\nuse\n";
        // The jade is used four times after the physique is set, so the physique reaches stage 3
        // before the codex click takes the authority.
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setphysique Dev VOID_BODY\n" + jade + jade + jade + jade
                + "key menu\nclick 6\nclick 3\nclick 20\nscreen\n");
        assertTrue(out.contains("Your Void Spirit Body reaches stage 3."), out);
        assertTrue(out.contains("You take the physique authority Void Fold Step."), out);
        assertTrue(out.contains("[text] Authority: Void Fold Step"), out);
    }

    @Test
    void sectScreenCreatesAndLeavesASect() {
        // "type" enters the sect name before the create click. The tick lets the new membership
        // show in the screen dump, and the wait separates it from the leave click.
        String out = LauncherRun.run(AWAKEN + "key menu\nclick 7\ntype CloudPeak\nclick 2\ntick\nscreen\nwait\nclick 5\n");
        assertTrue(out.contains("Sect CloudPeak founded."), out);
        assertTrue(out.contains("[text] Sect: CloudPeak (1 members)"), out);
        assertTrue(out.contains("You left CloudPeak."), out);
    }

    @Test
    void hudShowsSyncedRealmAndHeartbeatResource() {
        // One frame at the starting realm, then realm 12 and 100 ticks before the second frame, so
        // both realm labels and the heartbeat resource appear.
        String out = LauncherRun.run(AWAKEN + "frame\n/xiulian admin setrealm Dev 12\ntick 100\nframe\n");
        assertTrue(out.contains("[hud] Mortal  Sword"), out);
        // Matched only by this prefix.
        assertTrue(out.contains("[hud] Foundation Establi"), out);
        assertTrue(out.contains("[hud] 50/1000"), out);
    }

    @Test
    void immortalHealthBarReplacesHeartsFromTribulation() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 37\nframe\n/xiulian admin setrealm Dev 38\nframe\n");
        // Splits the output at the second frame command: the realm-37 frame must draw no 20/20 bar
        // and the realm-38 frame must draw it.
        int second = out.lastIndexOf("> frame");
        assertFalse(out.substring(0, second).contains("[hud] 20/20"), out);
        assertTrue(out.substring(second).contains("[hud] 20/20"), out);
    }

    @Test
    void aimingAtAnotherCultivatorShowsHisAuraProfile() {
        // Bob logs in and is moved to a point in front of Dev; Dev then awakens Bob and raises his
        // realm, and the frame is drawn from Dev's view.
        String out = LauncherRun.run(AWAKEN + "login Bob\nas Bob\ntp 0.5 64 4.5\nas Dev\n/xiulian admin awaken Bob water\n"
                + "/xiulian admin setrealm Bob 20\nframe\n");
        // The name and the realm-with-path line must be printed one after the other as one
        // profile.
        assertTrue(out.contains("[hud] Bob\n[hud] Nascent Soul (Late) · Sword"), out);
    }

    @Test
    void combatMarkShowsOnTheCrosshairTarget() {
        String out = LauncherRun.run(AWAKEN + "/xiulian path TALISMAN\n/xiulian admin setrealm Dev 10\ncreative on\ngive creative_mastery_edict\nuse\n"
                + "/xiulian admin fill Dev 0\ntp 0.5 64 0.5\nspawn zombie 0.5 64 3.5\n/xiulian skill 封禁\ntick\nframe\ntp 0.5 64 9.5\nframe\n");
        // Cuts the output at the last frame, which is drawn after Dev moves away from the zombie;
        // the mark must show before the cut and be gone after it.
        int away = out.lastIndexOf("> frame");
        assertTrue(out.substring(0, away).contains("[hud] Talisman Mark 2"), out);
        assertFalse(out.substring(away).contains("Talisman Mark"), out);
    }

    @Test
    void wheelOverTheCatalogueShowsTheLaterTechniques() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 47\ncreative on\ngive creative_mastery_edict\nuse\nkey menu\nclick 21\n"
                + "scroll -120 20 150\nscreen\nscroll -120 300 150\nscreen\nclick 104\n");
        // The first scroll is at x 20 and the second at x 300; only the second may bring the later
        // technique into view, so the output is split at it.
        int inside = out.indexOf("> scroll -120 300");
        assertFalse(out.substring(0, inside).contains("Mountain-Splitting Slash"), out);
        assertTrue(out.substring(inside).contains("[text] Mountain-Splitting Slash"), out);
        assertTrue(out.contains("Equipped 一劍開山."), out);
    }

    @Test
    void anotherPlayersBodyTemperingIsDrawnByThePathManifestation() {
        // Dev never awakens here. Bob sets his path and casts while Dev takes the two frames, so
        // both frames are drawn from another player's view.
        String out = LauncherRun.run("login Bob\n/xiulian admin awaken Bob water\n/xiulian admin setphysique Bob NONE\n/xiulian admin setrealm Bob 1\n"
                + "/xiulian admin fill Bob 0\nas Bob\ntp 0.5 64 4.5\n/xiulian path BODY\nas Dev\nframe\nas Bob\n/xiulian skill 淬體\nas Dev\ntick 2\nframe\n");
        List<Integer> counts = vertices(out);
        // Exactly two frames are expected, and the second, taken two ticks after Bob's cast, must
        // draw more vertices.
        assertTrue(counts.size() == 2 && counts.get(1) > counts.get(0), out);
        assertFalse(out.contains("Exception"), out);
    }

    @Test
    void heldCompassDrawsItsNeedle() {
        // Two frames, before and after the compass is given, with no awakening; the needle shows
        // as extra vertices in the second.
        String out = LauncherRun.run("frame\ngive vein_compass\nframe\n");
        List<Integer> counts = vertices(out);
        assertTrue(counts.get(1) > counts.get(0), out);
    }
}
