/*
 * Writes exploration-site structures into the world while chunks are decorated. For each chunk,
 * generate gets from ExplorationSitePlanner the plans that touch it. The plan's own chunk gets a
 * core structure chosen by site type and variant, plus a loot chest and extra ruins. Other chunks
 * get a weathered satellite terrace and a causeway strip. Each build draws from a Random seeded by
 * the plan's decoration seed and the chunk offset, every block write passes through set and the
 * per-thread ChunkBounds that generate installs, and each core built on a WorldServer is
 * registered with ExplorationSiteData.
 */
package zallevio.cultivation.world;

import java.util.List;
import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.fml.common.IWorldGenerator;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.item.ItemBeastCore;
import zallevio.cultivation.item.ItemInheritanceJade;
import zallevio.cultivation.item.ItemPhysiqueJade;
import zallevio.cultivation.item.ItemPhysiqueOriginJade;
import zallevio.cultivation.registry.ModBlocks;
import zallevio.cultivation.registry.ModItems;

/**
 * The only state is the thread-local ACTIVE_BOUNDS; every other member is static and keeps nothing
 * between calls.
 */
public final class ExplorationStructureGenerator implements IWorldGenerator {

    /** Restricts block placement to the chunk currently being decorated. */
    private static final ThreadLocal<ChunkBounds> ACTIVE_BOUNDS = new ThreadLocal<ChunkBounds>();

    /**
     * The supplied Random is never read, so a chunk's layout depends only on its plans and its
     * offset from them, not on the order in which chunks are decorated.
     */
    @Override
    public void generate(Random ignored, int chunkX, int chunkZ,
                         World world, IChunkGenerator chunkGenerator, IChunkProvider chunkProvider) {
        if (!CultivationConfig.EXPLORATION.ancientExplorationSites) return;
        // The result can hold several plans, and each is built in turn in this chunk; an empty
        // list ends the call.
        List<ExplorationSitePlanner.Plan> plans = ExplorationSitePlanner.plansAffectingChunk(
                world.func_72905_C(), world.field_73011_w.getDimension(), chunkX, chunkZ,
                CultivationConfig.EXPLORATION.structureRegionChunks,
                CultivationConfig.EXPLORATION.structureRegionChance);
        if (plans.isEmpty()) return;

        // The probe sits at local column (7, 7): chunkX 3 gives x = 48 + 7 = 55. The chunk spans x
        // 48..63, so offsets from -7 to +8 around the probe stay inside it, and set drops anything
        // further out.
        BlockPos probe = new BlockPos((chunkX << 4) + 7, 0, (chunkZ << 4) + 7);
        // The surface is sampled once per chunk and shared by all its plans. A satellite chunk
        // samples its own column, so a core and its satellites can sit at different heights.
        int surface = resolveSurface(
                world.func_175645_m(probe).func_177956_o() - 1, world.func_72940_L());

        for (ExplorationSitePlanner.Plan plan : plans) {
            // Offset (0, 0) marks the plan's own chunk; any other value is a satellite chunk at
            // that distance in chunks.
            int offsetX = chunkX - plan.getChunkX();
            int offsetZ = chunkZ - plan.getChunkZ();
            // At offset (0, 0) both products are zero, so the core uses the decoration seed
            // unchanged. Every other offset XORs in its own pair of products, giving each
            // satellite chunk a distinct but repeatable sequence.
            long shapeSeed = plan.getDecorationSeed()
                    ^ (long) offsetX * 73_428_767L
                    ^ (long) offsetZ * 912_931L;
            // A fresh Random per plan and chunk keeps two plans in one chunk from disturbing each
            // other's sequence.
            Random rng = new Random(shapeSeed);
            BlockPos marker = null;

            // The bounds must be set before any builder runs, because set reads them on every
            // write.
            ACTIVE_BOUNDS.set(new ChunkBounds(chunkX, chunkZ));
            try {
                if (offsetX == 0 && offsetZ == 0) {
                    rng.nextInt(6); // result intentionally discarded; advances the sequence
                    marker = buildCore(world, probe, surface, plan, rng);
                } else {
                    buildSatellite(world, probe, surface, plan, offsetX, offsetZ, rng);
                }
            } finally {
                // Removing in finally means a builder that throws leaves no stale bound on the
                // thread. With no bound, set does not limit writes to a chunk.
                ACTIVE_BOUNDS.remove();
            }

            // marker is non-null only after a core build, and registration needs a WorldServer to
            // fetch ExplorationSiteData.
            if (marker != null && world instanceof WorldServer) {
                // The registered core uses the probe's x and z with y one below the marker, the
                // same point buildCore passes to dressRuinedGrandeur.
                ExplorationSiteData.get((WorldServer) world).register(
                        world.field_73011_w.getDimension(), plan.getType(),
                        plan.getVariant(), new BlockPos(probe.func_177958_n(),
                                marker.func_177956_o() - 1, probe.func_177952_p()), marker);
            }
        }
    }

    /**
     * Dispatches on the plan type, then adds ruins around the core with the same rng. Any change
     * in how many values a builder draws therefore changes the ruins as well. It returns null only
     * for an unhandled type, which generate takes as nothing to register.
     */
    private static BlockPos buildCore(World world, BlockPos probe, int surface,
                                      ExplorationSitePlanner.Plan plan, Random rng) {
        int variant = plan.getVariant();
        BlockPos marker;
        switch (plan.getType()) {
            case HERMITAGE: marker = buildHermitage(world, probe, surface, rng, variant); break;
            case RUINED_SECT: marker = buildRuinedSect(world, probe, surface, rng, variant); break;
            case SEALED_BEAST_CAVE: marker = buildBeastCave(world, probe, surface, rng, variant); break;
            case LAW_STELE_GROVE: marker = buildSteleGrove(world, probe, surface, rng, variant); break;
            case SPIRIT_VEIN_SANCTUM: marker = buildVeinSanctum(world, probe, surface, rng, variant); break;
            case TRIBULATION_ALTAR: marker = buildTribulationAltar(world, probe, surface, rng, variant); break;
            case ANCIENT_BATTLEFIELD: marker = buildAncientBattlefield(world, probe, surface, rng, variant); break;
            default: return null;
        }
        // The core sits one below the marker: a hermitage marker at surface + 1 gives a core at
        // surface, and an altar marker at surface + 2 gives surface + 1.
        BlockPos core = new BlockPos(probe.func_177958_n(), marker.func_177956_o() - 1,
                probe.func_177952_p());
        dressRuinedGrandeur(world, core, plan.getType(), rng, variant);
        return marker;
    }

    /**
     * Clamps the sampled height into [1, max(1, actualHeight - 12)]. With actualHeight 256,
     * safeTop is 244: 70 stays 70, 250 becomes 244, -1 becomes 1. With actualHeight 10, safeTop is
     * 1, so every input becomes 1.
     */
    static int resolveSurface(int generatedSurface, int actualHeight) {
        int safeTop = Math.max(1, actualHeight - 12);
        return Math.max(1, Math.min(safeTop, generatedSurface));
    }

