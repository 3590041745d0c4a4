/*
 * Client-side bookkeeping and drawing of short-lived law effects attached to entities. addEvent
 * turns each EffectMessage into a LawEvent and stores it per actor id in a shared static map. tick
 * counts every event down and drops expired ones. render reads the newest and older events of one
 * law and draws a central relic, a field marker and, when not distant, a supporting particle
 * pattern. Event strength follows an attack-hold-release envelope over each event's lifetime, and
 * targeted events carry an actor-to-target offset that refreshTarget updates from the world just
 * before drawing.
 */
package zallevio.cultivation.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.PhysiqueRuntimeRules;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.visual.LawVisualPayload;

/**
 * Static-only holder: the private constructor blocks instances, and all state lives in EVENTS.
 */
final class LawAuraRenderer {
    /**
     * Caps stored events per actor across all laws together. addEvent drops the oldest when a
     * fifth arrives, so render never draws more than three trailing relics for one law.
     */
    private static final int MAX_EVENTS_PER_ACTOR = 4;

    /**
     * Maps actor id to its events in arrival order, oldest first. addEvent appends, tick removes
     * expired events and empty lists, and eventsFor filters by law. An id with no live events has
     * no entry, which eventCount reports as 0.
     */
    private static final Map<Integer, List<LawEvent>> EVENTS = new HashMap<Integer, List<LawEvent>>();

    private LawAuraRenderer() {
    }

    /**
     * Null messages and negative actor ids are ignored. The variant is clamped into LawType's
     * range rather than rejected, so an out-of-range value picks the first or last constant; for
     * example, -3 selects index 0. Events whose law comes out as NONE are not stored.
     */
    static void addEvent(EffectMessage effect) {
        if (effect == null || effect.actorId < 0) {
            return;
        }
        LawType law = LawType.values()[Math.max(0, Math.min(LawType.values().length - 1, effect.variant))];
        if (law == LawType.NONE) {
            return;
        }
        // A detail below LAW_EXPANSION is raised to it and one above LAW_AUTHORITY is lowered to
        // it, so the stage always falls inside the two tiers that the stage helpers below
        // distinguish.
        int stage = Math.max(CultivationEffects.LAW_EXPANSION, Math.min(CultivationEffects.LAW_AUTHORITY, effect.detail));
        int duration = durationForStage(stage);
        Integer key = Integer.valueOf(effect.actorId);
        List<LawEvent> actorEvents = EVENTS.get(key);
        // The list is created on the actor's first event; tick removes it again once it empties.
        if (actorEvents == null) {
            actorEvents = new java.util.ArrayList<LawEvent>();
            EVENTS.put(key, actorEvents);
        }
        // Keeps the per-actor cap: the oldest event, at index 0, is dropped before appending,
        // whatever its law or remaining time.
        if (actorEvents.size() >= MAX_EVENTS_PER_ACTOR) {
            actorEvents.remove(0);
        }
        // Offsets are target minus message origin at send time, and stay zero without a target;
        // refreshTarget later replaces them from live entity positions. Trigger, rank, branch and
        // harmony are all unpacked from visualPhase, and the secondary law from path.
        actorEvents.add(new LawEvent(
                law,
                stage,
                duration,
                effect.hasTarget ? (effect.targetX - effect.x) : 0.0D,
                effect.hasTarget ? (effect.targetY - effect.y) : 0.0D,
                effect.hasTarget ? (effect.targetZ - effect.z) : 0.0D,
                effect.hasTarget,
                effect.targetId,
                LawVisualPayload.trigger(effect.visualPhase),
                LawVisualPayload.rank(effect.visualPhase),
                LawVisualPayload.branch(effect.visualPhase),
                LawVisualPayload.secondaryLaw(effect.path),
                LawVisualPayload.harmony(effect.visualPhase)));
    }

