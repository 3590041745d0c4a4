// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.entity.living;

public class LivingHealEvent extends LivingEvent {
	public float getAmount() { return (float) 0; }
	public void setAmount(float p0) {}
}
