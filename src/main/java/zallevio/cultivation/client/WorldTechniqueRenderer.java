/*
 * Collects client-side cultivation effects from EffectMessage packets and draws them in world
 * space every frame. add routes each message: meditation is dropped, ancient-soul effects become
 * short-lived ResidualSoul figures, path and combat effects go to PathManifestationRenderer and
 * PathCombatCinematicRenderer, and the rest become timed ground Projections. tick ages both lists,
 * removes expired entries and advances the other client visual subsystems. render draws
 * projections, souls and per-player aspects at camera-relative positions, then calls the other
 * renderers' draw methods. All state sits in static fields shared by these entry points, and clear
 * resets them together with the helper subsystems.
 */
package zallevio.cultivation.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.SpiritualRoot;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.network.EffectMessage;

/** Client renderer for technique effects, residual souls and player aspects. */
public final class WorldTechniqueRenderer {
    /**
     * Ground projections created by add. add caps the list at 64 by dropping the oldest entry, and
     * tick removes an entry once its age reaches its duration.
     */
    private static final List<Projection> ACTIVE = new ArrayList<Projection>();
    /**
     * Residual soul figures. add caps the list at 12 the same oldest-first way, and tick expires
     * them by age.
     */
    private static final List<ResidualSoul> RESIDUAL_SOULS = new ArrayList<ResidualSoul>();
    /**
     * Players of the current world sorted nearest-first to the observing player. It is rebuilt at
     * most once per world tick, and the three fields below are the key that decides whether it is
     * still current.
     */
    private static final List<EntityPlayer> SORTED_PLAYERS = new ArrayList<EntityPlayer>();
    private static World sortedWorld;
    private static EntityPlayer sortedObserver;
    /**
     * The sentinel means a new or cleared cache will not match an ordinary world tick, so the
     * first sortedPlayers call rebuilds the list.
     */
    private static long sortedPlayerTick = Long.MIN_VALUE;

    private WorldTechniqueRenderer() {
    }
    /**
     * Routes one effect message into the right visual. Only effects that are neither meditation,
     * ancient soul nor an immediate path or combat effect create a ground projection. The
     * cinematic renderer is triggered for every effect that gets past the first two checks,
     * including immediate ones.
     */
    public static void add(EffectMessage message) {
        if (message.effect == CultivationEffects.MEDITATION) {
            return;
        }
        if (message.effect == CultivationEffects.ANCIENT_SOUL) {
            // Once 12 souls exist, the oldest at index 0 is dropped before the new one is
            // appended, so the list keeps the most recent 12.
            if (RESIDUAL_SOULS.size() >= 12) {
                RESIDUAL_SOULS.remove(0);
            }
            RESIDUAL_SOULS.add(new ResidualSoul(message));
            return;
        }
        // This is the same effect set that drivesPathManifestation tests. These effects are fully
        // handled by the two path renderers and return before a projection is made.
        boolean immediateManifestation = message.effect == CultivationEffects.PATH_ATTACK || message.effect == CultivationEffects.PATH_HIT
                || message.effect == CultivationEffects.ARMAMENT_STRIKE || message.effect == CultivationEffects.SOUL_MARK_SYNC || message.effect == CultivationEffects.SOUL_DETONATE_SYNC
                || CultivationEffects.isPathSkillEffect(message.effect);
        if (drivesPathManifestation(message.effect)) {
            PathManifestationRenderer.trigger(message);
        }
        PathCombatCinematicRenderer.trigger(message);
        if (immediateManifestation) {
            return;
        }
        // Same oldest-first cap as the soul list, at 64 projections.
        if (ACTIVE.size() >= 64) {
            ACTIVE.remove(0);
        }
        // Lifetime in ticks. AWAKENING is tested first, so it gets 42 even if isAuthority would
        // also match it. Authority effects get 38, and everything else 22.
        int duration = message.effect == CultivationEffects.AWAKENING ? 42 : isAuthority(message.effect) ? 38 : 22;
        // The projection sits 0.76 below the message position. Its radius is max(1.6, 1.6 + scale
        // × 1.25): scale 0.8 gives 2.6, and a negative scale is held at 1.6.
        ACTIVE.add(new Projection(message.effect, message.x, message.y - 0.76D, message.z,
                Math.max(1.6F, 1.6F + message.scale * 1.25F), message.path, duration));
    }

    /**
     * Effects that are drawn by the path manifestation renderer instead of as a ground
     * projection.
     */
    static boolean drivesPathManifestation(int effect) {
        // This condition must match immediateManifestation in add. Otherwise an effect could be
        // drawn by the manifestation renderer and also as a ground projection, or by neither.
        return effect == CultivationEffects.PATH_ATTACK || effect == CultivationEffects.PATH_HIT || effect == CultivationEffects.ARMAMENT_STRIKE || effect == CultivationEffects.SOUL_MARK_SYNC || effect == CultivationEffects.SOUL_DETONATE_SYNC
                || CultivationEffects.isPathSkillEffect(effect);
    }

