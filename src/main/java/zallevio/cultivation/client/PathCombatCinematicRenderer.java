/*
 * Keeps a shared static list of short client-side combat visuals and draws them in world space for
 * sword, body and soul effects. trigger filters incoming EffectMessages through accepts, then
 * either folds a message into a matching event that is still running or appends a new
 * CinematicEvent, enforcing a global cap and a per-actor cap. tick ages every event by one and
 * drops each one that reaches its duration. render runs every frame: it resolves live source and
 * target positions, culls by distance and first-person fade, then sends each event to the
 * fist-wind, spatial-cut (or mountain-sundering) or soul-phantom drawing path. All shapes are
 * driven by a progress fraction in [0,1] shaped with clamp, smooth and envelope, and clear resets
 * both the list and the sequence counter.
 */
package zallevio.cultivation.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.Vec3d;

import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.visual.SkillVisualDefinition;
import zallevio.cultivation.visual.SkillVisualId;
import zallevio.cultivation.visual.SkillVisualRegistry;
import zallevio.cultivation.visual.VisualPhase;

/**
 * Holds only static state and helpers; the private constructor means it is never instantiated.
 */
final class PathCombatCinematicRenderer {
    /**
     * Global cap on live events; once it is reached, trigger drops the oldest event (index 0)
     * before adding a new one.
     */
    private static final int MAX_EVENTS = 32;
    /**
     * Per-actor cap enforced by trimActorEvents before each new event is added.
     */
    private static final int MAX_EVENTS_PER_ACTOR = 8;
    /**
     * Age in ticks up to which a PATH_HIT may fold into the same actor's PATH_ATTACK instead of
     * creating a second event.
     */
    private static final int MERGE_WINDOW = 6;
    /**
     * Distance in world units that the body fist wind travels from the actor along the punch
     * direction.
     */
    private static final float BODY_WIND_REACH = 10.0f;
    /**
     * 64 squared is 4096; events whose resolved target is farther than 64 units from the camera
     * are skipped entirely.
     */
    private static final double MAX_DISTANCE_SQ = 64.0 * 64.0;
    /**
     * Beyond 24 units (576 squared) the draw methods take their reduced "far" branches, with fewer
     * nodes, cuts, points and particles.
     */
    private static final double FULL_DETAIL_DISTANCE_SQ = 24.0 * 24.0;
    /**
     * Insertion order is oldest first, which is why overflow removes index 0 and the merge
     * searches walk backwards.
     */
    private static final List<CinematicEvent> ACTIVE = new ArrayList<CinematicEvent>();
    /**
     * Pre-incremented in trigger, so the first event after clear gets sequence 1; the sequence
     * seeds sword forms, side, arc phases and bends.
     */
    private static long nextSequence;

    private PathCombatCinematicRenderer() {
    }

    /**
     * Sword and soul skill effects pass for any path, while plain attacks and hits pass only for
     * the sword, body and soul paths; every other effect is rejected.
     */
    static boolean accepts(int effect, int path) {
        if (effect == CultivationEffects.SWORD || effect == CultivationEffects.SWORD_AUTHORITY) {
            return true;
        }
        if (effect == CultivationEffects.SOUL || effect == CultivationEffects.SOUL_AUTHORITY) {
            return true;
        }
        if (effect == CultivationEffects.PATH_ATTACK || effect == CultivationEffects.PATH_HIT) {
            return path == CultivationPath.SWORD.ordinal()
                    || path == CultivationPath.BODY.ordinal()
                    || path == CultivationPath.SOUL.ordinal();
        }
        return false;
    }

    /**
     * Fallback lifetime in ticks: 42 for authority skills, 8 for plain attacks and hits, and 32
     * for anything else.
     */
    static int durationFor(int effect) {
        if (effect == CultivationEffects.SWORD_AUTHORITY || effect == CultivationEffects.SOUL_AUTHORITY) {
            return 42;
        }
        return effect == CultivationEffects.PATH_ATTACK || effect == CultivationEffects.PATH_HIT ? 8 : 32;
    }

    /**
     * The thresholds 0.08, 0.34 and 0.62 are the same boundaries swordSkillProgress maps phases
     * onto, so stage 0 is pre-release, 1 is release, 2 is impact and 3 is the ending. For example,
     * 0.5 gives stage 2, and negative input clamps to stage 0.
     */
    static int slashStage(float progress) {
        float eased = clamp(progress);
        if (eased < 0.08f) return 0;
        if (eased < 0.34f) return 1;
        if (eased < 0.62f) return 2;
        return 3;
    }

    /**
     * Weighted pick over 20 buckets: forms 0 to 5 get 5, 5, 4, 3, 2 and 1 slots. Because 11 and 20
     * share no factor, any 20 consecutive sequences hit each bucket exactly once. For example,
     * sequence 1 gives 18, which is form 4, and sequence 2 gives 29 mod 20 = 9, which is form 1.
     */
    static int ordinarySwordForm(long sequence) {
        int selected = (int) Math.floorMod(sequence * 11L + 7L, 20L);
        if (selected < 5) return 0;
        if (selected < 10) return 1;
        if (selected < 14) return 2;
        if (selected < 17) return 3;
        if (selected < 19) return 4;
        return 5;
    }

    /**
     * Form 5 draws three cuts and form 4 draws two, matching the cut indices that
     * ordinarySwordAngle distinguishes; the other forms draw one.
     */
    static int ordinarySwordCutCount(long sequence) {
        int form = ordinarySwordForm(sequence);
        if (form == 5) return 3;
        if (form == 4) return 2;
        return 1;
    }

    /**
     * MOUNTAIN_SLASH is tested first, so it yields one cut even for an authority effect. Authority
     * or SWORD_WORLD then gives five, and the remaining details step down to a single cut.
     */
    static int swordSkillCutCount(boolean authority, int detail) {
        if (detail == SkillVisualId.MOUNTAIN_SLASH.getCode()) return 1;
        if (authority || detail == SkillVisualId.SWORD_WORLD.getCode()) return 5;
        if (detail == SkillVisualId.SWORD_DOMAIN.getCode()) return 4;
        if (detail == SkillVisualId.SWORD_RAIN.getCode()
                || detail == SkillVisualId.SWORD_PRISON.getCode()) return 3;
        if (detail == SkillVisualId.SWORD_AURA.getCode()) return 2;
        return 1;
    }

    /**
     * Only sword events passing this test are drawn by render; a sword skill with any other detail
     * code produces no visual here.
     */
    static boolean usesSpatialSwordCut(int effect, int detail) {
        return effect == CultivationEffects.PATH_ATTACK
                || effect == CultivationEffects.PATH_HIT
                || detail == SkillVisualId.SWORD_FLIGHT.getCode()
                || detail == SkillVisualId.SWORD_AURA.getCode()
                || detail == SkillVisualId.RAINBOW.getCode()
                || detail == SkillVisualId.MOUNTAIN_SLASH.getCode();
    }

    /**
     * Tick at which a sword skill's impact phase begins, used to jump an event forward on IMPACT
     * or PROC; codes unknown to the registry use 11.
     */
    static int swordSkillImpactAge(int detail) {
        SkillVisualDefinition definition = SkillVisualRegistry.byCode(detail);
        return definition == null ? 11 : definition.phaseStart(VisualPhase.IMPACT);
    }

