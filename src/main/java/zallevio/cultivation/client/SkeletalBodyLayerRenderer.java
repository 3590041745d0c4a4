/*
 * Draws a translucent body-mesh overlay on a rendered player after the normal player render. It
 * positions the player's model in world space, sets additive, unculled blending, lets
 * BodyMeshLayer draw, and then restores the state. Its opacity depends on stage and charge, with a
 * boost when PhysiqueRuntimeRules reports law synergy.
 */
package zallevio.cultivation.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.RenderPlayerEvent;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.PhysiqueRuntimeRules;

public final class SkeletalBodyLayerRenderer {
    private SkeletalBodyLayerRenderer() {}

    public static void render(RenderPlayerEvent.Post event, Physique physique, int stage, float charge, int mode, LawType activeLaw) {
        if (physique == null || physique == Physique.NONE || stage <= 0 || !CultivationConfig.VISUALS.showPhysiqueEffects || CultivationConfig.VISUALS.physiqueVisualQuality <= 0) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        EntityPlayer player = event.getEntityPlayer();
        if (player == minecraft.field_71439_g && minecraft.field_71474_y.field_74320_O == 0) {
            return; // Not drawn on the local player in first person.
        }
        ModelPlayer model = event.getRenderer().func_177087_b();
        boolean synergy = PhysiqueRuntimeRules.visualLawSynergy(physique, activeLaw);
        // Base alpha is 0.34 from stage 3, 0.25 at stage 2, and 0.18 below that, scaled by
        // 0.82..1.0 with the clamped charge. For example, stage 2 with charge 1 gives 0.25, and
        // synergy raises that to 0.285.
        float alpha = (stage >= 3 ? 0.34f : stage == 2 ? 0.25f : 0.18f) * (0.82f + Math.max(0f, Math.min(1f, charge)) * 0.18f);
        if (synergy) {
            alpha *= 1.14f;
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(event.getX(), event.getY(), event.getZ());
        // Rotates by 180 minus a player angle field, then flips the X and Y axes and shifts Y by
        // 1.501. BodyMeshLayer therefore receives the model in the orientation the player renderer
        // uses.
        GlStateManager.func_179114_b(180f - player.field_70761_aq, 0f, 1f, 0f);
        GlStateManager.func_179152_a(-1f, -1f, 1f);
        GlStateManager.func_179109_b(0f, -1.501f, 0f);
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        BodyMeshLayer.render(model, physique, stage, charge, mode, alpha, player.field_70173_aa + minecraft.func_184121_ak());
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }
}
