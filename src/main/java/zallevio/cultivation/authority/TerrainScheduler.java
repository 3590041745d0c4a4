/*
 * Turns terrain abilities into lists of single-block clear or fill operations, queues them as
 * persistent per-world tasks through TerrainTaskData, and applies them gradually from tick, under
 * one block budget per call. The shape builders cap each list at the configured per-cast maximum,
 * and the task store caps it again when a task is added. Before each block change the code checks
 * the world, the tile entity, the protected list and the block's hardness-style value, and it
 * posts the change to Forge as a break or place event so listeners can cancel it. A task whose
 * owner is offline or in another world waits untouched.
 */
package zallevio.cultivation.authority;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.world.BlockEvent;

import zallevio.cultivation.config.CultivationConfig;

/** Persistent, budgeted terrain tasks checked against Forge block events. */
public final class TerrainScheduler {
    /**
     * Modes are saved to NBT by constant name, so renaming a constant makes every saved task that
     * uses it fail to load.
     */
    public enum Mode { CLEAR, FILL }
    private TerrainScheduler() {}

    /**
     * Returns false when terrain abilities are disabled, when the shape is empty, or when the task
     * store refuses the task (for example, with eight tasks already queued).
     */
    public static synchronized boolean sphere(EntityPlayerMP player, BlockPos center, int radius, Mode mode) {
        if (!CultivationConfig.AUTHORITY.terrainAbilities) return false;
        List<TerrainTaskData.Operation> operations = sphereOperations(center, radius, mode, CultivationConfig.AUTHORITY.maximumBlocksPerCast);
        return enqueue(player, operations);
    }

    public static synchronized boolean moveSphere(EntityPlayerMP player, BlockPos source, BlockPos destination, int radius) {
        if (!CultivationConfig.AUTHORITY.terrainAbilities) return false;
        // A negative config value is treated as 0, which yields empty lists and a false result.
        int maximum = Math.max(0, CultivationConfig.AUTHORITY.maximumBlocksPerCast);
        // Each half is capped on its own, so the task can hold up to twice the maximum;
        // TerrainTaskData allows exactly twice the maximum per task, so both halves fit.
        List<TerrainTaskData.Operation> operations = new ArrayList<TerrainTaskData.Operation>(maximum * 2);
        // Clear operations come before fill operations, and tasks run in list order, so the source
        // is emptied before the destination is filled.
        operations.addAll(sphereOperations(source, radius, Mode.CLEAR, maximum));
        operations.addAll(sphereOperations(destination, radius, Mode.FILL, maximum));
        return enqueue(player, operations);
    }

    public static synchronized boolean slash(EntityPlayerMP player, int length, int halfWidth, int halfHeight) {
        if (!CultivationConfig.AUTHORITY.terrainAbilities) return false;
        // The side vector is the look direction turned a quarter-turn in the horizontal plane, as
        // (-z, 0, x); looking along +x gives a side vector of (0,0,1).
        Vec3d look = player.func_70040_Z().func_72432_b();
        Vec3d side = new Vec3d(-look.field_72449_c, 0.0D, look.field_72450_a).func_72432_b();
        int maximum = Math.max(0, CultivationConfig.AUTHORITY.maximumBlocksPerCast);
        List<TerrainTaskData.Operation> operations = new ArrayList<TerrainTaskData.Operation>();
        // Cutting starts 3 blocks ahead of the player and places a (2*halfWidth+1) by
        // (2*halfHeight+1) grid at each step. With length 10, halfWidth 1 and halfHeight 2 there
        // are 8 steps of 15 blocks, 120 operations before the cap. The height offset is added
        // straight to y and does not tilt with the look. Rounding can map neighbouring offsets to
        // the same block, in which case that block is simply checked twice.
        for (int distance = 3; distance <= length && operations.size() < maximum; distance++) {
            Vec3d center = player.func_174791_d().func_72441_c(look.field_72450_a * distance, look.field_72448_b * distance, look.field_72449_c * distance);
            for (int width = -halfWidth; width <= halfWidth && operations.size() < maximum; width++)
                for (int height = -halfHeight; height <= halfHeight && operations.size() < maximum; height++)
                    operations.add(new TerrainTaskData.Operation(new BlockPos(center.field_72450_a + side.field_72450_a * width, center.field_72448_b + height, center.field_72449_c + side.field_72449_c * width), Mode.CLEAR));
        }
        return enqueue(player, operations);
    }

