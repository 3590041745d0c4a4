/*
 * Draws the physique-specific aura overlay on top of the shared material aura, and hands event
 * effects straight to the material renderer. The aura method picks one branch per physique. Each
 * branch places plates, cores, mirrors, seals or thin fragments at fixed body-relative offsets,
 * either through AnchoredModelPart or through helpers that push a matrix, translate, rotate, draw
 * one fragment and pop again. Every branch scales a shared alpha taken from the context's fade,
 * distance and active flag. Animated parts read the context time, so motion carries on smoothly
 * from frame to frame.
 */
package zallevio.cultivation.client;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

import zallevio.cultivation.core.Physique;

final class PhysiqueV2Renderer {
    private PhysiqueV2Renderer() {
    }

    /**
     * The material layer is drawn first, and the parts below are layered over it with the same
     * palette.
     */
    static void aura(Physique physique, PhysiqueVisualContext context, float[] palette) {
        PhysiqueMaterialRenderer.aura(physique, context, palette);
        // Distance wins over activity. With context alpha 1.0, a far player gets 0.16 even when
        // active, a near active one gets 0.42 and a near idle one gets 0.28.
        final float alpha = context.alpha * (context.far ? 0.16f : context.active ? 0.42f : 0.28f);
        switch (physique) {
            case SWORD_BONE:
                // Three plates fan out from the chest. For i = -1, 0 and 1 they sit at x -0.22, 0
                // and 0.22 and y 1.06, 1.22 and 1.06, rolled -24°, 0° and 24°, and the side plates
                // are drawn at 0.78 of the alpha.
                for (int i = -1; i <= 1; i++) {
                    AnchoredModelPart.plate(CultivationVisualPrimitives.BONE_JADE, i * 0.22, 1.22 - Math.abs(i) * 0.16, 0.04,
                            0.075f, 0.34f, 0.028f, 0.0f, 0.0f, i * 24.0f, palette, alpha * (i == 0 ? 1.0f : 0.78f));
                }
                break;
            case GOLDEN_BODY:
                // The plate brightens with stored charge. At charge 0.5 the factor is 0.82 + 0.5 ×
                // 0.18 = 0.91, and at full charge it is 1.0.
                AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, 0.0, 1.18, 0.05,
                        0.34f, 0.52f, 0.075f, 0.0f, 0.0f, 0.0f, palette, alpha * (0.82f + context.resourceCharge * 0.18f));
                break;
            case MEDICINE_HEART:
                AnchoredModelPart.core(CultivationVisualPrimitives.MEDICINE_CORE, 0.0, 1.18, 0.05,
                        0.110f, palette, alpha, context.time);
                break;
            case TALISMAN_HEART:
                // Steps by 2, so only i = -1 and 1 run, placing two paper plates mirrored at x
                // ±0.24 with opposite tilts.
                for (int i = -1; i <= 1; i += 2) {
                    AnchoredModelPart.plate(CultivationVisualPrimitives.PAPER_FIBER, i * 0.24, 1.18, 0.04,
                            0.130f, 0.270f, 0.009f, 0.0f, i * 12.0f, i * 8.0f, palette, alpha * 0.84f);
                }
                break;
            case SOUL_VESSEL:
                AnchoredModelPart.lantern(0.0, 1.10, 0.02, 0.160f, palette, alpha, context.time);
                break;
            case FIVE_ELEMENTS:
                fiveElementBody(context, alpha);
                break;
            case VOID_BODY:
                voidFragments(palette, alpha, context.time, context.active);
                break;
            case THUNDER_BODY:
                thunderNodes(context, palette, alpha);
                break;
            case LUNAR_BODY:
                AnchoredModelPart.mirror(0.0, 1.24, 0.04, 0.180f, -context.time * 0.050f,
                        palette, alpha, 0.0f);
                break;
            case SOLAR_BODY:
                AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE, 0.0, 1.22, 0.03,
                        0.150f, palette, alpha, context.time);
                break;
            case ANCIENT_BODY:
                for (int i = -1; i <= 1; i += 2) {
                    AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE, i * 0.340, 1.30, 0.02,
                            0.260f, 0.320f, 0.100f, 0.0f, i * 12.0f, i * 22.0f, palette, alpha * 0.82f);
                }
                break;
            case POISON_BODY:
                AnchoredModelPart.core(CultivationVisualPrimitives.POISON_GLASS, -0.10, 1.16, 0.04,
                        0.120f, palette, alpha * Math.max(0.30f, context.resourceCharge), -context.time);
                break;
            case LUCID_HEART:
                lucidMirrors(palette, alpha, context.time, context.active);
                break;
            case STELLAR_BODY:
                // Far players get 2 stars half a turn apart, and near players get 4 stars a
                // quarter turn apart. The star count and the angle step use the same far test, so
                // the spacing stays even.
                for (int star = 0; star < (context.far ? 2 : 4); star++) {
                    double angle = star * Math.PI * 2.0 / (context.far ? 2 : 4) + context.time * 0.003;
                    AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE, Math.cos(angle) * 0.34,
                            1.08 + Math.sin(angle * 1.5) * 0.36, Math.sin(angle) * 0.20, 0.065f, palette, alpha * 0.78f,
                            context.time + star * 9.0f);
                }
                break;
            case KARMA_EMBRYO:
                AnchoredModelPart.knot(0.0, 0.96, 0.04, 0.150f, palette, alpha, context.time);
                break;
            case INNATE_DAO_BODY:
                AnchoredModelPart.plate(CultivationVisualPrimitives.YIN_YANG, -0.10, 1.16, 0.04,
                        0.180f, 0.340f, 0.022f, 0.0f, context.time * 0.040f, -6.0f, palette, alpha);
                // The second yin-yang plate mirrors the first: opposite x, opposite spin and tilt,
                // a fixed gold color instead of the palette, and 0.86 of the alpha.
                AnchoredModelPart.plate(CultivationVisualPrimitives.YIN_YANG, 0.10, 1.16, 0.05,
                        0.180f, 0.340f, 0.022f, 0.0f, -context.time * 0.040f, 6.0f,
                        new float[]{0.88f, 0.72f, 0.30f}, alpha * 0.86f);
                break;
            default:
                break;
        }
    }

    static void event(Physique physique, PhysiqueEventVisualContext context, float[] palette) {
        // Events add nothing here beyond the material renderer's output.
        PhysiqueMaterialRenderer.event(physique, context, palette);
    }

    private static void selectiveBody(float[] p, float a, float limb, boolean blade) {
        // The spine runs from hip to head, and it is thinner when blade is set. The arm paths bend
        // by limb in opposite directions, so one hand rises as the other drops.
        path(new double[]{0.0, 0.18, 0.02, 0.0, 0.88, 0.02, 0.0, 1.54, 0.02}, blade ? 0.05f : 0.062f, p, a * 0.68f, 0.0f);
        path(new double[]{-0.42, 1.42, 0.02, 0.0, 1.54, 0.02, 0.42, 1.42, 0.02}, 0.046f, p, a * 0.54f, 0.0f);
        path(new double[]{-0.40, 1.40, 0.02, -0.58, 0.92 + limb, 0.02}, 0.041f, p, a * 0.48f, 0.0f);
        path(new double[]{0.40, 1.40, 0.02, 0.58, 0.92 - limb, 0.02}, 0.041f, p, a * 0.48f, 0.0f);
    }

    private static void bodyPlates(float[] p, float a, float t) {
        // Four metal fragments circle the chest at y around 1.18, and the time is slowed to 0.22
        // of its rate.
        fragments(CultivationVisualPrimitives.METAL_GRAIN, 4, 0.28f, 0.22f, 0.05f, 1.18f, t * 0.22f, p, a * 0.52f);
    }

    private static void heartPaths(float[] p, float a) {
        core(0.0, 1.18, 0.02, 0.110f, p, a);
        path(new double[]{0.0, 1.18, 0.02, -0.28, 1.32, 0.02, -0.54, 0.94, 0.02}, 0.036f, p, a * 0.54f, 0.0f);
        path(new double[]{0.0, 1.18, 0.02, 0.28, 1.32, 0.02, 0.54, 0.94, 0.02}, 0.036f, p, a * 0.54f, 0.0f);
    }

    /**
     * Draws one soul core with outer flames orbiting it. The outer argument sets the flame count,
     * and 0 draws the core alone.
     */
    private static void soulCore(float[] p, float a, float t, int outer) {
        core(0.0, 1.12, -0.05, 0.130f, p, a);
        orbit(CultivationVisualPrimitives.SOUL_FLAME, outer, 0.420f, 0.300f, t, p, a * 0.62f);
    }

    private static void fiveElementBody(PhysiqueVisualContext ctx, float a) {
        // The five colors and the five textures line up index for index, so slot i always pairs
        // colors[i] with shapes[i].
        float[][] colors = {{0.88f, 0.82f, 0.50f}, {0.32f, 0.82f, 0.42f}, {0.28f, 0.66f, 0.94f},
                {1.00f, 0.34f, 0.12f}, {0.72f, 0.58f, 0.34f}};
        ResourceLocation[] shapes = {CultivationVisualPrimitives.METAL_GRAIN, CultivationVisualPrimitives.MEDICINE_LEAF,
                CultivationVisualPrimitives.ENERGY_RIBBON, CultivationVisualPrimitives.SOFT_PARTICLE,
                CultivationVisualPrimitives.METAL_GRAIN};
        // The context already holds mode to 0..4. floorMod keeps the index in range even if that
        // clamp changes.
        int active = Math.floorMod(ctx.mode, 5);
        for (int i = 0; i < 5; i++) {
            double angle = ctx.time * 0.004 + i * Math.PI * 2.0 / 5.0;
            // Only the slot matching the mode shines, at 0.82 of the alpha; the other four stay
            // dim at 0.16.
            float intensity = i == active ? 0.82f : 0.16f;
            GlStateManager.func_179094_E();
            // Heights cycle by i % 3. Slots 0 to 4 sit at y 0.72, 1.00, 1.28, 0.72 and 1.00,
            // spread around an ellipse 0.38 wide and 0.22 deep.
            GlStateManager.func_179137_b(Math.cos(angle) * 0.38, 0.72 + (i % 3) * 0.28, Math.sin(angle) * 0.22);
            CultivationVisualPrimitives.texturedThinFragment(shapes[i], 0.17f, 0.23f, 0.006f,
                    colors[i][0], colors[i][1], colors[i][2], a * intensity);
            GlStateManager.func_179121_F();
        }
    }

    private static void fiveElementAura(PhysiqueVisualContext ctx, float a) {
        float[][] colors = {{0.88f, 0.82f, 0.50f}, {0.32f, 0.82f, 0.42f}, {0.28f, 0.66f, 0.94f},
                {1.00f, 0.34f, 0.12f}, {0.72f, 0.58f, 0.34f}};
        int active = Math.floorMod(ctx.mode, 5);
        // Draws a particle orbit in the active element's color only. The seed mixes in the active
        // index, so each element has its own stable pattern per player, and a far player gets 3
        // particles instead of 7.
        float[] color = colors[active];
        CultivationVisualPrimitives.irregularParticleOrbit(seed(ctx, active), ctx.far ? 3 : 7,
                0.64f, 0.58f, ctx.time, 0.008f, color[0], color[1], color[2], a);
    }

    private static void voidFragments(float[] p, float a, float t, boolean active) {
        // Active players show 5 fragments and idle ones 3. Fragment i is stacked 0.25 higher than
        // the one before, starting at y 0.46.
        int count = active ? 5 : 3;
        for (int i = 0; i < count; i++) {
            double n = t * 0.013 + i * 1.77;
            // The offset jumps in steps of 0.07 instead of gliding. At t = 40 and i = 1, (int)(40
            // / 17 + 1) = 3, 3 % 3 = 0, and the offset becomes (0 - 1) × 0.07 = -0.07.
            double snap = ((int) (t / 17.0f + i) % 3 - 1) * 0.07;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(Math.sin(n) * 0.38 + snap, 0.46 + i * 0.25, -0.06 + Math.cos(n) * 0.16);
            GlStateManager.func_179114_b((float) (n * 34.0), 0.0f, 0.0f, 1.0f);
            CultivationVisualPrimitives.texturedThinFragment(CultivationVisualPrimitives.ENERGY_RIBBON,
                    0.24f + (i % 2) * 0.08f, 0.18f, 0.012f, p[0], p[1], p[2], a * (0.34f + i * 0.06f));
            GlStateManager.func_179121_F();
        }
    }

    private static void thunderNodes(PhysiqueVisualContext ctx, float[] p, float a) {
        double[][] nodes = {{-0.32, 1.52, 0.035}, {0.32, 1.52, 0.035}, {-0.46, 1.08, 0.025},
                {0.46, 1.08, 0.025}, {-0.30, 0.64, 0.015}, {0.30, 0.64, 0.015}};
        int charged = ThunderSealVisualRules.chargedSealCount(ctx.resourceCharge);
        // Far players show only the first three seals, which are the two shoulder seals and the
        // left side seal, so lit seals still fill from the top.
        int visibleSeals = ctx.far ? Math.min(3, nodes.length) : nodes.length;
        for (int i = 0; i < visibleSeals; i++) {
            // Seals light in array order. With charged = 2, only the two shoulder seals are lit.
            // Lit seals scale from 0.76 to 0.98 of the alpha with charge, and unlit ones sit at
            // 0.13.
            boolean lit = i < charged;
            float weight = a * (lit ? 0.76f + ctx.resourceCharge * 0.22f : 0.13f);
            AnchoredModelPart.thunderSeal(nodes[i][0], nodes[i][1], nodes[i][2],
                    ctx.far ? 0.105f : 0.135f, i % 2 == 0 ? -10.0f : 10.0f,
                    p, weight, lit, ctx.time + i * 11.0f);
        }
        // A larger central seal in a fixed pale color appears only when every seal is charged and
        // the player is near.
        if (charged == ThunderSealVisualRules.MAXIMUM_SEALS && !ctx.far) {
            AnchoredModelPart.thunderSeal(0.0, 1.10, 0.065, 0.180f, 0.0f,
                    new float[]{0.92f, 0.96f, 1.0f}, a, true, ctx.time);
        }
    }

    private static void poisonFlow(float[] p, float a, float t) {
        path(new double[]{-0.12, 1.58, 0.02, 0.16, 1.18, 0.02, -0.18, 0.72, 0.02, 0.10, 0.22, 0.02}, 0.055f, p, a * 0.62f, t * -0.018f);
        // The fixed seed keeps the particle layout identical for every player and frame. The
        // negative speed makes the particles circle the opposite way to the forward paths.
        CultivationVisualPrimitives.irregularParticleOrbit(2954169101L, 4, 0.32f, 0.64f, t, -0.009f, p[0], p[1], p[2], a * 0.38f);
    }

    private static void lucidMirrors(float[] p, float a, float t, boolean active) {
        // Idle mirrors sway up to ±8° on a slow sine, while active mirrors hold still facing
        // forward. The two mirrors get opposite signs, so they swing against each other.
        float offset = active ? 0.0f : (float) Math.sin(t * 0.008) * 8.0f;
        for (int i = 0; i < 2; i++) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(i == 0 ? -0.13 : 0.13, i == 0 ? 1.52 : 1.12, 0.03);
            GlStateManager.func_179114_b(offset * (i == 0 ? 1.0f : -1.0f), 0.0f, 1.0f, 0.0f);
            CultivationVisualPrimitives.texturedThinFragment(CultivationVisualPrimitives.ENERGY_RIBBON,
                    0.20f, 0.28f, 0.005f, p[0], p[1], p[2], a * (active ? 0.68f : 0.30f));
            GlStateManager.func_179121_F();
        }
    }

    private static void stellarBody(float[] p, float a, float t, boolean far) {
        CultivationVisualPrimitives.irregularParticleOrbit(1474370123L, far ? 4 : 8,
                0.48f, 0.72f, t, 0.005f, p[0], p[1], p[2], a * 0.56f);
        path(new double[]{-0.28, 1.40, 0.02, 0.12, 1.12, 0.02, 0.34, 0.64, 0.02}, 0.026f, p, a * 0.28f, t * 0.005f);
    }

    /**
     * A rope count of 0 skips the loop, so the division by ropes is never reached and only the
     * core is drawn.
     */
    private static void karmaBody(float[] p, float a, float t, int ropes) {
        core(0.0, 0.92, 0.02, 0.120f, p, a);
        for (int i = 0; i < ropes; i++) {
            double angle = t * 0.004 + i * Math.PI * 2.0 / ropes;
            // Each rope rises a little higher and is drawn a little stronger than the one before:
            // rope i uses 0.46 + 0.08·i of the alpha.
            path(new double[]{0.0, 0.92, 0.02, Math.cos(angle) * 0.26, 1.10 + i * 0.08, 0.02,
                    Math.cos(angle) * 0.54, 1.26 + i * 0.10, Math.sin(angle) * 0.24}, 0.032f, p, a * (0.46f + i * 0.08f), t * 0.008f);
        }
    }

    private static void primordialBody(float[] p, float a, float t, boolean active) {
        path(new double[]{-0.30, 0.28, 0.02, -0.14, 0.88, 0.02, 0.12, 1.38, 0.02}, 0.052f, p, a * 0.62f, t * 0.006f);
        // The second strand crosses the first in a fixed gold color and slides the opposite way.
        // The core appears only while active.
        path(new double[]{0.30, 0.28, 0.02, 0.14, 0.88, 0.02, -0.12, 1.38, 0.02}, 0.048f, new float[]{0.90f, 0.72f, 0.28f}, a * 0.54f, -t * 0.005f);
        if (active) core(0.0, 1.02, 0.02, 0.130f, p, a);
    }

    private static void fragments(ResourceLocation texture, int count, float width, float height, float radius,
                                  float y, float time, float[] p, float a) {
        for (int i = 0; i < count; i++) {
            // Fragments are spaced evenly around the circle. With count 4 they sit a quarter turn
            // apart and step down the body at (i - 2) × 0.13 from y, giving -0.26, -0.13, 0 and
            // 0.13.
            double n = time * 0.006 + i * Math.PI * 2.0 / count;
            GlStateManager.func_179094_E();
            // The path is an ellipse, radius + 0.26 across and radius + 0.10 deep, so fragments
            // swing wider to the sides than front to back.
            GlStateManager.func_179137_b(Math.cos(n) * (radius + 0.26), y + (i - count * 0.5) * 0.13,
                    Math.sin(n) * (radius + 0.10));
            // Rotating by the negated angle about the vertical axis turns each fragment as it
            // moves around the ring.
            GlStateManager.func_179114_b((float) Math.toDegrees(-n), 0.0f, 1.0f, 0.0f);
            CultivationVisualPrimitives.texturedThinFragment(texture, width, height, 0.008f, p[0], p[1], p[2], a);
            GlStateManager.func_179121_F();
        }
    }

    private static void orbit(ResourceLocation texture, int count, float radius, float amplitude,
                              float time, float[] p, float a) {
        for (int i = 0; i < count; i++) {
            double n = time * 0.006 + i * Math.PI * 2.0 / count;
            GlStateManager.func_179094_E();
            // Each flame also bobs up and down around y 0.96 at 1.7 times its orbit rate, and the
            // depth is squashed to 0.72 of the radius.
            GlStateManager.func_179137_b(Math.cos(n) * radius, 0.96 + Math.sin(n * 1.7) * amplitude,
                    Math.sin(n) * radius * 0.72);
            GlStateManager.func_179114_b((float) -Math.toDegrees(n), 0.0f, 1.0f, 0.0f);
            CultivationVisualPrimitives.texturedThinFragment(texture, 0.150f, 0.220f, 0.006f, p[0], p[1], p[2], a);
            GlStateManager.func_179121_F();
        }
    }

    private static void core(double x, double y, double z, float size, float[] p, float a) {
        CultivationVisualPrimitives.softParticle(x, y, z, size, p[0], p[1], p[2], a);
    }

    private static void path(double[] pts, float thickness, float[] color, float alpha, float slide) {
        // Unpacks the first three palette entries as red, green and blue. The slide value shifts
        // the pulse along the path, and its sign picks the direction.
        CultivationVisualPrimitives.pulsePath(pts, thickness, 0.0, 0.0, 1.0, slide,
                color[0], color[1], color[2], alpha);
    }

    private static void brokenArc(float radius, double start, double sweep, float phase, float[] p, float a) {
        CultivationVisualPrimitives.brokenTexturedArc(radius, 0.045f, start, sweep, 0.045f, phase, p[0], p[1], p[2], a);
    }

    private static void verticalArc(float radius, double start, double sweep, float phase, float[] p, float a) {
        // Lifts the arc to chest height, 1.06, inside its own matrix, so the caller's transform is
        // left unchanged.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(0.0, 1.06, 0.0);
        CultivationVisualPrimitives.brokenVerticalArc(radius, 0.045f, start, sweep, 0.045f, phase, p[0], p[1], p[2], a);
        GlStateManager.func_179121_F();
    }

    private static long seed(PhysiqueVisualContext ctx, int salt) {
        // Seeds from the low bits of the player's unique id plus a salt, so one player's pattern
        // stays the same across frames while different players and salts differ.
        return CultivationVisualPrimitives.stableSeed(ctx.player.func_110124_au().getLeastSignificantBits(), salt);
    }
}
