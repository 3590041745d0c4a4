/*
 * Runs three server-side sword techniques for each player. Guard and domain state live as keys in
 * the player's entity data. An active prison lives in the static PRISONS map keyed by player UUID,
 * so it is lost on clearAll. The activate methods and startPrison begin a technique, while
 * intercept and domainSkillMultiplier read that state when damage is taken or dealt. tick, called
 * per player, expires guard and domain and fires the scheduled prison strikes.
 */
package zallevio.cultivation.gameplay;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.visual.SkillVisualId;
import zallevio.cultivation.visual.VisualPhase;

public final class SwordTechniqueRuntime
{
    static final int GUARD_MAX_CHARGES = 7;
    static final int GUARD_DURATION_TICKS = 20 * 30;
    static final float GUARD_DAMAGE_MULTIPLIER = 0.40F;
    static final int PRISON_STRIKES = 3;
    static final int PRISON_STRIKE_INTERVAL = 10;
    static final int PRISON_DURATION_TICKS = 300;
    static final int DOMAIN_DURATION_TICKS = 20 * 12;
    static final double DOMAIN_RADIUS = 12.0D;
    static final double DOMAIN_VERTICAL_RANGE = 6.0D;
    static final float DOMAIN_SKILL_MULTIPLIER = 1.20F;

    /**
     * These entity-data keys are removed as groups by clearGuardData and clearDomainData, so any
     * new key must be added there too.
     */
    private static final String GUARD_CHARGES = "ZallevioSwordGuardCharges";
    private static final String GUARD_UNTIL = "ZallevioSwordGuardUntil";
    private static final String GUARD_END_AT = "ZallevioSwordGuardEndAt";
    private static final String DOMAIN_UNTIL = "ZallevioSwordDomainUntil";
    private static final String DOMAIN_DIMENSION = "ZallevioSwordDomainDimension";
    private static final String DOMAIN_X = "ZallevioSwordDomainX";
    private static final String DOMAIN_Y = "ZallevioSwordDomainY";
    private static final String DOMAIN_Z = "ZallevioSwordDomainZ";
    /**
     * Holds one prison per player. Starting a new one replaces the old entry, and entries leave
     * only through tickPrison, clear or clearAll.
     */
    private static final Map<UUID, ActivePrison> PRISONS = new HashMap<UUID, ActivePrison>();

    private SwordTechniqueRuntime()
    {
    }

    public static void activateGuard(EntityPlayerMP player, long now)
    {
        NBTTagCompound data = player.getEntityData();
        data.func_74768_a(GUARD_CHARGES, GUARD_MAX_CHARGES);
        data.func_74772_a(GUARD_UNTIL, now + GUARD_DURATION_TICKS);
        // Dropping the end-after-last-hit mark stops a leftover from an exhausted earlier guard
        // from ending this fresh guard in tickGuard.
        data.func_82580_o(GUARD_END_AT);
        CultivationEffects.sendSwordGuardState(player, null, GUARD_MAX_CHARGES, VisualPhase.CAST);
    }

    public static void activateDomain(EntityPlayerMP player, long now)
    {
        NBTTagCompound data = player.getEntityData();
        // The domain is anchored where the player stands at cast time and does not follow them.
        // The stored dimension limits it to that dimension.
        data.func_74772_a(DOMAIN_UNTIL, now + DOMAIN_DURATION_TICKS);
        data.func_74768_a(DOMAIN_DIMENSION, player.field_71093_bK);
        data.func_74780_a(DOMAIN_X, player.field_70165_t);
        data.func_74780_a(DOMAIN_Y, player.field_70163_u);
        data.func_74780_a(DOMAIN_Z, player.field_70161_v);
    }

    public static float domainSkillMultiplier(EntityPlayerMP player)
    {
        if (player == null)
        {
            return 1.0F;
        }
        return isInsideDomain(player, player.field_70170_p.func_82737_E()) ? DOMAIN_SKILL_MULTIPLIER : 1.0F;
    }

