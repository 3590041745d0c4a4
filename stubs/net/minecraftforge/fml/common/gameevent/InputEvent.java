// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
	/** Posted on the client after a key is pressed. */
	public static class KeyInputEvent extends InputEvent {
	}
}