    /**
     * Counts every stored event down by one per call and removes events that reach zero. An event
     * added with duration 42 is rendered with remaining 42 down to 1, and is removed on the 42nd
     * call. Actor entries whose lists empty are removed too, keeping stale ids out of the map.
     */
    static void tick() {
        Iterator<Map.Entry<Integer, List<LawEvent>>> iterator = EVENTS.entrySet().iterator();
        while (iterator.hasNext()) {
            List<LawEvent> events = iterator.next().getValue();
            Iterator<LawEvent> eventIterator = events.iterator();
            while (eventIterator.hasNext()) {
                LawEvent event = eventIterator.next();
                event.remaining--;
                if (event.remaining <= 0) {
                    // Removal goes through the iterators so the list and the map can shrink during
                    // the loop without a ConcurrentModificationException.
                    eventIterator.remove();
                }
            }
            if (events.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Drops every actor's events at once; render calls after this find none and draw nothing for
     * any law.
     */
    static void clear() {
        EVENTS.clear();
    }

    /**
     * Number of live events stored for the actor across all laws, or 0 when it has no entry.
     */
    static int eventCount(int actorId) {
        List<LawEvent> events = EVENTS.get(Integer.valueOf(actorId));
        return events == null ? 0 : events.size();
    }

    /**
     * Lifetime in tick calls: 68 at LAW_AUTHORITY or above, 42 otherwise.
     */
    static int durationForStage(int stage) {
        return stage >= CultivationEffects.LAW_AUTHORITY ? 68 : 42;
    }

    /**
     * Radius tiers: 3.35 at LAW_AUTHORITY or above, 2.35 from LAW_EXPANSION, 1.55 below. render
     * passes presentationStage, which is 0 when no event is active.
     */
    static float radiusForStage(int stage) {
        return stage >= CultivationEffects.LAW_AUTHORITY ? 3.35F : stage >= CultivationEffects.LAW_EXPANSION ? 2.35F : 1.55F;
    }

    /**
     * True for any law except null and NONE.
     */
    static boolean hasDistinctProfile(LawType law) {
        return law != null && law != LawType.NONE;
    }

    /**
     * Draws in three layers: relics for the newest event and each older event of this law, a field
     * marker for the newest, and a support pattern only when an event is active and distant is
     * false. With no live event of this law nothing is drawn, because every layer needs lawActive
     * or an older event.
     */
    static void render(LawType law, float age, float alpha, float[] color, long seed, int actorId, Physique startingPhysique, boolean localSubject, boolean distant) {
        // Per-law seed built from the caller's seed and 80 plus the law's ordinal; it is passed to
        // the field marker and the support patterns.
        long relicSeed = CultivationVisualPrimitives.stableSeed(seed, 80 + law.ordinal());
        List<LawEvent> eventsForLaw = eventsFor(actorId, law);
        // eventsFor keeps arrival order, so the last element is the newest event of this law. It
        // drives stage, strength and the target offsets.
        LawEvent latest = eventsForLaw.isEmpty() ? null : eventsForLaw.get(eventsForLaw.size() - 1);
        boolean lawActive = latest != null;
        if (lawActive) {
            // Offsets are refreshed before any drawing, so the relic, ribbons and markers all use
            // the same positions this frame.
            latest.refreshTarget(actorId);
        }
        // presentationStage clamps to the LAW_EXPANSION..LAW_AUTHORITY range when active and
        // returns 0 otherwise.
        int stage = presentationStage(lawActive, lawActive ? latest.stage : 0);
        // Fraction of the newest event's lifetime already used: duration 42 with 21 remaining
        // gives 1 - 0.5 = 0.5. duration is never zero, since every LawEvent is built in addEvent
        // with 42 or 68 from durationForStage.
        float eventProgress = latest == null ? 0.0F : 1.0F - ((float) latest.remaining / (float) latest.duration);
        // Stages other than exactly LAW_EXPANSION use a shorter attack and an earlier release
        // (0.12/0.62 against 0.20/0.76). At progress 0.5 both give 1.0, but at 0.7 the 0.62 curve
        // has already dropped to about 0.89.
        float strength = stage == 0
                ? 1.0F
                : stage == CultivationEffects.LAW_EXPANSION
                        ? eventEnvelope(eventProgress, 0.20F, 0.76F)
                        : eventEnvelope(eventProgress, 0.12F, 0.62F);
        // A matching physique dims the newest relic and the field marker to 88%; trailing relics
        // and the support layer use the raw alpha.
        boolean suitableBody = PhysiqueRuntimeRules.visualLawSynergy(startingPhysique, law);
        float baseRadius = radiusForStage(stage);
        float currentAlpha = alpha * strength * (suitableBody ? 0.88F : 1.0F);
        if (lawActive) {
            // Rank grows the relic by 6% per step: at LAW_AUTHORITY, scale 0.92 with rank 2 gives
            // 0.92 * 1.12 ≈ 1.03.
            renderLawRelic(law, age, relicScaleForStage(stage) * (1.0F + latest.rank * 0.06F), currentAlpha, color, latest, eventProgress, distant);
        }

        if (lawActive) {
            // The marker draws at 46% of the current alpha, laid out around baseRadius.
            renderFieldMarker(law, age, baseRadius, currentAlpha * 0.46F, color, relicSeed, latest);
        }
        // The loop stops one short of the end, so the newest event, already drawn above, is
        // skipped. Each older event gets its own progress, an envelope chosen by its own stage, an
        // age offset of 7 per index, 86% scale and 74% alpha.
        for (int i = 0; i + 1 < eventsForLaw.size(); i++) {
            LawEvent event = eventsForLaw.get(i);
            event.refreshTarget(actorId);
            float trailingProgress = 1.0F - ((float) event.remaining / (float) event.duration);
            float trailingStrength = event.stage >= CultivationEffects.LAW_AUTHORITY ? eventEnvelope(trailingProgress, 0.12F, 0.62F) : eventEnvelope(trailingProgress, 0.20F, 0.76F);
            renderLawRelic(law, age + i * 7.0F, relicScaleForStage(event.stage) * (1.0F + event.rank * 0.06F) * 0.86F, alpha * trailingStrength * 0.74F, color, event, trailingProgress, distant);
        }
        if (lawActive && !distant) {
            // Scales to baseRadius / 0.72, so patterns laid out near radius 0.72 reach the stage
            // radius; for example, 3.35 / 0.72 ≈ 4.65. The vertical scale drops to 0.82 only at
            // stage 0.
            float scale = baseRadius / 0.72F;
            GlStateManager.func_179094_E();
            GlStateManager.func_179152_a(scale, stage == 0 ? 0.82F : 1.0F, scale);
            float supportAlpha = alpha * 0.34F;
            // Each law picks one support pattern with fixed counts and radii. Laws without a case
            // fall to default and draw no support pattern.
            switch (law) {
                case METAL:
                    orbit(CultivationVisualPrimitives.METAL_GRAIN, 5, 0.72F, 0.32F, 0.10F, age, 0.010F, color, supportAlpha, relicSeed);
                    break;
                case LIGHTNING:
                    lightning(age, color, supportAlpha, relicSeed);
                    break;
                case SPACE:
                    blinkOrbit(CultivationVisualPrimitives.VOID_SHARD, 4, 0.82F, 0.46F, age, color, supportAlpha, relicSeed);
                    break;
                case SLAUGHTER:
                    slashDust(age, color, supportAlpha, relicSeed);
                    break;
                case STRENGTH:
                    radialPulse(6, 0.78F, 0.18F, age, color, supportAlpha, relicSeed);
                    break;
                case EARTH:
                    fallingField(5, 0.66F, 0.58F, age * 0.35F, color, supportAlpha, relicSeed, false);
                    break;
                case BLOOD:
                    helix(7, 0.48F, 0.82F, age, 0.025F, color, supportAlpha, relicSeed);
                    break;
                case GUARDIAN:
                    cardinalWard(age, color, supportAlpha, relicSeed);
                    break;
                case LIFE:
                    rising(CultivationVisualPrimitives.MEDICINE_LEAF, 6, 0.54F, 0.92F, age, color, supportAlpha, relicSeed);
                    break;
                case POISON:
                    fallingField(7, 0.52F, 0.86F, age, color, supportAlpha, relicSeed, true);
                    break;
                case FIRE:
                    rising(CultivationVisualPrimitives.SOFT_PARTICLE, 9, 0.62F, 1.02F, age * 1.55F, color, supportAlpha, relicSeed);
                    break;
                case CREATION:
                    doubleHelix(age, color, supportAlpha, relicSeed);
                    break;
                case SEAL:
                    sealCorners(age, color, supportAlpha, relicSeed);
                    break;
                case ORDER:
                    orderedOrbit(age, color, supportAlpha, relicSeed);
                    break;
                case KARMA:
                    pairedLoops(age, color, supportAlpha, relicSeed);
                    break;
                case DEATH:
                    fallingField(6, 0.64F, 1.06F, age * 0.55F, color, supportAlpha, relicSeed, true);
                    break;
                case REINCARNATION:
                    orbit(CultivationVisualPrimitives.SOUL_FLAME, 6, 0.70F, 0.42F, 0.20F, age, -0.006F, color, supportAlpha, relicSeed);
                    break;
                case DREAM:
                    dreamDrift(age, color, supportAlpha, relicSeed);
                    break;
                default:
                    break;
            }
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Returns this actor's events whose law matches, in stored order, as a new list. When the
     * actor has no entry, it returns the shared immutable empty list instead.
     */
    private static List<LawEvent> eventsFor(int actorId, LawType law) {
        List<LawEvent> events = EVENTS.get(Integer.valueOf(actorId));
        if (events == null || events.isEmpty()) {
            return Collections.<LawEvent>emptyList();
        }
        List<LawEvent> selected = new java.util.ArrayList<LawEvent>();
        for (LawEvent event : events) {
            if (event.law == law) {
                selected.add(event);
            }
        }
        return selected;
    }

    /**
     * Relic size tiers on the same thresholds as radiusForStage: 0.92, 0.72 and 0.50.
     */
    static float relicScaleForStage(int stage) {
        return stage >= CultivationEffects.LAW_AUTHORITY ? 0.92F : stage >= CultivationEffects.LAW_EXPANSION ? 0.72F : 0.50F;
    }

    /**
     * Clamps an active event's stage into the LAW_EXPANSION..LAW_AUTHORITY range; an inactive
     * state maps to 0 whatever eventStage is.
     */
    static int presentationStage(boolean lawEventActive, int eventStage) {
        return lawEventActive ? Math.max(CultivationEffects.LAW_EXPANSION, Math.min(CultivationEffects.LAW_AUTHORITY, eventStage)) : 0;
    }

    /**
     * Share of the target offset the relic travels. It is 0.18 for branch 2 or the DEFENSE,
     * RESTORE or REBIRTH triggers, so those relics stay near the actor, and 1.0 otherwise.
     */
    static float targetTravelWeight(int trigger, int branch) {
        return branch == 2 || trigger == LawVisualPayload.DEFENSE || trigger == LawVisualPayload.RESTORE || trigger == LawVisualPayload.REBIRTH ? 0.18F : 1.0F;
    }

    /**
     * Relic position follows a half sine over progress: it leaves the actor, reaches the scaled
     * target offset at mid-life, and returns. With dx 4 and travel 1.0 at progress 0.5, x is 4;
     * with travel 0.18 it is 0.72. Progress above 1 is capped, and without an event or target the
     * relic stays at the origin.
     */
    private static void renderLawRelic(LawType law, float age, float scale, float alpha, float[] color, LawEvent event, float progress, boolean distant) {
        float envelope = event == null ? 0.0F : (float) Math.sin(Math.min(1.0F, progress) * Math.PI);
        float travel = event == null ? 0.0F : targetTravelWeight(event.trigger, event.branch);
        double x = event != null && event.hasTarget ? event.dx * envelope * travel : 0.0D;
        double y = event != null && event.hasTarget ? event.dy * envelope * travel : 0.0D;
        double z = event != null && event.hasTarget ? event.dz * envelope * travel : 0.0D;
        GlStateManager.func_179094_E();
        // The computed offsets are passed with 0.48 added to y, lifting the relic above the
        // anchor.
        GlStateManager.func_179137_b(x, 0.48D + y, z);
        GlStateManager.func_179152_a(scale, scale, scale);
        // A distant relic is one textured plate. The extra func_179121_F before return matches the
        // func_179094_E above, as each func_179094_E in this class is matched on every path.
        if (distant) {
            renderFarLawRelic(law, age, color, alpha);
            GlStateManager.func_179121_F();
            return;
        }
        renderLawRelicShape(law, age, color, alpha, distant);
        // Harmony events with a secondary law add a smaller companion relic, set to one side. It
        // counter-rotates through the negated age, which can make age negative in the shape
        // methods, and is coloured by colorForLaw instead of the caller's colour.
        if (event != null && event.harmony && event.secondary != LawType.NONE) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(-0.34D, 0.18D, 0.12D);
            GlStateManager.func_179152_a(0.54F, 0.54F, 0.54F);
            renderLawRelicShape(event.secondary, -age * 0.82F, colorForLaw(event.secondary), alpha * 0.68F, distant);
            GlStateManager.func_179121_F();
        }
        // At LAW_AUTHORITY with branch 2, four slowly counter-turning yin-yang fragments are added
        // around the relic.
        if (event != null && event.stage >= CultivationEffects.LAW_AUTHORITY && event.branch == 2) {
            fragments(CultivationVisualPrimitives.YIN_YANG, 4, 0.72F, 0.0F, -age * 0.012F, color, alpha * 0.58F, false);
        }
        GlStateManager.func_179121_F();
    }

    /**
     * Dispatches each law to its close-range shape, and the distant branch repeats
     * renderLawRelic's far-plate path. KARMA and DEATH call AnchoredModelPart directly, and laws
     * without a case draw nothing.
     */
    private static void renderLawRelicShape(LawType law, float age, float[] color, float alpha, boolean distant) {
        if (distant) {
            renderFarLawRelic(law, age, color, alpha);
            return;
        }
        switch (law) {
            case METAL:
                bladeCrown(age, color, alpha);
                break;
            case LIGHTNING:
                thunderVessel(age, color, alpha);
                break;
            case SPACE:
                riftPrism(age, color, alpha);
                break;
            case SLAUGHTER:
                executionBlades(age, color, alpha);
                break;
            case STRENGTH:
                heavyKnuckles(age, color, alpha);
                break;
            case EARTH:
                floatingMonolith(age, color, alpha);
                break;
            case BLOOD:
                bloodHeart(age, color, alpha);
                break;
            case GUARDIAN:
                guardianGate(age, color, alpha);
                break;
            case LIFE:
                lifeSeed(age, color, alpha);
                break;
            case POISON:
                poisonVessel(age, color, alpha);
                break;
            case FIRE:
                emberLotus(age, color, alpha);
                break;
            case CREATION:
                creationEmbryo(age, color, alpha);
                break;
            case SEAL:
                sealScript(age, color, alpha);
                break;
            case ORDER:
                orderTablets(age, color, alpha);
                break;
            case KARMA:
                AnchoredModelPart.knot(0.0D, 0.0D, 0.0D, 0.42F, color, alpha, age);
                break;
            case DEATH:
                AnchoredModelPart.lantern(0.0D, -0.06D, 0.0D, 0.50F, color, alpha, age);
                break;
            case REINCARNATION:
                reincarnationLanterns(age, color, alpha, distant);
                break;
            case DREAM:
                dreamMirror(age, color, alpha);
                break;
            default:
                break;
        }
    }

    /**
     * Textures and plate sizes are grouped by law. Laws without a case, including BLOOD, FIRE,
     * KARMA, DEATH and REINCARNATION, use the default texture at the 0.34 by 0.52 default size.
     * Only SLAUGHTER gets a fixed final angle argument of 34, and every plate turns with age at
     * 0.035 and draws at 74% alpha.
     */
    private static void renderFarLawRelic(LawType law, float age, float[] color, float alpha) {
        ResourceLocation texture;
        float width = 0.34F;
        float length = 0.52F;
        switch (law) {
            case METAL:
            case SLAUGHTER:
                texture = CultivationVisualPrimitives.METAL_GRAIN;
                width = 0.13F;
                length = 0.68F;
                break;
            case LIGHTNING:
            case SPACE:
                texture = CultivationVisualPrimitives.VOID_SHARD;
                break;
            case STRENGTH:
            case EARTH:
            case GUARDIAN:
            case ORDER:
                texture = CultivationVisualPrimitives.ARMOR_PLATE;
                width = 0.46F;
                break;
            case LIFE:
            case POISON:
                texture = CultivationVisualPrimitives.MEDICINE_CORE;
                break;
            case CREATION:
                texture = CultivationVisualPrimitives.YIN_YANG;
                break;
            case SEAL:
                texture = CultivationVisualPrimitives.PAPER_FIBER;
                width = 0.40F;
                length = 0.70F;
                break;
            case DREAM:
                texture = CultivationVisualPrimitives.ENERGY_RIBBON;
                width = 0.42F;
                length = 0.62F;
                break;
            default:
                texture = CultivationVisualPrimitives.SOUL_FLAME;
                break;
        }
        AnchoredModelPart.plate(texture, 0.0D, 0.0D, 0.0D, width, length, 0.025F, 0.0F, age * 0.035F, law == LawType.SLAUGHTER ? 34.0F : 0.0F, color, alpha * 0.74F);
    }

    /**
     * Five blades at x steps of 0.19. The outer ones sit higher and shorter by 0.10 per step from
     * the centre, and they tilt by -8 per index; i = ±2 gives a bend of 0.20 and a length of 0.38.
     * The centre blade is brightest.
     */
    private static void bladeCrown(float age, float[] color, float alpha) {
        for (int i = -2; i <= 2; i++) {
            float bend = Math.abs(i) * 0.10F;
            AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, i * 0.19D, bend, 0.0D, 0.10F, 0.58F - bend, 0.035F, 0.0F, age * 0.10F, i * -8.0F, color, alpha * (i == 0 ? 0.96F : 0.72F));
        }
    }

    /**
     * A central core with three plates spaced a third of a turn apart at radius 0.42, the ring
     * turning slowly with age.
     */
    private static void thunderVessel(float age, float[] color, float alpha) {
        AnchoredModelPart.core(CultivationVisualPrimitives.VOID_SHARD, 0.0D, 0.02D, 0.0D, 0.34F, color, alpha, age * 1.8F);
        for (int i = 0; i < 3; i++) {
            double angle = i * Math.PI * 2.0D / 3.0D + age * 0.008D;
            AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, Math.cos(angle) * 0.42D, -0.06D, Math.sin(angle) * 0.42D, 0.075F, 0.44F, 0.035F, 18.0F, (float) -Math.toDegrees(angle), 0.0F, color, alpha * 0.76F);
        }
    }

    /**
     * The highlight cycles through the three plates every 7 units of age; age 22 gives (int) 3.14
     * = 3, and floorMod gives 0. floorMod keeps the index in 0..2 when age is negative, as it is
     * for the counter-rotating companion relic.
     */
    private static void riftPrism(float age, float[] color, float alpha) {
        int phase = Math.floorMod((int) (age / 7.0F), 3);
        for (int i = 0; i < 3; i++) {
            double x = (i - 1) * 0.22D;
            double lift = i == phase ? 0.12D : 0.0D;
            AnchoredModelPart.plate(CultivationVisualPrimitives.VOID_SHARD, x + lift, i % 2 == 0 ? 0.08D : -0.10D, -x * 0.42D, 0.18F, 0.62F, 0.025F, i * 18.0F, age * 0.24F, i * 37.0F, color, alpha * (i == phase ? 0.96F : 0.60F));
        }
    }

    /**
     * Two long blades mirrored at x = ±0.13, with opposite angle arguments of ±34.
     */
    private static void executionBlades(float age, float[] color, float alpha) {
        for (int side = -1; side <= 1; side += 2) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, side * 0.13D, 0.0D, 0.0D, 0.12F, 0.78F, 0.04F, 0.0F, age * 0.06F, side * 34.0F, color, alpha * 0.90F);
        }
    }

