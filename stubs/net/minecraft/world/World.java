// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ExplosionEvent;

/**
 * Blocks in a map over a plain default terrain (the overworld: bedrock y0, stone to 59, dirt to 62, grass at 63;
 * other dimensions: what their provider's chunk generator gives, else air), tile entities, entities by id, time and
 * weather (WorldInfo), the shared scoreboard and the per-world MapStorage.
 */
public abstract class World implements IBlockAccess {
	public boolean field_72995_K;
	public List<Entity> field_72996_f = new ArrayList<>();
	public List<EntityPlayer> field_73010_i = new ArrayList<>();
	public List<Entity> field_73007_j = new ArrayList<>();
	public WorldProvider field_73011_w;
	public Random field_73012_v = new Random();
	protected WorldInfo worldInfo = new WorldInfo(0L);
	protected Scoreboard scoreboard = new Scoreboard();
	protected final MapStorage storage = new MapStorage();
	private final Map<BlockPos, IBlockState> blocks = new HashMap<>();
	private final Map<BlockPos, TileEntity> tiles = new HashMap<>();
	private final Map<Integer, Entity> entitiesById = new HashMap<>();
	protected final Map<Long, Chunk> chunks = new HashMap<>();
	protected final Set<Long> populated = new HashSet<>();
	protected IChunkGenerator generator;
	private boolean populating;

	/** The provider's world is set and its init run here; its chunk generator (if any) makes the terrain. */
	public World(WorldProvider provider, WorldInfo info, boolean remote) {
		field_73011_w = provider;
		worldInfo = info;
		field_72995_K = remote;
		field_73012_v.setSeed(info.func_76063_b() + provider.getDimension());
		provider.func_76558_a(this);
		generator = provider.func_186060_c();
	}

	public static long chunkKey(int chunkX, int chunkZ) { return (long) chunkX << 32 ^ chunkZ & 0xffffffffL; }

	/** The chunk (from the provider's generator, or an empty one) at chunk coordinates. */
	public Chunk chunk(int chunkX, int chunkZ) {
		Chunk chunk = chunks.get(chunkKey(chunkX, chunkZ));
		if (chunk == null) {
			chunk = generator == null ? null : generator.func_185932_a(chunkX, chunkZ);
			if (chunk == null) chunk = new Chunk(this, new net.minecraft.world.chunk.ChunkPrimer(), chunkX, chunkZ);
			chunks.put(chunkKey(chunkX, chunkZ), chunk);
		}
		return chunk;
	}

	/** Runs the world generators on a chunk the first time it is used (never while generating). */
	public void touch(int x, int z) {
		if (field_72995_K || populating || !populated.add(chunkKey(x >> 4, z >> 4))) return;
		populating = true;
		try {
			populate(x >> 4, z >> 4);
		} finally {
			populating = false;
		}
	}

	protected void populate(int chunkX, int chunkZ) {}

	public boolean func_190526_b(int chunkX, int chunkZ) { return populated.contains(chunkKey(chunkX, chunkZ)); }

	protected IBlockState terrain(int x, int y, int z) {
		if (generator == null && field_73011_w.getDimension() == 0) {
			Block block = y == 0 ? Blocks.field_150357_h : y < 60 ? Blocks.field_150348_b : y < 63 ? Blocks.field_150346_d : y == 63 ? Blocks.field_150349_c : Blocks.field_150350_a;
			return block.func_176223_P();
		}
		IBlockState state = chunk(x >> 4, z >> 4).primer.func_177856_a(x & 15, y, z & 15);
		return state != null ? state : Blocks.field_150350_a.func_176223_P();
	}

	public IBlockState func_180495_p(BlockPos pos) {
		int x = pos.func_177958_n(), y = pos.func_177956_o(), z = pos.func_177952_p();
		if (y < 0 || y >= 256) return Blocks.field_150350_a.func_176223_P();
		touch(x, z);
		IBlockState state = blocks.get(new BlockPos(x, y, z));
		return state != null ? state : terrain(x, y, z);
	}

