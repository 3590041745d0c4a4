// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package org.lwjgl.input;

public class Mouse {
	public static int getEventDWheel() { return 0; }
	public static int getEventX() { return 0; }
	public static int getEventY() { return 0; }
}
