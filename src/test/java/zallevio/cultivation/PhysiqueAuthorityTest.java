package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PhysiqueAuthorityTest {
    // The seeded host draws Myriad Poison, Golden Body, then two Void Spirit Body origins.
    private static final String VOID_AUTHORITY = "/xiulian admin awaken Dev fire\n/xiulian admin setphysique Dev VOID_BODY\n"
            + "give physique_origin_jade\nuse\n".repeat(4) + "/xiulian physique_authority 2\n";

    @Test
    void voidBodyCutHoldsItsCooldownAndLeavesOutgoingHitsPlain() {
        String out = LauncherRun.run(VOID_AUTHORITY + "hurt 4\nspawn cow 2 64 0\nattack 3\nhurt 4\ntick 177\nhurt 4\ntick 3\nhurt 4\n");
        assertTrue(out.contains("Your Void Spirit Body reaches stage 3."), out);
        assertTrue(out.contains("You take the physique authority"), out);
        assertTrue(out.contains("[hurt] Dev health 18.2/20.0\n"), out);
        assertTrue(out.contains("[attack] cow (id 3) health 8.9/10.0"), out);
        assertTrue(out.contains("[hurt] Dev health 14.2/20.0\n> tick 177\n> hurt 4\n[hurt] Dev health 10.2/20.0"), out);
        assertTrue(out.contains("> tick 3\n> hurt 4\n[hurt] Dev health 8.4/20.0"), out);
    }

    @Test
    void bloomingHerbsAuthorityHealsAnEighthMore() {
        // The fourteenth origin jade the seeded host draws brings the Hundred Herb Heart to stage 3.
        String stage3 = "/xiulian admin awaken Dev fire\n/xiulian admin setphysique Dev MEDICINE_HEART\n" + "give physique_origin_jade\nuse\n".repeat(14);
        String heal = "hurt 12\ngive meridian_pill\nuse\nhurt 0\n";
        assertTrue(LauncherRun.run(stage3 + heal).contains("> hurt 0\n[hurt] Dev health 16.0/20.0"));
        String out = LauncherRun.run(stage3 + "/xiulian physique_authority 1\n" + heal);
        assertTrue(out.contains("You take the physique authority Blooming Herbs."), out);
        assertTrue(out.contains("> hurt 0\n[hurt] Dev health 17.0/20.0"), out);
    }
}
