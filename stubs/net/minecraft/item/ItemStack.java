// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

/** An item, a count, a damage value and an optional NBT tag. */
public class ItemStack {
	public static final ItemStack field_190927_a = new ItemStack((Item) null, 0);

	private final Item item;
	private int count;
	private int damage;
	private NBTTagCompound tag;

	public ItemStack(Item p0) { this(p0, 1); }
	public ItemStack(Item p0, int p1) { this(p0, p1, 0); }
	public ItemStack(Item p0, int p1, int damage) { item = p0; count = p1; this.damage = Math.max(0, damage); }
	/** Host-internal: a stack read back from func_77955_b's compound (id, Count, Damage, tag). */
	public ItemStack(NBTTagCompound compound) {
		this(host.Registries.item(compound.func_74779_i("id")), compound.func_74762_e("Count"), compound.func_74762_e("Damage"));
		if (compound.func_150297_b("tag", 10)) tag = compound.func_74775_l("tag").func_74737_b();
	}

	/** getTextComponent: "[display name]". */
	public ITextComponent func_151000_E() { return new TextComponentString("[" + func_82833_r() + "]"); }
	public int func_190916_E() { return func_190926_b() ? 0 : count; }
	public void func_190918_g(int p0) { func_190917_f(-p0); }
	public boolean func_190926_b() { return this == field_190927_a || item == null || item == Items.field_190931_a || count <= 0; }
	public boolean func_77942_o() { return tag != null; }
	public int func_77952_i() { return damage; }
	/** Host-internal: getMetadata (the damage value). */
	public int func_77960_j() { return damage; }
	public int func_77958_k() { return item == null ? 0 : item.func_77612_l(); }
	public void func_77964_b(int p0) { damage = Math.max(0, p0); }
	/** damageItem: adds damage (not to creative players); past the maximum the stack breaks (count 0). */
	public void func_77972_a(int p0, EntityLivingBase p1) {
		if (func_77958_k() <= 0 || p1 instanceof EntityPlayer && ((EntityPlayer) p1).field_71075_bZ != null && ((EntityPlayer) p1).field_71075_bZ.field_75098_d) return;
		func_77964_b(damage + p0);
		if (damage > func_77958_k()) {
			func_190918_g(1);
			damage = 0;
		}
	}
	/** getItem: air for an empty stack. */
	public Item func_77973_b() { return func_190926_b() ? Items.field_190931_a : item; }
	public NBTTagCompound func_77978_p() { return tag; }
	public void func_77982_d(NBTTagCompound p0) { tag = p0; }

	// Host-internal members.
	/** grow / setCount */
	public void func_190917_f(int amount) { func_190920_e(count + amount); }
	public void func_190920_e(int amount) { if (this != field_190927_a) count = amount; }
	/** getMaxStackSize */
	public int func_77976_d() { return func_190926_b() ? 64 : item.func_77639_j(); }
	/** getDisplayName */
	public String func_82833_r() { return func_190926_b() ? "Air" : item.func_77653_i(this); }
	/** copy (with a copy of the tag) */
	public ItemStack func_77946_l() {
		if (func_190926_b()) return field_190927_a;
		ItemStack copy = new ItemStack(item, count, damage);
		if (tag != null) copy.tag = tag.func_74737_b();
		return copy;
	}
	/** writeToNBT: id, Count, Damage and tag. */
	public NBTTagCompound func_77955_b(NBTTagCompound compound) {
		ResourceLocation id = func_77973_b() == null ? null : func_77973_b().getRegistryName();
		compound.func_74778_a("id", id == null ? "minecraft:air" : id.toString());
		compound.func_74768_a("Count", func_190916_E());
		compound.func_74768_a("Damage", damage);
		if (tag != null) compound.func_74782_a("tag", tag.func_74737_b());
		return compound;
	}
	public String toString() { return func_190916_E() + "x" + func_77973_b() + "@" + damage; }
}
