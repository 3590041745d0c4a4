// Stand-in of the Minecraft 1.12.2 / Forge host: the client, played in the same process as the server.
package host;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderSpecificHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** Builds the Minecraft client for the played player, ticks it, and runs the client lines (key, screen, click, scroll, type, close, frame). */
public final class ClientHost {
	private static Minecraft mc;
	/** The server player the client player mirrors now. */
	private static EntityPlayerMP mirrored;

	private ClientHost() {}

	public static void start() {
		mc = new Minecraft();
		sync();
	}

	/** The client world follows the server player's world, the client player the server player (a new one after relog/respawn). */
	static void sync() {
		EntityPlayerMP server = Host.clientServerPlayer();
		if (mc == null || server == null) return;
		if (mc.field_71441_e == null || mc.field_71441_e.serverWorld != server.field_70170_p) mc.field_71441_e = new WorldClient(server.field_70170_p);
		if (mirrored != server || mc.field_71439_g.field_70170_p != mc.field_71441_e) {
			mc.field_71439_g = new EntityPlayerSP(mc.field_71441_e, server);
			mirrored = server;
		}
		EntityPlayerSP player = mc.field_71439_g;
		player.hostSync(server);
		mc.field_71441_e.hostMirror(player, server);
		RenderManager camera = mc.func_175598_ae();
		camera.field_78730_l = player.field_70165_t;
		camera.field_78731_m = player.field_70163_u;
		camera.field_78728_n = player.field_70161_v;
		camera.field_78735_i = player.field_70177_z;
	}

	/**
	 * One client tick: ClientTickEvent START, the open screen's update, END; then the scheduled tasks, as Minecraft runs
	 * them before its next tick. So a new world (a dimension change) is seen by the tick before the packets that followed it.
	 */
	public static void tick() {
		if (mc == null) return;
		sync();
		post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		if (mc.field_71462_r != null) mc.field_71462_r.func_73876_c();
		post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		mc.runScheduledTasks();
	}

	/** The client side of a right click with the main hand (skipped while the item cools down). */
	public static void useItem() {
		if (mc == null) return;
		sync();
		ItemStack held = mc.field_71439_g.func_184614_ca();
		if (held.func_190926_b() || mirrored.func_184811_cZ().func_185141_a(held.func_77973_b())) return;
		held.func_77973_b().func_77659_a(mc.field_71441_e, mc.field_71439_g, EnumHand.MAIN_HAND);
	}

