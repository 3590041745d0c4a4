/*
 * Holds short-lived circular boundary markers received as messages and draws them in the world.
 * add appends a Region from each AuthorityRegionMessage, dropping the oldest first while the
 * configured maximum is reached. tick counts each region down and removes it at zero. render draws
 * every nearby region as two rings joined by twelve fading pillars.
 */
package zallevio.cultivation.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.network.AuthorityRegionMessage;

public final class ClientAuthorityRegions {
    /**
     * Kept in arrival order, so index 0 is the oldest region and the one add evicts first.
     */
    private static final List<Region> ACTIVE = new ArrayList<>();

    private ClientAuthorityRegions() {}

    public static void add(AuthorityRegionMessage message) {
        while (ACTIVE.size() >= CultivationConfig.VISUALS.maximumAuthorityBoundaries) ACTIVE.remove(0);
        ACTIVE.add(new Region(message));
    }

    public static void tick() {
        Iterator<Region> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            Region region = iterator.next();
            // Pre-decrement means a region created with remaining 1 is removed on its first tick.
            if (--region.remaining <= 0) iterator.remove();
        }
    }

    public static void clear() {
        ACTIVE.clear();
    }

    public static void render(Minecraft minecraft, float partialTicks, double cameraX, double cameraY, double cameraZ) {
        if (!CultivationConfig.VISUALS.authorityBoundaries || minecraft.field_71439_g == null) return;
        GlStateManager.func_179090_x();
        GL11.glLineWidth(1.45F);
        for (Region region : ACTIVE) {
            double dx = region.x - minecraft.field_71439_g.field_70165_t;
            double dz = region.z - minecraft.field_71439_g.field_70161_v;
            // Culling uses horizontal distance only. With effectDistance 32 and radius 8 the limit
            // is 40, so a region at dx 30, dz 30 (1800 against 1600) is skipped.
            double maximum = CultivationConfig.VISUALS.effectDistance + region.radius;
            if (dx * dx + dz * dz > maximum * maximum) continue;
            // Fades over the last 40 of remaining: at remaining 20 and partialTicks 0.5, life is
            // 19.5 / 40 = 0.4875, and above 40 it stays 1.
            float life = Math.min(1.0F, (region.remaining - partialTicks) / 40.0F);
            // pulse swings between 0.36 and 1.0, and region.path shifts its phase so regions with
            // different path values pulse out of step. Before the fade, alpha therefore runs from
            // about 0.129 to 0.18.
            float pulse = 0.68F + 0.32F * (float) Math.sin((minecraft.field_71439_g.field_70173_aa + partialTicks) * 0.12 + region.path);
            float alpha = (0.10F + 0.08F * pulse) * Math.max(0.0F, life);
            float[] color = color(region.type);
            GlStateManager.func_179094_E();
            // Vertices are built around the origin, so this offset puts the ring centre at the
            // region, relative to the camera and raised 0.08.
            GlStateManager.func_179137_b(region.x - cameraX, region.y - cameraY + 0.08, region.z - cameraZ);
            drawRing(region.radius, 0.0, color, alpha);
            drawRing(region.radius, 2.6, color, alpha * 0.55F);
            drawPillars(region.radius, color, alpha * 0.75F);
            GlStateManager.func_179121_F();
        }
        GL11.glLineWidth(1.0F);
        GlStateManager.func_179098_w();
    }

    private static void drawRing(float radius, double height, float[] color, float alpha) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(3, DefaultVertexFormats.field_181706_f);
        // Mode 3 is GL_LINE_STRIP, and running i up to 96 inclusive puts the last vertex back on
        // the first, closing the circle with 97 vertices.
        for (int i = 0; i <= 96; i++) {
            double angle = Math.PI * 2.0 * i / 96.0;
            buffer.func_181662_b(Math.cos(angle) * radius, height, Math.sin(angle) * radius)
                    .func_181666_a(color[0], color[1], color[2], alpha).func_181675_d();
        }
        tessellator.func_78381_a();
    }

    private static void drawPillars(float radius, float[] color, float alpha) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // Mode 1 is GL_LINES, so each vertex pair is one vertical segment. The top vertex has
        // alpha 0, fading each pillar out toward height 2.6, the height of the upper ring.
        buffer.func_181668_a(1, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < 12; i++) {
            double angle = Math.PI * 2.0 * i / 12.0;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            buffer.func_181662_b(x, 0.0, z).func_181666_a(color[0], color[1], color[2], alpha).func_181675_d();
            buffer.func_181662_b(x, 2.6, z).func_181666_a(color[0], color[1], color[2], 0.0F).func_181675_d();
        }
        tessellator.func_78381_a();
    }

    /**
     * Types 0, 1 and 2 have their own colors; any other value, negatives included, falls back to
     * the last one.
     */
    private static float[] color(int type) {
        switch (type) {
            case 0: return new float[] {0.38F, 0.88F, 0.72F};
            case 1: return new float[] {0.92F, 0.28F, 0.20F};
            case 2: return new float[] {0.62F, 0.38F, 0.92F};
            default: return new float[] {0.82F, 0.72F, 0.42F};
        }
    }

    private static final class Region {
        private final double x;
        private final double y;
        private final double z;
        private final float radius;
        private final int type;
        private final int path;
        private int remaining;

        private Region(AuthorityRegionMessage message) {
            this.x = message.x;
            this.y = message.y;
            this.z = message.z;
            this.radius = message.radius;
            this.type = message.type;
            this.path = message.path;
            // A zero or negative duration still gives the region one tick before tick removes it.
            this.remaining = Math.max(1, message.durationTicks);
        }
    }
}
