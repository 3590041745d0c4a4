/*
 * A plain block with no overridden behavior: the constructor fixes its material, sound type and
 * three float settings through inherited setters.
 */
package zallevio.cultivation.block;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;

public final class BlockSpiritGatheringCore extends Block {
    public BlockSpiritGatheringCore() {
        super(Material.field_151576_e);
        func_149711_c(5.0F);
        func_149752_b(18.0F);
        func_149672_a(SoundType.field_185851_d);
        func_149715_a(0.35F);
    }
}
