// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class EntityViewRenderEvent extends Event {
	public static class CameraSetup extends EntityViewRenderEvent {
		public float getPitch() { return (float) 0; }
		public float getRoll() { return (float) 0; }
		public float getYaw() { return (float) 0; }
		public void setPitch(float p0) {}
		public void setRoll(float p0) {}
		public void setYaw(float p0) {}
	}
}
