// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package org.lwjgl.input;

/** The current mouse event, as the host sets it (display pixels, y from the bottom). */
public class Mouse {
	public static int eventX;
	public static int eventY;
	public static int eventDWheel;
	public static int getEventDWheel() { return eventDWheel; }
	public static int getEventX() { return eventX; }
	public static int getEventY() { return eventY; }
}
