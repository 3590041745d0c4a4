// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package org.lwjgl.opengl;

public class GL11 {
	public static int GL_LINES;
	public static int GL_QUADS;
	public static int GL_TRIANGLES;
	public static int GL_TRIANGLE_FAN;
	public static void glLineWidth(float p0) {}
}
