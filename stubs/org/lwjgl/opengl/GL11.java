// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package org.lwjgl.opengl;

public class GL11 {
	public static final int GL_LINES = 1;
	public static final int GL_TRIANGLES = 4;
	public static final int GL_TRIANGLE_FAN = 6;
	public static final int GL_QUADS = 7;
	public static void glLineWidth(float p0) {}
}
