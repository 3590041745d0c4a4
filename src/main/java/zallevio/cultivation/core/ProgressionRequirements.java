/*
 * Maps a target realm onto breakthrough gates at realms 22, 26, 30, 34, 38 and 47. Each band from
 * one gate up to the next demands more insight and observation marks, and below 22 nothing is
 * needed. meets compares a player's insight and mark count with the requirement for a target
 * realm. The legacy floor methods return the requirement of the highest gate a realm has already
 * passed, and the migration raises old saves to those floors.
 */
package zallevio.cultivation.core;

/** Insight and observation mark requirements for realm breakthroughs. */
public final class ProgressionRequirements {
    private ProgressionRequirements() {}

    /**
     * True only at the exact gate realms, while requirements apply to every realm in a band:
     * requiredInsight(23) is 1000 but isInsightGate(23) is false.
     */
    public static boolean isInsightGate(int targetRealm) {
        return targetRealm == 22 || targetRealm == 26 || targetRealm == 30
                || targetRealm == 34 || targetRealm == 38 || targetRealm == 47;
    }

    public static long requiredInsight(int targetRealm) {
        if (targetRealm < 22) return 0L;
        if (targetRealm < 26) return 1000L;
        if (targetRealm < 30) return 2500L;
        if (targetRealm < 34) return 5000L;
        if (targetRealm < 38) return 9000L;
        if (targetRealm < 47) return 14000L;
        return 30000L;
    }

    public static int requiredMarks(int targetRealm) {
        if (targetRealm < 22) return 0;
        if (targetRealm < 26) return 1;
        if (targetRealm < 30) return 2;
        if (targetRealm < 34) return 3;
        if (targetRealm < 38) return 4;
        if (targetRealm < 47) return 5;
        return 6;
    }

    /** Insight required by the highest gate the given realm has already passed. */
    public static long legacyInsightFloor(int realm) {
        if (realm < 22) return 0L;
        // Realm 36 has passed gate 34, so its floor is 9000 insight.
        int passedTarget = realm >= 47 ? 47 : realm >= 38 ? 38 :
                (realm >= 34 ? 34 : realm >= 30 ? 30 : realm >= 26 ? 26 : 22);
        return requiredInsight(passedTarget);
    }

    public static int legacyMarkFloor(int realm) {
        if (realm < 22) return 0;
        // Realm 36 has passed gate 34, so its floor is 4 marks.
        int passedTarget = realm >= 47 ? 47 : realm >= 38 ? 38 :
                (realm >= 34 ? 34 : realm >= 30 ? 30 : realm >= 26 ? 26 : 22);
        return requiredMarks(passedTarget);
    }

    public static boolean meets(CultivationData data, int targetRealm) {
        // Null data never meets a requirement; marks are counted by collection size.
        return data != null
                && data.getInsight() >= requiredInsight(targetRealm)
                && data.getObservationMarks().size() >= requiredMarks(targetRealm);
    }
}
