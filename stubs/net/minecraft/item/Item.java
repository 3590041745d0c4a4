// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
	/** Host-internal: the ItemBlock of each block (filled by ItemBlock's constructor). */
	static final Map<Block, Item> BLOCK_ITEMS = new HashMap<>();

	private final Map<ResourceLocation, IItemPropertyGetter> properties = new HashMap<>();
	private int maxStackSize = 64;
	private int maxDamage;
	private String unlocalizedName = "";
	private CreativeTabs tab;
	private TileEntityItemStackRenderer stackRenderer;

	/**
	 * Starts with no property overrides; Minecraft's constructor already adds the "lefthanded" and
	 * "cooldown" getters.
	 */
	public Item() {}
	public void func_185043_a(ResourceLocation p0, IItemPropertyGetter p1) { properties.put(p0, p1); }
	public ItemStack func_190903_i() { return new ItemStack(this); }
	public void func_77622_d(ItemStack p0, World p1, EntityPlayer p2) {}
	public Item func_77625_d(int p0) { maxStackSize = p0; return this; }
	public Item func_77637_a(CreativeTabs p0) { tab = p0; return this; }
	/** getItemStackDisplayName: the translated "<unlocalized name>.name". */
	public String func_77653_i(ItemStack p0) { return I18n.func_74838_a(func_77667_c(p0) + ".name").trim(); }
	public Item func_77655_b(String p0) { unlocalizedName = p0; return this; }
	/** setMaxDamage: a damageable item stacks to 1. */
	public Item func_77656_e(int p0) { maxDamage = p0; if (p0 > 0) maxStackSize = 1; return this; }
	public void func_77663_a(ItemStack p0, World p1, Entity p2, int p3, boolean p4) {}
	public EnumActionResult func_180614_a(EntityPlayer p0, World p1, BlockPos p2, EnumHand p3, EnumFacing p4, float p5, float p6, float p7) { return EnumActionResult.PASS; }
	public void func_77624_a(ItemStack p0, World p1, List<String> p2, ITooltipFlag p3) {}
	/**
	 * Always false here, whatever the stack; Minecraft's hasEffect gives the glint to any
	 * enchanted stack.
	 */
	public boolean func_77636_d(ItemStack p0) { return false; }
	public ActionResult<ItemStack> func_77659_a(World p0, EntityPlayer p1, EnumHand p2) { return new ActionResult<>(EnumActionResult.PASS, p1.func_184586_b(p2)); }
	public String getArmorTexture(ItemStack p0, Entity p1, EntityEquipmentSlot p2, String p3) { return null; }
	public void setTileEntityItemStackRenderer(TileEntityItemStackRenderer p0) { stackRenderer = p0; }

	// Host-internal getters.
	public TileEntityItemStackRenderer getTileEntityItemStackRenderer() { return stackRenderer; }
	/** getItemStackLimit */
	public int func_77639_j() { return maxStackSize; }
	/** getMaxDamage */
	public int func_77612_l() { return maxDamage; }
	/** getUnlocalizedName: "item." + name */
	public String func_77658_a() { return "item." + unlocalizedName; }
	/** getUnlocalizedName(stack) */
	public String func_77667_c(ItemStack stack) { return func_77658_a(); }
	/** getItemFromBlock: the ItemBlock made for a block, or null. */
	public static Item func_150898_a(Block block) { return BLOCK_ITEMS.get(block); }
	public String toString() { return getRegistryName() == null ? super.toString() : getRegistryName().toString(); }

	/**
	 * Only DIAMOND is defined and there is no enchantability; Minecraft also has WOOD, STONE, IRON
	 * and GOLD.
	 */
	public enum ToolMaterial {
		DIAMOND(3, 1561, 8.0F, 3.0F);

		/** Host-internal: harvest level, uses, efficiency, damage. */
		public final int harvestLevel, maxUses;
		public final float efficiency, attackDamage;

		ToolMaterial(int harvestLevel, int maxUses, float efficiency, float attackDamage) {
			this.harvestLevel = harvestLevel; this.maxUses = maxUses; this.efficiency = efficiency; this.attackDamage = attackDamage;
		}
	}
}
