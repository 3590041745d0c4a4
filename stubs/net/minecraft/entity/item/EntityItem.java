// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** A dropped stack: a player standing on it picks it up once its pickup delay is over; it goes after 6000 ticks. */
public class EntityItem extends Entity {
	private ItemStack stack;
	public int pickupDelay;

	public EntityItem(World world, double x, double y, double z, ItemStack stack) {
		super(world);
		this.stack = stack;
		typeName = "item";
		field_70130_N = field_70131_O = 0.25F;
		func_70634_a(x, y, z);
	}

	public void func_70071_h_() {
		super.func_70071_h_();
		if (field_70170_p.field_72995_K) return;
		if (pickupDelay > 0) pickupDelay--;
		if (field_70173_aa >= 6000 || stack.func_190926_b()) func_70106_y();
		if (pickupDelay > 0 || field_70128_L) return;
		for (EntityPlayer player : field_70170_p.field_73010_i) {
			// Vanilla grows the player box by only 0.5 vertically, not 1.0.
			if (!player.func_70089_S() || !player.func_174813_aQ().func_186662_g(1.0D).func_72326_a(func_174813_aQ())) continue;
			int before = stack.func_190916_E();
			ItemStack picked = stack.func_77946_l();
			player.field_71071_by.func_70441_a(stack);
			if (stack.func_190916_E() < before) player.onItemPickup(picked, before - stack.func_190916_E());
			if (stack.func_190926_b()) { func_70106_y(); return; }
		}
	}
}
