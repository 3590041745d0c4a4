/*
 * An ore block that needs a pickaxe of harvest level 2, yields raw spirit crystals in a
 * fortune-scaled count, and gives experience in a fixed random range.
 */
package zallevio.cultivation.block;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

import zallevio.cultivation.registry.ModItems;

public final class BlockSpiritOre extends Block {
    public BlockSpiritOre() {
        super(Material.field_151576_e);
        func_149711_c(4.0F);
        func_149752_b(12.0F);
        setHarvestLevel("pickaxe", 2);
        func_149672_a(SoundType.field_185851_d);
        func_149715_a(0.18F);
    }

    @Override
    public Item func_180660_a(IBlockState state, Random random, int fortune) {
        return ModItems.RAW_SPIRIT_CRYSTAL;
    }

    @Override
    public int func_149679_a(int fortune, Random random) {
        // The bound passed to nextInt is 2 plus fortune, with negative fortune clamped to 0, so
        // fortune 0 yields 1–2 and fortune 3 yields 1–5.
        return 1 + random.nextInt(2 + Math.max(0, fortune));
    }

    @Override
    public int getExpDrop(IBlockState state, IBlockAccess world, BlockPos position, int fortune) {
        // Yields 2–5 whatever the fortune, drawn from the block class's shared RANDOM rather than
        // a per-call generator.
        return 2 + RANDOM.nextInt(4);
    }
}
