package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DomainTravelTest {
    private static final String READY = "/xiulian admin awaken Dev fire\n/xiulian admin setrealm Dev 47\ncreative on\n"
            + "give creative_mastery_edict\nuse\n/xiulian admin fill Dev 0\n";

    @Test
    void domainSkillEntersThePlatformAndCastingAgainReturns() {
        String out = LauncherRun.run(READY + "/xiulian skill domain\nbreak 132608 96 78848\nbreak 132613 96 78848\n"
                + "tick 5800\n/xiulian admin fill Dev 0\n/xiulian skill domain\n");
        assertTrue(out.contains("[dimension] Dev to dim 1777 at 132608.5 97.0 78848.5\n[chat Dev] You step into your domain."), out);
        assertTrue(out.contains("minecraft:beacon at 132608 96 78848"), out);
        assertTrue(out.contains("minecraft:quartz_block at 132613 96 78848"), out);
        assertTrue(out.contains("[dimension] Dev to dim 0 at 0.5 64.0 0.5\n[chat Dev] You return to your anchor."), out);
    }

    @Test
    void markThenReturnAndReturnWithoutMark() {
        String out = LauncherRun.run("/xiulian admin awaken Dev fire\n/xiulian return\ntp 20 64 -7\n/xiulian mark\n"
                + "tp 300 70 300\n/xiulian return\n");
        assertTrue(out.contains("You have not marked an anchor."), out);
        assertTrue(out.contains("Anchor marked here."), out);
        assertTrue(out.contains("[dimension] Dev to dim 0 at 20.5 64.0 -6.5\n[chat Dev] You return to your anchor."), out);
    }
}