    /**
     * Variant checks are cumulative: variant 3 gets everything from tiers 1, 2 and 3. The returned
     * marker is at (0, 1, 2), the same cell as the state placed there.
     */
    private static BlockPos buildHermitage(World world, BlockPos probe, int surface, Random rng, int variant) {
        BlockPos origin = new BlockPos(probe.func_177958_n(), surface, probe.func_177952_p());
        // The room is built first so that scatterWall can overwrite some of its shell cells. In
        // the other order, hollowRoom would erase the accents.
        hollowRoom(world, origin, 5, 3, Blocks.field_150417_aV.func_176223_P());
        scatterWall(world, origin, 5, 3, rng, Blocks.field_150341_Y.func_176223_P());
        set(world, origin.func_177982_a(0, 1, -3), Blocks.field_150333_U.func_176223_P());
        set(world, origin.func_177982_a(0, 1, 2), Blocks.field_150381_bn.func_176223_P());
        if (variant >= 1) set(world, origin.func_177982_a(-2, 1, 2), Blocks.field_150342_X.func_176223_P());
        if (variant >= 2) {
            set(world, origin.func_177982_a(2, 1, 2), Blocks.field_150342_X.func_176223_P());
            set(world, origin.func_177982_a(0, 3, 0), Blocks.field_180398_cJ.func_176223_P());
        }
        if (variant >= 3) {
            // The annex spans x 1..7 around its centre at x 4. Its field_150350_a interior (x
            // 2..6, y 1..3) cuts through the main room's wall at x 5, joining the two rooms, while
            // the annex wall at x 1 stands inside the main room.
            hollowRoom(world, origin.func_177982_a(4, 0, 0), 3, 3, Blocks.field_150417_aV.func_176223_P());
            line(world, origin.func_177982_a(3, 1, 0), origin.func_177982_a(4, 1, 0),
                    Blocks.field_150333_U.func_176223_P());
        }
        if (variant >= 4) {
            // Java's remainder keeps the sign, so -1 % 2 is -1: ox -2, 0 and 2 get the first state
            // and ox -1 and 1 get the second.
            for (int ox = -2; ox <= 2; ox++) set(world, origin.func_177982_a(ox, 0, -1),
                    ox % 2 == 0 ? Blocks.field_150371_ca.func_176223_P() : Blocks.field_150341_Y.func_176223_P());
        }
        if (variant >= 5) {
            pillar(world, origin.func_177982_a(5, 1, -2), 3, Blocks.field_185768_cU.func_176223_P());
            pillar(world, origin.func_177982_a(5, 1, 2), 3, Blocks.field_185768_cU.func_176223_P());
        }

        // The entrance is at z 5, in the room's outer wall row. buildSurfaceGate clears four cells
        // deep from there, opening a doorway through that wall.
        buildSurfaceGate(world, origin.func_177982_a(0, 1, 5), Blocks.field_150341_Y.func_176223_P());
        // (3, 1, 3) lies inside the room's interior, which spans -4..4 on x and z.
        placeChest(world, origin.func_177982_a(3, 1, 3),
                ExplorationSitePlanner.SiteType.HERMITAGE, rng, variant);
        return origin.func_177982_a(0, 1, 2);
    }

    /**
     * A 13×13 foundation with a cleared row above it. Four corner pillars are each 3 to 5 tall,
     * one rng draw each, in loop order (-5,-4), (-5,4), (5,-4), (5,4).
     */
    private static BlockPos buildRuinedSect(World world, BlockPos probe, int surface, Random rng, int variant) {
        BlockPos origin = new BlockPos(probe.func_177958_n(), surface, probe.func_177952_p());
        foundation(world, origin, 6, Blocks.field_150417_aV.func_176223_P());
        for (int ox : new int[] { -5, 5 }) for (int oz : new int[] { -4, 4 }) {
            pillar(world, origin.func_177982_a(ox, 1, oz), 3 + rng.nextInt(3),
                    Blocks.field_150364_r.func_176223_P());
        }
        line(world, origin.func_177982_a(-5, 1, -5), origin.func_177982_a(5, 1, -5),
                Blocks.field_180407_aO.func_176223_P());
        // This fence stops at x 1, while the one at z -5 runs the full width, leaving a gap from x
        // 2 to 5.
        line(world, origin.func_177982_a(-5, 1, 5), origin.func_177982_a(1, 1, 5),
                Blocks.field_180407_aO.func_176223_P());
        set(world, origin.func_177982_a(0, 1, 0), Blocks.field_150381_bn.func_176223_P());
        set(world, origin.func_177982_a(-2, 1, 2), Blocks.field_150342_X.func_176223_P());
        if (variant >= 1) line(world, origin.func_177982_a(-4, 1, 0), origin.func_177982_a(4, 1, 0),
                Blocks.field_150333_U.func_176223_P());
        if (variant >= 2) pillar(world, origin.func_177982_a(0, 1, -4), 4, Blocks.field_150371_ca.func_176223_P());
        if (variant >= 3) {
            pillar(world, origin.func_177982_a(-3, 1, -7), 5, Blocks.field_150417_aV.func_176223_P());
            pillar(world, origin.func_177982_a(3, 1, -7), 5, Blocks.field_150417_aV.func_176223_P());
            line(world, origin.func_177982_a(-3, 5, -7), origin.func_177982_a(3, 5, -7),
                    Blocks.field_150417_aV.func_176223_P());
        }
        if (variant >= 4) {
            line(world, origin.func_177982_a(-6, 0, 0), origin.func_177982_a(6, 0, 0),
                    Blocks.field_150371_ca.func_176223_P());
            line(world, origin.func_177982_a(0, 0, -6), origin.func_177982_a(0, 0, 6),
                    Blocks.field_150417_aV.func_176223_P());
        }
        if (variant >= 5) {
            // Runs before placeChest. Its cleared row at y 1 wipes earlier y-1 placements within x
            // 1..7 and z -3..3, such as the positive-x half of the variant-1 line.
            foundation(world, origin.func_177982_a(4, 0, 0), 3,
                    Blocks.field_150417_aV.func_176223_P());
            pillar(world, origin.func_177982_a(4, 1, 0), 6,
                    Blocks.field_150364_r.func_176223_P());
            set(world, origin.func_177982_a(4, 7, 0), Blocks.field_180398_cJ.func_176223_P());
        }
        placeChest(world, origin.func_177982_a(3, 1, 3),
                ExplorationSitePlanner.SiteType.RUINED_SECT, rng, variant);
        return origin.func_177982_a(0, 1, 0);
    }

