// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBeacon;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockFire;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.BlockStaticLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemBlock;

/** Vanilla blocks, registered (with their ItemBlock, except air, liquids and fire) when this class loads. */
public class Blocks {
	private static final Material AIR = Material.field_151579_a, ROCK = Material.field_151576_e, IRON = Material.field_151573_f,
			WOOD = Material.field_151575_d, GLASS = Material.field_151592_s, CIRCUITS = Material.field_151594_q;

	public static final Block field_150350_a = register(new Block(AIR), "air", 0F);
	public static final Block field_150348_b = register(new Block(ROCK), "stone", 1.5F);
	// Host-internal: plain terrain.
	public static final Block field_150349_c = register(new Block(Material.field_151577_b), "grass", 0.6F);
	public static final Block field_150346_d = register(new Block(Material.field_151578_c), "dirt", 0.5F);
	public static final Block field_150357_h = register(new Block(ROCK), "bedrock", -1F);

	public static final BlockSlab field_150333_U = register(new BlockSlab(ROCK), "stone_slab", 2F);
	public static final Block field_150339_S = register(new Block(IRON), "iron_block", 5F);
	public static final Block field_150340_R = register(new Block(IRON), "gold_block", 3F);
	public static final Block field_150341_Y = register(new Block(ROCK), "mossy_cobblestone", 2F);
	public static final Block field_150342_X = register(new Block(WOOD), "bookshelf", 1.5F);
	public static final Block field_150343_Z = register(new Block(ROCK), "obsidian", 50F);
	public static final BlockStaticLiquid field_150355_j = register(new BlockStaticLiquid(Material.field_151586_h), "water", 100F);
	public static final Block field_150364_r = register(new Block(WOOD), "log", 2F);
	public static final Block field_150368_y = register(new Block(IRON), "lapis_block", 3F);
	public static final Block field_150371_ca = register(new Block(ROCK), "quartz_block", 0.8F);
	public static final BlockSlab field_150376_bx = register(new BlockSlab(WOOD), "wooden_slab", 2F);
	public static final Block field_150377_bs = register(new Block(ROCK), "end_stone", 3F);
	public static final Block field_150381_bn = register(new Block(ROCK), "enchanting_table", 5F);
	public static final Block field_150385_bj = register(new Block(ROCK), "nether_brick", 2F);
	public static final Block field_150402_ci = register(new Block(ROCK), "coal_block", 5F);
	public static final Block field_150411_aY = register(new Block(IRON), "iron_bars", 5F);
	public static final Block field_150417_aV = register(new Block(ROCK), "stonebrick", 1.5F);
	public static final Block field_150424_aL = register(new Block(ROCK), "netherrack", 0.4F);
	public static final Block field_150425_aM = register(new Block(Material.field_151595_p), "soul_sand", 0.5F);
	public static final Block field_150451_bX = register(new Block(IRON), "redstone_block", 5F);
	public static final BlockBeacon field_150461_bJ = register(new BlockBeacon(GLASS), "beacon", 3F);
	public static final Block field_150467_bQ = register(new Block(Material.field_151574_g), "anvil", 5F);
	public static final Block field_150468_ap = register(new Block(CIRCUITS), "ladder", 0.4F);
	public static final Block field_150475_bE = register(new Block(IRON), "emerald_block", 5F);
	public static final BlockFire field_150480_ab = register(new BlockFire(Material.field_151581_o), "fire", 0F);
	public static final Block field_150484_ah = register(new Block(IRON), "diamond_block", 5F);
	public static final BlockChest field_150486_ae = register(new BlockChest(), "chest", 2.5F);
	public static final Block field_180397_cI = register(new Block(ROCK), "prismarine", 1.5F);
	public static final Block field_180398_cJ = register(new Block(GLASS), "sea_lantern", 0.3F);
	public static final Block field_180407_aO = register(new Block(WOOD), "fence", 2F);
	public static final Block field_185764_cQ = register(new Block(CIRCUITS), "end_rod", 0F);
	public static final Block field_185767_cT = register(new Block(ROCK), "purpur_block", 1.5F);
	public static final Block field_185768_cU = register(new Block(ROCK), "purpur_pillar", 1.5F);
	public static final Block field_189877_df = register(new Block(ROCK), "magma", 0.5F);
	public static final Block field_189880_di = register(new Block(ROCK), "bone_block", 2F);

	/**
	 * Creating and registering each block as this class loads differs from the host, whose Blocks
	 * fields only look up blocks that Bootstrap registered earlier and fail if it has not run.
	 */
	private static <T extends Block> T register(T block, String name, float hardness) {
		block.setRegistryName("minecraft", name);
		// Using the registry name as the unlocalized name differs from the host, where many differ
		// (iron_block is blockIron, netherrack is hellrock), so translation keys built from it
		// differ too.
		block.func_149663_c(name).func_149711_c(hardness);
		host.Registries.register(block);
		if (!block.func_149688_o().func_76222_j()) host.Registries.register(new ItemBlock(block).setRegistryName("minecraft", name));
		return block;
	}
}
