/*
 * Keeps a client-side list of short-lived physique event animations and draws both per-player
 * auras and those events with additive blending. A static block registers, for each of 16
 * physiques, a colour plus aura and event layers that forward to PhysiqueV2Renderer with the
 * matching physique. Network messages enter through addEvent, tick ages them and drops finished
 * ones, and renderEvents draws the survivors each frame. Both render methods change GL state, draw
 * through the registry's layers, and then restore the blend function and other state. The list is
 * shared static state with no locking, so these calls are expected on one thread.
 */
package zallevio.cultivation.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

import org.lwjgl.opengl.GL11;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.gameplay.PhysiqueGameplay;
import zallevio.cultivation.network.EffectMessage;

public final class PhysiqueVisualRenderer {
    /**
     * Holds at most 32 events, because addEvent drops the oldest before adding. Ordering is
     * insertion order, and that order is also the draw order.
     */
    private static final List<VisualEvent> EVENTS = new ArrayList<VisualEvent>();

    static {
        // Each physique's aura and event method references forward to PhysiqueV2Renderer with that
        // same physique. A physique missing from this block gets no aura, and gets an event burst
        // only for reconstruction.
        register(Physique.SWORD_BONE, 12572387, PhysiqueVisualRenderer::auraSword, PhysiqueVisualRenderer::eventSword);
        register(Physique.GOLDEN_BODY, 14002255, PhysiqueVisualRenderer::auraGolden, PhysiqueVisualRenderer::eventGolden);
        register(Physique.MEDICINE_HEART, 6538907, PhysiqueVisualRenderer::auraMedicine, PhysiqueVisualRenderer::eventMedicine);
        register(Physique.TALISMAN_HEART, 14178890, PhysiqueVisualRenderer::auraTalisman, PhysiqueVisualRenderer::eventTalisman);
        register(Physique.SOUL_VESSEL, 9987783, PhysiqueVisualRenderer::auraSoul, PhysiqueVisualRenderer::eventSoul);
        register(Physique.FIVE_ELEMENTS, 8570034, PhysiqueVisualRenderer::auraFiveElements, PhysiqueVisualRenderer::eventFiveElements);
        register(Physique.VOID_BODY, 7366344, PhysiqueVisualRenderer::auraVoid, PhysiqueVisualRenderer::eventVoid);
        register(Physique.THUNDER_BODY, 7392739, PhysiqueVisualRenderer::auraThunder, PhysiqueVisualRenderer::eventThunder);
        register(Physique.LUNAR_BODY, 11057128, PhysiqueVisualRenderer::auraLunar, PhysiqueVisualRenderer::eventLunar);
        register(Physique.SOLAR_BODY, 15771722, PhysiqueVisualRenderer::auraSolar, PhysiqueVisualRenderer::eventSolar);
        register(Physique.ANCIENT_BODY, 11110754, PhysiqueVisualRenderer::auraAncient, PhysiqueVisualRenderer::eventAncient);
        register(Physique.POISON_BODY, 9357151, PhysiqueVisualRenderer::auraPoison, PhysiqueVisualRenderer::eventPoison);
        register(Physique.LUCID_HEART, 14477536, PhysiqueVisualRenderer::auraLucid, PhysiqueVisualRenderer::eventLucid);
        register(Physique.STELLAR_BODY, 7904209, PhysiqueVisualRenderer::auraStellar, PhysiqueVisualRenderer::eventStellar);
        register(Physique.KARMA_EMBRYO, 14062519, PhysiqueVisualRenderer::auraKarma, PhysiqueVisualRenderer::eventKarma);
        register(Physique.INNATE_DAO_BODY, 12577246, PhysiqueVisualRenderer::auraPrimordial, PhysiqueVisualRenderer::eventPrimordial);
    }

    private PhysiqueVisualRenderer() {
    }

    /**
     * Has an empty body. Calling it triggers class initialization, which runs the static
     * registration block before any rendering asks the registry for a definition.
     */
    static void initialize() {
    }

    private static void register(Physique physique, int color, PhysiqueVisualRegistry.AuraLayer aura, PhysiqueVisualRegistry.EventLayer event) {
        PhysiqueVisualRegistry.register(physique, new PhysiqueVisualRegistry.Definition(color, aura, event));
    }

    /**
     * Turns a network message into a timed animation; the physique comes from message.variant and
     * the event type from message.detail.
     */
    public static void addEvent(EffectMessage message) {
        // Evicting index 0 keeps the oldest-first order and bounds the list at 32, so a burst of
        // messages replaces old animations instead of growing memory.
        if (EVENTS.size() >= 32) {
            EVENTS.remove(0);
        }
        Physique[] values = Physique.values();
        // Clamps the variant into the enum's index range. For example, -3 maps to index 0 (the
        // first constant), and 100 maps to the last constant, so a bad index never throws.
        Physique physique = values[Math.max(0, Math.min(values.length - 1, message.variant))];
        int duration = eventDuration(message.detail);
        EVENTS.add(new VisualEvent(
                message.actorId,
                message.targetId,
                physique,
                message.detail,
                duration,
                message.scale,
                message.visualPhase));
    }

