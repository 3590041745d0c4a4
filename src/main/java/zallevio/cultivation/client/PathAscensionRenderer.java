/*
 * Draws tribulation marks on five models: a sword, a body, an alchemy rim, a talisman and a soul
 * wheel. For each model, the number of scar marks comes from
 * TribulationVisualRules.sealCount(realm, false). When isTrueImmortal holds, a larger core is
 * drawn as well. Marks are placed in the caller's current transform. The methods that translate or
 * rotate wrap that in a matrix push and pop, so nothing leaks to the caller.
 */
package zallevio.cultivation.client;

import net.minecraft.client.renderer.GlStateManager;

/**
 * Shared visual grammar for the tribulation journey to Immortal.
 *
 * <p>Seal marks follow the realm's seal count, while the pulsing core
 * treatments are drawn only at the true Immortal realm.
 */
final class PathAscensionRenderer {
    /**
     * SCAR and GOLD are shared by every call and passed as colours to AnchoredModelPart.
     */
    private static final float[] SCAR = {0.68F, 0.88F, 1.00F};
    private static final float[] GOLD = {1.00F, 0.76F, 0.24F};

    private PathAscensionRenderer() { }

    /**
     * Strided marks: only indices index, index + interval, and so on, below count are drawn. Each
     * one sits 0.19 blade lengths higher and 0.07 brighter than the last. For example, with index
     * 1, interval 3 and count 7, marks 1 and 4 sit at 0.10 and 0.29 blade lengths.
     */
    static void renderSwordMarks(int index, int interval, int realm,
                                 float bladeLength, float alpha, float time) {
        int count = TribulationVisualRules.sealCount(realm, false);
        // interval must be positive or the loop below would never advance.
        if (count <= 0 || interval <= 0) return;
        int ordinal = 0;
        for (int i = index; i < count; i += interval, ordinal++) {
            double y = bladeLength * (0.10D + ordinal * 0.19D);
            // The tilt alternates between +16 and -16 degrees by the parity of the seal index, not
            // the ordinal.
            AnchoredModelPart.plate(CultivationVisualPrimitives.TRIBULATION_SCAR,
                    0, y, -bladeLength * 0.061D,
                    bladeLength * 0.055F, bladeLength * 0.115F,
                    bladeLength * 0.012F, 0, 0, i % 2 == 0 ? 16 : -16, SCAR,
                    alpha * (0.76F + ordinal * 0.07F));
        }
    }

