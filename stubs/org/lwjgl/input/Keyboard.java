// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package org.lwjgl.input;

public class Keyboard {
	public static final int KEY_ESCAPE = 1;
	public static final int KEY_RETURN = 28;
	/** Host-internal: whether held keys repeat. */
	public static boolean repeatEvents;
	public static void enableRepeatEvents(boolean p0) { repeatEvents = p0; }
}