    /**
     * Returns the animation length in calls to tick: 50 for reconstruction, 80 for awaken, evolve
     * or breakthrough, and 34 for every other type.
     */
    static int eventDuration(int eventType) {
        if (eventType == PhysiqueGameplay.EVENT_RECONSTRUCTION) {
            return 50;
        }
        return eventType == PhysiqueGameplay.EVENT_AWAKEN || eventType == PhysiqueGameplay.EVENT_EVOLVE || eventType == PhysiqueGameplay.EVENT_BREAKTHROUGH ? 80 : 34;
    }

    /**
     * Each call adds one to every event's age. An event is removed once its age reaches its
     * duration, so a 34-length event survives exactly 34 calls.
     */
    public static void tick() {
        Iterator<VisualEvent> iterator = EVENTS.iterator();
        // Uses the iterator's own remove, because removing from EVENTS directly while looping over
        // it would throw a concurrent modification error.
        while (iterator.hasNext()) {
            VisualEvent event = iterator.next();
            event.age++;
            if (event.age >= event.duration) {
                iterator.remove();
            }
        }
    }

    public static void clear() {
        EVENTS.clear();
    }

    /**
     * Draws with full layer weight, no resource charge, mode 0, refinement 0 and authority branch
     * 0.
     */
    public static void renderAura(EntityPlayer player, Physique physique, int stage, boolean active, boolean far, float time) {
        renderAura(player, physique, stage, active, far, time, 1f, 0, 0, 0, 0);
    }

    public static void renderAura(EntityPlayer player, Physique physique, int stage, boolean active, boolean far, float time, float layerWeight, int resource, int resourceMaximum, int mode, int refinement) {
        renderAura(player, physique, stage, active, far, time, layerWeight, resource, resourceMaximum, mode, refinement, 0);
    }