	/** Sets a block; a tile entity is made for blocks that have one (kept while the block stays the same). */
	public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
		// The flags are ignored: no neighbour updates, client sync or add and break callbacks run,
		// unlike Minecraft.
		BlockPos key = new BlockPos(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		if (key.func_177956_o() < 0 || key.func_177956_o() >= 256) return false;
		IBlockState old = func_180495_p(key);
		blocks.put(key, state);
		if (old.func_177230_c() != state.func_177230_c() || !tiles.containsKey(key)) {
			tiles.remove(key);
			Block block = state.func_177230_c();
			if (block.hasTileEntity()) {
				TileEntity tile = block.createTileEntity();
				tile.world = this;
				tile.pos = key;
				tiles.put(key, tile);
			}
		}
		return true;
	}

	public boolean func_175698_g(BlockPos pos) { return func_175655_b(pos, true); }

	/** destroyBlock: sets air and drops the block's items into the world. */
	public boolean func_175655_b(BlockPos pos, boolean drop) {
		IBlockState state = func_180495_p(pos);
		if (state.func_177230_c() == Blocks.field_150350_a) return false;
		// No break effect is played, unlike Minecraft.
		if (drop) for (ItemStack stack : drops(state, 0)) {
			Entity item = new net.minecraft.entity.item.EntityItem(this, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, stack);
			func_72838_d(item);
		}
		return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
	}

	/** What a block drops: its item times its quantity. */
	public List<ItemStack> drops(IBlockState state, int fortune) {
		List<ItemStack> drops = new ArrayList<>();
		Block block = state.func_177230_c();
		Item item = block.func_180660_a(state, field_73012_v, fortune);
		int count = block.func_149679_a(fortune, field_73012_v);
		if (item != null && count > 0 && item.getRegistryName() != null) drops.add(new ItemStack(item, count));
		return drops;
	}

	public boolean func_175623_d(BlockPos pos) { return func_180495_p(pos).func_177230_c() == Blocks.field_150350_a; }
	public TileEntity func_175625_s(BlockPos pos) {
		touch(pos.func_177958_n(), pos.func_177952_p());
		return tiles.get(new BlockPos(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()));
	}

	/** Y above the highest block of the column that is not air (with solid: that blocks movement or is liquid). */
	private int top(int x, int z, boolean solid) {
		for (int y = 255; y >= 0; y--) {
			IBlockState state = func_180495_p(new BlockPos(x, y, z));
			if (solid ? state.func_185904_a().func_76230_c() || state.func_185904_a().func_76224_d() : state.func_177230_c() != Blocks.field_150350_a) return y + 1;
		}
		return 0;
	}

	public BlockPos func_175645_m(BlockPos pos) { return new BlockPos(pos.func_177958_n(), top(pos.func_177958_n(), pos.func_177952_p(), false), pos.func_177952_p()); }
	/**
	 * Leaves count as solid here; Minecraft's getTopSolidOrLiquidBlock passes over leaves and
	 * foliage.
	 */
	public BlockPos func_175672_r(BlockPos pos) { return new BlockPos(pos.func_177958_n(), top(pos.func_177958_n(), pos.func_177952_p(), true), pos.func_177952_p()); }
	/**
	 * Every position counts as loaded; Minecraft answers false where the chunk is not loaded.
	 */
	public boolean func_175667_e(BlockPos pos) { return true; }
	/**
	 * Any non-air block shades the column here; Minecraft's height map skips blocks that let light
	 * through, such as glass.
	 */
	public boolean func_175678_i(BlockPos pos) { return pos.func_177956_o() >= top(pos.func_177958_n(), pos.func_177952_p(), false); }
	public int func_72800_K() { return 256; }
	public int func_72940_L() { return 256; }
	public Biome func_180494_b(BlockPos pos) {
		return field_73011_w.field_76578_c == null ? Biome.PLAINS : field_73011_w.field_76578_c.func_180631_a(pos);
	}

