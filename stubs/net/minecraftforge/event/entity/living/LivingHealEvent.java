// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;

public class LivingHealEvent extends LivingEvent {
	private float amount;

	public LivingHealEvent(EntityLivingBase entity, float amount) { super(entity); this.amount = amount; }

	public float getAmount() { return amount; }
	public void setAmount(float amount) { this.amount = amount; }
}
