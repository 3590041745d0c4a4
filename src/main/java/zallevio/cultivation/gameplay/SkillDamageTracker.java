/*
 * Tracks whether a skill hit from one player on one target led to real damage, using a per-thread
 * stack of probes. A caller opens a probe with begin, damage events for that thread are passed to
 * observe while it is open, and finish closes it and reports the result. Because probes are
 * stacked, nested begin/finish pairs each keep their own record, and observe and isTracking only
 * look at the innermost one. Every begin must be matched by a finish, or the probe stays on the
 * thread's stack.
 */
package zallevio.cultivation.gameplay;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public final class SkillDamageTracker {
    /**
     * Each thread gets its own deque, so probes opened on one thread are never seen by observe or
     * finish on another.
     */
    private static final ThreadLocal<Deque<Probe>> PROBES = new ThreadLocal<Deque<Probe>>() {
        @Override
        protected Deque<Probe> initialValue() {
            return new ArrayDeque<>();
        }
    };

    private SkillDamageTracker() {
    }

    public static void begin(EntityPlayerMP player, EntityLivingBase target) {
        PROBES.get().push(new Probe(player, target));
    }

    public static boolean finish(boolean attackAccepted) {
        Deque<Probe> probes = PROBES.get();
        // With no open probe, finish does nothing to the stack and the null probe makes it return
        // false.
        Probe probe = probes.isEmpty() ? null : probes.pop();
        // The thread-local is dropped once the outermost probe closes, so no empty deque stays
        // attached to the thread.
        if (probes.isEmpty()) PROBES.remove();
        return probe != null && committed(attackAccepted, probe.observed, probe.canceled, probe.finalDamage);
    }

    public static void observe(LivingDamageEvent event) {
        Deque<Probe> probes = PROBES.get();
        if (probes.isEmpty()) return;
        Probe probe = probes.peek();
        // An event counts only if both its living entity and the source's returned entity are the
        // exact instances given to begin. A later matching event overwrites an earlier one, so the
        // last event seen decides the outcome.
        if (event.getEntityLiving() != probe.target || event.getSource().func_76346_g() != probe.player) return;
        probe.observed = true;
        probe.canceled = event.isCanceled();
        // A negative amount is stored as 0, which makes committed return false.
        probe.finalDamage = Math.max(0.0F, event.getAmount());
    }

    public static boolean isTracking(EntityPlayerMP player, EntityLivingBase target) {
        Deque<Probe> probes = PROBES.get();
        if (probes.isEmpty()) return false;
        Probe probe = probes.peek();
        return probe.player == player && probe.target == target;
    }

    static boolean committed(boolean attackAccepted, boolean observed, boolean canceled, float finalDamage) {
        // For example, an accepted, observed and uncanceled hit with a final damage of 0.0 still
        // returns false.
        return attackAccepted && observed && !canceled && finalDamage > 0.0F;
    }

    private static final class Probe {
        private final EntityPlayerMP player;
        private final EntityLivingBase target;
        private boolean observed;
        private boolean canceled;
        private float finalDamage;

        private Probe(EntityPlayerMP player, EntityLivingBase target) {
            this.player = player;
            this.target = target;
        }
    }
}