    /**
     * The floor stays at or above 42: surface 64 gives 60, surface 40 gives 42, which puts the
     * room above the sampled surface.
     */
    private static BlockPos buildBeastCave(World world, BlockPos probe, int surface, Random rng, int variant) {
        int floorY = Math.max(42, surface - 4);
        BlockPos origin = new BlockPos(probe.func_177958_n(), floorY, probe.func_177952_p());
        hollowRoom(world, origin, 5, 3, Blocks.field_150385_bj.func_176223_P());
        // ox takes -3, -1, 1, 3. Each call is a vertical run of three cells at z -4, one inside
        // the room's wall at z -5.
        for (int ox = -3; ox <= 3; ox += 2) line(world, origin.func_177982_a(ox, 1, -4),
                origin.func_177982_a(ox, 3, -4), Blocks.field_150411_aY.func_176223_P());
        set(world, origin.func_177982_a(0, 0, 0), Blocks.field_150343_Z.func_176223_P());
        set(world, origin.func_177982_a(0, 1, 0), Blocks.field_150425_aM.func_176223_P());
        set(world, origin.func_177982_a(-2, 1, 1), Blocks.field_189880_di.func_176223_P());
        set(world, origin.func_177982_a(2, 1, 1), Blocks.field_189880_di.func_176223_P());
        if (variant >= 1) {
            set(world, origin.func_177982_a(-3, 1, -2), Blocks.field_189877_df.func_176223_P());
            set(world, origin.func_177982_a(3, 1, -2), Blocks.field_189877_df.func_176223_P());
        }
        if (variant >= 2) line(world, origin.func_177982_a(-4, 3, 0), origin.func_177982_a(4, 3, 0),
                Blocks.field_150411_aY.func_176223_P());
        if (variant >= 3) for (int oz = -3; oz <= 3; oz += 2) {
            set(world, origin.func_177982_a(-4, 1, oz), Blocks.field_150343_Z.func_176223_P());
            set(world, origin.func_177982_a(4, 1, oz), Blocks.field_150343_Z.func_176223_P());
        }
        if (variant >= 4) for (int ox = -3; ox <= 3; ox++) set(world, origin.func_177982_a(ox, 0, 3),
                Blocks.field_189877_df.func_176223_P());
        if (variant >= 5) {
            hollowRoom(world, origin.func_177982_a(-4, 0, 0), 3, 3,
                    Blocks.field_150385_bj.func_176223_P());
            line(world, origin.func_177982_a(-4, 1, 0), origin.func_177982_a(-3, 1, 0),
                    Blocks.field_150411_aY.func_176223_P());
        }

        // The shaft starts in the room's wall row at z 5, one above the floor, and climbs to
        // surface + 1. When the floor is already above the surface, as with surface 40, the
        // clearing loop does not run.
        makeMarkerShaft(world, origin.func_177982_a(0, 1, 5), surface,
                Blocks.field_150343_Z.func_176223_P());
        // The chest is placed after the room, so the room's interior clearing cannot remove it.
        placeChest(world, origin.func_177982_a(3, 1, 3),
                ExplorationSitePlanner.SiteType.SEALED_BEAST_CAVE, rng, variant);
        return origin.func_177982_a(0, 1, 0);
    }

    /**
     * Clears a 1-wide, 4-high, 4-deep passage (oy 0..3, oz 0..3), sets two 4-tall posts at x ±2, z
     * 1, and a 5-wide lintel on top at oy 4.
     */
    private static void buildSurfaceGate(World world, BlockPos entrance, IBlockState marker) {
        for (int oz = 0; oz <= 3; oz++) {
            for (int oy = 0; oy <= 3; oy++) {
                set(world, entrance.func_177982_a(0, oy, oz), Blocks.field_150350_a.func_176223_P());
            }
        }
        pillar(world, entrance.func_177982_a(-2, 0, 1), 4, marker);
        pillar(world, entrance.func_177982_a(2, 0, 1), 4, marker);
        line(world, entrance.func_177982_a(-2, 4, 1), entrance.func_177982_a(2, 4, 1), marker);
        set(world, entrance.func_177982_a(0, 0, 2), Blocks.field_150333_U.func_176223_P());
    }

    private static BlockPos buildSteleGrove(World world, BlockPos probe, int surface, Random rng, int variant) {
        BlockPos origin = new BlockPos(probe.func_177958_n(), surface, probe.func_177952_p());
        foundation(world, origin, 6, Blocks.field_150348_b.func_176223_P());
        // There are seven fixed (x, z) slots; even indices 0, 2, 4 and 6 get the first state and
        // odd ones the second. Each height is 2 to 4.
        int[][] slots = { { -4, -3 }, { 0, -5 }, { 4, -3 }, { -5, 1 }, { 5, 1 }, { -3, 4 }, { 3, 4 } };
        for (int i = 0; i < slots.length; i++) {
            IBlockState stone = i % 2 == 0 ? Blocks.field_150371_ca.func_176223_P()
                    : Blocks.field_185768_cU.func_176223_P();
            pillar(world, origin.func_177982_a(slots[i][0], 1, slots[i][1]), 2 + rng.nextInt(3), stone);
        }
        set(world, origin.func_177982_a(0, 1, 0), Blocks.field_150381_bn.func_176223_P());
        set(world, origin.func_177982_a(0, 0, 0), Blocks.field_180398_cJ.func_176223_P());
        if (variant >= 1) for (int ox = -2; ox <= 2; ox++) set(world, origin.func_177982_a(ox, 0, 3),
                Blocks.field_185767_cT.func_176223_P());
        if (variant >= 2) set(world, origin.func_177982_a(0, 1, -3), Blocks.field_185764_cQ.func_176223_P());
        if (variant >= 3) for (int i = 0; i < 12; i++) {
            double angle = Math.PI * 2.0 * i / 12.0;
            // Twelve points on a radius-7 ring, outside the radius-6 foundation. For i = 1 (30°),
            // cos gives 6.06 → 6 and sin gives 3.5 → 4, because Math.round rounds halves up.
            int ox = (int) Math.round(Math.cos(angle) * 7.0);
            int oz = (int) Math.round(Math.sin(angle) * 7.0);
            set(world, origin.func_177982_a(ox, 0, oz), Blocks.field_185767_cT.func_176223_P());
        }
        if (variant >= 4) {
            // Each diagonal has a Chebyshev length of 12, so line writes 13 cells. The second
            // diagonal crosses the first at the centre and overwrites it there.
            line(world, origin.func_177982_a(-6, 0, -6), origin.func_177982_a(6, 0, 6),
                    Blocks.field_150371_ca.func_176223_P());
            line(world, origin.func_177982_a(-6, 0, 6), origin.func_177982_a(6, 0, -6),
                    Blocks.field_150348_b.func_176223_P());
        }
        if (variant >= 5) {
            pillar(world, origin.func_177982_a(-2, 1, 0), 5, Blocks.field_185768_cU.func_176223_P());
            pillar(world, origin.func_177982_a(2, 1, 0), 5, Blocks.field_185768_cU.func_176223_P());
            line(world, origin.func_177982_a(-2, 5, 0), origin.func_177982_a(2, 5, 0),
                    Blocks.field_150371_ca.func_176223_P());
        }
        placeChest(world, origin.func_177982_a(2, 1, 2),
                ExplorationSitePlanner.SiteType.LAW_STELE_GROVE, rng, variant);
        return origin.func_177982_a(0, 1, 0);
    }

