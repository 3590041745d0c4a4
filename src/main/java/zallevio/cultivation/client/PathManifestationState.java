/*
 * Holds the mutable client-side visual state of one actor's path manifestation, fed by effect
 * messages and advanced once per tick. Timers use -1 to mean idle, and the observe and record
 * methods start or refresh them. Skill procs live in a fixed ring of parallel arrays. Each
 * smoothed object keeps a current and a previous position: beginSimulationTick must copy current
 * to previous before the simulate methods move the current one toward its target, so the accessors
 * can blend the two by a 0..1 fraction. Soul marks are kept per target id in a map.
 */
package zallevio.cultivation.client;

import java.util.HashMap;
import java.util.Map;

import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.visual.SkillVisualId;
import zallevio.cultivation.visual.VisualPhase;

final class PathManifestationState {
    final int actorId;
    int attackAge = -1;
    int attackPath = -1;
    int attackSlot;
    int attackSide = 1;
    boolean attackHitConfirmed;
    int nextSlot;

    int armamentAge = -1;
    int armamentStage;
    int armamentMode;

    int hitAge = -1;
    float hitScale;
    boolean outgoingHit;

    int skillAge = -1;
    int skillDuration = 44;
    int skillEffect = -1;
    float skillScale;
    int skillVariant;
    int skillDetail;
    int skillPhaseOverride = -1;
    int skillPhaseOverrideTicks;

    /**
     * This fixed capacity sets the length of every parallel proc array, and all of them are
     * indexed by the same slot.
     */
    static final int MAX_SKILL_PROCS = 12;
    int skillProcAge = -1;
    final int[] skillProcAges = new int[MAX_SKILL_PROCS];
    final int[] skillProcDetails = new int[MAX_SKILL_PROCS];
    final int[] skillProcVariants = new int[MAX_SKILL_PROCS];
    final int[] skillProcTargetIds = new int[MAX_SKILL_PROCS];
    final double[] skillProcTargetX = new double[MAX_SKILL_PROCS];
    final double[] skillProcTargetY = new double[MAX_SKILL_PROCS];
    final double[] skillProcTargetZ = new double[MAX_SKILL_PROCS];
    int nextSkillProc;

    int eightGatesAge = -1;
    int eightGatesRemainingTicks;
    int eightGatesEndAge = -1;

    int guardCharges;
    int guardInterceptSlot = -1;
    int guardProcAge = -1;

    int domainRemainingTicks;
    int domainAge = -1;
    boolean hasDomainCenter;
    double domainCenterX;
    double domainCenterY;
    double domainCenterZ;

    int prisonStrikeIndex = -1;
    int prisonStrikeAge = -1;

    boolean hasTarget;
    int targetId = -1;
    double targetX;
    double targetY;
    double targetZ;

    double moveX;
    double moveZ;
    double previousMoveX;
    double previousMoveZ;

    final double[] swordX = new double[7];
    final double[] swordY = new double[7];
    final double[] swordZ = new double[7];
    final double[] previousSwordX = new double[7];
    final double[] previousSwordY = new double[7];
    final double[] previousSwordZ = new double[7];
    final boolean[] swordInitialized = new boolean[7];

    final double[] talismanX = new double[4];
    final double[] talismanY = new double[4];
    final double[] talismanZ = new double[4];
    final float[] talismanYaw = new float[4];
    final double[] previousTalismanX = new double[4];
    final double[] previousTalismanY = new double[4];
    final double[] previousTalismanZ = new double[4];
    final float[] previousTalismanYaw = new float[4];
    final boolean[] talismanInitialized = new boolean[4];

    double soulAnchorX;
    double soulAnchorZ = -0.48D;
    double previousSoulAnchorX;
    double previousSoulAnchorZ = -0.48D;
    boolean soulAnchorInitialized;
    double soulWheelAngle;
    double previousSoulWheelAngle;
    double soulWheelTargetAngle;
    int soulWheelRealm;
    final double[] soulLanternX = new double[6];
    final double[] soulLanternY = new double[6];
    final double[] soulLanternZ = new double[6];
    final double[] previousSoulLanternX = new double[6];
    final double[] previousSoulLanternY = new double[6];
    final double[] previousSoulLanternZ = new double[6];
    final boolean[] soulLanternInitialized = new boolean[6];

