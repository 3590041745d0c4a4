/*
 * Turns cultivation effect messages into client-side particles, sounds, screen tints and camera
 * motion. play() sorts each EffectMessage by its effect code. It passes long-lived visuals to the
 * other client renderers, queues skill visuals on the particle timeline, and spawns one-shot
 * particle shapes and world sounds itself. pulse, requestShake and combatPulse set static timers
 * for a screen colour pulse, a camera shake and a short body kick. tickAura counts those timers
 * down once per tick, and renderScreenPulse and applyCameraShake read them every frame, using
 * partial ticks for a smooth fade. The second half of the class is a set of shape helpers (rings,
 * spirals, cages, bridges, seals) that take a centre message, a point count and a size.
 */
package zallevio.cultivation.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.entity.Entity;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.client.event.EntityViewRenderEvent;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.gameplay.PhysiqueGameplay;
import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.visual.LawVisualPayload;
import zallevio.cultivation.visual.SkillVisualDefinition;
import zallevio.cultivation.visual.SkillVisualId;
import zallevio.cultivation.visual.SkillVisualRegistry;
import zallevio.cultivation.visual.VisualPhase;

/**
 * Holds only static members, and the private constructor below blocks instances. Every caller
 * therefore shares the same pulse, shake and kick timers.
 */
public final class ClientVisualEffects
{
    /**
     * Screen pulse state. tickAura counts pulseTicks down from pulseDuration to zero, and
     * pulseColor is an ARGB value whose top byte is the alpha at the moment the pulse starts.
     */
    private static int pulseTicks;
    private static int pulseDuration;
    private static int pulseColor;

    /**
     * Camera shake state. shakeStrength is the peak offset added to yaw, while pitch and roll get
     * smaller shares of it. The offset fades with the square of the remaining fraction of
     * shakeDuration.
     */
    private static int shakeTicks;
    private static int shakeDuration;
    private static float shakeStrength;

    /**
     * A short camera kick for the local player's own body-path hits. It is kept apart from the
     * shake so both can run at once; bodyKickSide is +1 or -1 and flips the sign of the yaw and
     * roll parts.
     */
    private static int bodyKickTicks;
    private static int bodyKickDuration;
    private static float bodyKickStrength;
    private static float bodyKickSide;

    private ClientVisualEffects()
    {
    }

    /**
     * Empties the skill particle queue and zeroes every timer and strength. With all ticks at
     * zero, renderScreenPulse and applyCameraShake return before drawing or moving anything until
     * a new effect sets them again.
     */
    public static void clear()
    {
        ClientSkillParticleTimeline.clear();
        pulseTicks = 0;
        pulseDuration = 0;
        pulseColor = 0;
        shakeTicks = 0;
        shakeDuration = 0;
        shakeStrength = 0.0F;
        bodyKickTicks = 0;
        bodyKickDuration = 0;
        bodyKickStrength = 0.0F;
        bodyKickSide = 0.0F;
    }

    /**
     * Dispatches on the effect code in a fixed order, and each special branch returns when done.
     * Only codes that no earlier branch matches reach the generic particle switch at the end,
     * which is also the only place a plain effect requests a shake before drawing.
     */
    public static void play(EffectMessage message)
    {
        Minecraft minecraft = Minecraft.func_71410_x();
        World world = minecraft.field_71441_e;
        // Nothing can be spawned or played without a loaded world, so a message that arrives then
        // is dropped rather than kept for later.
        if(world == null)
            return;
        // Only outgoing path hits (detail 1 or 2) are drawn. Any other PATH_HIT returns here,
        // before the priority controller is told about it.
        if(message.effect == CultivationEffects.PATH_HIT && ! isOutgoingPathHit(message))
            return;

        // Every message that passes the two checks above reaches this call, whichever branch
        // handles it next.
        VisualPriorityController.trigger(message);

        // Negative settings are clamped to zero. density multiplies the particle counts of the
        // generic shapes, so zero spawns none of them, yet pulses, shakes and sounds in the switch
        // below still run.
        int density = Math.max(0, CultivationConfig.VISUALS.particleDensity);
        Random random = world.field_73012_v;
        if(message.effect == CultivationEffects.PHYSIQUE_EVENT)
        {
            // Reconstruction adds two low rings, 0.62 and 0.38 below the origin, only when
            // particles are on. The renderer entry and the sound follow either way.
            if(message.detail == PhysiqueGameplay.EVENT_RECONSTRUCTION && density > 0)
            {
                ringAt(world, random, EnumParticleTypes.TOTEM, message, 12 * density, 0.72D, -0.62D);
                ringAt(world, random, EnumParticleTypes.END_ROD, message, 8 * density, 0.42D, -0.38D);
            }
            PhysiqueVisualRenderer.addEvent(message);
            physiqueSound(world, message);
            return;
        }
        if(message.effect == CultivationEffects.LAW_EVENT)
        {
            LawAuraRenderer.addEvent(message);
            lawSound(world, message);
            return;
        }
        // Attack and hit share one gate on showPathAttackEffects. With that option off, neither
        // gets a renderer entry, particles, sound, shake nor pulse.
        if(message.effect == CultivationEffects.PATH_ATTACK || message.effect == CultivationEffects.PATH_HIT)
        {
            if(CultivationConfig.VISUALS.showPathAttackEffects)
            {
                WorldTechniqueRenderer.add(message);
                int attackDensity = Math.max(0, CultivationConfig.VISUALS.pathAttackParticleDensity);
                if(message.effect == CultivationEffects.PATH_ATTACK)
                {
                    // The per-path attack shapes run only when usesLegacyPathParticles allows the
                    // path. The renderer entry added above does not depend on that check.
                    if(attackDensity > 0 && usesLegacyPathParticles(message.path))
                        pathAttackParticles(world, random, message, attackDensity);
                    pathAttackSound(world, message);
                }
                else
                    playCombatImpact(world, random, message, attackDensity);
            }
            return;
        }
        // Unlike a path attack, the renderer entry is added even with showPathAttackEffects off.
        // Only the particles, sound, shake and pulse depend on the option.
        if(message.effect == CultivationEffects.ARMAMENT_STRIKE)
        {
            WorldTechniqueRenderer.add(message);
            if(CultivationConfig.VISUALS.showPathAttackEffects)
            {
                // The floor is 1 here, not 0, so a zero density setting still draws the armament
                // shapes at intensity 1.
                int attackDensity = Math.max(1, CultivationConfig.VISUALS.pathAttackParticleDensity);
                armamentStrikeParticles(world, random, message, attackDensity);
                // An armament strike is not a PATH_HIT, so combatImpactMessage returns it
                // unchanged. The hit sound therefore plays at the strike origin, not at the
                // target.
                pathHitSound(world, combatImpactMessage(message));
                requestShake(message);
                combatPulse(message, true);
            }
            return;
        }
        // Soul mark and detonation sync only feed the renderer; no particles, sound or shake come
        // from here.
        if(message.effect == CultivationEffects.SOUL_MARK_SYNC || message.effect == CultivationEffects.SOUL_DETONATE_SYNC)
        {
            WorldTechniqueRenderer.add(message);
            return;
        }
        // Combat mark updates go to ClientCombatMarks alone and return before the priority-free
        // generic path below.
        if(message.effect == CultivationEffects.COMBAT_MARK_SYNC || message.effect == CultivationEffects.COMBAT_MARK_CONSUME)
        {
            ClientCombatMarks.update(message);
            return;
        }
        if(message.effect == CultivationEffects.ALCHEMY_REFINED_PILL)
        {
            ClientAlchemyRefinement.add(message);
            return;
        }
        // The ambient sound plays even at density zero; only the renderer entry depends on
        // density.
        if(message.effect == CultivationEffects.ANCIENT_SOUL)
        {
            if(density > 0)
                WorldTechniqueRenderer.add(message);
            sound(world, message, SoundEvents.field_190021_aL, SoundCategory.AMBIENT, 0.72F, 0.62F);
            return;
        }
        // Skill particles are not spawned now. They are queued with their registered definition,
        // and tickAura advances that queue on later ticks through tickSkillParticleTimelines.
        if(CultivationEffects.isPathSkillEffect(message.effect))
        {
            if(CultivationConfig.VISUALS.showPathSkillEffects)
            {
                WorldTechniqueRenderer.add(message);
                int skillDensity = Math.max(0, CultivationConfig.VISUALS.pathSkillParticleDensity);
                if(skillDensity > 0)
                    queueSkillParticles(world, random, message, skillDensity);
            }
            return;
        }
        // Remaining effects get a renderer entry when particles are on, then a shake request.
        // requestShake decides for itself whether this effect code shakes at all, and returns for
        // codes it does not list.
        if(density > 0)
            WorldTechniqueRenderer.add(message);
        requestShake(message);
        // Each case multiplies its base counts by density; at density 2, BREAKTHROUGH spawns 72
        // SPELL_INSTANT ring points. Every pulse colour is ARGB, with its top byte as the starting
        // alpha.
        switch (message.effect)
        {
            case CultivationEffects.BREAKTHROUGH:
                pulse(16, 0xB0D3A84F);
                ring(world, random, EnumParticleTypes.SPELL_INSTANT, message, 36 * density, 2.2D);
                ringAt(world, random, EnumParticleTypes.END_ROD, message, 28 * density, 1.5D, 1.6D);
                spiral(world, random, EnumParticleTypes.FIREWORKS_SPARK, message, 30 * density, 4.0D, 1.8D);
                sound(world, message, SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 1.0F, 0.8F);
                break;

            case CultivationEffects.TRIBULATION_FAILURE:
                pulse(24, 0xB0782525);
                burst(world, random, EnumParticleTypes.SMOKE_LARGE, message, 45 * density, 2.0D);
                collapse(world, random, EnumParticleTypes.SPELL_WITCH, message, 32 * density, 3.5D);
                sound(world, message, SoundEvents.field_187754_de, SoundCategory.WEATHER, 2.0F, 0.65F);
                break;

            case CultivationEffects.TRIBULATION_SUCCESS:
                pulse(34, 0xC8F0D47A);
                column(world, random, EnumParticleTypes.END_ROD, message, 70 * density, 6.0D);
                ring(world, random, EnumParticleTypes.TOTEM, message, 50 * density, 3.5D);
                spiral(world, random, EnumParticleTypes.FIREWORKS_SPARK, message, 80 * density, 9.0D, 3.0D);
                sound(world, message, SoundEvents.field_194228_if, SoundCategory.PLAYERS, 1.5F, 0.8F);
                break;

            case CultivationEffects.SPATIAL_STEP:
                pulse(8, 0x704A90C0);
                burst(world, random, EnumParticleTypes.PORTAL, message, 45 * density, 1.5D);
                collapse(world, random, EnumParticleTypes.END_ROD, message, 18 * density, 2.4D);
                sound(world, message, SoundEvents.field_187534_aX, SoundCategory.PLAYERS, 1.0F, 1.0F);
                break;

            case CultivationEffects.HEAVENLY_PUNISHMENT:
                pulse(16, 0xD0F4F2DF);
                column(world, random, EnumParticleTypes.FIREWORKS_SPARK, message, 100 * density, 12.0D);
                burst(world, random, EnumParticleTypes.EXPLOSION_LARGE, message, 28 * density, 6.0D);
                sound(world, message, SoundEvents.field_187754_de, SoundCategory.WEATHER, 4.0F, 0.55F);
                break;

            case CultivationEffects.MOUNTAIN_AUTHORITY:
                pulse(24, 0xB0B98D62);
                groundWaves(world, random, message, 42 * density);
                ringAt(world, random, EnumParticleTypes.CLOUD, message, 60 * density, 5.5D, -0.65D);
                burst(world, random, EnumParticleTypes.EXPLOSION_LARGE, message, 24 * density, 6.5D);
                sound(world, message, SoundEvents.field_187539_bB, SoundCategory.BLOCKS, 3.0F, 0.45F);
                break;

            case CultivationEffects.WEATHER_AUTHORITY:
                pulse(20, 0x905EA6C8);
                spiral(world, random, EnumParticleTypes.WATER_DROP, message, 70 * density, 10.0D, 5.0D);
                layeredRings(world, random, EnumParticleTypes.CLOUD, message, 38 * density);
                sound(world, message, SoundEvents.field_187754_de, SoundCategory.WEATHER, 2.0F, 1.15F);
                break;

            case CultivationEffects.SANCTUARY_AUTHORITY:
                pulse(24, 0x9089D7C5);
                layeredRings(world, random, EnumParticleTypes.END_ROD, message, 40 * density);
                lotusPetals(world, message, 14 * density, 5.0D);
                ring(world, random, EnumParticleTypes.TOTEM, message, 55 * density, 6.0D);
                sound(world, message, SoundEvents.field_190021_aL, SoundCategory.PLAYERS, 1.6F, 0.85F);
                break;

            case CultivationEffects.DOMAIN_AUTHORITY:
                pulse(34, 0xC049163E);
                collapse(world, random, EnumParticleTypes.PORTAL, message, 130 * density, 8.0D);
                spiral(world, random, EnumParticleTypes.END_ROD, message, 90 * density, 12.0D, 5.0D);
                layeredRings(world, random, EnumParticleTypes.SPELL_WITCH, message, 55 * density);
                sound(world, message, SoundEvents.field_187812_eh, SoundCategory.PLAYERS, 1.8F, 0.65F);
                break;

            case CultivationEffects.AWAKENING:
                pulse(28, 0xB8A8D8BA);
                layeredRings(world, random, EnumParticleTypes.TOTEM, message, 30 * density);
                spiral(world, random, EnumParticleTypes.END_ROD, message, 52 * density, 5.5D, 2.0D);
                ringAt(world, random, EnumParticleTypes.VILLAGER_HAPPY, message, 32 * density, 2.4D, 1.4D);
                sound(world, message, SoundEvents.field_194228_if, SoundCategory.PLAYERS, 1.2F, 1.25F);
                sound(world, message, SoundEvents.field_190021_aL, SoundCategory.PLAYERS, 1.0F, 0.85F);
                break;

            // Meditation adds no screen pulse and no sound. Its particle comes from the path code
            // through meditationParticle, which gives END_ROD for codes outside 0 to 4.
            case CultivationEffects.MEDITATION:
                EnumParticleTypes particle = meditationParticle(message.path);
                ring(world, random, particle, message, 12 * density, 0.85D);
                column(world, random, particle, message, 5 * density, 1.6D);
                break;

            // Any effect code not listed above gets this generic look: a pulse, three stacked
            // END_ROD rings, a PORTAL spiral and one sound.
            default:
                pulse(22, 0xA08AD9CE);
                layeredRings(world, random, EnumParticleTypes.END_ROD, message, 45 * density);
                spiral(world, random, EnumParticleTypes.PORTAL, message, 50 * density, 7.0D, 4.0D);
                sound(world, message, SoundEvents.field_187525_aO, SoundCategory.PLAYERS, 1.5F, 1.4F);
                break;
        }
    }

    /**
     * Called once per client tick. It counts down the three effect timers, advances the queued
     * skill timelines, then may spawn one frame of the local player's realm aura.
     */
    public static void tickAura()
    {
        // The timers count down before any early return, so pulses, shakes and kicks still expire
        // while no world or player is present.
        if(pulseTicks > 0)
            pulseTicks--;
        if(shakeTicks > 0)
            shakeTicks--;
        if(bodyKickTicks > 0)
            bodyKickTicks--;

        Minecraft minecraft = Minecraft.func_71410_x();
        if(minecraft.field_71441_e == null)
        {
            // With no world, queued skill phases are thrown away rather than kept for the next
            // world.
            ClientSkillParticleTimeline.clear();
            return;
        }
        // The timelines need only a world, so they keep advancing when the player is missing or
        // the aura option is off.
        tickSkillParticleTimelines(minecraft.field_71441_e);
        if(minecraft.field_71439_g == null)
            return;

        ClientCultivationState state = ClientCultivationState.INSTANCE;
        // The aura needs state synced from the server, an awakened player and the realmAura
        // option.
        if(! state.received || ! state.awakened || ! CultivationConfig.VISUALS.realmAura)
            return;

        int density = Math.max(0, CultivationConfig.VISUALS.particleDensity);
        if(density == 0)
            return;

        boolean meditating = state.meditating;
        // Realm index bands are golden 22–25, void 26–33, mahayana from 34 up to the first
        // tribulation realm, tribulation from there up to the true immortal realm, and immortal at
        // or above it. A half-immortal below the true immortal realm counts as transcendent and is
        // taken out of the mahayana and tribulation bands.
        boolean transcendent = state.halfImmortal && state.realmIndex < TribulationVisualRules.TRUE_IMMORTAL_REALM;
        boolean golden = state.realmIndex >= 22 && state.realmIndex < 26;
        boolean void_stage = state.realmIndex >= 26 && state.realmIndex < 34;
        boolean mahayana = state.realmIndex >= 34
            && state.realmIndex < TribulationVisualRules.FIRST_TRIBULATION_REALM && ! transcendent;
        boolean tribulation = state.realmIndex >= TribulationVisualRules.FIRST_TRIBULATION_REALM && state.realmIndex < TribulationVisualRules.TRUE_IMMORTAL_REALM
            && ! transcendent;
        boolean immortal = state.realmIndex >= TribulationVisualRules.TRUE_IMMORTAL_REALM;
        // Moving means the squared horizontal speed is above 0.0025, that is, faster than 0.05 per
        // tick.
        boolean moving = minecraft.field_71439_g.field_70159_w * minecraft.field_71439_g.field_70159_w
            + minecraft.field_71439_g.field_70179_y * minecraft.field_71439_g.field_70179_y > 0.0025D;
        // A view mode value of 0 is treated as first person.
        boolean firstPerson = minecraft.field_71474_y.field_74320_O == 0;
        // True while meditating or moving, or while either of the two player counters checked here
        // is above its small threshold.
        boolean activeTechnique = meditating || moving
            || minecraft.field_71439_g.field_70737_aN > 0
            || minecraft.field_71439_g.field_70733_aJ > 0.01F;
        // && binds tighter than ||, so golden and transcendent players get the aura only while
        // activeTechnique holds. The other bands always get it. A player below the golden band who
        // is not meditating gets none.
        if(! (meditating || tribulation || immortal || golden && activeTechnique || void_stage || mahayana || transcendent && activeTechnique))
            return;
        // Ticks between aura frames, tested in this order: meditating 4, immortal 5, tribulation
        // 7, mahayana 8, void 10, golden 12, and 10 for the transcendent case.
        int interval = meditating ? 4 : immortal ? 5 : tribulation ? 7 : mahayana ? 8 :
            void_stage ? 10 : golden ? 12 : 10;
        // The aura spawns only on ticks that are multiples of interval; at 4 that is five frames
        // in every twenty ticks.
        if(minecraft.field_71439_g.field_70173_aa % interval != 0)
            return;

        // One orbit point per frame. Its angle advances 0.11 radians per tick, and its height
        // swings between 0.15 and 1.65 above the feet as sin(time*0.7) runs from -1 to 1.
        double time = minecraft.field_71439_g.field_70173_aa * 0.11D;
        double radius = meditating ? 0.90D : golden ? 0.82D : void_stage ? 1.02D :
            mahayana ? 1.15D : 1.25D;
        double x = minecraft.field_71439_g.field_70165_t + Math.cos(time) * radius;
        double z = minecraft.field_71439_g.field_70161_v + Math.sin(time) * radius;
        double y = minecraft.field_71439_g.field_70163_u + 0.15D
            + (Math.sin(time * 0.7D) + 1.0D) * 0.75D;

        // In third person a single orbit particle is drawn at the point above. In first person,
        // firstPersonAuraParticles places particles in front of the view instead.
        EnumParticleTypes particle = meditationParticle(state.path.ordinal());
        if(! firstPerson)
            minecraft.field_71441_e.func_175688_a(particle, x, y, z,
                -Math.cos(time) * 0.015D, meditating ? 0.025D : 0.045D, -Math.sin(time) * 0.015D);
        else
            firstPersonAuraParticles(minecraft, state, density, activeTechnique, immortal);
        // Golden-band extra in third person: one spiritual-root particle within half a block of
        // the player, rising slowly.
        if(! firstPerson && golden && activeTechnique)
            minecraft.field_71441_e.func_175688_a(rootParticle(state.spiritualRoot.ordinal()),
                minecraft.field_71439_g.field_70165_t + (minecraft.field_71441_e.field_73012_v.nextDouble() - 0.5D),
                minecraft.field_71439_g.field_70163_u + 0.35D + minecraft.field_71441_e.field_73012_v.nextDouble(),
                minecraft.field_71439_g.field_70161_v + (minecraft.field_71441_e.field_73012_v.nextDouble() - 0.5D),
                0.0D, 0.018D, 0.0D);

        // Movement trail: density root particles near the feet, each drifting against the motion
        // at 8% of its speed.
        if(moving)
        {
            EnumParticleTypes rootParticle = rootParticle(state.spiritualRoot.ordinal());
            for(int i = 0; i < density; i++)
                minecraft.field_71441_e.func_175688_a(rootParticle,
                    minecraft.field_71439_g.field_70165_t
                        + (minecraft.field_71441_e.field_73012_v.nextDouble() - 0.5D) * 0.55D,
                    minecraft.field_71439_g.field_70163_u + 0.08D,
                    minecraft.field_71439_g.field_70161_v
                        + (minecraft.field_71441_e.field_73012_v.nextDouble() - 0.5D) * 0.55D,
                    -minecraft.field_71439_g.field_70159_w * 0.08D,
                    0.02D + minecraft.field_71441_e.field_73012_v.nextDouble() * 0.025D,
                    -minecraft.field_71439_g.field_70179_y * 0.08D);
        }

        // When the player capability flag tested here is set, tribulation and immortal players
        // leave one particle two motion steps behind them. Sword path uses CRIT_MAGIC and every
        // other path END_ROD.
        if((tribulation || immortal) && minecraft.field_71439_g.field_71075_bZ.field_75100_b)
            minecraft.field_71441_e.func_175688_a(state.path == CultivationPath.SWORD ? EnumParticleTypes.CRIT_MAGIC : EnumParticleTypes.END_ROD,
                minecraft.field_71439_g.field_70165_t - minecraft.field_71439_g.field_70159_w * 2.0D,
                minecraft.field_71439_g.field_70163_u + 0.90D,
                minecraft.field_71439_g.field_70161_v - minecraft.field_71439_g.field_70179_y * 2.0D,
                -minecraft.field_71439_g.field_70159_w * 0.12D, 0.0D,
                -minecraft.field_71439_g.field_70179_y * 0.12D);
        // Immortal ring in third person only. Its time step of 0.12 per tick differs from the 0.11
        // of the orbit point, so the two drift apart.
        if(immortal && ! firstPerson)
            immortalParticles(minecraft, state.path, density, minecraft.field_71439_g.field_70173_aa * 0.12D);
    }

