/*
 * Draws the flat, slowly turning ground emblem for one cultivation path around the origin of the
 * current transform. render derives a shimmer, a tier-based scale and a capped alpha, sets the
 * blend state, and hands off to one per-path routine. Each routine places a ring of textured
 * fragments, plus sometimes a centre piece, through floorFragment, and then adds drifting motes.
 * The state calls after the switch run for every path, including ones that draw nothing.
 */
package zallevio.cultivation.client;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

import zallevio.cultivation.core.CultivationPath;

final class PathGroundSealRenderer {
    private PathGroundSealRenderer() {}

    /**
     * The flag passed false before the switch is passed true afterwards. The SRC_ALPHA /
     * ONE_MINUS_SRC_ALPHA blend factors are applied again, and colour 1,1,1,1 is set last, so the
     * caller's later drawing starts from that state.
     */
    static void render(CultivationPath path, int tier, boolean active, float radius, float alpha, float age) {
        // The shimmer swings around 0.97 by ±0.03 when active, giving 0.94 to 1.00, and by ±0.012
        // when idle, giving 0.958 to 0.982. The result scales the radius every routine uses.
        float light = 0.97F + (float) Math.sin(age * 0.052F) * (active ? 0.03F : 0.012F);
        // Tier is capped at 6, so tier 0 gives 0.46 and tier 6 or higher gives 0.46 + 6 × 0.086 =
        // 0.976.
        float scale = 0.46F + Math.min(6, tier) * 0.086F;
        // Alpha never exceeds 0.76. For example, alpha 1 at tier 6 while active gives 1 × 0.976 ×
        // 1.1 ≈ 1.07, which is capped to 0.76. Alpha 0.8 at tier 2 while idle gives 0.8 × 0.632 ≈
        // 0.51.
        float visibleAlpha = Math.min(0.76F, alpha * scale * (active ? 1.1F : 1.0F));
        float outerRadius = radius * light;
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_187401_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        switch (path) {
            case SWORD:
                sword(outerRadius, tier, age, visibleAlpha);
                break;
            case BODY:
                body(outerRadius, tier, age, visibleAlpha);
                break;
            case ALCHEMY:
                alchemy(outerRadius, tier, age, visibleAlpha);
                break;
            case TALISMAN:
                talisman(outerRadius, tier, age, visibleAlpha);
                break;
            case SOUL:
                soul(outerRadius, tier, age, visibleAlpha);
                break;
            // Paths with no case draw nothing, but the state setup and the reset after the switch
            // still run.
            default:
                break;
        }
        GlStateManager.func_179098_w();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_187401_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Seven blades sit at equal 2π/7 steps on a circle of 0.56 × radius, each turned by the
     * negated angle in degrees. Petal 0 is longer, wider and brighter than the rest.
     */
    private static void sword(float radius, int tier, float age, float alpha) {
        // The ring turns by 0.0018 radians per unit of age.
        double sweep = age * 0.0018D;
        for (int petal = 0; petal < 7; petal++) {
            double arc = sweep + petal * Math.PI * 2.0D / 7.0D;
            float length = radius * (petal == 0 ? 0.54F : 0.40F);
            floorFragment(CultivationVisualPrimitives.METAL_GRAIN,
                    Math.cos(arc) * radius * 0.56D, Math.sin(arc) * radius * 0.56D,
                    radius * (petal == 0 ? 0.115F : 0.085F), length,
                    (float) -Math.toDegrees(arc), 0.54F, 0.88F, 0.94F,
                    alpha * (petal == 0 ? 0.78F : 0.52F));
        }
        // Adding the tier to the seed gives each tier its own mote seed. The mote count rises from
        // 4 to 7 once the tier reaches 5.
        motes(5349591L + tier, tier >= 5 ? 7 : 4, radius * 0.70F,
                radius * 0.030F, age, 0.006F, 0.68F, 0.92F, 0.96F, alpha * 0.24F);
    }

    /**
     * Eight plates sit a quarter-π apart. Even indices are wider and brighter gold, odd ones are
     * dimmer. The extra 90° yaw turns each plate across its radius rather than along it.
     */
    private static void body(float radius, int tier, float age, float alpha) {
        double turn = age * 0.0008D;
        for (int cluster = 0; cluster < 8; cluster++) {
            double angle = turn + cluster * Math.PI * 0.25D;
            boolean gold = cluster % 2 == 0;
            floorFragment(CultivationVisualPrimitives.ARMOR_PLATE,
                    Math.cos(angle) * radius * 0.54D, Math.sin(angle) * radius * 0.54D,
                    radius * (gold ? 0.20F : 0.15F), radius * 0.31F,
                    (float) -Math.toDegrees(angle) + 90.0F, gold ? 1.0F : 0.86F,
                    gold ? 0.88F : 0.58F, gold ? 0.34F : 0.16F,
                    alpha * (gold ? 0.70F : 0.50F));
        }
        // The centre piece spins at age × 0.05 degrees, independent of the slower ring turn.
        floorFragment(CultivationVisualPrimitives.METAL_GRAIN, 0.0D, 0.0D,
                radius * 0.25F, radius * 0.25F, age * 0.05F, 1.0F, 0.92F, 0.46F,
                alpha * 0.76F);
        motes(0xB0D7L + tier, tier >= 5 ? 8 : 5, radius * 0.72F,
                radius * 0.022F, age, 0.003F, 1.0F, 0.86F, 0.28F, alpha * 0.28F);
    }

    /**
     * Eight leaves alternate between two colours on a circle of 0.48 × radius.
     */
    private static void alchemy(float radius, int tier, float age, float alpha) {
        double turn = age * 0.0012D;
        for (int leaf = 0; leaf < 8; leaf++) {
            double angle = turn + leaf * Math.PI * 0.25D;
            boolean spirit = leaf % 2 == 0;
            floorFragment(CultivationVisualPrimitives.MEDICINE_LEAF,
                    Math.cos(angle) * radius * 0.48D, Math.sin(angle) * radius * 0.48D,
                    radius * 0.18F, radius * 0.40F, (float) -Math.toDegrees(angle),
                    spirit ? 0.34F : 0.94F, spirit ? 0.88F : 0.72F,
                    spirit ? 0.56F : 0.26F, alpha * 0.58F);
        }
        // The negative angle spins the centre piece the other way from the rotation its age term
        // gives the ring.
        floorFragment(CultivationVisualPrimitives.YIN_YANG, 0.0D, 0.0D,
                radius * 0.32F, radius * 0.32F, -age * 0.08F, 0.72F, 0.94F, 0.70F,
                alpha * 0.64F);
        // Unlike the other paths, this one raises the mote count at tier 4 rather than tier 5.
        motes(2714035928L + tier, tier >= 4 ? 7 : 4, radius * 0.64F,
                radius * 0.030F, age, 0.008F, 0.46F, 0.94F, 0.68F, alpha * 0.24F);
    }

    /**
     * Four sheets start at 45° and step by quarter turns.
     */
    private static void talisman(float radius, int tier, float age, float alpha) {
        double turn = Math.PI * 0.25D + age * 0.001D;
        for (int sheet = 0; sheet < 4; sheet++) {
            double angle = turn + sheet * Math.PI * 0.5D;
            floorFragment(CultivationVisualPrimitives.PAPER_FIBER,
                    Math.cos(angle) * radius * 0.58D, Math.sin(angle) * radius * 0.58D,
                    radius * 0.22F, radius * 0.40F, (float) -Math.toDegrees(angle),
                    1.0F, 0.76F, 0.36F, alpha * 0.66F);
            // Each core is offset a further 45° from its sheet and sits on a smaller 0.31 × radius
            // circle, so the cores fall between the sheets.
            double inner = angle + Math.PI * 0.25D;
            floorFragment(CultivationVisualPrimitives.TALISMAN_CORE,
                    Math.cos(inner) * radius * 0.31D, Math.sin(inner) * radius * 0.31D,
                    radius * 0.13F, radius * 0.20F, (float) -Math.toDegrees(inner),
                    0.96F, 0.28F, 0.14F, alpha * 0.52F);
        }
        motes(7999834L + tier, tier >= 5 ? 6 : 4, radius * 0.70F,
                radius * 0.018F, age, 0.004F, 1.0F, 0.42F, 0.18F, alpha * 0.22F);
    }

    /**
     * The negated age makes this ring turn the opposite way. Six petals alternate between the two
     * textures, even indices using the flame, which also gets the wider width and higher alpha.
     */
    private static void soul(float radius, int tier, float age, float alpha) {
        double turn = -age * 0.0018D;
        for (int petal = 0; petal < 6; petal++) {
            double angle = turn + petal * Math.PI / 3.0D;
            boolean flame = petal % 2 == 0;
            float width = radius * (flame ? 0.17F : 0.12F);
            floorFragment(flame ? CultivationVisualPrimitives.SOUL_FLAME
                    : CultivationVisualPrimitives.VOID_SHARD,
                    Math.cos(angle) * radius * 0.58D, Math.sin(angle) * radius * 0.58D,
                    width, radius * 0.34F, (float) -Math.toDegrees(angle), 0.62F,
                    flame ? 0.38F : 0.38F, flame ? 0.84F : 0.84F,
                    alpha * (flame ? 0.60F : 0.42F));
        }
        // The large flame sits slightly off centre at (-0.10, 0.02) × radius and starts from an
        // 18° tilt.
        floorFragment(CultivationVisualPrimitives.SOUL_FLAME,
                -radius * 0.10D, radius * 0.020D, radius * 0.42F, radius * 0.26F,
                18.0F + age * 0.03F, 0.76F, 0.58F, 0.92F, alpha * 0.58F);
        // The mote count is fixed at 6 whatever the tier, and the negative direction value differs
        // from the other paths.
        motes(1836751649L + tier, 6, radius * 0.76F, radius * 0.026F, age,
                -0.006F, 0.58F, 0.36F, 0.82F, alpha * 0.26F);
    }

    /**
     * The fragment goes to (x, 0.014, z) and then takes two angle-axis calls: yaw about (0, 1, 0),
     * then 90° about (1, 0, 0). It is drawn 0.008 thick, between a matching pair of calls that
     * open and close the transform.
     */
    private static void floorFragment(ResourceLocation texture, double x, double z,
                                      float width, float height, float yaw,
                                      float red, float green, float blue,
                                      float alpha) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, 0.014D, z);
        GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
        CultivationVisualPrimitives.texturedThinFragment(texture, width, height,
                0.008F, red, green, blue, alpha);
        GlStateManager.func_179121_F();
    }

    /**
     * Passes every argument through unchanged to the shared orbit primitive.
     */
    private static void motes(long seed, int count, float innerRadius,
                              float heightSpread, float age, float direction,
                              float red, float green, float blue, float alpha) {
        CultivationVisualPrimitives.irregularParticleOrbit(seed, count, innerRadius,
                heightSpread, age, direction, red, green, blue, alpha);
    }
}
