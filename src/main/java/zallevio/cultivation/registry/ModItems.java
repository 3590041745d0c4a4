/*
 * Creates the mod's creative tab and every item as static constants, and registers them all when
 * Forge sends the item registry event to this class. Most items are built by register, which gives
 * each the zallevio_cultivation namespace, the same id in the string passed to func_77655_b, the
 * shared tab and a stack size; ALL then lists them for registerItems. Field order matters: TAB is
 * declared first because every later initializer reads it, and ModBlocks also reads TAB, which
 * starts this class's initialization.
 */
package zallevio.cultivation.registry;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import zallevio.cultivation.item.ItemAncientFragment;
import zallevio.cultivation.item.ItemArraySurveyor;
import zallevio.cultivation.item.ItemAwakeningStone;
import zallevio.cultivation.item.ItemBeastCore;
import zallevio.cultivation.item.ItemCreativeLawInsightEdict;
import zallevio.cultivation.item.ItemCreativeMasteryEdict;
import zallevio.cultivation.item.ItemCreativePathEdict;
import zallevio.cultivation.item.ItemCreativeRealmEdict;
import zallevio.cultivation.item.ItemCultivationConsumable;
import zallevio.cultivation.item.ItemCultivationManual;
import zallevio.cultivation.item.ItemCultivationMaterial;
import zallevio.cultivation.item.ItemInheritanceJade;
import zallevio.cultivation.item.ItemPhysiqueJade;
import zallevio.cultivation.item.ItemPhysiqueOriginJade;
import zallevio.cultivation.item.ItemRuinCompass;
import zallevio.cultivation.item.ItemSpiritCrystalArmament;
import zallevio.cultivation.item.ItemSpiritCrystalArmor;
import zallevio.cultivation.item.ItemSpiritCrystalChisel;
import zallevio.cultivation.item.ItemSpiritCrystalSeal;
import zallevio.cultivation.item.ItemSpiritGourd;
import zallevio.cultivation.item.ItemSpiritScryingMirror;
import zallevio.cultivation.item.ItemTribulationWard;
import zallevio.cultivation.item.ItemVeinCompass;
import zallevio.cultivation.item.ItemVeinConduitPendant;

@Mod.EventBusSubscriber(modid = "zallevio_cultivation")
public final class ModItems {
	/**
	 * The icon method builds its stack from AWAKENING_STONE on each call rather than once at
	 * construction. AWAKENING_STONE is declared after TAB and is still null while TAB is being
	 * created, so reading it during construction would see null.
	 */
	public static final CreativeTabs TAB = new CreativeTabs("zallevio_cultivation") {
		@Override
		public ItemStack func_78016_d() {
			return new ItemStack(AWAKENING_STONE);
		}
	};

