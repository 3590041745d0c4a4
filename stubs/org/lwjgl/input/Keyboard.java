// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package org.lwjgl.input;

public class Keyboard {
	public static int KEY_ESCAPE;
	public static int KEY_RETURN;
	public static void enableRepeatEvents(boolean p0) {}
}