    /**
     * Maps age piecewise-linearly so each phase fills a fixed band: before release 0 to 0.08,
     * release to impact 0.08 to 0.34, impact 0.34 to 0.62, and the end phase 0.62 to 1. For
     * example, with release 4 and impact 10, age 7 gives 0.08 + 0.26 × 0.5 = 0.21. Unknown codes
     * fall back to age / 32.
     */
    static float swordSkillProgress(int detail, float age) {
        SkillVisualDefinition definition = SkillVisualRegistry.byCode(detail);
        if (definition == null) return clamp(age / 32.0f);
        int release = definition.phaseStart(VisualPhase.RELEASE);
        int impact = definition.phaseStart(VisualPhase.IMPACT);
        int impactEnd = impact + definition.phaseLength(VisualPhase.IMPACT);
        int end = impactEnd + definition.phaseLength(VisualPhase.END);
        // Math.max(1, ...) keeps every divisor at least 1, so zero-length phases cannot divide by
        // zero.
        if (age < release) return 0.08f * clamp(age / Math.max(1.0f, release));
        if (age < impact) {
            return 0.08f + 0.26f * clamp((age - release) / Math.max(1.0f, impact - release));
        }
        if (age < impactEnd) {
            return 0.34f + 0.28f * clamp((age - impact) / Math.max(1.0f, impactEnd - impact));
        }
        return 0.62f + 0.38f * clamp((age - impactEnd) / Math.max(1.0f, end - impactEnd));
    }

    /**
     * For a known sword skill the lifetime equals the `end` tick used in swordSkillProgress, so
     * progress reaches 1 just as tick removes the event; all other cases use the one-argument
     * overload.
     */
    private static int durationFor(int effect, int detail) {
        if (effect == CultivationEffects.SWORD || effect == CultivationEffects.SWORD_AUTHORITY) {
            SkillVisualDefinition definition = SkillVisualRegistry.byCode(detail);
            if (definition != null) {
                return definition.phaseStart(VisualPhase.IMPACT)
                        + definition.phaseLength(VisualPhase.IMPACT)
                        + definition.phaseLength(VisualPhase.END);
            }
        }
        return durationFor(effect);
    }

    /** Keeps the cut just outside the target's box, scaled by its width. */
    static double targetSurfaceOffset(float targetWidth) {
        // Width 0.6 gives 0.312, so the 0.38 floor applies; width 1.4 gives 0.728. Negative widths
        // count as zero.
        return Math.max(0.38, Math.max(0.0f, targetWidth) * 0.52);
    }

    /**
     * Compares the target against a 0.6-wide, 1.8-tall reference and takes the larger ratio,
     * clamped to 1..2.5. For example, width 1.4 and height 0.9 give max(2.33, 0.5) = 2.33, and
     * small targets never shrink the effect below 1.
     */
    static float targetVisualScale(float targetWidth, float targetHeight) {
        float widthScale = Math.max(0.0f, targetWidth) / 0.60f;
        float heightScale = Math.max(0.0f, targetHeight) / 1.80f;
        return Math.max(1.0f, Math.min(2.5f, Math.max(widthScale, heightScale)));
    }

    /**
     * Exposes the fist-wind reach constant to callers outside this class.
     */
    static float bodyWindReach() {
        return BODY_WIND_REACH;
    }

    /**
     * Plain attacks draw one phantom; authority, SOUL_BURST and SIX_REALMS draw six, which with
     * identity % 6 in renderSoulPhantom shows each realm variant once.
     */
    static int soulPhantomCount(int effect, int detail) {
        if (effect == CultivationEffects.PATH_ATTACK || effect == CultivationEffects.PATH_HIT) return 1;
        if (effect == CultivationEffects.SOUL_AUTHORITY
                || detail == SkillVisualId.SOUL_BURST.getCode()
                || detail == SkillVisualId.SIX_REALMS.getCode()) return 6;
        if (detail == SkillVisualId.SOUL_TIDE.getCode()) return 4;
        if (detail == SkillVisualId.HUNDRED_GHOSTS.getCode()) return 3;
        if (detail == SkillVisualId.SOUL_BIND.getCode()) return 2;
        return 1;
    }

    /**
     * Fades out only the local attacker's own effect when viewed in first person from close range,
     * so a flat slash does not cover the crosshair.
     */
    static float cameraAlpha(boolean firstPersonLocal, double distanceSq) {
        // The ramp is linear in squared distance before smoothing. For example, distanceSq 1.0
        // gives (1 − 0.36) / 1.89 ≈ 0.339, and smooth turns that into about 0.266.
        if (!firstPersonLocal || distanceSq >= 1.5 * 1.5) return 1.0f;
        if (distanceSq <= 0.6 * 0.6) return 0.0f;
        return smooth((float) ((distanceSq - 0.6 * 0.6) / (1.5 * 1.5 - 0.6 * 0.6)));
    }

    /**
     * Entry point for network effect messages; the order of checks below decides whether a message
     * is dropped, merged into an existing event or turned into a new one.
     */
    static void trigger(EffectMessage message) {
        // Drops null messages, negative actor ids and anything accepts rejects.
        if (message == null || message.actorId < 0 || !accepts(message.effect, message.path)) return;
        VisualPhase phase = VisualPhase.fromCode(message.visualPhase);
        // SUSTAIN and END messages for skills are ignored because a running event's own age
        // already carries it through those phases.
        if (isSkill(message.effect) && (phase == VisualPhase.SUSTAIN || phase == VisualPhase.END)) {
            return;
        }
        // Skill messages in any phase other than CAST or PROC refresh a matching running event
        // rather than starting another; CAST and PROC always continue on to create a new event.
        if (isSkill(message.effect) && phase != VisualPhase.CAST && phase != VisualPhase.PROC) {
            CinematicEvent existing = recentSkill(message);
            if (existing != null) {
                existing.update(message);
                return;
            }
        }
        // A hit confirms the actor's recent attack on the same path, so one swing shows one visual
        // rather than two overlapping ones.
        if (message.effect == CultivationEffects.PATH_HIT) {
            CinematicEvent existing = recentAttack(message.actorId, message.path);
            if (existing != null) {
                existing.confirm(message);
                return;
            }
        }
        // Overflow is handled before the per-actor trim, so when both apply a single trigger can
        // remove two events.
        if (ACTIVE.size() >= MAX_EVENTS) {
            ACTIVE.remove(0);
        }
        trimActorEvents(message.actorId);
        CinematicEvent event = new CinematicEvent(message, ++nextSequence);
        // An unmerged sword hit starts at age 2 (capped at duration − 1) so it appears mid-swing;
        // for a duration of 8 that is progress 0.25. Other paths start at 0.
        if (message.effect == CultivationEffects.PATH_HIT) {
            event.age = message.path == CultivationPath.SWORD.ordinal()
                    ? Math.min(2, event.duration - 1) : 0;
        }
        ACTIVE.add(event);
    }

    /**
     * Reports the live event count for tests.
     */
    static int activeCountForTesting() {
        return ACTIVE.size();
    }

    /**
     * Searches newest first and matches only PATH_ATTACK; because confirm rewrites the effect to
     * PATH_HIT, a confirmed event is never matched a second time.
     */
    private static CinematicEvent recentAttack(int actorId, int path) {
        for (int index = ACTIVE.size() - 1; index >= 0; index--) {
            CinematicEvent event = ACTIVE.get(index);
            if (event.actorId == actorId && event.path == path
                    && event.effect == CultivationEffects.PATH_ATTACK && event.age <= MERGE_WINDOW) {
                return event;
            }
        }
        return null;
    }

