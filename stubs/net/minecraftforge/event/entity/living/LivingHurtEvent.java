// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.util.DamageSource;

public class LivingHurtEvent extends LivingEvent {
	public float getAmount() { return (float) 0; }
	public DamageSource getSource() { return null; }
	public void setAmount(float p0) {}
}
