/*
 * Builds the three mod blocks as static constants and registers them, plus one ItemBlock per
 * block, when Forge sends the registry events to this class through its EventBusSubscriber
 * annotation. ALL is the one list that both handlers iterate, so a block must be added there to be
 * registered and to get an item form.
 */
package zallevio.cultivation.registry;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import zallevio.cultivation.block.BlockSpiritGatheringCore;
import zallevio.cultivation.block.BlockSpiritOre;

@Mod.EventBusSubscriber(modid = "zallevio_cultivation")
public final class ModBlocks {
	/**
	 * Reading ModItems.TAB here starts ModItems' initialization, so the tab exists before any
	 * block is built.
	 */
	public static final Block SPIRIT_ORE = new BlockSpiritOre()
		.setRegistryName("zallevio_cultivation", "spirit_ore")
		.func_149663_c("zallevio_cultivation.spirit_ore")
		.func_149647_a(ModItems.TAB);
	public static final Block SPIRIT_GATHERING_CORE = new BlockSpiritGatheringCore()
		.setRegistryName("zallevio_cultivation", "spirit_gathering_core")
		.func_149663_c("zallevio_cultivation.spirit_gathering_core")
		.func_149647_a(ModItems.TAB);
	public static final Block SPIRIT_CRYSTAL_BLOCK = new Block(Material.field_151573_f)
		.func_149711_c(4.0F)
		.func_149752_b(12.0F)
		.func_149715_a(0.25F)
		.setRegistryName("zallevio_cultivation", "spirit_crystal_block")
		.func_149663_c("zallevio_cultivation.spirit_crystal_block")
		.func_149647_a(ModItems.TAB);
	public static final Block[] ALL = {SPIRIT_ORE, SPIRIT_GATHERING_CORE, SPIRIT_CRYSTAL_BLOCK};

	private ModBlocks() {
	}

	@SubscribeEvent
	public static void registerBlocks(RegistryEvent.Register<Block> event) {
		event.getRegistry().registerAll(ALL);
	}

	@SubscribeEvent
	public static void registerBlockItems(RegistryEvent.Register<Item> event) {
		for (Block block : ALL) {
			// Each ItemBlock reuses its block's registry name, so a block and its item share one
			// id, such as zallevio_cultivation:spirit_ore.
			event.getRegistry().register(new ItemBlock(block).setRegistryName(block.getRegistryName()));
		}
	}
}