    /**
     * Needs the same actor, effect and detail, and at least three ticks of life left; an event in
     * its last three ticks is not reused, so the message creates a fresh event instead.
     */
    private static CinematicEvent recentSkill(EffectMessage message) {
        for (int index = ACTIVE.size() - 1; index >= 0; index--) {
            CinematicEvent event = ACTIVE.get(index);
            if (event.actorId == message.actorId && event.effect == message.effect
                    && event.detail == message.detail
                    && event.age < event.duration - 3) {
                return event;
            }
        }
        return null;
    }

    /**
     * Counts the actor's events from newest to oldest and removes the one that brings the count to
     * MAX_EVENTS_PER_ACTOR, which is the oldest of the newest eight, then stops. This leaves room
     * for the caller's new event.
     */
    private static void trimActorEvents(int actorId) {
        int count = 0;
        for (int index = ACTIVE.size() - 1; index >= 0; index--) {
            if (ACTIVE.get(index).actorId == actorId && ++count >= MAX_EVENTS_PER_ACTOR) {
                ACTIVE.remove(index);
                return;
            }
        }
    }

    /**
     * Ages every event by one per call and removes each event whose age has reached its duration.
     */
    static void tick() {
        Iterator<CinematicEvent> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            CinematicEvent event = iterator.next();
            // An event created at age 0 with duration 8 is drawn at ages 0 through 7 and removed
            // on the eighth call.
            if (++event.age >= event.duration) iterator.remove();
        }
    }

    /**
     * Also resets the sequence counter, so forms and phases restart from sequence 1.
     */
    static void clear() {
        ACTIVE.clear();
        nextSequence = 0L;
    }

    /**
     * Per-frame pass over all live events; positions are converted to camera-relative coordinates
     * before any geometry is emitted.
     */
    static void render(
            Minecraft minecraft,
            float partialTicks,
            double cameraX,
            double cameraY,
            double cameraZ,
            boolean firstPerson) {
        // Returns early when the client or its field_71441_e is null, or when there is nothing to
        // draw.
        if (minecraft == null || minecraft.field_71441_e == null || ACTIVE.isEmpty()) return;
        EntityPlayer localPlayer = minecraft.field_71439_g;
        for (CinematicEvent event : ACTIVE) {
            // Source is resolved first because target falls back to a point relative to it; both
            // calls also refresh the event's cached coordinates.
            double[] source = event.source(minecraft, partialTicks);
            double[] target = event.target(minecraft, partialTicks, source);
            double dx = target[0] - cameraX;
            double dy = target[1] - cameraY;
            double dz = target[2] - cameraZ;
            double distanceSq = dx * dx + dy * dy + dz * dz;
            // Culling uses the target point, not the actor, so a distant actor striking near the
            // camera is still drawn.
            if (distanceSq > MAX_DISTANCE_SQ) continue;
            // First-person fading applies only when the event's actor id equals the local player's
            // func_145782_y().
            boolean firstPersonLocal = firstPerson && localPlayer != null
                    && event.actorId == localPlayer.func_145782_y();
            float cameraFade = cameraAlpha(firstPersonLocal, distanceSq);
            // Skips events faded to near-invisibility by the first-person ramp.
            if (cameraFade <= 0.01f) continue;
            float progress = event.progress(partialTicks);
            // The envelope fades in over the first 8% of progress and out over the last 18%, then
            // is multiplied by the camera fade.
            float alpha = envelope(progress) * cameraFade;
            boolean far = distanceSq > FULL_DETAIL_DISTANCE_SQ;
            // Body is tested first and needs the body path with a plain attack or hit. isSword
            // covers the sword path and both sword skills. Every other accepted event falls
            // through to the phantom branch.
            if (event.isBody()) {
                renderBodyFistWind(event, source, target, progress, alpha, far, cameraX, cameraY, cameraZ);
            } else if (event.isSword()) {
                // Sword events that fail usesSpatialSwordCut draw nothing in this pass.
                if (usesSpatialSwordCut(event.effect, event.detail)) {
                    renderSpatialSwordCut(event, source, target, progress, alpha, far, cameraX, cameraY, cameraZ);
                }
            } else {
                renderSoulPhantoms(event, source, target, progress, alpha, far, cameraX, cameraY, cameraZ);
            }
        }
    }

    /** Advances the actual punch through its own space instead of drawing it on the target. */
    private static void renderBodyFistWind(
            CinematicEvent event,
            double[] source,
            double[] target,
            float progress,
            float alpha,
            boolean far,
            double cameraX,
            double cameraY,
            double cameraZ) {
        // Vertical difference is scaled by 0.28 before normalising, so the wind travels mostly
        // level even against a higher or lower target.
        double dx = target[0] - source[0];
        double dy = (target[1] - source[1]) * 0.28;
        double dz = target[2] - source[2];
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // When source and target coincide, the direction falls back to +Z to avoid dividing by
        // zero.
        if (length < 1.0e-3) {
            dz = 1.0;
            length = 1.0;
        }
        dx /= length;
        dy /= length;
        dz /= length;
        // The wind head reaches full reach at progress 0.62 and stays there afterwards.
        float travel = smooth(clamp(progress / 0.62f));
        double head = BODY_WIND_REACH * travel;
        int nodes = far ? 4 : 7;
        // The per-event phase makes successive punches scroll their arcs differently.
        float phase = event.sequence * 0.37f;
        for (int i = 0; i < nodes; i++) {
            // Nodes are spaced evenly from 0.85 to 10 units; with 7 nodes the step is 9.15 / 6 ≈
            // 1.525.
            double distance = 0.85 + i * (BODY_WIND_REACH - 0.85) / Math.max(1, nodes - 1);
            // A node shows only while it sits within 2.35 units behind the head. For example, at
            // progress 0.31 the head is at 5.0, so the node at 3.9 is shown (wake 1.1) while the
            // one at 2.375 is not (wake 2.625).
            double wake = head - distance;
            if (wake < 0.0 || wake > 2.35) continue;
            float local = 1.0f - (float) (wake / 2.35);
            // On top of the envelope, every node fades linearly between progress 0.76 and 1.0.
            float shown = alpha * smooth(local) * (1.0f - clamp((progress - 0.76f) / 0.24f));
            if (shown <= 0.01f) continue;
            double x = source[0] + dx * distance - cameraX;
            double y = source[1] + dy * distance - cameraY;
            double z = source[2] + dz * distance - cameraZ;
            // Yaw follows the horizontal direction; the next rotation tilts the arc plane 90
            // degrees about X.
            float yaw = (float) Math.toDegrees(Math.atan2(dx, dz));
            // Nodes farther out get larger rings, growing 0.055 per unit of distance.
            float radius = 0.26f + (float) distance * 0.055f;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(x, y, z);
            GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
            GlStateManager.func_179114_b(90.0f, 1.0f, 0.0f, 0.0f);
            // Outer warm arc spans ±148 degrees; the inner arc below is narrower, brighter and
            // scrolls at a different rate.
            CultivationVisualPrimitives.brokenTexturedArc(
                    radius,
                    far ? 0.030f : 0.052f,
                    -148.0,
                    148.0,
                    0.045f,
                    phase + i * 0.71f,
                    0.88f,
                    0.78f,
                    0.46f,
                    shown * 0.76f);
            CultivationVisualPrimitives.brokenTexturedArc(
                    radius * 0.72f,
                    far ? 0.018f : 0.030f,
                    -116.0,
                    116.0,
                    0.025f,
                    phase * 1.31f - i * 0.43f,
                    0.96f,
                    0.94f,
                    0.78f,
                    shown * 0.64f);
            // A soft glow at the node centre, smaller in far mode.
            CultivationVisualPrimitives.softParticle(
                    0.0,
                    0.0,
                    0.025,
                    radius * (far ? 0.20f : 0.34f),
                    1.0f,
                    0.90f,
                    0.62f,
                    shown * 0.42f);
            // Near views only: four sparks around the ring at 58% radius, rotated by phase, and
            // three dust puffs below on the left, centre and right.
            if (!far) {
                for (int particle = 0; particle < 4; particle++) {
                    double angle = particle * Math.PI * 0.5 + phase + i * 0.28;
                    double px = Math.cos(angle) * radius * 0.58;
                    double py = Math.sin(angle) * radius * 0.58;
                    CultivationVisualPrimitives.softParticle(
                            px,
                            py,
                            0.08,
                            0.042f + (i % 2) * 0.012f,
                            0.92f,
                            0.72f,
                            0.38f,
                            shown * 0.58f);
                }
                for (int particle = 0; particle < 3; particle++) {
                    double side = (particle - 1) * radius * 0.82;
                    CultivationVisualPrimitives.softParticle(
                            side,
                            -0.10 - particle * 0.025,
                            0.060,
                            0.055f + particle * 0.012f,
                            0.58f,
                            0.48f,
                            0.30f,
                            shown * 0.46f);
                }
            }
            // Closes the matrix opened at the start of this node's block, so each node's transform
            // stays local to it.
            GlStateManager.func_179121_F();
        }
    }

    /** Places a broad, translucent arc of cut steel at the edge of the entity nearest the actor. */
    private static void renderSpatialSwordCut(
            CinematicEvent event,
            double[] source,
            double[] target,
            float progress,
            float alpha,
            boolean far,
            double cameraX,
            double cameraY,
            double cameraZ) {
        // Mountain slash has its own staged drawing and skips the generic cut layout.
        if (event.detail == SkillVisualId.MOUNTAIN_SLASH.getCode()) {
            renderMountainSundering(event, source, target, progress, alpha, far, cameraX, cameraY, cameraZ);
            return;
        }
        // Far events draw at most two cuts.
        int cuts = far
                ? Math.min(2, swordCutCount(event))
                : swordCutCount(event);
        double dx = target[0] - source[0];
        double dz = target[2] - source[2];
        // Only the horizontal direction is used here; if it is degenerate, +Z is used.
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        double nx = horizontal < 1.0e-3 ? 0.0 : dx / horizontal;
        double nz = horizontal < 1.0e-3 ? 1.0 : dz / horizontal;
        // The anchor is pulled back from the target centre toward the actor by the surface offset,
        // so the cut sits on the near side of the target's box.
        double surface = targetSurfaceOffset(event.targetWidth);
        double anchorX = target[0] - nx * surface;
        double anchorZ = target[2] - nz * surface;
        float targetScale = targetVisualScale(event.targetWidth, event.targetHeight);
        float yaw = (float) Math.toDegrees(Math.atan2(dx, dz));
        boolean ordinary = event.effect == CultivationEffects.PATH_ATTACK
                || event.effect == CultivationEffects.PATH_HIT;
        // Skills get -1 here; they never read the form because their angles come from event.side
        // instead.
        int form = ordinary ? ordinarySwordForm(event.sequence) : -1;
        for (int cut = 0; cut < cuts; cut++) {
            // Later cuts start later. With 3 cuts each step is min(0.075, 0.1) = 0.075, giving
            // starts at 0, 0.075 and 0.15. Rescaling still lets each cut reach 1 at progress 1;
            // for example, cut 2 at progress 0.5 gives 0.35 / 0.85 ≈ 0.41.
            float stagger = cuts <= 1 ? 0.0f : cut * Math.min(0.075f, 0.30f / cuts);
            float local = clamp((progress - stagger) / Math.max(0.01f, 1.0f - stagger));
            if (local <= 0.0f) continue;
            // Spreads cuts sideways around the centre; with 3 cuts and scale 1 the offsets are
            // −0.24, 0 and 0.24.
            double lateral = (cut - (cuts - 1) * 0.5) * 0.24 * targetScale;
            // Vertical offsets alternate in sign and grow with the index: 0, −0.08 and +0.16 for
            // cuts 0 to 2.
            double vertical = (cut % 2 == 0 ? 1.0 : -1.0) * cut * 0.08 * targetScale;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(anchorX - cameraX + lateral, target[1] - cameraY + vertical, anchorZ - cameraZ);
            GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
            // Ordinary attacks take their roll from the form table; skills roll toward event.side,
            // adding 17 degrees for each later cut.
            GlStateManager.func_179114_b(
                    ordinary ? ordinarySwordAngle(form, cut) : event.side * (38.0f + cut * 17.0f),
                    0.0f,
                    0.0f,
                    1.0f);
            // Pitches cuts in a cycle of −12, 0 and +12 degrees by index.
            GlStateManager.func_179114_b((cut % 3 - 1) * 12.0f, 1.0f, 0.0f, 0.0f);
            renderSingleSpatialCut(event, cut, local, alpha, far, targetScale);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Drives pressure arcs out from the actor, then draws a severing line and a ground rupture at
     * the cut point.
     */
    private static void renderMountainSundering(
            CinematicEvent event,
            double[] source,
            double[] target,
            float progress,
            float alpha,
            boolean far,
            double cameraX,
            double cameraY,
            double cameraZ) {
        // Normalises the horizontal direction, falling back to +Z when the target is directly
        // above or below.
        double dx = target[0] - source[0];
        double dz = target[2] - source[2];
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < 1.0e-3) {
            dx = 0.0;
            dz = 1.0;
            horizontal = 1.0;
        }
        dx /= horizontal;
        dz /= horizontal;
        // Reach is clamped to 7..12, so a target 3 units away still gets a 7-unit sweep, and one
        // 20 away gets 12.
        double reach = Math.max(7.0, Math.min(12.0, horizontal));
        double endX = source[0] + dx * reach;
        double endZ = source[2] + dz * reach;
        // With a target the cut lands on it; otherwise it lands at the end of the reach, 0.25
        // above the actor's chest point.
        double cutX = event.hasTarget ? target[0] : endX;
        double cutY = event.hasTarget ? target[1] : source[1] + 0.25;
        double cutZ = event.hasTarget ? target[2] : endZ;
        float yaw = (float) Math.toDegrees(Math.atan2(dx, dz));

        // Pressure advances over progress 0.035 to 0.32 and fades out from 0.38 to 0.56.
        float pressure = smooth(clamp((progress - 0.035f) / 0.285f));
        float pressureFade = 1.0f - smooth(clamp((progress - 0.38f) / 0.18f));
        int pressureNodes = far ? 4 : 7;
        // Nodes sit at fractions (i+1)/n of the reach and appear once pressure is within 0.08 of
        // their fraction. For example, with 7 nodes and pressure 0.5, the first four (up to 0.571)
        // show.
        for (int i = 0; i < pressureNodes; i++) {
            float unit = (i + 1.0f) / pressureNodes;
            if (unit > pressure + 0.08f) continue;
            double distance = reach * unit;
            // Nodes nearer the actor are dimmer, rising from 0.34 toward 0.82 of the alpha.
            float nodeAlpha = alpha * pressureFade * (0.34f + 0.48f * unit);
            GlStateManager.func_179094_E();
            // Nodes sit below the chest point, rising slightly with distance.
            GlStateManager.func_179137_b(
                    source[0] + dx * distance - cameraX,
                    source[1] - cameraY - 0.34 + unit * 0.20,
                    source[2] + dz * distance - cameraZ);
            GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
            GlStateManager.func_179114_b(90.0f, 1.0f, 0.0f, 0.0f);
            CultivationVisualPrimitives.brokenTexturedArc(
                    0.30f + unit * 0.48f,
                    far ? 0.025f : 0.045f,
                    -118.0,
                    118.0,
                    0.060f,
                    event.sequence * 0.31f + i * 0.57f,
                    0.64f,
                    0.86f,
                    0.94f,
                    nodeAlpha * 0.72f);
            GlStateManager.func_179121_F();
        }

        // The severing line is revealed over progress 0.30 to 0.40 and fades out from 0.72 to
        // 0.97.
        float cutReveal = smooth(clamp((progress - 0.30f) / 0.10f));
        float cutFade = 1.0f - smooth(clamp((progress - 0.72f) / 0.25f));
        float cutAlpha = alpha * cutReveal * cutFade;
        if (cutAlpha > 0.01f) {
            // Line length scales with the target size, as the sword cuts do.
            float length = (far ? 5.8f : 7.4f) * targetVisualScale(event.targetWidth, event.targetHeight);
            // The split widens the plate and pushes the echo ribbon down over progress 0.42 to
            // 0.64.
            float split = smooth(clamp((progress - 0.42f) / 0.22f));
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(cutX - cameraX, cutY - cameraY, cutZ - cameraZ);
            GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
            // The line is rolled 58 degrees toward the event's side.
            GlStateManager.func_179114_b(-58.0f * event.side, 0.0f, 0.0f, 1.0f);
            AnchoredModelPart.plate(
                    CultivationVisualPrimitives.VOID_SHARD,
                    0.0, 0.0, 0.0,
                    length,
                    0.10f + split * 0.14f,
                    0.024f,
                    0.0f, 0.0f, 0.0f,
                    new float[] { 0.025f, 0.040f, 0.055f },
                    cutAlpha * 0.78f);
            // The core ribbon arches upward by a sine that peaks mid-length; the echo sits below
            // it and separates further as the split grows.
            int points = far ? 9 : 15;
            double[] core = new double[points * 3];
            double[] echo = new double[points * 3];
            for (int i = 0; i < points; i++) {
                double unit = (double) i / (points - 1);
                double x = (unit - 0.5) * length;
                double mountain = Math.sin(unit * Math.PI) * (0.08 + split * 0.12);
                int offset = i * 3;
                core[offset] = x;
                core[offset + 1] = mountain;
                core[offset + 2] = 0.035;
                echo[offset] = x;
                echo[offset + 1] = mountain - 0.10 - split * 0.16;
                echo[offset + 2] = -0.018;
            }
            CultivationVisualPrimitives.layeredRibbon(
                    core,
                    far ? 0.045f : 0.075f,
                    0.0, 0.0, 1.0,
                    0.88f,
                    0.97f,
                    1.0f,
                    cutAlpha);
            CultivationVisualPrimitives.layeredRibbon(
                    echo,
                    far ? 0.020f : 0.038f,
                    0.0, 0.0, 1.0,
                    0.18f,
                    0.48f,
                    0.58f,
                    cutAlpha * 0.64f);
            // Near views only, and only once the split has started: nine sparks alternate above
            // and below the line.
            if (!far && split > 0.05f) {
                for (int i = 0; i < 9; i++) {
                    double unit = (i + 0.5) / 9.0;
                    double side = i % 2 == 0 ? 1.0 : -1.0;
                    CultivationVisualPrimitives.softParticle(
                            (unit - 0.5) * length,
                            side * split * (0.15 + i * 0.025),
                            0.10 + side * 0.04,
                            0.040f + (i % 3) * 0.012f,
                            0.72f,
                            0.88f,
                            0.94f,
                            cutAlpha * 0.72f);
                }
            }
            GlStateManager.func_179121_F();
        }

        // Ground rupture grows over progress 0.48 to 0.66 and fades out from 0.86 to 1.0.
        float rupture = smooth(clamp((progress - 0.48f) / 0.18f));
        float ruptureFade = 1.0f - smooth(clamp((progress - 0.86f) / 0.14f));
        float ruptureAlpha = alpha * rupture * ruptureFade;
        // Returning here is safe because both earlier blocks already closed their matrices.
        if (ruptureAlpha <= 0.01f) return;
        GlStateManager.func_179094_E();
        // The rupture rings lie flat 0.62 below the cut point.
        GlStateManager.func_179137_b(cutX - cameraX, cutY - cameraY - 0.62, cutZ - cameraZ);
        GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
        GlStateManager.func_179114_b(90.0f, 1.0f, 0.0f, 0.0f);
        // The outer ring grows from radius 1.4 to 4.0, and the inner one from 0.9 to 2.8 while
        // scrolling the opposite way.
        CultivationVisualPrimitives.brokenTexturedArc(
                1.40f + rupture * 2.60f,
                far ? 0.055f : 0.095f,
                -154.0,
                154.0,
                0.120f,
                event.sequence * 0.23f,
                0.55f,
                0.66f,
                0.60f,
                ruptureAlpha * 0.62f);
        CultivationVisualPrimitives.brokenTexturedArc(
                0.90f + rupture * 1.90f,
                far ? 0.030f : 0.055f,
                -132.0,
                132.0,
                0.100f,
                event.sequence * -0.17f,
                0.86f,
                0.93f,
                0.82f,
                ruptureAlpha * 0.56f);
        GlStateManager.func_179121_F();
    }

    /** Maps an ordinary-sword form and cut index to the cut's roll angle. */
    private static float ordinarySwordAngle(int form, int cut) {
        // Forms 0 to 3 have a single cut. Form 4 mirrors two cuts at ±46 degrees, and form 5 fans
        // three cuts at −58, 0 and +58 degrees.
        switch (form) {
            case 0: return 44.0f;
            case 1: return -44.0f;
            case 2: return 2.0f;
            case 3: return 72.0f;
            case 4: return cut == 0 ? 46.0f : -46.0f;
            default: return cut == 0 ? -58.0f : cut == 1 ? 0.0f : 58.0f;
        }
    }

    /** Draws one cut through its four stages in the matrix owned by the caller. */
    private static void renderSingleSpatialCut(
            CinematicEvent event,
            int cut,
            float progress,
            float alpha,
            boolean far,
            float targetScale) {
        // Progress here is the cut's own staggered value, not the event's.
        int stage = slashStage(progress);
        // Length grows in over progress 0.02 to 0.22, and in stage 3 the strike fades over 0.62 to
        // 1.0.
        float reveal = smooth(clamp((progress - 0.02f) / 0.20f));
        float after = stage == 3 ? 1.0f - smooth(clamp((progress - 0.62f) / 0.38f)) : 1.0f;
        float strike = alpha * after;
        // Base length is 2.15 plus 0.62 per unit of scale, plus 1.35 for authority, shortened to
        // 88% when far, then multiplied by the target scale. For example, scale 1, near,
        // non-authority and target scale 1 gives 2.77.
        float length = (2.15f + event.scale * 0.62f + (event.authority() ? 1.35f : 0.0f))
                * (far ? 0.88f : 1.0f) * targetScale;
        // The 0.08 floor keeps the plate from collapsing to zero length at the start.
        float shownLength = Math.max(0.08f, length * reveal);
        // The dark plate is thin in stage 0 (0.055), 0.16 in stages 1 and 3, and 0.24 at impact.
        // Its alpha is 0.20 in stage 0 and 0.64 after.
        float darkHeight = stage == 0 ? 0.055f : 0.16f + (stage == 2 ? 0.08f : 0.0f);
        AnchoredModelPart.plate(
                CultivationVisualPrimitives.VOID_SHARD,
                0.0, 0.0, 0.0,
                shownLength,
                darkHeight,
                0.018f,
                0.0f, 0.0f, 0.0f,
                new float[] { 0.055f, 0.075f, 0.095f },
                strike * (stage == 0 ? 0.20f : 0.64f));

        int points = far ? 7 : 11;
        double[] upper = new double[points * 3];
        double[] lower = new double[points * 3];
        for (int i = 0; i < points; i++) {
            double unit = (double) i / (points - 1);
            double x = (unit - 0.5) * shownLength;
            // The taper is zero at both ends, so the ribbons narrow to points.
            double taper = Math.sin(unit * Math.PI);
            // The bend's phase depends on sequence and cut index, so neighbouring cuts and events
            // curve differently.
            double bend = Math.sin(unit * Math.PI * 1.16 + event.sequence * 0.17 + cut * 0.61)
                    * 0.072 * taper;
            int offset = i * 3;
            upper[offset] = x;
            // The bright upper ribbon sits slightly forward and above, and the darker lower one
            // slightly back and below.
            upper[offset + 1] = bend + 0.035 * taper;
            upper[offset + 2] = 0.018 + taper * 0.016;
            lower[offset] = x;
            lower[offset + 1] = bend - 0.048 * taper;
            lower[offset + 2] = -0.012 - taper * 0.010;
        }
        CultivationVisualPrimitives.layeredRibbon(
                upper,
                stage == 0 ? 0.018f : 0.052f,
                0.0,
                0.0,
                1.0,
                0.72f,
                0.90f,
                0.98f,
                strike * 0.92f);
        CultivationVisualPrimitives.layeredRibbon(
                lower,
                stage == 0 ? 0.010f : 0.026f,
                0.0,
                0.0,
                1.0,
                0.16f,
                0.48f,
                0.58f,
                strike * 0.58f);

        // Fragments appear only in near views and from the impact stage on.
        if (far || stage < 2) {
            return;
        }
        // Authority cuts scatter eight fragments, others four, spread evenly along the shown
        // length and alternating front and back.
        int fragments = event.authority() ? 8 : 4;
        for (int i = 0; i < fragments; i++) {
            double unit = (i + 0.5) / fragments;
            double x = (unit - 0.5) * shownLength;
            double y = Math.sin(unit * Math.PI * 3.0 + event.sequence) * 0.16;
            double z = (i % 2 == 0 ? 1.0 : -1.0) * (0.060 + i * 0.012);
            CultivationVisualPrimitives.softParticle(
                    x,
                    y,
                    z,
                    0.045f + (i % 3) * 0.012f,
                    i % 2 == 0 ? 0.82f : 0.30f,
                    i % 2 == 0 ? 0.95f : 0.60f,
                    1.0f,
                    strike * 0.72f);
        }
    }

    /**
     * Plain attacks and hits take their cut count from the sequence-derived form; skills use the
     * detail table.
     */
    private static int swordCutCount(CinematicEvent event) {
        return event.effect == CultivationEffects.PATH_ATTACK || event.effect == CultivationEffects.PATH_HIT
                ? ordinarySwordCutCount(event.sequence)
                : swordSkillCutCount(event.authority(), event.detail);
    }

    /**
     * Each phantom flies from a ring around the actor to a smaller ring around the target and
     * back, with its pose driven by soulAction.
     */
    private static void renderSoulPhantoms(
            CinematicEvent event,
            double[] source,
            double[] target,
            float progress,
            float alpha,
            boolean far,
            double cameraX,
            double cameraY,
            double cameraZ) {
        int requested = soulPhantomCount(event.effect, event.detail);
        // Far views draw at most two phantoms.
        int count = far ? Math.min(2, requested) : requested;
        for (int phantom = 0; phantom < count; phantom++) {
            // Stagger per phantom is min(0.065, 0.28/count); with 6 phantoms each one starts about
            // 0.047 after the previous.
            float stagger = count <= 1 ? 0.0f : phantom * Math.min(0.065f, 0.28f / count);
            float local = clamp((progress - stagger) / Math.max(0.01f, 1.0f - stagger));
            if (local <= 0.0f) continue;
            // The angle divides by the requested count, not the drawn count, so far phantoms keep
            // the same slots as near ones.
            double angle = phantom * Math.PI * 2.0 / Math.max(1, requested) + event.sequence * 0.23;
            // Start points lie on a 0.58 ring around the actor, 0.48 above its chest point;
            // targets lie on a 0.22 ring around the target point.
            double startX = source[0] + Math.cos(angle) * 0.58;
            double startY = source[1] + 0.48 + Math.sin(angle * 1.7) * 0.18;
            double startZ = source[2] + Math.sin(angle) * 0.58;
            double targetX = target[0] + Math.cos(angle) * 0.22;
            double targetY = target[1] + Math.sin(angle * 1.3) * 0.18;
            double targetZ = target[2] + Math.sin(angle) * 0.22;
            double[] position = soulFlightPosition(
                    local,
                    phantom,
                    startX,
                    startY,
                    startZ,
                    targetX,
                    targetY,
                    targetZ);
            // Yaw is fixed from start to target, so the figure keeps facing the target during the
            // return.
            float yaw = (float) Math.toDegrees(Math.atan2(targetX - startX, targetZ - startZ));
            float action = soulAction(local);
            renderSoulPhantom(
                    position[0] - cameraX,
                    position[1] - cameraY,
                    position[2] - cameraZ,
                    yaw,
                    phantom,
                    event,
                    local,
                    action,
                    alpha,
                    far);
        }
    }

    /** Carries the figure to the target along a curve, then back to its start. */
    private static double[] soulFlightPosition(
            float progress,
            int slot,
            double startX,
            double startY,
            double startZ,
            double targetX,
            double targetY,
            double targetZ) {
        // Outbound travel finishes at progress 0.58 and the figure holds at the target until 0.76.
        // It then blends back to the start by 1.0, with a 0.34 hop peaking mid-return.
        double outbound = smooth(clamp(progress / 0.58f));
        double returning = smooth(clamp((progress - 0.76f) / 0.24f));
        // Even and odd slots bow to opposite sides, and higher slots bow wider.
        double bend = (slot % 2 == 0 ? 1.0 : -1.0) * (0.58 + slot * 0.07);
        double x = cubic(startX, startX + bend, targetX - bend * 0.36, targetX, outbound);
        double y = cubic(startY, startY + 0.72, targetY + 0.36, targetY, outbound);
        double z = cubic(startZ, startZ + 0.34, targetZ - 0.30, targetZ, outbound);
        return new double[] {
                x + (startX - x) * returning,
                y + (startY - y) * returning + Math.sin(returning * Math.PI) * 0.34,
                z + (startZ - z) * returning
        };
    }

    /**
     * Action rises to 0.42 by progress 0.42, peaks at 1.0 at 0.70, then eases back to 0.38 at the
     * end.
     */
    private static float soulAction(float progress) {
        if (progress < 0.42f) return smooth(progress / 0.42f) * 0.42f;
        if (progress < 0.70f) {
            return 0.42f + smooth((progress - 0.42f) / 0.28f) * 0.58f;
        }
        return 1.0f - smooth((progress - 0.70f) / 0.30f) * 0.62f;
    }

    private static void renderSoulPhantom(
            double x,
            double y,
            double z,
            float yaw,
            int identity,
            CinematicEvent event,
            float progress,
            float action,
            float alpha,
            boolean far) {
        // The realm picks one of six ornament and proportion variants.
        int realm = identity % 6;
        // Size starts at 0.76, adds 0.08 per unit of scale (capped at 0.28), and adds 0.18 for
        // authority; with the 0.72 scale floor the smallest figure is about 0.82.
        float size = 0.76f + Math.min(0.28f, event.scale * 0.08f) + (event.authority() ? 0.18f : 0.0f);
        float lean = 10.0f + action * 24.0f;
        float[] pale = { 0.64f, 0.40f, 0.88f };
        float[] dark = { 0.16f, 0.08f, 0.24f };
        // Opacity rises from 74% to full as the action peaks.
        float shown = alpha * (0.74f + action * 0.26f);

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
        // Uniform scaling means every offset below is in figure units.
        GlStateManager.func_179152_a(size, size, size);
        AnchoredModelPart.plate(CultivationVisualPrimitives.SOUL_FLAME, 0.0, 0.42, 0.0,
                realm == 4 ? 0.30f : 0.44f, realm == 4 ? 0.92f : 0.74f, 0.10f,
                lean, 0.0f, 0.0f, pale, shown * 0.76f);
        AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, 0.0, 0.68, -0.015,
                realm == 2 ? 0.82f : 0.64f, 0.19f, 0.12f, lean * 0.42f, 0.0f, 0.0f,
                dark, shown * 0.88f);
        // Realm 5 gets a reddish head, and the last argument animates the core by age, offset by
        // identity.
        AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME, 0.0, 1.02, 0.035,
                realm == 3 ? 0.25f : 0.21f, realm == 5 ? new float[] { 0.84f, 0.28f, 0.38f } : pale,
                shown, event.age + identity * 7.0f);

        // Arm swing direction alternates by identity and widens from 24 to 100 degrees with
        // action.
        float armSwing = (identity % 2 == 0 ? 1.0f : -1.0f) * (24.0f + action * 76.0f);
        for (int side = -1; side <= 1; side += 2) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.SOUL_FLAME, side * 0.31, 0.48, action * 0.22,
                    0.16f, realm == 2 ? 0.72f : 0.60f, 0.065f, -lean, 0.0f, side * armSwing,
                    pale, shown * 0.82f);
            // Realm 2 gets a second pair of arms, only in near views.
            if (realm == 2 && !far) {
                AnchoredModelPart.plate(CultivationVisualPrimitives.SOUL_FLAME, side * 0.24, 0.32, -0.08,
                        0.13f, 0.54f, 0.055f, lean, 0.0f, -side * armSwing * 0.72f,
                        pale, shown * 0.56f);
            }
        }
        renderSoulIdentity(realm, pale, dark, shown, action, far);
        // The wake trails behind the figure and lengthens as action grows.
        double[] wake = {
                0.0, 0.50, -0.02,
                0.0, 0.33, -0.38 - action * 0.12,
                identity % 2 == 0 ? 0.20 : -0.20, 0.12, -0.82 - action * 0.28,
                0.0, -0.10, -1.18 - action * 0.42
        };
        CultivationVisualPrimitives.layeredRibbon(wake, far ? 0.055f : 0.082f,
                1.0, 0.0, 0.0, 0.48f, 0.18f, 0.70f, shown * 0.62f);
        // Closes the matrix opened before the figure's translation and scale.
        GlStateManager.func_179121_F();
    }

    /**
     * Adds the realm's ornament in the figure's scaled space; realm 2 has none here because its
     * extra arms are drawn by the caller.
     */
    private static void renderSoulIdentity(
            int realm, float[] pale, float[] dark, float alpha, float action, boolean far) {
        // Realm 0 draws a three-spike crown, reduced to one spike when far.
        if (realm == 0) {
            int crowns = far ? 1 : 3;
            for (int crown = 0; crown < crowns; crown++) {
                AnchoredModelPart.plate(CultivationVisualPrimitives.SOUL_FLAME, (crown - 1) * 0.15,
                        1.29, -Math.abs(crown - 1) * 0.04, 0.10f, 0.28f, 0.035f,
                        0.0f, 0.0f, (crown - 1) * 24.0f, pale, alpha * 0.78f);
            }
        } else if (realm == 1) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, 0.0, 0.30, 0.055,
                    0.30f, 0.28f, 0.055f, 0.0f, 0.0f, 45.0f, pale, alpha * 0.72f);
        } else if (realm == 3) {
            for (int side = -1; side <= 1; side += 2) {
                AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, side * 0.16, 1.20, -0.02,
                        0.09f, 0.34f, 0.045f, -18.0f, 0.0f, side * 32.0f, dark, alpha * 0.90f);
            }
        } else if (realm == 4) {
            AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME, 0.0, 0.58, 0.12, 0.16f,
                    new float[] { 0.72f, 0.26f, 0.86f }, alpha * (0.54f + action * 0.32f),
                    action * 30.0f);
        } else if (realm == 5 && !far) {
            for (int side = -1; side <= 1; side += 2) {
                double[] seal = { side * 0.20, 0.82, 0.0, side * 0.36, 0.54, 0.08, side * 0.28, 0.22, -0.04 };
                CultivationVisualPrimitives.layeredRibbon(seal, 0.034f, 0.0, 0.0, 1.0,
                        0.72f, 0.22f, 0.42f, alpha * 0.64f);
            }
        }
    }

    /**
     * The four skill effects, as opposed to plain path attacks and hits.
     */
    private static boolean isSkill(int effect) {
        return effect == CultivationEffects.SWORD || effect == CultivationEffects.SOUL
                || effect == CultivationEffects.SWORD_AUTHORITY
                || effect == CultivationEffects.SOUL_AUTHORITY;
    }

    /**
     * Fades in over the first 8% of progress and out over the last 18%; for example, progress 0.91
     * gives 1 − smooth(0.5) = 0.5.
     */
    private static float envelope(float progress) {
        float appear = smooth(clamp(progress / 0.08f));
        float vanish = 1.0f - smooth(clamp((progress - 0.82f) / 0.18f));
        return appear * vanish;
    }

    private static float clamp(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    /**
     * Smoothstep 3x² − 2x³ on the clamped input; 0.25 maps to 0.15625 and 0.5 stays at 0.5.
     */
    private static float smooth(float value) {
        float clamped = clamp(value);
        return clamped * clamped * (3.0f - 2.0f * clamped);
    }

    /**
     * Cubic Bézier in Bernstein form; progress 0 returns start and 1 returns end.
     */
    private static double cubic(double start, double controlA, double controlB, double end, double progress) {
        double inverse = 1.0 - progress;
        return inverse * inverse * inverse * start
                + 3.0 * inverse * inverse * progress * controlA
                + 3.0 * inverse * progress * progress * controlB
                + progress * progress * progress * end;
    }

    /**
     * Per-event state. The effect is mutable so confirm can turn an attack into a hit, and the
     * positions are caches that source and target refresh from live entities.
     */
    private static final class CinematicEvent {
        private int effect;
        private final int path;
        private final int detail;
        private final int actorId;
        private int targetId;
        private boolean hasTarget;
        private final int side;
        private double sourceX;
        private double sourceY;
        private double sourceZ;
        private double targetX;
        private double targetY;
        private double targetZ;
        /**
         * Defaults equal the reference size in targetVisualScale, so the scale stays 1 until a
         * live target's size is read.
         */
        private float targetWidth = 0.60f;
        private float targetHeight = 1.80f;
        private float scale;
        private final int duration;
        private final long sequence;
        private int age;

        private CinematicEvent(EffectMessage message, long sequence) {
            this.effect = message.effect;
            this.path = message.path;
            this.detail = message.detail;
            this.actorId = message.actorId;
            this.targetId = message.targetId;
            this.hasTarget = message.hasTarget;
            // Plain attacks take their side from detail (2 means −1); skills alternate side by
            // sequence parity.
            this.side = message.effect == CultivationEffects.PATH_ATTACK
                    || message.effect == CultivationEffects.PATH_HIT
                    ? message.detail == 2 ? -1 : 1
                    : (sequence & 1L) == 0L ? -1 : 1;
            this.sourceX = message.x;
            this.sourceY = message.y;
            this.sourceZ = message.z;
            this.targetX = message.targetX;
            this.targetY = message.targetY;
            this.targetZ = message.targetZ;
            // Scale is floored at 0.72 and only ever grows afterwards.
            this.scale = Math.max(0.72f, message.scale);
            // Duration is fixed at creation; later merges never extend it.
            this.duration = durationFor(message.effect, message.detail);
            this.sequence = sequence;
            // A sword skill that arrives already at IMPACT or PROC starts at the impact tick so
            // the cut lands immediately.
            VisualPhase phase = VisualPhase.fromCode(message.visualPhase);
            if (isSwordSkill()
                    && (phase == VisualPhase.IMPACT || phase == VisualPhase.PROC)) {
                this.age = swordSkillImpactAge(detail);
            }
        }

        /**
         * Turns the attack into a hit and takes the hit's target. Only sword events are advanced,
         * to at least age 2, and age never moves backward.
         */
        private void confirm(EffectMessage message) {
            this.effect = CultivationEffects.PATH_HIT;
            this.targetId = message.targetId;
            this.hasTarget = message.hasTarget;
            this.targetX = message.targetX;
            this.targetY = message.targetY;
            this.targetZ = message.targetZ;
            this.scale = Math.max(this.scale, message.scale);
            if (isSword()) {
                this.age = Math.max(this.age, Math.min(2, duration - 1));
            }
        }

        /**
         * Target coordinates are replaced only when the message carries a target, otherwise the
         * cached ones stay. Scale and sword-skill age only move forward.
         */
        private void update(EffectMessage message) {
            this.targetId = message.targetId;
            this.hasTarget = message.hasTarget;
            if (message.hasTarget) {
                this.targetX = message.targetX;
                this.targetY = message.targetY;
                this.targetZ = message.targetZ;
            }
            this.scale = Math.max(this.scale, message.scale);
            VisualPhase phase = VisualPhase.fromCode(message.visualPhase);
            if (isSwordSkill()
                    && (phase == VisualPhase.IMPACT || phase == VisualPhase.PROC)) {
                this.age = Math.max(this.age, swordSkillImpactAge(detail));
            }
        }

        /**
         * Sword skills use phase-based progress; every other event progresses linearly from age
         * over duration.
         */
        private float progress(float partialTicks) {
            if (isSwordSkill()) {
                return swordSkillProgress(detail, age + partialTicks);
            }
            return clamp((age + partialTicks) / duration);
        }

        private boolean isSwordSkill() {
            return effect == CultivationEffects.SWORD || effect == CultivationEffects.SWORD_AUTHORITY;
        }

        /**
         * True for any event on the sword path as well as for the two sword skill effects.
         */
        private boolean isSword() {
            return path == CultivationPath.SWORD.ordinal()
                    || effect == CultivationEffects.SWORD
                    || effect == CultivationEffects.SWORD_AUTHORITY;
        }

        private boolean isBody() {
            return path == CultivationPath.BODY.ordinal()
                    && (effect == CultivationEffects.PATH_ATTACK || effect == CultivationEffects.PATH_HIT);
        }

        private boolean authority() {
            return effect == CultivationEffects.SWORD_AUTHORITY || effect == CultivationEffects.SOUL_AUTHORITY;
        }

        /**
         * A live actor gives an interpolated position at 58% of its field_70131_O height.
         * Otherwise the last cached or message position is kept.
         */
        private double[] source(Minecraft minecraft, float partialTicks) {
            Entity actor = minecraft.field_71441_e.func_73045_a(actorId);
            if (actor != null && !actor.field_70128_L) {
                sourceX = interpolate(actor.field_70142_S, actor.field_70165_t, partialTicks);
                sourceY = interpolate(actor.field_70137_T, actor.field_70163_u, partialTicks) + actor.field_70131_O * 0.58;
                sourceZ = interpolate(actor.field_70136_U, actor.field_70161_v, partialTicks);
            }
            return new double[] { sourceX, sourceY, sourceZ };
        }

        /**
         * A live target refreshes the cached position (at half height) and size, with both
         * dimensions floored at 0.10. Without hasTarget, the point is 3 units along the actor's
         * look vector, or 3 units along +Z when the actor is not found.
         */
        private double[] target(Minecraft minecraft, float partialTicks, double[] source) {
            if (targetId >= 0) {
                Entity target = minecraft.field_71441_e.func_73045_a(targetId);
                if (target != null && !target.field_70128_L) {
                    targetX = interpolate(target.field_70142_S, target.field_70165_t, partialTicks);
                    targetY = interpolate(target.field_70137_T, target.field_70163_u, partialTicks) + target.field_70131_O * 0.5;
                    targetZ = interpolate(target.field_70136_U, target.field_70161_v, partialTicks);
                    targetWidth = Math.max(0.10f, target.field_70130_N);
                    targetHeight = Math.max(0.10f, target.field_70131_O);
                }
            }
            if (hasTarget) return new double[] { targetX, targetY, targetZ };
            Entity actor = minecraft.field_71441_e.func_73045_a(actorId);
            if (actor != null) {
                Vec3d look = actor.func_70676_i(partialTicks);
                return new double[] {
                        source[0] + look.field_72450_a * 3.0,
                        source[1] + look.field_72448_b * 3.0,
                        source[2] + look.field_72449_c * 3.0
                };
            }
            return new double[] { source[0], source[1], source[2] + 3.0 };
        }

        /**
         * Linear blend from the previous to the current value by the partial tick.
         */
        private static double interpolate(double previous, double current, float partialTicks) {
            return previous + (current - previous) * partialTicks;
        }
    }
}
