// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.math.RayTraceResult;

/** The client, played in the same process as the server: built by the host (host.ClientHost). */
public class Minecraft {
	private static Minecraft instance;
	public EntityPlayerSP field_71439_g;
	public int field_71440_d = 480;
	public WorldClient field_71441_e;
	public int field_71443_c = 854;
	public EntityRenderer field_71460_t = new EntityRenderer();
	public GuiScreen field_71462_r;
	public FontRenderer field_71466_p = new FontRenderer();
	public GameSettings field_71474_y = new GameSettings();
	public RayTraceResult field_71476_x;
	private final TextureManager textureManager = new TextureManager();
	private final RenderManager renderManager = new RenderManager();
	private final Queue<Runnable> scheduled = new ArrayDeque<>();

	/** Host-internal: the client is created once, by the host. */
	public Minecraft() { instance = this; }

	public TextureManager func_110434_K() { return textureManager; }

	/** displayGuiScreen: closes the open screen, then opens the new one (sized to the scaled display) if any. */
	public void func_147108_a(GuiScreen p0) {
		if (field_71462_r != null) field_71462_r.func_146281_b();
		field_71462_r = p0;
		if (p0 != null) {
			ScaledResolution resolution = new ScaledResolution(this);
			p0.func_146280_a(this, resolution.func_78326_a(), resolution.func_78328_b());
		}
	}

	/** addScheduledTask: runs the task on the next client tick. */
	public CompletableFuture<Object> func_152344_a(Runnable p0) {
		CompletableFuture<Object> future = new CompletableFuture<>();
		synchronized (scheduled) {
			scheduled.add(() -> {
				p0.run();
				future.complete(null);
			});
		}
		return future;
	}

	/** Host-internal: runs the scheduled tasks (those added meanwhile too); a failing task is reported, as Minecraft logs it. */
	public void runScheduledTasks() {
		while (true) {
			Runnable task;
			synchronized (scheduled) {
				task = scheduled.poll();
			}
			if (task == null) return;
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace(host.Host.out);
			}
		}
	}

	public RenderManager func_175598_ae() { return renderManager; }
	public float func_184121_ak() { return 0.0F; }
	public static long func_71386_F() { return System.nanoTime() / 1000000L; }
	public static Minecraft func_71410_x() { return instance; }
}
