// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity;

import net.minecraft.pathfinding.PathNavigate;

public class EntityLiving extends EntityLivingBase {
	public void func_70624_b(EntityLivingBase p0) {}
	public PathNavigate func_70661_as() { return null; }
}