    public static float intercept(EntityPlayerMP player, DamageSource source, float amount)
    {
        // Damage passes through unchanged unless a living entity other than the player caused it.
        // Thorns damage is also passed through.
        if (player == null || source == null || amount <= 0.0F
                || "thorns".equals(source.func_76355_l()) || !(source.func_76346_g() instanceof EntityLivingBase))
        {
            return amount;
        }
        EntityLivingBase attacker = (EntityLivingBase) source.func_76346_g();
        if (attacker == player || attacker.field_70128_L)
        {
            return amount;
        }
        long now = player.field_70170_p.func_82737_E();
        NBTTagCompound data = player.getEntityData();
        // Counts zero once GUARD_UNTIL has passed, even if charges remain.
        int charges = activeGuardCharges(data, now);
        if (charges <= 0)
        {
            return amount;
        }
        int remaining = charges - 1;
        data.func_74768_a(GUARD_CHARGES, remaining);
        float reduced = guardedDamage(amount);
        float blocked = Math.max(0.0F, amount - reduced);
        CultivationData cultivation = CultivationCapabilities.data(player);
        // The counter is half the blocked amount plus 0.45 per realm index, clamped to 4..80. For
        // example, a hit of 10 is cut to 4, so 6 is blocked, and at realm 10 the counter is 3 +
        // 4.5 = 7.5.
        float counter = Math.min(80.0F, Math.max(4.0F, blocked * 0.50F + cultivation.getRealmIndex() * 0.45F));
        attacker.func_70097_a(DamageSource.func_92087_a(player), counter);
        CultivationEffects.updatePersistentVisualVariant(player, CultivationEffects.swordGuardVariant(remaining));
        CultivationEffects.sendSwordGuardState(player, attacker, remaining, VisualPhase.PROC);
        // After the last charge is used, tickGuard ends the guard 14 ticks later. Until then
        // activeGuardCharges returns 0, so further hits pass through.
        if (remaining <= 0)
        {
            data.func_74772_a(GUARD_END_AT, now + 14L);
        }
        return reduced;
    }

    public static boolean startPrison(EntityPlayerMP player, EntityLivingBase target, float totalDamage, long now)
    {
        if (player == null || target == null || !target.func_70089_S())
        {
            return false;
        }
        // Total damage is split evenly over three strikes, so 30 gives 10 per strike.
        float strikeDamage = prisonStrikeDamage(totalDamage);
        // The first strike lands at once. If the target rejects it, no prison is stored.
        if (!acceptedDamage(player, target, strikeDamage))
        {
            return false;
        }
        CultivationEffects.sendSwordPrisonStrike(player, target, 0);
        // The stored index 1 marks strike 0 as done. Later strikes fall due every 10 ticks, and
        // the prison lasts 300 ticks from now.
        PRISONS.put(player.func_110124_au(), new ActivePrison(player.field_71093_bK, target.func_145782_y(),
                target.func_110124_au(), strikeDamage, 1, now + PRISON_STRIKE_INTERVAL,
                now + PRISON_DURATION_TICKS));
        return true;
    }

    public static void tick(EntityPlayerMP player)
    {
        if (player == null)
        {
            return;
        }
        long now = player.field_70170_p.func_82737_E();
        // Prison strikes fire on any tick at or after their due time, so a skipped tick only
        // delays a strike. Domain effects need a tick divisible by 10 exactly.
        tickGuard(player, now);
        tickDomain(player, now);
        tickPrison(player, now);
    }

    /**
     * Drops all three techniques for one player without sending any end visuals.
     */
    public static void clear(EntityPlayerMP player)
    {
        if (player == null)
        {
            return;
        }
        clearGuardData(player.getEntityData());
        clearDomainData(player.getEntityData());
        PRISONS.remove(player.func_110124_au());
    }

    public static void clearAll()
    {
        // Empties prisons for every player. Guard and domain keys stay in each player's entity
        // data.
        PRISONS.clear();
    }

