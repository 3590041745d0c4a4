/*
 * Draws the physique-specific visual effects: a slow ambient orbit in aura, timed bursts in event,
 * and a reduced first-person burst in firstPersonEvent. Both event entry points fade their effect
 * with sin(pi * progress) and return early when the faded alpha is negligible. event sends
 * reconstruction events to their own routine, otherwise dispatches on the physique to one
 * per-physique method, and may then layer an authority signature on top. Every position is an
 * offset from the actor; targetOffset, curvedPoints and atTarget turn the actor-to-target gap into
 * paths and target-local drawing. There are no fields: everything is static and all per-frame
 * state arrives through the context objects and colour arrays passed in.
 */
package zallevio.cultivation.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;

import zallevio.cultivation.core.Physique;
import zallevio.cultivation.gameplay.PhysiqueGameplay;

/**
 * Static-only renderer; the private constructor below keeps it from being instantiated.
 */
final class PhysiqueMaterialRenderer {

    private PhysiqueMaterialRenderer() {
    }

    /**
     * Ambient orbit for one physique. Default values (count, radius, height, spread, speed,
     * texture) are computed first, then the switch overrides them per physique or returns with
     * nothing drawn. For example, a near stage-4 aura starts at count 5 and radius 0.56 + 4 *
     * 0.035 = 0.70.
     */
    static void aura(Physique physique, PhysiqueVisualContext context, float[] color) {
        // Distant players at quality 1 or lower get no aura at all.
        if (context.far && context.quality <= 1) return;
        // An inactive poison body stays invisible until its resource charge reaches 0.82.
        if (physique == Physique.POISON_BODY && context.resourceCharge < 0.82F && !context.active) return;

        // Active auras are twice as opaque as idle ones (0.20 against 0.10 of the context alpha).
        float alpha = context.alpha * (context.active ? 0.20F : 0.10F);
        // Far auras always use 2 elements; near ones use 5 from stage 3 upward and 3 below.
        int count = context.far ? 2 : context.stage >= 3 ? 5 : 3;
        ResourceLocation texture = material(physique);
        float radius = 0.56F + context.stage * 0.035F;
        float height = 0.92F;
        float spread = 0.42F;
        float motion = speed(physique);

        // Physiques whose case returns draw no orbit here. Physiques without a case, such as
        // SWORD_BONE, keep the defaults computed above.
        switch (physique) {
            case GOLDEN_BODY:
                return;
            case MEDICINE_HEART:
                radius = 0.48F;
                height = 1.08F;
                spread = 0.30F;
                motion = 0.006F;
                break;
            case TALISMAN_HEART:
                // Talisman count grows with stage but is capped at 4: stage 1 gives 2, stage 3 or
                // more gives 4.
                count = context.far ? 1 : Math.min(4, context.stage + 1);
                radius = 0.64F;
                height = 1.18F;
                spread = 0.24F;
                motion = 0.004F;
                break;
            case SOUL_VESSEL:
                radius = 0.52F;
                height = 0.94F;
                spread = 0.48F;
                motion = -0.003F;
                break;
            case FIVE_ELEMENTS:
                texture = fiveElementTexture(context.mode);
                // Reassigning the parameter only swaps the local reference. The caller's colour
                // array is not modified.
                color = fiveElementColor(context.mode);
                radius = 0.44F;
                motion = 0.007F;
                break;
            case VOID_BODY:
                return;
            case THUNDER_BODY:
                return;
            case LUCID_HEART:
                return;
            case LUNAR_BODY:
                count = context.far ? 1 : 2;
                radius = 0.42F;
                height = 1.24F;
                spread = 0.18F;
                motion = -0.002F;
                break;
            case SOLAR_BODY:
                // Solar and stellar add two elements to the default count, so a near stage-3 aura
                // gets 5 + 2 = 7.
                count += 2;
                spread = 0.56F;
                motion = 0.012F;
                break;
            case STELLAR_BODY:
                count += 2;
                radius = 0.68F;
                height = 1.20F;
                spread = 0.62F;
                motion = 0.003F;
                break;
            case KARMA_EMBRYO:
                return;
            case ANCIENT_BODY:
                count = context.far ? 1 : 2;
                radius = 0.72F;
                height = 0.56F;
                spread = 0.16F;
                motion = 0.0015F;
                break;
            case POISON_BODY:
                // Fades poison in over the top 18% of charge: charge 0.91 gives (0.91 - 0.82) /
                // 0.18 = 0.5. An active body below 0.82 passes the early return but gets factor 0,
                // so it stays invisible.
                alpha *= Math.max(0.0F, (context.resourceCharge - 0.82F) / 0.18F);
                radius = 0.46F;
                spread = 0.56F;
                motion = -0.006F;
                break;
            case INNATE_DAO_BODY:
                count = context.far ? 1 : 2;
                radius = 0.38F;
                spread = 0.20F;
                motion = 0.003F;
                break;
            default:
                break;
        }
        // The seed comes from the player's func_110124_au() most significant bits combined with
        // the physique ordinal, so each player and physique pair keeps a stable orbit layout from
        // frame to frame.
        MaterialTrail.orbit(texture, count, radius, height, spread, context.time, motion, color,
                alpha, CultivationVisualPrimitives.stableSeed(context.player.func_110124_au().getMostSignificantBits(),
                        physique.ordinal()));
    }

    /**
     * Third-person event burst. A reconstruction event replaces the per-physique effect entirely.
     * Any other event draws its per-physique effect and then possibly the authority overlay.
     */
    static void event(Physique physique, PhysiqueEventVisualContext context, float[] color) {
        // wave is 0 at progress 0 and 1 and peaks at 1 at progress 0.5. Progress 0.1 gives about
        // 0.31, so events fade in and out symmetrically.
        float wave = (float) Math.sin(Math.PI * context.progress);
        float alpha = context.alpha * context.eventScale() * wave;
        // Skips nearly invisible frames, including the very start and end of every event, where
        // wave is close to 0.
        if (alpha <= 0.01F) return;
        if (context.eventType == PhysiqueGameplay.EVENT_RECONSTRUCTION) {
            reconstructionEvent(physique, context, color, alpha, wave);
            return;
        }

        switch (physique) {
            case GOLDEN_BODY:
                goldenEvent(context, alpha, wave);
                break;
            case MEDICINE_HEART:
                medicineEvent(context, alpha, wave);
                break;
            case TALISMAN_HEART:
                talismanEvent(context, alpha, wave);
                break;
            case SOUL_VESSEL:
                soulEvent(context, alpha, wave);
                break;
            case FIVE_ELEMENTS:
                fiveElementEvent(context, alpha, wave);
                break;
            case VOID_BODY:
                voidEvent(context, alpha, wave);
                break;
            case THUNDER_BODY:
                thunderEvent(context, alpha, wave);
                break;
            case LUNAR_BODY:
                lunarEvent(context, alpha, wave);
                break;
            case SOLAR_BODY:
                solarEvent(context, alpha, wave);
                break;
            case STELLAR_BODY:
                stellarEvent(context, alpha, wave);
                break;
            case KARMA_EMBRYO:
                karmaEvent(context, alpha, wave);
                break;
            case ANCIENT_BODY:
                ancientEvent(context, alpha, wave);
                break;
            case POISON_BODY:
                poisonEvent(context, alpha, wave);
                break;
            case LUCID_HEART:
                lucidEvent(context, alpha, wave);
                break;
            case INNATE_DAO_BODY:
                primordialEvent(context, alpha, wave);
                break;
            case SWORD_BONE:
                swordEvent(context, alpha, wave);
                break;
            default:
                break;
        }
        // The overlay compares event codes numerically, so it applies to every event type whose
        // code is at or above EVENT_AUTHORITY_OFFENSE, and only when an authority branch is set.
        if (context.authorityBranch > 0 && context.eventType >= PhysiqueGameplay.EVENT_AUTHORITY_OFFENSE) {
            authoritySignature(physique, context, color, alpha, wave);
        }
    }