    /**
     * Places particles in a band just ahead of and below the eyes, split left and right, so they
     * can be seen in first person. Without an active technique it draws only on ticks that are
     * multiples of 15, on top of the interval check already done in tickAura.
     */
    private static void firstPersonAuraParticles(Minecraft minecraft, ClientCultivationState state,
        int density, boolean activeTechnique, boolean immortal)
    {
        if(! activeTechnique && minecraft.field_71439_g.field_70173_aa % 15 != 0)
            return;
        Vec3d look = minecraft.field_71439_g.func_70040_Z().func_72432_b();
        // side is the horizontal perpendicular (-z, 0, x) of the look vector. When looking
        // straight up or down it is nearly zero, so a fixed x-axis vector replaces it rather than
        // normalising a zero vector.
        Vec3d side = new Vec3d(- look.field_72449_c, 0.0D, look.field_72450_a);
        side = side.func_189985_c() < 0.001D ? new Vec3d(1.0D, 0.0D, 0.0D) : side.func_72432_b();
        double eyeX = minecraft.field_71439_g.field_70165_t;
        double eyeY = minecraft.field_71439_g.field_70163_u + minecraft.field_71439_g.func_70047_e();
        double eyeZ = minecraft.field_71439_g.field_70161_v;
        // The count equals density, plus one for an immortal who is using a technique, and is
        // never below one.
        int count = Math.max(1, density + (activeTechnique && immortal ? 1 : 0));
        for(int i = 0; i < count; i++)
        {
            // + binds before &, so the sign follows the parity of tick+i. Consecutive particles go
            // to opposite sides, and the pattern flips on the next tick.
            double direction = (minecraft.field_71439_g.field_70173_aa + i & 1) == 0 ? -1.0D : 1.0D;
            // Each particle sits 0.82–1.00 ahead, 0.76–0.98 to one side and 0.40–0.64 below eye
            // level.
            double forward = 0.82D + minecraft.field_71441_e.field_73012_v.nextDouble() * 0.18D;
            double rightward = direction * (0.76D + minecraft.field_71441_e.field_73012_v.nextDouble() * 0.22D);
            double downward = -0.64D + minecraft.field_71441_e.field_73012_v.nextDouble() * 0.24D;
            double x = eyeX + look.field_72450_a * forward + side.field_72450_a * rightward;
            double y = eyeY + look.field_72448_b * forward + downward;
            double z = eyeZ + look.field_72449_c * forward + side.field_72449_c * rightward;
            double lateralVelocity = direction * (activeTechnique ? 0.045D : 0.018D);
            double velocityX = look.field_72450_a * (activeTechnique ? 0.035D : 0.012D)
                + side.field_72450_a * lateralVelocity;
            double velocityZ = look.field_72449_c * (activeTechnique ? 0.035D : 0.012D)
                + side.field_72449_c * lateralVelocity;
            // For REDSTONE and SPELL_MOB the game reads the three speed arguments as colour
            // components, which is why some calls pass fixed fractions instead of velocities. A
            // path outside these five cases spawns nothing here.
            switch (state.path)
            {
                case SWORD:
                    minecraft.field_71441_e.func_175688_a(i % 2 == 0 ? EnumParticleTypes.CRIT_MAGIC :
                        EnumParticleTypes.FIREWORKS_SPARK, x, y, z,
                        velocityX * 1.65D, 0.008D, velocityZ * 1.65D);
                    break;

                case BODY:
                    minecraft.field_71441_e.func_175688_a(EnumParticleTypes.REDSTONE, x, y - 0.08D, z,
                        0.91D, 0.72D, 0.31D);
                    if(activeTechnique && i == 0)
                        minecraft.field_71441_e.func_175688_a(EnumParticleTypes.FIREWORKS_SPARK,
                            x, y - 0.02D, z, velocityX * 0.45D, 0.018D, velocityZ * 0.45D);
                    break;

                case ALCHEMY:
                    minecraft.field_71441_e.func_175688_a(i % 2 == 0 ? EnumParticleTypes.SPELL_MOB :
                        EnumParticleTypes.VILLAGER_HAPPY, x, y, z, i % 2 == 0 ? 0.25D : velocityX,
                        i % 2 == 0 ? 0.88D : 0.014D, i % 2 == 0 ? 0.62D : velocityZ);
                    break;

                case TALISMAN:
                    minecraft.field_71441_e.func_175688_a(i % 2 == 0 ?
                        EnumParticleTypes.SPELL_INSTANT : EnumParticleTypes.REDSTONE,
                        x, y + 0.04D, z, i % 2 == 0 ? velocityX : 0.86D,
                        i % 2 == 0 ? 0.012D : 0.12D, i % 2 == 0 ? velocityZ : 0.06D);
                    break;

                case SOUL:
                    minecraft.field_71441_e.func_175688_a(i % 2 == 0 ? EnumParticleTypes.SPELL_WITCH
                        : EnumParticleTypes.PORTAL, x, y, z, -side.field_72450_a * lateralVelocity * 0.55D,
                        0.012D, -side.field_72449_c * lateralVelocity * 0.55D);
                    break;
            }
        }
    }

    /**
     * Spreads count particles evenly around the player, starting at an angle that turns with time.
     * Body, alchemy, talisman and soul then recompute positions for their own shapes.
     */
    private static void immortalParticles(Minecraft minecraft, CultivationPath path,
        int density, double time)
    {
        // Sword and soul use fixed counts. Other paths use density*3+1 with a floor of five, so
        // density 2 gives 7.
        int count = path == CultivationPath.SWORD ? 7 : path == CultivationPath.SOUL ? 6 :
            Math.max(5, density * 3 + 1);
        for(int i = 0; i < count; i++)
        {
            double angle = time + i * Math.PI * 2.0D / count;
            // i % 3 picks one of three tiers: radius 1.15, 1.37 or 1.59 and height 0.45, 0.93 or
            // 1.41 above the feet.
            double radius = 1.15D + (i % 3) * 0.22D;
            double x = minecraft.field_71439_g.field_70165_t + Math.cos(angle) * radius;
            double y = minecraft.field_71439_g.field_70163_u + 0.45D + (i % 3) * 0.48D;
            double z = minecraft.field_71439_g.field_70161_v + Math.sin(angle) * radius;
            switch (path)
            {
                case SWORD:
                {
                    EnumParticleTypes particle = i % 2 == 0 ? EnumParticleTypes.CRIT_MAGIC :
                        EnumParticleTypes.FIREWORKS_SPARK;
                    minecraft.field_71441_e.func_175688_a(particle, x, y, z,
                        -Math.cos(angle) * 0.055D, 0.018D, -Math.sin(angle) * 0.055D);
                    break;
                }

                case BODY:
                {
                    // Body replaces the wide ring with a tight column. Its radius is 0.32 or 0.50
                    // by parity of i, and its height climbs in five steps of 0.34.
                    y = minecraft.field_71439_g.field_70163_u + 0.24D + (i % 5) * 0.34D;
                    radius = 0.32D + (i % 2) * 0.18D;
                    x = minecraft.field_71439_g.field_70165_t + Math.cos(angle) * radius;
                    z = minecraft.field_71439_g.field_70161_v + Math.sin(angle) * radius;
                    minecraft.field_71441_e.func_175688_a(EnumParticleTypes.REDSTONE,
                        x, y, z, 0.91D, 0.72D, 0.31D);
                    minecraft.field_71441_e.func_175688_a(EnumParticleTypes.FIREWORKS_SPARK, x, y + 0.18D, z,
                        0.0D, 0.025D, 0.0D);
                    break;
                }

                case ALCHEMY:
                    // Alchemy keeps the ring angle but spreads heights linearly from 0.24 to 2.44
                    // over the index; the max(1, count-1) guard avoids a division by zero.
                    y = minecraft.field_71439_g.field_70163_u + 0.24D
                        + i / (double) Math.max(1, count - 1) * 2.2D;
                    minecraft.field_71441_e.func_175688_a(EnumParticleTypes.SPELL_MOB,
                        x, y, z, 0.25D, 0.88D, 0.62D);
                    if(i % 2 == 0)
                    {
                        minecraft.field_71441_e.func_175688_a(EnumParticleTypes.FIREWORKS_SPARK, x, y + 0.14D,
                            z, 0.0D, 0.018D, 0.0D);
                    }
                    break;

                case TALISMAN:
                {
                    // Talisman ignores time and uses the four diagonal corners at 1.42. With more
                    // than four particles the corners repeat, and because i%2 sets the height, i
                    // and i+4 land on the same point.
                    angle = Math.PI * 0.25D + i * Math.PI * 0.5D;
                    x = minecraft.field_71439_g.field_70165_t + Math.cos(angle) * 1.42D;
                    z = minecraft.field_71439_g.field_70161_v + Math.sin(angle) * 1.42D;
                    y = minecraft.field_71439_g.field_70163_u + 0.72D + (i % 2) * 0.62D;
                    minecraft.field_71441_e.func_175688_a(EnumParticleTypes.REDSTONE,
                        x, y, z, 0.86D, 0.12D, 0.06D);
                    minecraft.field_71441_e.func_175688_a(EnumParticleTypes.SPELL_INSTANT, x, y + 0.12D, z,
                        0.0D, 0.02D, 0.0D);
                    break;
                }

                case SOUL:
                {
                    // Soul heights bob with time and index on top of the three tiers. The
                    // velocities are tangential, so the particles drift round the ring.
                    y = minecraft.field_71439_g.field_70163_u + 0.62D
                        + Math.sin(time * 1.6D + i) * 0.28D + (i % 3) * 0.46D;
                    EnumParticleTypes particle = i % 2 == 0 ? EnumParticleTypes.SPELL_WITCH : EnumParticleTypes.PORTAL;
                    minecraft.field_71441_e.func_175688_a(particle, x, y, z,
                        -Math.sin(angle) * 0.035D, 0.035D, Math.cos(angle) * 0.035D);
                    break;
                }

                default:
                {
                    minecraft.field_71441_e.func_175688_a(EnumParticleTypes.END_ROD, x, y, z,
                        -Math.sin(angle) * 0.025D, 0.025D, Math.cos(angle) * 0.025D);
                    break;
                }
            }
        }
    }

    /**
     * Draws the strong impact-stage skill shapes. It clamps density to an intensity of 1 to 3 and
     * dispatches on the raw path code, so codes outside 0 to 4 draw nothing, unlike the floorMod
     * dispatch used elsewhere.
     */
    private static void pathSkillParticles(World world, Random random, EffectMessage message, int density)
    {
        int intensity = Math.max(1, Math.min(3, density));
        // The authority test relies on the authority effect codes forming one contiguous range
        // from SWORD_AUTHORITY to SOUL_AUTHORITY.
        boolean authority = message.effect >= CultivationEffects.SWORD_AUTHORITY && message.effect <= CultivationEffects.SOUL_AUTHORITY;
        int visual = pathSkillVisual(message);
        switch (message.path)
        {
            case 0:
                swordSkillParticles(world, random, message, intensity, authority, visual);
                break;

            case 1:
                bodySkillParticles(world, random, message, intensity, authority, visual);
                break;

            case 2:
                alchemySkillParticles(world, random, message, intensity, authority, visual);
                break;

            case 3:
                talismanSkillParticles(world, random, message, intensity, authority, visual);
                break;

            case 4:
                soulSkillParticles(world, random, message, intensity, authority, visual);
                break;

            default:
                break;
        }
    }

    /**
     * A detail with no registered skill visual is skipped, so unknown codes never enter the
     * timeline.
     */
    private static void queueSkillParticles(World world, Random random, EffectMessage message, int density)
    {
        SkillVisualDefinition definition = SkillVisualRegistry.byCode(message.detail);
        if(definition == null)
            return;
        ClientSkillParticleTimeline.queue(world, message, definition, density);
    }

    private static void tickSkillParticleTimelines(World world)
    {
        ClientSkillParticleTimeline.tick(world);
    }

    /**
     * Draws one phase of a skill visual. Cast and release add mountain-slash sounds, which return
     * at once for other skills. Impact and proc draw the strong shapes, play the skill sound at
     * the hit point, request a shake there and may flash the screen. Any phase not listed here
     * draws skillEndParticles.
     */
    static void emitSkillPhase(World world, Random random, EffectMessage message,
        SkillVisualDefinition definition, int density, VisualPhase phase, double progress)
    {
        // intensity is density clamped to 1–3, so densities above 3 add nothing here.
        int intensity = Math.max(1, Math.min(3, density));
        switch(phase)
        {
            case CAST:
                skillCastParticles(world, random, message, intensity);
                mountainSlashPhaseSound(world, message, phase);
                break;
            case RELEASE:
                skillReleaseParticles(world, random, message, intensity);
                mountainSlashPhaseSound(world, message, phase);
                break;
            case TRAVEL:
                skillTravelParticles(world, message, intensity, progress);
                break;
            case IMPACT:
                pathSkillParticles(world, random, message, intensity);
                if(isMountainSlash(message))
                    mountainSlashPhaseSound(world, impactMessage(message), phase);
                else
                    pathSkillSound(world, impactMessage(message));
                // The shake is measured from the impact point, which is the target when there is
                // one, so distance attenuation follows where the hit lands.
                requestShake(impactMessage(message));
                combatPulse(message, true);
                break;
            case SUSTAIN:
                skillSustainParticles(world, random, message, intensity);
                break;
            case PROC:
                // A proc draws one intensity step stronger than an impact, still capped at 3.
                pathSkillParticles(world, random, message, Math.min(3, intensity + 1));
                if(isMountainSlash(message))
                    mountainSlashPhaseSound(world, impactMessage(message), phase);
                else
                    pathSkillSound(world, impactMessage(message));
                requestShake(impactMessage(message));
                combatPulse(message, true);
                break;
            default:
                skillEndParticles(world, random, message, intensity);
                break;
        }
    }

    private static void skillCastParticles(World world, Random random, EffectMessage message, int intensity)
    {
        semanticSkillPhaseParticles(world, random, message, intensity, VisualPhase.CAST, 0.0D);
    }

    private static void skillReleaseParticles(World world, Random random, EffectMessage message, int intensity)
    {
        semanticSkillPhaseParticles(world, random, message, intensity, VisualPhase.RELEASE, 0.0D);
    }

    /**
     * Travel takes the world's own random source because its caller supplies none.
     */
    private static void skillTravelParticles(World world, EffectMessage message, int intensity, double progress)
    {
        semanticSkillPhaseParticles(world, world.field_73012_v, message, intensity, VisualPhase.TRAVEL, progress);
    }

    private static void skillSustainParticles(World world, Random random, EffectMessage message, int intensity)
    {
        semanticSkillPhaseParticles(world, random, message, intensity, VisualPhase.SUSTAIN, 0.5D);
    }

    /**
     * Dispatches on path with floorMod 5, so negative or large path codes still map to one of the
     * five paths; any remainder of 4 goes to soul.
     */
    private static void semanticSkillPhaseParticles(World world, Random random, EffectMessage message,
        int intensity, VisualPhase phase, double progress)
    {
        int visual = pathSkillVisual(message);
        switch(Math.floorMod(message.path, 5))
        {
            case 0:
                swordSkillPhaseParticles(world, random, message, intensity, visual, phase, progress);
                break;
            case 1:
                bodySkillPhaseParticles(world, random, message, intensity, visual, phase, progress);
                break;
            case 2:
                alchemySkillPhaseParticles(world, random, message, intensity, visual, phase, progress);
                break;
            case 3:
                talismanSkillPhaseParticles(world, random, message, intensity, visual, phase, progress);
                break;
            default:
                soulSkillPhaseParticles(world, random, message, intensity, visual, phase, progress);
                break;
        }
    }