    static int activeGuardCharges(NBTTagCompound data, long now)
    {
        // A past GUARD_UNTIL yields no charges, and stored charges are clamped to 0..7.
        if (data == null || now > data.func_74763_f(GUARD_UNTIL))
        {
            return 0;
        }
        return Math.max(0, Math.min(GUARD_MAX_CHARGES, data.func_74762_e(GUARD_CHARGES)));
    }

    static float guardedDamage(float originalDamage)
    {
        return Math.max(0.0F, originalDamage) * GUARD_DAMAGE_MULTIPLIER;
    }

    static float prisonStrikeDamage(float totalDamage)
    {
        return Math.max(0.0F, totalDamage) / PRISON_STRIKES;
    }

    static boolean insideDomain(NBTTagCompound data, int dimension, double x, double y, double z, long now)
    {
        if (data == null || now > data.func_74763_f(DOMAIN_UNTIL) || dimension != data.func_74762_e(DOMAIN_DIMENSION))
        {
            return false;
        }
        double dx = x - data.func_74769_h(DOMAIN_X);
        double dz = z - data.func_74769_h(DOMAIN_Z);
        double dy = Math.abs(y - data.func_74769_h(DOMAIN_Y));
        return withinDomain(dx, dy, dz);
    }

    static boolean withinDomain(double dx, double dy, double dz)
    {
        // The horizontal test is a circle of radius 12 and the vertical test is a band of ±6. For
        // example, dx 9 and dz 8 give 81 + 64 = 145 > 144, which is outside even at dy 0.
        return dx * dx + dz * dz <= DOMAIN_RADIUS * DOMAIN_RADIUS && Math.abs(dy) <= DOMAIN_VERTICAL_RANGE;
    }

    private static boolean isInsideDomain(EntityPlayerMP player, long now)
    {
        return insideDomain(player.getEntityData(), player.field_71093_bK, player.field_70165_t, player.field_70163_u,
                player.field_70161_v, now);
    }

    private static void tickGuard(EntityPlayerMP player, long now)
    {
        NBTTagCompound data = player.getEntityData();
        int remaining = activeGuardCharges(data, now);
        long endAt = data.func_74763_f(GUARD_END_AT);
        // The guard ends when its duration runs out or 14 ticks after its last charge, whichever
        // comes first.
        boolean expired = data.func_74764_b(GUARD_UNTIL) && now > data.func_74763_f(GUARD_UNTIL);
        boolean finishedAfterLastHit = endAt > 0L && now >= endAt;
        if (!expired && !finishedAfterLastHit)
        {
            return;
        }
        // End visuals are sent only when GUARD_UNTIL exists. A stray GUARD_END_AT on its own is
        // cleared silently.
        if (data.func_74764_b(GUARD_UNTIL))
        {
            CultivationEffects.sendSwordGuardState(player, null, remaining, VisualPhase.END);
            CultivationEffects.clearPersistentVisualIf(player, SkillVisualId.SWORD_GUARD.getCode());
        }
        clearGuardData(data);
    }

