/*
 * Brings saved cultivation data up to CURRENT_VERSION by running version-gated steps in ascending
 * order. Each step stamps the data with its target version, so a later check sees the raised
 * number. Every migration that runs then applies the legacy-invariant repair and sets
 * CURRENT_VERSION, so the repair also reaches data that was already past the last numbered step.
 * Innate profiles are generated from the world seed and player UUID. The reroll helpers let
 * callers detect an awakened legacy profile whose physique is NONE and draw a replacement.
 */
package zallevio.cultivation.core;

import java.util.UUID;

/** Upgrades saved cultivation data to the current data version. */
public final class PlayerProgressionMigration {
    /**
     * Data at or above this version is left untouched by migrate, which returns false for it.
     */
    public static final int CURRENT_VERSION = 11;
    private static final int FOUR_LAYER_VERSION = 4;
    private static final int AWAKENING_OPT_IN_VERSION = 7;
    private static final int PHYSIQUE_CATALOG_VERSION = 8;
    private static final String LEGACY_ORIGIN = "天命溯源";

    private PlayerProgressionMigration() {}

    /**
     * Returns false for null or current data and true otherwise. Example: data at version 5 skips
     * the four-layer step, runs the opt-in step (stamped 7) and the catalogue step (stamped 8),
     * then the repair, and ends at 11.
     */
    public static boolean migrate(CultivationData data, long worldSeed, UUID playerId) {
        if (data == null || data.getDataVersion() >= CURRENT_VERSION) return false;
        int version = data.getDataVersion();
        if (version < FOUR_LAYER_VERSION) {
            migrateFourLayerProgression(data, worldSeed, playerId);
            data.setDataVersion(FOUR_LAYER_VERSION);
            // The local copy must follow the stamped version so the next threshold check sees the
            // step as done.
            version = FOUR_LAYER_VERSION;
        }
        if (version < AWAKENING_OPT_IN_VERSION) {
            migrateAwakeningOptIn(data, worldSeed, playerId);
            data.setDataVersion(AWAKENING_OPT_IN_VERSION);
            version = AWAKENING_OPT_IN_VERSION;
        }
        if (version < PHYSIQUE_CATALOG_VERSION) {
            data.discoverPhysique(data.getPhysique());
            data.setDataVersion(PHYSIQUE_CATALOG_VERSION);
        }
        // Runs for any data below current, including versions 8 to 10, which no numbered step
        // above touches.
        repairLegacyInvariants(data, worldSeed, playerId);
        data.setDataVersion(CURRENT_VERSION);
        return true;
    }

    private static void migrateFourLayerProgression(CultivationData data, long worldSeed, UUID playerId) {
        // Awakened players get their innate profile; insight and marks are raised to the floor of their realm.
        if (data.isAwakened()) assignInnateProfile(data, worldSeed, playerId, LEGACY_ORIGIN);
        // Floors are raised whether or not the player is awakened; only the profile assignment is
        // gated.
        restoreProgressionFloors(data);
    }

    private static void migrateAwakeningOptIn(CultivationData data, long worldSeed, UUID playerId) {
        // A legacy profile assigned before awakening is cleared, together with the
        // law resonance its physique granted.
        if (!data.isAwakened() && data.isInnateProfileAssigned()
                && LEGACY_ORIGIN.equals(data.getPhysiqueOrigin())) {
            Physique premature = data.getPhysique();
            // Removes the same resonance amount that assignInnateProfile adds for a physique,
            // undoing that grant.
            if (premature != Physique.NONE) data.removeLawResonance(premature.getLawSeed(), 120);
            data.clearInnateProfile();
        }
        // assignInnateProfile returns early when a profile exists, so this only fills awakened
        // players who have none.
        if (data.isAwakened()) assignInnateProfile(data, worldSeed, playerId, LEGACY_ORIGIN);
    }

    private static void repairLegacyInvariants(CultivationData data, long worldSeed, UUID playerId) {
        // Repeats the opt-in cleanup, discovery and floors on every migration; the guard in
        // assignInnateProfile stops a second profile from being assigned.
        migrateAwakeningOptIn(data, worldSeed, playerId);
        data.discoverPhysique(data.getPhysique());
        restoreProgressionFloors(data);
    }

    private static void restoreProgressionFloors(CultivationData data) {
        // Insight is only ever raised to the floor, never lowered.
        data.setInsight(Math.max(data.getInsight(), ProgressionRequirements.legacyInsightFloor(data.getRealmIndex())));
        int markFloor = ProgressionRequirements.legacyMarkFloor(data.getRealmIndex());
        ObservationMark[] marks = ObservationMark.values();
        // Adds the first markFloor marks in enum declaration order, capped at the number of
        // constants; realm 30 gives floor 3, so the first three marks are added.
        for (int i = 0; i < markFloor && i < marks.length; i++) data.addObservationMark(marks[i]);
    }

    /**
     * Must be checked before migrate, since migrate stamps CURRENT_VERSION and this then returns
     * false.
     */
    public static boolean isLegacyPhysiqueRerollEligible(CultivationData data) {
        return data != null && data.isAwakened() && data.isInnateProfileAssigned()
                && data.getPhysique() == Physique.NONE && data.getDataVersion() < CURRENT_VERSION;
    }

    public static Physique legacyPhysiqueReroll(long worldSeed, UUID playerId) {
        return InnateProfile.generateLegacyPhysiqueReroll(worldSeed, playerId);
    }

    /** Assigns a generated innate profile to awakened data that has none yet. */
    public static boolean assignInnateProfile(CultivationData data, long worldSeed, UUID playerId, String origin) {
        // Returns false without changes for null data, unawakened data or data that already has a
        // profile.
        if (data == null || !data.isAwakened() || data.isInnateProfileAssigned()) return false;
        InnateProfile profile = InnateProfile.generate(worldSeed, playerId);
        data.setInnateProfile(profile.getPhysique(), profile.getAptitude(), origin);
        // A NONE physique grants no law resonance; any other adds 120 resonance to its law seed.
        if (profile.getPhysique() != Physique.NONE) data.addLawResonance(profile.getPhysique().getLawSeed(), 120);
        return true;
    }
}
