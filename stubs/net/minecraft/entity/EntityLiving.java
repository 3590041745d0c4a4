// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity;

import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.world.World;

/** A living entity with an attack target and a navigator (moved a step toward its goal each tick). */
public class EntityLiving extends EntityLivingBase {
	protected EntityLivingBase attackTarget;
	private final PathNavigate navigator = new PathNavigate(this);

	public EntityLiving(World world) { super(world); }

	public void func_70624_b(EntityLivingBase target) { attackTarget = target; }
	public PathNavigate func_70661_as() { return navigator; }

	public void func_70071_h_() {
		super.func_70071_h_();
		if (field_70170_p != null && !field_70170_p.field_72995_K && func_70089_S()) updateAI();
	}

	protected void updateAI() {
		if (attackTarget != null && (!attackTarget.func_70089_S() || attackTarget.field_70170_p != field_70170_p)) attackTarget = null;
		if (revengeTarget != null && !revengeTarget.func_70089_S()) revengeTarget = null;
		navigator.func_75501_e();
	}
}