    private static void tickDomain(EntityPlayerMP player, long now)
    {
        NBTTagCompound data = player.getEntityData();
        if (!data.func_74764_b(DOMAIN_UNTIL))
        {
            return;
        }
        // An expired domain is removed without any end visual.
        if (now > data.func_74763_f(DOMAIN_UNTIL))
        {
            clearDomainData(data);
            return;
        }
        // The effects last 25 ticks and are reapplied every 10 ticks, so they stay up while the
        // player is inside and lapse soon after leaving or expiry.
        if (isInsideDomain(player, now) && now % 10L == 0L)
        {
            player.func_70690_d(new PotionEffect(MobEffects.field_76422_e, 25, 2, false, true));
            player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 25, 0, false, true));
        }
    }

    private static void tickPrison(EntityPlayerMP player, long now)
    {
        ActivePrison prison = PRISONS.get(player.func_110124_au());
        if (prison == null)
        {
            return;
        }
        EntityLivingBase target = resolveTarget(player, prison);
        // The prison ends when the target cannot be resolved, fails the same check startPrison
        // uses, or when 300 ticks have passed.
        if (target == null || !target.func_70089_S() || now > prison.expiresAt)
        {
            // The reported count is the number of strikes already used, nextStrikeIndex - 1,
            // floored at 0.
            CultivationEffects.sendSwordPrisonPhase(player, target, Math.max(0, prison.nextStrikeIndex - 1), VisualPhase.END);
            CultivationEffects.clearPersistentVisualIf(player, SkillVisualId.SWORD_PRISON.getCode());
            PRISONS.remove(player.func_110124_au());
            return;
        }
        // After all three strikes, the prison stays stored and idle until the end check above
        // removes it.
        if (prison.nextStrikeIndex >= PRISON_STRIKES || now < prison.nextStrikeAt)
        {
            return;
        }
        // The index advances even when the strike is rejected, so a blocked strike is spent rather
        // than retried.
        int strikeIndex = prison.nextStrikeIndex++;
        if (acceptedDamage(player, target, prison.strikeDamage))
        {
            CultivationEffects.sendSwordPrisonStrike(player, target, strikeIndex);
        }
        prison.nextStrikeAt = now + PRISON_STRIKE_INTERVAL;
    }

    private static EntityLivingBase resolveTarget(EntityPlayerMP player, ActivePrison prison)
    {
        // Being in a different dimension yields no target, which ends the prison.
        if (player.field_71093_bK != prison.dimension)
        {
            return null;
        }
        WorldServer world = player.func_71121_q();
        Entity entity = world.func_73045_a(prison.targetId);
        // The UUID check keeps a different entity that has the same numeric id from being struck.
        return entity instanceof EntityLivingBase && prison.targetUuid.equals(entity.func_110124_au())
                ? (EntityLivingBase) entity : null;
    }

    private static boolean acceptedDamage(EntityPlayerMP player, EntityLivingBase target, float amount)
    {
        // begin and finish bracket the hit. The finally block makes finish run even if the damage
        // call throws, and finish's result replaces the raw result.
        SkillDamageTracker.begin(player, target);
        boolean accepted = false;
        try
        {
            accepted = target.func_70097_a(DamageSource.func_76365_a(player), amount);
        }
        finally
        {
            accepted = SkillDamageTracker.finish(accepted);
        }
        // Only accepted hits trigger the equipment set's lingering sword hook.
        if (accepted)
        {
            SpiritCrystalEquipment.onLingeringSwordSkillDamage(player, target, amount);
        }
        return accepted;
    }

    private static void clearGuardData(NBTTagCompound data)
    {
        data.func_82580_o(GUARD_CHARGES);
        data.func_82580_o(GUARD_UNTIL);
        data.func_82580_o(GUARD_END_AT);
    }

    private static void clearDomainData(NBTTagCompound data)
    {
        data.func_82580_o(DOMAIN_UNTIL);
        data.func_82580_o(DOMAIN_DIMENSION);
        data.func_82580_o(DOMAIN_X);
        data.func_82580_o(DOMAIN_Y);
        data.func_82580_o(DOMAIN_Z);
    }

    /**
     * A mutable per-player prison schedule. Only nextStrikeIndex and nextStrikeAt change after
     * creation, and the target is kept by both numeric id and UUID for resolveTarget.
     */
    private static final class ActivePrison
    {
        private final int dimension;
        private final int targetId;
        private final UUID targetUuid;
        private final float strikeDamage;
        private int nextStrikeIndex;
        private long nextStrikeAt;
        private final long expiresAt;

        private ActivePrison(int dimension, int targetId, UUID targetUuid, float strikeDamage,
                int nextStrikeIndex, long nextStrikeAt, long expiresAt)
        {
            this.dimension = dimension;
            this.targetId = targetId;
            this.targetUuid = targetUuid;
            this.strikeDamage = strikeDamage;
            this.nextStrikeIndex = nextStrikeIndex;
            this.nextStrikeAt = nextStrikeAt;
            this.expiresAt = expiresAt;
        }
    }
}
