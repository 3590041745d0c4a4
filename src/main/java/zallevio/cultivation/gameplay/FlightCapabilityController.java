/*
 * Decides on each update whether a player may fly and is flying, reconciling flight from game
 * modes, flight granted by cultivation, and flight from elsewhere. The decision itself lives in
 * the pure resolve method. update feeds it the current abilities plus two persistent entity-data
 * flags, then writes the flags back and applies the abilities. OWNED_KEY records that this code
 * granted the permission, so it only revokes what it gave. SUPPRESSED_EXTERNAL_KEY records a
 * foreign permission removed while flight was blocked, so that permission can later be restored.
 */
package zallevio.cultivation.gameplay;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Manages the vanilla flight ability, tracking whether the permission was
 * granted here and whether flight from another source was suppressed.
 */
public final class FlightCapabilityController {
    private static final String OWNED_KEY = "ZallevioFlightPermissionOwned";
    private static final String SUPPRESSED_EXTERNAL_KEY =
            "ZallevioSuppressedExternalFlight";

    private FlightCapabilityController() {}

    /** Grants flight permission if missing and starts flying. */
    public static void grantAndStartFlying(EntityPlayerMP player) {
        if (player == null) return;
        NBTTagCompound tags = player.getEntityData();
        boolean changed = false;
        // Ownership is claimed only when the permission was missing, so a permission that came
        // from elsewhere is never later revoked as if it were owned here.
        if (!player.field_71075_bZ.field_75101_c) {
            player.field_71075_bZ.field_75101_c = true;
            tags.func_74757_a(OWNED_KEY, true);
            changed = true;
        }
        if (!player.field_71075_bZ.field_75100_b) {
            player.field_71075_bZ.field_75100_b = true;
            changed = true;
        }
        if (changed) player.func_71016_p();
    }

    public static void update(EntityPlayerMP player, boolean cultivationFlight, boolean blocked) {
        if (player == null) return;
        NBTTagCompound tags = player.getEntityData();
        // Spectator and creative players fly by their game mode, and their abilities are left as
        // they are.
        boolean intrinsic = player.func_175149_v() || player.field_71075_bZ.field_75098_d;
        Decision decision = resolve(player.field_71075_bZ.field_75101_c, player.field_71075_bZ.field_75100_b,
                intrinsic, cultivationFlight, blocked,
                tags.func_74767_n(OWNED_KEY), tags.func_74767_n(SUPPRESSED_EXTERNAL_KEY));

        if (decision.owned) tags.func_74757_a(OWNED_KEY, true);
        else tags.func_82580_o(OWNED_KEY);
        if (decision.suppressedExternal) tags.func_74757_a(SUPPRESSED_EXTERNAL_KEY, true);
        else tags.func_82580_o(SUPPRESSED_EXTERNAL_KEY);

        // Abilities are written and sent only when they change, while both flags are rewritten on
        // every call.
        if (player.field_71075_bZ.field_75101_c != decision.allowFlying
                || player.field_71075_bZ.field_75100_b != decision.isFlying) {
            player.field_71075_bZ.field_75101_c = decision.allowFlying;
            player.field_71075_bZ.field_75100_b = decision.isFlying;
            player.func_71016_p();
        }
    }

    public static boolean ownsPermission(EntityPlayerMP player) {
        return player != null && player.getEntityData().func_74767_n(OWNED_KEY);
    }

    static Decision resolve(boolean allowFlying, boolean isFlying, boolean intrinsic,
                            boolean cultivationFlight, boolean blocked,
                            boolean owned, boolean suppressedExternal) {
        // Intrinsic flight keeps the abilities unchanged and clears both flags.
        if (intrinsic) {
            return new Decision(allowFlying, isFlying, false, false);
        }
        if (blocked) {
            // Blocking revokes flight. A permission that is present but not owned is remembered as
            // external, so allowFlying true with owned false yields suppressed true.
            boolean suppress = suppressedExternal || (allowFlying && !owned);
            return new Decision(false, false, owned, suppress);
        }
        if (cultivationFlight) {
            // Suppressed external flight is restored without taking ownership, a missing
            // permission becomes owned, and otherwise ownership is kept. isFlying passes through
            // unchanged, so flight is allowed but not started.
            if (suppressedExternal) return new Decision(true, isFlying, false, false);
            if (!allowFlying) return new Decision(true, isFlying, true, false);
            return new Decision(true, isFlying, owned, false);
        }
        // Without cultivation flight, an owned permission is withdrawn, a suppressed external
        // permission is handed back, and anything else is left untouched.
        if (owned) return new Decision(false, false, false, false);
        if (suppressedExternal) return new Decision(true, isFlying, false, false);
        return new Decision(allowFlying, isFlying, false, false);
    }

    static final class Decision {
        final boolean allowFlying;
        final boolean isFlying;
        final boolean owned;
        final boolean suppressedExternal;

        Decision(boolean allowFlying, boolean isFlying, boolean owned,
                 boolean suppressedExternal) {
            this.allowFlying = allowFlying;
            this.isFlying = isFlying;
            this.owned = owned;
            this.suppressedExternal = suppressedExternal;
        }
    }
}