	/**
	 * Built inline instead of through register, so no func_77625_d call is made here and its stack
	 * size is left to the item class.
	 */
	public static final Item AWAKENING_STONE = new ItemAwakeningStone()
		.setRegistryName("zallevio_cultivation", "awakening_stone")
		.func_77655_b("zallevio_cultivation.awakening_stone")
		.func_77637_a(TAB);
	/**
	 * The last argument is the stack size. It is 1 for manuals, compasses, tools, armor, jades,
	 * scripts and edicts. It is 16 for the pills, thunder_marrow, immortal_jade and beast_core,
	 * and 64 for spirit_stone, tribulation_ash, raw_spirit_crystal and ancient_fragment.
	 */
	public static final Item CULTIVATION_MANUAL = register(new ItemCultivationManual(), "cultivation_manual", 1);
	/**
	 * Six items share ItemCultivationConsumable and differ only by the Effect constant passed to
	 * the constructor.
	 */
	public static final Item SPIRIT_STONE = register(new ItemCultivationConsumable(ItemCultivationConsumable.Effect.SPIRIT_STONE), "spirit_stone", 64);
	public static final Item QI_GATHERING_PILL = register(new ItemCultivationConsumable(ItemCultivationConsumable.Effect.QI_GATHERING_PILL), "qi_gathering_pill", 16);
	public static final Item MERIDIAN_PILL = register(new ItemCultivationConsumable(ItemCultivationConsumable.Effect.MERIDIAN_PILL), "meridian_pill", 16);
	public static final Item VEIN_RECOVERY_PILL = register(new ItemCultivationConsumable(ItemCultivationConsumable.Effect.VEIN_RECOVERY_PILL), "vein_recovery_pill", 16);
	public static final Item VEIN_MERIDIAN_PILL = register(new ItemCultivationConsumable(ItemCultivationConsumable.Effect.VEIN_MERIDIAN_PILL), "vein_meridian_pill", 16);
	/**
	 * The ItemCultivationMaterial items differ only by the tooltip key they are given; the same
	 * class is used at stack sizes 64, 16 and 1.
	 */
	public static final Item TRIBULATION_ASH = register(new ItemCultivationMaterial("tooltip.zallevio_cultivation.tribulation_ash"), "tribulation_ash", 64);
	public static final Item THUNDER_MARROW = register(new ItemCultivationMaterial("tooltip.zallevio_cultivation.thunder_marrow"), "thunder_marrow", 16);
	public static final Item IMMORTAL_JADE = register(new ItemCultivationConsumable(ItemCultivationConsumable.Effect.IMMORTAL_JADE), "immortal_jade", 16);
	public static final Item RAW_SPIRIT_CRYSTAL = register(new ItemCultivationMaterial("tooltip.zallevio_cultivation.raw_spirit_crystal"), "raw_spirit_crystal", 64);
	public static final Item VEIN_COMPASS = register(new ItemVeinCompass(), "vein_compass", 1);
	public static final Item VEIN_CONDUIT_PENDANT = register(new ItemVeinConduitPendant(), "vein_conduit_pendant", 1);
	public static final Item SPIRIT_SCRYING_MIRROR = register(new ItemSpiritScryingMirror(), "spirit_scrying_mirror", 1);
	public static final Item ARRAY_SURVEYOR = register(new ItemArraySurveyor(), "array_surveyor", 1);
	public static final Item TRIBULATION_WARD = register(new ItemTribulationWard(), "tribulation_ward", 1);
	public static final Item SPIRIT_CRYSTAL_CHISEL = register(new ItemSpiritCrystalChisel(), "spirit_crystal_chisel", 1);
	public static final Item SPIRIT_GOURD = register(new ItemSpiritGourd(), "spirit_gourd", 1);
	public static final Item SPIRIT_CRYSTAL_ARMAMENT = register(new ItemSpiritCrystalArmament(), "spirit_crystal_armament", 1);
	public static final Item SPIRIT_CRYSTAL_SEAL = register(new ItemSpiritCrystalSeal(), "spirit_crystal_seal", 1);
	/**
	 * The four armor pieces share ItemSpiritCrystalArmor and are told apart only by the equipment
	 * slot passed to the constructor.
	 */
	public static final Item SPIRIT_CRYSTAL_CROWN = register(new ItemSpiritCrystalArmor(EntityEquipmentSlot.HEAD), "spirit_crystal_crown", 1);
	public static final Item SPIRIT_CRYSTAL_ROBE = register(new ItemSpiritCrystalArmor(EntityEquipmentSlot.CHEST), "spirit_crystal_robe", 1);
	public static final Item SPIRIT_CRYSTAL_LEGGINGS = register(new ItemSpiritCrystalArmor(EntityEquipmentSlot.LEGS), "spirit_crystal_leggings", 1);
	public static final Item SPIRIT_CRYSTAL_BOOTS = register(new ItemSpiritCrystalArmor(EntityEquipmentSlot.FEET), "spirit_crystal_boots", 1);
	public static final Item RUIN_COMPASS = register(new ItemRuinCompass(), "ruin_compass", 1);
	public static final Item ANCIENT_FRAGMENT = register(new ItemAncientFragment(), "ancient_fragment", 64);
	public static final Item BEAST_CORE = register(new ItemBeastCore(), "beast_core", 16);
	public static final Item PATH_CHANGE_JADE = register(new ItemCultivationMaterial("tooltip.zallevio_cultivation.path_change_jade"), "path_change_jade", 1);
	public static final Item IMMORTAL_PATH_SCRIPT = register(new ItemCultivationMaterial("tooltip.zallevio_cultivation.immortal_path_script"), "immortal_path_script", 1);
	public static final Item INHERITANCE_JADE = register(new ItemInheritanceJade(), "inheritance_jade", 1);
	public static final Item PHYSIQUE_JADE = register(new ItemPhysiqueJade(), "physique_jade", 1);
	public static final Item PHYSIQUE_ORIGIN_JADE = register(new ItemPhysiqueOriginJade(), "physique_origin_jade", 1);
	public static final Item CREATIVE_REALM_EDICT = register(new ItemCreativeRealmEdict(), "creative_realm_edict", 1);
	public static final Item CREATIVE_PATH_EDICT = register(new ItemCreativePathEdict(), "creative_path_edict", 1);
	public static final Item CREATIVE_MASTERY_EDICT = register(new ItemCreativeMasteryEdict(), "creative_mastery_edict", 1);
	public static final Item CREATIVE_LAW_INSIGHT_EDICT = register(new ItemCreativeLawInsightEdict(), "creative_law_insight_edict", 1);
	/**
	 * Registration follows the order of this array, and a field left out of it is created but
	 * never registered. It holds all 36 items declared above.
	 */
	public static final Item[] ALL = {
		AWAKENING_STONE, CULTIVATION_MANUAL, SPIRIT_STONE, QI_GATHERING_PILL,
		MERIDIAN_PILL, VEIN_RECOVERY_PILL, VEIN_MERIDIAN_PILL, TRIBULATION_ASH,
		THUNDER_MARROW, IMMORTAL_JADE, RAW_SPIRIT_CRYSTAL, VEIN_COMPASS,
		VEIN_CONDUIT_PENDANT, SPIRIT_SCRYING_MIRROR, ARRAY_SURVEYOR, TRIBULATION_WARD,
		SPIRIT_CRYSTAL_CHISEL, SPIRIT_GOURD, SPIRIT_CRYSTAL_ARMAMENT, SPIRIT_CRYSTAL_SEAL,
		SPIRIT_CRYSTAL_CROWN, SPIRIT_CRYSTAL_ROBE, SPIRIT_CRYSTAL_LEGGINGS, SPIRIT_CRYSTAL_BOOTS,
		RUIN_COMPASS, ANCIENT_FRAGMENT, BEAST_CORE, PATH_CHANGE_JADE, IMMORTAL_PATH_SCRIPT,
		INHERITANCE_JADE, PHYSIQUE_JADE, PHYSIQUE_ORIGIN_JADE,
		CREATIVE_REALM_EDICT, CREATIVE_PATH_EDICT, CREATIVE_MASTERY_EDICT, CREATIVE_LAW_INSIGHT_EDICT,
	};

	private ModItems() {
	}

	@SubscribeEvent
	public static void registerItems(RegistryEvent.Register<Item> event) {
		// Block items are not registered here; ModBlocks adds them in its own handler for the same
		// event.
		event.getRegistry().registerAll(ALL);
	}

	/**
	 * Each setter returns the Item, so the chain ends with the configured item, which is stored in
	 * the calling field. With id spirit_stone and 64 it gives the registry name
	 * zallevio_cultivation:spirit_stone, the string zallevio_cultivation.spirit_stone for
	 * func_77655_b, the tab TAB and a stack size of 64.
	 */
	private static Item register(Item item, String id, int stackSize) {
		return item.setRegistryName("zallevio_cultivation", id)
			.func_77655_b("zallevio_cultivation." + id)
			.func_77637_a(TAB)
			.func_77625_d(stackSize);
	}
}
