/*
 * Derives one spirit vein per region of 16 by 16 chunks from the world seed, dimension and region
 * coordinates. Because java.util.Random is seeded, equal inputs produce equal veins. generate
 * mixes the inputs into a seed, then draws the position, grade and element in a fixed order. The
 * constructor clamps grade, radius and element. distance measures horizontal distance from the
 * vein centre, and equals and hashCode compare every field, so veins work as map keys or set
 * members.
 */
package zallevio.cultivation.core;

import java.util.Random;

/** A deterministically generated spirit vein, one per region of REGION_CHUNKS by REGION_CHUNKS chunks. */
public final class SpiritVein {
    public static final int REGION_CHUNKS = 16;

    private final int dimension;
    private final int regionX;
    private final int regionZ;
    private final int blockX;
    private final int blockZ;
    private final int grade;
    private final int radius;
    private final SpiritualRoot element;

    public SpiritVein(int dimension, int regionX, int regionZ, int blockX, int blockZ,
            int grade, int radius, SpiritualRoot element) {
        this.dimension = dimension;
        this.regionX = regionX;
        this.regionZ = regionZ;
        this.blockX = blockX;
        this.blockZ = blockZ;
        // Grade is clamped to 1 through 5, radius to at least 48, and a null or NONE element
        // becomes EARTH.
        this.grade = Math.max(1, Math.min(5, grade));
        this.radius = Math.max(48, radius);
        this.element = element != null && element != SpiritualRoot.NONE
            ? element : SpiritualRoot.EARTH;
    }

    public static SpiritVein generate(long seed, int dimension, int regionX, int regionZ) {
        long mixed = seed;
        // Each input is scaled by its own long multiplier before XOR; the int operand is widened
        // to long first, so the products do not wrap at int range.
        mixed ^= dimension * -7046029254386353131L;
        mixed ^= regionX * 341873128712L;
        mixed ^= regionZ * 132897987541L;
        Random random = new Random(mixed);
        // Region 2 starts at block 2 * 16 * 16 = 512.
        int originX = regionX * REGION_CHUNKS * 16;
        int originZ = regionZ * REGION_CHUNKS * 16;
        // nextInt(208) gives offsets 24 to 231, keeping the centre at least 24 blocks from every
        // region edge; for region 2 this is 536 to 743.
        int blockX = originX + 24 + random.nextInt(REGION_CHUNKS * 16 - 48);
        int blockZ = originZ + 24 + random.nextInt(REGION_CHUNKS * 16 - 48);
        // The draw order fixes each value; reordering or adding draws would move every existing
        // vein. The grade bands are 55%, 27%, 12%, 5% and 1%.
        double gradeRoll = random.nextDouble();
        int grade = gradeRoll < 0.55 ? 1 : gradeRoll < 0.82 ? 2
            : gradeRoll < 0.94 ? 3 : gradeRoll < 0.99 ? 4 : 5;
        SpiritualRoot[] roots = {SpiritualRoot.METAL, SpiritualRoot.WOOD,
            SpiritualRoot.WATER, SpiritualRoot.FIRE, SpiritualRoot.EARTH};
        return new SpiritVein(dimension, regionX, regionZ, blockX, blockZ, grade,
            48 + grade * 24, roots[random.nextInt(roots.length)]);
    }

    public double distance(double x, double z) {
        double dx = x - blockX;
        double dz = z - blockZ;
        // Horizontal distance only; height is ignored.
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Unique per dimension and region, for example 0:2:-1.
     */
    public String id() { return dimension + ":" + regionX + ":" + regionZ; }
    public int getDimension() { return dimension; }
    public int getRegionX() { return regionX; }
    public int getRegionZ() { return regionZ; }
    public int getBlockX() { return blockX; }
    public int getBlockZ() { return blockZ; }
    public int getGrade() { return grade; }
    public int getRadius() { return radius; }
    public SpiritualRoot getElement() { return element; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpiritVein)) return false;
        SpiritVein that = (SpiritVein) other;
        return dimension == that.dimension && regionX == that.regionX
            && regionZ == that.regionZ && blockX == that.blockX && blockZ == that.blockZ
            && grade == that.grade && radius == that.radius && element == that.element;
    }

    @Override
    public int hashCode() {
        // Combines exactly the fields that equals compares, so equal veins share a hash.
        int result = dimension;
        result = 31 * result + regionX;
        result = 31 * result + regionZ;
        result = 31 * result + blockX;
        result = 31 * result + blockZ;
        result = 31 * result + grade;
        result = 31 * result + radius;
        return 31 * result + element.hashCode();
    }
}