    /**
     * Resolves quality, colour, alpha, pulse and charge into a PhysiqueVisualContext and hands it
     * to the physique's registered aura layer. The method returns early for no physique, a stage
     * of 0 or less, effects turned off, quality 0, or an unregistered physique.
     */
    public static void renderAura(EntityPlayer player, Physique physique, int stage, boolean active, boolean far, float time, float layerWeight, int resource, int resourceMaximum, int mode, int refinement, int authorityBranch) {
        if (physique == null || physique == Physique.NONE || stage <= 0) {
            return;
        }
        int quality = CultivationConfig.VISUALS.physiqueVisualQuality;
        // When the config asks for it and the client check reports true, quality is capped at 1,
        // which in turn caps the shown stage below.
        if (CultivationConfig.VISUALS.reducePhysiqueEffectsWithShaders && Minecraft.func_71410_x().field_71460_t.func_147702_a()) {
            quality = Math.min(quality, 1);
        }
        if (!CultivationConfig.VISUALS.showPhysiqueEffects || quality <= 0) {
            return;
        }
        // At quality 1, every stage above 1 is drawn as stage 1. Higher qualities draw the real
        // stage.
        int shownStage = quality == 1 ? Math.min(stage, 1) : stage;
        PhysiqueVisualRegistry.Definition definition = PhysiqueVisualRegistry.get(physique);
        if (definition == null) {
            return;
        }
        float[] color = rgbComponents(definition.getColor());
        float intensity = (float) (active ? CultivationConfig.VISUALS.physiqueCombatIntensity : CultivationConfig.VISUALS.physiqueIdleIntensity);
        // Charge is resource divided by maximum, clamped to 0..1. A maximum of 0 or less gives 0
        // rather than dividing by zero.
        float charge = resourceMaximum <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) resource / resourceMaximum));
        // Worked example: active, intensity 1, layerWeight 1 and charge 0.5 give 0.68 × 1 × 1 ×
        // (0.86 + 0.07) ≈ 0.632. Far players start from 0.18 instead, and a full charge only lifts
        // alpha by 14%.
        float alpha = (far ? 0.18f : active ? 0.68f : 0.52f) * intensity * Math.max(0f, Math.min(1f, layerWeight)) * (0.86f + charge * 0.14f);
        // With charge 0.5, the pulse swings between 0.72 and 1.0 as the sine of time × 0.08 moves
        // through -1..1.
        float pulse = 0.82f + charge * 0.08f + (float) Math.sin(time * 0.08f) * 0.14f;
        float limb = (float) Math.sin(player.field_184619_aG * 0.6662f) * player.field_70721_aZ * 0.22f;
        PhysiqueVisualContext context = new PhysiqueVisualContext(player, shownStage, active, far, quality, time, alpha, pulse, limb, charge, mode, refinement, authorityBranch);

        GlStateManager.func_179094_E();
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        // Blending with SRC_ALPHA and ONE adds colour on top of what is already drawn, so
        // overlapping lines brighten rather than cover each other.
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        // Stage 3 and above get thicker lines. The width is set back to 1.0 right after the layer
        // draws, so later rendering is not affected.
        GL11.glLineWidth(shownStage >= 3 ? 1.8f : 1.35f);

        definition.getAura().render(context, color);

        GL11.glLineWidth(1.0f);
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        // Restores the standard SRC_ALPHA/ONE_MINUS_SRC_ALPHA blend and white colour, undoing the
        // additive setup above in reverse order.
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179121_F();
    }

    /**
     * Skips everything when there are no events, no world, or effects, animations or quality are
     * switched off. Otherwise it sets additive state once, then draws each event relative to the
     * camera.
     */
    public static void renderEvents(Minecraft minecraft, float partialTicks, double cameraX, double cameraY, double cameraZ) {
        if (EVENTS.isEmpty()
                || minecraft.field_71441_e == null
                || !CultivationConfig.VISUALS.showPhysiqueEffects
                || !CultivationConfig.VISUALS.physiqueEventAnimations
                || CultivationConfig.VISUALS.physiqueVisualQuality <= 0) {
            return;
        }

        GlStateManager.func_179094_E();
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);

        for (VisualEvent event : EVENTS) {
            Entity actor = minecraft.field_71441_e.func_73045_a(event.actorId);
            // The actor is looked up by id every frame. An event whose actor is gone or is not a
            // player is skipped but stays in the list until tick removes it.
            if (!(actor instanceof EntityPlayer)) {
                continue;
            }
            boolean firstPersonLocal = actor == minecraft.field_71439_g
                    && minecraft.field_71474_y.field_74320_O == 0;
            if (firstPersonLocal) {
                continue;
            }

            // Progress adds partialTicks to the age so motion is smooth between ticks, and it is
            // capped at 1.
            float progress = Math.min(1f, (event.age + partialTicks) / event.duration);
            float form = smooth(Math.min(1f, progress / 0.34f));
            float release = smooth(Math.max(0f, Math.min(1f, (progress - 0.72f) / 0.28f)));
            // Form ramps up over the first 34% of progress and release fades out over the last
            // 28%. At progress 0.17, form is smooth(0.5) = 0.5, giving alpha 0.38 + 0.24 = 0.62.
            // At progress 0.86, release is 0.5, giving alpha 0.5 × 0.86 = 0.43.
            float alpha = (1f - release) * (0.38f + form * 0.48f);

            // The position is interpolated between the previous and current coordinates by
            // partialTicks, matching where the player model is drawn this frame.
            double x = actor.field_70142_S + (actor.field_70165_t - actor.field_70142_S) * partialTicks;
            double y = actor.field_70137_T + (actor.field_70163_u - actor.field_70137_T) * partialTicks;
            double z = actor.field_70136_U + (actor.field_70161_v - actor.field_70136_U) * partialTicks;
            double distanceSq = (x - cameraX) * (x - cameraX)
                    + (y - cameraY) * (y - cameraY)
                    + (z - cameraZ) * (z - cameraZ);
            double maximum = CultivationConfig.VISUALS.physiqueRenderDistance;
            // Squared distances are compared, which avoids a square root. The configured render
            // distance is the outer cut-off.
            if (distanceSq > maximum * maximum) {
                continue;
            }

            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(x - cameraX, y - cameraY, z - cameraZ);
            float[] tint = color(event.physique);
            // Beyond 24 blocks the event is flagged far. The target may be null if its id resolves
            // to nothing.
            boolean far = distanceSq > 24d * 24d;
            Entity target = minecraft.field_71441_e.func_73045_a(event.targetId);
            // Event shapes are only drawn within 48 blocks.
            if (distanceSq <= 48d * 48d) {
                PhysiqueEventVisualContext context = new PhysiqueEventVisualContext((EntityPlayer) actor, target, event.eventType, progress, alpha, far, CultivationConfig.VISUALS.physiqueVisualQuality, event.scale, event.authorityBranch);
                eventSignature(event.physique, tint, context);
            }
            // Each event's translation is pushed and popped on its own, so offsets never build up
            // across the loop.
            GlStateManager.func_179121_F();
        }

        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    private static void auraSword(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.SWORD_BONE, c, col); }
    private static void auraGolden(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.GOLDEN_BODY, c, col); }
    private static void auraMedicine(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.MEDICINE_HEART, c, col); }
    private static void auraTalisman(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.TALISMAN_HEART, c, col); }
    private static void auraSoul(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.SOUL_VESSEL, c, col); }
    private static void auraFiveElements(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.FIVE_ELEMENTS, c, col); }
    private static void auraVoid(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.VOID_BODY, c, col); }
    private static void auraThunder(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.THUNDER_BODY, c, col); }
    private static void auraLunar(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.LUNAR_BODY, c, col); }
    private static void auraSolar(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.SOLAR_BODY, c, col); }
    private static void auraAncient(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.ANCIENT_BODY, c, col); }
    private static void auraPoison(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.POISON_BODY, c, col); }
    private static void auraLucid(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.LUCID_HEART, c, col); }
    private static void auraStellar(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.STELLAR_BODY, c, col); }
    private static void auraKarma(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.KARMA_EMBRYO, c, col); }
    private static void auraPrimordial(PhysiqueVisualContext c, float[] col) { PhysiqueV2Renderer.aura(Physique.INNATE_DAO_BODY, c, col); }

    private static void eventSword(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.SWORD_BONE, c, col); }
    private static void eventGolden(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.GOLDEN_BODY, c, col); }
    private static void eventMedicine(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.MEDICINE_HEART, c, col); }
    private static void eventTalisman(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.TALISMAN_HEART, c, col); }
    private static void eventSoul(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.SOUL_VESSEL, c, col); }
    private static void eventFiveElements(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.FIVE_ELEMENTS, c, col); }
    private static void eventVoid(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.VOID_BODY, c, col); }
    private static void eventThunder(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.THUNDER_BODY, c, col); }
    private static void eventLunar(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.LUNAR_BODY, c, col); }
    private static void eventSolar(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.SOLAR_BODY, c, col); }
    private static void eventAncient(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.ANCIENT_BODY, c, col); }
    private static void eventPoison(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.POISON_BODY, c, col); }
    private static void eventLucid(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.LUCID_HEART, c, col); }
    private static void eventStellar(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.STELLAR_BODY, c, col); }
    private static void eventKarma(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.KARMA_EMBRYO, c, col); }
    private static void eventPrimordial(PhysiqueEventVisualContext c, float[] col) { PhysiqueV2Renderer.event(Physique.INNATE_DAO_BODY, c, col); }

    /**
     * A registered physique draws its own event layer. An unregistered one draws the generic NONE
     * burst, and only for reconstruction events.
     */
    private static void eventSignature(Physique physique, float[] color, PhysiqueEventVisualContext context) {
        PhysiqueVisualRegistry.Definition definition = PhysiqueVisualRegistry.get(physique);
        if (definition != null) {
            definition.getEvent().render(context, color);
        } else if (context.eventType == PhysiqueGameplay.EVENT_RECONSTRUCTION) {
            // Unregistered physiques still get the generic burst for the reconstruction event.
            PhysiqueMaterialRenderer.event(Physique.NONE, context, color);
        }
    }

    /**
     * Applies the smoothstep curve 3v² − 2v³ to a value clamped to 0..1. For example, 0.25 gives
     * 0.0625 × 2.5 = 0.15625, and 0.5 gives 0.5.
     */
    private static float smooth(float value) {
        float v = Math.max(0f, Math.min(1f, value));
        return v * v * (3f - 2f * v);
    }

    /**
     * Unregistered physiques fall back to one fixed tint instead of failing on a null definition.
     */
    private static float[] color(Physique p) {
        PhysiqueVisualRegistry.Definition definition = PhysiqueVisualRegistry.get(p);
        return rgbComponents(definition == null ? 10331811 : definition.getColor());
    }

    /**
     * Splits a packed 0xRRGGBB integer into red, green and blue values in 0..1. For example,
     * 0xFF8000 gives {1.0, ≈0.502, 0.0}.
     */
    private static float[] rgbComponents(int rgb) {
        return new float[]{((rgb >> 16) & 255) / 255f, ((rgb >> 8) & 255) / 255f, (rgb & 255) / 255f};
    }

    /**
     * A single queued animation. Everything except age is fixed when addEvent builds it, and age
     * grows by one per tick.
     */
    private static final class VisualEvent {
        private final int actorId;
        private final int targetId;
        private final Physique physique;
        private final int eventType;
        private final int duration;
        private final float scale;
        private final int authorityBranch;
        private int age;

        private VisualEvent(int actorId, int targetId, Physique physique, int eventType, int duration, float scale, int authorityBranch) {
            this.actorId = actorId;
            this.targetId = targetId;
            this.physique = physique;
            this.eventType = eventType;
            this.duration = duration;
            this.scale = scale;
            this.authorityBranch = authorityBranch;
        }
    }
}
