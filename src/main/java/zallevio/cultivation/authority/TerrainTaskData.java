/*
 * Holds one world's queued terrain tasks in that world's per-world saved data, so unfinished clear
 * and fill work survives a restart. Each Task is an owner UUID, an ordered list of
 * position-and-mode operations, and a cursor marking the next one. TerrainScheduler adds tasks,
 * walks them through tasks(), next() and advance(), and calls changed() so the cursor gets saved.
 * Adding and loading apply the same limits, eight tasks and twice the configured per-cast maximum
 * per task, and loading drops tasks that are malformed, empty or already finished.
 */
package zallevio.cultivation.authority;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

import zallevio.cultivation.ZallevioCultivation;
import zallevio.cultivation.config.CultivationConfig;

public final class TerrainTaskData extends WorldSavedData {
    /**
     * Serves both as the storage key and as the name this data is saved under.
     */
    private static final String NAME = ZallevioCultivation.MODID + "_pending_terrain";
    /**
     * add refuses new tasks once eight are queued, and loading keeps at most eight.
     */
    private static final int MAXIMUM_TASKS = 8;
    private final List<Task> tasks = new ArrayList<Task>();

    public TerrainTaskData() { super(NAME); }
    /**
     * The storage uses this constructor when it recreates the data from disk.
     */
    public TerrainTaskData(String name) { super(name); }

    public static TerrainTaskData get(WorldServer world) {
        // On first use the data is created and registered under NAME, so later calls for the same
        // world share one instance.
        TerrainTaskData data = (TerrainTaskData) world.getPerWorldStorage().func_75742_a(TerrainTaskData.class, NAME);
        if (data == null) { data = new TerrainTaskData(); world.getPerWorldStorage().func_75745_a(NAME, data); }
        return data;
    }

    /**
     * Operations are copied up to the cap, and a null element ends the copy, dropping everything
     * after it. With maximumBlocksPerCast at 100, a task keeps at most 200 operations.
     */
    boolean add(UUID owner, List<Operation> operations) {
        if (owner == null || operations == null || operations.isEmpty() || tasks.size() >= MAXIMUM_TASKS) return false;
        int maximum = maximumOperationsPerTask();
        List<Operation> bounded = new ArrayList<Operation>(Math.min(maximum, operations.size()));
        for (Operation operation : operations) {
            if (operation == null || bounded.size() >= maximum) break;
            bounded.add(operation);
        }
        if (bounded.isEmpty()) return false;
        tasks.add(new Task(owner, bounded, 0));
        func_76185_a();
        return true;
    }
    /**
     * Returns the live list, so removing through its iterator, as tick does, removes stored tasks.
     */
    List<Task> tasks() { return tasks; }
    void changed() { func_76185_a(); }
    int pendingTasks() { return tasks.size(); }
    int remainingOperations() { int remaining = 0; for (Task task : tasks) remaining += task.remaining(); return remaining; }

    @Override public void func_76184_a(NBTTagCompound compound) {
        // Cleared first so that a reload replaces the queue instead of appending to it.
        tasks.clear();
        NBTTagList list = compound.func_150295_c("Tasks", Constants.NBT.TAG_COMPOUND);
        int rejected = 0;
        // Reading stops once eight tasks are kept; rejected entries do not count toward the eight,
        // so later valid entries can still fill the queue.
        for (int i = 0; i < list.func_74745_c() && tasks.size() < MAXIMUM_TASKS; i++) {
            Task task = Task.read(list.func_150305_b(i));
            if (task != null && !task.complete()) tasks.add(task); else rejected++;
        }
        if (list.func_74745_c() > MAXIMUM_TASKS) rejected += list.func_74745_c() - MAXIMUM_TASKS;
        // Logs only when something was dropped, and only after the mod logger has been set.
        if (rejected > 0 && ZallevioCultivation.LOGGER != null)
            ZallevioCultivation.LOGGER.warn("Ignored {} malformed or excess pending terrain tasks", rejected);
    }

