// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.item;

import java.util.List;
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
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
	public Item() {}
	public void func_185043_a(ResourceLocation p0, IItemPropertyGetter p1) {}
	public ItemStack func_190903_i() { return null; }
	public void func_77622_d(ItemStack p0, World p1, EntityPlayer p2) {}
	public Item func_77625_d(int p0) { return this; }
	public Item func_77637_a(CreativeTabs p0) { return this; }
	public String func_77653_i(ItemStack p0) { return null; }
	public Item func_77655_b(String p0) { return this; }
	public Item func_77656_e(int p0) { return this; }
	public void func_77663_a(ItemStack p0, World p1, Entity p2, int p3, boolean p4) {}
	public EnumActionResult func_180614_a(EntityPlayer p0, World p1, BlockPos p2, EnumHand p3, EnumFacing p4, float p5, float p6, float p7) { return null; }
	public void func_77624_a(ItemStack p0, World p1, List<String> p2, ITooltipFlag p3) {}
	public boolean func_77636_d(ItemStack p0) { return false; }
	public ActionResult<ItemStack> func_77659_a(World p0, EntityPlayer p1, EnumHand p2) { return null; }
	public String getArmorTexture(ItemStack p0, Entity p1, EntityEquipmentSlot p2, String p3) { return null; }
	public void setTileEntityItemStackRenderer(TileEntityItemStackRenderer p0) {}
	public enum ToolMaterial {
		DIAMOND;
	}
}
