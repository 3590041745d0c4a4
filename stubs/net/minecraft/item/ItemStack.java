// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.text.ITextComponent;

public class ItemStack {
	protected ItemStack() {}
	public ItemStack(Item p0) {}
	public ItemStack(Item p0, int p1) {}
	public ITextComponent func_151000_E() { return null; }
	public int func_190916_E() { return 0; }
	public void func_190918_g(int p0) {}
	public boolean func_190926_b() { return false; }
	public boolean func_77942_o() { return false; }
	public int func_77952_i() { return 0; }
	public int func_77958_k() { return 0; }
	public void func_77964_b(int p0) {}
	public void func_77972_a(int p0, EntityLivingBase p1) {}
	public Item func_77973_b() { return null; }
	public NBTTagCompound func_77978_p() { return null; }
	public void func_77982_d(NBTTagCompound p0) {}
	public static ItemStack field_190927_a;
}
