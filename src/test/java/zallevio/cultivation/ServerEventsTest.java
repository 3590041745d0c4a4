package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** One launcher run per server event job (with tribulation and observation), then the rules under them. */
class ServerEventsTest {
    static final String AWAKEN = "tick 5\n/xiulian admin awaken Dev fire\n/xiulian admin setphysique Dev NONE\n";
    static final String MASTERY = "creative on\ngive creative_mastery_edict\nuse\ncreative off\n";

    /** Six hits, 20 ticks apart, on the entity with that id. */
    static String kill(int id) {
        return ("attack " + id + "\ntick 20\n").repeat(6);
    }

    @Test
    void playerDataSurvivesDeathRespawnRelogAndDimensionChange() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setinsight Dev 777\nhurt 1000\nrespawn\n/xiulian status\n"
                + "logout\nlogin Dev\n/xiulian status\ntp 0 80 0 1777\n/xiulian status\n");
        assertTrue(out.contains("[death Dev] Dev died"), out);
        assertEquals(3, out.split("Insight: 777 · Observation marks: 0").length - 1, out);
        assertEquals(3, out.split("Physique: Mortal Body").length - 1, out);
        assertEquals(1, out.split("You received a cultivation jade slip.").length - 1, out);
    }

    @Test
    void loginMigratesOldDataAndReplaysALegacyPhysique() {
        String out = LauncherRun.run("/xiulian admin reset Dev\n/xiulian admin awaken Dev fire\n/xiulian admin setphysique Dev NONE\n"
                + "logout\nlogin Dev\n/xiulian admin migrationaudit\nlogout\nlogin Dev\n");
        assertEquals(1, out.split("Your cultivation data was updated. Physique: Mortal Body, aptitude 90").length - 1, out);
        assertEquals(1, out.split("Your old destiny is replayed, but no physique awakens.").length - 1, out);
        assertTrue(out.contains("Data version 11: 1 players migrated, 0 pending."), out);
    }

    @Test
    void meditationGainFollowsPhysiquePendantAndDaylight() {
        String out = LauncherRun.run(AWAKEN + "/xiulian meditate\ntick 100\noffhand vein_conduit_pendant\ntick 100\n"
                + "/xiulian admin setphysique Dev SOLAR_BODY\ntick 100\n/xiulian meditate\ntick 100\n/xiulian status\n");
        int plain = out.indexOf("Meditating: +2 cultivation (environment x0.83)");
        int pendant = out.indexOf("Meditating: +2 cultivation (environment x0.93)");
        int solar = out.indexOf("Meditating: +2 cultivation (environment x1.05)");
        assertTrue(plain > 0 && pendant > plain && solar > pendant, out);
        assertEquals(3, out.split("Meditating:").length - 1, out);
        assertTrue(out.contains("You rise from meditation.") && out.contains("Cultivation: 30/100"), out);
    }

    @Test
    void observationNeedsRealm18WhileMeditating() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 17\n/xiulian meditate\ntick 300\n"
                + "/xiulian admin setrealm Dev 18\ntick 100\n/xiulian status\n");
        assertEquals(1, out.split("Observation: Purple Dawn \\(\\+250 insight\\)").length - 1, out);
        assertTrue(out.indexOf("Observation: Purple Dawn") > out.indexOf("setrealm Dev 18"), out);
        assertTrue(out.contains("Observation marks: 1"), out);
    }

    @Test
    void meditationAtAVeinMarksItAndCondensesCrystals() {
        String out = LauncherRun.run("/xiulian admin awaken Dev fire\n/xiulian admin setrealm Dev 20\ntp 25 80 90\ntick 20\n"
                + "/xiulian meditate\ntick 1300\n");
        assertTrue(out.contains("Observation: Breath of the Earth Vein (+300 insight)"), out);
        assertTrue(out.contains("The vein condenses 1 raw spirit crystals."), out);
    }

    @Test
    void outgoingDamageGrowsByRealmButImmortalsMeetMoreMobResistance() {
        String out = LauncherRun.run("tick 5\nspawn zombie 5 64 5\nattack 3\ntick 20\n" + AWAKEN + "attack 3\ntick 20\n"
                + "/xiulian admin setrealm Dev 37\nattack 3\ntick 20\n/xiulian admin setrealm Dev 38\nattack 3\n");
        assertTrue(out.contains("zombie (id 3) health 19.0/20.0"), out);
        assertTrue(out.contains("zombie (id 3) health 18.1/20.0"), out);
        assertTrue(out.contains("zombie (id 3) health 14.7/20.0"), out);
        assertTrue(out.contains("zombie (id 3) health 12.2/20.0"), out);
    }

    @Test
    void incomingDamageShrinksByRealmRootAndPath() {
        String out = LauncherRun.run(AWAKEN + "hurt 5\n/xiulian admin setrealm Dev 10\ntick 20\nhurt 5\n"
                + "/xiulian admin awaken Dev earth\n/xiulian admin setphysique Dev NONE\n/xiulian admin setrealm Dev 10\ntick 20\nhurt 5\n");
        assertTrue(out.contains("[hurt] Dev health 15.0/20.0"), out);
        assertTrue(out.contains("[hurt] Dev health 10.8/20.0"), out);
        assertTrue(out.contains("[hurt] Dev health 6.8/20.0"), out);
    }

    @Test
    void swordGuardStopsProjectilesForQiFromRealm26WithSwordMastery() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 26\nhurt 5 projectile\n" + MASTERY
                + "tick 20\n/xiulian admin setqi Dev 100\nhurt 5 projectile\n/xiulian admin inspect Dev\n/xiulian admin setqi Dev 7\nhurt 5 projectile\n");
        assertEquals(2, out.split("\\[hurt\\] Dev health 17.1/20.0").length - 1, out);
        assertTrue(out.contains("qi 92,"), out);
        assertTrue(out.contains("[hurt] Dev health 14.2/20.0"), out);
    }

    @Test
    void bodyPathLandsSoftlyFromRealm10AndShakesNearbyMobs() {
        String out = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 10\nhurt 10 fall\n/xiulian admin setrealm Dev 0\n"
                + "/xiulian path BODY\n/xiulian admin setrealm Dev 10\nspawn zombie\nhurt 10 fall\nattack 3\n");
        assertTrue(out.contains("[hurt] Dev health 11.6/20.0"), out);
        assertTrue(out.contains("[hurt] Dev health 9.1/20.0"), out);
        assertTrue(out.contains("zombie (id 3) dead"), out);
    }

    @Test
    void immortalPresenceFromRealm47LeavesANearbyZombieHarmless() {
        String script = "spawn zombie 1 64 1\ntick 40\nhurt 0\ntick 200\nhurt 0\n";
        String mortal = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 46\ntick 100\n" + script);
        String immortal = LauncherRun.run(AWAKEN + "/xiulian admin setrealm Dev 47\ntick 100\n" + script);
        assertTrue(mortal.contains("[hurt] Dev health 34.9/404.0") && mortal.contains("[hurt] Dev health 100.1/404.0"), mortal);
        assertTrue(immortal.contains("[hurt] Dev health 34.9/418.0") && immortal.contains("[hurt] Dev health 100.9/418.0"), immortal);
    }

    @Test
    void mountainBodyAnchorStopsKnockbackWhileItLasts() {
        String out = LauncherRun.run(AWAKEN + "/xiulian path BODY\n/xiulian admin setrealm Dev 30\n" + MASTERY + "/xiulian admin fill Dev 0\n"
                + "spawn cow 2 64 0\nhurt 2 mob 3\ntick 20\n/xiulian skill 山河鎮體\ntick 20\nhurt 2 mob 3\ntick 281\nhurt 2 mob 3\n");
        assertEquals(2, out.split(", knocked back").length - 1, out);
        assertTrue(out.contains("> hurt 2 mob 3\n[actionbar Dev] Golden body force: 4/100\n[hurt] Dev health 19.2/20.0\n"), out);
    }

    @Test
    void undyingBodySavesOneDeathAtAThirdOfHealth() {
        String out = LauncherRun.run(AWAKEN + "/xiulian path BODY\n/xiulian admin setrealm Dev 34\n" + MASTERY + "/xiulian admin fill Dev 0\n"
                + "/xiulian skill 血氣烘爐\ntick 20\n/xiulian admin fill Dev 0\n/xiulian skill 肉身不滅\nhurt 100000 void\ntick 20\nhurt 100000 void\n");
        assertTrue(out.contains("[hurt] Dev health 7.0/20.0\n> tick 20"), out);
        assertEquals(1, out.split("\\[death Dev\\] Dev died").length - 1, out);
    }

    @Test
    void sectMembersCannotHurtEachOther() {
        String out = LauncherRun.run("tick 5\nlogin Bob\n/xiulian admin awaken Dev fire\n/xiulian admin awaken Bob water\nattack 3\n/xiulian sect_create Lotus\n"
                + "/xiulian sect_invite Bob\nas Bob\n/xiulian sect_accept\nattack 1\nas Dev\ntick 20\nattack 3\n");
        assertTrue(out.contains("Bob joined Lotus."), out);
        assertEquals(2, out.split("Bob \\(id 3\\) health 18.9/20.0").length - 1, out);
        assertTrue(out.contains("Dev (id 1) health 20.0/20.0"), out);
    }

    @Test
    void deathDuringTribulationFailsItBeforeResurrectionIsTried() {
        String setup = AWAKEN + "/xiulian admin setrealm Dev 40\n" + MASTERY + "/xiulian admin setimmortal Dev 100000\n";
        String out = LauncherRun.run(setup + "/xiulian admin setcultivation Dev 900000000\n/xiulian admin setinsight Dev 900000000\n"
                + "/xiulian breakthrough\nhurt 100000\n/xiulian admin inspect Dev\n");
        assertTrue(out.contains("You failed the tribulation."), out);
        assertFalse(out.contains("You refuse death"), out);
        assertTrue(out.contains("immortal power 840"), out);
        out = LauncherRun.run(setup + "hurt 100000\n/xiulian admin inspect Dev\ntick 220\n/xiulian admin setimmortal Dev 0\nhurt 100000\n");
        assertEquals(1, out.split("You refuse death and rise again!").length - 1, out);
        assertTrue(out.contains("immortal power 690, meridian damage 2"), out);
        assertTrue(out.contains("[death Dev] Dev died"), out);
    }

    @Test
    void tribulationWaveEndsInSuccessOrFailureByTheRoll() {
        String setup = AWAKEN + "/xiulian admin setrealm Dev 40\n/xiulian admin setcultivation Dev 900000000\n"
                + "/xiulian admin setinsight Dev 900000000\ntick 1000\n";
        String won = LauncherRun.run(setup + "spawn cow\nattack 3\n/xiulian breakthrough\ntick 200\n/xiulian status\n");
        assertTrue(won.contains("Dev faces the tribulation for Tribulation Transcendence, Stage 4 (58% chance)."), won);
        assertTrue(won.contains("Tribulation wave 1/1"), won);
        assertTrue(won.contains("Dev has survived the tribulation and reached Tribulation Transcendence, Stage 4!"), won);
        String lost = LauncherRun.run(setup + "respawn\n/xiulian breakthrough\ntick 200\n");
        assertTrue(lost.contains("You failed the tribulation."), lost);
        assertTrue(lost.contains("The tribulation drives you back to Tribulation Transcendence, Stage 2."), lost);
    }

    @Test
    void killsRewardCultivationAndATalismanBossKillMakesASanctuary() {
        String out = LauncherRun.run(AWAKEN + "/xiulian path TALISMAN\n/xiulian admin setrealm Dev 30\ntick 100\nspawn zombie\nattack 3\n"
                + "spawn ender_dragon\n" + kill(4) + kill(4) + "spawn zombie\nspawn zombie 300 64 300\n");
        assertTrue(out.contains("[chat Dev] +383 cultivation"), out);
        assertTrue(out.contains("Boss slain: +1916 cultivation"), out);
        assertTrue(out.contains("[spawn] zombie was not allowed to spawn"), out);
        assertTrue(out.matches("(?s).*\\[spawn\\] zombie id \\d+\\s*$"), out);
    }

    /**
     * The config file is read from config/ in the working directory (no launcher option moves it), so these tests write
     * config/zallevio-cultivation.cfg under the project root and delete it afterwards.
     */
    static String runWithConfig(String config, String script) throws IOException {
        Path dir = Paths.get("config");
        boolean madeDir = !Files.isDirectory(dir);
        Path file = dir.resolve("zallevio-cultivation.cfg");
        try {
            Files.createDirectories(dir);
            Files.write(file, config.getBytes(StandardCharsets.UTF_8));
            return LauncherRun.run(script);
        } finally {
            Files.deleteIfExists(file);
            if (madeDir) Files.deleteIfExists(dir);
        }
    }

    @Test
    void configuredFragmentPityGivesAFragmentOnTheTenthMajorKillAcrossARelog() throws IOException {
        StringBuilder script = new StringBuilder("tick 5\ncreative on\n/xiulian admin awaken Dev fire\n/xiulian admin setrealm Dev 37\ntick 100\n");
        script.append("spawn ender_dragon 3 64 3\n".repeat(10));
        for (int id = 3; id <= 7; id++) script.append(kill(id));
        script.append("logout\nlogin Dev\ntick 100\n");
        for (int id = 8; id <= 12; id++) script.append(kill(id));
        String out = runWithConfig("exploration {\n    I:fragmentPity=10\n}\n", script.toString());
        assertTrue(out.contains("[host] config config/zallevio-cultivation.cfg applied"), out);
        assertEquals(10, out.split("Boss slain").length - 1, out);
        assertEquals(1, out.split("A chance insight: \\+\\d+ cultivation on the Sword path.").length - 1, out);
        assertEquals(1, out.split("\\(inheritance fragment\\)").length - 1, out);
        assertTrue(out.indexOf("(inheritance fragment)") > out.indexOf("[login] Dev"), out);
    }

    @Test
    void spiritOreGenerationCanBeTurnedOffInTheConfig() throws IOException {
        String out = runWithConfig("exploration {\n    B:spiritOreWorldGeneration=false\n}\n", "break -2 39 104\n");
        assertTrue(out.contains("[break] minecraft:stone at -2 39 104"), out);
    }

    /** The hand is emptied before the last so the jade lands in it. */
    @Test
    void completeInheritanceFromThePityIsLearnedWhenUsed() throws IOException {
        StringBuilder script = new StringBuilder("tick 5\n/xiulian admin awaken Dev fire\n/xiulian admin setrealm Dev 37\n/xiulian admin setinsight Dev 100000\ntick 100\n");
        script.append("spawn ender_dragon 100 64 100\n".repeat(40));
        for (int id = 3; id <= 42; id++) script.append(id == 42 ? "give spirit_stone\nuse\n" : "").append(kill(id));
        String out = runWithConfig("exploration {\n    I:completeManualPity=40\n}\n", script + "use\n/xiulian status\n");
        assertEquals(1, out.split("\\(complete inheritance\\)").length - 1, out);
        assertTrue(out.contains("You learned Myriad Laws Edict Chapter!"), out);
        assertTrue(out.contains("Insight: 97600"), out);
    }
}
