package zallevio.cultivation.item;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.gameplay.ArmamentEvolutionRules;

/** Stores the bound cultivation path and evolution stage of a spiritual armament in its item NBT. */
public final class SpiritArmamentState {
    private static final String PATH = "ZallevioBoundPath";
    private static final String STAGE = "ZallevioArmamentStage";
    private static final String HIDE_FLAGS = "HideFlags";
    /**
     * This is the value 2. When it is set, every other HideFlags bit is kept as it was.
     */
    private static final int HIDE_ATTRIBUTE_MODIFIERS = 1 << 1;

    private SpiritArmamentState() {}

    public static CultivationPath boundPath(ItemStack stack) {
        if (stack == null || stack.func_190926_b() || !stack.func_77942_o()) return null;
        // Empty stacks and stacks without a tag read as unbound. Otherwise the stored name goes
        // through parseOrNull.
        return CultivationPath.parseOrNull(stack.func_77978_p().func_74779_i(PATH));
    }

    /** Claims the first path permanently; invalid inputs deliberately leave the item unchanged. */
    public static void bind(ItemStack stack, CultivationPath path) {
        if (stack == null || stack.func_190926_b() || path == null || boundPath(stack) != null) return;
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        NBTTagCompound tag = stack.func_77978_p();
        tag.func_74778_a(PATH, path.name());
    }

    public static ArmamentEvolutionRules.Stage stage(ItemStack stack) {
        if (stack == null || stack.func_190926_b() || !stack.func_77942_o()) return ArmamentEvolutionRules.Stage.DORMANT;
        // A missing key reads as 0, the first stage. Out-of-range ordinals are clamped: 99 becomes
        // the last stage and -3 the first.
        int ordinal = stack.func_77978_p().func_74762_e(STAGE);
        ArmamentEvolutionRules.Stage[] stages = ArmamentEvolutionRules.Stage.values();
        return stages[Math.max(0, Math.min(stages.length - 1, ordinal))];
    }

    /** Writes the stage only when it differs from the stored one. */
    public static void updateStage(ItemStack stack, ArmamentEvolutionRules.Stage stage) {
        if (stack == null || stack.func_190926_b() || stage == null) return;
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        if (stack.func_77978_p().func_74762_e(STAGE) != stage.ordinal()) {
            stack.func_77978_p().func_74768_a(STAGE, stage.ordinal());
        }
    }

    /** Sets the HideFlags bit that hides vanilla attribute modifiers in the tooltip. */
    public static void hideVanillaAttributeTooltip(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) return;
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        NBTTagCompound tag = stack.func_77978_p();
        int flags = tag.func_74762_e(HIDE_FLAGS);
        if ((flags & HIDE_ATTRIBUTE_MODIFIERS) == 0) {
            tag.func_74768_a(HIDE_FLAGS, flags | HIDE_ATTRIBUTE_MODIFIERS);
        }
    }

    /** Zero when unbound; otherwise a distinct model selector per path. */
    public static float modelValue(ItemStack stack) {
        CultivationPath path = boundPath(stack);
        // Example: ordinal 0 gives 0.1 and ordinal 2 gives 0.3.
        return path == null ? 0f : (path.ordinal() + 1) / 10f;
    }
}
