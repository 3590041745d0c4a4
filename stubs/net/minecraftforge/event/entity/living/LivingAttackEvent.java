// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.util.DamageSource;

public class LivingAttackEvent extends LivingEvent {
	public DamageSource getSource() { return null; }
}
