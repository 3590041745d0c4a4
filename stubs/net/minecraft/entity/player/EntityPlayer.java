// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Team;
import net.minecraft.util.CooldownTracker;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.FoodStats;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.capabilities.Capability;

public abstract class EntityPlayer extends EntityLivingBase {
	public InventoryPlayer field_71071_by;
	public PlayerCapabilities field_71075_bZ;
	public float func_110139_bj() { return (float) 0; }
	public ITextComponent func_145748_c_() { return null; }
	public void func_146105_b(ITextComponent p0, boolean p1) {}
	public boolean func_175149_v() { return false; }
	public Iterable<ItemStack> func_184193_aE() { return null; }
	public ItemStack func_184582_a(EntityEquipmentSlot p0) { return null; }
	public EnumHandSide func_184591_cq() { return null; }
	public CooldownTracker func_184811_cZ() { return null; }
	public float func_184825_o(float p0) { return (float) 0; }
	public String func_70005_c_() { return null; }
	public float func_70047_e() { return (float) 0; }
	public EntityItem func_71019_a(ItemStack p0, boolean p1) { return null; }
	public FoodStats func_71024_bL() { return null; }
	public Team func_96124_cp() { return null; }
	public <T> T getCapability(Capability<T> p0, EnumFacing p1) { return null; }
	public String getDisplayNameString() { return null; }
}
