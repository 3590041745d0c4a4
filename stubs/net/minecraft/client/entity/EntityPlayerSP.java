// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.entity;

import net.minecraft.util.SoundEvent;

public class EntityPlayerSP extends AbstractClientPlayer {
	public void func_184185_a(SoundEvent p0, float p1, float p2) {}
}
