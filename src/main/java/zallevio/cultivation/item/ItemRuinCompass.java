/*
 * Implements a compass that points the player, in dimension 0 only, toward a nearby exploration
 * site. It first looks for the closest stored site that is not soul-claimed. Failing that, it asks
 * ExplorationSitePlanner for the nearest planned site, skipping chunks of soul-claimed sites and
 * chunks the filter rejects. A found target must pass CompassAttunement.activate. The target is
 * then written into the stack's tag, and the player gets a message giving a compass bearing, a
 * distance band and, when close, the site type. Each outcome applies its own value to the item
 * through func_184811_cZ().func_185145_a.
 */
package zallevio.cultivation.item;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.util.CultivationMessages;
import zallevio.cultivation.world.ExplorationSiteData;
import zallevio.cultivation.world.ExplorationSitePlanner;

public final class ItemRuinCompass extends Item {

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // When field_72995_K is set, or the player is not an EntityPlayerMP, the handler returns
        // SUCCESS and does nothing else.
        if (world.field_72995_K || !(player instanceof EntityPlayerMP)) {
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }
        EntityPlayerMP serverPlayer = (EntityPlayerMP) player;
        WorldServer serverWorld = serverPlayer.func_71121_q();
        // Any dimension other than 0 fails at once. This is why the planner call below can pass a
        // literal 0.
        if (serverWorld.field_73011_w.getDimension() != 0) {
            CultivationMessages.send(player, "message.zallevio_cultivation.ruin.wrong_dimension");
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        BlockPos origin = player.func_180425_c();
        Target target = nearestRegistered(serverWorld, origin);
        // Planned sites are searched only when no stored site qualifies, so a stored site always
        // wins even if a planned one is closer.
        if (target == null) {
            Set<Long> completed = completedChunks(serverWorld);
            ExplorationSitePlanner.Plan plan = ExplorationSitePlanner.findNearest(
                    serverWorld.func_72905_C(),
                    0,
                    origin.func_177958_n() >> 4,
                    origin.func_177952_p() >> 4,
                    CultivationConfig.EXPLORATION.structureRegionChunks,
                    CultivationConfig.EXPLORATION.structureRegionChance,
                    8,
                    completed,
                    new ExplorationSitePlanner.PlanFilter() {
                        @Override
                        public boolean accept(ExplorationSitePlanner.Plan candidate) {
                            // A candidate is accepted only when serverWorld.func_190526_b returns
                            // false for its chunk coordinates.
                            return !serverWorld.func_190526_b(candidate.getChunkX(), candidate.getChunkZ());
                        }
                    });
            if (plan != null) {
                // Converts the chunk to the block at its middle, e.g. chunk X 3 gives 3 * 16 + 8 =
                // 56. Y is copied from the player, so a planned target always has dy = 0 and its
                // bearing never includes above or below.
                target = new Target(new BlockPos((plan.getChunkX() << 4) + 8,
                        origin.func_177956_o(),
                        (plan.getChunkZ() << 4) + 8), plan.getType(), false);
            }
        }

        if (target == null) {
            // With nothing found, only the valid flag is cleared; the old coordinates stay in the
            // tag. The item then gets the value 60.
            clearTarget(stack);
            CultivationMessages.send(player, "message.zallevio_cultivation.ruin.none");
            serverPlayer.func_184811_cZ().func_185145_a(this, 60);
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }
        // Attunement runs only once a target exists. If it fails, the item gets 20 and the stack's
        // stored target is left as it was.
        if (!CompassAttunement.activate(serverPlayer, stack)) {
            serverPlayer.func_184811_cZ().func_185145_a(this, 20);
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        int dx = target.position.func_177958_n() - origin.func_177958_n();
        int dy = target.position.func_177956_o() - origin.func_177956_o();
        int dz = target.position.func_177952_p() - origin.func_177952_p();
        setTarget(stack, target.position, serverWorld.field_73011_w.getDimension());
        // Straight-line distance in blocks, rounded. For example, dx = 300, dy = 0, dz = -400
        // gives 500, which is the medium band with the type hidden.
        int distance = (int) Math.round(Math.sqrt((double) dx * dx + (double) dy * dy + (double) dz * dz));
        // The type is revealed at 192 or less, while the near band needs under 192. At exactly 192
        // the player sees the site type alongside the medium band.
        String typeKey = distance <= 192
                ? "site.zallevio_cultivation." + target.type.name().toLowerCase(java.util.Locale.ROOT)
                : "site.zallevio_cultivation.unknown";
        // Stored sites use the located message and planned sites the echo message, chosen by
        // Target.registered.
        CultivationMessages.send(player, target.registered ? "message.zallevio_cultivation.ruin.located"
                : "message.zallevio_cultivation.ruin.echo",
                directionComponent(dx, dy, dz),
                distanceBand(distance),
                new net.minecraft.util.text.TextComponentTranslation(typeKey));
        // Only a successful location gets the value 80, larger than the 60 or 20 used on the other
        // outcomes.
        serverPlayer.func_184811_cZ().func_185145_a(this, 80);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Overwrites the five compass keys on the stack's existing tag, or on a new one, leaving other
     * keys in place.
     */
    private static void setTarget(ItemStack stack, BlockPos target, int dimension) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null) {
            tag = new NBTTagCompound();
        }
        tag.func_74757_a("CompassTargetValid", true);
        tag.func_74768_a("CompassTargetDimension", dimension);
        tag.func_74768_a("CompassTargetX", target.func_177958_n());
        tag.func_74768_a("CompassTargetY", target.func_177956_o());
        tag.func_74768_a("CompassTargetZ", target.func_177952_p());
        stack.func_77982_d(tag);
    }

