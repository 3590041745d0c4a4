/*
 * Draws extra plates, cores, mirrors and stars on a ModelPlayer, chosen by the Physique value, so
 * each body type gets its own overlay. render derives one opacity value, vitality, from alpha and
 * charge. It dispatches on body and then adds a shared star once stage reaches 3. The drawing
 * helpers bracket their work between func_179094_E and func_179121_F around
 * part.func_78794_c(0.0625F), and the other helpers only forward to plate or core with fixed
 * textures, offsets and colours. No state is kept between calls; every value comes from the
 * arguments.
 */
package zallevio.cultivation.client;

import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

import zallevio.cultivation.core.Physique;

/** Draws physique-specific plates, cores and marks anchored to the player model's parts. */
final class BodyMeshLayer {
    private BodyMeshLayer() {}

    /**
     * mode is read only by FIVE_ELEMENTS and charge only by the vitality formula and THUNDER_BODY.
     * time is handed to the core-based cases, and stage only gates the closing star.
     */
    static void render(ModelPlayer model, Physique body, int stage, float charge,
        int mode, float alpha, float time) {
        // Opacity runs from 82% of alpha at charge 0 up to full alpha at charge 1; for example
        // alpha 0.5 and charge 0.5 give 0.5 * (0.82 + 0.09) = 0.455.
        float vitality = alpha * (0.82F + charge * 0.18F);
        // Any Physique not listed falls through to the empty default branch, so it gets only the
        // stage star below, if any.
        switch (body) {
            case SWORD_BONE -> {
                // The torso blade tilts -8; the two on field_178723_h and field_178724_i use
                // mirrored angles of 12 and -12 at 82% of vitality.
                blade(model.field_78115_e, 0, 0.24, -0.05, 0.12F, 0.42F, -8, vitality);
                blade(model.field_178723_h, 0, 0.30, -0.03, 0.085F, 0.32F, 12, vitality * 0.82F);
                blade(model.field_178724_i, 0, 0.30, -0.03, 0.085F, 0.32F, -12, vitality * 0.82F);
            }
            case GOLDEN_BODY -> {
                plate(model.field_78115_e, CultivationVisualPrimitives.METAL_GRAIN, 0, 0.22, -0.055,
                    0.34F, 0.40F, 0.045F, 0.98F, 0.76F, 0.28F, vitality);
                armorPair(model, vitality, 0.98F, 0.68F, 0.18F);
            }
            case MEDICINE_HEART -> {
                core(model.field_78115_e, CultivationVisualPrimitives.MEDICINE_LEAF, 0, 0.21, -0.065,
                    0.20F, 0.26F, 0.88F, 0.58F, vitality, time);
                leafHands(model, vitality, 0.36F, 0.92F, 0.62F);
            }
            case TALISMAN_HEART -> {
                core(model.field_78115_e, CultivationVisualPrimitives.PAPER_FIBER, 0, 0.22, -0.06,
                    0.20F, 0.94F, 0.36F, 0.22F, vitality, time);
                plate(model.field_178723_h, CultivationVisualPrimitives.PAPER_FIBER, 0, 0.34, -0.03,
                    0.14F, 0.26F, 0.012F, 0.92F, 0.72F, 0.42F, vitality * 0.72F);
            }
            case SOUL_VESSEL -> {
                core(model.field_78115_e, CultivationVisualPrimitives.SOUL_FLAME, 0, 0.25, -0.07,
                    0.24F, 0.62F, 0.38F, 0.84F, vitality, time);
                // ghostPlate is anchored to field_78116_c at 58% of vitality, alongside the
                // brighter torso core.
                ghostPlate(model.field_78116_c, vitality * 0.58F);
            }
            // mode picks one of five colours inside fiveElementPlates, wrapped so that any int is
            // valid.
            case FIVE_ELEMENTS -> fiveElementPlates(model, mode, vitality);
            case VOID_BODY -> {
                // The two plates use opposite shifts, 0.11 on field_178723_h and -0.08 on
                // field_78115_e, with the second at 72% opacity.
                displacedPlate(model.field_178723_h, 0.11, vitality, 0.42F, 0.24F, 0.72F);
                displacedPlate(model.field_78115_e, -0.08, vitality * 0.72F, 0.42F, 0.24F, 0.72F);
            }
            // thunderBone receives the raw charge as well, because its limb seals switch on at
            // charge thresholds.
            case THUNDER_BODY -> thunderBone(model, vitality, charge);
            case LUNAR_BODY -> {
                surface(model.field_78115_e, 0.30F, 0.42F, 0.62F, 0.82F, 1.0F, vitality);
                surface(model.field_78116_c, 0.18F, 0.20F, 0.82F, 0.90F, 1.0F, vitality * 0.62F);
            }
            case SOLAR_BODY -> {
                surface(model.field_78115_e, 0.32F, 0.44F, 1.0F, 0.46F, 0.10F, vitality);
                armorPair(model, vitality * 0.62F, 1.0F, 0.52F, 0.12F);
            }
            case ANCIENT_BODY -> {
                armorPair(model, vitality, 0.72F, 0.48F, 0.22F);
                plate(model.field_78115_e, CultivationVisualPrimitives.METAL_GRAIN, 0, 0.18, -0.06,
                    0.38F, 0.36F, 0.075F, 0.68F, 0.42F, 0.18F, vitality * 0.82F);
            }
            case POISON_BODY -> {
                core(model.field_78115_e, CultivationVisualPrimitives.SOFT_PARTICLE, -0.10, 0.24, -0.07,
                    0.18F, 0.42F, 0.86F, 0.24F, vitality, time);
                // The second core is smaller, shifted to the other side, dimmer, and gets -time,
                // so anything AnchoredModelPart.core derives from time runs with the opposite sign
                // to the first core.
                core(model.field_78115_e, CultivationVisualPrimitives.SOFT_PARTICLE, 0.12, 0.12, -0.06,
                    0.13F, 0.56F, 0.22F, 0.68F, vitality * 0.76F, -time);
            }
            case LUCID_HEART -> {
                mirror(model.field_78116_c, 0, 0.16, -0.08, 0.15F, vitality * 0.72F);
                mirror(model.field_78115_e, 0, 0.20, -0.07, 0.20F, vitality);
            }
            case STELLAR_BODY -> {
                star(model.field_78115_e, -0.12, 0.28, vitality);
                star(model.field_78115_e, 0.14, 0.10, vitality * 0.84F);
                star(model.field_78116_c, 0, 0.17, vitality * 0.66F);
            }
            case KARMA_EMBRYO -> core(model.field_78115_e, CultivationVisualPrimitives.ENERGY_RIBBON,
                0, 0.05, -0.075, 0.24F, 0.88F, 0.34F, 0.56F, vitality, time);
            case INNATE_DAO_BODY -> {
                halfPlate(model.field_78115_e, -0.095, 0.22F, 0.44F, 0.48F, vitality);
                halfPlate(model.field_78115_e, 0.095, 0.92F, 0.74F, 0.30F, vitality);
            }
            default -> {
            }
        }
        // Independent of body, so even a Physique that reaches the default branch shows this faint
        // star (42% of vitality) from stage 3 upward.
        if (stage >= 3) {
            star(model.field_78115_e, 0, 0.36, vitality * 0.42F);
        }
    }