	public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double dx, double dy, double dz, int... args) {}
	public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {}
	/**
	 * Plays nothing; Minecraft sends the sound to nearby players except the one given.
	 */
	public void func_184148_a(EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {}

	/** rayTraceBlocks: steps along the segment and returns the first block that blocks movement (or liquid), else null. */
	public RayTraceResult func_147447_a(Vec3d from, Vec3d to, boolean stopOnLiquid, boolean ignoreNoBox, boolean returnLast) {
		Vec3d delta = to.func_178788_d(from);
		double length = from.func_72438_d(to);
		int steps = (int) Math.ceil(length / 0.1D);
		for (int i = 0; i <= steps; i++) {
			Vec3d at = steps == 0 ? from : from.func_178787_e(delta.func_186678_a((double) i / steps));
			BlockPos pos = new BlockPos(at);
			IBlockState state = func_180495_p(pos);
			if (state.func_185904_a().func_76230_c() || stopOnLiquid && state.func_185904_a().func_76224_d())
				return new RayTraceResult(at, EnumFacing.UP, pos);
		}
		return null;
	}

	/**
	 * Each block that blocks movement counts as a full cube, and entities and the world border add
	 * no boxes, unlike Minecraft.
	 */
	public List<AxisAlignedBB> func_184144_a(Entity entity, AxisAlignedBB box) {
		List<AxisAlignedBB> boxes = new ArrayList<>();
		for (int x = (int) Math.floor(box.field_72340_a); x < box.field_72336_d; x++)
			for (int y = (int) Math.floor(box.field_72338_b); y < box.field_72337_e; y++)
				for (int z = (int) Math.floor(box.field_72339_c); z < box.field_72334_f; z++)
					if (func_180495_p(new BlockPos(x, y, z)).func_185904_a().func_76230_c()) boxes.add(new AxisAlignedBB(x, y, z, x + 1, y + 1, z + 1));
		return boxes;
	}

	public boolean func_72935_r() {
		long time = func_72820_D() % 24000L;
		return time < 12542L || time >= 23460L;
	}

	public long func_72820_D() { return worldInfo.func_76073_f(); }
	public long func_82737_E() { return worldInfo.func_82573_f(); }
	public boolean func_72896_J() { return worldInfo.func_76059_o(); }
	public boolean func_72911_I() { return worldInfo.func_76061_m(); }
	public WorldInfo func_72912_H() { return worldInfo; }
	public long func_72905_C() { return worldInfo.func_76063_b(); }
	public Scoreboard func_96441_U() { return scoreboard; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
	public MapStorage getPerWorldStorage() { return storage; }

	/** spawnEntity: posts EntityJoinWorldEvent (a player joins even if it is cancelled). */
	public boolean func_72838_d(Entity entity) {
		boolean player = entity instanceof EntityPlayer;
		if (!field_72995_K && MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this)) && !player) return false;
		entity.field_70170_p = this;
		entity.field_71093_bK = field_73011_w.getDimension();
		entity.field_70128_L = false;
		if (!field_72996_f.contains(entity)) field_72996_f.add(entity);
		if (player && !field_73010_i.contains(entity)) field_73010_i.add((EntityPlayer) entity);
		entitiesById.put(entity.func_145782_y(), entity);
		return true;
	}

	/** Takes an entity out of this world's lists (it is not killed). */
	public void removeEntity(Entity entity) {
		// Unlike Minecraft's removeEntity, the entity is not set dead and leaves the lists at
		// once.
		field_72996_f.remove(entity);
		field_73010_i.remove(entity);
		entitiesById.remove(entity.func_145782_y());
	}

	public Entity func_73045_a(int id) { return entitiesById.get(id); }

	/** addWeatherEffect: a lightning bolt that is not effect-only hits living entities within 3 blocks (5 damage, fire). */
	public boolean func_72942_c(Entity bolt) {
		field_73007_j.add(bolt);
		// Damage comes here, once, only to living entities via attackEntityFrom and setFire;
		// Minecraft's bolt calls onStruckByLightning on each entity it reaches, which can also
		// convert pigs, villagers and creepers.
		if (bolt instanceof EntityLightningBolt && !((EntityLightningBolt) bolt).effectOnly && !field_72995_K) {
			for (Entity entity : func_72839_b(bolt, new AxisAlignedBB(bolt.field_70165_t - 3, bolt.field_70163_u - 3, bolt.field_70161_v - 3, bolt.field_70165_t + 3, bolt.field_70163_u + 6, bolt.field_70161_v + 3))) {
				if (!(entity instanceof EntityLivingBase)) continue;
				entity.func_70097_a(DamageSource.field_180137_b, 5.0F);
				entity.func_70015_d(8);
			}
		}
		return true;
	}

	public <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : field_72996_f) {
			if (!type.isInstance(entity) || !entity.func_174813_aQ().func_72326_a(box)) continue;
			T t = type.cast(entity);
			if (filter == null || filter.test(t)) found.add(t);
		}
		return found;
	}

	public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) { return func_175647_a(type, box, null); }
	/**
	 * Spectators are included; Minecraft's version leaves them out.
	 */
	public List<Entity> func_72839_b(Entity except, AxisAlignedBB box) { return func_175647_a(Entity.class, box, e -> e != except); }

	/**
	 * createExplosion: posts ExplosionEvent.Detonate with the blocks (not air, hardness >= 0) within the strength and the
	 * entities within twice it, then removes the blocks left in the list and hurts the entities as Minecraft does.
	 */
	public void func_72876_a(Entity exploder, double x, double y, double z, float strength, boolean breakBlocks) {
		// Only ExplosionEvent.Detonate is posted, without Start; blocks are taken in a sphere
		// ignoring blast resistance, and entity damage skips the exposure factor, with no
		// knockback, drops or sound.
		List<BlockPos> affected = new ArrayList<>();
		int r = (int) Math.ceil(strength);
		for (int dx = -r; breakBlocks && dx <= r; dx++)
			for (int dy = -r; dy <= r; dy++)
				for (int dz = -r; dz <= r; dz++) {
					if (dx * dx + dy * dy + dz * dz > strength * strength) continue;
					BlockPos pos = new BlockPos(x + dx, y + dy, z + dz);
					IBlockState state = func_180495_p(pos);
					if (state.func_177230_c() != Blocks.field_150350_a && state.func_185887_b(this, pos) >= 0.0F) affected.add(pos);
				}
		double reach = strength * 2.0D;
		List<Entity> hit = func_72839_b(exploder, new AxisAlignedBB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach));
		ExplosionEvent.Detonate event = new ExplosionEvent.Detonate(this, affected, hit);
		MinecraftForge.EVENT_BUS.post(event);
		for (BlockPos pos : event.getAffectedBlocks()) func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
		for (Entity entity : event.getAffectedEntities()) {
			double f = 1.0D - entity.func_174791_d().func_72438_d(new Vec3d(x, y, z)) / reach;
			if (f > 0.0D) entity.func_70097_a(DamageSource.causeExplosion(exploder), (int) ((f * f + f) / 2.0D * 7.0D * reach + 1.0D));
		}
	}

	/** One tick: every entity is updated, dead ones (not players) leave (ServerHost moves the shared WorldInfo's time). */
	public void tick() {
		for (Entity entity : new ArrayList<>(field_72996_f)) if (!entity.field_70128_L) entity.func_70071_h_();
		for (Entity entity : new ArrayList<>(field_73007_j)) entity.func_70071_h_();
		field_73007_j.removeIf(e -> e.field_70128_L);
		for (Entity entity : new ArrayList<>(field_72996_f))
			if (entity.field_70128_L && !(entity instanceof EntityPlayer)) removeEntity(entity);
	}
}