    /**
     * Advances every timed visual by one tick. Removing through the iterator lets expired entries
     * leave during the loop without a ConcurrentModificationException. An entry with duration 22
     * is kept for ages 0 to 21 and removed when its age reaches 22.
     */
    public static void tick() {
        Iterator<Projection> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            Projection projection = iterator.next();
            projection.age++;
            if (projection.age >= projection.duration) {
                iterator.remove();
            }
        }
        Iterator<ResidualSoul> soulIterator = RESIDUAL_SOULS.iterator();
        while (soulIterator.hasNext()) {
            ResidualSoul soul = soulIterator.next();
            soul.age++;
            if (soul.age >= soul.duration) {
                soulIterator.remove();
            }
        }
        PathManifestationRenderer.tick();
        PathCombatCinematicRenderer.tick();
        // The skill visual clock is pruned against the world tick value, and only while
        // field_71441_e is non-null.
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e != null) {
            ClientSkillVisualClock.prune(minecraft.field_71441_e.func_82737_E());
        }
        ClientCombatMarks.tick();
        ClientAlchemyRefinement.tick();
        PhysiqueVisualRenderer.tick();
        LawAuraRenderer.tick();
        VisualPriorityController.tick();
        // Aura profiles are pruned only when the world tick is a multiple of 100, such as 100 or
        // 200, so that pass runs once every 100 ticks rather than every tick.
        if (minecraft.field_71441_e != null
                && minecraft.field_71441_e.func_82737_E() % 100L == 0L) {
            ClientAuraProfiles.prune(minecraft.field_71441_e.func_82737_E());
        }
    }

    /**
     * Empties all lists and resets the sorted-player cache key to its starting values, so the next
     * sortedPlayers call rebuilds. It then clears each helper subsystem that tick advances.
     */
    public static void clear() {
        ACTIVE.clear();
        RESIDUAL_SOULS.clear();
        SORTED_PLAYERS.clear();
        sortedWorld = null;
        sortedObserver = null;
        sortedPlayerTick = Long.MIN_VALUE;
        PathManifestationRenderer.clear();
        PathCombatCinematicRenderer.clear();
        ClientSkillVisualClock.clear();
        ClientCombatMarks.clear();
        ClientAlchemyRefinement.clear();
        PhysiqueVisualRenderer.clear();
        LawAuraRenderer.clear();
        VisualPriorityController.clear();
    }

    /**
     * Draws all world-space visuals for one frame. The camera position is read once, and every
     * drawn object is offset by it, so coordinates are relative to the viewer. Nothing is drawn
     * without a world.
     */
    public static void render(RenderWorldLastEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null) {
            return;
        }
        double cameraX = minecraft.func_175598_ae().field_78730_l;
        double cameraY = minecraft.func_175598_ae().field_78731_m;
        double cameraZ = minecraft.func_175598_ae().field_78728_n;
        boolean firstPerson = isFirstPerson(minecraft);
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179098_w();
        // Source factor SRC_ALPHA with destination factor ONE gives additive blending, so
        // overlapping glows brighten instead of covering each other. The end of this method sets
        // the factors back to SRC_ALPHA, ONE_MINUS_SRC_ALPHA.
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        for (Projection projection : ACTIVE) {
            // Progress is fractional life including partial ticks. For example, age 10 with
            // partial 0.5 and duration 22 gives 0.477.
            float progress = (projection.age + event.getPartialTicks()) / projection.duration;
            // lock eases in over the first 28% of life, and release eases out over the last 32%
            // (0.68 to 1.0). At progress 0.477, lock is smooth(1) = 1 and release is 0, so alpha
            // is 1 and expansion equals the radius. At progress 1, alpha is 0 and expansion is
            // 1.70 × radius.
            float lock = smooth(Math.min(1F, progress / 0.28F));
            float release = smooth(Math.max(0F,
                    Math.min(1F, (progress - 0.68F) / 0.32F)));
            float alpha = Math.min(1F, lock * 1.25F) * (1F - release);
            float expansion = projection.radius * (0.48F + lock * 0.52F + release * 0.70F);
            // In first person, the ground seal is skipped when the camera stands over it (see
            // cameraInsideProjection), so the seal is not drawn around the viewer. The authority
            // visual below makes its own, wider check.
            boolean cameraInside = firstPerson && cameraInsideProjection(projection, expansion,
                    cameraX, cameraY, cameraZ);
            if (!cameraInside) {
                GlStateManager.func_179094_E();
                // The small 0.025 lift places the seal just above the projection's height rather
                // than exactly on it.
                GlStateManager.func_179137_b(projection.x - cameraX,
                        projection.y - cameraY + 0.025D, projection.z - cameraZ);
                // The path index from the network is clamped into the enum range, so an
                // out-of-range value uses the first or last path instead of throwing.
                int pathIndex = Math.max(0, Math.min(
                        CultivationPath.values().length - 1, projection.path));
                // Authority projections draw a tier-6 seal at 78% of the faded alpha. Others draw
                // tier 4 at 56%.
                PathGroundSealRenderer.render(CultivationPath.values()[pathIndex],
                        isAuthority(projection.effect) ? 6 : 4, true, expansion,
                        alpha * (isAuthority(projection.effect) ? 0.78F : 0.56F),
                        projection.age);
                GlStateManager.func_179121_F();
            }
            if (isAuthority(projection.effect)) {
                renderAuthorityManifestation(minecraft, projection, progress,
                        cameraX, cameraY, cameraZ);
            }
        }
        // The subsystems draw after the projections inside the same blend setup, so they share the
        // additive blending chosen above.
        PathCombatCinematicRenderer.render(minecraft, event.getPartialTicks(),
                cameraX, cameraY, cameraZ, firstPerson);
        renderResidualSouls(event.getPartialTicks(), cameraX, cameraY, cameraZ);
        renderImmortalAspects(minecraft, event.getPartialTicks(), cameraX, cameraY, cameraZ);
        ClientCombatMarks.renderWorld(minecraft, event.getPartialTicks(),
                cameraX, cameraY, cameraZ);
        ClientAlchemyRefinement.render(minecraft, event.getPartialTicks(),
                cameraX, cameraY, cameraZ);
        PhysiqueVisualRenderer.renderEvents(minecraft, event.getPartialTicks(),
                cameraX, cameraY, cameraZ);
        ClientAuthorityRegions.render(minecraft, event.getPartialTicks(),
                cameraX, cameraY, cameraZ);
        // These calls return the GL state to normal world rendering: blending back to
        // ONE_MINUS_SRC_ALPHA and the color reset to opaque white.
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        GlStateManager.func_179121_F();
    }

    /**
     * Draws each residual soul as a line-figure with a head ring, arms, legs and a base line. The
     * figure is turned about the vertical axis by the negated field_78735_i value, read from the
     * same object that supplies the camera position. A slowly spinning broken ring and spokes are
     * drawn around it.
     */
    private static void renderResidualSouls(float partialTicks, double cameraX,
            double cameraY, double cameraZ) {
        if (RESIDUAL_SOULS.isEmpty()) {
            return;
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179090_x();
        for (ResidualSoul soul : RESIDUAL_SOULS) {
            // Progress is capped at 1. The soul fades in over the first 15% of life and out over
            // the last 22%, and its peak alpha is 0.62. Nearly invisible souls are skipped.
            float progress = Math.min(1F, (soul.age + partialTicks) / soul.duration);
            float appear = smooth(Math.min(1F, progress / 0.15F));
            float vanish = 1F - smooth(Math.max(0F, (progress - 0.78F) / 0.22F));
            float alpha = appear * vanish * 0.62F;
            if (alpha <= 0.01F) {
                continue;
            }
            // The soul's siteType, taken from the message's variant, picks the path color after
            // the same clamp used for projections.
            int pathIndex = Math.max(0, Math.min(CultivationPath.values().length - 1, soul.siteType));
            float[] color = pathColor(CultivationPath.values()[pathIndex]);
            // A vertical bob of ±0.10 blocks, with a period of 2π / 0.065, about 97 ticks.
            double bob = Math.sin((soul.age + partialTicks) * 0.065D) * 0.10D;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(soul.x - cameraX, soul.y - cameraY + bob,
                    soul.z - cameraZ);
            GlStateManager.func_179114_b(-Minecraft.func_71410_x().func_175598_ae().field_78735_i,
                    0F, 1F, 0F);
            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder buffer = tessellator.func_178180_c();
            buffer.func_181668_a(1, DefaultVertexFormats.field_181706_f);
            // The head is a 12-segment circle of radius 0.22 centered 1.95 above the soul
            // position.
            for (int i = 0; i < 12; i++) {
                double a0 = Math.PI * 2D * i / 12D;
                double a1 = Math.PI * 2D * (i + 1) / 12D;
                addSoulLine(buffer, Math.cos(a0) * 0.22D, 1.95D + Math.sin(a0) * 0.22D, 0D,
                        Math.cos(a1) * 0.22D, 1.95D + Math.sin(a1) * 0.22D, 0D,
                        color, alpha);
            }
            // Shoulders, then a spine from 1.72 down to 0.78. The arms swing in opposite
            // directions by ±0.12 twice per life (sin of 4π × progress). Legs and the base line
            // are drawn at reduced alpha.
            addSoulLine(buffer, -0.38D, 1.55D, 0D, 0.38D, 1.55D, 0D, color, alpha);
            addSoulLine(buffer, 0D, 1.72D, 0D, 0D, 0.78D, 0D, color, alpha);
            double gesture = Math.sin(progress * Math.PI * 4D) * 0.12D;
            addSoulLine(buffer, -0.34D, 1.52D, 0D, -0.62D, 1.08D + gesture, 0.05D, color, alpha);
            addSoulLine(buffer, 0.34D, 1.52D, 0D, 0.62D, 1.08D - gesture, 0.05D, color, alpha);
            addSoulLine(buffer, 0D, 0.82D, 0D, -0.48D, 0.10D, 0D, color, alpha * 0.85F);
            addSoulLine(buffer, 0D, 0.82D, 0D, 0.48D, 0.10D, 0D, color, alpha * 0.85F);
            addSoulLine(buffer, -0.48D, 0.10D, 0D, 0.48D, 0.10D, 0D, color,
                    alpha * 0.65F);
            // The figure is drawn before this rotation, so the rotation only turns the ring and
            // spokes, about the Z axis. Souls with a higher variant spin faster and have a larger
            // ring (0.82 + variant × 0.035). The spoke count is 4 + siteType % 3.
            tessellator.func_78381_a();
            GlStateManager.func_179114_b((soul.age + partialTicks)
                            * (0.35F + soul.variant * 0.03F), 0F, 0F, 1F);
            drawVerticalBrokenRing(0.82F + soul.variant * 0.035F, 24, color,
                    alpha * 0.40F, (soul.age + partialTicks) * 0.8F);
            drawVerticalRadial(4 + soul.siteType % 3, 0.92F, 0.72F, color,
                    alpha * 0.32F, -(soul.age + partialTicks) * 0.5F);
            GlStateManager.func_179121_F();
        }
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    /**
     * Appends one line segment as two vertices with the same color and alpha. It matches addLine.
     */
    private static void addSoulLine(BufferBuilder buffer, double x1, double y1, double z1,
            double x2, double y2, double z2, float[] color, float alpha) {
        buffer.func_181662_b(x1, y1, z1).func_181666_a(color[0], color[1], color[2], alpha)
                .func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(color[0], color[1], color[2], alpha)
                .func_181675_d();
    }

    /**
     * Draws cultivation visuals for nearby awakened players, nearest first. Physique and law
     * visuals use the configured physique range, and aspects use a fixed 48-block range.
     * maximumPlayers caps how many players get drawn. For example, maximumAspectPlayers 12 with
     * maximumFullPhysiquePlayers 6 gives max(12, 14) = 14.
     */
    private static void renderImmortalAspects(Minecraft minecraft, float partialTicks,
            double cameraX, double cameraY, double cameraZ) {
        int rendered = 0;
        int fullPhysiques = 0;
        double physiqueRange = CultivationConfig.VISUALS.physiqueRenderDistance;
        double physiqueRangeSq = physiqueRange * physiqueRange;
        int maximumPlayers = Math.max(CultivationConfig.VISUALS.maximumAspectPlayers,
                CultivationConfig.VISUALS.maximumFullPhysiquePlayers + 8);
        List<EntityPlayer> players = sortedPlayers(minecraft);
        for (EntityPlayer player : players) {
            double distanceSq = player.func_70068_e(minecraft.field_71439_g);
            boolean local = player == minecraft.field_71439_g;
            // Physique and law visuals use their own configured range, separate from the
            // aspect range.
            boolean showOtherProgression = local
                    || CultivationConfig.VISUALS.showOtherPlayersPhysiqueEffects;
            boolean withinProgression = showOtherProgression
                    && distanceSq <= physiqueRangeSq;
            // Aspects are limited to 48 blocks, compared in squared form.
            boolean withinAspect = distanceSq <= 48D * 48D;
            // Because players come sorted nearest-first, the cap keeps the closest players. Only
            // players that reach a rendered++ count toward the cap, so players skipped later for a
            // missing profile or no awakening do not use it up.
            if (!withinProgression && !withinAspect
                    || rendered >= maximumPlayers) {
                continue;
            }
            boolean firstPersonLocal = isFirstPerson(minecraft) && local;
            // In first person, other players closer than 3 blocks are not drawn, so their effects
            // do not fill the view.
            if (isFirstPerson(minecraft) && !local && distanceSq < 9D) {
                continue;
            }
            int realm;
            CultivationPath path;
            SpiritualRoot root;
            boolean awakened;
            boolean halfImmortal;
            boolean meditating;
            Physique physique;
            int physiqueStage;
            int physiqueRefinement;
            int physiqueResource;
            int physiqueResourceMaximum;
            int physiqueMode;
            int physiqueAuthorityBranch;
            LawType activeLaw;
            String activeManual;
            int activeManualChapters;
            // The local player's data comes from ClientCultivationState and is skipped until a
            // state has been received. Other players use the ClientAuraProfiles entry for their
            // func_145782_y value and are skipped when no profile exists.
            if (player == minecraft.field_71439_g) {
                ClientCultivationState state = ClientCultivationState.INSTANCE;
                if (!state.received) {
                    continue;
                }
                realm = state.realmIndex;
                path = state.path;
                root = state.spiritualRoot;
                awakened = state.awakened;
                halfImmortal = state.halfImmortal;
                meditating = state.meditating;
                physique = state.physique;
                physiqueStage = state.physiqueStage;
                physiqueRefinement = state.physiqueRefinement;
                physiqueResource = state.physiqueResource;
                physiqueResourceMaximum = state.physiqueResourceMaximum;
                physiqueMode = state.physiqueMode;
                physiqueAuthorityBranch = state.physiqueAuthorityBranch;
                activeLaw = state.activeLaw;
                activeManual = state.activeManual;
                activeManualChapters = state.manualFragments(activeManual);
            } else {
                ClientAuraProfiles.Profile profile = ClientAuraProfiles.get(player.func_145782_y());
                if (profile == null) {
                    continue;
                }
                realm = profile.realmIndex;
                path = profile.path;
                root = profile.spiritualRoot;
                awakened = profile.awakened;
                halfImmortal = profile.halfImmortal;
                meditating = profile.meditating;
                physique = profile.physique;
                physiqueStage = profile.physiqueStage;
                physiqueRefinement = profile.physiqueRefinement;
                physiqueResource = profile.physiqueResource;
                physiqueResourceMaximum = profile.physiqueResourceMaximum;
                physiqueMode = profile.physiqueMode;
                physiqueAuthorityBranch = profile.physiqueAuthorityBranch;
                activeLaw = profile.activeLaw;
                activeManual = profile.activeManual;
                activeManualChapters = profile.activeManualChapters;
            }
            // Players who are not awakened get no visuals at all.
            if (!awakened) {
                continue;
            }
            // The position is interpolated between the previous and current position fields by
            // partialTicks, so the visuals move smoothly between ticks.
            double x = player.field_70142_S
                    + (player.field_70165_t - player.field_70142_S) * partialTicks;
            double y = player.field_70137_T
                    + (player.field_70163_u - player.field_70137_T) * partialTicks;
            double z = player.field_70136_U
                    + (player.field_70161_v - player.field_70136_U) * partialTicks;
            // A player is drawn in the far, reduced form beyond 24 blocks, or once the
            // full-physique budget is used up. fullPhysiques grows only for near players with
            // physique effects enabled, so after the budget fills, the remaining farther players
            // fall back to far.
            boolean far = distanceSq > 24D * 24D
                    || fullPhysiques >= CultivationConfig.VISUALS
                    .maximumFullPhysiquePlayers;
            // In first person only the world-placed manifestation objects and combat visuals
            // are drawn for the local player.
            if (firstPersonLocal) {
                // With no registered manual, the manual effect is null and the stage 0.
                ManualDefinition firstPersonManual = ManualRegistry.get(activeManual);
                PathManifestationRenderer.renderFirstPersonWorldObjects(player, path,
                        realm, halfImmortal, x - cameraX, y - cameraY, z - cameraZ,
                        player.field_70173_aa + partialTicks,
                        firstPersonManual == null ? null : firstPersonManual.getEffect(),
                        firstPersonManual == null ? 0
                                : firstPersonManual.getStage(activeManualChapters));
                PathManifestationRenderer.renderFirstPersonCombat(player, path,
                        x - cameraX, y - cameraY, z - cameraZ,
                        player.field_70173_aa + partialTicks);
                // The first-person local player counts toward the cap even though only the world
                // objects and combat visuals are drawn.
                rendered++;
                continue;
            }
            if (withinProgression) {
                renderProgressionLanguage(minecraft, player, physique, physiqueStage,
                        physiqueRefinement, physiqueResource, physiqueResourceMaximum,
                        physiqueMode, physiqueAuthorityBranch, activeLaw, meditating, far,
                        x - cameraX, y - cameraY, z - cameraZ, partialTicks);
                if (!far && CultivationConfig.VISUALS.showPhysiqueEffects) {
                    fullPhysiques++;
                }
            }
            // A player inside the progression range but beyond 48 blocks counts toward the cap
            // without an aspect.
            if (!withinAspect) {
                rendered++;
                continue;
            }
            renderAspect(minecraft, player, realm, path, root, halfImmortal, activeLaw,
                    activeManual, activeManualChapters, meditating, far,
                    x - cameraX, y - cameraY, z - cameraZ, partialTicks);
            rendered++;
        }
    }

    /**
     * Returns the cached sorted list while the world, observer and world tick are unchanged. So
     * within one tick, later frames reuse the order computed in the first frame. The observer
     * itself is in the list at distance 0 and sorts first.
     */
    private static List<EntityPlayer> sortedPlayers(Minecraft minecraft) {
        long tick = minecraft.field_71441_e.func_82737_E();
        if (sortedWorld == minecraft.field_71441_e
                && sortedObserver == minecraft.field_71439_g
                && sortedPlayerTick == tick) {
            return SORTED_PLAYERS;
        }
        sortedWorld = minecraft.field_71441_e;
        sortedObserver = minecraft.field_71439_g;
        sortedPlayerTick = tick;
        SORTED_PLAYERS.clear();
        SORTED_PLAYERS.addAll(minecraft.field_71441_e.field_73010_i);
        Collections.sort(SORTED_PLAYERS, new Comparator<EntityPlayer>() {
            @Override public int compare(EntityPlayer left, EntityPlayer right) {
                return Double.compare(left.func_70068_e(minecraft.field_71439_g),
                        right.func_70068_e(minecraft.field_71439_g));
            }
        });
        return SORTED_PLAYERS;
    }

    /**
     * Chooses a realm band for the player, has PathManifestationRenderer draw the path body, and
     * then adds a ground seal. The bands are: transformation 22–25, voidOrIntegration 26–33,
     * mahayana from 34 to below FIRST_TRIBULATION_REALM, tribulation from there to below
     * TRUE_IMMORTAL_REALM, and trueImmortal at or above it. half applies only below
     * TRUE_IMMORTAL_REALM and suppresses mahayana and tribulation.
     */
    private static void renderAspect(Minecraft minecraft, EntityPlayer player, int realm,
            CultivationPath path, SpiritualRoot root, boolean halfImmortal,
            LawType activeLaw,
            String activeManual, int activeManualChapters,
            boolean meditating, boolean far, double x, double y, double z,
            float partialTicks) {
        boolean half = halfImmortal && realm < TribulationVisualRules.TRUE_IMMORTAL_REALM;
        boolean transformation = realm >= 22 && realm < 26;
        boolean voidOrIntegration = realm >= 26 && realm < 34;
        boolean mahayana = realm >= 34 && realm < TribulationVisualRules.FIRST_TRIBULATION_REALM && !half;
        boolean tribulation = realm >= TribulationVisualRules.FIRST_TRIBULATION_REALM && realm < TribulationVisualRules.TRUE_IMMORTAL_REALM && !half;
        boolean trueImmortal = realm >= TribulationVisualRules.TRUE_IMMORTAL_REALM;
        float time = player.field_70173_aa + partialTicks;
        // The player counts as active while meditating, in combat, when either of the two player
        // fields passes its threshold, or during the first 24 ticks of every 100. That last case
        // gives idle players a periodic pulse.
        boolean active = meditating || player.field_70737_aN > 0 || player.field_70733_aJ > 0.01F
                || PathManifestationRenderer.hasCombat(player.func_145782_y()) || (time % 100F) < 24F;
        ManualDefinition manual = ManualRegistry.get(activeManual);
        // The law-seed flag is true only when a manual exists, a law is active, and the manual's
        // seed law equals that active law.
        PathManifestationRenderer.render(player, path, realm, halfImmortal, active, far,
                x, y, z, time, activeLaw, manual == null ? null : manual.getEffect(),
                manual == null ? 0 : manual.getStage(activeManualChapters),
                manual != null && activeLaw != LawType.NONE
                        && manual.getLawSeed() == activeLaw,
                lawColor(activeLaw));
        // Players in the transformation band (realms 22–25) get no ground seal.
        if (!transformation) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(x, y + 0.035D, z);
            // The conditions are checked in order: half, tribulation, trueImmortal, mahayana, then
            // by realm. For example, realm 30 gives radius 1.72, alpha 0.12 and tier 2, while
            // realm 27 gives 1.35, 0.12 and tier 1. A far player uses 62% of the alpha.
            float groundRadius = half ? 1.72F : tribulation ? 2.20F
                    : trueImmortal ? 2.55F : mahayana ? 1.92F
                    : realm >= 30 ? 1.72F : 1.35F;
            float groundAlpha = half ? 0.42F : tribulation ? 0.34F
                    : trueImmortal ? 0.38F : mahayana ? 0.20F
                    : voidOrIntegration ? 0.12F : 0.10F;
            int sealTier = trueImmortal ? 6 : half ? 5 : tribulation ? 4
                    : mahayana ? 3 : realm >= 30 ? 2 : 1;
            PathGroundSealRenderer.render(path, sealTier, active, groundRadius,
                    far ? groundAlpha * 0.62F : groundAlpha, time);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Draws the physique aura and the law motif for one player. Casting also counts lastCastTicks
     * for the local player. The aura's active flag is off while casting, even when the player is
     * otherwise active.
     */
    private static void renderProgressionLanguage(Minecraft minecraft, EntityPlayer player,
            Physique physique, int physiqueStage, int physiqueRefinement,
            int physiqueResource, int physiqueResourceMaximum, int physiqueMode,
            int physiqueAuthorityBranch, LawType law,
            boolean meditating, boolean far, double x, double y, double z,
            float partialTicks) {
        float time = player.field_70173_aa + partialTicks;
        boolean casting = player.field_70733_aJ > 0.01F;
        if (player == minecraft.field_71439_g) {
            casting |= ClientCultivationState.INSTANCE.lastCastTicks > 0;
        }
        boolean active = meditating || casting || player.field_70737_aN > 0;
        if (physique != null && physique != Physique.NONE) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(x, y, z);
            // The aura is turned about the vertical axis by the negated field_70761_aq of the
            // player, so it follows that player's orientation.
            GlStateManager.func_179114_b(-player.field_70761_aq, 0F, 1F, 0F);
            PhysiqueVisualRenderer.renderAura(player, physique, physiqueStage,
                    active && !casting, far, time,
                    VisualPriorityController.weight(player.func_145782_y(), VisualPriorityController.PHYSIQUE),
                    physiqueResource, physiqueResourceMaximum, physiqueMode,
                    physiqueRefinement, physiqueAuthorityBranch);
            GlStateManager.func_179121_F();
        }
        if (law != null && law != LawType.NONE) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(x, y + 0.035D, z);
            GlStateManager.func_179090_x();
            // The law alpha is 0.04 when far, 0.22 when active and 0.075 otherwise, scaled by the
            // LAW priority weight. The identity passed on is the most significant half of the
            // player's UUID.
            drawLawMotif(law, physique, player.func_145782_y(), active, far, time,
                    (far ? 0.04F : active ? 0.22F : 0.075F)
                            * VisualPriorityController.weight(player.func_145782_y(), VisualPriorityController.LAW),
                    player.func_110124_au().getMostSignificantBits());
            GlStateManager.func_179098_w();
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Resolves the law's color and hands every argument to LawAuraRenderer.
     */
    private static void drawLawMotif(LawType law, Physique physique, int actorId,
            boolean active, boolean far, float time,
            float alpha, long identity) {
        float[] color = lawColor(law);
        LawAuraRenderer.render(law, time, alpha, color, identity, actorId, physique,
                active, far);
    }

    /**
     * Draws the floating ring and path motif above an authority projection. It fades in over the
     * first 35% of life and out over the last 28%, with a peak alpha of 0.42. It is hidden in
     * first person when the camera is within 1.35 × radius of the projection (plus the 0.85
     * margin).
     */
    private static void renderAuthorityManifestation(Minecraft minecraft,
            Projection projection, float progress, double cameraX, double cameraY,
            double cameraZ) {
        if (isFirstPerson(minecraft) && cameraInsideProjection(projection,
                projection.radius * 1.35F, cameraX, cameraY, cameraZ)) {
            return;
        }
        float appear = smooth(Math.min(1F, progress / 0.35F));
        float vanish = 1F - smooth(Math.max(0F,
                Math.min(1F, (progress - 0.72F) / 0.28F)));
        float alpha = appear * vanish * 0.42F;
        if (alpha <= 0.01F) {
            return;
        }
        GlStateManager.func_179094_E();
        // The motif floats 2.65 above the projection and rises up to 0.45 more, peaking at
        // mid-life through sin(π × progress).
        GlStateManager.func_179137_b(projection.x - cameraX,
                projection.y - cameraY + 2.65D + Math.sin(progress * Math.PI) * 0.45D,
                projection.z - cameraZ);
        float radius = projection.radius * (0.62F + appear * 0.28F);
        int index = Math.max(0, Math.min(CultivationPath.values().length - 1,
                projection.path));
        GlStateManager.func_179090_x();
        float[] color = pathColor(CultivationPath.values()[index]);
        // Spins 4 degrees per tick of age about the vertical axis. Its radius grows from 0.62 to
        // 0.90 of the projection radius as it appears.
        GlStateManager.func_179114_b(projection.age * 4F, 0F, 1F, 0F);
        drawOrbitRing(radius, alpha, color[0], color[1], color[2], 42F, 28F);
        drawImmortalMotif(CultivationPath.values()[index], color, 0.75F + appear * 0.45F,
                alpha * 0.82F, projection.age);
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    private static boolean isFirstPerson(Minecraft minecraft) {
        // An option value of 0 in field_74320_O is treated as first person. Any other value counts
        // as a third-person view.
        return minecraft.field_71474_y.field_74320_O == 0;
    }

    /**
     * True when the camera is within radius + 0.85 of the projection horizontally and less than
     * 4.5 away vertically. For example, radius 2 gives a 2.85 circle, so a camera 2.5 blocks away
     * at the same height is inside.
     */
    private static boolean cameraInsideProjection(Projection projection, float radius,
            double cameraX, double cameraY, double cameraZ) {
        double dx = cameraX - projection.x;
        double dz = cameraZ - projection.z;
        double safeRadius = radius + 0.85D;
        return dx * dx + dz * dz <= safeRadius * safeRadius
                && Math.abs(cameraY - projection.y) < 4.5D;
    }
    /**
     * Draws a tilted orbit ring and a crown for each of the five named paths. Any other path draws
     * nothing. pulse scales the ring and crown together.
     */
    private static void drawImmortalMotif(CultivationPath path, float[] color, float pulse,
            float alpha, float time) {
        switch (path) {
            case SWORD:
                drawOrbitRing(2.22F * pulse, alpha, color[0], color[1], color[2], 34F, 18F);
                drawBladeCrown(2.0F * pulse, color, alpha);
                break;
            case BODY:
                drawOrbitRing(1.96F * pulse, alpha, color[0], color[1], color[2], 72F, 45F);
                drawGoldenBodyCrown(2.12F * pulse, color, alpha, time);
                break;
            case ALCHEMY:
                drawOrbitRing(2.04F * pulse, alpha, color[0], color[1], color[2], 58F, -26F);
                drawHelixCrown(1.62F * pulse, color, alpha, time);
                break;
            case TALISMAN:
                drawOrbitRing(2.1F * pulse, alpha, color[0], color[1], color[2], 44F, 45F);
                drawTalismanCrown(1.66F * pulse, color, alpha);
                break;
            case SOUL:
                drawOrbitRing(2.12F * pulse, alpha, color[0], color[1], color[2], 22F, -58F);
                drawSoulCrown(1.78F * pulse, color, alpha, time);
                break;
            default:
                break;
        }
    }

    /**
     * Draws seven blades evenly around a circle. Each blade has a slanted edge from the ring at
     * -0.18 up to a tip at 1.32 × radius and height 0.55, a tangential crossguard 0.28 wide at
     * -0.02, and a short hilt leaning inward down to -0.30.
     */
    private static void drawBladeCrown(float radius, float[] color, float alpha) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(1, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < 7; i++) {
            double angle = Math.PI * 2D * i / 7D;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            double tipX = Math.cos(angle) * radius * 1.32D;
            double tipZ = Math.sin(angle) * radius * 1.32D;
            double sideX = -Math.sin(angle) * 0.14D;
            double sideZ = Math.cos(angle) * 0.14D;
            addLine(buffer, x, -0.18D, z, tipX, 0.55D, tipZ, color, alpha);
            addLine(buffer, x + sideX, -0.02D, z + sideZ,
                    x - sideX, -0.02D, z - sideZ, color, alpha);
            addLine(buffer, x, -0.02D, z, x - Math.cos(angle) * 0.12D,
                    -0.30D, z - Math.sin(angle) * 0.12D, color, alpha);
        }
        tessellator.func_78381_a();
    }

    /**
     * Eight gold plates sit on a circle at 0.68 × radius and rotate slowly (0.002 radians per time
     * unit). Their alpha alternates 0.86 / 0.68. A core and a faint body outline are added.
     */
    private static void drawGoldenBodyCrown(float radius, float[] color, float alpha, float time) {
        float[] gold = {1F, 0.84F, 0.30F};
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 2D * i / 8D + time * 0.002D;
            AnchoredModelPart.plate(CultivationVisualPrimitives.ARMOR_PLATE,
                    Math.cos(angle) * radius * 0.68D,
                    Math.sin(angle) * radius * 0.68D, 0.0D,
                    radius * 0.18F, radius * 0.42F, radius * 0.035F, 0F, 0F,
                    (float) Math.toDegrees(angle) + 90F, gold,
                    alpha * (i % 2 == 0 ? 0.86F : 0.68F));
        }
        AnchoredModelPart.core(CultivationVisualPrimitives.ARMOR_PLATE, 0.0D, 0.0D, 0.0D,
                radius * 0.22F, gold, alpha * 0.88F, time);
        drawBodySilhouette(gold, alpha * 0.28F, time);
    }

    /**
     * Traces the right side from bottom to top, then the left side from top to bottom as one
     * continuous strip. The result is a closed-looking outline from y -0.86 to 1.19. Its width
     * grows from 0.25 to 0.358 over the lowest 18%, is 0.36 in the middle, then steps to 0.42 and
     * narrows to 0.17 at the top. Z sways by ±0.06.
     */
    private static void drawBodySilhouette(float[] color, float alpha, float time) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(3, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i <= 28; i++) {
            double p = i / 28D;
            double y = -0.86D + p * 2.05D;
            double width = p < 0.18D ? 0.25D + p * 0.60D
                    : p > 0.80D ? 0.42D - (p - 0.80D) * 1.25D : 0.36D;
            buffer.func_181662_b(width, y, Math.sin(time * 0.04D + p * 6.0D) * 0.06D)
                    .func_181666_a(color[0], color[1], color[2], alpha).func_181675_d();
        }
        for (int i = 28; i >= 0; i--) {
            double p = i / 28D;
            double y = -0.86D + p * 2.05D;
            double width = p < 0.18D ? 0.25D + p * 0.60D
                    : p > 0.80D ? 0.42D - (p - 0.80D) * 1.25D : 0.36D;
            buffer.func_181662_b(-width, y, Math.sin(time * 0.04D + p * 6.0D) * 0.06D)
                    .func_181666_a(color[0], color[1], color[2], alpha).func_181675_d();
        }
        tessellator.func_78381_a();
    }

    /**
     * Draws two strands half a turn apart. Each makes two full turns (4π) over a 1.80 height
     * centered on the origin, using 25 points. An elixir embryo sits at the center.
     */
    private static void drawHelixCrown(float radius, float[] color, float alpha, float time) {
        for (int strand = 0; strand < 2; strand++) {
            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder buffer = tessellator.func_178180_c();
            buffer.func_181668_a(3, DefaultVertexFormats.field_181706_f);
            for (int i = 0; i <= 24; i++) {
                double progress = i / 24D;
                double angle = progress * Math.PI * 4D + time * 0.055D + strand * Math.PI;
                buffer.func_181662_b(Math.cos(angle) * radius, (progress - 0.5D) * 1.80D,
                        Math.sin(angle) * radius).func_181666_a(color[0], color[1], color[2],
                        alpha).func_181675_d();
            }
            tessellator.func_78381_a();
        }
        drawElixirEmbryo(color, alpha, time);
    }

    /**
     * Two perpendicular circles, in the XY plane and the ZY plane, form a sphere-like outline.
     * Each has 33 points so the last point meets the first. The radius pulses as 0.42 ± 0.06.
     */
    private static void drawElixirEmbryo(float[] color, float alpha, float time) {
        float radius = 0.42F + (float) Math.sin(time * 0.16F) * 0.06F;
        for (int axis = 0; axis < 2; axis++) {
            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder buffer = tessellator.func_178180_c();
            buffer.func_181668_a(3, DefaultVertexFormats.field_181706_f);
            for (int i = 0; i <= 32; i++) {
                double angle = Math.PI * 2D * i / 32D;
                double x = Math.cos(angle) * radius;
                double y = Math.sin(angle) * radius;
                if (axis == 0) {
                    buffer.func_181662_b(x, y, 0D);
                } else {
                    buffer.func_181662_b(0D, y, x);
                }
                buffer.func_181666_a(color[0], color[1], color[2], alpha).func_181675_d();
            }
            tessellator.func_78381_a();
        }
    }

    /**
     * Draws four upright rectangles at 45° steps starting from π/4. Each is 0.30 wide along the
     * tangent and runs from -0.36 to 0.54 in height.
     */
    private static void drawTalismanCrown(float radius, float[] color, float alpha) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(1, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < 4; i++) {
            double angle = Math.PI / 4D + i * Math.PI * 0.5D;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            double sideX = -Math.sin(angle) * 0.15D;
            double sideZ = Math.cos(angle) * 0.15D;
            addLine(buffer, x + sideX, -0.36D, z + sideZ, x - sideX, -0.36D, z - sideZ,
                    color, alpha);
            addLine(buffer, x + sideX, -0.36D, z + sideZ, x + sideX, 0.54D, z + sideZ,
                    color, alpha);
            addLine(buffer, x - sideX, -0.36D, z - sideZ, x - sideX, 0.54D, z - sideZ,
                    color, alpha);
            addLine(buffer, x + sideX, 0.54D, z + sideZ, x - sideX, 0.54D, z - sideZ,
                    color, alpha);
        }
        tessellator.func_78381_a();
    }

    /**
     * Six lines rise from a rotating base ring at -0.30, leaning inward to 62% of the radius. Each
     * tip bobs at 0.72 ± 0.18 with its own phase offset i.
     */
    private static void drawSoulCrown(float radius, float[] color, float alpha, float time) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(1, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < 6; i++) {
            double angle = Math.PI * 2D * i / 6D + time * 0.04D;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            addLine(buffer, x, -0.30D, z, x * 0.62D, 0.72D + Math.sin(time * 0.13D + i) * 0.18D,
                    z * 0.62D, color, alpha);
        }
        tessellator.func_78381_a();
    }

    /**
     * Spokes in the XY plane from the inner to the outer radius. rotation is in degrees, converted
     * to radians before it is added to each angle.
     */
    private static void drawVerticalRadial(int points, float outer, float inner,
            float[] color, float alpha, float rotation) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(1, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < points; i++) {
            double angle = Math.PI * 2D * i / points + Math.toRadians(rotation);
            addLine(buffer, Math.cos(angle) * inner, Math.sin(angle) * inner, 0D,
                    Math.cos(angle) * outer, Math.sin(angle) * outer, 0D, color, alpha);
        }
        tessellator.func_78381_a();
    }

    /**
     * Each segment is its own strip of 8 points covering i/10 for i from 0 to 7, so 70% of the
     * segment's arc is drawn and 30% is left as a gap. With 24 segments, each 15° arc draws 10.5°
     * and leaves a 4.5° gap.
     */
    private static void drawVerticalBrokenRing(float radius, int segments, float[] color,
            float alpha, float rotation) {
        for (int segment = 0; segment < segments; segment++) {
            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder buffer = tessellator.func_178180_c();
            buffer.func_181668_a(3, DefaultVertexFormats.field_181706_f);
            for (int i = 0; i <= 7; i++) {
                double angle = (segment + i / 10D) * Math.PI * 2D / segments
                        + Math.toRadians(rotation);
                buffer.func_181662_b(Math.cos(angle) * radius, Math.sin(angle) * radius, 0D)
                        .func_181666_a(color[0], color[1], color[2], alpha).func_181675_d();
            }
            tessellator.func_78381_a();
        }
    }

    /**
     * Appends one line segment as a pair of vertices in one color. The caller's buffer setup
     * decides how those vertices form lines.
     */
    private static void addLine(BufferBuilder buffer, double x1, double y1, double z1,
            double x2, double y2, double z2, float[] color, float alpha) {
        buffer.func_181662_b(x1, y1, z1).func_181666_a(color[0], color[1], color[2], alpha)
                .func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(color[0], color[1], color[2], alpha)
                .func_181675_d();
    }
    /**
     * The ring is tilted about X and then about Z. It uses 65 points, so the ends meet, and its
     * radius wobbles ±2.5% in three lobes. The line width is set to 1.6 for this ring and then
     * back to 1.
     */
    private static void drawOrbitRing(float radius, float alpha, float red, float green,
            float blue, float tiltX, float tiltZ) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179114_b(tiltX, 1F, 0F, 0F);
        GlStateManager.func_179114_b(tiltZ, 0F, 0F, 1F);
        GL11.glLineWidth(1.6F);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(3, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i <= 64; i++) {
            double angle = Math.PI * 2D * i / 64D;
            double pulse = 1D + Math.sin(angle * 3D) * 0.025D;
            buffer.func_181662_b(Math.cos(angle) * radius * pulse, 0D,
                    Math.sin(angle) * radius * pulse)
                    .func_181666_a(red, green, blue, alpha).func_181675_d();
        }
        tessellator.func_78381_a();
        GL11.glLineWidth(1F);
        GlStateManager.func_179121_F();
    }

    /**
     * Picks a color from an 18-entry table by ordinal - 1, held at 0. So the first two ordinals
     * share the first entry, and any ordinal past the table uses the last entry.
     */
    private static float[] lawColor(LawType law) {
        int[] colors = {0xD9F1F0, 0x8DDCFF, 0x7189E8, 0xD94B52, 0xE6B754,
                0xB78D63, 0xB84C58, 0xF2D88A, 0x79D68C, 0x7BBE67,
                0xF28B45, 0x9CE3C3, 0xE65444, 0xF0C26A, 0xD99BC4,
                0x8D72AD, 0xB28AD6, 0x9CB7D9};
        int index = Math.max(0, law.ordinal() - 1);
        return rgb(colors[Math.min(colors.length - 1, index)]);
    }

    /**
     * Splits a 0xRRGGBB value into three 0–1 floats. For example, 0x336699 becomes 0.2, 0.4, 0.6.
     */
    private static float[] rgb(int color) {
        return new float[] {((color >> 16) & 0xFF) / 255F, ((color >> 8) & 0xFF) / 255F,
                (color & 0xFF) / 255F};
    }

    private static float[] rootColor(SpiritualRoot root) {
        int color = root == null ? 0xB8D8CF : root.getColor();
        return new float[] {((color >> 16) & 0xFF) / 255F, ((color >> 8) & 0xFF) / 255F,
                (color & 0xFF) / 255F};
    }

    /**
     * Each of the five named paths has a fixed color. Any other path uses the default color.
     */
    private static float[] pathColor(CultivationPath path) {
        int color;
        switch (path) {
            case SWORD:
                color = 0x56C7D9;
                break;
            case BODY:
                color = 0xF4C94F;
                break;
            case ALCHEMY:
                color = 0x72C279;
                break;
            case TALISMAN:
                color = 0xD84A3A;
                break;
            case SOUL:
                color = 0xA979C7;
                break;
            default:
                color = 0xB8D8CF;
                break;
        }
        return new float[] {((color >> 16) & 0xFF) / 255F, ((color >> 8) & 0xFF) / 255F,
                (color & 0xFF) / 255F};
    }

    private static boolean isAuthority(int effect) {
        // Effect ids at or above SWORD_AUTHORITY all count as authority, together with the three
        // named effects.
        return effect == CultivationEffects.TRIBULATION_SUCCESS || effect == CultivationEffects.HEAVENLY_PUNISHMENT || effect == CultivationEffects.WORLD_AUTHORITY || effect >= CultivationEffects.SWORD_AUTHORITY;
    }

    /**
     * Smoothstep, 3v² − 2v³. It eases in and out over 0–1: 0.25 gives 0.156 and 0.5 gives 0.5.
     * Every caller clamps or bounds its input to that range first.
     */
    private static float smooth(float value) {
        return value * value * (3F - 2F * value);
    }

    /**
     * A timed ground effect. path is a raw CultivationPath index that users clamp before use, and
     * age is the only field tick changes.
     */
    private static final class Projection {
        private final int effect;
        private final double x;
        private final double y;
        private final double z;
        private final float radius;
        private final int path;
        private final int duration;
        private int age;

        private Projection(int effect, double x, double y, double z, float radius,
                int path, int duration) {
            this.effect = effect;
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.path = path;
            this.duration = duration;
        }
    }

    /**
     * A timed soul figure. siteType comes from the message's variant field and chooses color and
     * spoke count, while variant comes from its detail field.
     */
    private static final class ResidualSoul {
        private final double x;
        private final double y;
        private final double z;
        private final int siteType;
        private final int variant;
        private final int duration;
        private int age;

        private ResidualSoul(EffectMessage message) {
            this.x = message.x;
            this.y = message.y;
            this.z = message.z;
            this.siteType = message.variant;
            this.variant = message.detail;
            // The lifetime grows 8 ticks per variant, up to variant 5. For example, variant 0
            // gives 140 ticks, variant 3 gives 164, and variant 5 or more gives 180.
            this.duration = 140 + Math.min(5, this.variant) * 8;
        }
    }

}
