/*
 * Meditation bonus for the off-hand vein conduit: 1.12 base, plus 0.05 on vein grade 3 or higher,
 * plus 0.03 with a gathering array.
 */
package zallevio.cultivation.gameplay;

import net.minecraft.entity.player.EntityPlayer;

import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.world.AuraSample;

/**
 * Computes the meditation multiplier granted by a vein conduit held in the off hand.
 */
public final class VeinArtifactRules {
    private static final double BASE_MULTIPLIER = 1.12D;
    private static final double HIGH_GRADE_BONUS = 0.05D;
    private static final double ARRAY_BONUS = 0.03D;

    private VeinArtifactRules() {
    }

    /**
     * A null player counts as not equipped; a null aura gives grade 0 and no array.
     */
    public static double meditationMultiplier(EntityPlayer player, AuraSample aura) {
        boolean equipped = player != null
                && player.func_184592_cb().func_77973_b() == ModItems.VEIN_CONDUIT_PENDANT;
        int grade = aura == null ? 0 : aura.getVeinGrade();
        return multiplier(equipped, grade, aura != null && aura.hasGatheringArray());
    }

    /**
     * Without the pendant the result is always 1.0; grade 3 with an array gives 1.12 + 0.05 + 0.03
     * = 1.20.
     */
    static double multiplier(boolean equipped, int veinGrade, boolean gatheringArray) {
        if (!equipped) {
            return 1.0D;
        }
        double result = BASE_MULTIPLIER;
        if (veinGrade >= 3) {
            result += HIGH_GRADE_BONUS;
        }
        if (gatheringArray) {
            result += ARRAY_BONUS;
        }
        return result;
    }
}