    /**
     * Each visual number gets its own cast, release, travel and sustain shapes. A phase that a
     * visual has no branch for draws nothing. focus is the target point when there is one, and the
     * caster otherwise.
     */
    private static void swordSkillPhaseParticles(World world, Random random, EffectMessage message,
        int intensity, int visual, VisualPhase phase, double progress)
    {
        // atTarget also clears hasTarget on the copy, so helpers that need a target (bridges,
        // trails, travel pairs) draw nothing when handed focus.
        EffectMessage focus = message.hasTarget ? atTarget(message, message.scale) : message;
        switch(visual)
        {
            case 1:
                if(phase == VisualPhase.CAST)
                    ringAt(world, random, EnumParticleTypes.CRIT_MAGIC, message, 5 + intensity, 0.62D, -0.28D);
                else if(phase == VisualPhase.RELEASE)
                    swordFan(world, message, 2 + intensity, 1.35D);
                else if(phase == VisualPhase.TRAVEL)
                    semanticTravelPair(world, message, progress, EnumParticleTypes.CRIT_MAGIC,
                        EnumParticleTypes.FIREWORKS_SPARK, 0.08D, 0.16D);
                else if(phase == VisualPhase.SUSTAIN)
                    ringAt(world, random, EnumParticleTypes.CRIT_MAGIC, message, 3 + intensity, 0.78D, -0.42D);
                break;
            case 2:
                if(phase == VisualPhase.CAST)
                    ringAt(world, random, EnumParticleTypes.END_ROD, focus, 7 + intensity * 2, 2.2D, 3.4D);
                else if(phase == VisualPhase.RELEASE || phase == VisualPhase.TRAVEL)
                    fallingBladeRain(world, focus, phase == VisualPhase.RELEASE ? 8 + intensity * 2 : 2 + intensity, 2.8D, 4.6D);
                else if(phase == VisualPhase.SUSTAIN)
                    fallingBladeRain(world, focus, 3 + intensity, 3.4D, 4.2D);
                break;
            case 3:
                if(phase == VisualPhase.CAST)
                    ringAt(world, random, EnumParticleTypes.CRIT_MAGIC, focus, 12 + intensity * 3, 5.8D, -0.54D);
                else if(phase == VisualPhase.RELEASE)
                    collapse(world, random, EnumParticleTypes.END_ROD, focus, 10 + intensity * 3, 5.2D);
                else if(phase == VisualPhase.SUSTAIN)
                    ringAt(world, random, EnumParticleTypes.CRIT_MAGIC, focus, 5 + intensity, 5.6D, -0.52D);
                break;
            case 4:
                if(phase == VisualPhase.CAST)
                    collapse(world, random, EnumParticleTypes.CRIT_MAGIC, message, 6 + intensity * 2, 1.0D);
                else if(phase == VisualPhase.RELEASE)
                    slashAt(world, message, 0.0D, 5 + intensity, 2.0D);
                else if(phase == VisualPhase.TRAVEL)
                    semanticTravelPair(world, message, progress, EnumParticleTypes.CRIT_MAGIC,
                        EnumParticleTypes.SWEEP_ATTACK, 0.03D, 0.02D);
                break;
            case 5:
                if(phase == VisualPhase.CAST)
                    particleCage(world, focus, EnumParticleTypes.CRIT_MAGIC, 7, 2.1D, 3.4D, Math.max(1, intensity - 1));
                else if(phase == VisualPhase.RELEASE)
                    collapse(world, random, EnumParticleTypes.END_ROD, focus, 9 + intensity * 2, 1.9D);
                else if(phase == VisualPhase.SUSTAIN)
                    particleCage(world, focus, EnumParticleTypes.CRIT_MAGIC, 7, 1.7D, 3.1D, 1);
                break;
            case 6:
                if(phase == VisualPhase.CAST)
                    layeredRings(world, random, EnumParticleTypes.FIREWORKS_SPARK, message, 5 + intensity * 2);
                else if(phase == VisualPhase.RELEASE)
                    swordFan(world, message, 3 + intensity, 2.8D);
                else if(phase == VisualPhase.TRAVEL || phase == VisualPhase.SUSTAIN)
                    semanticTravelPair(world, message, progress, EnumParticleTypes.FIREWORKS_SPARK,
                        EnumParticleTypes.END_ROD, 0.26D, 0.22D);
                break;
            case 7:
                if(phase == VisualPhase.CAST)
                {
                    collapse(world, random, EnumParticleTypes.END_ROD, message, 12 + intensity * 3, 2.6D);
                    ringAt(world, random, EnumParticleTypes.CLOUD, message, 7 + intensity, 2.4D, -0.58D);
                }
                else if(phase == VisualPhase.RELEASE)
                    mountainSlashReleaseParticles(world, message, 20 + intensity * 4);
                else if(phase == VisualPhase.TRAVEL)
                    mountainSlashTravelParticles(world, message, progress, 3 + intensity);
                break;
            case 8:
                if(phase == VisualPhase.CAST)
                    layeredRings(world, random, EnumParticleTypes.CRIT_MAGIC, message, 6 + intensity * 2);
                else if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    ringAt(world, random, EnumParticleTypes.END_ROD, message, 4 + intensity, 1.05D, 0.08D);
                break;
            // The default covers visual 9 and any other number without its own case. It uses the
            // widest shapes in this method: a 7.4 ring and a 7.0 collapse.
            default:
                if(phase == VisualPhase.CAST)
                {
                    ringAt(world, random, EnumParticleTypes.END_ROD, focus, 18 + intensity * 4, 7.4D, -0.56D);
                    column(world, random, EnumParticleTypes.CRIT_MAGIC, focus, 8 + intensity * 2, 5.8D);
                }
                else if(phase == VisualPhase.RELEASE)
                    collapse(world, random, EnumParticleTypes.CRIT_MAGIC, focus, 18 + intensity * 4, 7.0D);
                else if(phase == VisualPhase.TRAVEL || phase == VisualPhase.SUSTAIN)
                    fallingBladeRain(world, focus, 3 + intensity, 5.8D, 6.2D);
                break;
        }
    }

