/*
 * Defines the domain dimension's world: one fixed biome, the void chunk generator, a frozen
 * celestial angle so the sky never cycles, and a constant dark bluish fog colour.
 */
package zallevio.cultivation.dimension;

import net.minecraft.init.Biomes;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.biome.BiomeProviderSingle;
import net.minecraft.world.gen.IChunkGenerator;

public final class WorldProviderCultivationDomain extends WorldProvider {
    @Override
    protected void func_76572_b() {
        this.field_191067_f = true;
        this.field_76578_c = new BiomeProviderSingle(Biomes.field_76779_k);
    }

    @Override
    public DimensionType func_186058_p() { return CultivationDimension.getType(); }

    @Override
    public IChunkGenerator func_186060_c() {
        return new VoidDomainChunkGenerator(field_76579_a);
    }

    @Override
    public boolean func_76569_d() { return false; }

    @Override
    public boolean func_76567_e() { return false; }

    @Override
    public float func_76563_a(long worldTime, float partialTicks) { return 0.72F; }

    @Override
    public Vec3d func_76562_b(float celestialAngle, float partialTicks) {
        return new Vec3d(0.055, 0.045, 0.1);
    }
}