    /**
     * Three blocks at x -0.24, 0 and 0.24; the centre one sits higher and brighter.
     */
    private static void heavyKnuckles(float age, float[] color, float alpha) {
        for (int i = -1; i <= 1; i++) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, i * 0.24D, i == 0 ? 0.04D : -0.02D, 0.0D, 0.20F, 0.30F, 0.16F, -12.0F, age * 0.045F, i * 8.0F, color, alpha * (i == 0 ? 0.94F : 0.76F));
        }
    }

    /**
     * Three stacked slabs 0.24 apart, each bobbing by up to 0.025 on its own phase. Each level up
     * narrows by 0.08 and dims by 0.12.
     */
    private static void floatingMonolith(float age, float[] color, float alpha) {
        for (int i = 0; i < 3; i++) {
            float hover = (float) Math.sin(age * 0.055F + i) * 0.025F;
            AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, 0.0D, -0.22D + i * 0.24D + hover, 0.0D, 0.46F - i * 0.08F, 0.20F, 0.22F, 0.0F, i * 31.0F, 0.0F, color, alpha * (0.90F - i * 0.12F));
        }
    }

    /**
     * Two cores swell together by ±8% on a shared sine and spin in opposite directions, above a
     * narrow plate at -0.28.
     */
    private static void bloodHeart(float age, float[] color, float alpha) {
        float pulse = 1.0F + (float) Math.sin(age * 0.15F) * 0.08F;
        AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME, -0.10D, 0.04D, 0.0D, 0.28F * pulse, color, alpha, age);
        AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME, 0.10D, 0.04D, 0.0D, 0.28F * pulse, color, alpha, -age);
        AnchoredModelPart.plate(CultivationVisualPrimitives.SOUL_FLAME, 0.0D, -0.28D, 0.0D, 0.12F, 0.34F, 0.03F, 0.0F, 0.0F, 0.0F, color, alpha * 0.78F);
    }

    /**
     * A broad plate flanked by two tall pillars at x = ±0.38, all turning together at 0.045 per
     * unit of age.
     */
    private static void guardianGate(float age, float[] color, float alpha) {
        AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, 0.0D, 0.0D, 0.0D, 0.62F, 0.78F, 0.10F, -6.0F, age * 0.045F, 0.0F, color, alpha * 0.82F);
        for (int side = -1; side <= 1; side += 2) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, side * 0.38D, 0.0D, 0.04D, 0.12F, 0.92F, 0.06F, 0.0F, age * 0.045F, 0.0F, color, alpha * 0.90F);
        }
    }

    /**
     * A core with four leaves a quarter turn apart at radius 0.30; every other leaf is raised by
     * 0.12.
     */
    private static void lifeSeed(float age, float[] color, float alpha) {
        AnchoredModelPart.core(CultivationVisualPrimitives.MEDICINE_CORE, 0.0D, -0.12D, 0.0D, 0.30F, color, alpha, age);
        for (int i = 0; i < 4; i++) {
            double angle = i * Math.PI * 0.5D + age * 0.006D;
            AnchoredModelPart.plate(CultivationVisualPrimitives.MEDICINE_LEAF, Math.cos(angle) * 0.30D, 0.18D + (i % 2) * 0.12D, Math.sin(angle) * 0.30D, 0.15F, 0.34F, 0.018F, 24.0F, (float) -Math.toDegrees(angle), 18.0F, color, alpha * 0.76F);
        }
    }

    /**
     * A core between a lower body plate and a smaller upper plate, the core spinning against their
     * direction.
     */
    private static void poisonVessel(float age, float[] color, float alpha) {
        AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, 0.0D, -0.12D, 0.0D, 0.52F, 0.34F, 0.18F, 0.0F, age * 0.04F, 0.0F, color, alpha * 0.76F);
        AnchoredModelPart.core(CultivationVisualPrimitives.MEDICINE_CORE, 0.0D, 0.12D, 0.0D, 0.27F, color, alpha, -age);
        AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, 0.0D, 0.36D, 0.0D, 0.22F, 0.14F, 0.10F, 0.0F, age * 0.04F, 0.0F, color, alpha * 0.84F);
    }

    /**
     * Six petals a sixth of a turn apart at radius 0.31 around a fast-spinning core.
     */
    private static void emberLotus(float age, float[] color, float alpha) {
        AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME, 0.0D, 0.0D, 0.0D, 0.30F, color, alpha, age * 1.4F);
        for (int i = 0; i < 6; i++) {
            double angle = i * Math.PI / 3.0D + age * 0.009D;
            AnchoredModelPart.plate(CultivationVisualPrimitives.SOUL_FLAME, Math.cos(angle) * 0.31D, -0.04D, Math.sin(angle) * 0.31D, 0.16F, 0.38F, 0.018F, 38.0F, (float) -Math.toDegrees(angle), 24.0F, color, alpha * 0.74F);
        }
    }

    /**
     * Three plates a third of a turn apart bob vertically with sin(2·angle) around a slowly
     * turning core.
     */
    private static void creationEmbryo(float age, float[] color, float alpha) {
        AnchoredModelPart.core(CultivationVisualPrimitives.YIN_YANG, 0.0D, 0.0D, 0.0D, 0.38F, color, alpha, age * 0.55F);
        for (int i = 0; i < 3; i++) {
            double angle = i * Math.PI * 2.0D / 3.0D + age * 0.006D;
            AnchoredModelPart.plate(CultivationVisualPrimitives.MEDICINE_CORE, Math.cos(angle) * 0.42D, Math.sin(angle * 2.0D) * 0.12D, Math.sin(angle) * 0.42D, 0.13F, 0.30F, 0.018F, i * 28.0F, (float) -Math.toDegrees(angle), 0.0F, color, alpha * 0.64F);
        }
    }

    /**
     * A tall sheet with two thin strips at x = ±0.19 leaning in opposite directions.
     */
    private static void sealScript(float age, float[] color, float alpha) {
        AnchoredModelPart.plate(CultivationVisualPrimitives.PAPER_FIBER, 0.0D, 0.0D, 0.0D, 0.48F, 0.82F, 0.025F, -4.0F, age * 0.035F, 0.0F, color, alpha * 0.92F);
        for (int side = -1; side <= 1; side += 2) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.ENERGY_RIBBON, side * 0.19D, 0.0D, 0.03D, 0.055F, 0.58F, 0.012F, 0.0F, age * 0.035F, side * 7.0F, color, alpha * 0.88F);
        }
    }

    /**
     * Five tablets at x steps of 0.18. Since Java's % keeps the sign, i = -2, 0 and 2 give 0 and
     * sit raised by 0.06, while i = ±1 give ±1 and sit lowered. The centre tablet is brightest.
     */
    private static void orderTablets(float age, float[] color, float alpha) {
        for (int i = -2; i <= 2; i++) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, i * 0.18D, i % 2 == 0 ? 0.06D : -0.06D, 0.0D, 0.13F, 0.48F, 0.035F, 0.0F, age * 0.025F, 0.0F, color, alpha * (i == 0 ? 0.94F : 0.66F));
        }
    }

    /**
     * Lanterns spaced evenly around a ring of radius 0.46, bobbing with sin(2·angle), each offset
     * in age by 13 per index. There are 3 lanterns when distant and 6 otherwise.
     */
    private static void reincarnationLanterns(float age, float[] color, float alpha, boolean distant) {
        int count = distant ? 3 : 6;
        for (int i = 0; i < count; i++) {
            double angle = i * Math.PI * 2.0D / count + age * 0.007D;
            AnchoredModelPart.lantern(Math.cos(angle) * 0.46D, Math.sin(angle * 2.0D) * 0.08D, Math.sin(angle) * 0.46D, 0.20F, color, alpha * 0.72F, age + i * 13.0F);
        }
    }

    /**
     * A central mirror swinging up to ±12, with two smaller, fainter side mirrors angled ±14 and
     * phase-shifted by ±18.
     */
    private static void dreamMirror(float age, float[] color, float alpha) {
        AnchoredModelPart.mirror(0.0D, 0.0D, 0.0D, 0.42F, age * 0.035F, color, alpha, (float) Math.sin(age * 0.018F) * 12.0F);
        for (int side = -1; side <= 1; side += 2) {
            AnchoredModelPart.mirror(side * 0.30D, side * 0.06D, 0.08D, 0.22F, age * 0.035F + side * 18.0F, color, alpha * 0.38F, side * 14.0F);
        }
    }

    /**
     * Smoothstep rise over [0, attack), full strength through release, then smoothstep fall to 0
     * at progress 1. With attack 0.20, progress 0.10 gives amount 0.5 and 0.5·0.5·(3 − 1) = 0.5;
     * with release 0.76, progress 0.88 gives fade 0.5 and strength 0.5. The 0.01 floors avoid
     * dividing by zero for an attack of 0 or a release of 1, and fade is capped at 1 so progress
     * past 1 stays at 0.
     */
    private static float eventEnvelope(float progress, float attack, float release) {
        if (progress < attack) {
            float amount = progress / Math.max(0.01F, attack);
            return amount * amount * (3.0F - 2.0F * amount);
        }
        if (progress <= release) {
            return 1.0F;
        }
        float fade = Math.min(1.0F, (progress - release) / Math.max(0.01F, 1.0F - release));
        fade = fade * fade * (3.0F - 2.0F * fade);
        return 1.0F - fade;
    }

    /**
     * Hands the orbit to MaterialTrail at 72% of the given alpha; blinkOrbit reuses it with
     * quantized age.
     */
    private static void orbit(ResourceLocation texture, int count, float radius, float height, float size, float age, float speed, float[] color, float alpha, long seed) {
        MaterialTrail.orbit(texture, count, radius, height, size, age, speed, color, alpha * 0.72F, seed);
    }

    /**
     * Seven motes stacked 0.12 apart, from y 0.12 to 0.84. Each runs on its own fast phase, with x
     * amplitude cycling through 0.18, 0.28 and 0.38 by index, and alternates between two sizes.
     */
    private static void lightning(float age, float[] color, float alpha, long seed) {
        for (int i = 0; i < 7; i++) {
            double y = 0.12D + i * 0.12D;
            double phase = age * 0.28D + i * 2.31D;
            double x = Math.sin(phase) * (0.18D + (i % 3) * 0.10D);
            double z = Math.cos(phase * 1.37D) * 0.44D;
            mote(x, y, z, 0.04F + (i % 2) * 0.014F, color, alpha);
        }
    }

    /**
     * Age is quantized to steps of 7, so positions hold still within a step and jump at the next,
     * and the seed changes with the step. Age 20 gives step 2, and the orbit is drawn at age 14.
     */
    private static void blinkOrbit(ResourceLocation texture, int count, float radius, float height, float age, float[] color, float alpha, long seed) {
        int step = (int) (age / 7.0F);
        orbit(texture, count, radius, height, 0.34F, step * 7.0F, 0.026F, color, alpha, seed + step);
    }

    /**
     * Six motes sweep diagonally from x -0.72 to 0.72 while rising 0.62, alternating sides at z
     * ±0.34. Each fades as its phase nears 1, then wraps back to the start.
     */
    private static void slashDust(float age, float[] color, float alpha, long seed) {
        for (int i = 0; i < 6; i++) {
            double side = i % 2 == 0 ? -1.0D : 1.0D;
            double phase = (age * 0.045D + i * 0.19D) % 1.0D;
            double x = -0.72D + phase * 1.44D;
            double y = 0.18D + phase * 0.62D;
            double z = side * 0.34D;
            mote(x, y, z, 0.045F, color, alpha * (float) (1.0D - phase));
        }
    }

    /**
     * The expression works out to 0.79 + 0.21·sin, so the ring breathes between 0.58 and 1.00 of
     * radius.
     */
    private static void radialPulse(int count, float radius, float height, float age, float[] color, float alpha, long seed) {
        float expansion = 0.58F + 0.42F * (float) Math.sin(age * 0.12F) * 0.5F + 0.21F;
        for (int i = 0; i < count; i++) {
            double angle = i * Math.PI * 2.0D / count;
            mote(Math.cos(angle) * radius * expansion, height, Math.sin(angle) * radius * expansion, 0.052F, color, alpha * 0.82F);
        }
    }

    /**
     * Each mote loops through p in [0, 1), offset by i/count so the motes are evenly staggered. p
     * sets the height, rising from 0 or, when falling is true, descending from top, and it widens
     * the ring from 55% to 90% of radius. A fixed angle step of 2.399 per index spreads the motes
     * around the circle, nudged slightly by the seed.
     */
    private static void fallingField(int count, float radius, float top, float age, float[] color, float alpha, long seed, boolean falling) {
        for (int i = 0; i < count; i++) {
            double p = (age * 0.018D + i / (double) count) % 1.0D;
            double y = falling ? top * (1.0D - p) : top * p;
            double angle = i * 2.399D + seed * 0.000001D;
            mote(Math.cos(angle) * radius * (0.55D + p * 0.35D), y, Math.sin(angle) * radius * (0.55D + p * 0.35D), 0.038F + (i % 3) * 0.009F, color, alpha * 0.72F);
        }
    }

    /**
     * Motes climb evenly toward top while the angle spans two full turns (4π) over the run, and
     * the whole helix spins with age times speed.
     */
    private static void helix(int count, float radius, float top, float age, float speed, float[] color, float alpha, long seed) {
        for (int i = 0; i < count; i++) {
            double p = i / (double) count;
            double angle = age * speed + p * Math.PI * 4.0D;
            mote(Math.cos(angle) * radius, 0.12D + p * top, Math.sin(angle) * radius, 0.043F, color, alpha * 0.76F);
        }
    }

    /**
     * Four motes at the quarter turns, radius 0.72, all pulsing together in alpha between 76% and
     * 96%.
     */
    private static void cardinalWard(float age, float[] color, float alpha, long seed) {
        float pulse = 0.86F + (float) Math.sin(age * 0.08F) * 0.10F;
        for (int i = 0; i < 4; i++) {
            double angle = i * Math.PI * 0.5D;
            mote(Math.cos(angle) * 0.72D, 0.28D, Math.sin(angle) * 0.72D, 0.075F, color, alpha * pulse);
        }
    }

    /**
     * Each particle is a textured fragment that spirals inward as it rises. Its ring shrinks to
     * the centre and its alpha fades to zero as p approaches 1 at height top, while it spins with
     * age.
     */
    private static void rising(ResourceLocation texture, int count, float radius, float top, float age, float[] color, float alpha, long seed) {
        for (int i = 0; i < count; i++) {
            double p = (age * 0.016D + i / (double) count) % 1.0D;
            double angle = i * 2.399D + age * 0.004D;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(Math.cos(angle) * radius * (1.0D - p), 0.08D + p * top, Math.sin(angle) * radius * (1.0D - p));
            GlStateManager.func_179114_b(age * 2.0F + i * 53.0F, 0.0F, 1.0F, 0.0F);
            CultivationVisualPrimitives.texturedThinFragment(texture, 0.08F, 0.12F, 0.006F, color[0], color[1], color[2], alpha * (float) (1.0D - p) * 0.72F);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Two helices turning opposite ways. The second uses a fixed accent colour, 64% alpha and seed
     * + 1.
     */
    private static void doubleHelix(float age, float[] color, float alpha, long seed) {
        helix(6, 0.42F, 0.84F, age, 0.018F, color, alpha, seed);
        helix(6, 0.42F, 0.84F, -age, 0.018F, new float[]{0.90F, 0.82F, 0.56F}, alpha * 0.64F, seed + 1L);
    }

    /**
     * Four corner motes at ±0.56 that switch between full and 46% alpha every 12 units of age.
     */
    private static void sealCorners(float age, float[] color, float alpha, long seed) {
        float closing = age % 24.0F < 12.0F ? 1.0F : 0.46F;
        for (int x = -1; x <= 1; x += 2) {
            for (int z = -1; z <= 1; z += 2) {
                mote(x * 0.56D, 0.22D, z * 0.56D, 0.064F, color, alpha * closing);
            }
        }
    }

    /**
     * Eight motes an eighth of a turn apart at radius 0.68, alternating heights 0.24 and 0.42,
     * turning slowly.
     */
    private static void orderedOrbit(float age, float[] color, float alpha, long seed) {
        for (int i = 0; i < 8; i++) {
            double angle = i * Math.PI * 0.25D + age * 0.004D;
            double y = i % 2 == 0 ? 0.24D : 0.42D;
            mote(Math.cos(angle) * 0.68D, y, Math.sin(angle) * 0.68D, 0.044F, color, alpha * 0.78F);
        }
    }

    /**
     * A figure-eight path: z runs at twice x's frequency, and height follows cos, so the loops
     * tilt.
     */
    private static void pairedLoops(float age, float[] color, float alpha, long seed) {
        for (int i = 0; i < 6; i++) {
            double p = i * Math.PI * 2.0D / 6.0D + age * 0.008D;
            double x = Math.sin(p) * 0.54D;
            double z = Math.sin(p * 2.0D) * 0.34D;
            mote(x, 0.30D + Math.cos(p) * 0.16D, z, 0.046F, color, alpha * 0.76F);
        }
    }

    /**
     * Seven motes on slightly different rates, each with its own phase offset of 1.13 per index,
     * so they drift apart over time.
     */
    private static void dreamDrift(float age, float[] color, float alpha, long seed) {
        for (int i = 0; i < 7; i++) {
            double phase = age * (0.002D + i * 0.0003D) + i * 1.13D;
            mote(Math.sin(phase) * 0.76D, 0.32D + Math.sin(phase * 0.73D) * 0.34D, Math.cos(phase * 0.61D) * 0.58D, 0.048F + (i % 2) * 0.015F, color, alpha * 0.62F);
        }
    }

    /**
     * softAlpha is 52% of the given alpha. pulse swings between 0.44 and 1.00, with a phase set by
     * the law's ordinal so different laws do not pulse in step. Markers that take the event fall
     * back to the origin, or skip their ribbon, when it has no target.
     */
    private static void renderFieldMarker(LawType law, float age, float radius, float alpha, float[] color, long seed, LawEvent event) {
        float softAlpha = alpha * 0.52F;
        float pulse = 0.72F + 0.28F * (float) Math.sin(age * 0.075F + law.ordinal());
        switch (law) {
            case METAL:
                fragments(CultivationVisualPrimitives.METAL_GRAIN, 3, radius, 0.14F, age, color, softAlpha, true);
                targetRibbon(event, 0.045F, color, alpha * 0.72F, false);
                break;
            case LIGHTNING:
                lightningNodes(radius, age, color, alpha, seed);
                break;
            case SPACE:
                // Age is floored to steps of 7, so the fragments jump instead of drifting.
                fragments(CultivationVisualPrimitives.VOID_SHARD, 3, radius, 0.72F, (float) Math.floor(age / 7.0F), color, softAlpha, false);
                break;
            case SLAUGHTER:
                convergingCuts(radius, age, color, alpha, event);
                break;
            case STRENGTH:
                heavyGround(radius, age, color, alpha);
                break;
            case EARTH:
                fragments(CultivationVisualPrimitives.ARMOR_PLATE, 4, radius, 0.10F, -age * 0.16F, color, softAlpha * pulse, false);
                break;
            case BLOOD:
                targetRibbon(event, 0.070F, color, alpha * pulse, true);
                groundPulse(radius * pulse, color, softAlpha);
                break;
            case GUARDIAN:
                wardFaces(radius, age, color, alpha);
                break;
            case LIFE:
                lifeBranches(radius, age, color, alpha, event);
                break;
            case POISON:
                poisonDrops(radius, age, color, alpha, event);
                break;
            case FIRE:
                fireColumns(radius, age, color, alpha);
                break;
            case CREATION:
                conversionPair(radius, age, color, alpha);
                break;
            case SEAL:
                closingSeal(radius, age, color, alpha, event);
                break;
            case ORDER:
                orderedNodes(radius, age, color, alpha);
                break;
            case KARMA:
                targetRibbon(event, 0.038F, color, alpha * 0.82F, true);
                karmaKnot(event, color, alpha);
                break;
            case DEATH:
                deathLift(radius, age, color, alpha, event);
                break;
            case REINCARNATION:
                rebirthCycle(radius, age, color, alpha);
                break;
            case DREAM:
                dreamEchoes(radius, age, color, alpha);
                break;
            default:
                break;
        }
    }

    /**
     * Places count plates evenly around a circle, each bobbing by 0.12 with sin(1.7·angle). With
     * rotate true they turn faster (0.010 per unit of age), keep a fixed 34 tilt and are long and
     * thin (0.10 by 0.46). Otherwise they turn at 0.004, spin with age and are squatter (0.16 by
     * 0.22).
     */
    private static void fragments(ResourceLocation texture, int count, float radius, float height, float age, float[] color, float alpha, boolean rotate) {
        for (int i = 0; i < count; i++) {
            double angle = i * Math.PI * 2.0D / count + age * (rotate ? 0.010D : 0.004D);
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(Math.cos(angle) * radius, height + Math.sin(angle * 1.7D) * 0.12D, Math.sin(angle) * radius);
            GlStateManager.func_179114_b((float) -Math.toDegrees(angle), 0.0F, 1.0F, 0.0F);
            GlStateManager.func_179114_b(rotate ? 34.0F : age * 1.2F + i * 41.0F, 0.0F, 0.0F, 1.0F);
            CultivationVisualPrimitives.texturedThinFragment(texture, rotate ? 0.10F : 0.16F, rotate ? 0.46F : 0.22F, 0.012F, color[0], color[1], color[2], alpha);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Four nodes a quarter turn apart at radius, alternately at heights 0.18 and 0.44, each marked
     * by a mote. One bolt joins a node to the next, advancing every 5 units of age and wrapping;
     * age 17 gives from 3 and to 0. Adding the step count to the seed reshapes the bolt at each
     * step.
     */
    private static void lightningNodes(float radius, float age, float[] color, float alpha, long seed) {
        double[][] nodes = new double[4][3];
        for (int i = 0; i < nodes.length; i++) {
            double angle = i * Math.PI * 0.5D + age * 0.003D;
            nodes[i][0] = Math.cos(angle) * radius;
            nodes[i][1] = 0.18D + (i % 2) * 0.26D;
            nodes[i][2] = Math.sin(angle) * radius;
            mote(nodes[i][0], nodes[i][1], nodes[i][2], 0.075F, color, alpha * 0.74F);
        }
        int from = Math.floorMod((int) (age / 5.0F), nodes.length);
        int to = (from + 1) % nodes.length;
        CultivationVisualPrimitives.seededBranchLightning(seed + (long) (age / 5.0F), nodes[from][0], nodes[from][1], nodes[from][2], nodes[to][0], nodes[to][1], nodes[to][2], 1, 0.11F, color[0], color[1], color[2], alpha * 0.78F);
    }

    /**
     * Three parallel streams spaced 0.42 apart, packed as x, y, z triples. Each runs from a point
     * beside the actor, through 48% of the target offset, to the target itself, ending 0.08 higher
     * per index. Without a target they converge on the origin.
     */
    private static void convergingCuts(float radius, float age, float[] color, float alpha, LawEvent event) {
        double cx = event != null && event.hasTarget ? event.dx : 0.0D;
        double cz = event != null && event.hasTarget ? event.dz : 0.0D;
        for (int i = 0; i < 3; i++) {
            double offset = (i - 1) * 0.42D;
            double[] points = new double[]{-radius * 0.55D + offset, 0.12D, radius * 0.42D, cx * 0.48D + offset * 0.35D, 0.32D, cz * 0.48D, cx, 0.58D + i * 0.08D, cz};
            MaterialTrail.stream(CultivationVisualPrimitives.METAL_GRAIN, points, 0.030F, color, alpha * 0.68F, age * 0.08F + i * 0.24F);
        }
    }

    /**
     * compression swings between 0.54 and 0.90. Six ground motes of alternating size ring the
     * actor, with a smaller ground pulse inside at 72% of the same radius.
     */
    private static void heavyGround(float radius, float age, float[] color, float alpha) {
        float compression = 0.72F + 0.18F * (float) Math.sin(age * 0.09F);
        for (int i = 0; i < 6; i++) {
            double angle = i * Math.PI / 3.0D;
            mote(Math.cos(angle) * radius * compression, 0.035D, Math.sin(angle) * radius * compression, 0.10F + (i % 2) * 0.025F, color, alpha * 0.54F);
        }
        groundPulse(radius * 0.72F * compression, color, alpha * 0.34F);
    }

    /**
     * Eight ground plates spaced evenly around the circle, each rotated by its own angle,
     * alternating full and 70% alpha.
     */
    private static void groundPulse(float radius, float[] color, float alpha) {
        int count = 8;
        for (int i = 0; i < count; i++) {
            double angle = i * Math.PI * 2.0D / count;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(Math.cos(angle) * radius, 0.035D, Math.sin(angle) * radius);
            GlStateManager.func_179114_b((float) -Math.toDegrees(angle), 0.0F, 1.0F, 0.0F);
            CultivationVisualPrimitives.texturedThinFragment(CultivationVisualPrimitives.ARMOR_PLATE, 0.18F, 0.12F, 0.035F, color[0], color[1], color[2], alpha * (i % 2 == 0 ? 1.0F : 0.70F));
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Four panels a quarter turn apart at height 0.58. Each is turned 90 past its angle and rocks
     * ±5 around a -8 tilt on its own phase.
     */
    private static void wardFaces(float radius, float age, float[] color, float alpha) {
        for (int i = 0; i < 4; i++) {
            double angle = i * Math.PI * 0.5D;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(Math.cos(angle) * radius, 0.58D, Math.sin(angle) * radius);
            GlStateManager.func_179114_b((float) -Math.toDegrees(angle) + 90.0F, 0.0F, 1.0F, 0.0F);
            GlStateManager.func_179114_b(-8.0F + (float) Math.sin(age * 0.07F + i) * 5.0F, 1.0F, 0.0F, 0.0F);
            CultivationVisualPrimitives.texturedThinFragment(CultivationVisualPrimitives.ENERGY_RIBBON, 0.62F, 0.88F, 0.018F, color[0], color[1], color[2], alpha * 0.38F);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * A four-point stream from the origin to the target offset or, without a target, to
     * radius·0.62 along x. Height rises only to 0.14, so the branch stays near the ground.
     */
    private static void lifeBranches(float radius, float age, float[] color, float alpha, LawEvent event) {
        double tx = event != null && event.hasTarget ? event.dx : radius * 0.62D;
        double tz = event != null && event.hasTarget ? event.dz : 0.0D;
        double[] branch = new double[]{0.0D, 0.02D, 0.0D, tx * 0.35D, 0.05D, tz * 0.35D, tx * 0.72D, 0.08D, tz * 0.72D, tx, 0.14D, tz};
        MaterialTrail.stream(CultivationVisualPrimitives.MEDICINE_LEAF, branch, 0.045F, color, alpha * 0.62F, age * 0.020F);
    }

    /**
     * Six drops fall from 0.82 to 0.08, growing from 0.045 to 0.070 and brightening from 42% to
     * 76% alpha as they fall, then wrap back to the top. The ribbon appears only with a target.
     */
    private static void poisonDrops(float radius, float age, float[] color, float alpha, LawEvent event) {
        int count = 6;
        for (int i = 0; i < count; i++) {
            double p = (age * 0.018D + i / (double) count) % 1.0D;
            double angle = i * 2.399D;
            mote(Math.cos(angle) * radius * (0.72D + p * 0.18D), 0.82D - p * 0.74D, Math.sin(angle) * radius * (0.72D + p * 0.18D), 0.045F + (float) p * 0.025F, color, alpha * (0.42F + (float) p * 0.34F));
        }
        targetRibbon(event, 0.052F, color, alpha * 0.48F, false);
    }

    /**
     * Five motes rise from 0.04 to 1.29, drifting outward from 58% to 86% of radius and fading to
     * zero at the top.
     */
    private static void fireColumns(float radius, float age, float[] color, float alpha) {
        for (int i = 0; i < 5; i++) {
            double angle = i * 2.399D;
            double p = (age * 0.035D + i * 0.19D) % 1.0D;
            mote(Math.cos(angle) * radius * (0.58D + p * 0.28D), 0.04D + p * 1.25D, Math.sin(angle) * radius * (0.58D + p * 0.28D), 0.055F + (float) p * 0.04F, color, alpha * (float) (1.0D - p) * 0.82F);
        }
    }

    /**
     * Four plates a quarter turn apart. They alternate between yin-yang in the caller's colour and
     * metal grain in a fixed accent colour, and each plate's orbit swings between 38% and 86% of
     * radius.
     */
    private static void conversionPair(float radius, float age, float[] color, float alpha) {
        float[] accent = new float[]{0.92F, 0.78F, 0.46F};
        double spin = age * 0.012D;
        for (int i = 0; i < 4; i++) {
            double angle = spin + i * Math.PI * 0.5D;
            double orbit = radius * (0.62D + 0.24D * Math.sin(age * 0.035D + i));
            float[] base = i % 2 == 0 ? color : accent;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(Math.cos(angle) * orbit, 0.24D, Math.sin(angle) * orbit);
            GlStateManager.func_179114_b(age * 1.8F + i * 90.0F, 0.0F, 1.0F, 0.0F);
            CultivationVisualPrimitives.texturedThinFragment(i % 2 == 0 ? CultivationVisualPrimitives.YIN_YANG : CultivationVisualPrimitives.METAL_GRAIN, 0.18F, 0.24F, 0.014F, base[0], base[1], base[2], alpha * 0.58F);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * The ring contracts with the event's progress: t running from 0 to 1 shrinks the radius to
     * 56%. Radius 2.35 at t 0.5 gives 2.35·0.78 ≈ 1.83. Without an event, t is fixed at 0.18.
     */
    private static void closingSeal(float radius, float age, float[] color, float alpha, LawEvent event) {
        float t = event == null ? 0.18F : Math.min(1.0F, 1.0F - ((float) event.remaining / (float) event.duration));
        float contraction = radius * (1.0F - t * 0.44F);
        fragments(CultivationVisualPrimitives.PAPER_FIBER, 4, contraction, 0.36F, -age * 0.006F, color, alpha * 0.68F, false);
        targetRibbon(event, 0.032F, color, alpha * 0.42F, false);
    }

    /**
     * Every 36 units of age, the four nodes glide on a smoothstep from scattered points to a line
     * along x, with z collapsing to 0, then snap back when the next cycle starts. Age 18 gives
     * align 0.5 after smoothing.
     */
    private static void orderedNodes(float radius, float age, float[] color, float alpha) {
        float align = (age % 36.0F) / 36.0F;
        align = align * align * (3.0F - 2.0F * align);
        for (int i = 0; i < 4; i++) {
            double scatteredX = Math.cos(i * 2.11D) * radius;
            double scatteredZ = Math.sin(i * 1.73D) * radius;
            double ordered = (i - 1.5D) * radius * 0.48D;
            mote(scatteredX + (ordered - scatteredX) * align, 0.20D + i * 0.11D, scatteredZ * (1.0D - align), 0.075F, color, alpha * 0.72F);
        }
    }

    /**
     * Four motes circle the target offset at radius 0.18; nothing is drawn without a target.
     */
    private static void karmaKnot(LawEvent event, float[] color, float alpha) {
        if (event == null || !event.hasTarget) {
            return;
        }
        double tx = event.dx;
        double ty = event.dy;
        double tz = event.dz;
        for (int i = 0; i < 4; i++) {
            double angle = i * Math.PI * 0.5D;
            mote(tx + Math.cos(angle) * 0.18D, ty + Math.sin(angle * 2.0D) * 0.08D, tz + Math.sin(angle) * 0.18D, 0.055F, color, alpha * 0.78F);
        }
    }

    /**
     * Six motes rise up to 1.35 above the target point, or above the actor when untargeted,
     * shrinking to 65% size and fading as they climb.
     */
    private static void deathLift(float radius, float age, float[] color, float alpha, LawEvent event) {
        double originX = event != null && event.hasTarget ? event.dx : 0.0D;
        double originZ = event != null && event.hasTarget ? event.dz : 0.0D;
        for (int i = 0; i < 6; i++) {
            double p = (age * 0.012D + i * 0.16D) % 1.0D;
            double angle = i * 2.399D;
            mote(originX + Math.cos(angle) * radius * 0.22D, 0.10D + p * 1.35D, originZ + Math.sin(angle) * radius * 0.22D, 0.060F * (float) (1.0D - p * 0.35D), color, alpha * (float) (1.0D - p) * 0.62F);
        }
    }

    /**
     * The angle restarts at p 0.52, and the window 0.44 < p < 0.56 is skipped, leaving a visible
     * break in each cycle where the angle jumps. Height peaks mid-cycle through sin(p·π).
     */
    private static void rebirthCycle(float radius, float age, float[] color, float alpha) {
        for (int i = 0; i < 6; i++) {
            double p = (age * 0.014D + i / 6.0D) % 1.0D;
            double angle = (p < 0.48D ? p : p - 0.52D) * Math.PI * 4.0D + i;
            if (p > 0.44D && p < 0.56D) {
                continue;
            }
            mote(Math.cos(angle) * radius * 0.78D, 0.16D + Math.sin(p * Math.PI) * 0.54D, Math.sin(angle) * radius * 0.78D, 0.065F, color, alpha * 0.64F);
        }
    }

    /**
     * Five echoes, each slower, delayed by 0.72 per index, larger by 0.008 and dimmer by 0.055, so
     * index 4 draws at 34% alpha.
     */
    private static void dreamEchoes(float radius, float age, float[] color, float alpha) {
        for (int i = 0; i < 5; i++) {
            double delay = age * (0.004D + i * 0.0007D) - i * 0.72D;
            mote(Math.sin(delay) * radius, 0.32D + Math.sin(delay * 0.63D) * 0.52D, Math.cos(delay * 0.71D) * radius * 0.62D, 0.075F + i * 0.008F, color, alpha * (0.56F - i * 0.055F));
        }
    }

    /**
     * A four-point ribbon from 0.42 above the actor to the target offset, arching through 0.58 a
     * third of the way along. Width is 72% of the request but at least 0.022; 0.045 gives 0.0324.
     * With bright, alpha peaks at mid-life: 72% at the ends and 100% at progress 0.5. progress·48
     * is passed to the stream as its phase.
     */
    private static void targetRibbon(LawEvent event, float width, float[] color, float alpha, boolean bright) {
        if (event == null || !event.hasTarget) {
            return;
        }
        double tx = event.dx;
        double ty = event.dy;
        double tz = event.dz;
        double[] points = new double[]{0.0D, 0.42D, 0.0D, tx * 0.32D, 0.58D, tz * 0.32D, tx * 0.68D, ty * 0.72D + 0.12D, tz * 0.68D, tx, ty, tz};
        float progress = 1.0F - ((float) event.remaining / (float) event.duration);
        float pulseAlpha = bright ? alpha * (0.72F + 0.28F * (float) Math.sin(progress * Math.PI)) : alpha;
        MaterialTrail.stream(CultivationVisualPrimitives.ENERGY_RIBBON, points, Math.max(0.022F, width * 0.72F), color, pulseAlpha, progress * 48.0F);
    }

    /**
     * The index is the ordinal minus one, so ordinals 0 and 1 share the first entry, and any
     * ordinal past the table's end reuses the last. Each packed value is split into bytes, bits
     * 16–23 for red, 8–15 for green and 0–7 for blue, and each is divided by 255 into 0..1.
     */
    private static float[] colorForLaw(LawType law) {
        int[] colors = {
                14283248,
                9297151,
                7440872,
                14240594,
                15120212,
                12029283,
                12078168,
                15915146,
                7984780,
                8109671,
                15895365,
                10281923,
                15094852,
                15778410,
                14261188,
                9269933,
                11700950,
                10270681
        };
        int index = Math.max(0, law.ordinal() - 1);
        int color = colors[Math.min(colors.length - 1, index)];
        return new float[]{((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F};
    }

    /**
     * Soft particle that takes the first three colour entries as red, green and blue.
     */
    private static void mote(double x, double y, double z, float size, float[] color, float alpha) {
        CultivationVisualPrimitives.softParticle(x, y, z, size, color[0], color[1], color[2], alpha);
    }

    /**
     * One received law effect. Everything except remaining and the offsets is fixed at creation.
     * remaining counts down in tick, and dx, dy and dz start as message offsets that refreshTarget
     * overwrites.
     */
    private static final class LawEvent {
        private final LawType law;
        private final int stage;
        private final int duration;
        private final boolean hasTarget;
        private final int targetId;
        private final int trigger;
        private final int rank;
        private final int branch;
        private final LawType secondary;
        private final boolean harmony;
        /**
         * Calls to tick left before removal; it starts at duration.
         */
        private int remaining;
        private double dx;
        private double dy;
        private double dz;

        private LawEvent(LawType law, int stage, int duration, double dx, double dy, double dz, boolean hasTarget, int targetId,
                int trigger, int rank, int branch, LawType secondary, boolean harmony) {
            this.law = law;
            this.stage = stage;
            this.duration = duration;
            this.remaining = duration;
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
            this.hasTarget = hasTarget;
            this.targetId = targetId;
            this.trigger = trigger;
            this.rank = rank;
            this.branch = branch;
            // A null secondary law becomes NONE, so renderLawRelic's harmony check only has to
            // compare against NONE.
            this.secondary = secondary == null ? LawType.NONE : secondary;
            this.harmony = harmony;
        }

        /**
         * Only events with a target and a non-negative targetId are refreshed, and only while
         * field_71441_e is non-null. If either id resolves to null, the previous offsets are kept
         * and the relic heads for the last known place.
         */
        private void refreshTarget(int actorId) {
            if (!hasTarget || targetId < 0) {
                return;
            }
            Minecraft minecraft = Minecraft.func_71410_x();
            if (minecraft.field_71441_e == null) {
                return;
            }
            Entity actor = minecraft.field_71441_e.func_73045_a(actorId);
            Entity target = minecraft.field_71441_e.func_73045_a(targetId);
            if (actor != null && target != null) {
                dx = target.field_70165_t - actor.field_70165_t;
                // The vertical offset is the target's field_70163_u plus half its field_70131_O,
                // minus the actor's field_70163_u.
                dy = target.field_70163_u + target.field_70131_O * 0.5D - actor.field_70163_u;
                dz = target.field_70161_v - actor.field_70161_v;
            }
        }
    }
}
