/*
 * Each guarantee check is true once the discovery count reaches its constant, so 40 discoveries
 * already guarantee a fragment.
 */
package zallevio.cultivation.core;

public final class InheritanceRules {
    public static final int FRAGMENT_PITY = 40;
    public static final int MANUAL_PITY = 200;
    public static final int PHYSIQUE_PITY = 400;

    private InheritanceRules() {
    }

    public static boolean guaranteesFragment(int discoveries) {
        return discoveries >= FRAGMENT_PITY;
    }

    public static boolean guaranteesManual(int discoveries) {
        return discoveries >= MANUAL_PITY;
    }

    public static boolean guaranteesPhysique(int discoveries) {
        return discoveries >= PHYSIQUE_PITY;
    }

    public static int chaptersForTier(int tier) {
        // Tier 1 or lower gives 3 chapters, tier 2 gives 5, and any higher tier gives 7.
        return tier <= 1 ? 3 : tier == 2 ? 5 : 7;
    }
}
