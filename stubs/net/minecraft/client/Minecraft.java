// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client;

import java.util.concurrent.CompletableFuture;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.math.RayTraceResult;

public class Minecraft {
	public EntityPlayerSP field_71439_g;
	public int field_71440_d;
	public WorldClient field_71441_e;
	public int field_71443_c;
	public EntityRenderer field_71460_t;
	public GuiScreen field_71462_r;
	public FontRenderer field_71466_p;
	public GameSettings field_71474_y;
	public RayTraceResult field_71476_x;
	public TextureManager func_110434_K() { return null; }
	public void func_147108_a(GuiScreen p0) {}
	public CompletableFuture<Object> func_152344_a(Runnable p0) { return null; }
	public RenderManager func_175598_ae() { return null; }
	public float func_184121_ak() { return (float) 0; }
	public static long func_71386_F() { return (long) 0; }
	public static Minecraft func_71410_x() { return null; }
}