    int idleTicks;
    final Map<Integer, SoulMarkState> soulMarks = new HashMap<>();

    /**
     * Proc ages and target ids start at -1 so that an empty slot reads as inactive and untargeted.
     * The other arrays keep Java's zero defaults.
     */
    PathManifestationState(int actorId) {
        this.actorId = actorId;
        for (int index = 0; index < MAX_SKILL_PROCS; index++) {
            skillProcAges[index] = -1;
            skillProcTargetIds[index] = -1;
        }
    }

    /**
     * The ring overwrites the oldest entry once full. For example, when nextSkillProc is 13 the
     * proc lands in slot 1, replacing whatever was there.
     */
    void recordSkillProc(EffectMessage effect) {
        int slot = nextSkillProc++ % MAX_SKILL_PROCS;
        skillProcAges[slot] = 0;
        skillProcDetails[slot] = effect.detail;
        skillProcVariants[slot] = effect.variant;
        skillProcTargetIds[slot] = effect.hasTarget ? effect.targetId : -1;
        skillProcTargetX[slot] = effect.targetX;
        skillProcTargetY[slot] = effect.targetY;
        skillProcTargetZ[slot] = effect.targetZ;
    }

    /**
     * A proc stays live for 15 ticks. It starts at age 0, reaches 15 on the fifteenth tick,
     * exceeds 14 and returns to -1.
     */
    void tickSkillProcs() {
        for (int index = 0; index < MAX_SKILL_PROCS; index++) {
            if (skillProcAges[index] >= 0) {
                skillProcAges[index]++;
                if (skillProcAges[index] > 14) {
                    skillProcAges[index] = -1;
                }
            }
        }
    }