    private static void clearTarget(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag != null) {
            tag.func_74757_a("CompassTargetValid", false);
        }
    }

    /**
     * Only a site strictly closer than the current best replaces it. Ties keep the first site met,
     * and no site at or beyond the initial bound is ever returned.
     */
    private static Target nearestRegistered(WorldServer world, BlockPos origin) {
        // Squared search radius of 4096 blocks
        double best = 1.6777216E07;
        Target nearest = null;
        for (ExplorationSiteData.Site site : ExplorationSiteData.get(world).all()) {
            // Sites in other dimensions are skipped, as are soul-claimed ones, which
            // completedChunks collects instead.
            if (site.getDimension() != world.field_73011_w.getDimension()
                    || site.getState() == ExplorationSiteData.State.SOUL_CLAIMED) {
                continue;
            }
            double distance = site.getCenter().func_177951_i(origin);
            if (distance < best) {
                best = distance;
                nearest = new Target(site.getCenter(), site.getType(), true);
            }
        }
        return nearest;
    }

    /**
     * Collects chunk keys of this dimension's soul-claimed sites, computed from each site's center
     * block shifted right by 4, for the planner's completed set.
     */
    private static Set<Long> completedChunks(WorldServer world) {
        Set<Long> completed = new HashSet<>();
        for (ExplorationSiteData.Site site : ExplorationSiteData.get(world).all()) {
            if (site.getDimension() == world.field_73011_w.getDimension()
                    && site.getState() == ExplorationSiteData.State.SOUL_CLAIMED) {
                completed.add(ExplorationSitePlanner.chunkKey(site.getCenter().func_177958_n() >> 4,
                        site.getCenter().func_177952_p() >> 4));
            }
        }
        return completed;
    }

    /**
     * Within 8 blocks on both X and Z, only height matters: more than 4 above or below is reported
     * with the gap, and anything else is "here". Outside that box, the bearing joins north or
     * south with east or west. For example, dx = 20 and dz = -20 gives "northeast", while dx = 20
     * and dz = 3 gives just "east". The suffix is never empty, because this branch needs |dx| or
     * |dz| above 8. Height is added only beyond 8.
     */
    static net.minecraft.util.text.ITextComponent directionComponent(int dx, int dy, int dz) {
        if (Math.abs(dx) <= 8 && Math.abs(dz) <= 8) {
            if (dy > 4) {
                return new net.minecraft.util.text.TextComponentTranslation(
                        "direction.zallevio_cultivation.above", Math.abs(dy));
            }
            if (dy < -4) {
                return new net.minecraft.util.text.TextComponentTranslation(
                        "direction.zallevio_cultivation.below", Math.abs(dy));
            }
            return new net.minecraft.util.text.TextComponentTranslation("direction.zallevio_cultivation.here");
        }
        String vertical = dz < -8 ? "north" : dz > 8 ? "south" : "";
        String horizontal = dx > 8 ? "east" : dx < -8 ? "west" : "";
        String suffix = vertical + horizontal;
        net.minecraft.util.text.ITextComponent bearing = new net.minecraft.util.text.TextComponentTranslation(
                "direction.zallevio_cultivation." + suffix);
        if (dy > 8) {
            return new net.minecraft.util.text.TextComponentTranslation(
                    "direction.zallevio_cultivation.with_above", bearing, Math.abs(dy));
        }
        if (dy < -8) {
            return new net.minecraft.util.text.TextComponentTranslation(
                    "direction.zallevio_cultivation.with_below", bearing, Math.abs(dy));
        }
        return bearing;
    }

    private static net.minecraft.util.text.TextComponentTranslation distanceBand(int distance) {
        // Bands: 0 to 191 near, 192 to 639 medium, 640 to 1535 far, 1536 and up distant.
        String band = distance < 192 ? "near" : distance < 640 ? "medium" : distance < 1536 ? "far" : "distant";
        return new net.minecraft.util.text.TextComponentTranslation("distance.zallevio_cultivation." + band);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tooltip, ITooltipFlag flag) {
        tooltip.add(I18n.func_74838_a("tooltip.zallevio_cultivation.ruin_compass"));
    }

    /**
     * One resolved destination. registered is true for a stored site and false for a planned one.
     */
    private static final class Target {
        private final BlockPos position;
        private final ExplorationSitePlanner.SiteType type;
        private final boolean registered;

        private Target(BlockPos position,
                       ExplorationSitePlanner.SiteType type,
                       boolean registered) {
            this.position = position;
            this.type = type;
            this.registered = registered;
        }
    }
}
