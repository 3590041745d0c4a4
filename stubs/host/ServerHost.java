// Stand-in of the Minecraft 1.12.2 / Forge host: the server side of the launcher (worlds, players, ticks, server lines).
package host;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.DimensionType;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedOutEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** Creates the server and its worlds, logs players in and out, runs ticks and the server lines of the launcher. */
public final class ServerHost {
	/** The world seed (system property host.seed). */
	public static final long SEED = Long.getLong("host.seed", 20241210L);
	/** Players who logged out, saved by name (the "NBT round trip"). */
	private static final Map<String, NBTTagCompound> SAVED = new HashMap<>();
	private static final Map<String, Integer> OPS = new HashMap<>();
	private static final Random RANDOM = new Random(SEED);

	private ServerHost() {}

	/** Creates the server, a world for dim 0 and each registered dimension (sharing one WorldInfo and scoreboard); posts WorldEvent.Load. */
	public static void start() {
		MinecraftServer server = new MinecraftServer();
		Host.server = server;
		WorldInfo info = new WorldInfo(SEED);
		Scoreboard scoreboard = new Scoreboard();
		List<WorldServer> worlds = new ArrayList<>();
		for (int id : DimensionManager.getStaticDimensionIDs()) {
			DimensionType type = DimensionManager.getProviderType(id);
			WorldProvider provider = type.func_186070_d();
			provider.setDimension(id);
			WorldServer world = new WorldServer(server, provider, info);
			world.setScoreboard(scoreboard);
			worlds.add(world);
		}
		server.field_71305_c = worlds.toArray(new WorldServer[0]);
		for (WorldServer world : worlds) MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
	}

	private static UUID uuid(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

	/** Logs a player in (restoring what it had at logout), at the overworld spawn the first time. */
	public static EntityPlayerMP login(String name) {
		MinecraftServer server = Host.server;
		NBTTagCompound saved = SAVED.remove(name);
		WorldServer world = server.func_71218_a(saved == null ? 0 : saved.func_74762_e("Dimension"));
		if (world == null) world = server.func_71218_a(0);
		EntityPlayerMP player = new EntityPlayerMP(server, world, name, uuid(name));
		if (saved != null) player.func_70020_e(saved);
		else player.func_70634_a(0.5D, world.func_175645_m(new BlockPos(0, 0, 0)).func_177956_o(), 0.5D);
		// Op levels are held per name for this run only: the first name ever logged in gets 4 and
		// later names 0, instead of coming from a server ops list.
		player.opLevel = OPS.computeIfAbsent(name, n -> OPS.isEmpty() ? 4 : 0);
		world.func_72838_d(player);
		server.func_184103_al().func_181057_v().add(player);
		if (Host.clientPlayer != null && Host.clientPlayer.func_70005_c_().equals(name)) Host.clientPlayer = player;
		if (Host.acting == null) Host.acting = player;
		MinecraftForge.EVENT_BUS.post(new PlayerLoggedInEvent(player));
		// StartTracking is posted both ways for every other player in the same world whatever the
		// distance, whereas vanilla posts it only once players come within tracking range.
		for (EntityPlayerMP other : server.func_184103_al().func_181057_v()) {
			if (other == player || other.field_70170_p != player.field_70170_p) continue;
			MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
			MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
		}
		return player;
	}

	/** Runs n ticks: ServerTick START, each world (time, weather, entities; players post their PlayerTick), ServerTick END, then the client tick. */
	public static void tick(int n) {
		for (int i = 0; i < n; i++) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
			WorldServer[] worlds = Host.server.field_71305_c;
			if (worlds.length > 0) worlds[0].func_72912_H().tick(RANDOM);
			for (WorldServer world : worlds) world.tick();
			MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
			if (Host.client) ClientHost.tick();
		}
	}

