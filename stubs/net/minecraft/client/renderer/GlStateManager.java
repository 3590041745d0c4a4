// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer;

/**
 * Every method is empty here and changes nothing, while Minecraft's versions set OpenGL state such
 * as blending, depth test and matrices.
 */
public class GlStateManager {
	public static void func_179084_k() {}
	public static void func_179089_o() {}
	public static void func_179090_x() {}
	public static void func_179094_E() {}
	public static void func_179097_i() {}
	public static void func_179098_w() {}
	public static void func_179109_b(float p0, float p1, float p2) {}
	public static void func_179114_b(float p0, float p1, float p2, float p3) {}
	public static void func_179121_F() {}
	public static void func_179126_j() {}
	public static void func_179129_p() {}
	public static void func_179131_c(float p0, float p1, float p2, float p3) {}
	public static void func_179132_a(boolean p0) {}
	public static void func_179137_b(double p0, double p1, double p2) {}
	public static void func_179140_f() {}
	public static void func_179141_d() {}
	public static void func_179145_e() {}
	public static void func_179147_l() {}
	public static void func_179152_a(float p0, float p1, float p2) {}
	public static void func_187401_a(GlStateManager.SourceFactor p0, GlStateManager.DestFactor p1) {}
	public enum DestFactor {
		ONE, ONE_MINUS_SRC_ALPHA;
	}
	public enum SourceFactor {
		SRC_ALPHA;
	}
}
