/*
 * Gives VOID_BODY and SOUL_VESSEL players a replica arm, split across the two render events.
 * prepare runs before the model pass: it snapshots the visibility flags of one arm part and its
 * overlay into a Mutation keyed by entity id in ACTIVE, and clears those flags when func_190926_b
 * reports the chest slot as empty. finish runs after the pass: it takes the entry out, restores
 * the flags, and draws the same two parts again with a translation and tint. Because
 * restoreAbandonedMutation runs on every prepare and on clear, an entry whose finish never came
 * still gets its flags put back.
 */
package zallevio.cultivation.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraftforge.client.event.RenderPlayerEvent;

import zallevio.cultivation.core.Physique;

/**
 * Body-specific arm mutations. When no chest armour is worn, the player's arm
 * parts are hidden for the model pass; afterwards a tinted, displaced replica
 * arm is drawn.
 */
final class BodyMutationRenderLayer {
    /**
     * Holds at most one entry, because prepare empties the map before adding; the key is the
     * entity id that finish later looks up.
     */
    private static final Map<Integer, Mutation> ACTIVE = new HashMap<>();

    private BodyMutationRenderLayer() {}

    static void clear() { restoreAbandonedMutation(); }

    static void prepare(RenderPlayerEvent.Pre event, Physique body) {
        restoreAbandonedMutation();
        EntityPlayer player = event.getEntityPlayer();
        // && binds tighter than ||, so this returns for any non-AbstractClientPlayer and for every
        // body other than the two handled here.
        if (!(player instanceof AbstractClientPlayer) || body != Physique.VOID_BODY
            && body != Physique.SOUL_VESSEL) {
            return;
        }
        // Skips the player stored in field_71439_g when field_74320_O is 0, so that case gets no
        // mutation.
        if (player == Minecraft.func_71410_x().field_71439_g
            && Minecraft.func_71410_x().field_71474_y.field_74320_O == 0) {
            return;
        }
        ModelPlayer model = event.getRenderer().func_177087_b();
        boolean hideOriginal = player.func_184582_a(EntityEquipmentSlot.CHEST).func_190926_b();
        if (body == Physique.VOID_BODY) {
            // Active for only 12 of every 72 ticks, staggered per entity.
            int phase = Math.floorMod(player.field_70173_aa + player.func_145782_y() * 7, 72);
            if (phase >= 12) return;
            // The flags are captured before they are cleared, so finish can put back whatever was
            // set, including a part that was already hidden.
            Mutation mutation = new Mutation(model, true, model.field_178723_h.field_78806_j,
                model.field_178732_b.field_78806_j, phase / 11.0F, hideOriginal);
            if (hideOriginal) {
                model.field_178723_h.field_78806_j = false;
                model.field_178732_b.field_78806_j = false;
            }
            ACTIVE.put(player.func_145782_y(), mutation);
        } else {
            // SOUL_VESSEL uses the field_178724_i and field_178734_a pair and is never gated by
            // phase, so progress stays 0.
            Mutation mutation = new Mutation(model, false, model.field_178724_i.field_78806_j,
                model.field_178734_a.field_78806_j, 0.0F, hideOriginal);
            if (hideOriginal) {
                model.field_178724_i.field_78806_j = false;
                model.field_178734_a.field_78806_j = false;
            }
            ACTIVE.put(player.func_145782_y(), mutation);
        }
    }