    /**
     * Only live slots count, so an expired talisman or heaven-law proc still stored in the ring
     * does not make this true.
     */
    boolean hasActiveTalismanProc() {
        for (int index = 0; index < MAX_SKILL_PROCS; index++) {
            if (skillProcAges[index] >= 0
                    && (skillProcDetails[index] == SkillVisualId.TALISMANS.getCode()
                    || skillProcDetails[index] == SkillVisualId.HEAVEN_LAW.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Effects with any other detail are ignored.
     */
    void observeEightGates(EffectMessage effect, VisualPhase phase) {
        if (effect.detail != SkillVisualId.DEMON_SEAL_ARRAY.getCode()) {
            return;
        }
        // END starts the fade counter at once rather than waiting for the countdown to run out.
        if (phase == VisualPhase.END) {
            eightGatesRemainingTicks = 0;
            eightGatesEndAge = 0;
            return;
        }
        // A CAST restarts the visual age. Other phases keep the current age and only start it when
        // the visual is idle.
        if (eightGatesAge < 0 || phase == VisualPhase.CAST) {
            eightGatesAge = 0;
        }
        // The max means a later non-cast message, worth 45 ticks, never shortens a running
        // 180-tick cast.
        eightGatesRemainingTicks = Math.max(eightGatesRemainingTicks,
                phase == VisualPhase.CAST ? 180 : 45);
        eightGatesEndAge = -1;
    }

    /**
     * The countdown drives the age. When it reaches zero the fade counter starts and runs 0 to 10,
     * and on the eleventh fade tick both the fade and the age drop back to -1.
     */
    void tickEightGates() {
        if (eightGatesRemainingTicks > 0) {
            eightGatesRemainingTicks--;
            eightGatesAge++;
            if (eightGatesRemainingTicks <= 0) {
                eightGatesEndAge = 0;
            }
        } else if (eightGatesEndAge >= 0 && ++eightGatesEndAge > 10) {
            eightGatesEndAge = -1;
            eightGatesAge = -1;
        }
    }

    boolean hasEightGatesVisual() {
        return eightGatesRemainingTicks > 0 || eightGatesEndAge >= 0;
    }

    /**
     * The target coordinates are copied even when there is no target, while the id becomes -1 in
     * that case.
     */
    void copyTarget(EffectMessage effect) {
        hasTarget = effect.hasTarget;
        targetId = effect.hasTarget ? effect.targetId : -1;
        targetX = effect.targetX;
        targetY = effect.targetY;
        targetZ = effect.targetZ;
    }

    /**
     * Negative stage or mode values are clamped to 0.
     */
    void confirmArmament(EffectMessage effect) {
        armamentAge = 0;
        armamentStage = Math.max(0, effect.variant);
        armamentMode = Math.max(0, effect.detail);
    }

    /**
     * Negative target ids are ignored. Each refresh resets the lifetime to 900 ticks and the
     * attach animation to 0, and cancels any pending detonation. Stacks are at least 1.
     */
    void markSoul(EffectMessage effect) {
        if (effect.targetId < 0) {
            return;
        }
        SoulMarkState mark = soulMarks.get(effect.targetId);
        if (mark == null) {
            mark = new SoulMarkState(effect.targetId);
            soulMarks.put(effect.targetId, mark);
        }
        mark.stacks = Math.max(1, effect.detail);
        mark.targetX = effect.targetX;
        mark.targetY = effect.targetY;
        mark.targetZ = effect.targetZ;
        mark.remainingTicks = 900;
        mark.detonateAge = -1;
        mark.attachAge = 0;
    }

    /**
     * Only slots that have been set are copied. Unset slots are seeded by their simulate method
     * with previous equal to current, so the first frame never blends from zero. The wheel angle
     * is copied unconditionally.
     */
    void beginSimulationTick() {
        previousMoveX = moveX;
        previousMoveZ = moveZ;
        for (int index = 0; index < swordX.length; index++) {
            if (swordInitialized[index]) {
                previousSwordX[index] = swordX[index];
                previousSwordY[index] = swordY[index];
                previousSwordZ[index] = swordZ[index];
            }
        }
        for (int index = 0; index < talismanX.length; index++) {
            if (talismanInitialized[index]) {
                previousTalismanX[index] = talismanX[index];
                previousTalismanY[index] = talismanY[index];
                previousTalismanZ[index] = talismanZ[index];
                previousTalismanYaw[index] = talismanYaw[index];
            }
        }
        if (soulAnchorInitialized) {
            previousSoulAnchorX = soulAnchorX;
            previousSoulAnchorZ = soulAnchorZ;
        }
        previousSoulWheelAngle = soulWheelAngle;
        for (int index = 0; index < soulLanternX.length; index++) {
            if (soulLanternInitialized[index]) {
                previousSoulLanternX[index] = soulLanternX[index];
                previousSoulLanternY[index] = soulLanternY[index];
                previousSoulLanternZ[index] = soulLanternZ[index];
            }
        }
    }

    void observeSwordTechnique(EffectMessage effect) {
        // The domain centre moves only when the message carries a target. IMPACT or PROC sets 240
        // ticks and starts the age only when idle. A CAST only starts a domain that is not already
        // running, with 270 ticks, so it cannot restart a live one.
        if (effect.detail == 3) { // domain technique
            VisualPhase phase = VisualPhase.fromCode(effect.visualPhase);
            if (effect.hasTarget) {
                hasDomainCenter = true;
                domainCenterX = effect.targetX;
                domainCenterY = effect.targetY;
                domainCenterZ = effect.targetZ;
            }
            if (phase == VisualPhase.END) {
                domainRemainingTicks = 0;
                domainAge = -1;
            } else if (phase == VisualPhase.IMPACT || phase == VisualPhase.PROC) {
                domainRemainingTicks = 240;
                if (domainAge < 0) {
                    domainAge = 0;
                }
            } else if (phase == VisualPhase.CAST && domainRemainingTicks <= 0) {
                domainRemainingTicks = 270;
                domainAge = 0;
            }
        } else if (effect.detail == 8) { // guard charges, encoded as variant offset by 32
            // Only 0 to 7 charges are accepted; any other variant is dropped. For example, a
            // variant of the base plus 3 gives 3 charges.
            int charges = effect.variant - CultivationEffects.VARIANT_SWORD_GUARD_BASE;
            if (charges >= 0 && charges <= 7) {
                guardCharges = charges;
                if (effect.visualPhase == VisualPhase.PROC.getCode()) {
                    guardInterceptSlot = charges;
                    guardProcAge = 0;
                    if (effect.hasTarget) {
                        // The side becomes -1 when the target lies at a lower x than the effect
                        // origin, and 1 otherwise.
                        attackSide = effect.targetX < effect.x ? -1 : 1;
                    }
                } else if (effect.visualPhase == VisualPhase.END.getCode()) {
                    // END overrides the charge count that was just stored.
                    guardCharges = 0;
                }
            }
        } else if (effect.detail == 5) { // prison strike, encoded as variant offset by 48
            // Only ranks 0 to 2 start a strike; other values leave the current strike unchanged.
            int rank = effect.variant - CultivationEffects.VARIANT_SWORD_PRISON_STRIKE_BASE;
            if (rank >= 0 && rank < 3) {
                prisonStrikeIndex = rank;
                prisonStrikeAge = 0;
            }
        }
    }

    /**
     * Each call closes 40% of the gap to the new direction. Starting from 0 toward 1, the value
     * goes 0.4, 0.64, 0.784.
     */
    void simulateMovement(double directionX, double directionZ) {
        moveX += (directionX - moveX) * 0.40D;
        moveZ += (directionZ - moveZ) * 0.40D;
    }

    /**
     * The first call snaps the slot, and its previous copy, to the home position. Later calls ease
     * toward it by 0.20 + slot × 0.01, so slot 6 closes 26% of the gap each tick. The slot must be
     * within 0 to 6.
     */
    void simulateSwordHome(int slot, double x, double y, double z) {
        if (!swordInitialized[slot]) {
            swordX[slot] = x;
            swordY[slot] = y;
            swordZ[slot] = z;
            previousSwordX[slot] = x;
            previousSwordY[slot] = y;
            previousSwordZ[slot] = z;
            swordInitialized[slot] = true;
            return;
        }
        double inertia = 0.20D + slot * 0.010D;
        swordX[slot] += (x - swordX[slot]) * inertia;
        swordY[slot] += (y - swordY[slot]) * inertia;
        swordZ[slot] += (z - swordZ[slot]) * inertia;
    }

    void simulateTalismanHome(int slot, double x, double y, double z, float yaw) {
        if (!talismanInitialized[slot]) {
            talismanX[slot] = x;
            talismanY[slot] = y;
            talismanZ[slot] = z;
            talismanYaw[slot] = yaw;
            previousTalismanX[slot] = x;
            previousTalismanY[slot] = y;
            previousTalismanZ[slot] = z;
            previousTalismanYaw[slot] = yaw;
            talismanInitialized[slot] = true;
            return;
        }
        // Higher slots follow faster: slot 3 uses 0.235. Yaw eases more slowly, at 0.72 of that
        // factor, and always takes the shorter way round.
        double inertia = 0.16D + slot * 0.025D;
        talismanX[slot] += (x - talismanX[slot]) * inertia;
        talismanY[slot] += (y - talismanY[slot]) * inertia;
        talismanZ[slot] += (z - talismanZ[slot]) * inertia;
        talismanYaw[slot] = approachAngle(talismanYaw[slot], yaw,
                (float) inertia * 0.72F);
    }

    /**
     * Before the first call, both current and previous Z stay at the field default of -0.48, so
     * the accessors return that value.
     */
    void simulateSoulAnchor(double x, double z) {
        if (!soulAnchorInitialized) {
            soulAnchorX = x;
            soulAnchorZ = z;
            previousSoulAnchorX = x;
            previousSoulAnchorZ = z;
            soulAnchorInitialized = true;
            return;
        }
        soulAnchorX += (x - soulAnchorX) * 0.18D;
        soulAnchorZ += (z - soulAnchorZ) * 0.18D;
    }

    /**
     * The realm cycles 0 to 5, while the target angle keeps growing by 60° with no wrap; six
     * advances add 360°.
     */
    void advanceSoulWheel() {
        soulWheelRealm = (soulWheelRealm + 1) % 6;
        soulWheelTargetAngle += 60.0D;
    }

    /**
     * Each tick closes 34% of the gap, and the angle snaps to the target once within 0.025°. A
     * fresh 60° gap first moves 20.4°, leaving 39.6°.
     */
    void simulateSoulWheel() {
        soulWheelAngle += (soulWheelTargetAngle - soulWheelAngle) * 0.34D;
        if (Math.abs(soulWheelTargetAngle - soulWheelAngle) < 0.025D) {
            soulWheelAngle = soulWheelTargetAngle;
        }
    }

    void simulateSoulLantern(int slot, double x, double y, double z) {
        if (!soulLanternInitialized[slot]) {
            soulLanternX[slot] = x;
            soulLanternY[slot] = y;
            soulLanternZ[slot] = z;
            previousSoulLanternX[slot] = x;
            previousSoulLanternY[slot] = y;
            previousSoulLanternZ[slot] = z;
            soulLanternInitialized[slot] = true;
            return;
        }
        // Higher lanterns follow faster: slot 5 uses 0.14 + 5 × 0.018 = 0.23.
        double inertia = 0.14D + slot * 0.018D;
        soulLanternX[slot] += (x - soulLanternX[slot]) * inertia;
        soulLanternY[slot] += (y - soulLanternY[slot]) * inertia;
        soulLanternZ[slot] += (z - soulLanternZ[slot]) * inertia;
    }

    /**
     * The age here is the fraction between the last two ticks. Like every accessor below it, this
     * one clamps the age to 0..1, so 0 gives the previous value and 1 or more gives the current
     * one.
     */
    double swordX(int slot, double age) {
        return interpolate(previousSwordX[slot], swordX[slot], age);
    }

    double swordY(int slot, double age) {
        return interpolate(previousSwordY[slot], swordY[slot], age);
    }

    double swordZ(int slot, double age) {
        return interpolate(previousSwordZ[slot], swordZ[slot], age);
    }

    double talismanX(int slot, double age) {
        return interpolate(previousTalismanX[slot], talismanX[slot], age);
    }

    double talismanY(int slot, double age) {
        return interpolate(previousTalismanY[slot], talismanY[slot], age);
    }

    double talismanZ(int slot, double age) {
        return interpolate(previousTalismanZ[slot], talismanZ[slot], age);
    }

    /**
     * Yaw is blended along the shortest arc. With previous 350, current 10 and age 0.5, the
     * difference of -340 wraps to +20, giving 360, so results can leave the 0..360 range.
     */
    float talismanYaw(int slot, double age) {
        return approachAngle(previousTalismanYaw[slot], talismanYaw[slot],
                (float) clamp01(age));
    }

    double soulAnchorX(double age) {
        return interpolate(previousSoulAnchorX, soulAnchorX, age);
    }

    double soulAnchorZ(double age) {
        return interpolate(previousSoulAnchorZ, soulAnchorZ, age);
    }

    double soulWheelAngle(double age) {
        return interpolate(previousSoulWheelAngle, soulWheelAngle, age);
    }

    double soulLanternX(int slot, double age) {
        return interpolate(previousSoulLanternX[slot], soulLanternX[slot], age);
    }

    double soulLanternY(int slot, double age) {
        return interpolate(previousSoulLanternY[slot], soulLanternY[slot], age);
    }

    double soulLanternZ(int slot, double age) {
        return interpolate(previousSoulLanternZ[slot], soulLanternZ[slot], age);
    }

    private static double interpolate(double previous, double current, double age) {
        double fraction = clamp01(age);
        return previous + (current - previous) * fraction;
    }

    private static double clamp01(double value) {
        return Math.max(0.0D, Math.min(1.0D, value));
    }

    /**
     * With a target id, a mark is made first if none exists, taking the message's position and
     * stacks, and then set to detonate. A negative id sets every stored mark to detonate, and does
     * nothing when the map is empty.
     */
    void detonateSoul(EffectMessage effect) {
        if (effect.targetId >= 0) {
            SoulMarkState mark = soulMarks.get(effect.targetId);
            if (mark == null) {
                mark = new SoulMarkState(effect.targetId);
                mark.targetX = effect.targetX;
                mark.targetY = effect.targetY;
                mark.targetZ = effect.targetZ;
                mark.stacks = Math.max(1, effect.detail);
                soulMarks.put(effect.targetId, mark);
            }
            mark.detonateAge = 0;
        } else {
            for (SoulMarkState mark : soulMarks.values()) {
                mark.detonateAge = 0;
            }
        }
    }

    /**
     * The difference is wrapped into [-180, 180) before scaling, so the turn always takes the
     * shorter direction. The result itself is not wrapped.
     */
    private static float approachAngle(float current, float target, float amount) {
        float difference = target - current;
        while (difference < -180.0F) {
            difference += 360.0F;
        }
        while (difference >= 180.0F) {
            difference -= 360.0F;
        }
        return current + difference * amount;
    }
}