    /**
     * Shared reconstruction burst. Every physique gets a fast orbit and, during the first phase,
     * an expanding wave. A physique-specific centrepiece follows, and a second wave appears during
     * the third phase.
     */
    private static void reconstructionEvent(Physique physique, PhysiqueEventVisualContext context,
            float[] color, float alpha, float wave) {
        // stage runs 0 to 1, then 1 to 2, then back down to 1 (see reconstructionStage).
        float stage = reconstructionStage(context.progress);
        ResourceLocation texture = material(physique);
        // rebuild rises 0 to 1 during phase one, falls back to 0 as stage climbs to 2, then rises
        // to 1 again as stage returns. Stage 1.5 gives 1 - 0.5 = 0.5.
        float rebuild = stage < 1.0F ? stage : 1.0F - Math.max(0.0F, stage - 1.0F);
        // Orbit radius breathes with wave, from 0.22 at the edges to 0.60 at the peak, before
        // scaling by eventScale.
        float radius = (0.22F + wave * 0.38F) * context.eventScale();
        int orbitCount = context.far ? 3 : 6;
        MaterialTrail.orbit(texture, orbitCount, radius, 0.96F, 0.38F, context.phaseTime(), 0.024F,
                color, alpha * 0.62F, 3500191936L + physique.ordinal());
        // This wave only shows while progress is under 0.30.
        if (stage < 1.0F) {
            CultivationVisualPrimitives.impactWave(0.22F + wave * 0.42F, 0.035F,
                    color[0], color[1], color[2], alpha * 0.52F);
        }

        switch (physique) {
            case GOLDEN_BODY:
                AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE,
                        0.0, 1.14, 0.06, 0.32F + wave * 0.12F, 0.48F, 0.085F,
                        0.0F, 0.0F, 0.0F, color, alpha);
                CultivationVisualPrimitives.impactWave(0.32F + wave * 0.54F, 0.10F,
                        1.0F, 0.78F, 0.24F, alpha * 0.70F);
                break;
            case MEDICINE_HEART:
                AnchoredModelPart.core(CultivationVisualPrimitives.MEDICINE_CORE,
                        0.0, 1.16, 0.08, 0.12F + wave * 0.10F, color, alpha, context.phaseTime());
                MaterialTrail.orbit(CultivationVisualPrimitives.MEDICINE_LEAF, context.far ? 3 : 7,
                        0.30F + wave * 0.22F, 1.12F, 0.26F, context.phaseTime(), 0.012F,
                        color, alpha * 0.74F, 3492879889L);
                break;
            case TALISMAN_HEART:
                // Four papers placed a quarter turn apart. Their ring rotates 0.75 rad over the
                // whole event and each sits 0.08 higher than the one before.
                for (int paper = 0; paper < 4; paper++) {
                    double angle = paper * Math.PI * 0.5 + context.progress * 0.75;
                    AnchoredModelPart.plate(CultivationVisualPrimitives.PAPER_FIBER,
                            Math.cos(angle) * (0.16 + wave * 0.22), 1.08 + paper * 0.08,
                            Math.sin(angle) * 0.16, 0.15F, 0.30F, 0.012F,
                            0.0F, (float) -Math.toDegrees(angle), wave * 16.0F,
                            color, alpha * 0.82F);
                }
                break;
            case SOUL_VESSEL:
                AnchoredModelPart.lantern(0.0, 1.08, 0.02, 0.16F + wave * 0.07F,
                        color, alpha, context.phaseTime());
                MaterialTrail.orbit(CultivationVisualPrimitives.SOUL_FLAME, context.far ? 3 : 6,
                        0.34F + wave * 0.24F, 1.08F, 0.30F, context.phaseTime(), 0.018F,
                        color, alpha * 0.72F, 3494972962L);
                break;
            case SWORD_BONE:
                // Three bones at indices -1, 0 and 1. Their sideways spread is scaled by rebuild,
                // so the side bones collapse onto the centre when rebuild is 0 and spread to 0.20
                // when it is 1.
                for (int bone = -1; bone <= 1; bone++) {
                    AnchoredModelPart.plate(CultivationVisualPrimitives.BONE_JADE, bone * 0.20 * rebuild,
                            1.12 + bone * 0.12, 0.04, 0.07F + wave * 0.03F, 0.34F, 0.028F,
                            0.0F, bone * 22.0F, bone * 8.0F, color, alpha * 0.78F);
                }
                break;
            default:
                AnchoredModelPart.core(texture, 0.0, 1.12, 0.04, 0.12F + wave * 0.08F,
                        color, alpha, context.phaseTime());
                break;
        }
        // Stage is above 1 only when progress is 0.30 or more. This wave's radius grows with
        // stage: 0.18 at stage 1, 0.66 at stage 2.
        if (stage > 1.0F) {
            CultivationVisualPrimitives.impactWave(0.18F + (stage - 1.0F) * 0.48F, 0.028F,
                    color[0], color[1], color[2], alpha * 0.42F);
        }
    }

    /**
     * Maps clamped progress onto three linear phases: 0-0.30 maps to 0-1, 0.30-0.78 maps to 1-2,
     * and 0.78-1 maps down from 2 to 1. For example, progress 0.54 gives 1 + 0.24 / 0.48 = 1.5 and
     * 0.89 gives 2 - 0.11 / 0.22 = 1.5. Out-of-range progress is clamped first, so the result
     * stays within 0 to 2.
     */
    static float reconstructionStage(float progress) {
        float p = Math.max(0.0F, Math.min(1.0F, progress));
        if (p < 0.30F) return p / 0.30F;
        if (p < 0.78F) return 1.0F + (p - 0.30F) / 0.48F;
        return 2.0F - (p - 0.78F) / 0.22F;
    }

    /**
     * First-person variant. It uses the same sine fade and threshold as event, gives thunder its
     * own path, and otherwise draws a small shield pair or a core with a forward plate near the
     * view origin.
     */
    static void firstPersonEvent(Physique physique, PhysiqueEventVisualContext context,
            float[] color) {
        float wave = (float) Math.sin(Math.PI * context.progress);
        float alpha = context.alpha * context.eventScale() * wave;
        if (alpha <= 0.01F) return;
        if (physique == Physique.THUNDER_BODY) {
            firstPersonThunderEvent(context, alpha, wave);
            return;
        }
        ResourceLocation texture = material(physique);
        // Defence events and authority branch 2 both use the two-plate guard. Each plate is
        // mirrored by side = -1 or 1, so position and tilt flip between left and right.
        if (context.eventType == PhysiqueGameplay.EVENT_AUTHORITY_DEFENSE
                || context.authorityBranch == 2) {
            for (int side = -1; side <= 1; side += 2) {
                AnchoredModelPart.plate(texture, side * (0.18 + wave * 0.04), 0.18, 0.0,
                        0.22F, 0.32F, 0.065F, 0.0F, side * 14.0F, side * 12.0F,
                        color, alpha * 0.82F);
            }
        } else {
            AnchoredModelPart.core(texture, 0.0, 0.16, 0.0, 0.12F + wave * 0.05F,
                    color, alpha, context.phaseTime());
            // The forward plate pushes outward from 0.08 to 0.22 as wave peaks. Authority branch 1
            // tilts it by -8 degrees.
            AnchoredModelPart.plate(texture, 0.0, 0.20, 0.08 + wave * 0.14, 0.12F,
                    0.32F, 0.035F, 78.0F, 0.0F,
                    context.authorityBranch == 1 ? -8.0F : 0.0F,
                    color, alpha * 0.78F);
        }
        if (context.eventType == PhysiqueGameplay.EVENT_AUTHORITY_REBIRTH) {
            MaterialTrail.orbit(texture, context.far ? 3 : 6, 0.24F + wave * 0.16F,
                    0.20F, 0.20F, context.phaseTime(), 0.018F, color, alpha * 0.76F,
                    2691762967L + physique.ordinal());
        }
    }

    /**
     * Authority overlay on top of the per-physique effect. Rebirth gets a large orbit with a core.
     * Defence, or branch 2, gets two mirrored plates. Every other case gets a core plus, when a
     * target exists, a plate thrown toward it.
     */
    private static void authoritySignature(Physique physique, PhysiqueEventVisualContext context,
            float[] color, float alpha, float wave) {
        ResourceLocation texture = material(physique);
        if (context.eventType == PhysiqueGameplay.EVENT_AUTHORITY_REBIRTH) {
            MaterialTrail.orbit(texture, context.far ? 4 : 8, 0.42F + wave * 0.38F,
                    1.06F, 0.54F, context.phaseTime(), 0.016F, color, alpha * 0.72F,
                    2691762967L + physique.ordinal());
            AnchoredModelPart.core(texture, 0.0, 1.08, 0.06, 0.22F + wave * 0.14F,
                    color, alpha, context.phaseTime());
        } else if (context.eventType == PhysiqueGameplay.EVENT_AUTHORITY_DEFENSE
                || context.authorityBranch == 2) {
            for (int side = -1; side <= 1; side += 2) {
                AnchoredModelPart.plate(texture, side * (0.38 + wave * 0.08), 1.20, 0.02,
                        0.34F, 0.48F, 0.095F, 0.0F, side * 18.0F, side * 20.0F,
                        color, alpha * 0.88F);
            }
        } else {
            AnchoredModelPart.core(texture, 0.0, 1.14, 0.08, 0.18F + wave * 0.10F,
                    color, alpha, context.phaseTime());
            if (context.target != null) {
                double[] target = targetOffset(context, 0.56);
                // p runs from 0.28 to 1.0 over the event, so the thrown plate starts 28% of the
                // way to the target rather than at the actor.
                double p = 0.28 + context.progress * 0.72;
                // Height interpolates from 1.14 toward the target's height, plus a sine arc up to
                // 0.24. The yaw from atan2(x, z) points the plate along the horizontal direction
                // to the target.
                AnchoredModelPart.plate(texture, target[0] * p,
                        1.14 + (target[1] - 1.14) * p + Math.sin(p * Math.PI) * 0.24,
                        target[2] * p, 0.12F, 0.34F, 0.045F, 88.0F,
                        (float) Math.toDegrees(Math.atan2(target[0], target[2])), 0.0F,
                        color, alpha * 0.84F);
            }
        }
    }

    /**
     * Jade blades fly from about chest height to the target on staggered arcs, and an impact wave
     * follows at the target once progress passes 0.42.
     */
    private static void swordEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] jade = {0.66F, 0.94F, 0.96F};
        // Without a target this offset is the fixed point {0, 1.10, 0}, so the blades arc toward a
        // spot near the actor instead.
        double[] target = targetOffset(context, 0.58);
        int count = context.far ? 2 : 3;
        for (int i = 0; i < count; i++) {
            // Each later blade starts 0.13 later, and the 1.45 factor lets all of them arrive
            // before the event ends. Blade 0 lands at progress 0.69 and blade 2 at (1 + 0.26) /
            // 1.45, about 0.87.
            float delayed = clamp(context.progress * 1.45F - i * 0.13F);
            double arc = Math.sin(delayed * Math.PI) * (0.44 + i * 0.08);
            // (i - 1) * 0.14 spreads three blades at -0.14, 0 and 0.14 across the flight path.
            // With two blades, only the first two of those offsets are used.
            double x = target[0] * delayed + (i - 1) * 0.14;
            double y = 1.28 + (target[1] - 1.28) * delayed + arc;
            double z = target[2] * delayed;
            float yaw = (float) Math.toDegrees(Math.atan2(target[0], target[2]));
            AnchoredModelPart.plate(CultivationVisualPrimitives.BONE_JADE, x, y, z, 0.075F, 0.38F,
                    0.028F, 90.0F, yaw, i * 8.0F, jade, alpha * (0.68F + i * 0.10F));
        }
        if (context.target != null && context.progress > 0.42F) {
            atTarget(target, () -> CultivationVisualPrimitives.impactWave(0.20F + wave * 0.46F, 0.030F,
                    jade[0], jade[1], jade[2], alpha * 0.66F));
        }
    }

    /**
     * Gold plate on the chest. On hurt events it shifts sideways and tilts with wave. On any other
     * event with a target, a shockwave and a flat plate are drawn at the target.
     */
    private static void goldenEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] gold = {1.0F, 0.80F, 0.24F};
        boolean hurt = context.eventType == PhysiqueGameplay.EVENT_HURT;
        AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, hurt ? 0.16 : 0.0,
                1.20, 0.10, 0.46F - wave * 0.08F, 0.50F, 0.10F + wave * 0.05F,
                0.0F, 0.0F, hurt ? -8.0F * wave : 0.0F, gold, alpha);
        double[] target = targetOffset(context, 0.48);
        if (!hurt && context.target != null) {
            atTarget(target, () -> {
                CultivationVisualPrimitives.impactWave(0.28F + wave * 0.72F, 0.11F,
                        gold[0], gold[1], gold[2], alpha);
                AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, 0.0, 0.0, 0.0,
                        0.52F, 0.22F, 0.13F, 90.0F, 0.0F, 0.0F, gold, alpha * 0.82F);
            });
        }
    }

    private static void medicineEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] jade = {0.30F, 0.96F, 0.66F};
        // Heal, cleanse and meridian repair count as healing. Healing adds leaves to the near
        // orbit (8 instead of 5) and sends a leaf stream to the target.
        boolean healing = context.eventType == PhysiqueGameplay.EVENT_HEAL || context.eventType == PhysiqueGameplay.EVENT_CLEANSE
                || context.eventType == PhysiqueGameplay.EVENT_MERIDIAN_REPAIR;
        AnchoredModelPart.core(CultivationVisualPrimitives.MEDICINE_CORE, 0.0, 1.18, 0.08,
                0.18F + wave * 0.10F, jade, alpha, context.phaseTime());
        MaterialTrail.orbit(CultivationVisualPrimitives.MEDICINE_LEAF, context.far ? 3 : healing ? 8 : 5,
                0.36F + wave * 0.28F, 1.14F, 0.30F, context.phaseTime(), 0.009F,
                jade, alpha * 0.62F, 331737734673L + context.eventType);
        if (healing && context.target != null) {
            double[] target = targetOffset(context, 0.62);
            MaterialTrail.stream(CultivationVisualPrimitives.MEDICINE_LEAF,
                    curvedPoints(target, 1.18, 0.34), 0.030F, jade, alpha * 0.68F, context.phaseTime());
        }
    }

    private static void talismanEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] cinnabar = {0.96F, 0.30F, 0.16F};
        int papers = context.far ? 2 : 4;
        // Papers are spaced evenly around a ring (2 far, 4 near), which rotates 0.55 rad over the
        // event. Later papers sit higher and are slightly more opaque.
        for (int i = 0; i < papers; i++) {
            double angle = i * Math.PI * 2.0 / papers + context.progress * 0.55;
            AnchoredModelPart.plate(CultivationVisualPrimitives.PAPER_FIBER,
                    Math.cos(angle) * (0.26 + wave * 0.24), 1.08 + i * 0.12 + wave * 0.20,
                    Math.sin(angle) * 0.18, 0.18F, 0.34F, 0.012F, 0.0F,
                    (float) -Math.toDegrees(angle), (float) Math.sin(angle) * 18.0F,
                    new float[]{1.0F, 0.84F, 0.52F}, alpha * (0.62F + i * 0.07F));
        }
        AnchoredModelPart.core(CultivationVisualPrimitives.TALISMAN_CORE, 0.0, 1.18, 0.06,
                0.18F + wave * 0.06F, cinnabar, alpha, context.phaseTime());
        if (context.target != null) {
            double[] target = targetOffset(context, 0.58);
            MaterialTrail.stream(CultivationVisualPrimitives.PAPER_FIBER, curvedPoints(target, 1.18, 0.46),
                    0.026F, cinnabar, alpha * 0.58F, context.phaseTime());
        }
    }

    private static void soulEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] soul = {0.66F, 0.38F, 0.88F};
        AnchoredModelPart.lantern(0.0, 1.06, 0.03, 0.22F + wave * 0.06F, soul, alpha,
                context.phaseTime());
        // On hurt events the flame plate swings out by up to 0.26 with wave; otherwise it rests at
        // 0.08.
        double offset = context.eventType == PhysiqueGameplay.EVENT_HURT ? wave * 0.26 : 0.08;
        AnchoredModelPart.plate(CultivationVisualPrimitives.SOUL_FLAME, offset, 1.30, -0.12,
                0.34F, 0.62F, 0.018F, 0.0F, 0.0F, -8.0F, soul, alpha * 0.42F);
        if (context.target != null) {
            double[] target = targetOffset(context, 0.62);
            // The hooked path bends at its midpoint, and a smaller lantern is drawn at the target
            // end.
            MaterialTrail.stream(CultivationVisualPrimitives.SOUL_FLAME, hookedPoints(target),
                    0.038F, soul, alpha * 0.72F, context.phaseTime());
            atTarget(target, () -> AnchoredModelPart.lantern(0.0, 0.0, 0.0, 0.14F, soul,
                    alpha * 0.72F, context.phaseTime()));
        }
    }

    private static void fiveElementEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        // physiqueMode clamps to 0..4, so it is always a valid index into the two five-entry
        // tables below.
        int mode = physiqueMode(context);
        // These colours and textures are in the same order as fiveElementColor and
        // fiveElementTexture, so index i means the same element in all of them. Any change must be
        // made in each table.
        float[][] colors = {
                {0.94F, 0.84F, 0.48F}, {0.30F, 0.86F, 0.42F}, {0.28F, 0.66F, 0.96F},
                {1.0F, 0.34F, 0.10F}, {0.70F, 0.54F, 0.28F}
        };
        ResourceLocation[] textures = {
                CultivationVisualPrimitives.METAL_GRAIN, CultivationVisualPrimitives.MEDICINE_LEAF,
                CultivationVisualPrimitives.ENERGY_RIBBON, CultivationVisualPrimitives.SOFT_PARTICLE,
                CultivationVisualPrimitives.ARMOR_PLATE
        };
        float[] active = colors[mode];
        AnchoredModelPart.core(textures[mode], 0.0, 1.12, 0.06, 0.20F + wave * 0.13F,
                active, alpha, context.phaseTime());
        MaterialTrail.orbit(textures[mode], context.far ? 3 : 7, 0.38F + wave * 0.30F,
                1.10F, 0.28F, context.phaseTime(), 0.010F, active, alpha * 0.62F, 85859847L + mode);
    }

    /**
     * Void shards stacked up the body that jump sideways in discrete steps rather than moving
     * smoothly.
     */
    private static void voidEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] voidColor = {0.44F, 0.28F, 0.76F};
        int count = context.far ? 3 : 6;
        for (int i = 0; i < count; i++) {
            // For non-negative phaseTime the integer step modulo 3, minus 1, yields -1, 0 or 1 and
            // changes every 7 time units. Each shard's index shifts its step, and each step moves
            // a shard by 0.16.
            double snap = ((int) (context.phaseTime() / 7.0F + i) % 3 - 1) * 0.16;
            // Horizontal base (i - count * 0.5) * 0.13 centres the stack. With 6 shards it runs
            // from -0.39 to 0.26, and shards alternate in front of and behind the body.
            AnchoredModelPart.plate(CultivationVisualPrimitives.VOID_SHARD,
                    (i - count * 0.5) * 0.13 + snap, 0.52 + i * 0.22, i % 2 == 0 ? -0.18 : 0.12,
                    0.28F, 0.20F, 0.040F, i * 23.0F, i * 37.0F, i * 41.0F, voidColor,
                    alpha * (0.56F + i * 0.05F));
        }
    }

    /**
     * Third-person and first-person thunder share one routine; only the slot layout, target point
     * and seal sizes differ.
     */
    private static void thunderEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        renderThunderSealEvent(context, alpha, false);
    }

    private static void firstPersonThunderEvent(PhysiqueEventVisualContext context, float alpha,
            float wave) {
        renderThunderSealEvent(context, alpha, true);
    }

    /**
     * Thunder seals either lock onto their slots around the body or, when released, fly from those
     * slots to the target and burst on contact.
     */
    private static void renderThunderSealEvent(PhysiqueEventVisualContext context, float alpha,
            boolean firstPerson) {
        float[] lightning = {0.66F, 0.88F, 1.0F};
        int count = thunderSealCountForEvent(context);
        // Distant views show at most 3 seals, whatever the event asks for.
        if (context.far) count = Math.min(3, count);
        // Seals are released only with a target and never on resource, hurt or defence events.
        // Those cases draw the lock-in animation instead.
        boolean releases = context.target != null
                && context.eventType != PhysiqueGameplay.EVENT_RESOURCE
                && context.eventType != PhysiqueGameplay.EVENT_HURT
                && context.eventType != PhysiqueGameplay.EVENT_AUTHORITY_DEFENSE;
        if (!releases) {
            renderThunderSealLock(context, lightning, alpha, count, firstPerson);
            return;
        }
        double[][] slots = thunderSealSlots(firstPerson);
        double[] target = firstPerson ? firstPersonTargetOffset(context, 0.60)
                : targetOffset(context, 0.60);
        float travel = ThunderSealVisualRules.releaseProgress(context.progress);
        for (int index = 0; index < count; index++) {
            // Slots are reused modulo their count (six), so a seal count above six would place
            // seals on top of earlier ones.
            double[] start = slots[index % slots.length];
            // Each seal lags the previous one by 0.055 of travel. The 1.22 factor lets the last
            // seals still reach the target, since any value over 1 is clamped.
            double stagger = Math.min(1.0, Math.max(0.0, travel * 1.22 - index * 0.055));
            // The lift peaks mid-flight and later seals arc slightly higher (0.20 plus 0.025 per
            // index).
            double arc = Math.sin(stagger * Math.PI) * (0.20 + index * 0.025);
            double x = start[0] + (target[0] - start[0]) * stagger;
            double y = start[1] + (target[1] - start[1]) * stagger + arc;
            double z = start[2] + (target[2] - start[2]) * stagger;
            float yaw = (float) Math.toDegrees(Math.atan2(target[0] - start[0],
                    target[2] - start[2]));
            // Seals spin as they travel, adding up to 150 degrees over the event plus 18 degrees
            // per index on top of the heading toward the target.
            AnchoredModelPart.thunderSeal(x, y, z, firstPerson ? 0.105F : 0.14F,
                    yaw + context.progress * 150.0F + index * 18.0F, lightning,
                    alpha * (0.78F + index * 0.035F), true, context.phaseTime() + index * 13.0F);
        }
        // contactWeight gates the impact burst, which only draws when its weight exceeds 0.01.
        float contact = ThunderSealVisualRules.contactWeight(context.progress);
        if (contact > 0.01F) {
            renderThunderSealImpact(target, lightning, alpha * contact, count, context.phaseTime());
        }
    }

    /**
     * Seals slide into their body slots from above, alternating left and right. Third-person seal
     * 0 starts at (-1.04, 2.54, 0.375) and ends at its slot (-0.32, 1.52, 0.035) when lock reaches
     * 1.
     */
    private static void renderThunderSealLock(PhysiqueEventVisualContext context, float[] lightning,
            float alpha, int count, boolean firstPerson) {
        double[][] slots = thunderSealSlots(firstPerson);
        float lock = ThunderSealVisualRules.releaseProgress(context.progress);
        for (int index = 0; index < count; index++) {
            double[] end = slots[index % slots.length];
            // Even indices approach from the left (-1) and odd from the right (+1), with matching
            // ±10 degree yaw.
            double side = index % 2 == 0 ? -1.0 : 1.0;
            double startX = end[0] + side * (firstPerson ? 0.28 : 0.72);
            double startY = end[1] + (firstPerson ? 0.34 : 1.02) + index * 0.045;
            double startZ = end[2] + (firstPerson ? 0.18 : 0.34);
            double x = startX + (end[0] - startX) * lock;
            double y = startY + (end[1] - startY) * lock;
            double z = startZ + (end[2] - startZ) * lock;
            AnchoredModelPart.thunderSeal(x, y, z, firstPerson ? 0.11F : 0.145F,
                    side > 0.0 ? 10.0F : -10.0F, lightning, alpha * (0.74F + index * 0.045F),
                    true, context.phaseTime() + index * 9.0F);
        }
    }

    /**
     * Burst drawn at the target: one large spinning seal and a ring of scar fragments around it. A
     * full seal count gives a bigger seal (0.31 against 0.23) and 6 fragments instead of 4.
     */
    private static void renderThunderSealImpact(double[] target, float[] lightning, float alpha,
            int count, float time) {
        atTarget(target, () -> {
            AnchoredModelPart.thunderSeal(0.0, 0.0, 0.0, count >= ThunderSealVisualRules.MAXIMUM_SEALS ? 0.31F : 0.23F, time * 2.6F,
                    lightning, alpha, true, time);
            int fragments = count >= ThunderSealVisualRules.MAXIMUM_SEALS ? 6 : 4;
            for (int index = 0; index < fragments; index++) {
                double angle = index * Math.PI * 2.0 / fragments;
                // Fragment ring radius grows with seal count: 3 seals give 0.18 + 3 * 0.022 =
                // 0.246.
                double radius = 0.18 + count * 0.022;
                AnchoredModelPart.plate(CultivationVisualPrimitives.TRIBULATION_SCAR,
                        Math.cos(angle) * radius, Math.sin(angle) * radius, 0.035,
                        0.16F + count * 0.012F, 0.045F, 0.018F, 0.0F, 0.0F,
                        (float) Math.toDegrees(angle), lightning, alpha * 0.84F);
            }
        });
    }

    /**
     * Seal count per event type. Major events use the maximum. Resource and trigger events step up
     * once the context scale reaches a threshold (1.10 and 1.25). Attacks use 1, and boss marks
     * and all other events use 2.
     */
    private static int thunderSealCountForEvent(PhysiqueEventVisualContext context) {
        switch (context.eventType) {
            case PhysiqueGameplay.EVENT_AWAKEN:
            case PhysiqueGameplay.EVENT_EVOLVE:
            case PhysiqueGameplay.EVENT_BREAKTHROUGH:
            case PhysiqueGameplay.EVENT_AUTHORITY_OFFENSE:
                return ThunderSealVisualRules.MAXIMUM_SEALS;
            case PhysiqueGameplay.EVENT_RESOURCE:
                return context.scale >= 1.10F ? 3 : 1;
            case PhysiqueGameplay.EVENT_TRIGGER:
                return context.scale >= 1.25F ? ThunderSealVisualRules.MAXIMUM_SEALS : 3;
            case PhysiqueGameplay.EVENT_ATTACK:
                return 1;
            case PhysiqueGameplay.EVENT_BOSS_MARK:
                return 2;
            default:
                return 2;
        }
    }

    /**
     * Six slots in mirrored left/right pairs. First-person slots hug the view origin; third-person
     * slots sit at shoulder (1.52), chest (1.08) and hip (0.64) heights.
     */
    private static double[][] thunderSealSlots(boolean firstPerson) {
        if (firstPerson) {
            return new double[][]{
                    {-0.19, 0.12, 0.09}, {0.19, 0.12, 0.09},
                    {-0.27, -0.08, 0.12}, {0.27, -0.08, 0.12},
                    {-0.15, -0.27, 0.15}, {0.15, -0.27, 0.15}
            };
        }
        return new double[][]{
                {-0.32, 1.52, 0.035}, {0.32, 1.52, 0.035},
                {-0.46, 1.08, 0.025}, {0.46, 1.08, 0.025},
                {-0.30, 0.64, 0.015}, {0.30, 0.64, 0.015}
        };
    }

    /**
     * Mirror tilt (1 - wave) * 18 is 18 degrees at the edges and 0 at the peak, so the mirror
     * straightens at mid-event. The dark shard slides from 0.08 to -0.08 as wave peaks.
     */
    private static void lunarEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] moon = {0.72F, 0.84F, 1.0F};
        AnchoredModelPart.mirror(0.0, 1.20, 0.06, 0.22F + wave * 0.16F,
                context.phaseTime() * 0.12F, moon, alpha, (1.0F - wave) * 18.0F);
        AnchoredModelPart.plate(CultivationVisualPrimitives.VOID_SHARD, 0.08 - wave * 0.16,
                1.22, 0.10, 0.18F, 0.34F, 0.025F, 0.0F, 0.0F, 18.0F,
                new float[]{0.18F, 0.24F, 0.38F}, alpha * 0.58F);
    }

    /**
     * Sun core swells with wave, and the ember orbit is seeded with the event type so each type
     * keeps its own layout.
     */
    private static void solarEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] sun = {1.0F, 0.48F, 0.10F};
        AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE, 0.0, 1.18, 0.06,
                0.20F + wave * 0.18F, sun, alpha, context.phaseTime());
        MaterialTrail.orbit(CultivationVisualPrimitives.SOFT_PARTICLE, context.far ? 4 : 9,
                0.30F + wave * 0.34F, 1.18F, 0.20F, context.phaseTime(), 0.018F,
                new float[]{1.0F, 0.74F, 0.18F}, alpha * 0.66F, 1343892284L + context.eventType);
    }

    /**
     * Two bronze plates mirrored on both shoulders, plus a ground-shaking wave at the target when
     * one exists.
     */
    private static void ancientEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] bronze = {0.76F, 0.52F, 0.24F};
        for (int side = -1; side <= 1; side += 2) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, side * (0.34 + wave * 0.08),
                    1.30, 0.03, 0.34F, 0.38F, 0.14F, 0.0F, side * 14.0F, side * 26.0F,
                    bronze, alpha);
        }
        double[] target = targetOffset(context, 0.46);
        if (context.target != null) {
            atTarget(target, () -> CultivationVisualPrimitives.impactWave(0.34F + wave * 0.82F,
                    0.13F, bronze[0], bronze[1], bronze[2], alpha));
        }
    }

    /**
     * Core and stream use negated phaseTime and the orbit has negative speed, so the poison motion
     * runs the opposite way from other cores.
     */
    private static void poisonEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] poison = {0.48F, 0.90F, 0.28F};
        AnchoredModelPart.core(CultivationVisualPrimitives.POISON_GLASS, -0.12, 1.18, 0.06,
                0.16F + wave * 0.08F, poison, alpha, -context.phaseTime());
        MaterialTrail.orbit(CultivationVisualPrimitives.POISON_GLASS, context.far ? 3 : 7,
                0.32F + wave * 0.26F, 0.94F, 0.40F, context.phaseTime(), -0.012F,
                poison, alpha * 0.64F, 2954169101L + context.eventType);
        if (context.target != null) {
            double[] target = targetOffset(context, 0.58);
            MaterialTrail.stream(CultivationVisualPrimitives.POISON_GLASS,
                    curvedPoints(target, 1.12, 0.24), 0.034F, poison, alpha * 0.58F,
                    -context.phaseTime());
        }
    }

    /**
     * Two stacked mirrors tilt in opposite directions by the same angle, which reaches 0 at the
     * wave peak. The three-point stream joining them is visible only near the peak because its
     * alpha is scaled by wave.
     */
    private static void lucidEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] clear = {0.74F, 0.94F, 0.98F};
        float alignment = (1.0F - wave) * 18.0F;
        AnchoredModelPart.mirror(0.0, 1.58, 0.05, 0.15F, 0.0F, clear,
                alpha * 0.78F, alignment);
        AnchoredModelPart.mirror(0.0, 1.16, 0.06, 0.21F, 0.0F, clear,
                alpha, -alignment);
        MaterialTrail.stream(CultivationVisualPrimitives.MIRROR_GLASS,
                new double[]{0.0, 1.16, 0.08, 0.0, 1.36, 0.08, 0.0, 1.58, 0.08},
                0.022F, clear, alpha * wave, context.phaseTime());
    }

    /**
     * Star cores on a ring that rotates 0.8 rad over the event and widens with wave. The 1.7
     * factor on the height sine scatters the points vertically instead of keeping them level.
     */
    private static void stellarEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] star = {0.60F, 0.76F, 1.0F};
        int count = context.far ? 3 : 7;
        for (int i = 0; i < count; i++) {
            double angle = i * Math.PI * 2.0 / count + context.progress * 0.8;
            AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE,
                    Math.cos(angle) * (0.18 + wave * 0.46), 1.08 + Math.sin(angle * 1.7) * 0.48,
                    Math.sin(angle) * 0.20, 0.070F + (i % 2) * 0.025F, star,
                    alpha * (0.58F + i * 0.05F), context.phaseTime() + i * 9.0F);
        }
    }

    /**
     * Knot at the actor's waist. With a target, ropes run to it and a smaller knot is drawn there.
     * Without a target, only the first knot is drawn.
     */
    private static void karmaEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float[] karma = {0.88F, 0.36F, 0.60F};
        AnchoredModelPart.knot(0.0, 0.90, 0.05, 0.20F + wave * 0.08F, karma, alpha,
                context.phaseTime());
        if (context.target == null) return;
        double[] target = targetOffset(context, 0.58);
        int ropes = context.far ? 1 : context.eventType == PhysiqueGameplay.EVENT_BOSS_MARK ? 3 : 2;
        for (int i = 0; i < ropes; i++) {
            // Rope offsets centre on zero: 3 ropes give -0.14, 0 and 0.14, and 2 ropes give -0.07
            // and 0.07.
            double side = (i - (ropes - 1) * 0.5) * 0.14;
            double[] points = curvedPoints(target, 0.90, 0.20 + i * 0.10);
            // Only the x of the first point and the x of the last point (length - 3) are shifted,
            // so ropes fan apart at both ends and share the curve between.
            points[0] += side;
            points[points.length - 3] += side;
            MaterialTrail.stream(CultivationVisualPrimitives.YIN_YANG, points, 0.030F,
                    karma, alpha * (0.54F + i * 0.12F), context.phaseTime() + i * 11.0F);
        }
        atTarget(target, () -> AnchoredModelPart.knot(0.0, 0.0, 0.0, 0.15F + wave * 0.05F,
                karma, alpha * 0.82F, context.phaseTime()));
    }

    /**
     * Two yin-yang halves counter-rotate. Separation 0.18 * (1 - wave) is 0.18 at the edges and 0
     * at the peak, where they meet.
     */
    private static void primordialEvent(PhysiqueEventVisualContext context, float alpha, float wave) {
        float separation = 0.18F * (1.0F - wave);
        AnchoredModelPart.plate(CultivationVisualPrimitives.YIN_YANG, -separation, 1.14, 0.05,
                0.24F, 0.44F, 0.035F, 0.0F, context.phaseTime() * 0.12F, -8.0F,
                new float[]{0.28F, 0.48F, 0.52F}, alpha);
        AnchoredModelPart.plate(CultivationVisualPrimitives.YIN_YANG, separation, 1.14, 0.06,
                0.24F, 0.44F, 0.035F, 0.0F, -context.phaseTime() * 0.12F, 8.0F,
                new float[]{0.96F, 0.78F, 0.34F}, alpha * 0.9F);
        // The joined core only appears near the peak. Its alpha factor (wave - 0.70) * 2.8 is
        // about 0.06 at wave 0.72 and 0.84 at wave 1.
        if (wave > 0.72F) {
            AnchoredModelPart.core(CultivationVisualPrimitives.YIN_YANG, 0.0, 1.14, 0.08,
                    0.16F, new float[]{0.74F, 0.90F, 0.78F}, alpha * (wave - 0.70F) * 2.8F,
                    context.phaseTime());
        }
    }

    /**
     * Mode for the five-element effect. When the actor is the same object as
     * Minecraft.func_71410_x().field_71439_g, it comes from ClientCultivationState.INSTANCE.
     * Otherwise it comes from the aura profile keyed by the actor's func_145782_y(). A missing
     * profile gives 0, and either source is clamped to 0..4.
     */
    private static int physiqueMode(PhysiqueEventVisualContext context) {
        if (context.actor == Minecraft.func_71410_x().field_71439_g) {
            return Math.max(0, Math.min(4, ClientCultivationState.INSTANCE.physiqueMode));
        }
        ClientAuraProfiles.Profile profile = ClientAuraProfiles.get(context.actor.func_145782_y());
        return profile == null ? 0 : Math.max(0, Math.min(4, profile.physiqueMode));
    }

    /**
     * Target position relative to the actor, from the differences of field_70165_t, field_70163_u
     * and field_70161_v. The middle component also adds heightRatio times the target's
     * field_70131_O. Without a target it returns a point 1.10 above the actor, and callers still
     * use that point.
     */
    private static double[] targetOffset(PhysiqueEventVisualContext context, double heightRatio) {
        if (context.target == null) return new double[]{0.0, 1.10, 0.0};
        return new double[]{
                context.target.field_70165_t - context.actor.field_70165_t,
                context.target.field_70163_u - context.actor.field_70163_u + context.target.field_70131_O * heightRatio,
                context.target.field_70161_v - context.actor.field_70161_v
        };
    }

    /**
     * Shifts the third-person offset into first-person space. Along the look vector it subtracts
     * 0.78 horizontally and 0.16 vertically, adjusts sideways by 0.34 using field_70177_z in
     * radians, and subtracts func_70047_e() minus 0.68 vertically.
     */
    private static double[] firstPersonTargetOffset(PhysiqueEventVisualContext context,
            double heightRatio) {
        double[] target = targetOffset(context, heightRatio);
        Vec3d look = context.actor.func_70676_i(1.0F);
        double yaw = Math.toRadians(context.actor.field_70177_z);
        target[0] -= look.field_72450_a * 0.78 - Math.cos(yaw) * 0.34;
        target[1] -= context.actor.func_70047_e() + look.field_72448_b * 0.16 - 0.68;
        target[2] -= look.field_72449_c * 0.78 - Math.sin(yaw) * 0.34;
        return target;
    }

    /**
     * Five points (15 doubles, x/y/z each) at p = 0, 0.25, 0.5, 0.75 and 1 from (0, startY, 0) to
     * the target. A sine lift peaks at p = 0.5, which sits lift above the straight midpoint.
     */
    private static double[] curvedPoints(double[] target, double startY, double lift) {
        double[] points = new double[15];
        for (int i = 0; i < 5; i++) {
            double p = i / 4.0;
            points[i * 3] = target[0] * p;
            points[i * 3 + 1] = startY + (target[1] - startY) * p + Math.sin(p * Math.PI) * lift;
            points[i * 3 + 2] = target[2] * p;
        }
        return points;
    }

    /**
     * Indices 6 and 8 are the x and z of the middle point. Adding 0.08 of target z to x and
     * subtracting 0.08 of target x from z pushes that point sideways, perpendicular to the
     * horizontal direction, into a hook.
     */
    private static double[] hookedPoints(double[] target) {
        double[] points = curvedPoints(target, 1.10, 0.42);
        points[6] += target[2] * 0.08;
        points[8] -= target[0] * 0.08;
        return points;
    }

    /**
     * renderer.run() sits between func_179094_E and func_179121_F, after func_179137_b is given
     * the three target components. Callers' lambdas therefore draw with positions of 0,0,0.
     */
    private static void atTarget(double[] target, Runnable renderer) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(target[0], target[1], target[2]);
        renderer.run();
        GlStateManager.func_179121_F();
    }

    /**
     * Clamps to the closed range 0..1.
     */
    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Five jade bones in a fan: one at the top centre and mirrored pairs at 1.40 and 1.12 height.
     * Their roll goes out to ±34 degrees, and opacity rises by 0.055 per bone.
     */
    private static void swordBone(float alpha, float time) {
        double[][] positions = {
                {0.0, 1.54, -0.08, 0.0}, {-0.24, 1.40, -0.06, -24.0},
                {0.24, 1.40, -0.06, 24.0}, {-0.36, 1.12, -0.02, -34.0},
                {0.36, 1.12, -0.02, 34.0}
        };
        for (int i = 0; i < positions.length; i++) {
            double[] p = positions[i];
            AnchoredModelPart.plate(CultivationVisualPrimitives.BONE_JADE, p[0], p[1], p[2],
                    0.09F, 0.32F, 0.032F, 0.0F, 0.0F, (float) p[3],
                    new float[]{0.66F, 0.94F, 0.96F}, alpha * (0.64F + i * 0.055F));
        }
    }

    /**
     * Chest plate with two mirrored shoulder plates. The core's alpha rises with charge, from 0.62
     * at charge 0 to 0.90 at charge 1.
     */
    private static void goldenBody(float alpha, float time, float charge) {
        float[] gold = {1.0F, 0.80F, 0.24F};
        AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, 0.0, 1.20, 0.055,
                0.42F, 0.48F, 0.075F, 0.0F, 0.0F, 0.0F, gold, alpha);
        for (int side = -1; side <= 1; side += 2) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, side * 0.38, 1.35, 0.02,
                    0.25F, 0.34F, 0.085F, 0.0F, side * 12.0F, side * 18.0F, gold, alpha * 0.82F);
        }
        AnchoredModelPart.core(CultivationVisualPrimitives.ARMOR_PLATE, 0.0, 1.18, 0.12,
                0.14F, gold, alpha * (0.62F + charge * 0.28F), time);
    }

    /**
     * Medicine core with two mirrored leaf streams from the core outward. Their middle points sway
     * in opposite directions by up to 0.08, and the streams scroll in opposite directions.
     */
    private static void medicineHeart(float alpha, float time, boolean active) {
        float[] jade = {0.30F, 0.96F, 0.66F};
        AnchoredModelPart.core(CultivationVisualPrimitives.MEDICINE_CORE, 0.0, 1.18, 0.08,
                active ? 0.23F : 0.19F, jade, alpha, time);
        double sway = Math.sin(time * 0.022) * 0.08;
        double[] left = {0.0, 1.16, 0.05, -0.26, 1.04 + sway, 0.03, -0.50, 0.86, 0.0};
        double[] right = {0.0, 1.16, 0.05, 0.26, 1.04 - sway, 0.03, 0.50, 0.86, 0.0};
        MaterialTrail.stream(CultivationVisualPrimitives.MEDICINE_LEAF, left, 0.032F, jade,
                alpha * 0.44F, time * 0.006F);
        MaterialTrail.stream(CultivationVisualPrimitives.MEDICINE_LEAF, right, 0.032F, jade,
                alpha * 0.44F, -time * 0.006F);
    }

    private static void talismanHeart(float alpha, float time, int stage) {
        float[] cinnabar = {0.96F, 0.30F, 0.16F};
        AnchoredModelPart.core(CultivationVisualPrimitives.TALISMAN_CORE, 0.0, 1.18, 0.08,
                0.20F, cinnabar, alpha, time * 0.35F);
        // Paper count follows stage but stays between 1 and 3.
        int papers = Math.min(3, Math.max(1, stage));
        MaterialTrail.orbit(CultivationVisualPrimitives.PAPER_FIBER, papers, 0.44F, 1.16F,
                0.22F, time, 0.005F, new float[]{1.0F, 0.84F, 0.52F}, alpha * 0.58F, 2047957521L);
    }

    /**
     * Lantern with two small flame plates at mirrored offsets ±0.24, the right one set 0.06
     * higher.
     */
    private static void soulVessel(float alpha, float time) {
        float[] soul = {0.66F, 0.38F, 0.88F};
        AnchoredModelPart.lantern(0.0, 1.06, 0.04, 0.24F, soul, alpha, time);
        for (int i = 0; i < 2; i++) {
            double offset = i == 0 ? -0.24 : 0.24;
            AnchoredModelPart.plate(CultivationVisualPrimitives.SOUL_FLAME, offset, 1.30 + i * 0.06,
                    -0.02, 0.12F, 0.20F, 0.012F, 0.0F, 0.0F, i == 0 ? -14.0F : 14.0F,
                    soul, alpha * 0.52F);
        }
    }

    private static void fiveElements(float alpha, float time, int mode) {
        float[][] colors = {
                {0.94F, 0.84F, 0.48F}, {0.30F, 0.86F, 0.42F}, {0.28F, 0.66F, 0.96F},
                {1.0F, 0.34F, 0.10F}, {0.70F, 0.54F, 0.28F}
        };
        ResourceLocation[] textures = {
                CultivationVisualPrimitives.METAL_GRAIN, CultivationVisualPrimitives.MEDICINE_LEAF,
                CultivationVisualPrimitives.ENERGY_RIBBON, CultivationVisualPrimitives.SOFT_PARTICLE,
                CultivationVisualPrimitives.ARMOR_PLATE
        };
        // floorMod keeps negative modes in range: -1 maps to index 4.
        int current = Math.floorMod(mode, 5);
        AnchoredModelPart.core(textures[current], 0.0, 1.12, 0.06, 0.22F, colors[current],
                alpha, time);
    }

    /**
     * Same stepped jump as voidEvent, but on an 11-unit period with smaller steps (0.09). Active
     * bodies show 5 shards, idle ones 3.
     */
    private static void voidBody(float alpha, float time, boolean active) {
        float[] voidColor = {0.44F, 0.28F, 0.76F};
        int count = active ? 5 : 3;
        for (int i = 0; i < count; i++) {
            double jump = ((int) (time / 11.0F + i) % 3 - 1) * 0.09;
            AnchoredModelPart.plate(CultivationVisualPrimitives.VOID_SHARD,
                    (i - count * 0.5) * 0.16 + jump, 0.62 + i * 0.22, i % 2 == 0 ? -0.10 : 0.08,
                    0.24F, 0.19F, 0.035F, i * 19.0F, i * 31.0F, i * 43.0F, voidColor,
                    alpha * (0.60F + i * 0.07F));
        }
    }

    /**
     * Five glowing nodes on the body. While active, a branching bolt is drawn from the upper-left
     * node to the lower-right node for 2 of every 7 time units.
     */
    private static void thunderBody(PhysiqueVisualContext context, float alpha) {
        float[] lightning = {0.66F, 0.88F, 1.0F};
        double[][] nodes = {
                {-0.34, 1.38, 0.02}, {0.34, 1.38, 0.02}, {-0.46, 0.88, 0.02},
                {0.46, 0.88, 0.02}, {0.0, 1.14, 0.06}
        };
        for (double[] node : nodes) {
            AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE, node[0], node[1],
                    node[2], 0.09F, lightning, alpha * 0.72F, context.time);
        }
        if (context.active && (int) context.time % 7 < 2) {
            // The seed combines func_145782_y() with time / 7, so the bolt shape stays fixed
            // within each 7-unit window and changes between windows.
            CultivationVisualPrimitives.seededBranchLightning(
                    CultivationVisualPrimitives.stableSeed(context.player.func_145782_y(),
                            (int) context.time / 7), nodes[0][0], nodes[0][1], nodes[0][2],
                    nodes[3][0], nodes[3][1], nodes[3][2], context.far ? 1 : 2,
                    0.035F, lightning[0], lightning[1], lightning[2], alpha * 0.58F);
        }
    }

    private static void lunarBody(float alpha, float time) {
        float[] moon = {0.72F, 0.84F, 1.0F};
        AnchoredModelPart.mirror(0.0, 1.20, 0.055, 0.24F, time * 0.08F, moon, alpha, 10.0F);
        AnchoredModelPart.plate(CultivationVisualPrimitives.MIRROR_GLASS, -0.15, 1.28, 0.08,
                0.14F, 0.34F, 0.018F, 0.0F, 0.0F, -24.0F, moon, alpha * 0.56F);
    }

    /**
     * Sun core whose size grows by up to 0.04 with charge, circled by four embers using the same
     * seed as solarEvent.
     */
    private static void solarBody(float alpha, float time, float charge) {
        float[] sun = {1.0F, 0.48F, 0.10F};
        AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE, 0.0, 1.18, 0.08,
                0.22F + charge * 0.04F, sun, alpha, time);
        MaterialTrail.orbit(CultivationVisualPrimitives.SOFT_PARTICLE, 4, 0.32F, 1.18F, 0.18F,
                time, 0.010F, new float[]{1.0F, 0.72F, 0.18F}, alpha * 0.42F, 1343892284L);
    }

    private static void ancientBody(float alpha, float time) {
        float[] bronze = {0.76F, 0.52F, 0.24F};
        AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, 0.0, 1.16, 0.04,
                0.50F, 0.52F, 0.110F, 0.0F, 0.0F, 0.0F, bronze, alpha);
        for (int side = -1; side <= 1; side += 2) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, side * 0.42, 1.36, 0.02,
                    0.30F, 0.30F, 0.120F, 0.0F, side * 18.0F, side * 24.0F, bronze, alpha * 0.88F);
        }
    }

    /**
     * Two counter-rotating poison cores, the lower one growing with charge. Above 0.82 charge a
     * seeping orbit fades in: charge 0.91 gives seep 0.5.
     */
    private static void poisonBody(float alpha, float time, float charge) {
        float[] poison = {0.48F, 0.90F, 0.28F};
        AnchoredModelPart.core(CultivationVisualPrimitives.POISON_GLASS, -0.12, 1.22, 0.06,
                0.18F, poison, alpha, -time);
        AnchoredModelPart.core(CultivationVisualPrimitives.POISON_GLASS, 0.14, 0.92, 0.04,
                0.13F + charge * 0.03F, new float[]{0.58F, 0.24F, 0.72F}, alpha * 0.78F, time);
        if (charge >= 0.82F) {
            float seep = (charge - 0.82F) / 0.18F;
            MaterialTrail.orbit(CultivationVisualPrimitives.POISON_GLASS, 3, 0.30F, 0.86F,
                    0.34F, time, -0.006F, poison, alpha * 0.34F * seep, 2954169101L);
        }
    }

    /**
     * Active hearts hold both mirrors level. Idle ones sway by up to ±12 degrees, in opposite
     * directions.
     */
    private static void lucidHeart(float alpha, float time, boolean active) {
        float alignment = active ? 0.0F : (float) Math.sin(time * 0.012) * 12.0F;
        float[] clear = {0.74F, 0.94F, 0.98F};
        AnchoredModelPart.mirror(0.0, 1.58, 0.05, 0.15F, 0.0F, clear, alpha * 0.72F, alignment);
        AnchoredModelPart.mirror(0.0, 1.16, 0.06, 0.21F, 0.0F, clear, alpha, -alignment);
    }

    /**
     * Five star points down the body; distant views draw only the first two.
     */
    private static void stellarBody(float alpha, float time, boolean far) {
        float[] star = {0.60F, 0.76F, 1.0F};
        double[][] points = {
                {0.0, 1.58, 0.04}, {-0.28, 1.36, 0.03}, {0.30, 1.20, 0.03},
                {-0.18, 0.88, 0.02}, {0.20, 0.54, 0.02}
        };
        int count = far ? 2 : points.length;
        for (int i = 0; i < count; i++) {
            AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE, points[i][0], points[i][1],
                    points[i][2], 0.075F + (i % 2) * 0.025F, star, alpha * (0.58F + i * 0.07F),
                    time + i * 13.0F);
        }
    }

    /**
     * Karma knot that grows when active, with a small star core at the same height.
     */
    private static void karmaEmbryo(float alpha, float time, boolean active) {
        float[] karma = {0.88F, 0.36F, 0.60F};
        AnchoredModelPart.knot(0.0, 0.90, 0.05, active ? 0.26F : 0.21F, karma, alpha, time);
        AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE, 0.0, 0.90, 0.07, 0.11F,
                karma, alpha * 0.72F, time);
    }

    /**
     * Idle halves sit 0.14 apart and active ones 0.08 apart, turning slowly in opposite
     * directions.
     */
    private static void primordialBody(float alpha, float time, boolean active) {
        float separation = active ? 0.08F : 0.14F;
        AnchoredModelPart.plate(CultivationVisualPrimitives.YIN_YANG, -separation, 1.14, 0.05,
                0.24F, 0.44F, 0.035F, 0.0F, time * 0.05F, -8.0F, new float[]{0.28F, 0.48F, 0.52F},
                alpha);
        AnchoredModelPart.plate(CultivationVisualPrimitives.YIN_YANG, separation, 1.14, 0.06,
                0.24F, 0.44F, 0.035F, 0.0F, -time * 0.05F, 8.0F, new float[]{0.96F, 0.78F, 0.34F},
                alpha * 0.88F);
    }

    /**
     * Base texture per physique, shared by aura, reconstruction, first-person and authority
     * effects. Physiques without a case, FIVE_ELEMENTS among them, fall back to the energy ribbon.
     */
    private static ResourceLocation material(Physique physique) {
        switch (physique) {
            case GOLDEN_BODY:
            case ANCIENT_BODY: return CultivationVisualPrimitives.ARMOR_PLATE;
            case MEDICINE_HEART: return CultivationVisualPrimitives.MEDICINE_CORE;
            case TALISMAN_HEART: return CultivationVisualPrimitives.TALISMAN_CORE;
            case SOUL_VESSEL: return CultivationVisualPrimitives.SOUL_FLAME;
            case VOID_BODY: return CultivationVisualPrimitives.VOID_SHARD;
            case THUNDER_BODY:
            case SOLAR_BODY:
            case STELLAR_BODY: return CultivationVisualPrimitives.STAR_CORE;
            case LUCID_HEART:
            case LUNAR_BODY: return CultivationVisualPrimitives.MIRROR_GLASS;
            case POISON_BODY: return CultivationVisualPrimitives.POISON_GLASS;
            case INNATE_DAO_BODY: return CultivationVisualPrimitives.YIN_YANG;
            case SWORD_BONE: return CultivationVisualPrimitives.BONE_JADE;
            default: return CultivationVisualPrimitives.ENERGY_RIBBON;
        }
    }

    /**
     * floorMod wraps any mode, negative ones included, onto the five textures: 7 maps to
     * ENERGY_RIBBON, -1 to ARMOR_PLATE.
     */
    private static ResourceLocation fiveElementTexture(int mode) {
        switch (Math.floorMod(mode, 5)) {
            case 0: return CultivationVisualPrimitives.METAL_GRAIN;
            case 1: return CultivationVisualPrimitives.MEDICINE_LEAF;
            case 2: return CultivationVisualPrimitives.ENERGY_RIBBON;
            case 3: return CultivationVisualPrimitives.SOFT_PARTICLE;
            default: return CultivationVisualPrimitives.ARMOR_PLATE;
        }
    }

    /**
     * Same wrapping as fiveElementTexture, so a given mode always pairs matching colour and
     * texture.
     */
    private static float[] fiveElementColor(int mode) {
        float[][] colors = {
                {0.94F, 0.84F, 0.48F}, {0.30F, 0.86F, 0.42F}, {0.28F, 0.66F, 0.96F},
                {1.0F, 0.34F, 0.10F}, {0.70F, 0.54F, 0.28F}
        };
        return colors[Math.floorMod(mode, colors.length)];
    }

    /**
     * Default orbit speed per physique, used by aura before its switch overrides it. Negative
     * values spin the orbit the other way.
     */
    private static float speed(Physique physique) {
        switch (physique) {
            case GOLDEN_BODY:
            case ANCIENT_BODY:
                return 0.0025F;
            case VOID_BODY:
            case THUNDER_BODY: return 0.0100F;
            case SOUL_VESSEL:
            case POISON_BODY: return -0.0050F;
            default: return 0.0050F;
        }
    }
}
