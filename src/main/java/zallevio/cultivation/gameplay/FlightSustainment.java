/*
 * Tracks a timed flight state in three cooldown slots of CultivationData (end tick, mode and next
 * charge tick) and charges a recurring cost while it lasts. activate starts the state from a skill
 * name. drainIfDue is then called repeatedly and charges at most once per 20-tick interval.
 * clearExpired, or a charge the player cannot afford, resets all three slots to zero. At realm
 * index 38 and above the cost comes from immortal power; below that it comes from qi.
 */
package zallevio.cultivation.gameplay;

import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationRules;

/** Per-second resource drain for the three flight skills. */
public final class FlightSustainment {
    public enum DrainResult { NONE, PAID, EXHAUSTED }
    static final int MODE_NONE = 0;
    static final int MODE_SWORD = 1;
    static final int MODE_RAINBOW = 2;
    static final int MODE_IMMORTAL = 3;
    /**
     * The mode is stored as a number in a cooldown slot next to real tick values, and mode() maps
     * any stored value outside 1..3 back to MODE_NONE.
     */
    private static final String UNTIL_KEY = "flight_until";
    private static final String MODE_KEY = "flight_mode";
    private static final String NEXT_DRAIN_KEY = "flight_next_drain";

    private FlightSustainment() {
    }

    public static void activate(CultivationData data, String skill, long now) {
        int mode = modeForSkill(skill);
        if (mode == MODE_NONE) {
            return;
        }
        // An unrecognised skill returns early and leaves any flight already running untouched.
        data.setCooldown(UNTIL_KEY, now + durationTicks(mode));
        data.setCooldown(MODE_KEY, mode);
        // The first charge falls due 20 ticks after activation rather than on the activating tick.
        data.setCooldown(NEXT_DRAIN_KEY, now + 20L);
    }

    public static boolean isActive(CultivationData data, long now) {
        return mode(data) != MODE_NONE && data.getCooldown(UNTIL_KEY) > now;
    }

    public static void clearExpired(CultivationData data, long now) {
        if (data.getCooldown(UNTIL_KEY) <= now) {
            deactivate(data);
        }
    }

    public static DrainResult drainIfDue(CultivationData data, long now, boolean flying,
                                         boolean taixuOwnedPermission) {
        // Returns NONE without charging when flight is inactive, the player is not flying, the
        // permission flag is false, or the next due tick has not arrived. Expired state is not
        // cleared here.
        if (!isActive(data, now) || !flying || !taixuOwnedPermission
                || data.getCooldown(NEXT_DRAIN_KEY) > now) {
            return DrainResult.NONE;
        }
        int mode = mode(data);
        boolean immortal = data.getRealmIndex() >= 38;
        long cost = immortal
                ? immortalDrain(CultivationRules.maxImmortalPower(data), mode)
                : qiDrain(CultivationRules.maxQi(data), mode);
        long available = immortal ? data.getImmortalPower() : data.getQi();
        // If the player is short of the full cost, nothing is deducted: the flight is ended and
        // EXHAUSTED is returned.
        if (available < cost) {
            deactivate(data);
            return DrainResult.EXHAUSTED;
        }
        if (immortal) {
            data.setImmortalPower(available - cost);
        } else {
            data.setQi(available - cost);
        }
        data.setCooldown(NEXT_DRAIN_KEY, now + 20L);
        return DrainResult.PAID;
    }

    static int modeForSkill(String skill) {
        if ("御劍".equals(skill)) {
            return MODE_SWORD;
        }
        if ("劍光化虹".equals(skill)) {
            return MODE_RAINBOW;
        }
        return "凌空".equals(skill) ? MODE_IMMORTAL : MODE_NONE;
    }

    static long durationTicks(int mode) {
        // Rainbow mode lasts 1200 ticks, while sword and immortal modes last 600.
        return mode == MODE_RAINBOW ? 1_200L : 600L;
    }

    /**
     * With maximum 6000, sword and immortal modes cost 50 per charge and rainbow costs 60. The
     * floors apply to small pools: with maximum 50, the costs are 1 and 2.
     */
    static long qiDrain(long maximum, int mode) {
        long base = Math.max(1L, maximum / 120L);
        return mode == MODE_RAINBOW ? Math.max(2L, maximum / 100L) : base;
    }

    /**
     * With maximum 7200, rainbow costs 60, immortal mode costs 40 and sword mode costs 30. Each
     * cost has a floor of 1, or 2 for rainbow.
     */
    static long immortalDrain(long maximum, int mode) {
        if (mode == MODE_RAINBOW) {
            return Math.max(2L, maximum / 120L);
        }
        if (mode == MODE_IMMORTAL) {
            return Math.max(1L, maximum / 180L);
        }
        return Math.max(1L, maximum / 240L);
    }

    private static int mode(CultivationData data) {
        long stored = data.getCooldown(MODE_KEY);
        return stored < 1L || stored > 3L ? MODE_NONE : (int) stored;
    }

    private static void deactivate(CultivationData data) {
        data.setCooldown(UNTIL_KEY, 0L);
        data.setCooldown(MODE_KEY, 0L);
        data.setCooldown(NEXT_DRAIN_KEY, 0L);
    }
}
