/*
 * Keeps, per actorId and detail pair, a start tick and an inclusive expiry tick, so age can report
 * how many ticks into a skill's visual timeline an actor is. observe sets, extends or replaces a
 * pair's clock from each message's phase, and prune removes lapsed ones; at most 64 are kept.
 */
package zallevio.cultivation.client;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.visual.SkillVisualDefinition;
import zallevio.cultivation.visual.VisualPhase;

/**
 * Reconstructs continuous skill playback from normal network packets.
 */
final class ClientSkillVisualClock {
    private static final int MAXIMUM_CLOCKS = 64;
    private static final int SUSTAIN_GRACE_TICKS = 45;
    private static final Map<Long, Clock> CLOCKS =
            new LinkedHashMap<Long, Clock>();

    private ClientSkillVisualClock() {
    }

    static void observe(EffectMessage message,
                        SkillVisualDefinition definition,
                        VisualPhase phase,
                        long now) {
        if (message == null || definition == null || message.actorId < 0) {
            return;
        }
        long key = key(message.actorId, message.detail);
        Clock clock = CLOCKS.get(key);
        if (phase == VisualPhase.CAST) {
            if (clock == null || clock.startedAt != now) {
                put(key, new Clock(now, now + definition.getDuration()));
            }
            return;
        }
        if (phase == VisualPhase.SUSTAIN) {
            if (clock == null) {
                // Back-dated so age reads as inside SUSTAIN: with phaseStart 20 at now 100,
                // startedAt is 80 and expiresAt 145.
                clock = new Clock(now - definition.phaseStart(phase),
                        now + SUSTAIN_GRACE_TICKS);
                put(key, clock);
            } else {
                // Each further SUSTAIN pushes expiry 45 ticks past the latest one and never
                // shortens it.
                clock.expiresAt = Math.max(clock.expiresAt,
                        now + SUSTAIN_GRACE_TICKS);
            }
            return;
        }
        if (phase == VisualPhase.END) {
            // END always replaces the clock, so it expires once END's length has run.
            put(key, new Clock(now - definition.phaseStart(phase),
                    now + definition.phaseLength(phase)));
            return;
        }
        if (clock == null) {
            // Other phases start a clock only when none exists, back-dated to that phase's start.
            long start = now - definition.phaseStart(phase);
            put(key, new Clock(start, start + definition.getDuration()));
        }
    }

    static int age(int actorId, int detail, long now) {
        Clock clock = CLOCKS.get(key(actorId, detail));
        if (clock == null || now < clock.startedAt || now > clock.expiresAt) {
            return -1;
        }
        long age = now - clock.startedAt;
        return age > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) age;
    }

    static void prune(long now) {
        Iterator<Clock> iterator = CLOCKS.values().iterator();
        while (iterator.hasNext()) {
            Clock clock = iterator.next();
            if (now < clock.startedAt || now > clock.expiresAt) {
                iterator.remove();
            }
        }
    }

    static void clear() {
        CLOCKS.clear();
    }

    static int size() {
        return CLOCKS.size();
    }

    static int sustainGraceTicks() {
        return SUSTAIN_GRACE_TICKS;
    }

    private static void put(long key, Clock clock) {
        // Insertion order survives re-putting a key, so only a new key evicts, and it evicts the
        // first inserted.
        if (!CLOCKS.containsKey(key)
                && CLOCKS.size() >= MAXIMUM_CLOCKS) {
            Iterator<Long> eldest = CLOCKS.keySet().iterator();
            if (eldest.hasNext()) {
                eldest.next();
                eldest.remove();
            }
        }
        CLOCKS.put(key, clock);
    }

    private static long key(int actorId, int detail) {
        // actorId fills the high 32 bits; masking detail stops a negative one, such as -1, from
        // sign-extending over them.
        return ((long) actorId << 32) | ((long) detail & 0xFFFFFFFFL);
    }

    private static final class Clock {
        private final long startedAt;
        private long expiresAt;

        private Clock(long startedAt, long expiresAt) {
            this.startedAt = startedAt;
            // Keeps at least a two-tick window, ages 0 and 1, even when the given expiry is not
            // after the start.
            this.expiresAt = Math.max(startedAt + 1L, expiresAt);
        }
    }
}
