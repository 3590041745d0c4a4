/*
 * Derives the tribulation seal count from a realm index, and whether that index counts as true
 * immortal.
 */
package zallevio.cultivation.client;

final class TribulationVisualRules {
    static final int FIRST_TRIBULATION_REALM = 38;
    static final int TRUE_IMMORTAL_REALM = 47;
    static final int MAXIMUM_SEALS = 9;

    private TribulationVisualRules() {}

    static int sealCount(int realmIndex, boolean halfImmortal) {
        if (halfImmortal || realmIndex < FIRST_TRIBULATION_REALM || realmIndex >= TRUE_IMMORTAL_REALM) {
            return 0;
        }
        // Realm 38 gives 1 seal and 46 gives 9; half-immortals and realms outside 38 to 46 show
        // none.
        return Math.max(1, Math.min(MAXIMUM_SEALS, realmIndex - FIRST_TRIBULATION_REALM + 1));
    }

    static boolean isTrueImmortal(int realmIndex) {
        return realmIndex >= TRUE_IMMORTAL_REALM;
    }
}
