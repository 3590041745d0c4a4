/*
 * Runs the launcher end to end for startup and the status screen and checks each result by
 * searching the printed output. The checks cover the host banner, the registered awakening stone,
 * the /cultivation and /修仙 command names, status before and after awakening, and a start with the
 * --server argument.
 */
package zallevio.cultivation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartAndStatusTest {
    @Test
    void launcherLoadsTheModAndItsRegistries() {
        String out = LauncherRun.run("give awakening_stone\nplace spirit_ore 3 70 3\nbreak 3 70 3\n/cultivation help\n/修仙 admin awaken Dev fire\n/修仙 help\n");
        assertTrue(out.contains("[host] Taixu Cultivation"), out);
        assertTrue(out.contains("zallevio_cultivation:awakening_stone"), out);
        assertTrue(out.contains("has not awakened"), out);
        assertTrue(out.contains("Commands: /xiulian status"), out);
        assertFalse(out.contains("Exception"), out);
    }

    @Test
    void statusBeforeAndAfterAwakening() {
        String out = LauncherRun.run("/xiulian status\n/xiulian admin awaken Dev fire\n/xiulian\n");
        int dormant = out.indexOf("has not awakened");
        int root = out.indexOf("Spiritual root: Fire Root");
        // dormant must be above 0 and before the root line, so the refusal came from the status
        // run before awakening.
        assertTrue(dormant > 0 && root > dormant, out);
        assertTrue(out.contains("Realm: Mortal"), out);
        assertTrue(out.contains("Qi: 25/100"), out);
        assertTrue(out.contains("Aura: "), out);
    }

    @Test
    void serverOnlyStartKeepsTheCommand() {
        String out = LauncherRun.run("/xiulian status\nkey menu\n", "--server");
        assertTrue(out.contains("(server)"), out);
        assertTrue(out.contains("has not awakened"), out);
    }
}
