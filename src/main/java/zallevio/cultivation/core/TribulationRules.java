/*
 * Gates, settles and penalises heavenly tribulations stored on a CultivationData. canStart
 * requires realm index 37 or higher, a realm below the last, no tribulation running and enough
 * cultivation for the current realm; start then records the next realm as the target. complete
 * checks the wave count and, for minor tribulations, a success roll before delegating to
 * CultivationRules.breakthrough. fail deducts cultivation, adds meridian damage and may grant
 * half-immortal status or drop a realm. fail clears an active tribulation every time, complete
 * only when it succeeds.
 */
package zallevio.cultivation.core;

/**
 * 渡劫狀態與結算規則。小天劫守小境界；目標境界 47 起為渡劫飛升。
 */
public final class TribulationRules {
    public static final int MINOR_REQUIRED_WAVES = 1;
    public static final int ASCENSION_REQUIRED_WAVES = 9;

    private TribulationRules() {}

    public static boolean canStart(CultivationData data) {
        if (data == null || data.isTribulationActive()
                || data.getRealmIndex() < 37)
            return false;
        // The last realm has no next realm to target.
        if (data.getRealmIndex() >= CultivationRules.realmCount() - 1) return false;
        return data.getCultivation()
                >= CultivationRules.realmAt(data.getRealmIndex()).getRequiredCultivation();
    }

    public static void start(CultivationData data, long presenceTick) {
        if (!canStart(data)) return;
        data.startTribulation(data.getRealmIndex() + 1, presenceTick);
    }

    public static int requiredWaves(CultivationData data) {
        return data != null && data.getTribulationTargetRealm() >= 47
                ? ASCENSION_REQUIRED_WAVES : MINOR_REQUIRED_WAVES;
    }

    public static double successChance(CultivationData data) {
        if (data == null || data.getTribulationTargetRealm() >= 47)
            return 1.0;
        return CultivationRules.minorTribulationSuccessChance(data.getTribulationTargetRealm());
    }

    public static BreakthroughResult complete(CultivationData data) {
        // A roll of 0.0 passes the minor-tribulation check whenever successChance is above zero.
        return complete(data, 0.0);
    }

    public static BreakthroughResult complete(CultivationData data, double successRoll) {
        if (data == null || !data.isTribulationActive()
                || data.getTribulationWave() < requiredWaves(data)) {
            return new BreakthroughResult(false, true, false, "天劫尚未結束");
        }
        if (data.getTribulationTargetRealm() < 47
                && successRoll >= successChance(data)) {
            return new BreakthroughResult(false, true, false, "天道未予承認");
        }
        BreakthroughResult result = CultivationRules.breakthrough(data, 0.0);
        data.clearTribulation();
        return result;
    }

    public static void fail(CultivationData data) {
        // A dropRoll of 1.0 is never below dropChance, whose maximum is 0.25, so this overload
        // never drops a realm.
        fail(data, 1.0);
    }

    public static void fail(CultivationData data, double dropRoll) {
        if (data == null || !data.isTribulationActive()) return;
        long require = CultivationRules.realmAt(data.getRealmIndex()).getRequiredCultivation();
        int wave = data.getTribulationWave();
        // Example: wave 5 gives 18%, so with require 1000 the player loses 180 cultivation and
        // gains 2 + 3 = 5 meridian damage.
        int percent = wave <= 3 ? 10
                : wave <= 6 ? 18 : 25;
        // The max of 1 keeps every failure costly even when the percentage rounds to zero, e.g.
        // require 5 at 10% is 50 / 100 = 0.
        data.setCultivation(data.getCultivation() - Math.max(1L, require * percent / 100L));
        data.setMeridianDamage(data.getMeridianDamage() + 2 + (wave + 1) / 2);
        int target = data.getTribulationTargetRealm();
        // Failing ascension at wave 6 or later grants half-immortal status and raises immortal
        // power to at least half its maximum.
        if (target >= 47 && data.getTribulationWave() >= 6) {
            data.setHalfImmortal(true);
            data.setImmortalPower(Math.max(data.getImmortalPower(),
                    CultivationRules.maxImmortalPower(data) / 2L));
        } else if (target < 47
                && data.getRealmIndex() > 38
                && dropRoll < dropChance(target)) {
            // Only minor tribulations can drop a realm, never below index 38.
            data.setRealmIndex(Math.max(38,
                    data.getRealmIndex() - 1));
        }
        data.clearTribulation();
    }

    public static double dropChance(int targetRealmIndex) {
        int tier = Math.max(0, Math.min(8,
                targetRealmIndex - 38));
        // Targets at or below 38 give 0.15 and each realm above adds 0.0125, capped at tier 8;
        // e.g. target 42 gives tier 4 and chance 0.20.
        return 0.15 + tier * 0.0125;
    }
}