    static void finish(RenderPlayerEvent.Post event) {
        EntityPlayer player = event.getEntityPlayer();
        // remove keeps each mutation to one finish; without a matching prepare the lookup is null
        // and nothing is drawn.
        Mutation mutation = ACTIVE.remove(player.func_145782_y());
        if (mutation == null) return;
        ModelPlayer model = mutation.model;
        // Flags are written back only if prepare cleared them, and this happens before the
        // instanceof check below.
        if (mutation.hideOriginal) {
            if (mutation.right) {
                model.field_178723_h.field_78806_j = mutation.partVisible;
                model.field_178732_b.field_78806_j = mutation.wearVisible;
            } else {
                model.field_178724_i.field_78806_j = mutation.partVisible;
                model.field_178734_a.field_78806_j = mutation.wearVisible;
            }
        }
        if (!(player instanceof AbstractClientPlayer)) return;
        Minecraft.func_71410_x().func_110434_K().func_110577_a(
            ((AbstractClientPlayer) player).func_110306_p());
        GlStateManager.func_179094_E();
        try {
            // The replica is placed from the event coordinates and the player's field_70761_aq, so
            // it follows the entity rather than the world origin.
            GlStateManager.func_179137_b(event.getX(), event.getY(), event.getZ());
            GlStateManager.func_179114_b(180.0F - player.field_70761_aq, 0, 1, 0);
            GlStateManager.func_179152_a(-1, -1, 1);
            GlStateManager.func_179109_b(0, -1.501F, 0);
            GlStateManager.func_179098_w();
            GlStateManager.func_179147_l();
            GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            if (mutation.right) {
                // sin(progress * PI) is 0 at both ends and 1 in the middle. At progress 0.5 the
                // arm is offset by 0.24, 0.035 and -0.13, and by phase 11 it is back at 0.11, 0
                // and -0.05.
                double arc = Math.sin(mutation.progress * Math.PI);
                GlStateManager.func_179137_b(0.11 + arc * 0.13, arc * 0.035, -0.05 - arc * 0.08);
                GlStateManager.func_179131_c(0.58F, 0.42F, 0.82F, 0.76F);
                renderArm(model.field_178723_h, model.field_178732_b,
                    mutation.partVisible, mutation.wearVisible);
            } else {
                // The oscillation comes from the tick count plus entity id, so different players
                // do not move in step; its vertical amplitude is 0.014.
                double surge = Math.sin((player.field_70173_aa + player.func_145782_y()) * 0.08D);
                GlStateManager.func_179137_b(-0.045, 0.018 + surge * 0.014, -0.07);
                GlStateManager.func_179131_c(0.70F, 0.50F, 0.88F, 0.46F);
                renderArm(model.field_178724_i, model.field_178734_a,
                    mutation.partVisible, mutation.wearVisible);
            }
        } finally {
            // Runs even if drawing throws, so the tint and blend settings are put back and the
            // bracket opened above is closed.
            GlStateManager.func_179131_c(1, 1, 1, 1);
            GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            GlStateManager.func_179084_k();
            GlStateManager.func_179098_w();
            GlStateManager.func_179121_F();
        }
    }

    private static void renderArm(ModelRenderer arm, ModelRenderer overlay,
        boolean armVisible, boolean overlayVisible) {
        // Applies the saved flags so a part already hidden before prepare stays undrawn in the
        // replica as well.
        arm.field_78806_j = armVisible; overlay.field_78806_j = overlayVisible;
        if (armVisible) arm.func_78785_a(0.0625F);
        if (overlayVisible) overlay.func_78785_a(0.0625F);
    }

    /**
     * Restores every entry unconditionally, even when hideOriginal was false; writing back the
     * saved values then leaves those flags as they were captured.
     */
    private static void restoreAbandonedMutation() {
        if (ACTIVE.isEmpty()) return;
        for (Mutation mutation : ACTIVE.values()) {
            if (mutation.right) {
                mutation.model.field_178723_h.field_78806_j = mutation.partVisible;
                mutation.model.field_178732_b.field_78806_j = mutation.wearVisible;
            } else {
                mutation.model.field_178724_i.field_78806_j = mutation.partVisible;
                mutation.model.field_178734_a.field_78806_j = mutation.wearVisible;
            }
        }
        ACTIVE.clear();
    }

    /**
     * Immutable snapshot taken by prepare: right tells which arm pair the flags belong to, and
     * progress is only used for the right arm.
     */
    private static final class Mutation {
        private final ModelPlayer model;
        private final boolean right;
        private final boolean partVisible;
        private final boolean wearVisible;
        private final float progress;
        private final boolean hideOriginal;

        private Mutation(ModelPlayer model, boolean right, boolean partVisible,
            boolean wearVisible, float progress, boolean hideOriginal) {
            this.model = model;
            this.right = right;
            this.partVisible = partVisible;
            this.wearVisible = wearVisible;
            this.progress = progress;
            this.hideOriginal = hideOriginal;
        }
    }
}
