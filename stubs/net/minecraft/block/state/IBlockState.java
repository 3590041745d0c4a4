// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.block.state;

import net.minecraft.block.Block;

public interface IBlockState extends IBlockProperties {
	/** getBlock */
	Block func_177230_c();
}
