/*
 * Maps a charge and an animation progress, both clamped to 0 to 1, onto thunder-seal visuals with
 * smoothstep curves.
 */
package zallevio.cultivation.client;

final class ThunderSealVisualRules {
    static final int MAXIMUM_SEALS = 6;

    private ThunderSealVisualRules() {}

    static int chargedSealCount(float charge) {
        float bounded = Math.max(0.0F, Math.min(1.0F, charge));
        if (bounded <= 0.0F) return 0;
        // Any positive charge shows at least one seal: 0.1 gives 1 and 0.5 gives 3.
        return Math.min(MAXIMUM_SEALS, Math.max(1, (int) Math.ceil(bounded * MAXIMUM_SEALS)));
    }

    static float releaseProgress(float progress) {
        return smooth(clamp((progress - 0.18F) / 0.52F));
    }

    static float contactWeight(float progress) {
        float arrive = smooth(clamp((progress - 0.64F) / 0.12F));
        float fade = 1.0F - smooth(clamp((progress - 0.84F) / 0.16F));
        // Rises over 0.64 to 0.76 and fades over 0.84 to 1.0.
        return arrive * fade;
    }

    private static float clamp(float value) { return Math.max(0.0F, Math.min(1.0F, value)); }
    private static float smooth(float value) { return value * value * (3.0F - 2.0F * value); }
}
