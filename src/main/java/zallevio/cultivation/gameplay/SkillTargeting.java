/*
 * Picks combat targets around a server-side player. visibleCreatures collects living entities in a
 * box grown by the radius around the player, keeps those that pass isCreatureTarget and a
 * per-entity check from the player, and lookTarget picks from that list the nearest one lying in a
 * band along the player's normalized look vector.
 */
package zallevio.cultivation.gameplay;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.Vec3d;

final class SkillTargeting {
    private SkillTargeting() {
    }

    static List<EntityLivingBase> visibleCreatures(EntityPlayerMP player, double radius) {
        return player.field_70170_p.func_175647_a(EntityLivingBase.class,
                player.func_174813_aQ().func_186662_g(radius),
                entity -> isCreatureTarget(player, entity) && player.func_70685_l(entity));
    }

    static boolean isCreatureTarget(EntityPlayerMP player, EntityLivingBase entity) {
        // Rejects a null player or entity, the player itself, armor stands, entities failing the
        // three state checks shown, and allies protected by SectPvpRules.
        return player != null
                && entity != null
                && entity != player
                && isCreatureType(entity.getClass())
                && entity.func_70089_S()
                && !entity.field_70128_L
                && !entity.func_190530_aW()
                && !SectPvpRules.isProtectedAlly(player, entity);
    }

    /** Armor stands are not treated as combat targets. */
    static boolean isCreatureType(Class<? extends EntityLivingBase> entityType) {
        // A null class is rejected, and any subclass of the armor stand is excluded as well.
        return entityType != null && !EntityArmorStand.class.isAssignableFrom(entityType);
    }

    static EntityLivingBase lookTarget(EntityPlayerMP player, double distance) {
        Vec3d origin = player.func_174824_e(1.0F);
        Vec3d look = player.func_70040_Z().func_72432_b();
        EntityLivingBase best = null;
        // Starting one past the range lets the first candidate that passes the checks become the
        // best.
        double bestDistance = distance + 1.0D;
        for (EntityLivingBase entity : visibleCreatures(player, distance)) {
            // The aim point is the entity's position raised by half of its height field, measured
            // from the origin.
            Vec3d delta = new Vec3d(entity.field_70165_t, entity.field_70163_u + entity.field_70131_O * 0.5D,
                    entity.field_70161_v).func_178788_d(origin);
            double forward = delta.func_72430_b(look);
            // Entities behind the origin or past the reach along the look vector are skipped, even
            // when the search box reaches them.
            if (forward < 0.0D || forward > distance) continue;
            double offAxis = delta.func_178788_d(look.func_186678_a(forward)).func_189985_c();
            // The band is never narrower than 1.5; for example, a size of 0.6 gives 0.6 + 0.75 =
            // 1.35, which is raised to 1.5.
            double width = Math.max(1.5D, entity.field_70130_N + 0.75D);
            // offAxis is compared against width squared, so both sides are in squared units.
            if (offAxis > width * width) continue;
            double actual = Math.sqrt(delta.func_189985_c());
            // Candidates are ranked by straight-line distance, not by forward distance. On a tie
            // the entity found first is kept.
            if (actual < bestDistance) {
                best = entity;
                bestDistance = actual;
            }
        }
        return best;
    }
}
