/*
 * Animates refined pills for the client; each one is created from an EffectMessage and lives for
 * DURATION ticks, with at most MAXIMUM_PILLS held at once. add queues a pill and tick ages the
 * list, expiring old ones. render, called each frame, rebuilds a pill's target from the actor's
 * interpolated position and field_70761_aq plus PathManifestationRenderer's ding geometry. It then
 * moves the pill along an arched path from the message's start point, spins it and fades it out
 * near the end.
 */
package zallevio.cultivation.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.visual.SkillVisualId;

/** Client-side list of refined pills flying from their origin to the actor's alchemy ding. */
final class ClientAlchemyRefinement {
    private static final int MAXIMUM_PILLS = 24;
    private static final int DURATION = 22;
    private static final List<RefinedPill> PILLS = new ArrayList<>();

    private ClientAlchemyRefinement() {}

    static void add(EffectMessage message) {
        if (message == null || message.actorId < 0) return;
        // When the list is full the oldest pill is dropped, so a burst of 30 messages keeps only
        // the last 24.
        if (PILLS.size() >= MAXIMUM_PILLS) PILLS.remove(0);
        PILLS.add(new RefinedPill(message));
    }

    static void tick() {
        for (Iterator<RefinedPill> iterator = PILLS.iterator(); iterator.hasNext();) {
            // age is incremented before the comparison, so a pill is drawn with ages 0 to 21 and
            // is removed on the tick it reaches 22.
            if (++iterator.next().age >= DURATION) iterator.remove();
        }
    }

    static void clear() { PILLS.clear(); }

    static void render(Minecraft minecraft, float partialTicks,
        double cameraX, double cameraY, double cameraZ) {
        if (minecraft == null || minecraft.field_71441_e == null) return;
        for (RefinedPill pill : PILLS) {
            Entity actor = minecraft.field_71441_e.func_73045_a(pill.actorId);
            // A missing, non-player or field_70128_L actor only skips drawing this frame; the pill
            // still ages out through tick.
            if (!(actor instanceof EntityPlayer) || actor.field_70128_L) continue;
            EntityPlayer player = (EntityPlayer) actor;
            double actorX = interpolate(player.field_70142_S, player.field_70165_t, partialTicks);
            double actorY = interpolate(player.field_70137_T, player.field_70163_u, partialTicks);
            double actorZ = interpolate(player.field_70136_U, player.field_70161_v, partialTicks);
            double yaw = Math.toRadians(player.field_70761_aq);
            double dingZ = PathManifestationRenderer.alchemyDingZ(1.0D);
            double dingScale = PathManifestationRenderer.alchemyDingScale(1.0D);
            double endX = actorX - Math.sin(yaw) * dingZ;
            double endY = actorY + 1.05D + PathManifestationRenderer.alchemyDingY(dingScale)
                + 0.70D * dingScale;
            double endZ = actorZ + Math.cos(yaw) * dingZ;
            // Adding partialTicks keeps motion smooth between ticks; age 11 with partialTicks 0.5
            // gives 11.5 / 22, about 0.52.
            double progress = Math.min(1D, (pill.age + partialTicks) / DURATION);
            double[] position = position(pill.x, pill.y, pill.z, endX, endY, endZ,
                pill.sequence, progress);
            // The pill stays opaque until 82% of the path, then fades: at progress 0.91
            // smooth(0.5) gives fade 0.5, and at 1.0 fade reaches 0.
            double fade = progress < 0.82D ? 1D : 1D - smooth((progress - 0.82D) / 0.18D);
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(position[0] - cameraX,
                position[1] - cameraY, position[2] - cameraZ);
            GlStateManager.func_179114_b((pill.age + partialTicks) * 16F + pill.sequence * 31F, 0, 1, 0);
            PathManifestationRenderer.renderRefinedEssencePill(
                pill.scale, (float) fade, pill.skillDetail == SkillVisualId.WORLD_FURNACE.getCode());
            GlStateManager.func_179121_F();
        }
        // These state calls run once after the loop, even when the list is empty or every pill was
        // skipped.
        GlStateManager.func_179147_l();
        GlStateManager.func_179098_w();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179131_c(1, 1, 1, 1);
    }

    /**
     * The smoothed p drives both the straight blend from start to end and a sine arc that is 0 at
     * both ends, so the pill starts and lands on the exact points. For sequence 3 at p 0.5: side
     * -1, lateral -0.67, x shifted by -0.67, z by +0.2345 and y lifted by 0.65.
     */
    static double[] position(double startX, double startY, double startZ,
        double endX, double endY, double endZ, int sequence, double progress) {
        double p = smooth(Math.max(0D, Math.min(1D, progress)));
        double side = sequence % 2 == 0 ? 1D : -1D;
        double arc = Math.sin(p * Math.PI);
        double lateral = side * (0.34D + (sequence % 4) * 0.11D) * arc;
        return new double[]{
            startX + (endX - startX) * p + lateral,
            startY + (endY - startY) * p + arc * (0.65D + (sequence % 3) * 0.16D),
            startZ + (endZ - startZ) * p - lateral * 0.35D};
    }

    private static double interpolate(double previous, double current, double partialTicks) {
        return previous + (current - previous) * partialTicks;
    }
    /**
     * Clamped smoothstep, 3p² - 2p³: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both
     * ends.
     */
    private static double smooth(double value) {
        double p = Math.max(0D, Math.min(1D, value)); return p * p * (3D - 2D * p);
    }

    private static final class RefinedPill {
        private final int actorId;
        private final int sequence;
        private final int skillDetail;
        private final double x;
        private final double y;
        private final double z;
        private final float scale;
        private int age;

        private RefinedPill(EffectMessage message) {
            actorId = message.actorId;
            // sequence is clamped to 0..11 and scale to 0.72..1.45, so out-of-range message values
            // still give a bounded path and size.
            sequence = Math.max(0, Math.min(11, message.variant));
            skillDetail = message.detail;
            x = message.x; y = message.y; z = message.z;
            scale = Math.max(0.72F, Math.min(1.45F, message.scale));
        }
    }
}