    private static BlockPos buildVeinSanctum(World world, BlockPos probe, int surface, Random rng, int variant) {
        BlockPos origin = new BlockPos(probe.func_177958_n(), surface, probe.func_177952_p());
        foundation(world, origin, 6, Blocks.field_180397_cI.func_176223_P());
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 2.0 * i / 8.0;
            // Rounding halves up makes this ring lopsided. i = 0 gives 4.5 → (5, 0), while i = 4
            // gives -4.5 → (-4, 0); likewise i = 2 gives z 5 and i = 6 gives z -4.
            int ox = (int) Math.round(Math.cos(angle) * 4.5);
            int oz = (int) Math.round(Math.sin(angle) * 4.5);
            pillar(world, origin.func_177982_a(ox, 1, oz), 2, i % 2 == 0
                    ? Blocks.field_150371_ca.func_176223_P()
                    : Blocks.field_180397_cI.func_176223_P());
            set(world, origin.func_177982_a(ox, 3, oz), Blocks.field_180398_cJ.func_176223_P());
        }
        set(world, origin.func_177982_a(0, 0, 0), ModBlocks.SPIRIT_ORE.func_176223_P());
        set(world, origin.func_177982_a(0, 1, 0), Blocks.field_180398_cJ.func_176223_P());
        // The variant-2 line at right angles is written later and overwrites the crossing cell at
        // the centre; the centre column was set just above.
        if (variant >= 1) line(world, origin.func_177982_a(-4, 0, 0), origin.func_177982_a(4, 0, 0),
                Blocks.field_180398_cJ.func_176223_P());
        if (variant >= 2) line(world, origin.func_177982_a(0, 0, -4), origin.func_177982_a(0, 0, 4),
                Blocks.field_150371_ca.func_176223_P());
        if (variant >= 3) for (int i = 0; i < 16; i++) {
            double angle = Math.PI * 2.0 * i / 16.0;
            int ox = (int) Math.round(Math.cos(angle) * 7.0);
            int oz = (int) Math.round(Math.sin(angle) * 7.0);
            set(world, origin.func_177982_a(ox, 0, oz),
                    i % 2 == 0 ? Blocks.field_180397_cI.func_176223_P()
                            : Blocks.field_180398_cJ.func_176223_P());
        }
        if (variant >= 4) {
            set(world, origin.func_177982_a(-3, 1, 0), ModBlocks.SPIRIT_ORE.func_176223_P());
            set(world, origin.func_177982_a(3, 1, 0), ModBlocks.SPIRIT_ORE.func_176223_P());
            set(world, origin.func_177982_a(0, 1, -3), ModBlocks.SPIRIT_ORE.func_176223_P());
            set(world, origin.func_177982_a(0, 1, 3), ModBlocks.SPIRIT_ORE.func_176223_P());
        }
        // The 5-tall pillar starts at y 1 and overwrites the state set there earlier; the state at
        // y 6 caps it.
        if (variant >= 5) {
            pillar(world, origin.func_177982_a(0, 1, 0), 5, Blocks.field_150371_ca.func_176223_P());
            set(world, origin.func_177982_a(0, 6, 0), Blocks.field_180398_cJ.func_176223_P());
        }
        placeChest(world, origin.func_177982_a(2, 1, 1),
                ExplorationSitePlanner.SiteType.SPIRIT_VEIN_SANCTUM, rng, variant);
        return origin.func_177982_a(0, 1, 0);
    }

    private static BlockPos buildTribulationAltar(World world, BlockPos probe, int surface, Random rng, int variant) {
        BlockPos origin = new BlockPos(probe.func_177958_n(), surface, probe.func_177952_p());
        // A 15×15 floor with a cleared row above it, which also clears the centre before the
        // pillars go up.
        foundation(world, origin, 7, crackedStone());
        for (int ring = 0; ring < 9; ring++) {
            double angle = Math.PI * 2.0 * ring / 9.0;
            int x = (int) Math.round(Math.cos(angle) * 5.5);
            int z = (int) Math.round(Math.sin(angle) * 5.5);
            // floorMod keeps the index in 0..8 for any variant: variant 10 shortens ring 1. That
            // pillar is 3 tall and gets no cap, while the other eight are 5 tall with a cap at y
            // 6.
            int collapseDepth = ring == Math.floorMod(variant, 9) ? 3 : 5;
            pillar(world, origin.func_177982_a(x, 1, z), collapseDepth,
                    ring % 3 == 0 ? Blocks.field_150343_Z.func_176223_P()
                            : Blocks.field_150417_aV.func_176223_P());
            if (collapseDepth > 3) {
                set(world, origin.func_177982_a(x, collapseDepth + 1, z),
                        Blocks.field_185764_cQ.func_176223_P());
            }
        }
        // A 5×5 platform, followed by the marker state at (0, 2, 0).
        foundation(world, origin.func_177984_a(), 2,
                Blocks.field_150371_ca.func_176203_a(1));
        set(world, origin.func_177982_a(0, 2, 0), Blocks.field_180398_cJ.func_176223_P());
        line(world, origin.func_177982_a(-6, 0, 0), origin.func_177982_a(6, 0, 0),
                Blocks.field_150402_ci.func_176223_P());
        line(world, origin.func_177982_a(0, 0, -6), origin.func_177982_a(0, 0, 6),
                Blocks.field_150371_ca.func_176203_a(1));
        // Eight random cells in -6..6. Only i = 0, 3 and 6 also get a second state above, so at
        // most three of the eight.
        for (int i = 0; i < 8; i++) {
            int x = rng.nextInt(13) - 6;
            int z = rng.nextInt(13) - 6;
            set(world, origin.func_177982_a(x, 1, z), Blocks.field_150424_aL.func_176223_P());
            if (i % 3 == 0) {
                set(world, origin.func_177982_a(x, 2, z), Blocks.field_150480_ab.func_176223_P());
            }
        }
        placeChest(world, origin.func_177982_a(3, 1, 3),
                ExplorationSitePlanner.SiteType.TRIBULATION_ALTAR, rng, variant);
        return origin.func_177982_a(0, 2, 0);
    }

    private static BlockPos buildAncientBattlefield(World world, BlockPos probe, int surface, Random rng,
                                                    int variant) {
        BlockPos origin = new BlockPos(probe.func_177958_n(), surface, probe.func_177952_p());
        brokenFoundation(world, origin, 7, rng, crackedStone());
        // Nine cells straight up from y 1 to 9, then a diagonal from (0, 9, 0) to (3, 12, 0):
        // steps 3 gives (0,9), (1,10), (2,11), (3,12).
        line(world, origin.func_177982_a(0, 1, 0), origin.func_177982_a(0, 9, 0),
                Blocks.field_150371_ca.func_176203_a(2));
        line(world, origin.func_177982_a(0, 9, 0), origin.func_177982_a(3, 12, 0),
                Blocks.field_150371_ca.func_176223_P());
        line(world, origin.func_177982_a(-2, 3, 0), origin.func_177982_a(2, 3, 0),
                Blocks.field_185767_cT.func_176223_P());
        set(world, origin.func_177982_a(-3, 1, -2), Blocks.field_150467_bQ.func_176223_P());
        set(world, origin.func_177982_a(4, 1, 3), Blocks.field_189880_di.func_176223_P());
        // Each of the 14 pillars draws x, then z, then its height of 1 to 3. They can land on one
        // another or on the centre column.
        for (int i = 0; i < 14; i++) {
            int x = rng.nextInt(13) - 6;
            int z = rng.nextInt(13) - 6;
            pillar(world, origin.func_177982_a(x, 1, z), 1 + rng.nextInt(3),
                    i % 2 == 0 ? Blocks.field_150411_aY.func_176223_P()
                            : Blocks.field_180407_aO.func_176223_P());
        }
        ruinedArch(world, origin.func_177982_a(0, 1, -6), true,
                Blocks.field_150417_aV.func_176223_P(), darkSlab());
        placeChest(world, origin.func_177982_a(3, 1, 3),
                ExplorationSitePlanner.SiteType.ANCIENT_BATTLEFIELD, rng, variant);
        return origin.func_177982_a(0, 1, 0);
    }

    // ── Chunk-local, weathered satellite terraces ─────────────────────────

    private static void buildSatellite(World world, BlockPos probe, int surface,
                                       ExplorationSitePlanner.Plan plan,
                                       int offsetX, int offsetZ, Random rng) {
        // Satellites never place a chest and return no marker. Each branch works on the chunk's
        // own sampled surface.
        BlockPos origin = new BlockPos(probe.func_177958_n(), surface, probe.func_177952_p());
        switch (plan.getType()) {
            case HERMITAGE:
                brokenFoundation(world, origin, 6, rng, mossyStone());
                // A Manhattan distance of 1 means the satellite is directly beside the core chunk
                // on one axis. offsetX ≠ 0 picks the gate orientation whose posts at ±3 straddle
                // the 3-wide causeway along x.
                if (Math.abs(offsetX) + Math.abs(offsetZ) == 1) {
                    moonGate(world, origin.func_177982_a(0, 1, 0), offsetX != 0,
                            Blocks.field_150371_ca.func_176223_P());
                    ruinedPavilion(world, origin.func_177982_a(0, 1, 3), rng,
                            Blocks.field_150364_r.func_176223_P(), darkSlab());
                } else meditationTerrace(world, origin, rng);
                break;
            case RUINED_SECT:
                brokenFoundation(world, origin, 7, rng,
                        Blocks.field_150417_aV.func_176223_P());
                // floorMod keeps the parity non-negative: offset (1, 0) or (-1, 0) gives 1 and a
                // broken hall, while (1, 1) or (-1, -1) gives 0 and a pavilion.
                if (Math.floorMod(offsetX + offsetZ, 2) == 0) {
                    ruinedPavilion(world, origin.func_177984_a(), rng,
                            Blocks.field_150364_r.func_176223_P(), darkSlab());
                } else brokenHall(world, origin, rng);
                break;
            case SEALED_BEAST_CAVE:
                sealCourt(world, origin, rng, plan.getScale() == ExplorationSitePlanner.Scale.GRAND);
                break;
            case LAW_STELE_GROVE:
                // The phase changes with the offset, so neighbouring grove satellites scatter
                // their stelae differently; it may be negative.
                steleTerrace(world, origin, rng, plan.getVariant() + offsetX - offsetZ);
                break;
            case SPIRIT_VEIN_SANCTUM:
                veinTerrace(world, origin, rng,
                        plan.getScale() == ExplorationSitePlanner.Scale.GRAND);
                break;
            case TRIBULATION_ALTAR:
                tribulationApproach(world, origin, rng, Math.abs(offsetX) + Math.abs(offsetZ));
                break;
            case ANCIENT_BATTLEFIELD:
                battlefieldField(world, origin, rng, Math.abs(offsetX) + Math.abs(offsetZ));
                break;
            default: break;
        }
        // The causeway is written last, so along its strip it replaces whatever floor the
        // satellite branch left, including cells brokenFoundation skipped.
        buildConnectingCauseway(world, origin, offsetX, offsetZ, causewayState(plan.getType()));
    }

    /** Adds destroyed stone beyond the structure's ordinary footprint, still within its chunk. */
    private static void dressRuinedGrandeur(World world, BlockPos origin,
                                            ExplorationSitePlanner.SiteType type,
                                            Random rng, int variant) {
        // The ring and corner state depends on type: SEALED_BEAST_CAVE and SPIRIT_VEIN_SANCTUM
        // each have their own, and every other type shares the third.
        IBlockState focus = type == ExplorationSitePlanner.SiteType.SEALED_BEAST_CAVE
                ? Blocks.field_150385_bj.func_176223_P()
                : type == ExplorationSitePlanner.SiteType.SPIRIT_VEIN_SANCTUM
                ? Blocks.field_180397_cI.func_176223_P()
                : Blocks.field_150371_ca.func_176223_P();
        for (int i = 0; i < 16; i++) {
            // Skips indices where i + variant is a multiple of 5. Variant 0 skips 0, 5, 10, 15 and
            // leaves 12 cells; variant 2 skips 3, 8, 13 and leaves 13.
            if (Math.floorMod(i + variant, 5) == 0) continue;
            double angle = Math.PI * 2.0 * i / 16.0;
            int x = (int) Math.round(Math.cos(angle) * 7.0);
            int z = (int) Math.round(Math.sin(angle) * 7.0);
            set(world, origin.func_177982_a(x, 0, z),
                    i % 3 == 0 ? focus : crackedStone());
        }
        int[][] corners = { { -6, -6 }, { 6, -6 }, { -6, 6 }, { 6, 6 } };
        for (int[] corner : corners) {
            // Heights are 2 to 5 above y 1. Only heights 4 and 5 get a cap, directly above the top
            // at height + 1. Each corner draws the height first, then the accent choice.
            int height = 2 + rng.nextInt(4);
            IBlockState column = useCrackedAccent(rng) ? crackedStone() : focus;
            pillar(world, origin.func_177982_a(corner[0], 1, corner[1]), height, column);
            if (height >= 4) set(world, origin.func_177982_a(corner[0], height + 1, corner[1]),
                    Blocks.field_150333_U.func_176223_P());
        }
    }

    private static void buildConnectingCauseway(World world, BlockPos origin,
                                                int offsetX, int offsetZ, IBlockState surface) {
        // A 15×3 strip along x (45 cells). When both offsets are non-zero, the two strips form a
        // cross of 81 distinct cells, since the 9 centre cells are shared.
        if (offsetX != 0) {
            for (int x = -7; x <= 7; x++) for (int z = -1; z <= 1; z++) {
                set(world, origin.func_177982_a(x, 0, z), surface);
            }
        }
        if (offsetZ != 0) {
            for (int z = -7; z <= 7; z++) for (int x = -1; x <= 1; x++) {
                set(world, origin.func_177982_a(x, 0, z), surface);
            }
        }
    }

    /**
     * Posts are 6 tall (y 0..5) at ±3 across the gate's axis.
     */
    private static void moonGate(World world, BlockPos origin, boolean alongX, IBlockState material) {
        for (int side : new int[] { -3, 3 }) {
            for (int y = 0; y <= 5; y++) {
                BlockPos post = alongX ? origin.func_177982_a(0, y, side)
                        : origin.func_177982_a(side, y, 0);
                set(world, post, material);
            }
        }
        for (int i = -2; i <= 2; i++) {
            // i = ±2 caps sit at y 4, inside the posts, and -1..1 at y 6, one above their tops,
            // giving a stepped arch.
            int y = Math.abs(i) == 2 ? 4 : 6;
            BlockPos cap = alongX ? origin.func_177982_a(0, y, i)
                    : origin.func_177982_a(i, y, 0);
            set(world, cap, material);
        }
    }

    private static void ruinedPavilion(World world, BlockPos origin, Random rng,
                                       IBlockState columns, IBlockState roofing) {
        for (int[] column : new int[][] {{ -4, -3 }, { 4, -3 }, { -4, 3 }, { 4, 3 }}) {
            // Columns are 3 to 5 tall from y 0, so even the tallest ends at y 4, just under the
            // roof ring at y 5.
            int height = 3 + rng.nextInt(3);
            pillar(world, origin.func_177982_a(column[0], 0, column[1]), height, columns);
        }
        for (int x = -5; x <= 5; x++) {
            // Each x draws twice: the -z edge keeps a cell with chance 4/5, the +z edge with 3/4.
            // The x edges below do the same.
            if (rng.nextInt(5) != 0) set(world, origin.func_177982_a(x, 5, -4), roofing);
            if (rng.nextInt(4) != 0) set(world, origin.func_177982_a(x, 5, 4), roofing);
        }
        for (int z = -3; z <= 3; z++) {
            if (rng.nextInt(5) != 0) set(world, origin.func_177982_a(-5, 5, z), roofing);
            if (rng.nextInt(4) != 0) set(world, origin.func_177982_a(5, 5, z), roofing);
        }
        set(world, origin.func_177982_a(0, 0, 0),
                Blocks.field_150371_ca.func_176203_a(1));
    }

    private static void meditationTerrace(World world, BlockPos origin, Random rng) {
        brokenFoundation(world, origin, 6, rng, mossyStone());
        // Rings 2, 4, 6 sit at y 0, 1, 2 (ring / 2 - 1), each a pair of rows at z = ±ring spanning
        // x -ring..ring. One draw decides both cells of a pair and keeps them with chance 5/6.
        for (int ring = 2; ring <= 6; ring += 2) for (int i = -ring; i <= ring; i++) {
            if (rng.nextInt(6) != 0) {
                set(world, origin.func_177982_a(i, ring / 2 - 1, -ring),
                        Blocks.field_150333_U.func_176223_P());
                set(world, origin.func_177982_a(i, ring / 2 - 1, ring),
                        Blocks.field_150333_U.func_176223_P());
            }
        }
        set(world, origin.func_177982_a(0, 1, 0), Blocks.field_150381_bn.func_176223_P());
    }

    private static void brokenHall(World world, BlockPos origin, Random rng) {
        // Six columns at x -6, 0, 6 and z ±4, each 2 to 6 tall, drawn in loop order.
        for (int x : new int[] { -6, 0, 6 }) for (int z : new int[] { -4, 4 }) {
            pillar(world, origin.func_177982_a(x, 1, z), 2 + rng.nextInt(5),
                    Blocks.field_150364_r.func_176223_P());
        }
        line(world, origin.func_177982_a(-6, 1, -5), origin.func_177982_a(6, 1, -5),
                Blocks.field_180407_aO.func_176223_P());
        line(world, origin.func_177982_a(-6, 1, 5), origin.func_177982_a(1, 1, 5),
                Blocks.field_180407_aO.func_176223_P());
        ruinedArch(world, origin.func_177982_a(0, 1, -6), true,
                Blocks.field_150417_aV.func_176223_P(), darkSlab());
    }

    private static void sealCourt(World world, BlockPos origin, Random rng, boolean grand) {
        brokenFoundation(world, origin, 7, rng, Blocks.field_150385_bj.func_176223_P());
        // Five or eight seals on a radius-5 ring. Each is joined to the centre by a sloped line:
        // seal 0 at (5, 0) runs from (5, 2, 0) to (0, 1, 0) in 5 steps, 6 cells.
        int seals = grand ? 8 : 5;
        for (int i = 0; i < seals; i++) {
            double angle = Math.PI * 2.0 * i / seals;
            int x = (int) Math.round(Math.cos(angle) * 5.0);
            int z = (int) Math.round(Math.sin(angle) * 5.0);
            pillar(world, origin.func_177982_a(x, 1, z), 3 + rng.nextInt(4),
                    i % 2 == 0 ? Blocks.field_150343_Z.func_176223_P()
                            : Blocks.field_189880_di.func_176223_P());
            line(world, origin.func_177982_a(x, 2, z), origin.func_177982_a(0, 1, 0),
                    Blocks.field_150411_aY.func_176223_P());
        }
        set(world, origin.func_177982_a(0, 0, 0), Blocks.field_189877_df.func_176223_P());
        set(world, origin.func_177982_a(0, 1, 0), Blocks.field_150425_aM.func_176223_P());
    }

    private static void steleTerrace(World world, BlockPos origin, Random rng, int phase) {
        brokenFoundation(world, origin, 7, rng, Blocks.field_150348_b.func_176223_P());
        for (int i = 0; i < 9; i++) {
            // x stays in -6..6 and z in -5..5 for any phase, including negative ones. With phase
            // 0, i = 1 lands at (-1, 2) and i = 2 at (4, -2).
            int x = -6 + Math.floorMod(i * 5 + phase, 13);
            int z = -5 + Math.floorMod(i * 7 + phase * 3, 11);
            int height = 2 + rng.nextInt(5);
            pillar(world, origin.func_177982_a(x, 1, z), height,
                    i % 3 == 0 ? Blocks.field_185768_cU.func_176223_P()
                            : Blocks.field_150371_ca.func_176223_P());
            set(world, origin.func_177982_a(x, height + 1, z), Blocks.field_150333_U.func_176223_P());
        }
        line(world, origin.func_177982_a(-7, 0, 0), origin.func_177982_a(7, 0, 0),
                Blocks.field_185767_cT.func_176223_P());
    }

    private static void veinTerrace(World world, BlockPos origin, Random rng, boolean grand) {
        brokenFoundation(world, origin, 7, rng, Blocks.field_180397_cI.func_176223_P());
        // A grand plan gets 12 pillars, any other 8, on a radius-5.5 ring. Heights are 1 to 4.
        for (int i = 0; i < (grand ? 12 : 8); i++) {
            double angle = Math.PI * 2.0 * i / (grand ? 12 : 8);
            int x = (int) Math.round(Math.cos(angle) * 5.5);
            int z = (int) Math.round(Math.sin(angle) * 5.5);
            pillar(world, origin.func_177982_a(x, 1, z), 1 + rng.nextInt(4),
                    i % 3 == 0 ? Blocks.field_180398_cJ.func_176223_P()
                            : Blocks.field_150371_ca.func_176223_P());
        }
        line(world, origin.func_177982_a(-7, 0, 0), origin.func_177982_a(7, 0, 0),
                Blocks.field_180398_cJ.func_176223_P());
        line(world, origin.func_177982_a(0, 0, -7), origin.func_177982_a(0, 0, 7),
                Blocks.field_180397_cI.func_176223_P());
        set(world, origin.func_177982_a(0, 1, 0), Blocks.field_150355_j.func_176223_P());
    }

    private static void tribulationApproach(World world, BlockPos origin, Random rng, int distance) {
        brokenFoundation(world, origin, 7, rng, crackedStone());
        // i takes -6, -3, 0, 3, 6. Java's remainder keeps the sign, so -3 % 2 is -1: the even i
        // sit at z -4 and the odd ones at z 4.
        for (int i = -6; i <= 6; i += 3) {
            int height = 2 + rng.nextInt(5);
            pillar(world, origin.func_177982_a(i, 1, i % 2 == 0 ? -4 : 4), height,
                    i % 3 == 0 ? Blocks.field_150343_Z.func_176223_P()
                            : Blocks.field_150402_ci.func_176223_P());
            // Only a chunk directly beside the altar caps its pillars, and only those 5 or 6 tall.
            if (distance == 1 && height > 4) {
                set(world, origin.func_177982_a(i, height + 1, i % 2 == 0 ? -4 : 4),
                        Blocks.field_185764_cQ.func_176223_P());
            }
        }
        for (int i = 0; i < 7; i++) {
            set(world, origin.func_177982_a(rng.nextInt(13) - 6, 1, rng.nextInt(13) - 6),
                    Blocks.field_150424_aL.func_176223_P());
        }
    }

    private static void battlefieldField(World world, BlockPos origin, Random rng, int distance) {
        for (int i = 0; i < 22; i++) {
            int x = rng.nextInt(15) - 7;
            int z = rng.nextInt(15) - 7;
            // Every fifth index (0, 5, 10, 15, 20) gets the first state; of the rest, even ones
            // get the second and odd ones the third.
            IBlockState remainder = i % 5 == 0 ? Blocks.field_189880_di.func_176223_P()
                    : i % 2 == 0 ? Blocks.field_150411_aY.func_176223_P()
                            : Blocks.field_180407_aO.func_176223_P();
            pillar(world, origin.func_177982_a(x, 1, z), 1 + rng.nextInt(3), remainder);
        }
        if (distance == 1) {
            // The Chebyshev length is max(9, 7, 8) = 9, so line writes 10 cells along the slant.
            line(world, origin.func_177982_a(-5, 1, -5), origin.func_177982_a(4, 8, 3),
                    Blocks.field_150371_ca.func_176203_a(2));
            set(world, origin.func_177982_a(-6, 1, 4), Blocks.field_150467_bQ.func_176223_P());
        } else {
            ruinedArch(world, origin.func_177982_a(0, 1, 0), rng.nextBoolean(),
                    crackedStone(), darkSlab());
        }
    }

    /**
     * The -4 column is 6 tall (y 0..5) and the +4 column only 4 (y 0..3). The topping at y 6 runs
     * from -4 to 1, so it rests on the taller column and ends short of the other.
     */
    private static void ruinedArch(World world, BlockPos centre, boolean eastWest,
                                   IBlockState columns, IBlockState topping) {
        for (int side : new int[] { -4, 4 }) for (int y = 0; y < (side < 0 ? 6 : 4); y++) {
            set(world, eastWest ? centre.func_177982_a(side, y, 0)
                    : centre.func_177982_a(0, y, side), columns);
        }
        for (int i = -4; i <= 1; i++) {
            set(world, eastWest ? centre.func_177982_a(i, 6, 0)
                    : centre.func_177982_a(0, 6, i), topping);
        }
    }

    /**
     * For halfExtent 7, only rings 5, 6 and 7 can thin out. An edge cell survives with chance 2/3
     * × 7/8 = 7/12 and rings 5 and 6 with 7/8. The number of draws per cell depends on earlier
     * outcomes, so every later draw in that chunk's rng depends on them too.
     */
    private static void brokenFoundation(World world, BlockPos centre, int halfExtent,
                                         Random rng, IBlockState surface) {
        for (int x = -halfExtent; x <= halfExtent; x++) {
            for (int z = -halfExtent; z <= halfExtent; z++) {
                int edgeDistance = Math.max(Math.abs(x), Math.abs(z));
                if (edgeDistance == halfExtent && rng.nextInt(3) == 0) continue;
                if (edgeDistance > halfExtent - 3 && rng.nextInt(8) == 0) continue;
                set(world, centre.func_177982_a(x, 0, z), surface);
            }
        }
    }

    private static IBlockState causewayState(ExplorationSitePlanner.SiteType type) {
        switch (type) {
            case SEALED_BEAST_CAVE: return Blocks.field_150385_bj.func_176223_P();
            case SPIRIT_VEIN_SANCTUM: return Blocks.field_180397_cI.func_176223_P();
            case TRIBULATION_ALTAR: return crackedStone();
            case ANCIENT_BATTLEFIELD: return mossyStone();
            default: return Blocks.field_150417_aV.func_176223_P();
        }
    }

    private static IBlockState crackedStone() {
        return Blocks.field_150417_aV.func_176203_a(2);
    }

    private static IBlockState mossyStone() {
        return Blocks.field_150417_aV.func_176203_a(1);
    }

    private static IBlockState darkSlab() {
        return Blocks.field_150376_bx.func_176203_a(5);
    }

    /**
     * True with chance 1/3.
     */
    private static boolean useCrackedAccent(Random rng) {
        return rng.nextInt(3) == 0;
    }

    // ── Volumetric helpers ────────────────────────────────────────────────

    private static void hollowRoom(World world, BlockPos origin, int radius, int height,
                                   IBlockState shell) {
        // Covers x and z in -radius..radius and y 0..height+1; radius 5, height 3 gives 11×5×11 =
        // 605 writes. Floor and ceiling rows are shell, and the rest gets the field_150350_a
        // state.
        for (int x = -radius; x <= radius; x++) for (int y = 0; y <= height + 1; y++)
            for (int z = -radius; z <= radius; z++) {
                boolean wall = x == -radius || x == radius || y == 0 || y == height + 1
                        || z == -radius || z == radius;
                set(world, origin.func_177982_a(x, y, z),
                        wall ? shell : Blocks.field_150350_a.func_176223_P());
            }
    }

    /**
     * Each of the 18 draws picks a wall at ±radius, a position along it and, half the time, swaps
     * x and z to use the other pair of walls. y spans 0..height+1, the same rows as hollowRoom's
     * shell, so accents always land on a shell face.
     */
    private static void scatterWall(World world, BlockPos origin, int radius, int height,
                                    Random rng, IBlockState accent) {
        for (int i = 0; i < 18; i++) {
            int x = rng.nextBoolean() ? radius : -radius;
            int z = rng.nextInt(radius * 2 + 1) - radius;
            if (rng.nextBoolean()) { int swap = x; x = z; z = swap; }
            int y = rng.nextInt(height + 2);
            set(world, origin.func_177982_a(x, y, z), accent);
        }
    }

    /**
     * Clears a column from the entrance's y up to surface + 1 and sets a second column beside it
     * at x + 1. Above the surface, two 3-tall posts at x - 1 and x + 2 carry a 4-cell lintel at
     * surface + 4.
     */
    private static void makeMarkerShaft(World world, BlockPos entrance, int surface, IBlockState marker) {
        for (int y = entrance.func_177956_o(); y <= surface + 1; y++) {
            set(world, new BlockPos(entrance.func_177958_n(), y, entrance.func_177952_p()),
                    Blocks.field_150350_a.func_176223_P());
            set(world, new BlockPos(entrance.func_177958_n() + 1, y, entrance.func_177952_p()),
                    Blocks.field_150468_ap.func_176223_P());
        }
        pillar(world, new BlockPos(entrance.func_177958_n() - 1, surface + 1,
                entrance.func_177952_p()), 3, marker);
        pillar(world, new BlockPos(entrance.func_177958_n() + 2, surface + 1,
                entrance.func_177952_p()), 3, marker);
        line(world, new BlockPos(entrance.func_177958_n() - 1, surface + 4,
                entrance.func_177952_p()), new BlockPos(entrance.func_177958_n() + 2, surface + 4,
                entrance.func_177952_p()), marker);
    }

    /**
     * Each (x, z) cell gets material at y 0 and the field_150350_a state at y 1, so a foundation
     * also clears one row above itself.
     */
    private static void foundation(World world, BlockPos centre, int radius, IBlockState material) {
        for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) {
            set(world, centre.func_177982_a(x, 0, z), material);
            set(world, centre.func_177982_a(x, 1, z), Blocks.field_150350_a.func_176223_P());
        }
    }

    private static void pillar(World world, BlockPos start, int height, IBlockState material) {
        // Writes height cells from start upward; zero or a negative height writes nothing.
        for (int y = 0; y < height; y++) set(world, start.func_177981_b(y), material);
    }

    private static void line(World world, BlockPos start, BlockPos end, IBlockState material) {
        // steps is the Chebyshev distance, so each step moves at most one cell on any axis and the
        // run has no gaps. Equal endpoints give steps 0 and a single write at start.
        int steps = Math.max(Math.abs(end.func_177958_n() - start.func_177958_n()),
                Math.max(Math.abs(end.func_177956_o() - start.func_177956_o()),
                        Math.abs(end.func_177952_p() - start.func_177952_p())));
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0.0 : (double) i / steps;
            set(world, new BlockPos(
                            (int) Math.round(start.func_177958_n() + (end.func_177958_n() - start.func_177958_n()) * t),
                            (int) Math.round(start.func_177956_o() + (end.func_177956_o() - start.func_177956_o()) * t),
                            (int) Math.round(start.func_177952_p() + (end.func_177952_p() - start.func_177952_p()) * t)),
                    material);
        }
    }

    /**
     * The draws come in a fixed order: fragment slot, gold count and slot, crystal count and slot,
     * the 35% spirit stone roll, then the rare reward. Changing it changes the loot and every
     * later draw from this rng.
     */
    private static void placeChest(World world, BlockPos position, ExplorationSitePlanner.SiteType type,
                                   Random rng, int variant) {
        set(world, position, Blocks.field_150486_ae.func_176223_P());
        // If set skipped the position, there is usually no chest and nothing is filled. If it
        // skipped because a TileEntityChest was already there, that chest is filled instead.
        TileEntity entity = world.func_175625_s(position);
        if (!(entity instanceof TileEntityChest)) return;
        TileEntityChest chest = (TileEntityChest) entity;
        add(chest, rng, new ItemStack(ModItems.ANCIENT_FRAGMENT,
                ExplorationChestRules.guaranteedFragmentCount(type)));
        add(chest, rng, new ItemStack(Items.field_151074_bl, 2 + rng.nextInt(7)));
        add(chest, rng, new ItemStack(ModItems.RAW_SPIRIT_CRYSTAL, 1 + rng.nextInt(3)));
        if (rng.nextDouble() < 0.35) add(chest, rng,
                new ItemStack(ModItems.SPIRIT_STONE, 1 + rng.nextInt(2)));
        ItemStack rare = rollRareReward(type, variant, rng);
        if (!rare.func_190926_b()) add(chest, rng, rare);
        // Writes CURRENT_LOOT_VERSION into the chest's tile data under a fixed key, then calls
        // func_70296_d on the chest.
        chest.getTileData().func_74768_a("ZallevioExplorationLootVersion", ExplorationChestRules.CURRENT_LOOT_VERSION);
        chest.func_70296_d();
    }

    /**
     * One roll is tested against cumulative bands in order. Bands for other site types are never
     * added, so later bands shift down for them. LAW_STELE_GROVE gets both the 0.0015 and 0.015
     * bands. A roll past every band returns field_190927_a, which add ignores.
     */
    private static ItemStack rollRareReward(ExplorationSitePlanner.SiteType type, int variant,
                                            Random rng) {
        double roll = rng.nextDouble();
        double cumulative = 0.0;
        cumulative += ExplorationChestRules.PHYSIQUE_JADE_CHANCE;
        if (roll < cumulative) {
            Physique[] bodies = Physique.values();
            // The index runs from 1 to length - 1, never picking constant 0. nextInt(0) throws, so
            // this needs at least two constants.
            return ItemPhysiqueJade.create(bodies[1 + rng.nextInt(bodies.length - 1)]);
        }
        cumulative += ExplorationChestRules.PHYSIQUE_ORIGIN_JADE_CHANCE;
        if (roll < cumulative) {
            Physique[] bodies = Physique.values();
            return ItemPhysiqueOriginJade.create(bodies[1 + rng.nextInt(bodies.length - 1)]);
        }
        if (type == ExplorationSitePlanner.SiteType.SPIRIT_VEIN_SANCTUM) {
            cumulative += 0.0001;
            if (roll < cumulative) return new ItemStack(ModItems.IMMORTAL_PATH_SCRIPT);
        }
        if (type == ExplorationSitePlanner.SiteType.RUINED_SECT
                || type == ExplorationSitePlanner.SiteType.LAW_STELE_GROVE) {
            cumulative += 0.0015;
            if (roll < cumulative) return new ItemStack(ModItems.PATH_CHANGE_JADE);
        }
        if (type == ExplorationSitePlanner.SiteType.SEALED_BEAST_CAVE
                || type == ExplorationSitePlanner.SiteType.LAW_STELE_GROVE) {
            cumulative += 0.015;
            if (roll < cumulative) {
                // The same skip of index 0 applies here; the second argument is 2 to 4.
                LawType[] laws = LawType.values();
                return ItemBeastCore.create(laws[1 + rng.nextInt(laws.length - 1)], 2 + rng.nextInt(3));
            }
        }
        // The complete-manual band plus the segment band below add up to MANUAL_REWARD_CHANCE,
        // whatever the variant.
        double manualChance = ExplorationChestRules.completeManualChanceForSiteVariant(variant);
        cumulative += manualChance;
        if (roll < cumulative) {
            ManualDefinition complete = ManualRegistry.random(rng);
            // If ManualRegistry.random gives null, the roll is still under the grown cumulative
            // below, so a segment is tried next; two nulls end in field_190927_a.
            if (complete != null) return ItemInheritanceJade.create(complete, true);
        }
        cumulative += ExplorationChestRules.MANUAL_REWARD_CHANCE - manualChance;
        if (roll < cumulative) {
            ManualDefinition segment = ManualRegistry.random(rng);
            if (segment != null) return ItemInheritanceJade.create(segment, false);
        }
        return ItemStack.field_190927_a;
    }

    private static void add(TileEntityChest chest, Random rng, ItemStack stack) {
        if (stack.func_190926_b()) return;
        // Tries as many random slots as the chest has, repeats allowed. If every try hits an
        // occupied slot, the stack is not placed even when free slots remain.
        for (int attempt = 0; attempt < chest.func_70302_i_(); attempt++) {
            int slot = rng.nextInt(chest.func_70302_i_());
            if (chest.func_70301_a(slot).func_190926_b()) {
                chest.func_70299_a(slot, stack);
                return;
            }
        }
    }

    private static void set(World world, BlockPos position, IBlockState state) {
        ChunkBounds active = ACTIVE_BOUNDS.get();
        // With no active bounds, as in calls outside generate, every position passes this check.
        if (active != null && !active.contains(position)) {
            return;
        }
        // A position holding any tile entity is left alone. This keeps later writes, such as
        // dressRuinedGrandeur's, from replacing a placed chest.
        if (!world.func_175667_e(position) || world.func_175625_s(position) != null) return;
        IBlockState existing = world.func_180495_p(position);
        // Positions whose existing state gives a negative func_185887_b value are never
        // overwritten.
        if (existing.func_185887_b(world, position) < 0.0f) return;
        world.func_180501_a(position, state, 2);
    }

    /**
     * Runs the same x/z test set uses, without installing bounds on the thread.
     */
    static boolean isInsideChunk(BlockPos position, int chunkX, int chunkZ) {
        return new ChunkBounds(chunkX, chunkZ).contains(position);
    }

    /**
     * Covers x and z only; y is never tested. Shifting keeps negative chunks right: chunkX -1
     * gives minimumX -16, covering x -16..-1.
     */
    private static final class ChunkBounds {
        private final int minimumX;
        private final int minimumZ;

        private ChunkBounds(int chunkX, int chunkZ) {
            this.minimumX = chunkX << 4;
            this.minimumZ = chunkZ << 4;
        }

        private boolean contains(BlockPos position) {
            return position.func_177958_n() >= minimumX
                    && position.func_177958_n() <= minimumX + 15
                    && position.func_177952_p() >= minimumZ
                    && position.func_177952_p() <= minimumZ + 15;
        }
    }
}
