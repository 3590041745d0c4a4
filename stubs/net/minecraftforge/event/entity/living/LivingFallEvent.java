// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.entity.living;

public class LivingFallEvent extends LivingEvent {
	public float getDistance() { return (float) 0; }
	public void setDamageMultiplier(float p0) {}
}