	public static boolean line(String[] w) {
		try {
			return run(w);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	private static boolean run(String[] w) throws IOException {
		if (mc == null) {
			Host.print("[client] not running");
			return true;
		}
		sync();
		mc.runScheduledTasks();
		GuiScreen screen = mc.field_71462_r;
		switch (w[0]) {
			case "key":
				if (w.length < 2) return false;
				if (w[1].equalsIgnoreCase("escape")) {
					if (screen != null) screen.hostType((char) 0, Keyboard.KEY_ESCAPE);
					Host.print("[key] escape");
					return true;
				}
				KeyBinding key = binding(w[1]);
				if (key == null) {
					Host.print("[key] no key binding " + w[1]);
					return true;
				}
				Host.print("[key] " + net.minecraft.client.resources.I18n.func_135052_a(key.getKeyDescription()));
				if (screen != null) {
					screen.hostType((char) 0, key.getKeyCode());
				} else {
					key.press();
					post(new InputEvent.KeyInputEvent());
				}
				return true;
			case "close":
				mc.func_147108_a(null);
				return true;
			case "screen":
				mc.runScheduledTasks();
				screen = mc.field_71462_r;
				if (screen == null) {
					Host.print("[screen] none");
					return true;
				}
				Host.print("[screen] " + screen.getClass().getSimpleName());
				mc.field_71466_p.drawn.clear();
				screen.func_73863_a(-1, -1, 0.0F);
				printDrawn("[text] ");
				if (mc.field_71462_r != screen) return true;
				for (GuiButton button : screen.field_146292_n) {
					if (!button.field_146125_m) continue;
					String label = button.field_146126_j == null || button.field_146126_j.isEmpty() ? "" : " " + button.field_146126_j;
					Host.print("[button " + button.field_146127_k + "]" + label + (button.field_146124_l ? "" : " (disabled)"));
				}
				return true;
			case "click":
				if (w.length < 2) return false;
				if (screen == null) {
					Host.print("[screen] none");
					return true;
				}
				int id = Integer.parseInt(w[1]);
				for (GuiButton button : screen.field_146292_n) {
					if (button.field_146127_k != id || !button.field_146125_m) continue;
					int x = button.field_146128_h + button.field_146120_f / 2, y = button.field_146129_i + button.field_146121_g / 2;
					pointAt(screen, x, y);
					screen.hostClick(x, y);
					return true;
				}
				Host.print("[click] no button " + id);
				return true;
			case "scroll":
				if (w.length < 4) return false;
				if (screen == null) {
					Host.print("[screen] none");
					return true;
				}
				pointAt(screen, Integer.parseInt(w[2]), Integer.parseInt(w[3]));
				Mouse.eventDWheel = Integer.parseInt(w[1]);
				screen.func_146274_d();
				Mouse.eventDWheel = 0;
				return true;
			case "type":
				if (screen == null) {
					Host.print("[screen] none");
					return true;
				}
				String text = String.join(" ", java.util.Arrays.asList(w).subList(1, w.length));
				for (char c : text.toCharArray()) {
					if (mc.field_71462_r != screen) break;
					screen.hostType(c, 0);
				}
				return true;
			case "frame":
				frame();
				return true;
			default:
				return false;
		}
	}

	/** Puts the mouse event at (x, y) of the screen (scaled pixels) in display pixels, y from the bottom. */
	private static void pointAt(GuiScreen screen, int x, int y) {
		Mouse.eventX = x * mc.field_71443_c / screen.field_146294_l;
		Mouse.eventY = mc.field_71440_d - y * mc.field_71440_d / screen.field_146295_m - 1;
	}

	/** The binding whose description's last segment (after the last '.') is the word, ignoring case. */
	private static KeyBinding binding(String word) {
		for (KeyBinding key : KeyBinding.ALL) {
			String description = key.getKeyDescription();
			if (description.substring(description.lastIndexOf('.') + 1).equalsIgnoreCase(word)) return key;
		}
		return null;
	}

	/** One frame: camera, players, world, hands, HUD overlay, open screen; prints the text drawn and the vertices. */
	private static void frame() {
		mc.runScheduledTasks();
		mc.field_71466_p.drawn.clear();
		BufferBuilder.vertices = 0;
		float partialTicks = 0.0F;
		EntityPlayerSP self = mc.field_71439_g;
		mc.field_71476_x = mouseOver(self);
		post(new EntityViewRenderEvent.CameraSetup(self, partialTicks, self.field_70177_z + 180.0F, self.field_70125_A, 0.0F));
		RenderManager camera = mc.func_175598_ae();
		for (EntityPlayer player : mc.field_71441_e.field_73010_i.toArray(new EntityPlayer[0])) {
			double x = player.field_70165_t - camera.field_78730_l, y = player.field_70163_u - camera.field_78731_m, z = player.field_70161_v - camera.field_78728_n;
			if (post(new RenderPlayerEvent.Pre(player, camera.playerRenderer, partialTicks, x, y, z))) continue;
			post(new RenderPlayerEvent.Post(player, camera.playerRenderer, partialTicks, x, y, z));
		}
		post(new RenderWorldLastEvent(partialTicks));
		if (mc.field_71474_y.field_74320_O == 0) {
			for (EnumHand hand : EnumHand.values()) {
				ItemStack stack = self.func_184586_b(hand);
				if (post(new RenderSpecificHandEvent(hand, partialTicks, self.field_70125_A, self.field_70733_aJ, 0.0F, stack)) || stack.func_190926_b()) continue;
				TileEntityItemStackRenderer renderer = stack.func_77973_b().getTileEntityItemStackRenderer();
				if (renderer != null) renderer.func_179022_a(stack);
			}
		}
		ScaledResolution resolution = new ScaledResolution(mc);
		if (!post(new RenderGameOverlayEvent.Pre(partialTicks, resolution, RenderGameOverlayEvent.ElementType.ALL))) {
			if (!post(new RenderGameOverlayEvent.Pre(partialTicks, resolution, RenderGameOverlayEvent.ElementType.HEALTH)))
				post(new RenderGameOverlayEvent.Post(partialTicks, resolution, RenderGameOverlayEvent.ElementType.HEALTH));
			post(new RenderGameOverlayEvent.Post(partialTicks, resolution, RenderGameOverlayEvent.ElementType.ALL));
		}
		if (mc.field_71462_r != null) mc.field_71462_r.func_73863_a(-1, -1, partialTicks);
		printDrawn("[hud] ");
		Host.print(String.format(Locale.ROOT, "[frame] vertices %d", BufferBuilder.vertices));
	}

	/** What the crosshair points at: the nearest entity the look ray crosses within reach, else the block it hits, else a miss. */
	private static RayTraceResult mouseOver(EntityPlayerSP self) {
		double reach = self.field_71075_bZ.field_75098_d ? 5.0D : 4.5D;
		Vec3d eyes = self.func_174824_e(1.0F), look = self.func_70676_i(1.0F), end = eyes.func_178787_e(look.func_186678_a(reach));
		RayTraceResult block = mc.field_71441_e.func_147447_a(eyes, end, false, false, true);
		RayTraceResult result = block != null ? block : new RayTraceResult(RayTraceResult.Type.MISS, end, null, new BlockPos(end));
		double nearest = block != null ? eyes.func_72438_d(block.field_72307_f) : reach;
		AxisAlignedBB along = self.func_174813_aQ().func_72321_a(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach).func_186662_g(1.0D);
		// Minecraft's own mouse-over pick widens each entity box by its collision border and skips
		// entities that cannot be collided with. Outside creative it also drops an entity hit more
		// than 3 blocks away. This loop does none of that: it tests the raw box of every other
		// entity in range, up to the same reach used for blocks.
		for (Entity entity : mc.field_71441_e.func_72839_b(self, along)) {
			RayTraceResult hit = entity.func_174813_aQ().func_72327_a(eyes, end);
			if (hit == null || eyes.func_72438_d(hit.field_72307_f) >= nearest) continue;
			nearest = eyes.func_72438_d(hit.field_72307_f);
			result = new RayTraceResult(entity, hit.field_72307_f);
		}
		return result;
	}

	private static void printDrawn(String prefix) {
		FontRenderer font = mc.field_71466_p;
		List<String> drawn = font.drawn;
		for (String text : drawn) Host.print(prefix + text);
		drawn.clear();
	}

	private static boolean post(Event event) { return MinecraftForge.EVENT_BUS.post(event); }
}
