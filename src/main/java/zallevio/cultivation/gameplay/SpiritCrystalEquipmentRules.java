/*
 * Pure numeric rules for the spirit crystal equipment set: passive recovery per minute from worn
 * pieces, the attack cost, a damage multiplier per cultivation path, and proc thresholds that drop
 * from 3 to 2 while armor resonance is active.
 */
package zallevio.cultivation.gameplay;

import zallevio.cultivation.core.CultivationPath;

public final class SpiritCrystalEquipmentRules
{
    public static final int CROWN_MAX_DURABILITY = 2304;
    public static final int ROBE_MAX_DURABILITY = 3072;
    public static final int LEGGINGS_MAX_DURABILITY = 2816;
    public static final int BOOTS_MAX_DURABILITY = 2304;
    public static final int ARMAMENT_MAX_DURABILITY = 4096;

    private SpiritCrystalEquipmentRules()
    {
    }

    public static long recoveryPerMinute(long max, int equippedArmor, boolean armamentEquipped)
    {
        // Clamps the worn count to 0..4 so that extra or negative counts cannot push the rate out
        // of range.
        int armor = Math.max(0, Math.min(4, equippedArmor));
        if (max <= 0L || (armor == 0 && !armamentEquipped))
        {
            return 0L;
        }
        double rate = armor * 0.0015D + (armamentEquipped ? 0.0040D : 0.0D);
        if (armor == 4 && armamentEquipped)
        {
            rate += 0.0020D;
        }
        // Each armor piece adds 0.15% of max, the armament adds 0.40%, and the full set adds 0.20%
        // more. For example, max 10000 with all five pieces gives 0.012 × 10000 = 120. Small
        // results are raised to 1, so max 100 with one piece gives 1 instead of 0.
        return Math.max(1L, Math.round(max * rate));
    }

    public static long attackCost(boolean cursedBlade, boolean completeEnergyRobe)
    {
        if (cursedBlade && completeEnergyRobe)
        {
            return 1L;
        }
        return cursedBlade ? 2L : 3L;
    }

    public static double damageMultiplier(CultivationPath path)
    {
        if (path == null)
        {
            return 1.00D;
        }
        switch (path)
        {
            case BODY:
                return 1.50D;
            case ALCHEMY:
                return 1.34D;
            case TALISMAN:
                return 1.38D;
            case SOUL:
                return 1.36D;
            default:
                // Any path without its own case, other than null, gets the highest non-body
                // multiplier.
                return 1.42D;
        }
    }

    public static int talismanSealThreshold(boolean armorResonance)
    {
        return armorResonance ? 2 : 3;
    }

    public static int soulSiphonThreshold(boolean armorResonance)
    {
        return armorResonance ? 2 : 3;
    }
}
