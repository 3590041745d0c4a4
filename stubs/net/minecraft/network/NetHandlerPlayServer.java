// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
	public EntityPlayerMP field_147369_b;

	public NetHandlerPlayServer(EntityPlayerMP player) { this.field_147369_b = player; }

	/** setPlayerLocation: moves the player there and stops it. */
	public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
		field_147369_b.func_70080_a(x, y, z, yaw, pitch);
		field_147369_b.field_70159_w = field_147369_b.field_70181_x = field_147369_b.field_70179_y = 0.0D;
		field_147369_b.field_70143_R = 0.0F;
	}
}