    @Override public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        NBTTagList list = new NBTTagList();
        // Finished tasks are not written, so they never come back on load.
        for (Task task : tasks) if (!task.complete()) list.func_74742_a(task.write());
        compound.func_74782_a("Tasks", list);
        return compound;
    }

    private static int maximumOperationsPerTask() {
        // A config value of 0 or less is treated as 1, giving a cap of 2. The multiplication is
        // done in long so a very large setting clamps to Integer.MAX_VALUE instead of overflowing.
        long configured = Math.max(1, CultivationConfig.AUTHORITY.maximumBlocksPerCast);
        return (int) Math.min(Integer.MAX_VALUE, configured * 2L);
    }

    static final class Task {
        private final UUID owner;
        private final List<Operation> operations;
        private int cursor;
        private Task(UUID owner, List<Operation> operations, int cursor) {
            // The cursor is clamped into 0..size, so a saved -5 becomes 0, and 999 with 10
            // operations becomes 10, which marks the task complete.
            this.owner = owner; this.operations = operations; this.cursor = Math.max(0, Math.min(operations.size(), cursor));
        }
        UUID owner() { return owner; }
        /**
         * Returns null once complete; the scheduler only calls this while the task is not
         * complete.
         */
        Operation next() { return complete() ? null : operations.get(cursor); }
        void advance() { if (!complete()) cursor++; }
        boolean complete() { return cursor >= operations.size(); }
        int remaining() { return Math.max(0, operations.size() - cursor); }
        private NBTTagCompound write() {
            NBTTagCompound tag = new NBTTagCompound();
            // The UUID is stored as two long halves and rebuilt from them by read.
            tag.func_74772_a("OwnerMost", owner.getMostSignificantBits());
            tag.func_74772_a("OwnerLeast", owner.getLeastSignificantBits());
            tag.func_74768_a("Cursor", cursor);
            NBTTagList list = new NBTTagList();
            for (Operation operation : operations) {
                NBTTagCompound item = new NBTTagCompound();
                item.func_74772_a("Position", operation.position.func_177986_g());
                // The mode is stored by constant name and parsed with valueOf on load.
                item.func_74778_a("Mode", operation.mode.name());
                list.func_74742_a(item);
            }
            tag.func_74782_a("Operations", list);
            return tag;
        }
        private static Task read(NBTTagCompound tag) {
            // Any runtime exception while parsing, such as an unknown mode name, drops the whole
            // task; the null result is counted as rejected by the loader.
            try {
                UUID owner = new UUID(tag.func_74763_f("OwnerMost"), tag.func_74763_f("OwnerLeast"));
                if (owner.getMostSignificantBits() == 0L && owner.getLeastSignificantBits() == 0L) return null;
                int maximum = maximumOperationsPerTask();
                List<Operation> operations = new ArrayList<Operation>();
                NBTTagList list = tag.func_150295_c("Operations", Constants.NBT.TAG_COMPOUND);
                // Operations beyond the per-task cap are ignored, so a cap lowered in config
                // shrinks tasks that were saved under a higher cap.
                for (int i = 0; i < list.func_74745_c() && operations.size() < maximum; i++) {
                    NBTTagCompound item = list.func_150305_b(i);
                    TerrainScheduler.Mode mode = TerrainScheduler.Mode.valueOf(item.func_74779_i("Mode"));
                    operations.add(new Operation(BlockPos.func_177969_a(item.func_74763_f("Position")), mode));
                }
                // A task with no readable operations is discarded.
                if (operations.isEmpty()) return null;
                return new Task(owner, operations, tag.func_74762_e("Cursor"));
            } catch (RuntimeException ignored) { return null; }
        }
    }

    static final class Operation {
        private final BlockPos position; private final TerrainScheduler.Mode mode;
        Operation(BlockPos position, TerrainScheduler.Mode mode) { this.position = position; this.mode = mode; }
        BlockPos position() { return position; } TerrainScheduler.Mode mode() { return mode; }
    }
}
