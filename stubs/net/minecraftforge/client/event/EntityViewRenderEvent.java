// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Event;

public class EntityViewRenderEvent extends Event {
	private final Entity entity;
	private final double renderPartialTicks;

	public EntityViewRenderEvent(Entity entity, double renderPartialTicks) {
		this.entity = entity;
		this.renderPartialTicks = renderPartialTicks;
	}

	/** The camera's angles, which handlers may change. */
	public static class CameraSetup extends EntityViewRenderEvent {
		private float yaw;
		private float pitch;
		private float roll;

		public CameraSetup(Entity entity, double renderPartialTicks, float yaw, float pitch, float roll) {
			super(entity, renderPartialTicks);
			this.yaw = yaw;
			this.pitch = pitch;
			this.roll = roll;
		}
		public float getPitch() { return pitch; }
		public float getRoll() { return roll; }
		public float getYaw() { return yaw; }
		public void setPitch(float p0) { pitch = p0; }
		public void setRoll(float p0) { roll = p0; }
		public void setYaw(float p0) { yaw = p0; }
	}
}
