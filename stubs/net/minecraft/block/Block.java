// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.block;

import java.util.Random;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
	protected Block() {}
	public Block(Material p0) {}
	public Block func_149647_a(CreativeTabs p0) { return this; }
	public Block func_149663_c(String p0) { return this; }
	public Block func_149672_a(SoundType p0) { return this; }
	public Block func_149711_c(float p0) { return this; }
	public Block func_149715_a(float p0) { return this; }
	public Block func_149752_b(float p0) { return this; }
	public boolean func_176200_f(IBlockAccess p0, BlockPos p1) { return false; }
	public IBlockState func_176203_a(int p0) { return null; }
	public IBlockState func_176223_P() { return null; }
	public int func_149679_a(int p0, Random p1) { return 0; }
	public Item func_180660_a(IBlockState p0, Random p1, int p2) { return null; }
	public int getExpDrop(IBlockState p0, IBlockAccess p1, BlockPos p2, int p3) { return 0; }
	public void setHarvestLevel(String p0, int p1) {}
	public static Random RANDOM;
}
