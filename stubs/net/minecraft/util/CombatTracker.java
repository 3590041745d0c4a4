// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

import net.minecraft.entity.EntityLivingBase;

public class CombatTracker {
	public EntityLivingBase func_94550_c() { return null; }
}
