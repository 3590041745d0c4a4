// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderSpecificHandEvent extends Event {
	public float getEquipProgress() { return (float) 0; }
	public EnumHand getHand() { return null; }
	public float getPartialTicks() { return (float) 0; }
	public float getSwingProgress() { return (float) 0; }
}