    /**
     * Unlike the other helpers, plate applies the x, y, z offset itself with func_179137_b after
     * anchoring. It then draws through CultivationVisualPrimitives.texturedThinFragment with
     * separate r, g, b, a values.
     */
    private static void plate(ModelRenderer part, ResourceLocation texture, double x, double y,
        double z, float w, float h, float depth, float r, float g, float b, float a) {
        GlStateManager.func_179094_E(); part.func_78794_c(0.0625F);
        GlStateManager.func_179137_b(x, y, z);
        CultivationVisualPrimitives.texturedThinFragment(texture, w, h, depth, r, g, b, a);
        GlStateManager.func_179121_F();
    }

    /**
     * Packs r, g, b into a new array for AnchoredModelPart.core, which receives the offset, scale
     * and time directly.
     */
    private static void core(ModelRenderer part, ResourceLocation texture, double x, double y,
        double z, float scale, float r, float g, float b, float a, float time) {
        GlStateManager.func_179094_E(); part.func_78794_c(0.0625F);
        AnchoredModelPart.core(texture, x, y, z, scale, new float[]{r, g, b}, a, time);
        GlStateManager.func_179121_F();
    }

    /**
     * Blades share one metal texture, a fixed depth of 0.028 and one pale cyan colour; only the
     * last rotation value, angle, varies between calls.
     */
    private static void blade(ModelRenderer part, double x, double y, double z, float w, float h,
        float angle, float a) {
        GlStateManager.func_179094_E(); part.func_78794_c(0.0625F);
        AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, x, y, z, w, h, 0.028F,
            0, 0, angle, new float[]{0.66F, 0.92F, 0.94F}, a);
        GlStateManager.func_179121_F();
    }

    /**
     * Both arm parts get identical offsets and colour, so the pair stays symmetric; callers vary
     * only the opacity and the tint.
     */
    private static void armorPair(ModelPlayer model, float a, float r, float g, float b) {
        plate(model.field_178723_h, CultivationVisualPrimitives.METAL_GRAIN, 0, 0.24, -0.03,
            0.23F, 0.34F, 0.055F, r, g, b, a);
        plate(model.field_178724_i, CultivationVisualPrimitives.METAL_GRAIN, 0, 0.24, -0.03,
            0.23F, 0.34F, 0.055F, r, g, b, a);
    }

    private static void leafHands(ModelPlayer model, float a, float r, float g, float b) {
        plate(model.field_178723_h, CultivationVisualPrimitives.MEDICINE_LEAF, 0, 0.42, -0.04,
            0.16F, 0.24F, 0.012F, r, g, b, a);
        plate(model.field_178724_i, CultivationVisualPrimitives.MEDICINE_LEAF, 0, 0.42, -0.04,
            0.16F, 0.24F, 0.012F, r, g, b, a);
    }

    private static void ghostPlate(ModelRenderer part, float a) {
        plate(part, CultivationVisualPrimitives.SOUL_FLAME, 0.08, 0.16, -0.07, 0.24F, 0.30F, 0.018F,
            0.58F, 0.34F, 0.82F, a);
    }

    /**
     * floorMod keeps the index in 0..4 for negative modes too: mode 7 selects index 2 (0.24, 0.62,
     * 0.94), and mode -1 selects index 4.
     */
    private static void fiveElementPlates(ModelPlayer model, int mode, float a) {
        float[][] colours = {{0.92F, 0.82F, 0.44F}, {0.28F, 0.78F, 0.36F}, {0.24F, 0.62F, 0.94F},
            {1.0F, 0.30F, 0.08F}, {0.68F, 0.52F, 0.28F}};
        float[] c = colours[Math.floorMod(mode, colours.length)];
        plate(model.field_78115_e, CultivationVisualPrimitives.METAL_GRAIN, 0, 0.22, -0.055,
            0.32F, 0.36F, 0.038F, c[0], c[1], c[2], a);
    }

    private static void displacedPlate(ModelRenderer part, double shift, float a,
        float r, float g, float b) {
        plate(part, CultivationVisualPrimitives.ENERGY_RIBBON, shift, 0.22, -0.08,
            0.24F, 0.34F, 0.025F, r, g, b, a);
    }

    /**
     * Three layers are stacked on field_78115_e inside one bracket: a dark base at z -0.067, then
     * two crossed scars at -0.094 and -0.096, rotated 62 and -62. Scar opacity follows charge: at
     * charge 0 it is 0.48a and 0.34a, and at charge 1 it is 0.96a and 0.72a. Charge from 0.34 adds
     * seals on field_178723_h and field_178724_i, and from 0.67 also on field_178721_j and
     * field_178722_k at 78%.
     */
    private static void thunderBone(ModelPlayer model, float a, float charge) {
        float[] basalt = {0.13F, 0.16F, 0.21F};
        float[] lightning = {0.62F, 0.86F, 1.0F};
        GlStateManager.func_179094_E(); model.field_78115_e.func_78794_c(0.0625F);
        AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, 0, 0.22, -0.067,
            0.27F, 0.38F, 0.045F, 0, 0, 0, basalt, a * 0.84F);
        AnchoredModelPart.plate(CultivationVisualPrimitives.TRIBULATION_SCAR, 0, 0.22, -0.094,
            0.23F, 0.068F, 0.012F, 0, 0, 62, lightning, a * (0.48F + charge * 0.48F));
        AnchoredModelPart.plate(CultivationVisualPrimitives.TRIBULATION_SCAR, 0, 0.22, -0.096,
            0.19F, 0.056F, 0.010F, 0, 0, -62, lightning, a * (0.34F + charge * 0.38F));
        GlStateManager.func_179121_F();
        if (charge >= 0.34F) {
            thunderLimbSeal(model.field_178723_h, a, lightning, 9);
            thunderLimbSeal(model.field_178724_i, a, lightning, -9);
        }
        if (charge >= 0.67F) {
            thunderLimbSeal(model.field_178721_j, a * 0.78F, lightning, 6);
            thunderLimbSeal(model.field_178722_k, a * 0.78F, lightning, -6);
        }
    }

    /**
     * Draws a dark plate turned by angle, then a scar turned 45 further, so angle 9 puts the scar
     * at 54 and angle -9 at 36.
     */
    private static void thunderLimbSeal(ModelRenderer part, float a, float[] lightning, float angle) {
        GlStateManager.func_179094_E(); part.func_78794_c(0.0625F);
        AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, 0, 0.39, -0.043,
            0.13F, 0.18F, 0.030F, 0, 0, angle, new float[]{0.13F, 0.16F, 0.21F}, a * 0.76F);
        AnchoredModelPart.plate(CultivationVisualPrimitives.TRIBULATION_SCAR, 0, 0.39, -0.060,
            0.11F, 0.032F, 0.008F, 0, 0, 45 + angle, lightning, a * 0.74F);
        GlStateManager.func_179121_F();
    }

    private static void surface(ModelRenderer part, float w, float h, float r, float g, float b,
        float a) {
        plate(part, CultivationVisualPrimitives.ENERGY_RIBBON, 0, 0.20, -0.06, w, h, 0.024F,
            r, g, b, a);
    }

    /**
     * The two literal zeros passed to AnchoredModelPart.mirror stay fixed, so the mirror never
     * varies beyond position, scale and opacity.
     */
    private static void mirror(ModelRenderer part, double x, double y, double z, float scale, float a) {
        GlStateManager.func_179094_E(); part.func_78794_c(0.0625F);
        AnchoredModelPart.mirror(x, y, z, scale, 0, new float[]{0.72F, 0.94F, 0.96F}, a, 0);
        GlStateManager.func_179121_F();
    }

    /**
     * Passes 0 instead of the caller's time, so every star gets the same time value on each frame.
     */
    private static void star(ModelRenderer part, double x, double y, float a) {
        core(part, CultivationVisualPrimitives.SOFT_PARTICLE, x, y, -0.07, 0.10F, 0.66F, 0.80F, 1.0F, a, 0);
    }

    /**
     * Two half plates at x -0.095 and 0.095 sit side by side on one part, each 0.18 wide, in
     * different colours.
     */
    private static void halfPlate(ModelRenderer part, double x, float r, float g, float b, float a) {
        plate(part, CultivationVisualPrimitives.ENERGY_RIBBON, x, 0.22, -0.06, 0.18F, 0.40F, 0.028F,
            r, g, b, a);
    }
}
