/*
 * Client-side drawing helpers for composite 3D props, built from one primitive, plate, which
 * translates and rotates a textured thin fragment. core, lantern, mirror, knot and thunderSeal
 * each draw several plates whose sizes are fractions of one size or scale argument. Some of them
 * also add a soft glow particle or spin with a time argument. Every color array is read at indexes
 * 0 to 2, so each needs at least three entries.
 */
package zallevio.cultivation.client;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

final class AnchoredModelPart {
    private AnchoredModelPart() { }

    static void plate(ResourceLocation texture, double x, double y, double z, float width,
                      float height, float depth, float rotateX, float rotateY, float rotateZ,
                      float[] color, float alpha) {
        GlStateManager.func_179094_E();
        // Rotation order is Y, then X, then Z, as the axis vectors show, and reordering changes
        // how the tilts combine.
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179114_b(rotateY, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(rotateX, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(rotateZ, 0.0F, 0.0F, 1.0F);
        CultivationVisualPrimitives.texturedThinFragment(texture, width, height, depth,
                color[0], color[1], color[2], alpha);
        GlStateManager.func_179121_F();
    }

    static void core(ResourceLocation texture, double x, double y, double z, float size,
                     float[] color, float alpha, float time) {
        // Draws three crossed planes: plane 0 lies flat, plane 1 is turned 90 degrees about X and
        // is 78% as tall, and plane 2 is tilted 45 degrees about both X and Z. Even planes spin at
        // 0.18 degrees per time unit and plane 1 at -0.13, so at time 100 they sit at 18 and -13
        // degrees. Plane 0 keeps 92% of alpha and the others 52%.
        for (int plane = 0; plane < 3; plane++) {
            plate(texture, x, y, z, size, size * (plane == 1 ? 0.78F : 1.0F), size * 0.10F,
                    plane == 1 ? 90.0F : plane == 2 ? 45.0F : 0.0F,
                    time * (plane % 2 == 0 ? 0.18F : -0.13F),
                    plane == 2 ? 45.0F : 0.0F, color, alpha * (plane == 0 ? 0.92F : 0.52F));
        }
        CultivationVisualPrimitives.softParticle(x, y, z, size * 0.58F, color[0], color[1], color[2], alpha * 0.72F);
    }

    static void lantern(double x, double y, double z, float scale, float[] color, float alpha, float time) {
        // The body ignores the color argument and uses a fixed dark tint. Only the cap plate,
        // raised by 0.58 of scale, and the glow take the caller's color.
        plate(CultivationVisualPrimitives.METAL_GRAIN, x, y, z, scale * 0.72F, scale, scale * 0.24F,
                0.0F, time * 0.08F, 0.0F, new float[]{0.32F, 0.24F, 0.38F}, alpha * 0.78F);
        plate(CultivationVisualPrimitives.METAL_GRAIN, x, y + scale * 0.58F, z, scale * 0.96F,
                scale * 0.18F, scale * 0.18F, 0.0F, time * 0.08F, 0.0F, color, alpha * 0.82F);
        CultivationVisualPrimitives.softParticle(x, y + scale * 0.10F, z + scale * 0.13F, scale * 0.44F,
                color[0], color[1], color[2], alpha);
    }

    static void mirror(double x, double y, double z, float size, float yaw, float[] color,
                       float alpha, float alignment) {
        // The backing plate sits 0.008 behind in z with a fixed pale tint. The ribbon turns by yaw
        // plus alignment, so alignment 0 lines it up with the backing.
        plate(CultivationVisualPrimitives.METAL_GRAIN, x, y, z - 0.008, size * 1.18F, size * 1.42F,
                size * 0.10F, 0.0F, yaw, 45.0F, new float[]{0.72F, 0.82F, 0.86F}, alpha * 0.62F);
        plate(CultivationVisualPrimitives.ENERGY_RIBBON, x, y, z, size, size * 1.22F,
                size * 0.035F, 0.0F, yaw + alignment, 45.0F, color, alpha * 0.68F);
    }

    static void knot(double x, double y, double z, float size, float[] color, float alpha, float time) {
        for (int i = 0; i < 3; i++) {
            // Draws three ribbons spaced pi/3 apart that advance 0.006 radians per time unit,
            // where x and z trace an ellipse while y bobs at double frequency. At time 0, ribbon 1
            // has an angle of about 1.047, a yaw of about 60 degrees, an X tilt of 38, a Z tilt of
            // 79 and 80% alpha.
            double angle = time * 0.006 + i * Math.PI / 3.0;
            plate(CultivationVisualPrimitives.ENERGY_RIBBON,
                    x + Math.cos(angle) * size * 0.20,
                    y + Math.sin(angle * 2.0) * size * 0.12,
                    z + Math.sin(angle) * size * 0.18,
                    size * 1.18F, size * 0.28F, size * 0.10F,
                    i * 38.0F, (float) Math.toDegrees(angle), 24.0F + i * 55.0F,
                    color, alpha * (0.72F + i * 0.08F));
        }
    }

    static void thunderSeal(double x, double y, double z, float size, float yaw, float[] color,
                            float alpha, boolean charged, float time) {
        plate(CultivationVisualPrimitives.METAL_GRAIN, x, y, z, size * 1.26F, size * 1.26F,
                size * 0.22F, 0.0F, yaw, 45.0F, new float[]{0.14F, 0.17F, 0.22F}, alpha * 0.92F);
        // Uncharged seals show only the dark base plate.
        if (!charged) {
            return;
        }
        // The charged layers cross at plus and minus 45 degrees and sit at z offsets of 0.13, 0.14
        // and 0.16 of size, each a little further along z than the last.
        plate(CultivationVisualPrimitives.TRIBULATION_SCAR, x, y, z + size * 0.13, size * 1.02F,
                size * 0.29F, size * 0.045F, 0.0F, yaw, 45.0F, color, alpha);
        plate(CultivationVisualPrimitives.TRIBULATION_SCAR, x, y, z + size * 0.14, size * 0.88F,
                size * 0.25F, size * 0.04F, 0.0F, yaw, -45.0F, color, alpha * 0.72F);
        core(CultivationVisualPrimitives.STAR_CORE, x, y, z + size * 0.16, size * 0.24F,
                color, alpha * 0.72F, time);
    }
}
