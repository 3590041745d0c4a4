/*
 * Moves players between their current world and a private platform in the void domain dimension.
 * enter stores the player's position as an anchor in CultivationData, derives a per-player
 * platform centre from the UUID, requests that chunk, builds the platform and teleports the player
 * onto it. Calling enter from inside the domain instead goes back through returnToAnchor.
 * returnToAnchor searches around the anchor for solid ground with open feet and head space, and
 * teleports nowhere if it finds none.
 */
package zallevio.cultivation.dimension;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.util.CultivationMessages;

public final class DomainTravel {
    private static final int DOMAIN_SPACING = 256;
    private static final int PLATFORM_Y = 96;

    private DomainTravel() {}

    public static boolean enter(EntityPlayerMP player, CultivationData data) {
        if (!CultivationDimension.isAvailable()) {
            CultivationMessages.send(player, "message.zallevio_cultivation.domain.unavailable");
            return false;
        }
        // Entering while already in the domain acts as a toggle back to the saved anchor.
        if (player.field_71093_bK == CultivationDimension.getId()) return returnToAnchor(player, data);
        BlockPos center = personalOrigin(player);
        WorldServer domain = player.func_184102_h() == null ? null
                : player.func_184102_h().func_71218_a(CultivationDimension.getId());
        if (domain == null) {
            CultivationMessages.send(player, "message.zallevio_cultivation.domain.unavailable");
            return false;
        }
        // Shifting by 4 turns block coordinates into chunk coordinates; the chunk holding the
        // centre is requested before any blocks are placed.
        domain.func_72863_F().func_186025_d(center.func_177958_n() >> 4, center.func_177952_p() >> 4);
        createPlatform(domain, center);
        // The anchor is saved before the transfer so it holds the position the player left from.
        data.setAnchor(player.field_71093_bK, player.field_70165_t, player.field_70163_u, player.field_70161_v);
        // Adding 0.5 centres the player on the block, and PLATFORM_Y + 1 stands them on top of the
        // platform.
        transfer(player, CultivationDimension.getId(), center.func_177958_n() + 0.5, PLATFORM_Y + 1, center.func_177952_p() + 0.5);
        CultivationEffects.send(player, CultivationEffects.WORLD_AUTHORITY, 2.5F);
        CultivationMessages.send(player, "message.zallevio_cultivation.domain.entered");
        return true;
    }

    public static boolean returnToAnchor(EntityPlayerMP player, CultivationData data) {
        if (!data.hasAnchor()) return false;
        MinecraftServer server = player.func_184102_h();
        if (server == null || server.func_71218_a(data.getAnchorDimension()) == null) {
            CultivationMessages.send(player, "message.zallevio_cultivation.anchor.dimension");
            return false;
        }
        WorldServer anchorWorld = server.func_71218_a(data.getAnchorDimension());
        BlockPos anchor = new BlockPos(data.getAnchorX(), data.getAnchorY(), data.getAnchorZ());
        anchorWorld.func_72863_F().func_186025_d(anchor.func_177958_n() >> 4, anchor.func_177952_p() >> 4);
        BlockPos safe = findSafeReturn(anchorWorld, anchor);
        if (safe == null) {
            CultivationMessages.send(player, "message.zallevio_cultivation.anchor.unsafe");
            return false;
        }
        transfer(player, data.getAnchorDimension(), safe.func_177958_n() + 0.5, safe.func_177956_o(), safe.func_177952_p() + 0.5);
        CultivationEffects.send(player, CultivationEffects.SPATIAL_STEP, 1.2F);
        CultivationMessages.send(player, "message.zallevio_cultivation.anchor.returned");
        return true;
    }