    static void renderSwordImmortalCore(int realm, float alpha, float time,
                                        boolean laser) {
        if (!TribulationVisualRules.isTrueImmortal(realm)) return;
        // With laser on, the size swings by up to 6 percent on sin(time * 0.15). Otherwise it
        // stays fixed.
        float pulse = laser ? 1.0F + (float) Math.sin(time * 0.15D) * 0.06F : 1.0F;
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(0.0D, 0.30D, -0.62D);
        // The 45 degree turn about Z shows the square plate as a diamond.
        GlStateManager.func_179114_b(45.0F, 0, 0, 1);
        AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN,
                0, 0, 0, 0.24F * pulse, 0.24F * pulse, 0.10F,
                0, 0, 0, new float[]{0.18F, 0.42F, 0.52F}, alpha * 0.96F);
        AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE,
                0, 0, -0.07D, 0.105F * pulse, GOLD, alpha, time);
        GlStateManager.func_179121_F();
    }

    static void renderBodyMarks(int realm, float alpha, float time) {
        int count = TribulationVisualRules.sealCount(realm, false);
        // Nine fixed positions, running from chest to legs. Mark i uses point i.
        double[][] points = {{0.0D,.68D,-.28D},{0.0D,.38D,-.30D},{0.0D,.06D,-.28D},
                {-.30D,.34D,-.24D},{.30D,.34D,-.24D},{-.38D,-.02D,-.18D},
                {.38D,-.02D,-.18D},{-.15D,-.58D,-.18D},{.15D,-.58D,-.18D}};
        for (int i = 0; i < count; i++) {
            double[] p = points[i];
            // Offsetting time by 3 per mark keeps the cores from pulsing together.
            AnchoredModelPart.core(CultivationVisualPrimitives.TRIBULATION_SCAR,
                    p[0], p[1], p[2], 0.045F, SCAR, alpha * 0.92F, time + i * 3.0F);
        }
        if (TribulationVisualRules.isTrueImmortal(realm)) {
            AnchoredModelPart.core(CultivationVisualPrimitives.ARMOR_PLATE,
                    0, 0.30D, -0.32D, 0.145F, GOLD, alpha, time);
            AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE,
                    0, 0.30D, -0.37D, 0.072F, new float[]{1.0F,0.92F,0.58F},
                    alpha, time + 5.0F);
        }
    }

    static void renderAlchemyRimMarks(int realm, float alpha, float time) {
        int nodes = TribulationVisualRules.sealCount(realm, false);
        for (int i = 0; i < nodes; i++) {
            // The angle divides by MAXIMUM_SEALS, not nodes, so each seal keeps a fixed slot on
            // the full ring. A lower count fills only part of the circle, starting at angle 0.
            double angle = Math.PI * 2.0D * i / TribulationVisualRules.MAXIMUM_SEALS;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(Math.cos(angle) * .49D, 0.37D,
                    Math.sin(angle) * .49D);
            GlStateManager.func_179114_b((float) -Math.toDegrees(angle), 0, 1, 0);
            AnchoredModelPart.plate(CultivationVisualPrimitives.TRIBULATION_SCAR,
                    0,0,-.025D,.085F,.100F,.025F,0,0,i%2==0?12:-12,SCAR,alpha*.88F);
            GlStateManager.func_179121_F();
        }
        if (TribulationVisualRules.isTrueImmortal(realm)) {
            AnchoredModelPart.core(CultivationVisualPrimitives.MEDICINE_CORE,
                    0,.58D,0,.19F,new float[]{.74F,1F,.72F},alpha,time);
            AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE,
                    0,.58D,0,.075F,GOLD,alpha,time+4F);
        }
    }

    static void renderTalismanMarks(int realm, float length,
                                    float alpha, float time) {
        int count = TribulationVisualRules.sealCount(realm, false);
        for (int i = 0; i < count; i++) {
            // Three columns: i = 0 gives cell (-1, -1), i = 4 gives the centre (0, 0), and i = 8
            // gives (1, 1).
            int x = i % 3 - 1;
            int y = i / 3 - 1;
            AnchoredModelPart.plate(CultivationVisualPrimitives.TRIBULATION_SCAR,
                    x * length * .075D, y * length * .17D, -length * .034D,
                    length * .045F, length * .075F, length * .009F,
                    0,0,i%2==0?10:-10,SCAR,alpha*.90F);
        }
        if (TribulationVisualRules.isTrueImmortal(realm)) {
            // The core plate is turned 45 degrees and set slightly further forward than the scars,
            // so it draws over them.
            AnchoredModelPart.plate(CultivationVisualPrimitives.TALISMAN_CORE,
                    0,0,-length*.046D,length*.22F,length*.22F,length*.018F,
                    0,0,45,new float[]{.72F,.06F,.04F},alpha);
            AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE,
                    0,0,-length*.058D,length*.075F,GOLD,alpha,time);
        }
    }

    static void renderSoulWheelMarks(int realm, float radius,
                                     float alpha, float time) {
        int count = TribulationVisualRules.sealCount(realm, false);
        for (int i = 0; i < count; i++) {
            // Same fixed-slot spacing as the alchemy rim, on a circle of 0.47 times radius.
            double angle = Math.PI * 2.0D * i / TribulationVisualRules.MAXIMUM_SEALS;
            AnchoredModelPart.core(CultivationVisualPrimitives.TRIBULATION_SCAR,
                    Math.cos(angle)*radius*.47D, Math.sin(angle)*radius*.47D,
                    -radius*.055D,radius*.035F,SCAR,alpha*.88F,time+i*2F);
        }
        if (TribulationVisualRules.isTrueImmortal(realm)) {
            // The soul flame and the star core step forward in depth, the star most, so the star
            // is layered in front.
            AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME,
                    0,0,-radius*.08D,radius*.18F,new float[]{.68F,.30F,.88F},
                    alpha,time);
            AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE,
                    0,0,-radius*.12D,radius*.078F,GOLD,alpha,time+6F);
        }
    }
}
