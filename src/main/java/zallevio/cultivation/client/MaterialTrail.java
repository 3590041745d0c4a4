/*
 * Draws a material texture in two ways. stream lays a translucent ribbon along a path of points
 * and places textured fragments on every second point. orbit spins a ring of fragments around the
 * current origin. Every fragment is drawn between a matrix push and pop, so its translate and
 * rotate do not reach the next fragment or the caller.
 */
package zallevio.cultivation.client;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * Draws a manual's material texture as a travelling trail or as orbiting
 * debris fragments.
 */
final class MaterialTrail {
    private MaterialTrail() { }

    /**
     * path is a flat array of x, y, z triples, and integer division drops any trailing partial
     * triple.
     */
    static void stream(ResourceLocation texture, double[] path, float maxRadius,
                       float[] color, float alpha, float phase) {
        CultivationVisualPrimitives.layeredRibbon(path, maxRadius, 0.0, 1.0, 0.0,
                color[0], color[1], color[2], alpha * 0.46F);
        int count = path.length / 3;
        // Starts at 1 and steps by 2, so with five points fragments sit on points 1 and 3. The
        // first point never gets one.
        for (int i = 1; i < count; i += 2) {
            int offset = i * 3;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(path[offset], path[offset + 1], path[offset + 2]);
            // Adding 47 degrees per index keeps neighbouring fragments at different angles as
            // phase advances.
            GlStateManager.func_179114_b(phase * 90.0F + i * 47.0F, 0, 1, 0);
            CultivationVisualPrimitives.texturedThinFragment(texture,
                    maxRadius * 2.4F, maxRadius * 3.4F, maxRadius * 0.18F,
                    color[0], color[1], color[2], alpha * 0.62F);
            GlStateManager.func_179121_F();
        }
    }

    static void orbit(ResourceLocation texture, int count, float radius,
                      float baseY, float wave, float time, float direction,
                      float[] color, float alpha, long seed) {
        // Guards the division by count in the slot angle below.
        if (count <= 0) return;
        for (int i = 0; i < count; i++) {
            double base = Math.PI * 2.0 * i / count;
            // The sine term wobbles each fragment by up to 0.10 radians, offset by index so they
            // don't move in step.
            double angle = base + time * direction
                    + Math.sin(time * 0.011D + i * 1.71D) * 0.10D;
            // Two seed bits, shifted by i mod 16, give 0 to 3, so the radius ranges from 0.86 to
            // 1.025 times radius.
            double localRadius = radius * (0.86D
                    + ((seed >>> (i % 16)) & 3L) * 0.055D);
            GlStateManager.func_179094_E();
            // Depth is scaled by 0.78, which flattens the ring into an ellipse. Height bobs by
            // wave about baseY.
            GlStateManager.func_179137_b(Math.cos(angle) * localRadius,
                    baseY + Math.sin(angle * 1.4D + i) * wave,
                    Math.sin(angle) * localRadius * 0.78D);
            GlStateManager.func_179114_b((float) -Math.toDegrees(angle), 0, 1, 0);
            GlStateManager.func_179114_b((float) Math.sin(angle * 1.8D) * 20.0F, 0, 0, 1);
            // Size cycles through 0.11, 0.135 and 0.16, and alpha alternates between 0.58 and 0.78
            // of the input.
            float scale = 0.11F + (i % 3) * 0.025F;
            CultivationVisualPrimitives.texturedThinFragment(texture,
                    scale, scale * 1.35F, 0.009F,
                    color[0], color[1], color[2], alpha * (0.58F + (i % 2) * 0.20F));
            GlStateManager.func_179121_F();
        }
    }
}
