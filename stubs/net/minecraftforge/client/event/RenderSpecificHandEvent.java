// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Posted before a first-person hand is rendered; cancelling it skips that hand. */
public class RenderSpecificHandEvent extends Event {
	private final EnumHand hand;
	private final float partialTicks;
	private final float interpolatedPitch;
	private final float swingProgress;
	private final float equipProgress;
	private final ItemStack stack;

	public RenderSpecificHandEvent(EnumHand hand, float partialTicks, float interpolatedPitch, float swingProgress, float equipProgress, ItemStack stack) {
		this.hand = hand;
		this.partialTicks = partialTicks;
		this.interpolatedPitch = interpolatedPitch;
		this.swingProgress = swingProgress;
		this.equipProgress = equipProgress;
		this.stack = stack;
	}
	public float getEquipProgress() { return equipProgress; }
	public EnumHand getHand() { return hand; }
	public float getPartialTicks() { return partialTicks; }
	public float getSwingProgress() { return swingProgress; }
}
