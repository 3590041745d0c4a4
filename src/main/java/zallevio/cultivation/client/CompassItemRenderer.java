/*
 * Draws both compass items from code: a textured base square, a ring of 24 tick marks, and either
 * a two-layer needle with a hub or a grey dormant cross. install puts one shared instance on
 * RUIN_COMPASS and VEIN_COMPASS. func_192838_a picks the ruin or vein palette by item, asks
 * CompassAttunement whether the stack is active for worldTime and the player's field_71093_bK, and
 * only when active rotates by pointerAngle, which aims at a target stored in the stack's NBT.
 * Sizes and depths come from CompassRenderGeometry.
 */
package zallevio.cultivation.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

import zallevio.cultivation.item.CompassAttunement;
import zallevio.cultivation.registry.ModItems;

public final class CompassItemRenderer
        extends TileEntityItemStackRenderer {
    private static final ResourceLocation RUIN_BASE =
            new ResourceLocation("zallevio_cultivation",
                    "textures/items/ruin_compass_base.png");
    private static final ResourceLocation VEIN_BASE =
            new ResourceLocation("zallevio_cultivation",
                    "textures/items/vein_compass_base.png");
    private static final CompassItemRenderer INSTANCE =
            new CompassItemRenderer();

    private CompassItemRenderer() {
    }

    /**
     * Both ModItems fields must be set before this runs, since a method is called on each.
     */
    public static void install() {
        ModItems.RUIN_COMPASS.setTileEntityItemStackRenderer(INSTANCE);
        ModItems.VEIN_COMPASS.setTileEntityItemStackRenderer(INSTANCE);
    }

    @Override
    public void func_192838_a(ItemStack stack, float partialTicks) {
        // Any stack that is not RUIN_COMPASS is drawn with the vein texture and colours.
        boolean ruin = stack.func_77973_b() == ModItems.RUIN_COMPASS;
        Minecraft minecraft = Minecraft.func_71410_x();
        minecraft.func_110434_K().func_110577_a(ruin ? RUIN_BASE : VEIN_BASE);
        EntityPlayer player = minecraft.field_71439_g;
        // Without a loaded world, attunement is checked at time 0.
        long worldTime = minecraft.field_71441_e == null
                ? 0L : minecraft.field_71441_e.func_82737_E();
        // With no player the compass is always drawn dormant.
        boolean active = player != null && CompassAttunement.isActive(
                stack, worldTime, player.field_71093_bK);
        GlStateManager.func_179094_E();
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179140_f();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        drawFace();
        // The face is drawn before this move so it covers FACE_MIN to FACE_MAX; everything after
        // is centred on (0.5, 0.5) at NEEDLE_Z, 0.035 below the face in z.
        GlStateManager.func_179137_b(CompassRenderGeometry.CENTER,
                CompassRenderGeometry.CENTER,
                CompassRenderGeometry.NEEDLE_Z);
        GlStateManager.func_179097_i();
        drawDial(active, ruin);
        if (active) {
            // The rotation about z comes after drawDial so only the needle and hub turn; the ticks
            // stay fixed.
            GlStateManager.func_179114_b(pointerAngle(stack), 0.0F, 0.0F, 1.0F);
            drawNeedle(ruin);
        } else {
            drawDormantHub();
        }
        GlStateManager.func_179126_j();
        GlStateManager.func_179145_e();
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    @Override
    public void func_179022_a(ItemStack stack) {
        // Forwards to the two-argument overload, passing func_184121_ak's result.
        func_192838_a(stack, Minecraft.func_71410_x().func_184121_ak());
    }

    private static void drawFace() {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        double min = CompassRenderGeometry.FACE_MIN;
        double max = CompassRenderGeometry.FACE_MAX;
        double z = CompassRenderGeometry.FACE_Z;
        // Texture v runs opposite to y: the top edge at y = max takes v = 0, the texture's first
        // row.
        buffer.func_181662_b(min, max, z).func_187315_a(0, 0).func_181675_d();
        buffer.func_181662_b(max, max, z).func_187315_a(1, 0).func_181675_d();
        buffer.func_181662_b(max, min, z).func_187315_a(1, 1).func_181675_d();
        buffer.func_181662_b(min, min, z).func_187315_a(0, 1).func_181675_d();
        tessellator.func_78381_a();
    }

    private static void drawNeedle(boolean ruin) {
        GlStateManager.func_179090_x();
        // A wider, longer near-black layer is drawn first and the coloured one on top, so a dark
        // rim shows round it; ruin and vein differ only in head colour.
        drawNeedleLayer(
                0.126F, 0.478F, 0.304F, 0.025F, 0.025F, 0.020F,
                0.025F, 0.025F, 0.020F);
        drawNeedleLayer(
                0.078F, 0.448F, 0.248F,
                ruin ? 1.0F : 0.16F, ruin ? 0.34F : 0.96F, ruin ? 0.08F : 1.0F,
                0.82F, 0.88F, 0.92F);
        // The hub is drawn last so it covers where head and tail meet.
        drawHub();
        GlStateManager.func_179098_w();
    }

    private static void drawDial(boolean active, boolean ruin) {
        GlStateManager.func_179090_x();
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // Active dials use thicker lines; width is put back to 1.0 afterwards so later line
        // drawing is unaffected.
        GL11.glLineWidth(active ? 2.4F : 1.3F);
        buffer.func_181668_a(GL11.GL_LINES,
                DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < 24; i++) {
            double angle = i * Math.PI * 2.0D / 24.0D;
            // Ticks are 15° apart; every sixth, at 0°, 90°, 180° and 270°, starts at 0.365 instead
            // of 0.405, giving four longer marks.
            double inner = i % 6 == 0 ? 0.365D : 0.405D;
            double outer = 0.455D;
            // Three palettes: active ruin, active vein, and one grey for any dormant compass.
            float red = active && ruin ? 0.96F
                    : active ? 0.24F : 0.30F;
            float green = active && ruin ? 0.42F
                    : active ? 0.90F : 0.32F;
            float blue = active && ruin ? 0.10F
                    : active ? 0.98F : 0.34F;
            // Each tick is more opaque at its inner end than its outer, 0.94 to 0.76 when active,
            // 0.48 to 0.30 when dormant.
            buffer.func_181662_b(
                    Math.cos(angle) * inner, Math.sin(angle) * inner, 0.006D)
                    .func_181666_a(red, green, blue, active ? 0.94F : 0.48F)
                    .func_181675_d();
            buffer.func_181662_b(
                    Math.cos(angle) * outer, Math.sin(angle) * outer, 0.006D)
                    .func_181666_a(red, green, blue, active ? 0.76F : 0.30F)
                    .func_181675_d();
        }
        tessellator.func_78381_a();
        GL11.glLineWidth(1.0F);
        GlStateManager.func_179098_w();
    }

    private static void drawDormantHub() {
        GlStateManager.func_179090_x();
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        GL11.glLineWidth(2.0F);
        buffer.func_181668_a(GL11.GL_LINES,
                DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < 4; i++) {
            // Four spokes at 45°, 135°, 225° and 315° from radius 0.08 to 0.2 form a diagonal
            // cross with an empty centre.
            double angle = Math.PI / 4.0D + i * Math.PI * 0.5D;
            buffer.func_181662_b(Math.cos(angle) * 0.080D,
                    Math.sin(angle) * 0.080D, 0.0D)
                    .func_181666_a(0.28F, 0.30F, 0.32F, 0.88F)
                    .func_181675_d();
            buffer.func_181662_b(Math.cos(angle) * 0.200D,
                    Math.sin(angle) * 0.200D, 0.0D)
                    .func_181666_a(0.18F, 0.20F, 0.22F, 0.58F)
                    .func_181675_d();
        }
        tessellator.func_78381_a();
        GL11.glLineWidth(1.0F);
        GlStateManager.func_179098_w();
    }

    private static void drawNeedleLayer(float halfWidth, float headLength,
                                        float tailLength, float headRed,
                                        float headGreen, float headBlue,
                                        float tailRed, float tailGreen,
                                        float tailBlue) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_TRIANGLES,
                DefaultVertexFormats.field_181706_f);
        // Unrotated, the head triangle points along +y from a base between ±halfWidth on x, and
        // the tail along -y from the same base; each triangle has one flat colour.
        buffer.func_181662_b(0.0D, headLength, 0.0D)
                .func_181666_a(headRed, headGreen, headBlue, 1.0F)
                .func_181675_d();
        buffer.func_181662_b(-halfWidth, 0.0D, 0.0D)
                .func_181666_a(headRed, headGreen, headBlue, 1.0F)
                .func_181675_d();
        buffer.func_181662_b(halfWidth, 0.0D, 0.0D)
                .func_181666_a(headRed, headGreen, headBlue, 1.0F)
                .func_181675_d();
        buffer.func_181662_b(0.0D, -tailLength, 0.0D)
                .func_181666_a(tailRed, tailGreen, tailBlue, 1.0F)
                .func_181675_d();
        buffer.func_181662_b(halfWidth, 0.0D, 0.0D)
                .func_181666_a(tailRed, tailGreen, tailBlue, 1.0F)
                .func_181675_d();
        buffer.func_181662_b(-halfWidth, 0.0D, 0.0D)
                .func_181666_a(tailRed, tailGreen, tailBlue, 1.0F)
                .func_181675_d();
        tessellator.func_78381_a();
    }

    private static void drawHub() {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_TRIANGLE_FAN,
                DefaultVertexFormats.field_181706_f);
        buffer.func_181662_b(0.0D, 0.0D, -0.004D)
                .func_181666_a(1.0F, 0.84F, 0.36F, 1.0F)
                .func_181675_d();
        // Thirteen rim vertices for twelve segments: i = 12 repeats angle 0 so the fan closes; the
        // centre is bright, the rim dark, radius 0.075.
        for (int i = 0; i <= 12; i++) {
            double angle = i * Math.PI * 2.0D / 12.0D;
            buffer.func_181662_b(Math.cos(angle) * 0.075D,
                    Math.sin(angle) * 0.075D, -0.004D)
                    .func_181666_a(0.30F, 0.20F, 0.07F, 1.0F)
                    .func_181675_d();
        }
        tessellator.func_78381_a();
    }

    private static float pointerAngle(ItemStack stack) {
        Minecraft minecraft = Minecraft.func_71410_x();
        EntityPlayer player = minecraft.field_71439_g;
        NBTTagCompound tag = stack.func_77978_p();
        // Points straight up, angle 0, when there is no player or tag, CompassTargetValid is
        // false, or the stored dimension differs from the player's field_71093_bK.
        if (player == null || tag == null
                || !tag.func_74767_n("CompassTargetValid")
                || tag.func_74762_e("CompassTargetDimension")
                != player.field_71093_bK) {
            return 0.0F;
        }
        // Offsets run from the player's field_70165_t and field_70161_v to the stored integer
        // target X and Z.
        double dx = tag.func_74762_e("CompassTargetX") - player.field_70165_t;
        double dz = tag.func_74762_e("CompassTargetZ") - player.field_70161_v;
        return CompassRenderGeometry.pointerAngle(dx, dz, player.field_70177_z);
    }
}