    /**
     * One budget is shared by all worlds in array order, so once it is spent, the later worlds
     * wait for the next call.
     */
    public static synchronized void tick(MinecraftServer server) {
        if (server == null) return;
        int budget = Math.max(0, CultivationConfig.AUTHORITY.blocksPerTick);
        for (WorldServer world : server.field_71305_c) {
            if (budget <= 0 || world == null) break;
            TerrainTaskData data = TerrainTaskData.get(world);
            // The set is rebuilt from config for each world, so a config change takes effect on
            // the next pass.
            Set<String> protectedBlocks = protectedBlocks();
            Iterator<TerrainTaskData.Task> iterator = data.tasks().iterator();
            while (iterator.hasNext() && budget > 0) {
                TerrainTaskData.Task task = iterator.next();
                // The owner is looked up by UUID. An offline owner, or one in another world,
                // leaves the task queued with its cursor unchanged.
                EntityPlayerMP owner = server.func_184103_al().func_177451_a(task.owner());
                if (owner == null || owner.func_71121_q() != world) continue;
                // Tasks drain in queue order, and one task can use the whole budget. With a budget
                // of 64 and a 100-operation task, 64 operations run on this call and 36 on the
                // next.
                while (budget > 0 && !task.complete()) {
                    apply(world, owner, task.next(), protectedBlocks);
                    task.advance();
                    budget--;
                    // The data is marked dirty after every operation so the saved cursor follows
                    // progress and a restart resumes where it stopped.
                    data.changed();
                }
                if (task.complete()) { iterator.remove(); data.changed(); }
            }
        }
    }

    /**
     * A null world reports 0 without touching storage.
     */
    public static synchronized int pendingTasks(WorldServer world) { return world == null ? 0 : TerrainTaskData.get(world).pendingTasks(); }

    private static boolean enqueue(EntityPlayerMP player, List<TerrainTaskData.Operation> operations) {
        // The null and empty checks come before storage is loaded; the store itself returns false
        // when it is full.
        return player != null && operations != null && !operations.isEmpty() && TerrainTaskData.get(player.func_71121_q()).add(player.func_110124_au(), operations);
    }

    /**
     * Scans a cube from -radius to radius on each axis and keeps points within radius squared;
     * radius 1 gives 7 positions, the centre and its six face neighbours. The cap cuts the scan in
     * x-major order, so a truncated large sphere loses its high-x side.
     */
    private static List<TerrainTaskData.Operation> sphereOperations(BlockPos center, int radius, Mode mode, int limit) {
        int maximum = Math.max(0, limit);
        List<TerrainTaskData.Operation> operations = new ArrayList<TerrainTaskData.Operation>();
        int radiusSquared = radius * radius;
        for (int x = -radius; x <= radius && operations.size() < maximum; x++)
            for (int y = -radius; y <= radius && operations.size() < maximum; y++)
                for (int z = -radius; z <= radius && operations.size() < maximum; z++)
                    if (x * x + y * y + z * z <= radiusSquared) operations.add(new TerrainTaskData.Operation(center.func_177982_a(x, y, z), mode));
        return operations;
    }

    private static void apply(WorldServer world, EntityPlayerMP owner, TerrainTaskData.Operation operation, Set<String> protectedBlocks) {
        BlockPos position = operation.position();
        // Each failed check skips the block silently, but the operation still counts against the
        // budget and the cursor still advances.
        if (!world.func_175667_e(position) || !world.func_175660_a(owner, position) || world.func_175625_s(position) != null) return;
        IBlockState state = world.func_180495_p(position);
        Block block = state.func_177230_c();
        ResourceLocation id = block.getRegistryName();
        // Protected entries are matched against the registry name in its namespace:path string
        // form.
        if (id != null && protectedBlocks.contains(id.toString())) return;
        // Blocks for which func_185887_b returns a negative value are never changed.
        if (state.func_185887_b(world, position) < 0.0F) return;
        if (operation.mode() == Mode.CLEAR) {
            // Nothing to clear when the block is already field_150350_a.
            if (block == Blocks.field_150350_a) return;
            BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(world, position, state, owner);
            // A cancelled break event leaves the block in place.
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            world.func_175698_g(position);
        } else {
            // Filling only replaces field_150350_a or a block for which func_176200_f returns
            // true.
            if (block != Blocks.field_150350_a && !block.func_176200_f(world, position)) return;
            // The snapshot is taken before the block is placed so that a cancelled place event can
            // put the previous block back, which restore does with force set and no neighbour
            // notification.
            BlockSnapshot snapshot = BlockSnapshot.getBlockSnapshot(world, position);
            world.func_180501_a(position, Blocks.field_150348_b.func_176223_P(), 3);
            BlockEvent.PlaceEvent event = new BlockEvent.PlaceEvent(snapshot, state, owner, EnumHand.MAIN_HAND);
            if (MinecraftForge.EVENT_BUS.post(event)) snapshot.restore(true, false);
        }
    }

    private static Set<String> protectedBlocks() {
        // Copied into a HashSet so each lookup is a hash test instead of an array scan.
        return new HashSet<String>(Arrays.asList(CultivationConfig.AUTHORITY.protectedBlockIds));
    }
}
