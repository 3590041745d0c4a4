/*
 * Tracks up to 64 skill casts on the client and emits their particles tick by tick from ages that
 * ClientSkillVisualClock reports. queue feeds every message to the clock; non-CAST messages emit
 * once at progress 0.5 and are not kept, while a CAST replaces any entry with the same actorId and
 * detail and emits its cast phase at once. tick drops entries the clock no longer times and emits
 * at most once per new age.
 */
package zallevio.cultivation.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.world.World;

import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.visual.SkillVisualDefinition;
import zallevio.cultivation.visual.VisualPhase;

final class ClientSkillParticleTimeline {
    private static final int MAXIMUM_TIMELINES = 64;
    private static final List<Entry> ACTIVE = new ArrayList<Entry>();

    private ClientSkillParticleTimeline() {
    }

    static void queue(World world, EffectMessage message,
                      SkillVisualDefinition definition, int density) {
        VisualPhase phase = VisualPhase.fromCode(message.visualPhase);
        ClientSkillVisualClock.observe(message, definition, phase,
                world.func_82737_E());
        if (phase != VisualPhase.CAST) {
            ClientVisualEffects.emitSkillPhase(world, world.field_73012_v,
                    message, definition, density, phase, 0.5D);
            return;
        }
        // A recast by the same pair replaces its earlier entry rather than running beside it.
        Iterator<Entry> old = ACTIVE.iterator();
        while (old.hasNext()) {
            if (old.next().matches(message)) {
                old.remove();
            }
        }
        if (ACTIVE.size() >= MAXIMUM_TIMELINES) {
            ACTIVE.remove(0);
        }
        Entry entry = new Entry(
                ClientVisualEffects.copyMessage(message), definition, density);
        // Not -1: the CAST emission below covers age 0, so tick skips age 0 on the cast's own
        // tick.
        entry.lastAge = 0;
        ACTIVE.add(entry);
        // If CAST begins at age 0 with length 4, the progress passed here is 0.25, the same as
        // tick's formula gives at that age.
        ClientVisualEffects.emitSkillPhase(world, world.field_73012_v,
                entry.message, definition, density, VisualPhase.CAST,
                1.0D / definition.phaseLength(VisualPhase.CAST));
    }

    static void tick(World world) {
        if (ACTIVE.isEmpty()) {
            return;
        }
        long now = world.func_82737_E();
        Iterator<Entry> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            int age = ClientSkillVisualClock.age(entry.message.actorId,
                    entry.message.detail, now);
            if (age < 0 || age >= entry.definition.getDuration()) {
                iterator.remove();
                continue;
            }
            if (age == entry.lastAge) {
                continue;
            }
            entry.lastAge = age;
            VisualPhase phase = entry.definition.phaseAt(age);
            int begin = entry.definition.phaseStart(phase);
            int length = entry.definition.phaseLength(phase);
            // Example: begin 10, length 5, age 12 gives (12 - 10 + 1) / 5 = 0.6.
            double progress = Math.max(0.0D, Math.min(1.0D,
                    (age - begin + 1.0D) / length));
            // Each phase emits on its first age; TRAVEL also emits on every new age and SUSTAIN on
            // ages divisible by 4, since && binds tighter than ||.
            if (age == begin || phase == VisualPhase.TRAVEL
                    || phase == VisualPhase.SUSTAIN && age % 4 == 0) {
                ClientVisualEffects.emitSkillPhase(world, world.field_73012_v,
                        entry.message, entry.definition, entry.density, phase,
                        progress);
            }
        }
    }

    static void clear() {
        ACTIVE.clear();
    }

    static int size() {
        return ACTIVE.size();
    }

    private static final class Entry {
        private final EffectMessage message;
        private final SkillVisualDefinition definition;
        private final int density;
        private int lastAge = -1;

        private Entry(EffectMessage message, SkillVisualDefinition definition,
                      int density) {
            this.message = message;
            this.definition = definition;
            this.density = density;
        }

        private boolean matches(EffectMessage other) {
            return message.actorId == other.actorId
                    && message.detail == other.detail;
        }
    }
}
