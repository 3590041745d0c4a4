// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockStaticLiquid extends Block {
	public BlockStaticLiquid(Material material) { super(material); }
}
