/*
 * Derives a player's starting physique and aptitude from the world seed and player UUID, so the
 * same pair always regenerates the same profile. Both generators seed a Random through random and
 * mix, then share rollPhysique. Instances hold the result and compare by value.
 */
package zallevio.cultivation.core;

import java.util.Random;
import java.util.UUID;

public final class InnateProfile {
    private final Physique physique;
    private final int aptitude;

    public InnateProfile(Physique physique, int aptitude) {
        this.physique = physique == null ? Physique.NONE : physique;
        // Aptitude is clamped to 90..110 and a null physique becomes NONE, so constructed profiles
        // stay within generate's range.
        this.aptitude = Math.max(90, Math.min(110, aptitude));
    }

    public static InnateProfile generate(long worldSeed, UUID playerId) {
        Random random = random(worldSeed, playerId, 0L);
        // nextInt(21) gives 0..20, so aptitude spans 90..110; it is drawn before the physique
        // roll, and that order fixes which physique a given seed produces.
        int aptitude = 90 + random.nextInt(21);
        return new InnateProfile(rollPhysique(random), aptitude);
    }

    public static Physique generateLegacyPhysiqueReroll(long worldSeed, UUID playerId) {
        Random random = random(worldSeed, playerId, 5495877265903929924L);
        // Discards one draw of aptitude size so the physique roll sits at the same stream position
        // as in generate, but under a different salt.
        random.nextInt(21);
        return rollPhysique(random);
    }

    private static Physique rollPhysique(Random random) {
        double value = random.nextDouble();      // rare: ≥ 0.975
        // Values below 0.88 give NONE; from 0.88 up to 0.975 the pick is even among ten common
        // physiques.
        if (value >= 0.88 && value < 0.975) {
            Physique[] common = {
                Physique.SWORD_BONE, Physique.GOLDEN_BODY, Physique.MEDICINE_HEART,
                Physique.TALISMAN_HEART, Physique.SOUL_VESSEL, Physique.THUNDER_BODY,
                Physique.LUNAR_BODY, Physique.SOLAR_BODY, Physique.POISON_BODY,
                Physique.STELLAR_BODY
            };
            return common[random.nextInt(common.length)];
        }
        if (value >= 0.975) {
            Physique[] rare = {
                Physique.FIVE_ELEMENTS, Physique.VOID_BODY, Physique.ANCIENT_BODY,
                Physique.LUCID_HEART, Physique.KARMA_EMBRYO, Physique.INNATE_DAO_BODY
            };
            return rare[random.nextInt(rare.length)];
        }
        return Physique.NONE;
    }

    private static Random random(long seed, UUID id, long salt) {
        long most = id == null ? 0L : id.getMostSignificantBits();
        long least = id == null ? 0L : id.getLeastSignificantBits();
        // A null UUID counts as zero bits; rotating the low half stops equal halves from
        // cancelling to zero under XOR.
        return new Random(mix(seed ^ most
            ^ Long.rotateLeft(least, 23) ^ salt));
    }

    /**
     * Spreads the combined bits with shift-XOR and multiply steps so small input differences
     * change many bits of the seed.
     */
    private static long mix(long value) {
        value ^= value >>> 33;
        value *= 0xFF51AFD7ED558CCDL;
        value ^= value >>> 33;
        value *= 0xC4CEB9FE1A85EC53L;
        return value ^ (value >>> 33);
    }

    public Physique getPhysique() {
        return physique;
    }

    public int getAptitude() {
        return aptitude;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof InnateProfile)) {
            return false;
        }
        InnateProfile that = (InnateProfile) object;
        return aptitude == that.aptitude && physique == that.physique;
    }

    @Override
    public int hashCode() {
        return 31 * physique.hashCode() + aptitude;
    }
}