    private static BlockPos findSafeReturn(WorldServer world, BlockPos anchor) {
        // Heights are tried from the anchor's own level outward, reaching up to 4 blocks above but
        // only 2 below.
        int[] yOffsets = {0, 1, -1, 2, -2, 3, 4};
        for (int radius = 0; radius <= 3; radius++)
            for (int x = -radius; x <= radius; x++)
                for (int z = -radius; z <= radius; z++) {
                    // Only the border cells of each square ring are checked, so the search grows
                    // outward from the anchor column: 49 columns by 7 heights at most.
                    if (Math.max(Math.abs(x), Math.abs(z)) != radius) continue;
                    for (int y : yOffsets) {
                        BlockPos candidate = anchor.func_177982_a(x, y, z);
                        if (isSafeStand(world, candidate)) return candidate;
                    }
                }
        return null;
    }

    private static boolean isSafeStand(WorldServer world, BlockPos pos) {
        // The bounds keep both the ground block below and the head block above inside the world
        // height.
        if (pos.func_177956_o() < 1 || pos.func_177956_o() >= world.func_72800_K() - 1) return false;
        Material ground = world.func_180495_p(pos.func_177977_b()).func_185904_a();
        Material feet = world.func_180495_p(pos).func_185904_a();
        Material head = world.func_180495_p(pos.func_177984_a()).func_185904_a();
        return ground.func_76230_c() && !ground.func_76224_d()
                && !feet.func_76230_c() && !feet.func_76224_d()
                && !head.func_76230_c() && !head.func_76224_d();
    }

    private static void transfer(EntityPlayerMP player, int dimension, double x, double y, double z) {
        MinecraftServer server = player.func_184102_h();
        WorldServer target = server.func_71218_a(dimension);
        server.func_184103_al().transferPlayerToDimension(player, dimension,
                new DomainTeleporter(target, x, y, z));
        // Resends the position after the dimension change, keeping the yaw and levelling the pitch
        // to 0.
        player.field_71135_a.func_147364_a(x, y, z, player.field_70177_z, 0.0F);
    }

    // 由玩家 UUID 推出其專屬領域在網格上的位置
    private static BlockPos personalOrigin(EntityPlayerMP player) {
        long hash = player.func_110124_au().getMostSignificantBits()
                ^ player.func_110124_au().getLeastSignificantBits();
        // floorMod gives 0..2047, so each cell index runs from -1024 to 1023 and the X block
        // coordinate from -262144 to 261888; Z uses the hash shifted by 11 bits, so the two axes
        // draw on different bits.
        int cellX = (int) Math.floorMod(hash, 2048L) - 1024;
        int cellZ = (int) Math.floorMod(hash >>> 11, 2048L) - 1024;
        return new BlockPos(cellX * DOMAIN_SPACING, PLATFORM_Y, cellZ * DOMAIN_SPACING);
    }

    private static void createPlatform(WorldServer world, BlockPos center) {
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++) {
                // The squared distance limits the platform to a radius-6 disc; cells from 25 to 36
                // form the outer ring, which gets a different block from the interior.
                double d = x * x + z * z;
                if (d > 36.0) continue;
                BlockPos pos = center.func_177982_a(x, 0, z);
                // Cells holding a tile entity or a solid block that can't be replaced are left
                // alone, so re-entering rebuilds the platform without overwriting placed blocks;
                // flag 2 sends the change to clients.
                if (pos.equals(center) || world.func_175625_s(pos) != null
                        || (!world.func_175623_d(pos) && !world.func_180495_p(pos).func_177230_c()
                                .func_176200_f(world, pos))) continue;
                world.func_180501_a(pos, d >= 25.0
                        ? Blocks.field_150371_ca.func_176223_P()
                        : Blocks.field_150377_bs.func_176223_P(), 2);
            }
        // The centre is skipped in the loop and gets its own block under the same
        // air-or-replaceable test.
        if (world.func_175625_s(center) == null && (world.func_175623_d(center)
                || world.func_180495_p(center).func_177230_c().func_176200_f(world, center)))
            world.func_180501_a(center, Blocks.field_150461_bJ.func_176223_P(), 2);
    }
}