	/** A server line of the launcher; false if the first word is not one. */
	public static boolean line(String[] w) {
		String cmd = w[0];
		EntityPlayerMP p = Host.acting;
		if (cmd.equals("tick")) {
			tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
			return true;
		}
		if (cmd.equals("login")) {
			if (Host.server.func_184103_al().func_152612_a(w[1]) != null) Host.print("[login] " + w[1] + " is already online");
			else Host.print("[login] " + w[1] + " id " + login(w[1]).func_145782_y());
			return true;
		}
		if (cmd.equals("as")) {
			EntityPlayerMP other = Host.server.func_184103_al().func_152612_a(w[1]);
			if (other != null) Host.acting = other;
			Host.print(other == null ? "[as] " + w[1] + " is not online" : "[as] " + other.func_70005_c_());
			return true;
		}
		switch (cmd) {
			case "give": case "offhand": case "wear": case "use": case "break": case "place": case "tp": case "sneak": case "creative":
			case "op": case "spawn": case "attack": case "hurt": case "logout": case "respawn":
				break;
			default:
				return false;
		}
		if (p == null) {
			Host.print("[" + cmd + "] no player is acting");
			return true;
		}
		if (!p.func_70089_S() && !cmd.equals("respawn") && !cmd.equals("logout") && !cmd.equals("hurt")) {
			Host.print("[" + cmd + "] " + p.func_70005_c_() + " is dead (respawn first)");
			return true;
		}
		WorldServer world = p.func_71121_q();
		switch (cmd) {
			case "give": case "offhand": case "wear": {
				boolean held = w.length < 2 && cmd.equals("give");
				Item item = held ? p.func_184614_ca().func_77973_b() : Registries.findItem(w[1]);
				if (item == null) { Host.print("[" + cmd + "] unknown item " + w[1]); break; }
				ItemStack stack = held ? p.func_184614_ca() : new ItemStack(item, w.length > 2 ? Integer.parseInt(w[2]) : 1, w.length > 3 ? Integer.parseInt(w[3]) : 0);
				EntityEquipmentSlot slot = cmd.equals("give") ? EntityEquipmentSlot.MAINHAND : cmd.equals("offhand") ? EntityEquipmentSlot.OFFHAND
						: item instanceof ItemArmor ? ((ItemArmor) item).field_77881_a : null;
				if (slot == null) { Host.print("[wear] " + w[1] + " is not armour"); break; }
				if (!held) p.func_184201_a(slot, stack);
				Host.print("[" + cmd + "] " + p.func_70005_c_() + ": " + stack.func_190916_E() + " " + item.getRegistryName());
				List<String> tooltip = new ArrayList<>();
				item.func_77624_a(stack, world, tooltip, net.minecraft.client.util.ITooltipFlag.NORMAL);
				for (String line : tooltip) Host.print("[tooltip] " + line);
				break;
			}
			case "use":
				if (w.length >= 4) useOn(p, world, pos(w, 1));
				else use(p, world);
				break;
			case "break":
				breakBlock(p, world, pos(w, 1));
				break;
			case "place": {
				Block block = Registries.findBlock(w[1]);
				if (block == null) { Host.print("[place] unknown block " + w[1]); break; }
				world.func_180501_a(pos(w, 2), block.func_176223_P(), 3);
				Host.print("[place] " + block.getRegistryName() + " at " + w[2] + " " + w[3] + " " + w[4]);
				break;
			}
			case "tp":
				teleport(p, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : p.field_71093_bK);
				break;
			case "sneak":
				p.func_70095_a(w[1].equals("on"));
				Host.print("[sneak] " + p.func_70005_c_() + " " + w[1]);
				break;
			case "creative": {
				boolean on = w[1].equals("on");
				p.field_71075_bZ.field_75098_d = p.field_71075_bZ.field_75101_c = p.field_71075_bZ.field_75102_a = on;
				if (!on) p.field_71075_bZ.field_75100_b = false;
				Host.print("[creative] " + p.func_70005_c_() + " " + w[1]);
				break;
			}
			case "op":
				p.opLevel = Integer.parseInt(w[1]);
				OPS.put(p.func_70005_c_(), p.opLevel);
				Host.print("[op] " + p.func_70005_c_() + " level " + p.opLevel);
				break;
			case "spawn": {
				Entity entity = EntityList.createByName(w[1], world);
				if (entity == null) { Host.print("[spawn] unknown entity " + w[1]); break; }
				if (w.length >= 5) entity.func_70634_a(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
				else entity.func_70634_a(p.field_70165_t + 2.0D, p.field_70163_u, p.field_70161_v);
				Host.print(world.func_72838_d(entity) ? "[spawn] " + entity.func_70005_c_() + " id " + entity.func_145782_y() : "[spawn] " + entity.func_70005_c_() + " was not allowed to spawn");
				break;
			}
			case "attack": {
				Entity target = world.func_73045_a(Integer.parseInt(w[1]));
				if (target == null) { Host.print("[attack] no entity " + w[1]); break; }
				p.func_71059_n(target);
				Host.print("[attack] " + describe(target));
				break;
			}
			case "hurt":
				hurt(p, world, w);
				break;
			case "logout":
				MinecraftForge.EVENT_BUS.post(new PlayerLoggedOutEvent(p));
				SAVED.put(p.func_70005_c_(), p.func_189511_e(new NBTTagCompound()));
				world.removeEntity(p);
				Host.server.func_184103_al().func_181057_v().remove(p);
				List<EntityPlayerMP> online = Host.server.func_184103_al().func_181057_v();
				Host.acting = online.isEmpty() ? null : online.get(0);
				Host.print("[logout] " + p.func_70005_c_());
				break;
			case "respawn":
				respawn(p);
				break;
			default:
				return false;
		}
		return true;
	}

	private static BlockPos pos(String[] w, int at) {
		return new BlockPos(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}

	private static String describe(Entity target) {
		String name = target.func_70005_c_() + " (id " + target.func_145782_y() + ")";
		if (!(target instanceof EntityLivingBase)) return name;
		EntityLivingBase living = (EntityLivingBase) target;
		return living.func_70089_S() ? name + " health " + round(living.func_110143_aJ()) + "/" + round(living.func_110138_aP()) : name + " dead";
	}

	private static String round(float value) { return String.format(Locale.ROOT, "%.1f", value); }

	/** Right-click with the main hand: the client acts first (when it is the client's player), then the server. */
	private static void use(EntityPlayerMP p, WorldServer world) {
		if (Host.isClientPlayer(p)) ClientHost.useItem();
		ItemStack held = p.func_184614_ca();
		if (held.func_190926_b()) { Host.print("[use] nothing in the main hand"); return; }
		if (p.func_184811_cZ().func_185141_a(held.func_77973_b())) { Host.print("[use] " + held.func_77973_b().getRegistryName() + " is cooling down"); return; }
		// No PlayerInteractEvent.RightClickItem is posted before the item's right-click here,
		// unlike Forge, so handlers of that event never see this use.
		ActionResult<ItemStack> result = held.func_77973_b().func_77659_a(world, p, EnumHand.MAIN_HAND);
		if (result != null && result.func_188398_b() != null)
			p.func_184201_a(EntityEquipmentSlot.MAINHAND, result.func_188398_b().func_190926_b() ? ItemStack.field_190927_a : result.func_188398_b());
	}

	private static void useOn(EntityPlayerMP p, WorldServer world, BlockPos pos) {
		Vec3d hit = new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.0D, pos.func_177952_p() + 0.5D);
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, EnumHand.MAIN_HAND, pos, EnumFacing.UP, hit))) {
			Host.print("[use] cancelled");
			return;
		}
		ItemStack held = p.func_184614_ca();
		// A block with a tile entity is only reported as used and its block's activation method,
		// which vanilla calls on a right-click, is never called; blocks without one are not
		// activated at all.
		if (world.func_175625_s(pos) != null && (!p.func_70093_af() || held.func_190926_b())) {
			Host.print("[use] " + world.func_180495_p(pos).func_177230_c().getRegistryName() + " at " + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p() + " is used");
			return;
		}
		if (held.func_190926_b()) return;
		EnumActionResult result = held.func_77973_b().func_180614_a(p, world, pos, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1.0F, 0.5F);
		if (result == null || result == EnumActionResult.PASS) use(p, world);
	}

	private static void breakBlock(EntityPlayerMP p, WorldServer world, BlockPos pos) {
		IBlockState state = world.func_180495_p(pos);
		String where = " at " + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p();
		if (state.func_177230_c() == Blocks.field_150350_a) { Host.print("[break] nothing" + where); return; }
		boolean creative = p.field_71075_bZ.field_75098_d;
		if (!creative && state.func_185887_b(world, pos) < 0.0F) { Host.print("[break] " + state.func_177230_c().getRegistryName() + where + " cannot be broken"); return; }
		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(world, pos, state, p);
		if (MinecraftForge.EVENT_BUS.post(event)) { Host.print("[break] cancelled"); return; }
		List<ItemStack> drops = creative ? new ArrayList<>() : world.drops(state, 0);
		world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
		StringBuilder text = new StringBuilder();
		// Drops go straight into the inventory, with only what does not fit dropped by the player,
		// and xp is added to the total directly; vanilla spawns item entities and xp orbs at the
		// block instead.
		for (ItemStack stack : drops) {
			text.append(text.length() == 0 ? "" : ", ").append(stack.func_190916_E()).append(' ').append(stack.func_77973_b().getRegistryName());
			p.field_71071_by.func_70441_a(stack);
			if (!stack.func_190926_b()) p.func_71019_a(stack, false);
		}
		int xp = creative ? 0 : event.getExpToDrop();
		p.field_71067_cb += xp;
		Host.print("[break] " + state.func_177230_c().getRegistryName() + where + ": drops " + (text.length() == 0 ? "nothing" : text) + ", xp " + xp);
	}

	private static void teleport(EntityPlayerMP p, double x, double y, double z, int dim) {
		if (dim != p.field_71093_bK) {
			if (Host.server.func_71218_a(dim) == null) { Host.print("[tp] no dimension " + dim); return; }
			if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(p, dim))) { Host.print("[tp] travel cancelled"); return; }
			Host.server.func_184103_al().transferPlayerToDimension(p, dim, new Teleporter(Host.server.func_71218_a(dim)) {
				public void func_180266_a(Entity entity, float yaw) { entity.func_70634_a(x, y, z); }
			});
		}
		p.field_71135_a.func_147364_a(x, y, z, p.field_70177_z, p.field_70125_A);
		Host.print("[tp] " + p.func_70005_c_() + " at " + x + " " + y + " " + z + " dim " + p.field_71093_bK);
	}

	private static void hurt(EntityPlayerMP p, WorldServer world, String[] w) {
		float amount = Float.parseFloat(w[1]);
		String kind = w.length > 2 ? w[2] : "generic";
		double motionX = p.field_70159_w, motionZ = p.field_70179_y;
		if (kind.equals("fall")) p.func_180430_e(amount + 3.0F, 1.0F);
		else {
			DamageSource source;
			switch (kind) {
				case "lightning": source = DamageSource.field_180137_b; break;
				case "projectile": source = DamageSource.causeProjectile(null); break;
				case "explosion": source = DamageSource.causeExplosion(null); break;
				case "magic": source = DamageSource.field_76376_m; break;
				case "void": source = DamageSource.field_76380_i; break;
				case "mob": {
					Entity mob = world.func_73045_a(Integer.parseInt(w[3]));
					if (!(mob instanceof EntityLivingBase)) { Host.print("[hurt] no living entity " + w[3]); return; }
					source = DamageSource.func_76358_a((EntityLivingBase) mob);
					break;
				}
				default: source = DamageSource.field_76377_j;
			}
			p.func_70097_a(source, amount);
		}
		Host.print("[hurt] " + p.func_70005_c_() + " health " + round(p.func_110143_aJ()) + "/" + round(p.func_110138_aP())
				+ (p.field_70159_w != motionX || p.field_70179_y != motionZ ? ", knocked back" : ""));
	}

	/** A new player for the same name and UUID at the overworld spawn: PlayerEvent.Clone, then PlayerRespawnEvent. */
	private static void respawn(EntityPlayerMP old) {
		MinecraftServer server = Host.server;
		WorldServer world = server.func_71218_a(0);
		EntityPlayerMP player = new EntityPlayerMP(server, world, old.func_70005_c_(), old.func_110124_au());
		player.opLevel = old.opLevel;
		NBTTagCompound abilities = new NBTTagCompound();
		old.field_71075_bZ.func_75091_a(abilities);
		player.field_71075_bZ.func_75095_b(abilities);
		boolean death = old.func_110143_aJ() <= 0.0F;
		// The inventory carries over only when the old player still has health; the keepInventory
		// game rule, which vanilla consults on death, is not read.
		if (!death) player.field_71071_by.func_70443_b(old.field_71071_by.func_70442_a(new net.minecraft.nbt.NBTTagList()));
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, death));
		old.func_71121_q().removeEntity(old);
		List<EntityPlayerMP> players = server.func_184103_al().func_181057_v();
		players.set(players.indexOf(old), player);
		// The new player always appears at x 0.5, z 0.5 in the overworld, ignoring a bed spawn
		// point and the old dimension, unlike vanilla.
		player.func_70634_a(0.5D, world.func_175645_m(new BlockPos(0, 0, 0)).func_177956_o(), 0.5D);
		world.func_72838_d(player);
		if (Host.acting == old) Host.acting = player;
		if (Host.clientPlayer == old) Host.clientPlayer = player;
		MinecraftForge.EVENT_BUS.post(new PlayerRespawnEvent(player, false));
		Host.print("[respawn] " + player.func_70005_c_() + " id " + player.func_145782_y());
	}
}