    private static void bodySkillPhaseParticles(World world, Random random, EffectMessage message,
        int intensity, int visual, VisualPhase phase, double progress)
    {
        EffectMessage focus = message.hasTarget ? atTarget(message, message.scale) : message;
        // Body draws travel particles only for visuals 4 and 8. For the other visuals, TRAVEL
        // matches no branch in the switch and draws nothing.
        if(phase == VisualPhase.TRAVEL && (visual == 4 || visual == 8))
        {
            semanticTravelPair(world, message, progress, EnumParticleTypes.CLOUD,
                EnumParticleTypes.CRIT, 0.02D, 0.04D);
            return;
        }
        switch(visual)
        {
            case 1:
                if(phase == VisualPhase.CAST)
                    goldenBodyColumn(world, random, message, 9 + intensity * 3, 2.2D);
                if(phase == VisualPhase.RELEASE)
                    collapse(world, random, EnumParticleTypes.FIREWORKS_SPARK,
                        message, 9 + intensity * 2, 1.1D);
                break;
            case 2:
                if(phase == VisualPhase.CAST)
                    compressedAir(world, random, message, 7 + intensity * 2);
                if(phase == VisualPhase.RELEASE)
                    groundWaves(world, random, message, 7 + intensity * 2);
                break;
            case 3:
                if(phase == VisualPhase.CAST || phase == VisualPhase.SUSTAIN)
                    ringAt(world, random, EnumParticleTypes.FIREWORKS_SPARK,
                        message, 5 + intensity, 0.82D, 0.34D);
                if(phase == VisualPhase.RELEASE)
                    collapse(world, random, EnumParticleTypes.END_ROD,
                        message, 8 + intensity * 2, 0.72D);
                break;
            case 4:
                if(phase == VisualPhase.CAST)
                    compressedAir(world, random, message, 8 + intensity * 2);
                if(phase == VisualPhase.RELEASE)
                    particleBridge(world, message, EnumParticleTypes.CLOUD,
                        EnumParticleTypes.CRIT, 7 + intensity * 2, 0.05D);
                break;
            case 5:
                if(phase == VisualPhase.CAST)
                    collapse(world, random, EnumParticleTypes.CLOUD,
                        message, 9 + intensity * 2, 1.8D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    ringAt(world, random, EnumParticleTypes.CRIT, message,
                        5 + intensity, 1.45D, -0.56D);
                break;
            case 6:
                if(phase == VisualPhase.CAST)
                    bloodFurnacePulse(world, message, 7 + intensity * 2, 2.5D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    goldenBodyColumn(world, random, message, 6 + intensity * 2, 2.8D);
                break;
            case 7:
                if(phase == VisualPhase.CAST)
                    collapse(world, random, EnumParticleTypes.END_ROD,
                        message, 12 + intensity * 3, 2.0D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    goldenBodyColumn(world, random, message, 10 + intensity * 3, 3.2D);
                break;
            case 8:
                if(phase == VisualPhase.CAST)
                    ringAt(world, random, EnumParticleTypes.CLOUD, focus,
                        9 + intensity * 2, 2.2D, 2.8D);
                if(phase == VisualPhase.RELEASE)
                    column(world, random, EnumParticleTypes.CLOUD,
                        focus, 10 + intensity * 3, 4.6D);
                break;
            default:
                if(phase == VisualPhase.CAST)
                    collapse(world, random, EnumParticleTypes.FIREWORKS_SPARK,
                        message, 14 + intensity * 4, 2.8D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                {
                    goldenBodyColumn(world, random, message, 12 + intensity * 4, 4.2D);
                    ringAt(world, random, EnumParticleTypes.CLOUD, message,
                        8 + intensity * 2, 2.4D, -0.58D);
                }
                break;
        }
    }

    private static void alchemySkillPhaseParticles(World world, Random random, EffectMessage message,
        int intensity, int visual, VisualPhase phase, double progress)
    {
        EffectMessage focus = message.hasTarget ? atTarget(message, message.scale) : message;
        // All alchemy travel is handled here. Visual 4 spirals at the caster. The rest draw a
        // travel pair whose particles and arc depend on the visual, and visual 6 bends to the
        // opposite side with its negative arc.
        if(phase == VisualPhase.TRAVEL)
        {
            if(visual == 4)
                spiral(world, random, EnumParticleTypes.SPELL_MOB, message,
                    2 + intensity, 1.2D, 0.72D);
            else
            {
                EnumParticleTypes primary = visual == 2 || visual == 5 ?
                    EnumParticleTypes.SPELL_WITCH : EnumParticleTypes.VILLAGER_HAPPY;
                semanticTravelPair(world, message, progress, primary,
                    visual == 5 ? EnumParticleTypes.FLAME : EnumParticleTypes.SPELL_MOB,
                    visual == 6 ? -0.34D : 0.28D, 0.15D);
            }
            return;
        }
        switch(visual)
        {
            case 1:
                if(phase == VisualPhase.CAST)
                    collapse(world, random, EnumParticleTypes.VILLAGER_HAPPY,
                        message, 7 + intensity * 2, 1.2D);
                if(phase == VisualPhase.RELEASE)
                    lotusPetals(world, message, 3 + intensity, 1.15D);
                break;
            case 2:
                if(phase == VisualPhase.CAST)
                    fivePoisonNodes(world, focus, 1.2D, 0.0D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    ringAt(world, random, EnumParticleTypes.SPELL_WITCH, focus,
                        5 + intensity, 1.25D, 0.12D);
                break;
            case 3:
                if(phase == VisualPhase.CAST)
                    ringAt(world, random, EnumParticleTypes.VILLAGER_HAPPY,
                        message, 8 + intensity * 2, 2.3D, 3.1D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    fallingPillRain(world, message, 3 + intensity, 2.6D, 3.8D);
                break;
            case 4:
                if(phase == VisualPhase.CAST)
                    ringAt(world, random, EnumParticleTypes.SPELL_MOB, message,
                        8 + intensity * 2, 1.9D, -0.45D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    doubleAlchemyFlow(world, message, 4 + intensity * 2, 1.8D);
                break;
            case 5:
                if(phase == VisualPhase.CAST)
                    collapse(world, random, EnumParticleTypes.SPELL_WITCH,
                        focus, 8 + intensity * 2, 1.5D);
                if(phase == VisualPhase.RELEASE)
                {
                    collapse(world, random, EnumParticleTypes.FLAME,
                        focus, 8 + intensity * 2, 1.0D);
                    ringAt(world, random, EnumParticleTypes.SPELL_WITCH,
                        focus, 5 + intensity, 0.86D, 0.12D);
                }
                break;
            case 6:
                if(phase == VisualPhase.CAST)
                    doubleHelix(world, random, focus, 6 + intensity * 2, 2.4D);
                if(phase == VisualPhase.RELEASE)
                    particleBridge(world, message, EnumParticleTypes.VILLAGER_HAPPY,
                        EnumParticleTypes.SPELL_WITCH, 8 + intensity * 2, -0.36D);
                break;
            case 7:
                if(phase == VisualPhase.CAST)
                    lotusPetals(world, message, 3 + intensity, 1.45D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    ringAt(world, random, EnumParticleTypes.TOTEM,
                        message, 5 + intensity, 1.3D, -0.42D);
                break;
            case 8:
                if(phase == VisualPhase.CAST)
                    collapse(world, random, EnumParticleTypes.VILLAGER_HAPPY,
                        focus, 10 + intensity * 2, 2.0D);
                if(phase == VisualPhase.RELEASE)
                    particleBridge(world, message, EnumParticleTypes.SPELL_MOB,
                        EnumParticleTypes.VILLAGER_HAPPY, 9 + intensity * 2, 0.22D);
                break;
            default:
                if(phase == VisualPhase.CAST)
                {
                    collapse(world, random, EnumParticleTypes.SPELL_MOB, focus,
                        14 + intensity * 3, 4.0D);
                    ringAt(world, random, EnumParticleTypes.FLAME, focus,
                        8 + intensity * 2, 3.4D, -0.52D);
                }
                else if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    doubleAlchemyFlow(world, focus, 6 + intensity * 2, 3.8D);
                break;
        }
    }

    private static void talismanSkillPhaseParticles(World world, Random random, EffectMessage message,
        int intensity, int visual, VisualPhase phase, double progress)
    {
        // Talisman travel is one pair for every visual. Visuals 3 and 4 lead with sparks, and
        // visual 7 bends widest at 0.62.
        EffectMessage focus = message.hasTarget ? atTarget(message, message.scale) : message;
        if(phase == VisualPhase.TRAVEL)
        {
            semanticTravelPair(world, message, progress,
                visual == 3 || visual == 4 ? EnumParticleTypes.FIREWORKS_SPARK :
                EnumParticleTypes.REDSTONE, EnumParticleTypes.SPELL_INSTANT,
                visual == 7 ? 0.62D : 0.12D, 0.10D);
            return;
        }
        switch(visual)
        {
            case 1:
                if(phase == VisualPhase.CAST || phase == VisualPhase.SUSTAIN)
                    seal(world, message, 8 + intensity * 2, 0.92D);
                if(phase == VisualPhase.RELEASE)
                    talismanStamp(world, message, 5 + intensity * 2);
                break;
            case 2:
                if(phase == VisualPhase.CAST)
                    talismanStamp(world, message, 7 + intensity * 2);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    particleCage(world, focus, EnumParticleTypes.REDSTONE, 4, 1.15D, 2.4D, 1);
                break;
            case 3:
                if(phase == VisualPhase.CAST)
                    talismanStamp(world, focus, 9 + intensity * 2);
                if(phase == VisualPhase.RELEASE)
                    talismanLightning(world, focus, 5, 4.2D);
                break;
            case 4:
                if(phase == VisualPhase.CAST)
                    particleCage(world, focus, EnumParticleTypes.REDSTONE, 4, 2.0D, 3.8D, 1);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    talismanLightning(world, focus, 4, 4.0D);
                break;
            case 5:
                if(phase == VisualPhase.CAST)
                    seal(world, message, 16 + intensity * 3, 2.8D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    particleCage(world, message, EnumParticleTypes.REDSTONE, 8, 2.6D, 2.8D, 1);
                break;
            case 6:
                if(phase == VisualPhase.CAST)
                    talismanStamp(world, message, 11 + intensity * 2);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    swordFan(world, message, 2 + intensity, 2.2D);
                break;
            case 7:
                if(phase == VisualPhase.CAST)
                {
                    talismanStamp(world, message, 7 + intensity * 2);
                    talismanStamp(world, focus, 7 + intensity * 2);
                }
                if(phase == VisualPhase.RELEASE)
                    particleBridge(world, message, EnumParticleTypes.PORTAL,
                        EnumParticleTypes.SPELL_INSTANT, 8 + intensity * 2, 0.72D);
                break;
            case 8:
                if(phase == VisualPhase.CAST)
                    seal(world, focus, 16 + intensity * 3, 4.2D, EnumParticleTypes.SPELL_INSTANT);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                {
                    talismanStamp(world, focus, 10 + intensity * 2);
                    collapse(world, random, EnumParticleTypes.REDSTONE, focus,
                        8 + intensity * 2, 3.2D);
                }
                break;
            default:
                if(phase == VisualPhase.CAST)
                {
                    seal(world, message, 20 + intensity * 4, 3.4D);
                    talismanLightning(world, message, 4, 4.8D);
                }
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                {
                    talismanStamp(world, message, 12 + intensity * 3);
                    ringAt(world, random, EnumParticleTypes.SPELL_INSTANT,
                        message, 8 + intensity * 2, 2.8D, 1.2D);
                }
                break;
        }
    }

    private static void soulSkillPhaseParticles(World world, Random random, EffectMessage message,
        int intensity, int visual, VisualPhase phase, double progress)
    {
        EffectMessage focus = message.hasTarget ? atTarget(message, message.scale) : message;
        // Soul travel bends wider for visual 7 (0.78) and spreads its two strands further apart
        // for visual 2.
        if(phase == VisualPhase.TRAVEL)
        {
            semanticTravelPair(world, message, progress, EnumParticleTypes.SPELL_WITCH,
                EnumParticleTypes.PORTAL, visual == 7 ? 0.78D : 0.44D, visual == 2 ? 0.28D : 0.16D);
            return;
        }
        switch(visual)
        {
            case 1:
                if(phase == VisualPhase.CAST)
                    soulLanterns(world, message, 6, 1.35D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    ringAt(world, random, EnumParticleTypes.SPELL_WITCH, message, 6, 1.25D, 0.42D);
                break;
            case 2:
                if(phase == VisualPhase.CAST)
                    soulKnot(world, focus, 7 + intensity * 2, 1.3D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    soulChains(world, focus, 3, 1.8D, 1);
                break;
            case 3:
                if(phase == VisualPhase.CAST)
                    collapse(world, random, EnumParticleTypes.SPELL_WITCH, focus,
                        8 + intensity * 2, 2.0D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    spiral(world, random, EnumParticleTypes.PORTAL, focus,
                        6 + intensity * 2, 2.4D, 1.1D);
                break;
            case 4:
                if(phase == VisualPhase.CAST)
                    soulKnot(world, focus, 6 + intensity * 2, 0.82D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    collapse(world, random, EnumParticleTypes.SPELL_WITCH, focus,
                        5 + intensity, 0.72D);
                break;
            case 5:
                if(phase == VisualPhase.CAST)
                    soulLanterns(world, focus, 6, 1.8D);
                if(phase == VisualPhase.RELEASE)
                {
                    soulChains(world, focus, 6, 2.1D, intensity);
                    collapse(world, random, EnumParticleTypes.PORTAL, focus,
                        10 + intensity * 3, 1.8D);
                }
                break;
            case 6:
                if(phase == VisualPhase.CAST)
                    particleCage(world, message, EnumParticleTypes.SPELL_WITCH, 6, 3.2D, 3.4D, 1);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    soulLanterns(world, message, 6, 3.0D);
                break;
            case 7:
                if(phase == VisualPhase.CAST)
                    soulLanterns(world, message, 6, 2.4D);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                {
                    ringAt(world, random, EnumParticleTypes.SPELL_WITCH, message,
                        8 + intensity * 2, 3.1D, 0.32D);
                    collapse(world, random, EnumParticleTypes.PORTAL, message,
                        6 + intensity * 2, 3.0D);
                }
                break;
            case 8:
                if(phase == VisualPhase.CAST)
                    soulChains(world, focus, 6, 2.8D, intensity);
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                    particleCage(world, focus, EnumParticleTypes.SPELL_WITCH, 6, 2.1D, 4.2D, 1);
                break;
            default:
                if(phase == VisualPhase.CAST)
                    sixRealmGates(world, focus, Math.max(1, intensity - 1));
                if(phase == VisualPhase.RELEASE || phase == VisualPhase.SUSTAIN)
                {
                    soulChains(world, focus, 6, 4.0D, intensity);
                    soulLanterns(world, focus, 6, 3.5D);
                }
                break;
        }
    }

    /**
     * Draws the moving head of a skill for a given progress from 0 to 1. With a target it places
     * two strands, primary and accent, on either side of a bent line from caster to target.
     */
    private static void semanticTravelPair(World world, EffectMessage message, double progress,
        EnumParticleTypes primary, EnumParticleTypes accent, double arc, double lateral)
    {
        // Without a target, progress becomes an angle instead. Over a full 0–1 run, one particle
        // traces a circle of radius 0.58+lateral around the caster, with a height wobble at twice
        // that rate.
        if(! message.hasTarget)
        {
            double angle = progress * Math.PI * 2.0D;
            world.func_175688_a(primary, message.x + Math.cos(angle) * (0.58D + lateral),
                message.y + 0.16D + Math.sin(angle * 2.0D) * 0.18D,
                message.z + Math.sin(angle) * (0.58D + lateral), 0.0D, 0.012D, 0.0D);
            return;
        }
        double dx = message.targetX - message.x;
        double dy = message.targetY - message.y;
        double dz = message.targetZ - message.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The side vector is the horizontal perpendicular of the travel direction. A purely
        // vertical travel falls back to the x axis.
        double sideX = horizontal < 0.001D ? 1.0D : - dz / horizontal;
        double sideZ = horizontal < 0.001D ? 0.0D : dx / horizontal;
        // Worked example: progress 0.5, arc 0.28 and lateral 0.15 give a bend of 0.28. The primary
        // strand then sits 0.13 and the accent 0.43 to the side, both 0.126 above the straight
        // line.
        double bend = Math.sin(progress * Math.PI) * arc;
        for(int strand = - 1; strand <= 1; strand += 2)
            world.func_175688_a(strand < 0 ? primary : accent,
                message.x + dx * progress + sideX * (bend + strand * lateral),
                message.y + dy * progress + Math.sin(progress * Math.PI) * Math.abs(arc) * 0.45D,
                message.z + dz * progress + sideZ * (bend + strand * lateral),
                dx * 0.004D, 0.008D, dz * 0.004D);
    }

    /**
     * A small inward collapse at the focus in the path's primary particle, with 7, 9 or 11 points
     * for intensity 1 to 3.
     */
    private static void skillEndParticles(World world, Random random, EffectMessage message, int intensity)
    {
        EffectMessage focus = message.hasTarget ? atTarget(message, message.scale) : message;
        collapse(world, random, pathPrimaryParticle(message.path), focus, 5 + intensity * 2, 0.72D);
    }

    /**
     * Primary particle per path, with floorMod 5 so any path code maps to one of five types.
     */
    private static EnumParticleTypes pathPrimaryParticle(int path)
    {
        switch(Math.floorMod(path, 5))
        {
            case 0:
                return EnumParticleTypes.CRIT_MAGIC;
            case 1:
                return EnumParticleTypes.CLOUD;
            case 2:
                return EnumParticleTypes.VILLAGER_HAPPY;
            case 3:
                return EnumParticleTypes.REDSTONE;
            default:
                return EnumParticleTypes.SPELL_WITCH;
        }
    }

    /**
     * Moves any targeted message onto its target, whatever its effect.
     */
    private static EffectMessage impactMessage(EffectMessage message)
    {
        return message.hasTarget ? atTarget(message, message.scale) : message;
    }

    /**
     * Moves only outgoing path hits with a target onto the target point. Every other message,
     * armament strikes included, stays at its origin.
     */
    private static EffectMessage combatImpactMessage(EffectMessage message)
    {
        return isOutgoingPathHit(message) && message.hasTarget ?
            atTarget(message, message.scale) : message;
    }

    /**
     * Detail 1 and 2 mark outgoing hits. Elsewhere in this class, detail 2 also mirrors slash
     * angles and the body kick side.
     */
    static boolean isOutgoingPathHit(EffectMessage message)
    {
        return message.effect == CultivationEffects.PATH_HIT && (message.detail == 1 || message.detail == 2);
    }

    /**
     * The hit sound and shake use the impact point, while the screen pulse uses the original
     * message, because combatPulse checks its actor and target ids.
     */
    private static void playCombatImpact(World world, Random random, EffectMessage message,
        int density)
    {
        if(density > 0 && usesLegacyPathParticles(message.path))
            pathHitResponseParticles(world, random, message, density);
        EffectMessage impact = combatImpactMessage(message);
        pathHitSound(world, impact);
        requestShake(impact);
        combatPulse(message, false);
    }

    static boolean usesLegacyPathParticles(int path)
    {
        // Legacy per-path attack and hit particles are disabled for every path.
        return false;
    }

    /**
     * Builds a separate message from every field of the given one through the full constructor.
     */
    static EffectMessage copyMessage(EffectMessage message)
    {
        return new EffectMessage(message.effect, message.x, message.y, message.z,
            message.scale, message.path, message.variant, message.detail,
            message.visualPhase, message.actorId, message.targetId, message.hasTarget,
            message.targetX, message.targetY, message.targetZ);
    }

    /**
     * Small caster-side shape per path at intensity 1–3. The sword slash leans -0.72 or +0.72
     * radians depending on detail, and its length grows by 0.08 per unit of scale.
     */
    private static void pathAttackParticles(World world, Random random, EffectMessage message,
        int density)
    {
        int intensity = Math.max(1, Math.min(3, density));
        switch(Math.floorMod(message.path, 5))
        {
            case 0:
                slashAt(world, message, message.detail == 2 ? -0.72D : 0.72D,
                    4 + intensity, 0.42D + message.scale * 0.08D);
                break;
            case 1:
                compressedAir(world, random, message, 4 + intensity);
                break;
            case 2:
                alchemyImpact(world, random, message, 3 + intensity);
                break;
            case 3:
                talismanStamp(world, message, 3 + intensity);
                break;
            default:
                soulKnot(world, message, 3 + intensity, 0.24D + message.scale * 0.04D);
                break;
        }
    }

    /**
     * amount is 3+2·intensity and every case adds two more, so intensity 1 draws 7 points and
     * intensity 3 draws 11, centred on the target for outgoing hits.
     */
    private static void pathHitResponseParticles(World world, Random random, EffectMessage message,
        int density)
    {
        int intensity = Math.max(1, Math.min(3, density));
        int amount = 3 + intensity * 2;
        EffectMessage focus = combatImpactMessage(message);
        switch(Math.floorMod(focus.path, 5))
        {
            case 0:
                slashAt(world, focus, message.detail == 2 ? -0.72D : 0.72D,
                    amount + 2, 0.82D + message.scale * 0.18D);
                break;
            case 1:
                impactDust(world, random, focus, amount + 2, 0.58D + message.scale * 0.12D);
                break;
            case 2:
                alchemyImpact(world, random, focus, amount + 2);
                break;
            case 3:
                talismanStamp(world, focus, amount + 2);
                break;
            default:
                soulKnot(world, focus, amount + 2, 0.48D + message.scale * 0.08D);
                break;
        }
    }

    /**
     * Draws a caster-to-target trail plus an impact shape at focus. The trail helpers return at
     * once without a target, so an untargeted strike shows only the impact at the caster.
     */
    private static void armamentStrikeParticles(World world, Random random, EffectMessage message,
        int density)
    {
        int intensity = Math.max(1, Math.min(3, density));
        EffectMessage focus = message.hasTarget ? atTarget(message, message.scale) : message;
        switch(Math.floorMod(message.path, 5))
        {
            case 0:
                swordArmamentTrail(world, message, 7 + intensity * 2);
                // Three slashes fan out at -0.82, 0 and +0.82 radians, and the middle one is
                // longer and one point denser.
                slashAt(world, focus, - 0.82D, 7 + intensity, 1.08D);
                slashAt(world, focus, 0.0D, 8 + intensity, 1.22D);
                slashAt(world, focus, 0.82D, 7 + intensity, 1.08D);
                break;
            case 1:
                compressedAir(world, random, message, 6 + intensity * 2);
                impactDust(world, random, focus, 10 + intensity * 3,
                    0.86D + message.scale * 0.16D);
                ring(world, random, EnumParticleTypes.CLOUD, focus,
                    6 + intensity * 2, 0.92D);
                break;
            case 2:
                alchemyAttackTrail(world, message, 8 + intensity * 2);
                alchemyArmamentImpact(world, random, focus, message.detail, 8 + intensity * 3);
                break;
            case 3:
                talismanAttackTrail(world, message, 9 + intensity * 2);
                talismanStamp(world, focus, 8 + intensity * 3);
                if(message.detail == CultivationEffects.ARMAMENT_MODE_TALISMAN_SEAL)
                    collapse(world, random, EnumParticleTypes.SPELL_INSTANT,
                        focus, 10 + intensity * 2, 0.82D);
                break;
            default:
                soulAttackTrail(world, message, 9 + intensity * 2);
                soulKnot(world, focus, 8 + intensity * 3,
                    message.detail == CultivationEffects.ARMAMENT_MODE_SOUL_SIPHON ? 0.86D : 0.58D);
                if(message.detail == CultivationEffects.ARMAMENT_MODE_SOUL_SIPHON)
                    collapse(world, random, EnumParticleTypes.PORTAL,
                        focus, 12 + intensity * 2, 1.05D);
                break;
        }
    }

    /**
     * Picks the accent particle by armament mode: poison gives SPELL_WITCH, fire gives FLAME, and
     * any other mode VILLAGER_HAPPY. At least four accents are drawn even when count is small.
     */
    private static void alchemyArmamentImpact(World world, Random random, EffectMessage focus,
        int mode, int count)
    {
        EnumParticleTypes accent = mode == CultivationEffects.ARMAMENT_MODE_ALCHEMY_POISON ? EnumParticleTypes.SPELL_WITCH :
            mode == CultivationEffects.ARMAMENT_MODE_ALCHEMY_FIRE ? EnumParticleTypes.FLAME : EnumParticleTypes.VILLAGER_HAPPY;
        alchemyImpact(world, random, focus, count);
        for(int i = 0; i < Math.max(4, count / 2); i++)
        {
            // The angle steps by a fixed 2.399963 radians per index, so successive points do not
            // stack on one line, while i % 4 sets the radius.
            double angle = i * 2.399963D;
            double radius = 0.18D + (i % 4) * 0.08D;
            double y = focus.y + 0.08D + (i % 3) * 0.15D;
            world.func_175688_a(accent, focus.x + Math.cos(angle) * radius, y,
                focus.z + Math.sin(angle) * radius, 0.0D, 0.018D, 0.0D);
        }
    }

    /**
     * Points sit strictly between caster and target at progress (i+1)/(count+1), so neither end is
     * drawn. The sideways sweep alternates sides and peaks halfway, and every third point adds a
     * spark.
     */
    private static void swordArmamentTrail(World world, EffectMessage message, int count)
    {
        if(! message.hasTarget)
            return;
        for(int i = 0; i < count; i++)
        {
            double progress = (i + 1.0D) / (count + 1.0D);
            double sweep = Math.sin(progress * Math.PI) * 0.26D;
            double lift = Math.sin(progress * Math.PI) * 0.18D;
            world.func_175688_a(EnumParticleTypes.CRIT_MAGIC,
                message.x + (message.targetX - message.x) * progress
                    + (i % 2 == 0 ? sweep : - sweep),
                message.y + (message.targetY - message.y) * progress + lift,
                message.z + (message.targetZ - message.z) * progress, 0.0D, 0.006D, 0.0D);
            if(i % 3 == 0)
                world.func_175688_a(EnumParticleTypes.FIREWORKS_SPARK,
                    message.x + (message.targetX - message.x) * progress,
                    message.y + (message.targetY - message.y) * progress + lift,
                    message.z + (message.targetZ - message.z) * progress,
                    0.0D, 0.004D, 0.0D);
        }
    }

    /**
     * An even ring of radius 0.24 around the origin whose velocities point inward at 0.055, like
     * air being pulled in.
     */
    private static void compressedAir(World world, Random random, EffectMessage message,
        int count)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = i * Math.PI * 2.0D / count;
            world.func_175688_a(EnumParticleTypes.CLOUD,
                message.x + Math.cos(angle) * 0.24D,
                message.y - 0.12D + random.nextDouble() * 0.28D,
                message.z + Math.sin(angle) * 0.24D, -Math.cos(angle) * 0.055D,
                0.004D, -Math.sin(angle) * 0.055D);
        }
    }

    /**
     * One explosion puff at the focus, then count points fired outward from 0.28 below it. Their
     * speed scales with radius by 0.045–0.07 per unit, and every third point is CLOUD.
     */
    private static void impactDust(World world, Random random, EffectMessage focus,
        int count, double radius)
    {
        world.func_175688_a(EnumParticleTypes.EXPLOSION_NORMAL, focus.x, focus.y, focus.z,
            0.0D, 0.015D, 0.0D);
        for(int i = 0; i < count; i++)
        {
            double angle = i * Math.PI * 2.0D / count;
            double speed = radius * (0.045D + random.nextDouble() * 0.025D);
            world.func_175688_a(i % 3 == 0 ? EnumParticleTypes.CLOUD : EnumParticleTypes.CRIT,
                focus.x, focus.y - 0.28D, focus.z, Math.cos(angle) * speed,
                0.015D + random.nextDouble() * 0.025D, Math.sin(angle) * speed);
        }
    }

    /**
     * Wavy caster-to-target trail that skips the endpoints. For SPELL_MOB points, the last three
     * arguments act as colour; the VILLAGER_HAPPY points get the same fixed triples.
     */
    private static void alchemyAttackTrail(World world, EffectMessage message, int count)
    {
        if(! message.hasTarget)
            return;
        for(int i = 0; i < count; i++)
        {
            double p = (i + 1.0D) / (count + 1.0D);
            double wave = Math.sin(p * Math.PI * 2.0D) * 0.10D;
            EnumParticleTypes type = i % 2 == 0 ? EnumParticleTypes.SPELL_MOB :
                EnumParticleTypes.VILLAGER_HAPPY;
            world.func_175688_a(type,
                message.x + (message.targetX - message.x) * p + wave,
                message.y + (message.targetY - message.y) * p + Math.sin(p * Math.PI) * 0.18D,
                message.z + (message.targetZ - message.z) * p,
                i % 2 == 0 ? 0.20D : 0.62D, i % 2 == 0 ? 0.86D : 0.92D,
                i % 2 == 0 ? 0.58D : 0.30D);
        }
    }

    /**
     * Points around the focus at radius 0.12, 0.21 or 0.30 by i % 3, at random heights up to 0.42.
     * The fixed triple is colour for the SPELL_MOB points.
     */
    private static void alchemyImpact(World world, Random random, EffectMessage focus, int count)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = i * 2.399963D;
            double radius = 0.12D + (i % 3) * 0.09D;
            world.func_175688_a(i % 3 == 0 ? EnumParticleTypes.VILLAGER_HAPPY :
                    EnumParticleTypes.SPELL_MOB,
                focus.x + Math.cos(angle) * radius, focus.y + random.nextDouble() * 0.42D,
                focus.z + Math.sin(angle) * radius, 0.30D, 0.88D, 0.58D);
        }
    }

    /**
     * Straight trail between caster and target that zigzags ±0.08 in x. Every third point is
     * SPELL_INSTANT, and the rest are REDSTONE with a fixed colour triple.
     */
    private static void talismanAttackTrail(World world, EffectMessage message, int count)
    {
        if(! message.hasTarget)
            return;
        for(int i = 0; i < count; i++)
        {
            double p = (i + 1.0D) / (count + 1.0D);
            double step = (i % 2 == 0 ? - 1.0D : 1.0D) * 0.08D;
            world.func_175688_a(i % 3 == 0 ? EnumParticleTypes.SPELL_INSTANT :
                    EnumParticleTypes.REDSTONE,
                message.x + (message.targetX - message.x) * p + step,
                message.y + (message.targetY - message.y) * p,
                message.z + (message.targetZ - message.z) * p, 0.92D, 0.20D, 0.08D);
        }
    }

    /**
     * A plus-shaped mark: side points along x at one height, and the same offsets stacked up the y
     * axis. count 7 gives side 3, with offsets -0.13, 0 and 0.13; side is never below 2.
     */
    private static void talismanStamp(World world, EffectMessage focus, int count)
    {
        int side = Math.max(2, count / 2);
        for(int i = 0; i < side; i++)
        {
            double offset = (i - (side - 1) * 0.5D) * 0.13D;
            world.func_175688_a(EnumParticleTypes.REDSTONE, focus.x + offset, focus.y + 0.18D,
                focus.z, 0.96D, 0.18D, 0.05D);
            world.func_175688_a(EnumParticleTypes.SPELL_INSTANT, focus.x, focus.y + 0.18D + offset,
                focus.z, 0.0D, 0.012D, 0.0D);
        }
    }

    /**
     * Caster-to-target trail that bows 0.24 to the side and 0.12 up at its midpoint, alternating
     * SPELL_WITCH and PORTAL.
     */
    private static void soulAttackTrail(World world, EffectMessage message, int count)
    {
        if(! message.hasTarget)
            return;
        for(int i = 0; i < count; i++)
        {
            double p = (i + 1.0D) / (count + 1.0D);
            double curve = Math.sin(p * Math.PI) * 0.24D;
            world.func_175688_a(i % 2 == 0 ? EnumParticleTypes.SPELL_WITCH : EnumParticleTypes.PORTAL,
                message.x + (message.targetX - message.x) * p + curve,
                message.y + (message.targetY - message.y) * p
                    + Math.sin(p * Math.PI) * 0.12D,
                message.z + (message.targetZ - message.z) * p, 0.0D, 0.008D, 0.0D);
        }
    }

    /**
     * Turns a skill code into a visual number within its path by removing nine codes per path
     * ordinal; for example, code 22 on a path of ordinal 2 gives 4. An unregistered code falls
     * back to visual 1.
     */
    private static int pathSkillVisual(EffectMessage message)
    {
        SkillVisualDefinition definition = SkillVisualRegistry.byCode(message.detail);
        if(definition == null)
            return 1;
        return definition.getCode() - definition.getPath().ordinal() * 9;
    }

    /**
     * Sword impact shapes depend on the message's own phase. Some visuals draw only on release or
     * travel, the others only on impact or proc. focus uses scale 0.86 whatever the message's
     * scale.
     */
    private static void swordSkillParticles(World world, Random random, EffectMessage message,
        int intensity, boolean authority, int visual)
    {
        EffectMessage focus = message.hasTarget ? atTarget(message, 0.86F) : message;
        VisualPhase phase = VisualPhase.fromCode(message.visualPhase);
        boolean contact = phase == VisualPhase.IMPACT || phase == VisualPhase.PROC;
        boolean release = phase == VisualPhase.RELEASE || phase == VisualPhase.TRAVEL;
        switch(visual)
        {
            case 1:
                if(release)
                    spiral(world, random, EnumParticleTypes.CRIT_MAGIC, message, 4 + intensity, 1.4D, 0.42D);
                break;
            case 2:
                if(contact)
                    targetAccent(world, random, focus, EnumParticleTypes.SWEEP_ATTACK, 4 + intensity, 0.92D);
                break;
            case 3:
                if(contact)
                    ringAt(world, random, EnumParticleTypes.CRIT_MAGIC, focus, 8 + intensity, 1.45D, -0.48D);
                break;
            case 4:
                if(contact)
                    targetAccent(world, random, focus, EnumParticleTypes.SWEEP_ATTACK, 4 + intensity, 0.78D);
                break;
            case 5:
                if(contact)
                    collapse(world, random, EnumParticleTypes.END_ROD, focus, 5 + intensity, 0.92D);
                break;
            case 6:
                if(release)
                    spiral(world, random, EnumParticleTypes.FIREWORKS_SPARK, message, 5 + intensity, 1.8D, 0.52D);
                break;
            case 7:
                if(contact)
                    mountainSlashImpactParticles(world, focus, 18 + intensity * 4, authority ? 7.2D : 5.6D);
                break;
            case 8:
                if(contact)
                    ringAt(world, random, EnumParticleTypes.CRIT_MAGIC, message, 6 + intensity, 0.92D, 0.18D);
                break;
            default:
                if(contact)
                {
                    targetAccent(world, random, focus, EnumParticleTypes.END_ROD, 7 + intensity, 1.25D);
                    burst(world, random, EnumParticleTypes.CLOUD, focus, 5 + intensity, 0.82D);
                }
                break;
        }
    }

    /**
     * Body visuals ignore both phase and authority and draw on every call, mostly at the caster,
     * with focus at scale 0.92 for ground and impact shapes.
     */
    private static void bodySkillParticles(World world, Random random, EffectMessage message,
        int intensity, boolean authority, int visual)
    {
        EffectMessage focus = message.hasTarget ? atTarget(message, 0.92F) : message;
        switch(visual)
        {
            case 1:
                goldenBodyColumn(world, random, message, 18 + intensity * 6, 2.4D);
                collapse(world, random, EnumParticleTypes.FLAME, message, 10 + intensity * 4, 1.1D);
                break;
            case 2:
                groundWaves(world, random, focus, 18 + intensity * 7);
                ringAt(world, random, EnumParticleTypes.CLOUD, focus, 18 + intensity * 6, 2.0D, -0.62D);
                break;
            case 3:
                for(int layer = 0; layer < 4; layer++)
                    ringAt(world, random, layer % 2 == 0 ? EnumParticleTypes.FIREWORKS_SPARK : EnumParticleTypes.END_ROD,
                        message, 12 + intensity * 4, 0.68D + layer * 0.26D, -0.48D + layer * 0.42D);
                goldenBodyColumn(world, random, message, 14 + intensity * 5, 2.8D);
                break;
            case 4:
                particleBridge(world, message, EnumParticleTypes.FIREWORKS_SPARK, EnumParticleTypes.CLOUD,
                    10 + intensity * 5, 0.08D);
                compressedImpact(world, random, focus, 3, 0.72D, intensity);
                break;
            case 5:
                particleCage(world, message, EnumParticleTypes.FIREWORKS_SPARK, 6, 1.28D, 3.6D, intensity);
                ringAt(world, random, EnumParticleTypes.CLOUD, message, 16 + intensity * 5, 2.1D, -0.60D);
                break;
            case 6:
                spiral(world, random, EnumParticleTypes.FLAME, message, 24 + intensity * 8, 4.2D, 1.08D);
                collapse(world, random, EnumParticleTypes.REDSTONE, message, 18 + intensity * 6, 2.0D);
                goldenBodyColumn(world, random, message, 12 + intensity * 4, 2.6D);
                break;
            case 7:
                goldenBodyColumn(world, random, message, 24 + intensity * 8, 3.6D);
                layeredRings(world, random, EnumParticleTypes.FIREWORKS_SPARK, message, 10 + intensity * 4);
                break;
            case 8:
                column(world, random, EnumParticleTypes.CLOUD, focus, 18 + intensity * 6, 4.8D);
                compressedImpact(world, random, focus, 4, 1.25D, intensity);
                groundWaves(world, random, focus, 24 + intensity * 8);
                break;
            default:
                goldenBodyColumn(world, random, message, 34 + intensity * 10, 5.2D);
                compressedImpact(world, random, message, 5, 2.2D, intensity);
                layeredRings(world, random, EnumParticleTypes.CLOUD, message, 16 + intensity * 5);
                break;
        }
    }

    /**
     * Alchemy impact shapes are nearly all centred on focus at scale 0.88. Visual 5's bridge uses
     * the untouched message, because it needs the target.
     */
    private static void alchemySkillParticles(World world, Random random, EffectMessage message,
        int intensity, boolean authority, int visual)
    {
        EffectMessage focus = message.hasTarget ? atTarget(message, 0.88F) : message;
        switch(visual)
        {
            case 1:
                lotusPetals(world, focus, 7 + intensity, 1.65D);
                spiral(world, random, EnumParticleTypes.TOTEM, focus, 14 + intensity * 5, 2.4D, 0.72D);
                break;
            case 2:
                fivePoisonOrbit(world, focus, 1.45D, intensity);
                collapse(world, random, EnumParticleTypes.DRAGON_BREATH, focus, 14 + intensity * 6, 1.72D);
                break;
            case 3:
                medicinalRain(world, focus, 18 + intensity * 7, 2.6D, 4.6D);
                ring(world, random, EnumParticleTypes.VILLAGER_HAPPY, focus, 14 + intensity * 5, 1.8D);
                break;
            case 4:
                mistField(world, random, focus, 20 + intensity * 8, 2.25D);
                lotusPetals(world, focus, 5 + intensity, 1.25D);
                break;
            case 5:
                particleBridge(world, message, EnumParticleTypes.DRAGON_BREATH, EnumParticleTypes.FLAME, 12 + intensity * 6, 0.34D);
                collapse(world, random, EnumParticleTypes.SPELL_WITCH, focus, 16 + intensity * 6, 1.8D);
                burst(world, random, EnumParticleTypes.FLAME, focus, 12 + intensity * 5, 1.15D);
                break;
            case 6:
                doubleAlchemyFlow(world, focus, 16 + intensity * 7, 2.8D);
                ring(world, random, EnumParticleTypes.END_ROD, focus, 16 + intensity * 5, 1.65D);
                break;
            case 7:
                lotusPetals(world, focus, 10 + intensity, 2.6D);
                spiral(world, random, EnumParticleTypes.TOTEM, focus, 24 + intensity * 8, 4.6D, 1.10D);
                ring(world, random, EnumParticleTypes.VILLAGER_HAPPY, focus, 20 + intensity * 6, 2.4D);
                break;
            case 8:
                collapse(world, random, EnumParticleTypes.FLAME, focus, 28 + intensity * 8, 3.0D);
                doubleAlchemyFlow(world, focus, 14 + intensity * 6, 2.4D);
                ring(world, random, EnumParticleTypes.LAVA, focus, 10 + intensity * 4, 1.35D);
                break;
            default:
                medicinalRain(world, focus, 28 + intensity * 9, 4.2D, 6.8D);
                fivePoisonOrbit(world, focus, 3.2D, intensity + 1);
                doubleAlchemyFlow(world, focus, 24 + intensity * 8, 5.2D);
                lotusPetals(world, focus, 12 + intensity, 3.8D);
                break;
        }
    }

    /**
     * Talisman impact shapes mix caster-centred seals with target-centred cages, lightning and
     * pillars, with focus at scale 0.90.
     */
    private static void talismanSkillParticles(World world, Random random, EffectMessage message,
        int intensity, boolean authority, int visual)
    {
        EffectMessage focus = message.hasTarget ? atTarget(message, 0.90F) : message;
        switch(visual)
        {
            case 1:
                seal(world, message, 20 + intensity * 7, 1.50D, EnumParticleTypes.REDSTONE);
                talismanPillars(world, message, 4 + intensity, 1.22D);
                break;
            case 2:
                seal(world, focus, 24 + intensity * 8, 1.72D, EnumParticleTypes.SPELL_WITCH);
                particleCage(world, focus, EnumParticleTypes.REDSTONE, 4, 1.42D, 2.5D, intensity);
                break;
            case 3:
                talismanLightning(world, focus, 5, 3.2D);
                targetAccent(world, random, focus, EnumParticleTypes.FIREWORKS_SPARK, 12 + intensity * 5, 0.92D);
                break;
            case 4:
                talismanLightning(world, focus, 8, 3.8D);
                particleCage(world, focus, EnumParticleTypes.SPELL_INSTANT, 8, 1.62D, 3.4D, intensity);
                break;
            case 5:
                seal(world, focus, 30 + intensity * 9, 2.20D, EnumParticleTypes.SPELL_WITCH);
                talismanPillars(world, focus, 8 + intensity * 2, 2.0D);
                collapse(world, random, EnumParticleTypes.REDSTONE, focus, 14 + intensity * 5, 2.8D);
                break;
            case 6:
                orbitingEdicts(world, message, 8 + intensity * 2, 2.15D);
                collapse(world, random, EnumParticleTypes.SPELL_INSTANT, message, 18 + intensity * 6, 2.8D);
                seal(world, message, 24 + intensity * 8, 1.65D, EnumParticleTypes.REDSTONE);
                break;
            case 7:
                displacedSeal(world, message, 2.2D, intensity);
                spiral(world, random, EnumParticleTypes.PORTAL, message, 18 + intensity * 6, 3.2D, 1.2D);
                break;
            case 8:
                seal(world, focus, 34 + intensity * 10, 3.0D, EnumParticleTypes.REDSTONE);
                particleCage(world, focus, EnumParticleTypes.SPELL_WITCH, 12, 2.8D, 4.6D, intensity);
                talismanPillars(world, focus, 10 + intensity * 2, 2.7D);
                break;
            default:
                displacedSeal(world, message, 4.0D, intensity + 1);
                layeredRings(world, random, EnumParticleTypes.SPELL_INSTANT, focus, 16 + intensity * 5);
                orbitingEdicts(world, focus, 16 + intensity * 3, 3.6D);
                talismanLightning(world, focus, 12, 5.6D);
                break;
        }
    }

    /**
     * Soul impact shapes use focus at scale 0.90. Bridges and some lantern and helix calls keep
     * the original message, so they stay at the caster or span to the target.
     */
    private static void soulSkillParticles(World world, Random random, EffectMessage message,
        int intensity, boolean authority, int visual)
    {
        EffectMessage focus = message.hasTarget ? atTarget(message, 0.90F) : message;
        switch(visual)
        {
            case 1:
                soulLanterns(world, message, 1, 0.82D);
                doubleHelix(world, random, message, 10 + intensity * 4, 2.2D);
                break;
            case 2:
                particleBridge(world, message, EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.PORTAL, 12 + intensity * 6, 0.48D);
                soulKnot(world, focus, 16 + intensity * 5, 0.92D);
                break;
            case 3:
                collapse(world, random, EnumParticleTypes.PORTAL, message, 20 + intensity * 7, 3.2D);
                soulLanterns(world, message, 3, 1.12D);
                break;
            case 4:
                particleBridge(world, message, EnumParticleTypes.DRAGON_BREATH, EnumParticleTypes.SPELL_WITCH, 14 + intensity * 6, 0.36D);
                soulKnot(world, focus, 18 + intensity * 6, 1.12D);
                break;
            case 5:
                collapse(world, random, EnumParticleTypes.PORTAL, focus, 26 + intensity * 8, 2.5D);
                ring(world, random, EnumParticleTypes.SPELL_WITCH, focus, 18 + intensity * 6, 1.8D);
                soulLanterns(world, focus, 6, 1.52D);
                break;
            case 6:
                soulSwarm(world, random, focus, 24 + intensity * 9, 3.8D);
                soulLanterns(world, focus, 8, 2.1D);
                break;
            case 7:
                soulTide(world, focus, 4 + intensity, 2.8D + intensity * 0.35D);
                doubleHelix(world, random, focus, 16 + intensity * 6, 4.2D);
                break;
            case 8:
                soulChains(world, focus, 6, 2.7D, intensity);
                particleCage(world, focus, EnumParticleTypes.SPELL_WITCH, 6, 2.1D, 4.2D, intensity);
                soulLanterns(world, focus, 6, 2.35D);
                break;
            default:
                sixRealmGates(world, focus, intensity);
                soulChains(world, focus, 6, 4.0D, intensity + 1);
                collapse(world, random, EnumParticleTypes.PORTAL, focus, 36 + intensity * 10, 5.2D);
                soulLanterns(world, focus, 12, 3.6D);
                break;
        }
    }

    /**
     * Null-safe test that compares the detail code with the registered mountain slash code.
     */
    static boolean isMountainSlash(EffectMessage message)
    {
        return message != null && message.detail == SkillVisualId.MOUNTAIN_SLASH.getCode();
    }

    /**
     * Draws the full blade line of a mountain slash at release. The direction is toward the
     * target, else along the actor's look with its vertical part damped to 24%, else +z.
     */
    private static void mountainSlashReleaseParticles(World world, EffectMessage message, int count)
    {
        double dx = message.hasTarget ? message.targetX - message.x : 0.0D;
        double dy = message.hasTarget ? message.targetY - message.y : 0.0D;
        double dz = message.hasTarget ? message.targetZ - message.z : 1.0D;
        Entity actor = world.func_73045_a(message.actorId);
        if(! message.hasTarget && actor != null)
        {
            Vec3d look = actor.func_70040_Z();
            dx = look.field_72450_a;
            dy = look.field_72448_b * 0.24D;
            dz = look.field_72449_c;
        }
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if(length < 0.001D)
        {
            dz = 1.0D;
            length = 1.0D;
        }
        dx /= length;
        dy /= length;
        dz /= length;
        // length is taken before normalising. With a target, reach is the distance clamped to
        // 6–12, so 20 blocks gives 12 and 3 blocks gives 6. A look vector is at most 1 long, so
        // reach is then 6.
        double reach = Math.max(6.0D, Math.min(12.0D, length));
        double sideX = - dz;
        double sideZ = dx;
        for(int i = 0; i < count; i++)
        {
            double p = (i + 1.0D) / (count + 1.0D);
            // taper is 0 at both ends and 1 at the middle, so the side wiggle and the lift both
            // vanish at the tips.
            double taper = Math.sin(p * Math.PI);
            double offset = Math.sin(p * Math.PI * 2.0D) * 0.08D * taper;
            world.func_175688_a(i % 3 == 0 ? EnumParticleTypes.FIREWORKS_SPARK : EnumParticleTypes.CRIT_MAGIC,
                message.x + dx * reach * p + sideX * offset, message.y + 0.18D + dy * reach * p + taper * 0.16D,
                message.z + dz * reach * p + sideZ * offset, dx * 0.055D, dy * 0.025D, dz * 0.055D);
        }
    }

    /**
     * Draws the moving head of a mountain slash and its wake. It uses the same direction rules as
     * the release line, except that the look's vertical part is damped to 18%.
     */
    private static void mountainSlashTravelParticles(World world, EffectMessage message,
        double progress, int density)
    {
        double dx = message.hasTarget ? message.targetX - message.x : 0.0D;
        double dy = message.hasTarget ? message.targetY - message.y : 0.0D;
        double dz = message.hasTarget ? message.targetZ - message.z : 1.0D;
        Entity actor = world.func_73045_a(message.actorId);
        if(! message.hasTarget && actor != null)
        {
            Vec3d look = actor.func_70040_Z();
            dx = look.field_72450_a;
            dy = look.field_72448_b * 0.18D;
            dz = look.field_72449_c;
        }
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if(length < 0.001D)
        {
            dz = 1.0D;
            length = 1.0D;
        }
        dx /= length;
        dy /= length;
        dz /= length;
        double reach = Math.max(6.0D, Math.min(12.0D, length));
        // Progress is clamped to 0–1, so the head never passes reach or goes behind the caster.
        double head = reach * Math.max(0.0D, Math.min(1.0D, progress));
        double sideX = - dz;
        double sideZ = dx;
        int samples = Math.max(3, density);
        for(int i = 0; i < samples; i++)
        {
            // Wake samples trail 0.34 apart behind the head, and none sits closer than 0.45 to the
            // caster. Their width grows while fade shrinks them toward the tail.
            double wake = i * 0.34D;
            double distance = Math.max(0.45D, head - wake);
            double fade = 1.0D - i / (double) samples;
            double width = (0.06D + i * 0.018D) * fade;
            for(int side = - 1; side <= 1; side += 2)
            {
                world.func_175688_a(side < 0 ? EnumParticleTypes.CRIT_MAGIC : EnumParticleTypes.FIREWORKS_SPARK,
                    message.x + dx * distance + sideX * width * side,
                    message.y + 0.12D + dy * distance + Math.sin(distance * 0.72D) * 0.035D,
                    message.z + dz * distance + sideZ * width * side,
                    dx * 0.075D * fade, 0.002D, dz * 0.075D * fade);
            }
            // Every second sample adds a dust puff 0.52 below the line, nudged sideways to
            // alternate sides every four samples.
            if(i % 2 == 0)
                world.func_175688_a(EnumParticleTypes.CLOUD, message.x + dx * distance,
                    message.y - 0.52D + dy * distance, message.z + dz * distance,
                    sideX * (i % 4 == 0 ? 0.018D : -0.018D), 0.012D,
                    sideZ * (i % 4 == 0 ? 0.018D : -0.018D));
        }
    }

    /**
     * An upward diagonal line of impact sparks across span, plus a dust row on the ground below.
     * Example: count 22 and span 5.6 place points from 2.0 left to 2.0 right, rising to about 3.5.
     */
    private static void mountainSlashImpactParticles(World world, EffectMessage focus, int count, double span)
    {
        for(int i = 0; i < count; i++)
        {
            double p = i / (double) Math.max(1, count - 1);
            double line = (p - 0.5D) * span;
            double height = 0.08D + p * span * 0.62D;
            world.func_175688_a(i % 4 == 0 ? EnumParticleTypes.END_ROD : EnumParticleTypes.CRIT_MAGIC,
                focus.x + line * 0.72D,
                focus.y - 0.48D + height,
                focus.z + Math.sin(p * Math.PI) * 0.06D,
                0.0D, 0.018D, 0.0D);
        }
        int dustCount = Math.max(8, count / 2);
        for(int i = 0; i < dustCount; i++)
        {
            double p = (i + 0.5D) / dustCount;
            double line = (p - 0.5D) * span;
            world.func_175688_a(i % 3 == 0 ? EnumParticleTypes.EXPLOSION_NORMAL : EnumParticleTypes.CLOUD,
                focus.x + line, focus.y - 0.58D, focus.z + (i % 2 == 0 ? -0.2D : 0.2D),
                line * 0.012D, 0.025D, 0.0D);
        }
    }

    /**
     * Plays only for mountain slash messages. Cast has one sound, release two, and impact or proc
     * three layered sounds; other phases stay silent.
     */
    private static void mountainSlashPhaseSound(World world, EffectMessage message, VisualPhase phase)
    {
        if(! isMountainSlash(message) || phase == null)
            return;
        switch(phase)
        {
            case CAST:
                sound(world, message, SoundEvents.field_190021_aL, SoundCategory.PLAYERS, 0.82F, 0.62F);
                break;
            case RELEASE:
                sound(world, message, SoundEvents.field_187737_v, SoundCategory.PLAYERS, 1.10F, 0.54F);
                sound(world, message, SoundEvents.field_187524_aN, SoundCategory.PLAYERS, 0.86F, 0.82F);
                break;
            case IMPACT:
            case PROC:
                sound(world, message, SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.24F, 0.58F);
                sound(world, message, SoundEvents.field_187539_bB, SoundCategory.PLAYERS, 0.72F, 0.66F);
                sound(world, message, SoundEvents.field_187689_f, SoundCategory.PLAYERS, 0.78F, 0.72F);
                break;
            default:
                break;
        }
    }

    /**
     * Volume weight is 0.82 + 0.045·visual, capped at 1.25, so visual 1 gives 0.865 and visual 9
     * gives 1.225. The pitch falls with the visual number except for a few listed visuals, and
     * visual 9 layers a second sound.
     */
    private static void pathSkillSound(World world, EffectMessage message)
    {
        int visual = pathSkillVisual(message);
        float weight = Math.min(1.25F, 0.82F + visual * 0.045F);
        // Switches on the raw path code, so codes outside 0 to 4 stay silent.
        switch(message.path)
        {
            case 0:
                sound(world, message, SoundEvents.field_187730_dW, SoundCategory.PLAYERS,
                    weight, visual == 2 ? 1.38F : visual == 7 ? 0.72F : visual == 9 ? 0.58F : 1.24F - visual * 0.035F);
                if(visual == 9)
                    sound(world, message, SoundEvents.field_187524_aN, SoundCategory.PLAYERS,
                        1.25F, 0.72F);
                break;
            case 1:
                sound(world, message, SoundEvents.field_187596_cD, SoundCategory.PLAYERS,
                    weight + 0.10F, visual == 4 ? 0.92F : visual == 8 ? 0.52F : visual == 9 ? 0.46F : 0.86F - visual * 0.022F);
                if(visual == 9)
                    sound(world, message, SoundEvents.field_187539_bB, SoundCategory.PLAYERS,
                        1.35F, 0.55F);
                break;
            case 2:
                sound(world, message, SoundEvents.field_187621_J, SoundCategory.PLAYERS,
                    weight, visual == 5 || visual == 8 ? 0.72F : visual == 9 ? 0.58F : 1.26F - visual * 0.028F);
                if(visual == 9)
                    sound(world, message, SoundEvents.field_187646_bt, SoundCategory.PLAYERS,
                        1.10F, 0.62F);
                break;
            case 3:
                sound(world, message, SoundEvents.field_190021_aL, SoundCategory.PLAYERS,
                    weight, visual == 7 ? 1.34F : visual == 9 ? 0.62F : 1.12F - visual * 0.025F);
                if(visual == 9)
                    sound(world, message, SoundEvents.field_187814_ei, SoundCategory.PLAYERS,
                        1.15F, 0.78F);
                break;
            case 4:
                sound(world, message, SoundEvents.field_191265_hd, SoundCategory.PLAYERS,
                    weight, visual == 1 ? 1.22F : visual == 9 ? 0.48F : 0.88F - visual * 0.032F);
                if(visual == 9)
                    sound(world, message, SoundEvents.field_187855_gD, SoundCategory.PLAYERS,
                        1.0F, 0.62F);
                break;
            default:
                break;
        }
    }

    /**
     * Scale is clamped to 0.55–1.65, so the volume stays between 0.295 and 0.405. Sword and body
     * layer a second, quieter sound.
     */
    private static void pathAttackSound(World world, EffectMessage message)
    {
        float scale = Math.max(0.55F, Math.min(1.65F, message.scale));
        float volume = 0.24F + scale * 0.10F;
        switch(Math.floorMod(message.path, 5))
        {
            case 0:
                sound(world, message, SoundEvents.field_187730_dW, SoundCategory.PLAYERS,
                    volume, 1.32F);
                sound(world, message, SoundEvents.field_187737_v, SoundCategory.PLAYERS,
                    volume * 0.62F, 1.76F);
                break;
            case 1:
                sound(world, message, SoundEvents.field_187596_cD, SoundCategory.PLAYERS,
                    volume + 0.08F, 0.74F);
                sound(world, message, SoundEvents.field_187730_dW, SoundCategory.PLAYERS,
                    volume * 0.58F, 0.62F);
                break;
            case 2:
                sound(world, message, SoundEvents.field_187621_J, SoundCategory.PLAYERS,
                    volume, 1.46F);
                break;
            case 3:
                sound(world, message, SoundEvents.field_190021_aL, SoundCategory.PLAYERS,
                    volume, 1.58F);
                break;
            default:
                sound(world, message, SoundEvents.field_191265_hd, SoundCategory.PLAYERS,
                    volume, 1.22F);
                break;
        }
    }

    /**
     * The same scale clamp as attacks but a louder base, so the volume runs from 0.428 to 0.604.
     * Sword layers three sounds and body two.
     */
    private static void pathHitSound(World world, EffectMessage message)
    {
        float scale = Math.max(0.55F, Math.min(1.65F, message.scale));
        float volume = 0.34F + scale * 0.16F;
        switch(Math.floorMod(message.path, 5))
        {
            case 0:
                sound(world, message, SoundEvents.field_187718_dS, SoundCategory.PLAYERS,
                    volume, 0.92F);
                sound(world, message, SoundEvents.field_187730_dW, SoundCategory.PLAYERS,
                    volume * 0.72F, 0.72F);
                sound(world, message, SoundEvents.field_187686_e, SoundCategory.PLAYERS,
                    volume * 0.34F, 1.84F);
                break;
            case 1:
                sound(world, message, SoundEvents.field_187539_bB, SoundCategory.PLAYERS,
                    volume * 0.70F, 1.42F);
                sound(world, message, SoundEvents.field_187843_fX, SoundCategory.PLAYERS,
                    volume + 0.06F, 0.68F);
                break;
            case 2:
                sound(world, message, SoundEvents.field_187646_bt, SoundCategory.PLAYERS,
                    volume, 1.18F);
                break;
            case 3:
                sound(world, message, SoundEvents.field_187689_f, SoundCategory.PLAYERS,
                    volume * 0.78F, 1.72F);
                break;
            default:
                sound(world, message, SoundEvents.field_191267_hf, SoundCategory.PLAYERS,
                    volume, 0.72F);
                break;
        }
    }

    /**
     * Authority events play louder, at 0.72 against 0.42. A rebirth, restore or defense trigger in
     * the phase payload takes precedence over the variant switch.
     */
    private static void lawSound(World world, EffectMessage message)
    {
        boolean authority = message.detail == CultivationEffects.LAW_AUTHORITY;
        float volume = authority ? 0.72F : 0.42F;
        // floorMod keeps this in 0–6 even for negative variants, so the pitch runs from 0.82 to
        // 1.15.
        float pitch = 0.82F + Math.floorMod(message.variant, 7) * 0.055F;
        int trigger = LawVisualPayload.trigger(message.visualPhase);
        if(trigger == LawVisualPayload.REBIRTH)
        {
            sound(world, message, SoundEvents.field_191263_gW, SoundCategory.PLAYERS,
                volume, 0.86F);
            return;
        }
        if(trigger == LawVisualPayload.RESTORE)
        {
            sound(world, message, SoundEvents.field_187621_J, SoundCategory.PLAYERS,
                volume * 0.82F, 1.12F);
            return;
        }
        if(trigger == LawVisualPayload.DEFENSE)
        {
            sound(world, message, SoundEvents.field_187767_eL, SoundCategory.PLAYERS,
                volume, 0.78F);
            return;
        }
        switch(message.variant)
        {
            case 2:
                sound(world, message, SoundEvents.field_187752_dd, SoundCategory.PLAYERS,
                    volume, 1.22F);
                break;
            case 3:
                sound(world, message, SoundEvents.field_187814_ei, SoundCategory.PLAYERS,
                    volume, 0.76F);
                break;
            case 8:
            case 14:
            case 15:
                sound(world, message, SoundEvents.field_190021_aL, SoundCategory.PLAYERS,
                    volume, pitch);
                break;
            case 17:
            case 18:
                sound(world, message, SoundEvents.field_191264_hc, SoundCategory.PLAYERS,
                    volume, 0.68F);
                break;
            default:
                sound(world, message, authority ? SoundEvents.field_193781_bp :
                    SoundEvents.field_190021_aL, SoundCategory.PLAYERS, volume, pitch);
                break;
        }
    }

    /**
     * Events in the filter list below are silent. The loudness split depends on the numeric order
     * of the event constants, because any code at or above EVENT_AUTHORITY_OFFENSE plays at 0.62.
     */
    private static void physiqueSound(World world, EffectMessage message)
    {
        if(! shouldPlayPhysiqueSound(message.detail))
            return;
        float volume = message.detail >= PhysiqueGameplay.EVENT_AUTHORITY_OFFENSE ? 0.62F : 0.38F;
        switch(message.detail)
        {
            case PhysiqueGameplay.EVENT_AWAKEN:
            case PhysiqueGameplay.EVENT_EVOLVE:
            case PhysiqueGameplay.EVENT_BREAKTHROUGH:
                sound(world, message, SoundEvents.field_187802_ec, SoundCategory.PLAYERS,
                    volume, 0.88F);
                break;
            case PhysiqueGameplay.EVENT_HURT:
            case PhysiqueGameplay.EVENT_AUTHORITY_DEFENSE:
                sound(world, message, SoundEvents.field_187767_eL, SoundCategory.PLAYERS,
                    volume, 0.86F);
                break;
            case PhysiqueGameplay.EVENT_HEAL:
            case PhysiqueGameplay.EVENT_CLEANSE:
            case PhysiqueGameplay.EVENT_AUTHORITY_UTILITY:
                sound(world, message, SoundEvents.field_187621_J, SoundCategory.PLAYERS,
                    volume, 1.12F);
                break;
            case PhysiqueGameplay.EVENT_ATTACK:
            case PhysiqueGameplay.EVENT_AUTHORITY_OFFENSE:
                sound(world, message, SoundEvents.field_187727_dV, SoundCategory.PLAYERS,
                    volume, 0.96F);
                break;
            case PhysiqueGameplay.EVENT_TELEPORT:
            case PhysiqueGameplay.EVENT_DODGE:
                sound(world, message, SoundEvents.field_187534_aX, SoundCategory.PLAYERS,
                    volume, 1.08F);
                break;
            case PhysiqueGameplay.EVENT_AUTHORITY_REBIRTH:
                sound(world, message, SoundEvents.field_191263_gW, SoundCategory.PLAYERS,
                    volume + 0.12F, 0.92F);
                break;
            case PhysiqueGameplay.EVENT_RECONSTRUCTION:
                sound(world, message, SoundEvents.field_191263_gW, SoundCategory.PLAYERS,
                    volume + 0.08F, 0.78F);
                break;
            default:
                break;
        }
    }

    /**
     * Resource, meditation pulse and cast events make no physique sound. Every other event code
     * passes, even one without a case in physiqueSound.
     */
    static boolean shouldPlayPhysiqueSound(int event)
    {
        return event != PhysiqueGameplay.EVENT_RESOURCE && event != PhysiqueGameplay.EVENT_MEDITATE_PULSE && event != PhysiqueGameplay.EVENT_CAST;
    }

    /**
     * Makes a copy centred on the target, or on the origin when there is none, with the given
     * scale. hasTarget is false on the copy, so target-dependent helpers draw nothing with it.
     */
    private static EffectMessage atTarget(EffectMessage message, float scale)
    {
        double x = message.hasTarget ? message.targetX : message.x;
        double y = message.hasTarget ? message.targetY : message.y;
        double z = message.hasTarget ? message.targetZ : message.z;
        return new EffectMessage(message.effect, x, y, z, scale, message.path,
            message.variant, message.detail, message.visualPhase, message.actorId,
            message.targetId, false, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Draws an arched bridge from caster to target, skipping the endpoints. The sideways bend
     * waves along the bridge, and its phase is set by detail, so different skills bend
     * differently.
     */
    private static void particleBridge(World world, EffectMessage message,
        EnumParticleTypes primary, EnumParticleTypes accent, int count, double arc)
    {
        if(! message.hasTarget)
            return;
        double dx = message.targetX - message.x;
        double dy = message.targetY - message.y;
        double dz = message.targetZ - message.z;
        double length = Math.sqrt(dx * dx + dz * dz);
        double sideX = length < 0.001D ? 1.0D : - dz / length;
        double sideZ = length < 0.001D ? 0.0D : dx / length;
        double phase = message.detail * 0.61D;
        for(int i = 0; i < count; i++)
        {
            double p = (i + 1.0D) / (count + 1.0D);
            double bend = Math.sin(Math.PI * p) * arc * Math.sin(phase + p * Math.PI * 2.0D);
            // The lift peaks halfway at 0.28 + 0.45·arc. With a negative arc, as in alchemy visual
            // 6, the lift is lower and the bend flips to the other side.
            double lift = Math.sin(Math.PI * p) * (0.28D + arc * 0.45D);
            world.func_175688_a(i % 3 == 0 ? accent : primary,
                message.x + dx * p + sideX * bend,
                message.y + dy * p + lift,
                message.z + dz * p + sideZ * bend,
                dx * 0.006D, 0.008D, dz * 0.006D);
        }
    }

    /**
     * A straight line of points centred on the message, turned by angle in the horizontal plane
     * and rising at 0.72 of its length. Every third point is a spark.
     */
    private static void slashAt(World world, EffectMessage center, double angle,
        int points, double length)
    {
        for(int i = 0; i < points; i++)
        {
            double p = i / (double) Math.max(1, points - 1);
            double offset = (p - 0.5D) * length;
            world.func_175688_a(i % 3 == 0 ? EnumParticleTypes.FIREWORKS_SPARK :
                    EnumParticleTypes.CRIT_MAGIC,
                center.x + Math.cos(angle) * offset,
                center.y + (p - 0.5D) * length * 0.72D,
                center.z + Math.sin(angle) * offset,
                Math.cos(angle) * 0.025D, 0.018D, Math.sin(angle) * 0.025D);
        }
    }

    /**
     * Two opposite strands, VILLAGER_HAPPY and FLAME, winding two full turns up to height·scale.
     * The start angle shifts with detail.
     */
    private static void doubleAlchemyFlow(World world, EffectMessage message, int count,
        double height)
    {
        for(int i = 0; i < count; i++)
        {
            double p = i / (double) Math.max(1, count - 1);
            double angle = p * Math.PI * 4.0D + message.detail * 0.23D;
            for(int strand = 0; strand < 2; strand++)
            {
                double a = angle + strand * Math.PI;
                world.func_175688_a(strand == 0 ? EnumParticleTypes.VILLAGER_HAPPY : EnumParticleTypes.FLAME,
                    message.x + Math.cos(a) * 0.72D * message.scale,
                    message.y - 0.45D + p * height * message.scale,
                    message.z + Math.sin(a) * 0.72D * message.scale,
                    -Math.sin(a) * 0.018D, 0.025D, Math.cos(a) * 0.018D);
            }
        }
    }

    /**
     * A REDSTONE coil of three turns whose radius pulses 0.42±0.12 twice over its height. Every
     * third point adds a CRIT at 62% of the radius, drifting outward.
     */
    private static void bloodFurnacePulse(World world, EffectMessage message, int count,
        double height)
    {
        for(int i = 0; i < count; i++)
        {
            double p = i / (double) Math.max(1, count - 1);
            double pulse = Math.sin(p * Math.PI * 4.0D) * 0.12D;
            double angle = p * Math.PI * 6.0D + message.detail * 0.19D;
            double radius = (0.42D + pulse) * message.scale;
            world.func_175688_a(EnumParticleTypes.REDSTONE,
                message.x + Math.cos(angle) * radius,
                message.y - 0.48D + p * height * message.scale,
                message.z + Math.sin(angle) * radius, 0.86D, 0.04D, 0.025D);
            if(i % 3 == 0)
                world.func_175688_a(EnumParticleTypes.CRIT,
                    message.x + Math.cos(angle) * radius * 0.62D,
                    message.y - 0.42D + p * height * message.scale,
                    message.z + Math.sin(angle) * radius * 0.62D,
                    -Math.cos(angle) * 0.018D, 0.03D, -Math.sin(angle) * 0.018D);
        }
    }

    /**
     * Five nodes at 72° steps, rotated by detail·0.07, alternating SPELL_WITCH and a higher SLIME.
     * Each node also gets a SPELL_MOB whose colour triple differs for nodes 0 to 3.
     */
    private static void fivePoisonNodes(World world, EffectMessage center, double radius,
        double lift)
    {
        for(int node = 0; node < 5; node++)
        {
            double angle = node * Math.PI * 2.0D / 5.0D + center.detail * 0.07D;
            double x = center.x + Math.cos(angle) * radius;
            double z = center.z + Math.sin(angle) * radius;
            world.func_175688_a(node % 2 == 0 ? EnumParticleTypes.SPELL_WITCH :
                    EnumParticleTypes.SLIME,
                x, center.y + lift + node % 2 * 0.16D, z,
                -Math.cos(angle) * 0.018D, 0.025D, -Math.sin(angle) * 0.018D);
            world.func_175688_a(EnumParticleTypes.SPELL_MOB, x, center.y + lift + 0.10D, z,
                node == 0 ? 0.38D : node == 1 ? 0.12D : 0.24D,
                node == 2 ? 0.10D : 0.34D, node == 3 ? 0.42D : 0.18D);
        }
    }

    /**
     * Points spread over a disc by growing the radius with the square root of the index and
     * stepping the angle by a fixed amount. They start height above the centre and fall at 0.12
     * per tick, and every second point adds a SPELL_INSTANT.
     */
    private static void fallingPillRain(World world, EffectMessage center, int count,
        double radius, double height)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = i * 2.399963229728653D + center.detail * 0.11D;
            double lane = radius * Math.sqrt((i + 0.5D) / count);
            double x = center.x + Math.cos(angle) * lane;
            double z = center.z + Math.sin(angle) * lane;
            world.func_175688_a(i % 3 == 0 ? EnumParticleTypes.VILLAGER_HAPPY :
                    EnumParticleTypes.SPELL_MOB,
                x, center.y + height + i % 3 * 0.18D, z, Math.cos(angle) * 0.006D,
                -0.12D, Math.sin(angle) * 0.006D);
            if(i % 2 == 0)
                world.func_175688_a(EnumParticleTypes.SPELL_INSTANT,
                    x, center.y + height - 0.12D, z, 0.0D, -0.08D, 0.0D);
        }
    }

    /**
     * Random points inside a ring 0.28–0.80·scale wide, at heights from 0.48 below the centre up
     * to height·scale above that. All use one fixed REDSTONE colour.
     */
    private static void goldenBodyColumn(World world, Random random, EffectMessage message,
        int count, double height)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double radius = (0.28D + random.nextDouble() * 0.52D) * message.scale;
            world.func_175688_a(EnumParticleTypes.REDSTONE,
                message.x + Math.cos(angle) * radius,
                message.y - 0.48D + random.nextDouble() * height * message.scale,
                message.z + Math.sin(angle) * radius, 0.98D, 0.64D, 0.10D);
        }
    }

    /**
     * Each branch is eight points that descend from height-0.35 to -0.35 while moving outward from
     * 0.28 to 1.0, zigzagging ±0.13 across their line. Every third point is a falling spark; the
     * rest carry a REDSTONE colour.
     */
    private static void talismanLightning(World world, EffectMessage center, int branches,
        double height)
    {
        for(int branch = 0; branch < branches; branch++)
        {
            double angle = Math.PI * 2.0D * branch / branches;
            for(int i = 0; i < 8; i++)
            {
                double p = i / 7.0D;
                double jitter = (i % 2 == 0 ? - 1.0D : 1.0D) * 0.13D;
                world.func_175688_a(i % 3 == 0 ? EnumParticleTypes.FIREWORKS_SPARK :
                        EnumParticleTypes.REDSTONE,
                    center.x + Math.cos(angle) * (0.28D + p * 0.72D) + Math.sin(angle) * jitter,
                    center.y + height * (1.0D - p) - 0.35D,
                    center.z + Math.sin(angle) * (0.28D + p * 0.72D) - Math.cos(angle) * jitter,
                    i % 3 == 0 ? 0.0D : 0.92D, i % 3 == 0 ? - 0.035D : 0.18D,
                    i % 3 == 0 ? 0.0D : 0.04D);
            }
        }
    }

    /**
     * x follows sin 2p while z follows sin p, so the points trace a figure-eight of width
     * radius·0.72 that bobs with cos p. Velocities push toward the centre.
     */
    private static void soulKnot(World world, EffectMessage center, int count, double radius)
    {
        for(int i = 0; i < count; i++)
        {
            double p = Math.PI * 2.0D * i / count;
            double x = Math.sin(p * 2.0D) * radius * 0.72D;
            double z = Math.sin(p) * radius;
            world.func_175688_a(i % 2 == 0 ? EnumParticleTypes.SPELL_WITCH :
                    EnumParticleTypes.PORTAL,
                center.x + x, center.y + Math.cos(p) * radius * 0.35D,
                center.z + z, -x * 0.018D, 0.012D, -z * 0.018D);
        }
    }

    /**
     * A disc of falling blade points laid out like fallingPillRain, staggered in five height steps
     * of 0.18. Example: count 4 and radius 2.8 give distances from 0.99 to 2.62 from the centre.
     */
    private static void fallingBladeRain(World world, EffectMessage center, int count,
        double radius, double height)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = i * 2.399963229728653D;
            double spread = radius * Math.sqrt((i + 0.5D) / Math.max(1.0D, count));
            double stagger = (i % 5) * 0.18D;
            world.func_175688_a(i % 4 == 0 ? EnumParticleTypes.FIREWORKS_SPARK :
                    EnumParticleTypes.CRIT_MAGIC,
                center.x + Math.cos(angle) * spread,
                center.y + height - stagger,
                center.z + Math.sin(angle) * spread,
                -Math.cos(angle) * 0.008D, -0.16D - (i % 3) * 0.025D,
                -Math.sin(angle) * 0.008D);
        }
    }

    /**
     * Vertical pillars evenly spaced round a circle, each bowing up to 0.12 inward at mid-height.
     * Levels are 5 + 2·max(1, density), so density 1 with 7 pillars draws 49 points, every third
     * level a spark.
     */
    private static void particleCage(World world, EffectMessage center,
        EnumParticleTypes particle, int pillars, double radius, double height, int density)
    {
        int levels = 5 + Math.max(1, density) * 2;
        for(int pillar = 0; pillar < pillars; pillar++)
        {
            double angle = Math.PI * 2.0D * pillar / pillars;
            for(int level = 0; level < levels; level++)
            {
                double p = level / (double) Math.max(1, levels - 1);
                double inward = Math.sin(p * Math.PI) * 0.12D;
                world.func_175688_a(level % 3 == 0 ? EnumParticleTypes.FIREWORKS_SPARK :
                        particle, center.x + Math.cos(angle) * (radius - inward),
                    center.y - 0.58D + p * height, center.z + Math.sin(angle) * (radius - inward),
                    -Math.cos(angle) * 0.012D, -0.018D, -Math.sin(angle) * 0.012D);
            }
        }
    }

    /**
     * A wavy line along z from -0.53 to +0.47 of length, wiggling ±0.34 in x over one and a half
     * periods. It drifts in +z, and every fourth point is a sweep.
     */
    private static void groundBladeWave(World world, EffectMessage center, int count,
        double length)
    {
        for(int i = 0; i < count; i++)
        {
            double p = i / (double) Math.max(1, count - 1);
            double forward = (p - 0.08D) * length;
            double side = Math.sin(p * Math.PI * 3.0D) * 0.34D;
            world.func_175688_a(i % 4 == 0 ? EnumParticleTypes.SWEEP_ATTACK :
                    EnumParticleTypes.CRIT_MAGIC,
                center.x + side, center.y - 0.58D + Math.sin(p * Math.PI) * 0.20D,
                center.z + forward - length * 0.45D, 0.0D, 0.025D, 0.055D);
        }
    }

    /**
     * Concentric rings at radius·(0.42 + 0.34·wave), with the last ring drawn as explosions, then
     * a collapse at 1.25·radius. Example: 3 waves at 0.72 give rings of 0.30, 0.55 and 0.79 before
     * scale.
     */
    private static void compressedImpact(World world, Random random, EffectMessage center,
        int waves, double radius, int density)
    {
        for(int wave = 0; wave < waves; wave++)
            ringAt(world, random, wave == waves - 1 ? EnumParticleTypes.EXPLOSION_NORMAL :
                    EnumParticleTypes.FIREWORKS_SPARK, center, 12 + density * 5,
                radius * (0.42D + wave * 0.34D), -0.56D + wave * 0.07D);
        collapse(world, random, EnumParticleTypes.CLOUD, center, 10 + density * 5,
            radius * 1.25D);
    }

    /**
     * Five particle types, each in a short arc of trails at its own angle and at its own height,
     * 0.18 apart. trails is 3 + max(1, density), so density 1 draws 20 points.
     */
    private static void fivePoisonOrbit(World world, EffectMessage center, double radius,
        int density)
    {
        EnumParticleTypes[] particles = {EnumParticleTypes.SPELL_WITCH, EnumParticleTypes.DRAGON_BREATH,
            EnumParticleTypes.SLIME, EnumParticleTypes.FLAME, EnumParticleTypes.PORTAL};
        int trails = 3 + Math.max(1, density);
        for(int poison = 0; poison < particles.length; poison++)
        {
            double base = poison * Math.PI * 2.0D / particles.length;
            for(int trail = 0; trail < trails; trail++)
            {
                double angle = base + trail * 0.16D;
                double local = radius * (0.72D + trail * 0.07D);
                world.func_175688_a(particles[poison],
                    center.x + Math.cos(angle) * local, center.y - 0.12D + poison * 0.18D,
                    center.z + Math.sin(angle) * local, -Math.cos(angle) * 0.025D,
                    0.018D, -Math.sin(angle) * 0.025D);
            }
        }
    }

    /**
     * A falling disc like fallingPillRain but without a detail rotation. Heights are staggered in
     * six steps of 0.16, and every fifth point is TOTEM.
     */
    private static void medicinalRain(World world, EffectMessage center, int count,
        double radius, double height)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = i * 2.399963229728653D;
            double spread = radius * Math.sqrt((i + 0.5D) / Math.max(1.0D, count));
            EnumParticleTypes particle = i % 5 == 0 ? EnumParticleTypes.TOTEM :
                i % 2 == 0 ? EnumParticleTypes.VILLAGER_HAPPY : EnumParticleTypes.SPELL_MOB;
            world.func_175688_a(particle, center.x + Math.cos(angle) * spread,
                center.y + height - (i % 6) * 0.16D,
                center.z + Math.sin(angle) * spread, -Math.cos(angle) * 0.006D,
                -0.065D - (i % 3) * 0.012D, -Math.sin(angle) * 0.006D);
        }
    }

    /**
     * The square root of a random number spreads points evenly over the disc area rather than
     * bunching them at the centre. Velocities are tangential, so the mist swirls.
     */
    private static void mistField(World world, Random random, EffectMessage center,
        int count, double radius)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double spread = radius * Math.sqrt(random.nextDouble());
            EnumParticleTypes particle = i % 4 == 0 ? EnumParticleTypes.VILLAGER_HAPPY :
                EnumParticleTypes.SPELL_MOB_AMBIENT;
            world.func_175688_a(particle, center.x + Math.cos(angle) * spread,
                center.y - 0.42D + random.nextDouble() * 1.7D,
                center.z + Math.sin(angle) * spread, -Math.sin(angle) * 0.012D,
                0.012D, Math.cos(angle) * 0.012D);
        }
    }

    /**
     * Points evenly round a circle in four height tiers 0.42 apart. Every third is SPELL_INSTANT
     * with a tangential drift; the rest are REDSTONE with a fixed colour.
     */
    private static void orbitingEdicts(World world, EffectMessage center, int count,
        double radius)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = Math.PI * 2.0D * i / Math.max(1, count);
            double tier = i % 4;
            world.func_175688_a(i % 3 == 0 ? EnumParticleTypes.SPELL_INSTANT :
                    EnumParticleTypes.REDSTONE,
                center.x + Math.cos(angle) * radius, center.y - 0.35D + tier * 0.42D,
                center.z + Math.sin(angle) * radius,
                i % 3 == 0 ? -Math.sin(angle) * 0.020D : 0.92D,
                i % 3 == 0 ? 0.016D : 0.20D,
                i % 3 == 0 ? Math.cos(angle) * 0.020D : 0.04D);
        }
    }

    /**
     * Three seals shifted sideways and diagonally. The middle one is full size in REDSTONE, and
     * the two outer ones are at 72% radius in PORTAL, raised 0.28. The shifted copies have no
     * target.
     */
    private static void displacedSeal(World world, EffectMessage center, double radius,
        int density)
    {
        int points = 14 + Math.max(1, density) * 4;
        for(int plane = - 1; plane <= 1; plane++)
        {
            EffectMessage shifted = new EffectMessage(center.effect,
                center.x + plane * radius * 0.34D, center.y + Math.abs(plane) * 0.28D,
                center.z - plane * radius * 0.22D, center.scale, center.path,
                center.variant, center.detail, center.actorId, center.targetId,
                false, 0.0D, 0.0D, 0.0D);
            seal(world, shifted, points, radius * (plane == 0 ? 1.0D : 0.72D),
                plane == 0 ? EnumParticleTypes.REDSTONE : EnumParticleTypes.PORTAL);
        }
    }

    /**
     * Four turns up to height, with the radius bulging from 0.45 at both ends to 2.10 halfway,
     * plus a random height jitter of ±0.09.
     */
    private static void soulSwarm(World world, Random random, EffectMessage center,
        int count, double height)
    {
        for(int i = 0; i < count; i++)
        {
            double p = i / (double) Math.max(1, count - 1);
            double angle = p * Math.PI * 8.0D + (i % 5) * 0.38D;
            double radius = 0.45D + Math.sin(p * Math.PI) * 1.65D;
            world.func_175688_a(i % 3 == 0 ? EnumParticleTypes.PORTAL :
                    EnumParticleTypes.SPELL_WITCH,
                center.x + Math.cos(angle) * radius,
                center.y - 0.48D + p * height + (random.nextDouble() - 0.5D) * 0.18D,
                center.z + Math.sin(angle) * radius, -Math.cos(angle) * 0.018D,
                0.026D, -Math.sin(angle) * 0.018D);
        }
    }

    /**
     * Each wave is an arc from -0.12π to 1.12π with 14 + 3·wave points. Later waves sit wider and
     * higher and arch up 0.38 in the middle.
     */
    private static void soulTide(World world, EffectMessage center, int waves, double radius)
    {
        for(int wave = 0; wave < waves; wave++)
        {
            int points = 14 + wave * 3;
            for(int i = 0; i < points; i++)
            {
                double p = i / (double) Math.max(1, points - 1);
                double angle = - Math.PI * 0.12D + p * Math.PI * 1.24D;
                double local = radius * (0.42D + wave * 0.18D);
                world.func_175688_a((i + wave) % 3 == 0 ? EnumParticleTypes.PORTAL :
                        EnumParticleTypes.SPELL_WITCH,
                    center.x + Math.cos(angle) * local, center.y - 0.52D + wave * 0.22D
                        + Math.sin(p * Math.PI) * 0.38D,
                    center.z + Math.sin(angle) * local, -Math.cos(angle) * 0.016D,
                    0.018D, -Math.sin(angle) * 0.016D);
            }
        }
    }

    /**
     * Straight chains running outward from the centre at even angles, sagging 0.34 in the middle.
     * Links are 5 + 2·max(1, density), and the first link is one step out from the centre.
     */
    private static void soulChains(World world, EffectMessage center, int chains,
        double radius, int density)
    {
        int links = 5 + Math.max(1, density) * 2;
        for(int chain = 0; chain < chains; chain++)
        {
            double angle = chain * Math.PI * 2.0D / chains;
            for(int link = 1; link <= links; link++)
            {
                double p = link / (double) links;
                double sag = Math.sin(p * Math.PI) * 0.34D;
                world.func_175688_a(link % 2 == 0 ? EnumParticleTypes.SPELL_WITCH :
                        EnumParticleTypes.PORTAL,
                    center.x + Math.cos(angle) * radius * p,
                    center.y + 0.42D - sag, center.z + Math.sin(angle) * radius * p,
                    -Math.cos(angle) * 0.018D, 0.008D, -Math.sin(angle) * 0.018D);
            }
        }
    }

    /**
     * Six arches centred 3.2 out at 60° steps, each spanning 1.36π of arc and 1.18 tall. Points
     * per arch are 7 + 2·max(1, density).
     */
    private static void sixRealmGates(World world, EffectMessage center, int density)
    {
        int points = 7 + Math.max(1, density) * 2;
        for(int gate = 0; gate < 6; gate++)
        {
            double angle = gate * Math.PI * 2.0D / 6.0D;
            double gx = center.x + Math.cos(angle) * 3.2D;
            double gz = center.z + Math.sin(angle) * 3.2D;
            for(int i = 0; i < points; i++)
            {
                double arc = - Math.PI * 0.18D + i / (double) Math.max(1, points - 1)
                    * Math.PI * 1.36D;
                world.func_175688_a((i + gate) % 3 == 0 ? EnumParticleTypes.END_ROD :
                        EnumParticleTypes.SPELL_WITCH,
                    gx + Math.cos(arc) * 0.72D, center.y + 0.25D + Math.sin(arc) * 1.18D,
                    gz + Math.sin(angle) * Math.cos(arc) * 0.18D,
                    -Math.cos(angle) * 0.012D, 0.018D, -Math.sin(angle) * 0.012D);
            }
        }
    }

    /**
     * A random-radius ring around the target, or around the message position when there is no
     * target. Velocities point outward.
     */
    private static void targetAccent(World world, Random random, EffectMessage message,
        EnumParticleTypes particle, int count, double radius)
    {
        double centerX = message.hasTarget ? message.targetX : message.x;
        double centerY = message.hasTarget ? message.targetY : message.y;
        double centerZ = message.hasTarget ? message.targetZ : message.z;
        for(int i = 0; i < count; i++)
        {
            double angle = Math.PI * 2.0D * i / Math.max(1, count);
            double spread = radius * (0.55D + random.nextDouble() * 0.45D);
            world.func_175688_a(particle,
                centerX + Math.cos(angle) * spread,
                centerY + (random.nextDouble() - 0.5D) * radius,
                centerZ + Math.sin(angle) * spread,
                -Math.cos(angle) * 0.025D, 0.020D, -Math.sin(angle) * 0.025D);
        }
    }

    /**
     * Fills the whole scaled screen with the pulse colour, fading as it counts down. It draws
     * nothing when screenEffects is off, no pulse is active or no world is loaded.
     */
    public static void renderScreenPulse(float partialTicks)
    {
        if(! CultivationConfig.VISUALS.screenEffects)
            return;
        if(pulseTicks <= 0)
            return;

        Minecraft minecraft = Minecraft.func_71410_x();
        if(minecraft.field_71441_e == null)
            return;

        ScaledResolution resolution = new ScaledResolution(minecraft);
        // Subtracting partialTicks smooths the fade between ticks, and the duration floor of 1
        // avoids dividing by zero.
        float progress = Math.max(0.0F, (pulseTicks - partialTicks) / Math.max(1.0F, pulseDuration));
        int alpha = pulseColor >>> 24 & 0xFF;
        // The alpha fades with the square of progress and is capped at 150. Example: 0xB0 (176)
        // with 8 of 16 ticks left at partial 0.5 gives progress 0.469 and alpha 39.
        alpha = Math.min(150, Math.round(alpha * progress * progress));

        int color = alpha << 24 | pulseColor & 0xFFFFFF;
        Gui.func_73734_a(0, 0, resolution.func_78326_a(), resolution.func_78328_b(), color);
    }

    /**
     * Adds the body kick and then the shake to the camera angles each frame. Both read the timers
     * that tickAura counts down, interpolated by partial ticks.
     */
    public static void applyCameraShake(EntityViewRenderEvent.CameraSetup event)
    {
        if(! CultivationConfig.VISUALS.cameraShake || shakeTicks <= 0 && bodyKickTicks <= 0)
            return;

        Minecraft minecraft = Minecraft.func_71410_x();
        if(minecraft.field_71439_g == null)
            return;

        float partial = minecraft.func_184121_ak();
        // remaining runs from 1 toward 0, so sin(π·(1 - remaining)) rises and falls once over the
        // kick. Yaw and roll get 24% and 18% of it, signed by bodyKickSide.
        if(bodyKickTicks > 0 && bodyKickDuration > 0)
        {
            float remaining = Math.max(0.0F, (bodyKickTicks - partial) / bodyKickDuration);
            float pulse = (float) Math.sin(Math.PI * (1.0F - remaining)) * bodyKickStrength;
            event.setPitch(event.getPitch() - pulse);
            event.setYaw(event.getYaw() + bodyKickSide * pulse * 0.24F);
            event.setRoll(event.getRoll() - bodyKickSide * pulse * 0.18F);
        }
        if(shakeTicks <= 0 || shakeDuration <= 0)
            return;

        // The amplitude fades with the square of the remaining fraction. Three sines with
        // different frequencies and phase offsets keep yaw, pitch and roll from moving in step,
        // and pitch and roll are scaled to 72% and 45%.
        float progress = Math.max(0.0F, (shakeTicks - partial) / shakeDuration);
        double time = minecraft.field_71439_g.field_70173_aa + partial;
        float amplitude = shakeStrength * progress * progress;

        event.setYaw(event.getYaw() + (float) Math.sin(time * 5.71D) * amplitude);
        event.setPitch(event.getPitch() + (float) Math.sin(time * 7.13D + 0.8D) * amplitude * 0.72F);
        event.setRoll(event.getRoll() + (float) Math.sin(time * 4.37D + 1.6D) * amplitude * 0.45F);
    }

    /**
     * Starts a pulse at full duration only when screenEffects is on. It replaces any pulse in
     * progress, even a brighter or longer one.
     */
    private static void pulse(int duration, int color)
    {
        if(! CultivationConfig.VISUALS.screenEffects)
            return;
        pulseDuration = duration;
        pulseTicks = duration;
        pulseColor = color;
    }

    /**
     * Sets either a body kick or a distance-faded shake for an effect. It does nothing when
     * cameraShake is off, no player exists or the effect code is not listed.
     */
    private static void requestShake(EffectMessage message)
    {
        if(! CultivationConfig.VISUALS.cameraShake)
            return;
        Minecraft minecraft = Minecraft.func_71410_x();
        if(minecraft.field_71439_g == null)
            return;

        // The local player's own body-path hit gets a 3-tick kick instead of a shake and returns
        // without touching the shake.
        if(message.effect == CultivationEffects.PATH_HIT
            && Math.floorMod(message.path, 5) == CultivationPath.BODY.ordinal()
            && minecraft.field_71439_g.func_145782_y() == message.actorId)
        {
            bodyKickDuration = 3;
            bodyKickTicks = bodyKickDuration;
            // Example: scale 1 gives min(2.8, 1.92) = 1.92 and scale 3 hits the 2.8 cap, each
            // times the configured shake strength. Detail 2 flips the side.
            bodyKickStrength = Math.min(2.8F, 1.2F + Math.max(0.0F, message.scale) * 0.72F)
                * (float) CultivationConfig.VISUALS.cameraShakeStrength;
            bodyKickSide = message.detail == 2 ? -1.0F : 1.0F;
            return;
        }

        float base;
        int duration;
        switch(message.effect)
        {
            case CultivationEffects.TRIBULATION_FAILURE:
            case CultivationEffects.TRIBULATION_SUCCESS:
            case CultivationEffects.DOMAIN_AUTHORITY:
                base = 1.6F;
                duration = 18;
                break;

            case CultivationEffects.HEAVENLY_PUNISHMENT:
            case CultivationEffects.BODY_AUTHORITY:
                base = 2.2F;
                duration = 20;
                break;

            case CultivationEffects.MOUNTAIN_AUTHORITY:
                base = 2.8F;
                duration = 24;
                break;

            case CultivationEffects.SWORD:
            case CultivationEffects.BODY:
            case CultivationEffects.ALCHEMY:
            case CultivationEffects.TALISMAN:
            case CultivationEffects.SOUL:
                base = 0.46F;
                duration = 7;
                break;

            case CultivationEffects.SWORD_AUTHORITY:
            case CultivationEffects.SEAL_AUTHORITY:
            case CultivationEffects.SOUL_AUTHORITY:
                base = 1.0F;
                duration = 12;
                break;

            case CultivationEffects.PATH_HIT:
                base = 0.38F;
                duration = 5;
                break;

            default:
                return;
        }

        double dx = minecraft.field_71439_g.field_70165_t - message.x;
        double dy = minecraft.field_71439_g.field_70163_u - message.y;
        double dz = minecraft.field_71439_g.field_70161_v - message.z;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // The range is at least 12 and grows with scale. Example: scale 1 at distance 6 gives
        // range 42 and attenuation 0.857, so a tribulation shake asks for 1.37 times the
        // configured strength.
        double range = Math.max(12.0D, 42.0D * message.scale);
        float attenuation = (float) Math.max(0.0D, 1.0D - distance / range);
        float requested = base * attenuation * (float) CultivationConfig.VISUALS.cameraShakeStrength;
        // A weaker request is ignored while the current shake has more than half the new duration
        // left. For example, a running 2.0 shake with 15 ticks left blocks a 1.37 request of
        // duration 18.
        if(requested <= 0.0F || requested < shakeStrength && shakeTicks > duration / 2)
            return;

        shakeStrength = requested;
        shakeDuration = duration;
        shakeTicks = duration;
    }

    /**
     * Brief coloured flash only when the local player is the actor or the target of the message.
     * It lasts 4 ticks at alpha 52 for skills and 2 ticks at alpha 36 otherwise.
     */
    private static void combatPulse(EffectMessage message, boolean skill)
    {
        if(! CultivationConfig.VISUALS.screenEffects)
            return;
        Minecraft minecraft = Minecraft.func_71410_x();
        if(minecraft.field_71439_g == null
            || minecraft.field_71439_g.func_145782_y() != message.actorId
            && minecraft.field_71439_g.func_145782_y() != message.targetId)
            return;
        int[] colors = {0xD8F7FF, 0xFFD074, 0x88F0B8, 0xFF9A62, 0xBE8CFF};
        // floorMod picks one colour per path, so any path code, negative ones included, maps into
        // the five-entry table.
        int rgb = colors[Math.floorMod(message.path, colors.length)];
        pulse(skill ? 4 : 2, (skill ? 52 : 36) << 24 | rgb);
    }

    /**
     * All sounds go through here, so cinematicSounds turns every sound in this class on or off.
     * Each sound plays at the message position.
     */
    private static void sound(World world, EffectMessage message, SoundEvent event,
        SoundCategory category, float volume, float pitch)
    {
        if(! CultivationConfig.VISUALS.cinematicSounds)
            return;
        world.func_184134_a(message.x, message.y, message.z, event, category, volume, pitch, false);
    }

    /**
     * Path codes 0–4 have their own particle; any other code gives END_ROD.
     */
    private static EnumParticleTypes meditationParticle(int path)
    {
        switch(path)
        {
            case 0:
                return EnumParticleTypes.CRIT_MAGIC;
            case 1:
                return EnumParticleTypes.FLAME;
            case 2:
                return EnumParticleTypes.VILLAGER_HAPPY;
            case 3:
                return EnumParticleTypes.REDSTONE;
            case 4:
                return EnumParticleTypes.SPELL_WITCH;
            default:
                return EnumParticleTypes.END_ROD;
        }
    }

    /**
     * Root codes 1–5 have their own particle; 0 and any other code give SPELL_INSTANT.
     */
    private static EnumParticleTypes rootParticle(int root)
    {
        switch(root)
        {
            case 1:
                return EnumParticleTypes.FIREWORKS_SPARK;
            case 2:
                return EnumParticleTypes.VILLAGER_HAPPY;
            case 3:
                return EnumParticleTypes.WATER_SPLASH;
            case 4:
                return EnumParticleTypes.FLAME;
            case 5:
                return EnumParticleTypes.CLOUD;
            default:
                return EnumParticleTypes.SPELL_INSTANT;
        }
    }

    /**
     * count points evenly spaced by index round a circle. Their radius is radius·scale times a
     * random 0.85–1.15, they sit up to 0.40 above the centre and drift upward. Example: count 12
     * puts points 30° apart; count 0 draws nothing.
     */
    private static void ring(World world, Random random, EnumParticleTypes particle, EffectMessage message, int count, double radius)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = Math.PI * 2.0D * i / count;
            double wobble = 0.85D + random.nextDouble() * 0.30D;
            double x = message.x + Math.cos(angle) * radius * message.scale * wobble;
            double z = message.z + Math.sin(angle) * radius * message.scale * wobble;
            double y = message.y + random.nextDouble() * 0.40D;
            world.func_175688_a(particle, x, y, z, 0.0D, 0.03D, 0.0D);
        }
    }

    /**
     * Three rings of fixed radius 2.5, stacked 0.35 apart and scaled by 0.7, 0.95 and 1.2 of the
     * message scale, for 3·count points in all.
     */
    private static void layeredRings(World world, Random random, EnumParticleTypes particle, EffectMessage message, int count)
    {
        for(int layer = 0; layer < 3; layer++)
        {
            // The temporary message is built from only effect, position, scale and path.
            EffectMessage layered = new EffectMessage(message.effect, message.x, message.y + layer * 0.35D, message.z, message.scale * (0.7F + layer * 0.25F), message.path);
            ring(world, random, particle, layered, count, 2.5D);
        }
    }

    /**
     * The same ring moved up or down by heightOffset; the message passed in is left unchanged.
     */
    private static void ringAt(World world, Random random, EnumParticleTypes particle, EffectMessage message, int count, double radius, double heightOffset)
    {
        EffectMessage displaced = new EffectMessage(message.effect, message.x, message.y + heightOffset, message.z, message.scale, message.path);
        ring(world, random, particle, displaced, count, radius);
    }

    /**
     * Four turns, with the first point at progress 0 and the last at 1. The radius grows from 35%
     * to 100% of radius·scale as the height reaches height·scale, and velocities are tangential
     * with a steady lift.
     */
    private static void spiral(World world, Random random, EnumParticleTypes particle, EffectMessage message, int count, double height, double radius)
    {
        for(int i = 0; i < count; i++)
        {
            double progress = i / (double) Math.max(1, count - 1);
            double angle = progress * Math.PI * 8.0D;
            double currentRadius = radius * (0.35D + progress * 0.65D) * message.scale;
            world.func_175688_a(particle, message.x + Math.cos(angle) * currentRadius, message.y + progress * height * message.scale, message.z + Math.sin(angle) * currentRadius, -Math.sin(angle) * 0.025D, 0.045D, Math.cos(angle) * 0.025D);
        }
    }

    /**
     * Points on the rim of radius·scale at random angles and random heights from -0.5 to 2.5.
     * Velocities pull them back toward the axis and the centre height; at radius 2 a rim point
     * moves inward 0.12 per tick.
     */
    private static void collapse(World world, Random random, EnumParticleTypes particle, EffectMessage message, int count, double radius)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double y = random.nextDouble() * 3.0D - 0.5D;
            double dx = Math.cos(angle) * radius * message.scale;
            double dz = Math.sin(angle) * radius * message.scale;
            world.func_175688_a(particle, message.x + dx, message.y + y, message.z + dz, -dx * 0.06D, -y * 0.02D, -dz * 0.06D);
        }
    }

    /**
     * Five blades at -0.56, -0.28, 0, 0.28 and 0.56 radians from +z, each starting slightly behind
     * the centre and rising 2.8·scale over its length.
     */
    private static void swordFan(World world, EffectMessage message, int pointsPerBlade, double length)
    {
        for(int blade = -2; blade <= 2; blade++)
        {
            double angle = blade * 0.28D;
            for(int i = 0; i < pointsPerBlade; i++)
            {
                double progress = i / (double) Math.max(1, pointsPerBlade - 1);
                double distance = (progress - 0.1D) * length * message.scale;
                double x = message.x + Math.sin(angle) * distance;
                double z = message.z + Math.cos(angle) * distance;
                double y = message.y + 0.25D + progress * 2.8D * message.scale;
                world.func_175688_a(EnumParticleTypes.CRIT_MAGIC, x, y, z, Math.sin(angle) * 0.025D, 0.035D, Math.cos(angle) * 0.025D);
            }
        }
    }

    /**
     * Three low rings 0.72 below the centre, at radii 1.5, 2.85 and 4.2 before scale; the
     * outermost is drawn in explosion puffs.
     */
    private static void groundWaves(World world, Random random, EffectMessage message, int count)
    {
        for(int wave = 0; wave < 3; wave++)
            ringAt(world, random, wave == 2 ? EnumParticleTypes.EXPLOSION_NORMAL : EnumParticleTypes.CLOUD, message, count, 1.5D + wave * 1.35D, -0.72D);
    }

    /**
     * Eight petals 45° apart. Each is an arch that leaves and returns to the centre, spanning
     * ±0.275 radians and peaking 0.8 above its base at mid-petal.
     */
    private static void lotusPetals(World world, EffectMessage message, int pointsPerPetal, double radius)
    {
        for(int petal = 0; petal < 8; petal++)
        {
            double base = petal * Math.PI / 4.0D;
            for(int i = 0; i < pointsPerPetal; i++)
            {
                double p = i / (double) Math.max(1, pointsPerPetal - 1);
                double petalRadius = Math.sin(Math.PI * p) * radius * message.scale;
                double angle = base + (p - 0.5D) * 0.55D;
                world.func_175688_a(EnumParticleTypes.VILLAGER_HAPPY, message.x + Math.cos(angle) * petalRadius, message.y - 0.55D + Math.sin(Math.PI * p) * 0.8D, message.z + Math.sin(angle) * petalRadius, 0.0D, 0.025D, 0.0D);
            }
        }
    }

    /**
     * Four REDSTONE columns at the diagonal corners of radius·scale, each rising 3·scale from half
     * a block below the centre.
     */
    private static void talismanPillars(World world, EffectMessage message, int points, double radius)
    {
        for(int corner = 0; corner < 4; corner++)
        {
            double angle = Math.PI * 0.25D + corner * Math.PI * 0.5D;
            double x = message.x + Math.cos(angle) * radius * message.scale;
            double z = message.z + Math.sin(angle) * radius * message.scale;
            for(int i = 0; i < points; i++)
            {
                double p = i / (double) Math.max(1, points - 1);
                world.func_175688_a(EnumParticleTypes.REDSTONE, x, message.y - 0.5D + p * 3.0D * message.scale, z, 0.92D, 0.32D, 0.04D);
            }
        }
    }

    /**
     * Lanterns evenly spaced round a circle, alternating heights of 0.7 and 1.6 times scale above
     * y+0.5. Each lantern is a SPELL_WITCH drifting inward topped by a PORTAL.
     */
    private static void soulLanterns(World world, EffectMessage message, int count, double radius)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = Math.PI * 2.0D * i / Math.max(1, count);
            double y = message.y + 0.5D + (i % 2 == 0 ? 0.7D : 1.6D) * message.scale;
            double x = message.x + Math.cos(angle) * radius * message.scale;
            double z = message.z + Math.sin(angle) * radius * message.scale;
            world.func_175688_a(EnumParticleTypes.SPELL_WITCH, x, y, z, -Math.cos(angle) * 0.02D, 0.03D, -Math.sin(angle) * 0.02D);
            world.func_175688_a(EnumParticleTypes.PORTAL, x, y + 0.18D, z, 0.0D, 0.02D, 0.0D);
        }
    }

    private static void seal(World world, EffectMessage message, int count, double radius)
    {
        seal(world, message, count, radius, EnumParticleTypes.REDSTONE);
    }

    /**
     * Square outline of side 2·radius·scale with max(2, count/4) points per edge. Both edges
     * meeting at a corner reach it, so each corner is drawn twice. REDSTONE gets a fixed colour
     * triple; other particles drift upward.
     */
    private static void seal(World world, EffectMessage message, int count, double radius, EnumParticleTypes particle)
    {
        int sideCount = Math.max(2, count / 4);
        for(int side = 0; side < 4; side++)
            for(int i = 0; i < sideCount; i++)
            {
                double p = i / (double) Math.max(1, sideCount - 1);
                double a = (p - 0.5D) * radius * 2.0D * message.scale;
                double x = side < 2 ? a : (side == 2 ? -radius : radius) * message.scale;
                double z = side >= 2 ? a : (side == 0 ? -radius : radius) * message.scale;
                world.func_175688_a(particle, message.x + x, message.y + 0.08D, message.z + z,
                    particle == EnumParticleTypes.REDSTONE ? 0.82D : 0.0D,
                    particle == EnumParticleTypes.REDSTONE ? 0.12D : 0.02D,
                    particle == EnumParticleTypes.REDSTONE ? 0.055D : 0.0D);
            }
    }

    /**
     * Two opposite strands, SPELL_WITCH and PORTAL, winding three turns at radius 1.4·scale up to
     * height·scale.
     */
    private static void doubleHelix(World world, Random random, EffectMessage message, int count, double height)
    {
        for(int i = 0; i < count; i++)
        {
            double p = i / (double) Math.max(1, count - 1);
            double angle = p * Math.PI * 6.0D;
            for(int strand = 0; strand < 2; strand++)
            {
                double a = angle + strand * Math.PI;
                world.func_175688_a(strand == 0 ? EnumParticleTypes.SPELL_WITCH : EnumParticleTypes.PORTAL, message.x + Math.cos(a) * 1.4D * message.scale, message.y + p * height * message.scale, message.z + Math.sin(a) * 1.4D * message.scale, 0.0D, 0.035D, 0.0D);
            }
        }
    }

    /**
     * Gaussian offsets place most points within about one radius, with the vertical spread
     * squashed to 60%. Velocities point outward, and the upward speed comes from the height
     * offset's size.
     */
    private static void burst(World world, Random random, EnumParticleTypes particle, EffectMessage message, int count, double radius)
    {
        for(int i = 0; i < count; i++)
        {
            double dx = random.nextGaussian();
            double dy = random.nextGaussian() * 0.6D;
            double dz = random.nextGaussian();
            world.func_175688_a(particle, message.x + dx * radius, message.y + dy * radius, message.z + dz * radius, dx * 0.05D, Math.abs(dy) * 0.08D, dz * 0.05D);
        }
    }

    /**
     * Random angle and a radius uniform up to 1.8·scale, which packs points denser near the
     * middle, at random heights up to height·scale, all rising at 0.08.
     */
    private static void column(World world, Random random, EnumParticleTypes particle, EffectMessage message, int count, double height)
    {
        for(int i = 0; i < count; i++)
        {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double r = random.nextDouble() * 1.8D * message.scale;
            world.func_175688_a(particle, message.x + Math.cos(angle) * r, message.y + random.nextDouble() * height * message.scale, message.z + Math.sin(angle) * r, 0.0D, 0.08D, 0.0D);
        }
    }
}
