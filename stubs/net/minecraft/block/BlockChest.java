// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;

public class BlockChest extends Block {
	public BlockChest() { super(Material.field_151575_d); }
	public boolean hasTileEntity() { return true; }
	public TileEntity createTileEntity() { return new TileEntityChest(); }
}
