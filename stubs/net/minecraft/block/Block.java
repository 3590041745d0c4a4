// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
	/**
	 * Seeded from host.ServerHost.SEED, so block randomness repeats from run to run, unlike
	 * Minecraft's Block.RANDOM, which is an unseeded Random.
	 */
	public static final Random RANDOM = new Random(host.ServerHost.SEED);

	private final Material material;
	/**
	 * Each metadata value gets its own cached state object here, unlike vanilla Block, whose
	 * getStateFromMeta returns the default state for any meta.
	 */
	private final Map<Integer, IBlockState> states = new HashMap<>();
	private float hardness, resistance, light;
	private SoundType sound = SoundType.field_185851_d;
	private String unlocalizedName = "";
	private CreativeTabs tab;
	private String harvestTool;
	private int harvestLevel = -1;

	protected Block() { this(Material.field_151576_e); }
	public Block(Material p0) { material = p0; }
	public Block func_149647_a(CreativeTabs p0) { tab = p0; return this; }
	public Block func_149663_c(String p0) { unlocalizedName = p0; return this; }
	public Block func_149672_a(SoundType p0) { sound = p0; return this; }
	/** setHardness */
	public Block func_149711_c(float p0) { hardness = p0; resistance = Math.max(resistance, p0 * 5.0F); return this; }
	/** setLightLevel */
	public Block func_149715_a(float p0) { light = p0; return this; }
	/** setResistance */
	public Block func_149752_b(float p0) { resistance = p0 * 3.0F; return this; }
	/** isReplaceable: decided by the material (air, liquids, fire). */
	public boolean func_176200_f(IBlockAccess p0, BlockPos p1) { return material.func_76222_j(); }
	/** getStateFromMeta: one state object per (block, meta). */
	public IBlockState func_176203_a(int p0) { return states.computeIfAbsent(p0, meta -> new State(this, meta)); }
	/** getDefaultState */
	public IBlockState func_176223_P() { return func_176203_a(0); }
	/** quantityDroppedWithBonus */
	public int func_149679_a(int p0, Random p1) { return 1; }
	/** getItemDropped: the block's own item. */
	public Item func_180660_a(IBlockState p0, Random p1, int p2) { return Item.func_150898_a(this); }
	public int getExpDrop(IBlockState p0, IBlockAccess p1, BlockPos p2, int p3) { return 0; }
	public void setHarvestLevel(String p0, int p1) { harvestTool = p0; harvestLevel = p1; }

	// Host-internal members.
	public boolean hasTileEntity() { return false; }
	public TileEntity createTileEntity() { return null; }
	public Material func_149688_o() { return material; }
	/** getCreativeTabToDisplayOn */
	public CreativeTabs func_149708_J() { return tab; }
	/** getUnlocalizedName: "tile." + name */
	public String func_149739_a() { return "tile." + unlocalizedName; }
	public String toString() { return "Block{" + getRegistryName() + "}"; }

	/** The state of a block with a metadata value. */
	private static final class State implements IBlockState {
		private final Block block;
		private final int meta;

		State(Block block, int meta) { this.block = block; this.meta = meta; }
		public Block func_177230_c() { return block; }
		public float func_185887_b(World world, BlockPos pos) { return block.hardness; }
		public Material func_185904_a() { return block.material; }
		public String toString() { return block.getRegistryName() + (meta == 0 ? "" : "[meta=" + meta + "]"); }
	}
}
