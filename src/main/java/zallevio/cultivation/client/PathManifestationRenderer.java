/*
 * Keeps one animation state per entity id in a shared map and turns it into the visible
 * cultivation path around that entity. Effect messages enter through trigger, which starts or
 * extends timers, and tick advances those timers once per client tick. On each tick, tick also
 * follows tracked targets and moves the sword, talisman and lantern objects toward goals computed
 * in the actor's body frame. The render entry points then draw from that state with the partial
 * tick: the third-person pass, two first-person world passes and a hand overlay. The first-person
 * passes set the shared firstPersonPass flag and eye height between beginFirstPerson and
 * endFirstPerson, and viewFade, renderSkill, renderWorldAligned and renderManual read them, so
 * every begin must be matched by an end before another pass runs.
 */
package zallevio.cultivation.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualEffect;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.gameplay.PhysiqueGameplay;
import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.visual.ManifestationMotion;
import zallevio.cultivation.visual.SkillManifestationCommand;
import zallevio.cultivation.visual.SkillManifestationRegistry;
import zallevio.cultivation.visual.SkillVisualDefinition;
import zallevio.cultivation.visual.SkillVisualRegistry;
import zallevio.cultivation.visual.VisualAnchor;
import zallevio.cultivation.visual.VisualPhase;

/**
 * The path made visible around each cultivator: the sword fan, the golden strike of the body, the
 * alchemy ding, orbiting talismans and the soul wheel with its lanterns. Path attacks, hits, armament
 * strikes, soul marks and path skills drive a per-actor state that is simulated every client tick and
 * drawn in the actor's body frame, where +z is forward and -x is the right hand.
 */
final class PathManifestationRenderer {
    /**
     * Timer lengths in ticks. A timer runs from age 0 and is reset to -1 once it passes its
     * length, so HIT_DURATION 8 keeps a hit visible for ages 0 through 8, nine ticks in all.
     */
    private static final int HIT_DURATION = 8;
    private static final int PROC_DURATION = 14;
    private static final int PRISON_STRIKE_DURATION = 12;
    private static final int GUARD_PROC_DURATION = 10;
    private static final int SOUL_DETONATE_DURATION = 16;
    /**
     * Ticks the eight gates take to rise at the start and to sink after their end.
     */
    private static final int GATE_FADE_TICKS = 10;
    /**
     * A state that no trigger or render has touched for more than this many ticks is dropped by
     * tick, but only once it has no combat timer running and no soul mark left.
     */
    private static final int IDLE_FORGET_TICKS = 200;
    /**
     * Upper bounds on the objects each path shows; the per-realm counts in swordCount,
     * talismanCount and lanternCount are clamped to these.
     */
    private static final int SWORD_SLOTS = 7;
    private static final int TALISMAN_SLOTS = 4;
    private static final int LANTERN_SLOTS = 6;
    /**
     * Colours are red, green and blue in the 0 to 1 range, passed straight to the drawing helpers
     * as separate channels.
     */
    private static final float[] STEEL = {0.70F, 0.90F, 0.96F};
    private static final float[] HILT = {0.20F, 0.30F, 0.36F};
    private static final float[] GOLD = {1.00F, 0.80F, 0.34F};
    private static final float[] JADE = {0.46F, 0.92F, 0.62F};
    private static final float[] BRONZE = {0.62F, 0.46F, 0.24F};
    private static final float[] FLAME = {1.00F, 0.58F, 0.22F};
    private static final float[] PAPER = {1.00F, 0.84F, 0.46F};
    private static final float[] CINNABAR = {0.92F, 0.24F, 0.14F};
    private static final float[] VIOLET = {0.64F, 0.40F, 0.88F};
    private static final float[] SIPHON = {0.84F, 0.28F, 0.38F};
    private static final float[] TOXIN = {0.50F, 0.86F, 0.36F};
    private static final float[] TOXIN_BLOOM = {0.78F, 0.60F, 0.92F};
    /** Indexed by CultivationPath ordinal. */
    private static final float[][] PATH_COLORS = {STEEL, GOLD, JADE, CINNABAR, VIOLET};
    /**
     * Indexed by path ordinal like PATH_COLORS; texture clamps any ordinal past the end to the
     * last entry.
     */
    private static final ResourceLocation[] PATH_TEXTURES = {CultivationVisualPrimitives.METAL_GRAIN,
            CultivationVisualPrimitives.ARMOR_PLATE, CultivationVisualPrimitives.MEDICINE_LEAF,
            CultivationVisualPrimitives.PAPER_FIBER, CultivationVisualPrimitives.SOUL_FLAME};
    /** Indexed by the armament mode (CultivationEffects.ARMAMENT_MODE_*); mode 0 takes the path colour. */
    private static final float[][] ARMAMENT_COLORS = {null, JADE, TOXIN, FLAME, PAPER, CINNABAR, VIOLET, SIPHON};
    /**
     * One colour per realm of the soul wheel; renderSoulWheel picks the entry with floorMod of the
     * wheel's realm counter, so the counter may grow or wrap freely.
     */
    private static final float[][] SIX_REALMS = {{1.0F, 0.86F, 0.52F}, {0.78F, 0.90F, 1.0F},
            {0.92F, 0.34F, 0.30F}, {0.56F, 0.78F, 0.42F}, {0.60F, 0.44F, 0.78F}, {0.42F, 0.16F, 0.26F}};
    /**
     * Entity id to animation state. Entries are created on demand by state, removed by tick once
     * idle, and all dropped by clear.
     */
    private static final Map<Integer, PathManifestationState> STATES = new HashMap<Integer, PathManifestationState>();
    /**
     * True only between beginFirstPerson and endFirstPerson; it switches viewFade on and moves or
     * hides effects that would sit in the camera.
     */
    private static boolean firstPersonPass;
    /**
     * Eye height used by viewFade; beginFirstPerson overwrites the default with the rendered
     * player's own eye height.
     */
    private static double eyeHeight = 1.62D;

    private PathManifestationRenderer() {
    }

    /**
     * Routes one effect message into its actor's state. Negative actor ids are ignored, and every
     * accepted message resets the idle counter so the state outlives IDLE_FORGET_TICKS.
     */
    static void trigger(EffectMessage message) {
        if (message == null || message.actorId < 0) return;
        PathManifestationState state = state(message.actorId);
        state.idleTicks = 0;
        switch (message.effect) {
            case CultivationEffects.PATH_ATTACK:
                state.attackAge = 0;
                state.attackPath = message.path;
                // attackSide 1 puts the striking hand at x -0.30, the right hand in the body
                // frame; detail 2 mirrors it to the left with -1.
                state.attackSide = message.detail == 2 ? -1 : 1;
                state.attackHitConfirmed = false;
                // Attacks take turns among the objects the actor's realm shows. At realm 14 a
                // sword user shows 1 + 14 / 7 = 3 swords, so successive attacks use slots 0, 1, 2,
                // 0. Paths without objects have a count of 1 and always use slot 0.
                state.attackSlot = state.nextSlot++ % objectCount(pathOf(message.path), realmOf(message.actorId));
                state.copyTarget(message);
                // A soul attack turns the wheel on by one realm.
                if (message.path == CultivationPath.SOUL.ordinal()) state.advanceSoulWheel();
                break;
            case CultivationEffects.PATH_HIT:
                state.hitAge = 0;
                // Hit scale later sizes the impact wave in renderCombat.
                state.hitScale = message.scale;
                state.outgoingHit = ClientVisualEffects.isOutgoingPathHit(message);
                // A hit that lands while the attack animation is still running marks it confirmed,
                // which lifts the contact flash in renderAttack from 0.6 to full strength.
                if (state.attackAge >= 0 && state.attackAge <= CombatAnimationTimeline.ATTACK_DURATION) {
                    state.attackHitConfirmed = true;
                } else if (state.outgoingHit) {
                    // the hit arrived without its swing: play the attack from contact
                    state.attackAge = CombatAnimationTimeline.CONTACT_START;
                    // Path and side come from the hit itself because no attack message set them.
                    state.attackPath = message.path;
                    state.attackSide = message.detail == 2 ? -1 : 1;
                    state.attackHitConfirmed = true;
                }
                // Only a hit that carries a target replaces the stored one; a targetless hit keeps
                // aiming at the earlier target.
                if (message.hasTarget) state.copyTarget(message);
                break;
            case CultivationEffects.SOUL_MARK_SYNC:
                state.markSoul(message);
                break;
            case CultivationEffects.SOUL_DETONATE_SYNC:
                state.detonateSoul(message);
                break;
            case CultivationEffects.ARMAMENT_STRIKE:
                // Starts the armament strike from the message; the target is updated only when the
                // message names one.
                state.confirmArmament(message);
                if (message.hasTarget) state.copyTarget(message);
                break;
            default:
                // Any other effect counts only if it is a path skill, and its phase code is
                // decoded before the skill logic sees it.
                if (CultivationEffects.isPathSkillEffect(message.effect)) {
                    observeSkill(state, message, VisualPhase.fromCode(message.visualPhase));
                }
                break;
        }
    }

    /**
     * Runs once per client tick for every known actor. Timers always advance, but movement and
     * target following run only while the actor exists in the world as a living player.
     */
    static void tick() {
        if (STATES.isEmpty()) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        // World time serves as the bob clock, so idle motion stays in step across actors; without
        // a world it is 0.
        long clock = minecraft.field_71441_e == null ? 0L : minecraft.field_71441_e.func_82737_E();
        Iterator<PathManifestationState> iterator = STATES.values().iterator();
        while (iterator.hasNext()) {
            PathManifestationState state = iterator.next();
            state.beginSimulationTick();
            advanceTimers(state);
            // The world is checked again because the iteration can run while it is absent; a
            // missing actor leaves actor null and skips the simulation.
            Entity actor = minecraft.field_71441_e == null ? null : minecraft.field_71441_e.func_73045_a(state.actorId);
            if (actor instanceof EntityPlayer && !actor.field_70128_L) {
                // followTargets can read the world without its own null check because a non-null
                // actor proves it exists.
                followTargets(state, minecraft);
                simulate(state, (EntityPlayer) actor, clock);
            }
            // The idle counter grows every tick and is cleared by trigger and by the render
            // methods. A state unseen for 201 ticks is removed only when combat is false and no
            // soul mark remains, so marks on targets keep it alive.
            if (++state.idleTicks > IDLE_FORGET_TICKS && !combat(state) && state.soulMarks.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Drops every actor state and leaves first-person mode, so no pass afterwards fades effects by
     * eye distance.
     */
    static void clear() {
        STATES.clear();
        firstPersonPass = false;
    }

    /**
     * False for an unknown id as well as for an actor with no running combat timer.
     */
    static boolean hasCombat(int entityId) {
        PathManifestationState state = STATES.get(entityId);
        return state != null && combat(state);
    }

    /**
     * Third-person pass. It draws world-aligned effects first, then rotates into the body frame
     * for path objects, combat accents and the manual orbit, and finally leaves the shared world
     * blend state.
     */
    static void render(EntityPlayer player, CultivationPath path, int realm, boolean halfImmortal,
            boolean active, boolean far, double x, double y, double z, float time, LawType activeLaw,
            ManualEffect manualEffect, int manualStage, boolean lawSeedMatches, float[] lawColor) {
        if (player == null || path == null) return;
        int id = player.func_145782_y();
        PathManifestationState state = state(id);
        state.idleTicks = 0;
        // A state created during this render has no object positions yet, so one simulation step
        // runs before anything is drawn.
        ensureSimulated(state, player, time);
        float partial = partial(time);
        // The body frame uses the interpolated position, so local offsets match where the player
        // model is drawn this frame.
        double[] actor = actorFrame(player, partial);
        // Whether this is the client's own player; the combat layer weight depends on it.
        boolean local = player == Minecraft.func_71410_x().field_71439_g;
        // a dominant effect (breakthrough, authority) owns the actor: the idle objects step back
        boolean quiet = VisualPriorityController.priorityFor(id) > VisualPriorityController.PHYSIQUE
                && state.skillAge < 0;
        // quiet is set when a higher-priority effect than the physique owns the actor and no skill
        // runs. Idle alpha multiplies three factors: an active, near, unquieted actor gets 0.72,
        // and an inactive, far, quieted one gets 0.42 * 0.55 * 0.45, about 0.10, before the
        // priority weight.
        float idle = (active ? 0.72F : 0.42F) * (far ? 0.55F : 1.0F) * (quiet ? 0.45F : 1.0F)
                * VisualPriorityController.weight(id, VisualPriorityController.IDLE);
        // Skill layer weight is computed once because both the world-aligned pass and renderCombat
        // need it.
        float skillWeight = layerWeight(id, local, true);
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        // Called before the yaw rotation because the domain seal and soul marks are placed by
        // world-axis offsets from the actor.
        renderWorldAligned(state, far, time, partial, skillWeight, actor);
        // After this rotation, +z is the body's forward and every local offset computed by local
        // lines up with the model.
        GlStateManager.func_179114_b(-player.field_70761_aq, 0.0F, 1.0F, 0.0F);
        renderPathObjects(state, path, realm, halfImmortal, active, far, time, partial, idle);
        renderCombat(state, path, far, time, partial, layerWeight(id, local, false), skillWeight, actor);
        renderManual(manualEffect, manualStage, lawSeedMatches, activeLaw, lawColor, far, time, idle, id);
        GlStateManager.func_179121_F();
        // Runs after the matrix pop so later world effects start from the same blend and depth
        // state.
        restoreWorldState();
    }

    /**
     * First-person variant of the idle objects; the path always counts as active and near, and
     * intensity below 0.01 in the config skips it.
     */
    static void renderFirstPersonWorldObjects(EntityPlayer player, CultivationPath path, int realm,
            boolean halfImmortal, double x, double y, double z, float time, ManualEffect manualEffect, int stage) {
        float intensity = (float) CultivationConfig.VISUALS.firstPersonPathIntensity;
        if (player == null || path == null || intensity <= 0.01F) return;
        int id = player.func_145782_y();
        PathManifestationState state = state(id);
        state.idleTicks = 0;
        ensureSimulated(state, player, time);
        // First-person objects use a fixed 0.62 base, scaled by the configured intensity and the
        // idle priority weight.
        float alpha = 0.62F * intensity * VisualPriorityController.weight(id, VisualPriorityController.IDLE);
        beginFirstPerson(player, x, y, z);
        GlStateManager.func_179114_b(-player.field_70761_aq, 0.0F, 1.0F, 0.0F);
        renderPathObjects(state, path, realm, halfImmortal, true, false, time, partial(time), alpha);
        // The law-seed ring never appears here because lawSeedMatches is passed as false.
        renderManual(manualEffect, stage, false, LawType.NONE, null, false, time, alpha, id);
        endFirstPerson();
    }

    /**
     * First-person combat accents. Unlike the other entry points it never creates a state: with no
     * recorded state there is nothing to show.
     */
    static void renderFirstPersonCombat(EntityPlayer player, CultivationPath path, double x, double y,
            double z, float time) {
        float intensity = (float) CultivationConfig.VISUALS.firstPersonPathIntensity;
        PathManifestationState state = player == null ? null : STATES.get(player.func_145782_y());
        if (state == null || path == null || intensity <= 0.01F) return;
        int id = player.func_145782_y();
        state.idleTicks = 0;
        float partial = partial(time);
        double[] actor = actorFrame(player, partial);
        // Both layers carry the configured intensity on top of their priority weight.
        float skillWeight = intensity * layerWeight(id, true, true);
        beginFirstPerson(player, x, y, z);
        renderWorldAligned(state, false, time, partial, skillWeight, actor);
        GlStateManager.func_179114_b(-player.field_70761_aq, 0.0F, 1.0F, 0.0F);
        renderCombat(state, path, false, time, partial, intensity * layerWeight(id, true, false), skillWeight, actor);
        endFirstPerson();
    }

    /**
     * Draws the path's manifestation in the held hand's frame, visible only while a swing, attack,
     * armament strike or skill gives it presence.
     */
    static void renderFirstPersonHand(EntityPlayer player, CultivationPath path, float swingProgress,
            float equipProgress, float partialTicks) {
        float intensity = (float) CultivationConfig.VISUALS.firstPersonPathIntensity;
        if (player == null || path == null || intensity <= 0.01F) return;
        int id = player.func_145782_y();
        PathManifestationState state = STATES.get(id);
        // Turns the vanilla swing progress into a pulse that is 0 at the start and end of the
        // swing and peaks at 1 when progress is 0.25, since sqrt(0.25) * PI is PI / 2.
        float swing = (float) Math.sin(Math.sqrt(Math.max(0.0F, swingProgress)) * Math.PI);
        float attack = state == null || state.attackAge < 0 ? 0.0F
                : (float) CombatAnimationTimeline.visibility(state.attackAge + partialTicks);
        float armament = state == null || state.armamentAge < 0 ? 0.0F
                : (float) ArmamentConfirmationTimeline.windup(state.armamentAge + partialTicks);
        float skill = state == null ? 0.0F
                : skillEnvelope(state, SkillVisualRegistry.byCode(state.skillDetail), state.skillAge + partialTicks);
        // Presence is the strongest of the four sources; the skill counts at 70 percent and a bare
        // swing at 45 percent, so swinging without an attack never shows the hand at full
        // strength.
        float presence = Math.max(Math.max(attack, armament), Math.max(skill * 0.7F, swing * 0.45F));
        // The skill layer weight is used when the skill envelope outweighs the attack visibility,
        // otherwise the attack layer weight.
        float alpha = Math.min(1.0F, presence * intensity * layerWeight(id, true, skill > attack));
        if (alpha <= 0.01F) return;
        // A left-handed player gets side -1, which mirrors every sideways offset and roll below.
        float side = player.func_184591_cq() == EnumHandSide.LEFT ? -1.0F : 1.0F;
        GlStateManager.func_179094_E();
        // Places the effect at the hand: lower as the equip animation moves the item away and
        // further forward as the swing peaks.
        GlStateManager.func_179137_b(side * 0.56D, -0.52D - equipProgress * 0.6D, -0.72D - swing * 0.22D);
        // Additive blending without depth writes or culling lets the glow overlap the held item
        // from both sides.
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        renderHandManifestation(state, path, side, alpha, player.field_70173_aa + partialTicks, partialTicks);
        if (CultivationConfig.VISUALS.showFirstPersonPhysiqueEffects) {
            renderHandPhysique(player, state, alpha, partialTicks);
        }
        // Puts back normal alpha blending, culling, depth writes, lighting and a white colour,
        // because the hand pass does not end in restoreWorldState.
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    /** Forward distance of the actor's ding from its body at a presence between 0 and 1. */
    static double alchemyDingZ(double presence) {
        // Presence is clamped, so the ding sits between 0.92 at presence 0 and 1.12 at presence 1.
        return 0.92D + 0.20D * clamp01(presence);
    }

    /** Size of the ding at a presence between 0 and 1. */
    static double alchemyDingScale(double presence) {
        // Ranges from 0.62 at presence 0 to 1.0 at full presence.
        return 0.62D + 0.38D * clamp01(presence);
    }

    /** Height of the ding's centre below the actor's chest line (1.05 above the feet) for its scale. */
    static double alchemyDingY(double scale) {
        // Negative, so the ding hangs below the chest line; renderDing adds 1.05, and at scale 1
        // the centre is 0.53 above the feet.
        return -0.52D * scale;
    }

    /**
     * Draws one refined pill at the current origin. The size has a floor at scale 0.2, so scale 0
     * still gives 0.022. A world furnace pill burns in flame colours and adds a ring and a gold
     * star, while a pill that is not from a world furnace stays jade.
     */
    static void renderRefinedEssencePill(float scale, float alpha, boolean worldFurnace) {
        if (alpha <= 0.01F) return;
        float[] color = worldFurnace ? FLAME : JADE;
        float size = 0.11F * Math.max(0.2F, scale);
        AnchoredModelPart.core(CultivationVisualPrimitives.MEDICINE_CORE, 0.0D, 0.0D, 0.0D, size, color, alpha, 0.0F);
        CultivationVisualPrimitives.softParticle(0.0D, 0.0D, 0.0D, size * 1.6F, color[0], color[1], color[2],
                alpha * 0.45F);
        if (!worldFurnace) return;
        CultivationVisualPrimitives.brokenTexturedArc(size * 2.2F, 0.018F, 0.0D, 360.0D, 0.01F, scale * 3.0F,
                FLAME[0], FLAME[1], FLAME[2], alpha * 0.6F);
        AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE, 0.0D, 0.0D, 0.0D, size * 0.45F, GOLD,
                alpha * 0.8F, 0.0F);
    }

    /**
     * Orbits up to nine toxin plates around the current origin, adds a ring below them that closes
     * as the stacks rise, and adds a bloom from five stacks on.
     */
    static void renderAlchemyToxinMarks(int stacks, float time, float alpha) {
        if (stacks <= 0 || alpha <= 0.01F) return;
        int shown = Math.min(9, stacks);
        for (int i = 0; i < shown; i++) {
            // Plates are spaced evenly by the shown count and drift round together with time.
            double angle = Math.PI * 2.0D * i / shown + time * 0.05D;
            // Radii step through 0.46, 0.50 and 0.54 by index so neighbouring plates do not
            // overlap.
            double radius = 0.46D + (i % 3) * 0.04D;
            AnchoredModelPart.plate(CultivationVisualPrimitives.POISON_GLASS, Math.cos(angle) * radius,
                    Math.sin(time * 0.09D + i) * 0.12D, Math.sin(angle) * radius, 0.07F, 0.11F, 0.02F, 0.0F,
                    (float) (90.0D - Math.toDegrees(angle)), 45.0F, TOXIN, alpha * 0.80F);
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(0.0D, -0.35D, 0.0D);
        // The arc spans 60 + 300 * min(1, stacks / 5) degrees: one stack gives 120, and five or
        // more close the full circle.
        CultivationVisualPrimitives.brokenTexturedArc(0.52F, 0.035F, 0.0D, 60.0D + 300.0D * Math.min(1.0D, stacks / 5.0D),
                0.04F, time * 0.03F, TOXIN[0], TOXIN[1], TOXIN[2], alpha * 0.50F);
        GlStateManager.func_179121_F();
        if (stacks >= 5) {
            AnchoredModelPart.core(CultivationVisualPrimitives.POISON_GLASS, 0.0D, 0.62D, 0.0D, 0.09F, TOXIN_BLOOM,
                    alpha * 0.70F, time);
        }
    }

    /**
     * Folds one skill message into the state. The order matters: sword and gate bookkeeping and
     * the target come first, procs are kept apart from the running skill, and only then do the
     * phases restart or advance the skill timeline.
     */
    private static void observeSkill(PathManifestationState state, EffectMessage message, VisualPhase phase) {
        SkillVisualDefinition definition = SkillVisualRegistry.byCode(message.detail);
        // Without a registered definition, the path is derived from the effect code.
        CultivationPath path = definition != null ? definition.getPath() : pathOfSkillEffect(message.effect);
        if (path == CultivationPath.SWORD) state.observeSwordTechnique(message);
        // Every skill message reaches the eight-gates tracker with its phase, whichever path it
        // belongs to.
        state.observeEightGates(message, phase);
        if (message.hasTarget || phase == VisualPhase.CAST) state.copyTarget(message);
        // A proc is recorded on its own and does not touch the running skill's age or phase.
        if (phase == VisualPhase.PROC) {
            state.recordSkillProc(message);
            state.skillProcAge = 0;
            return;
        }
        // same means the running skill is the one this message speaks of, matched on both detail
        // and effect.
        boolean same = state.skillAge >= 0 && state.skillDetail == message.detail && state.skillEffect == message.effect;
        // An END message for a skill that is not running is ignored, so a stray end cannot cut
        // another skill short.
        if (phase == VisualPhase.END) {
            if (same) overridePhase(state, definition, VisualPhase.END);
            return;
        }
        // A cast always restarts the skill; another phase restarts it only when no matching skill
        // runs, and then starts at that phase's start, so a skill first seen mid-way picks up
        // partway along its timeline.
        if (phase == VisualPhase.CAST || !same) {
            state.skillAge = phase == VisualPhase.CAST || definition == null ? 0 : definition.phaseStart(phase);
            state.skillEffect = message.effect;
            state.skillDetail = message.detail;
            state.skillVariant = message.variant;
            state.skillScale = message.scale;
            // Falls back to 44 ticks without a definition; a definition's duration is kept at
            // least 1.
            state.skillDuration = definition == null ? 44 : Math.max(1, definition.getDuration());
            state.skillPhaseOverride = -1;
            state.skillPhaseOverrideTicks = 0;
            // The soul wheel turns only on the cast, not again on later phases of the same skill.
            if (path == CultivationPath.SOUL && phase == VisualPhase.CAST) state.advanceSoulWheel();
        }
        if (phase == VisualPhase.SUSTAIN) {
            // sustain packets keep a persistent skill alive; without one for a grace period it ends
            state.skillPhaseOverride = VisualPhase.SUSTAIN.getCode();
            // Each sustain packet resets this countdown; when it runs out, advanceTimers moves the
            // skill into its end phase.
            state.skillPhaseOverrideTicks = ClientSkillVisualClock.sustainGraceTicks();
            if (definition != null) state.skillAge = Math.max(state.skillAge, definition.phaseStart(phase));
        } else if (phase == VisualPhase.IMPACT && definition != null) {
            // Max lets an IMPACT message move the timeline forward but never back.
            state.skillAge = Math.max(state.skillAge, definition.phaseStart(phase));
        }
        // Scale only grows while one skill runs; a restart above sets it afresh.
        state.skillScale = Math.max(state.skillScale, message.scale);
    }

    /**
     * Forces a phase for a fixed number of ticks, the phase's own length or 8 without a
     * definition; skillPhase prefers this over the age-based phase.
     */
    private static void overridePhase(PathManifestationState state, SkillVisualDefinition definition, VisualPhase phase) {
        state.skillPhaseOverride = phase.getCode();
        state.skillPhaseOverrideTicks = definition == null ? 8 : definition.phaseLength(phase);
    }

    /**
     * Advances every timer of one state by a tick. A timer at -1 is idle, one at 0 or more is its
     * age, and each is set back to -1 once it passes its length.
     */
    private static void advanceTimers(PathManifestationState state) {
        // The confirmation is cleared with the attack, so the next attack starts unconfirmed.
        if (state.attackAge >= 0 && ++state.attackAge > CombatAnimationTimeline.ATTACK_DURATION) {
            state.attackAge = -1;
            state.attackHitConfirmed = false;
        }
        if (state.hitAge >= 0 && ++state.hitAge > HIT_DURATION) state.hitAge = -1;
        if (state.armamentAge >= 0 && ++state.armamentAge > ArmamentConfirmationTimeline.DURATION) state.armamentAge = -1;
        if (state.skillProcAge >= 0 && ++state.skillProcAge > PROC_DURATION) state.skillProcAge = -1;
        // The intercepting sword slot is forgotten with the guard proc, which sends that sword
        // back to its normal home.
        if (state.guardProcAge >= 0 && ++state.guardProcAge > GUARD_PROC_DURATION) {
            state.guardProcAge = -1;
            state.guardInterceptSlot = -1;
        }
        if (state.prisonStrikeAge >= 0 && ++state.prisonStrikeAge > PRISON_STRIKE_DURATION) {
            state.prisonStrikeAge = -1;
            state.prisonStrikeIndex = -1;
        }
        // Domain age climbs while the remaining ticks count down; with 3 remaining it runs three
        // more ticks, then age is set to -1.
        if (state.domainRemainingTicks > 0) {
            state.domainAge++;
            if (--state.domainRemainingTicks <= 0) state.domainAge = -1;
        }
        state.tickSkillProcs();
        state.tickEightGates();
        // While a phase override runs it decides the end and skillDuration is ignored, which is
        // how a sustained skill outlives its duration. A SUSTAIN override that runs out becomes an
        // END override of the end phase's length, and any other override that runs out ends the
        // skill.
        if (state.skillAge >= 0) {
            state.skillAge++;
            if (state.skillPhaseOverrideTicks > 0) {
                if (--state.skillPhaseOverrideTicks <= 0) {
                    if (state.skillPhaseOverride == VisualPhase.SUSTAIN.getCode()) {
                        overridePhase(state, SkillVisualRegistry.byCode(state.skillDetail), VisualPhase.END);
                    } else {
                        state.skillAge = -1;
                    }
                }
            } else if (state.skillAge >= state.skillDuration) {
                state.skillAge = -1;
            }
            // A finished skill clears its effect and override so that observeSkill's same check
            // cannot match it.
            if (state.skillAge < 0) {
                state.skillEffect = -1;
                state.skillPhaseOverride = -1;
                state.skillPhaseOverrideTicks = 0;
            }
        }
        // Marks age even without a visible actor. A detonating mark is removed after
        // SOUL_DETONATE_DURATION ticks of its blast, and any other mark when its remaining ticks
        // reach 0.
        Iterator<SoulMarkState> marks = state.soulMarks.values().iterator();
        while (marks.hasNext()) {
            SoulMarkState mark = marks.next();
            mark.attachAge++;
            if (mark.detonateAge >= 0 ? ++mark.detonateAge > SOUL_DETONATE_DURATION : --mark.remainingTicks <= 0) {
                marks.remove();
            }
        }
    }

    /**
     * Refreshes the stored target and mark positions to each entity's centre, its feet plus half
     * its height. A missing or dead entity keeps its last stored position, so effects finish where
     * it was.
     */
    private static void followTargets(PathManifestationState state, Minecraft minecraft) {
        Entity target = state.targetId < 0 ? null : minecraft.field_71441_e.func_73045_a(state.targetId);
        if (target != null && !target.field_70128_L) {
            state.targetX = target.field_70165_t;
            state.targetY = target.field_70163_u + target.field_70131_O * 0.5D;
            state.targetZ = target.field_70161_v;
        }
        for (SoulMarkState mark : state.soulMarks.values()) {
            Entity marked = minecraft.field_71441_e.func_73045_a(mark.targetId);
            if (marked == null || marked.field_70128_L) continue;
            mark.targetX = marked.field_70165_t;
            mark.targetY = marked.field_70163_u + marked.field_70131_O * 0.5D;
            mark.targetZ = marked.field_70161_v;
        }
    }

    /**
     * Simulates once when slot 0 of any object kind has never been placed, here using render time
     * as the bob clock.
     */
    private static void ensureSimulated(PathManifestationState state, EntityPlayer player, float time) {
        if (!state.swordInitialized[0] || !state.talismanInitialized[0] || !state.soulLanternInitialized[0]) {
            simulate(state, player, time);
        }
    }

    /** Moves every object one tick toward its home: idle rest, attack flight, or the running skill's motion. */
    private static void simulate(PathManifestationState state, EntityPlayer player, double clock) {
        // Uses the current tick position, not an interpolated one, because the simulation steps
        // whole ticks.
        double[] actor = {player.field_70165_t, player.field_70163_u, player.field_70161_v,
                Math.toRadians(player.field_70761_aq)};
        // Projecting the player one tick ahead and taking it into the body frame gives this tick's
        // local velocity. Scaled by 3 and clamped: moving forward 0.2 per tick gives a moveZ input
        // of 0.6, and 0.4 per tick is clamped to 1.
        double[] step = local(actor, player.field_70165_t * 2.0D - player.field_70142_S, player.field_70163_u,
                player.field_70161_v * 2.0D - player.field_70136_U);
        state.simulateMovement(clampUnit(step[0] * 3.0D), clampUnit(step[2] * 3.0D));
        // The domain centre counts only while the domain runs and has a centre; otherwise its
        // motions fall back to the target or the body.
        double[] target = state.hasTarget ? local(actor, state.targetX, state.targetY, state.targetZ) : null;
        double[] domain = state.domainRemainingTicks > 0 && state.hasDomainCenter
                ? local(actor, state.domainCenterX, state.domainCenterY, state.domainCenterZ) : null;
        SkillVisualDefinition definition = SkillVisualRegistry.byCode(state.skillDetail);
        // A command exists only while a skill runs, so skillPath is null otherwise and every
        // object keeps to its idle or attack home.
        SkillManifestationCommand command = state.skillAge >= 0 ? SkillManifestationRegistry.byCode(state.skillDetail) : null;
        CultivationPath skillPath = command == null ? null : skillPath(state, definition);
        double bob = clock * 0.08D;
        // The attack's command curve, kept at 0 or more, pulls the striking object from its home
        // toward the strike point.
        double attack = state.attackAge < 0 ? 0.0D : Math.max(0.0D, CombatAnimationTimeline.command(state.attackAge));
        double[] strike = strikePoint(state, target, 3.0D);
        double[] home = new double[3];
        // For each sword, the idle home is computed, the attacking slot is pulled toward the
        // strike, and a commanding sword skill may replace the result.
        for (int slot = 0; slot < SWORD_SLOTS; slot++) {
            swordHome(state, slot, bob, target, domain, home);
            // Only the slot chosen by trigger follows the attack; the other swords stay at rest.
            if (state.attackPath == CultivationPath.SWORD.ordinal() && slot == state.attackSlot) {
                lerpInto(home, strike, attack);
            }
            double[] goal = skillPath == CultivationPath.SWORD
                    ? skillHome(state, command, definition, slot, target, domain, bob) : null;
            // skillHome returns null for slots the skill does not command, which keeps them at
            // home.
            if (goal == null) goal = home;
            state.simulateSwordHome(slot, goal[0], goal[1], goal[2]);
        }
        boolean gates = state.hasEightGatesVisual();
        for (int slot = 0; slot < TALISMAN_SLOTS; slot++) {
            // Four talismans sit a quarter turn apart; while the eight gates show they orbit
            // wider, at 1.15 against 0.82, and faster.
            double angle = bob * (gates ? 0.9D : 0.35D) + slot * Math.PI * 0.5D;
            double radius = gates ? 1.15D : 0.82D;
            // Subtracting movement makes the orbit trail behind the way the actor moves.
            home[0] = Math.cos(angle) * radius - state.moveX * 0.30D;
            home[1] = 1.18D + Math.sin(bob * 1.3D + slot * 1.7D) * 0.08D;
            home[2] = Math.sin(angle) * radius - state.moveZ * 0.30D;
            float yaw = (float) (90.0D - Math.toDegrees(angle));
            // A talisman only turns to face the strike point once the attack curve is above 0;
            // before that it keeps facing out of its orbit.
            if (state.attackPath == CultivationPath.TALISMAN.ordinal() && slot == state.attackSlot && attack > 0.0D) {
                lerpInto(home, strike, attack);
                yaw = (float) Math.toDegrees(Math.atan2(strike[0], strike[2]));
            }
            double[] goal = skillPath == CultivationPath.TALISMAN
                    ? skillHome(state, command, definition, slot, target, domain, bob) : null;
            if (goal == null) goal = home;
            state.simulateTalismanHome(slot, goal[0], goal[1], goal[2], yaw);
        }
        // The wheel anchor sits behind the back and falls further back as the actor moves forward,
        // and trails sideways movement.
        state.simulateSoulWheel();
        state.simulateSoulAnchor(-state.moveX * 0.25D, -0.48D - Math.max(0.0D, state.moveZ) * 0.30D);
        for (int slot = 0; slot < LANTERN_SLOTS; slot++) {
            // Lanterns sit 60 degrees apart on a vertical circle of radius 0.78 around the wheel's
            // centre at height 1.45, slightly behind the anchor.
            double angle = Math.toRadians(state.soulWheelAngle + slot * 60.0D);
            home[0] = state.soulAnchorX + Math.cos(angle) * 0.78D;
            home[1] = 1.45D + Math.sin(angle) * 0.78D;
            home[2] = state.soulAnchorZ - 0.10D;
            if (state.attackPath == CultivationPath.SOUL.ordinal() && slot == state.attackSlot) {
                lerpInto(home, strike, attack);
            }
            double[] goal = skillPath == CultivationPath.SOUL
                    ? skillHome(state, command, definition, slot, target, domain, bob) : null;
            if (goal == null) goal = home;
            state.simulateSoulLantern(slot, goal[0], goal[1], goal[2]);
        }
    }

    /** A sword's rest: the fan behind the shoulders, the guard ring, the domain orbit or a prison drop. */
    private static void swordHome(PathManifestationState state, int slot, double bob, double[] target,
            double[] domain, double[] out) {
        // Slot 0 takes the centre; after it, odd slots go to +x and even slots to -x, one rank
        // further out per pair. Slot 3 has rank 2 at x 0.48, and slot 4 sits at -0.48.
        int rank = (slot + 1) / 2;
        double side = slot == 0 ? 0.0D : slot % 2 == 1 ? 1.0D : -1.0D;
        out[0] = side * rank * 0.24D - state.moveX * 0.35D;
        // Each rank sits a little lower and further back, which fans the blades out behind the
        // shoulders; the sine adds a slow per-slot bob.
        out[1] = 1.34D + Math.cos(rank * 0.62D) * 0.14D - rank * 0.05D + Math.sin(bob + slot * 0.9D) * 0.035D;
        out[2] = -0.46D - rank * 0.07D - state.moveZ * 0.45D;
        // Later assignments override earlier ones: guard ring, then domain orbit, then the
        // intercepting guard sword, then the prison drop. The first guardCharges swords leave the
        // fan for a waist-high ring of radius 0.95.
        if (state.guardCharges > slot) {
            double angle = bob * 0.5D + slot * Math.PI * 2.0D / SWORD_SLOTS;
            out[0] = Math.cos(angle) * 0.95D;
            out[1] = 1.02D + Math.sin(bob + slot) * 0.05D;
            out[2] = Math.sin(angle) * 0.95D;
        }
        if (domain != null) {
            // Domain swords circle the domain centre at radius 2.2 and stay at least 0.8 above the
            // actor's feet.
            double angle = state.domainAge * 0.05D + slot * Math.PI * 2.0D / SWORD_SLOTS;
            out[0] = domain[0] + Math.cos(angle) * 2.2D;
            out[1] = Math.max(0.8D, domain[1] + 1.4D + Math.sin(angle * 2.0D) * 0.2D);
            out[2] = domain[2] + Math.sin(angle) * 2.2D;
        }
        if (slot == state.guardInterceptSlot && state.guardProcAge >= 0) {
            // The intercepting sword stands forward on the striking hand's side, since the hand
            // itself sits at -attackSide * 0.30.
            out[0] = -state.attackSide * 1.05D;
            out[1] = 1.25D;
            out[2] = 0.40D;
        }
        if (slot == state.prisonStrikeIndex && state.prisonStrikeAge >= 0 && target != null) {
            // The drop reaches the target in half the strike's length and then holds: at age 3,
            // smooth(3 / 6) is 0.5, so the sword is 1.3 above the target.
            double drop = smooth(state.prisonStrikeAge / (PRISON_STRIKE_DURATION * 0.5F));
            out[0] = target[0];
            out[1] = target[1] + 2.6D * (1.0D - drop);
            out[2] = target[2];
        }
    }

    /** Where a slot commanded by the running skill goes, or null when the skill leaves it alone. */
    private static double[] skillHome(PathManifestationState state, SkillManifestationCommand command,
            SkillVisualDefinition definition, int slot, double[] target, double[] domain, double bob) {
        // Returns null when the skill does not command this slot or is in its end phase, so the
        // commanded objects fly home while the skill fades.
        if (command == null || !command.commandsSlot(slot) || skillPhase(state, definition) == VisualPhase.END) {
            return null;
        }
        // order counts the commanded slots below this one. With mask 0b10110 and slot 4, the lower
        // bits 0b0110 give order 2, so this object takes the third place on the ring.
        int order = Integer.bitCount(command.getObjectMask() & ((1 << slot) - 1));
        double angle = Math.PI * 2.0D * order / Math.max(1, command.commandedObjects()) + bob * 0.6D;
        double travel = skillTravel(definition, state.skillAge);
        // A skill anchored on its target centres on the target; otherwise it centres on the caster
        // at height 1.1.
        boolean aimed = target != null && anchoredOnTarget(definition);
        double cx = aimed ? target[0] : 0.0D;
        double cy = aimed ? target[1] : 1.1D;
        double cz = aimed ? target[2] : 0.0D;
        switch (command.getMotion()) {
            case ESCORT:
                // Escort spins the ring three times faster than the others.
                return ring(0.0D, 1.15D, 0.0D, 0.9D, angle + bob * 2.0D);
            case GUARD: case WARD: case LAMP: case ARRAY: case SEAL: case MIST: case HEAL:
                return ring(0.0D, 1.1D, 0.0D, 1.25D, angle);
            case DOMAIN:
                return domain != null ? ring(domain[0], domain[1] + 1.2D, domain[2], 2.0D, angle)
                        : ring(cx, cy + 0.6D, cz, 2.0D, angle);
            case RAIN:
                // Rain starts 3.2 above the centre and falls to 0.3 above it as travel goes from 0
                // to 1.
                return ring(cx, cy + 3.2D - travel * 2.9D, cz, 0.65D, angle);
            case CAGE:
                // Alternate objects sit 0.25 above and below the centre, forming the bars of a
                // cage.
                return ring(cx, cy + (order % 2) * 0.5D - 0.25D, cz, 1.05D, angle);
            case WORLD:
                return ring(cx, cy + 2.4D, cz, 2.8D, angle + state.skillAge * 0.04D);
            case GHOST_TIDE: case SIX_REALMS:
                return ring(0.0D, 1.2D, 0.0D, 1.7D, angle + state.skillAge * 0.12D);
            default:
                // target-bound motions travel from a ring at the chest to the target
                double[] start = ring(0.0D, 1.35D, 0.0D, 0.6D, angle);
                // With no target the objects fly to a small ring 3 forward at chest height.
                lerpInto(start, aimed ? ring(cx, cy, cz, 0.28D, angle) : ring(0.0D, 1.3D, 3.0D, 0.28D, angle), travel);
                return start;
        }
    }

    private static void renderPathObjects(PathManifestationState state, CultivationPath path, int realm,
            boolean halfImmortal, boolean active, boolean far, float time, float partial, float alpha) {
        if (alpha <= 0.01F) return;
        // Ascension marks appear once the realm has at least one tribulation seal or is a true
        // immortal.
        boolean marks = TribulationVisualRules.sealCount(realm, halfImmortal) > 0
                || TribulationVisualRules.isTrueImmortal(realm);
        switch (path) {
            case SWORD:
                renderSwords(state, realm, marks, far, time, partial, alpha);
                break;
            case BODY:
                // The body path has no floating objects: only its marks and a particle orbit at
                // the chest, faded by a point just behind it.
                float body = alpha * viewFade(0.0D, 1.05D, -0.25D);
                GlStateManager.func_179094_E();
                GlStateManager.func_179137_b(0.0D, 1.02D, 0.0D);
                if (marks) PathAscensionRenderer.renderBodyMarks(realm, body, time);
                if (!far) {
                    // Particle count grows with the realm: 3 at realm 0, up to 8 from realm 40.
                    CultivationVisualPrimitives.irregularParticleOrbit(CultivationVisualPrimitives.stableSeed(
                            state.actorId, 5), 3 + Math.min(5, realm / 8), 0.58F, 0.45F, time, 0.012F,
                            GOLD[0], GOLD[1], GOLD[2], body * 0.35F);
                }
                GlStateManager.func_179121_F();
                break;
            case ALCHEMY:
                renderDing(state, realm, marks, active, far, time, partial, alpha);
                break;
            case TALISMAN:
                renderTalismans(state, realm, marks, time, partial, alpha);
                break;
            // Every other path, the soul path included, draws the wheel.
            default:
                renderSoulWheel(state, realm, marks, far, time, partial, alpha);
                break;
        }
    }

    private static void renderSwords(PathManifestationState state, int realm, boolean marks, boolean far,
            float time, float partial, float alpha) {
        // Realm 20 shows 1 + 20 / 7 = 3 swords; slots past the count keep simulating but are not
        // drawn.
        int count = swordCount(realm);
        for (int slot = 0; slot < count; slot++) {
            if (!state.swordInitialized[slot]) continue;
            double x = state.swordX(slot, partial);
            double y = state.swordY(slot, partial);
            double z = state.swordZ(slot, partial);
            // Velocity is the last tick's whole displacement, not an interpolated one, so
            // orientation and trails change once per tick.
            double vx = state.swordX[slot] - state.previousSwordX[slot];
            double vy = state.swordY[slot] - state.previousSwordY[slot];
            double vz = state.swordZ[slot] - state.previousSwordZ[slot];
            double speed = Math.sqrt(vx * vx + vy * vy + vz * vz);
            boolean striking = state.attackAge >= 0 && slot == state.attackSlot
                    && state.attackPath == CultivationPath.SWORD.ordinal();
            // The attacking sword is brightened by 1.35, capped at 1.
            float shown = Math.min(1.0F, alpha * (striking ? 1.35F : 1.0F)) * viewFade(x, y, z);
            if (shown <= 0.01F) continue;
            // a moving sword points where it flies; a resting one stands tip-up, leaning outward
            boolean moving = speed > 0.04D;
            float yaw = (float) Math.toDegrees(moving ? Math.atan2(vx, vz) : Math.atan2(x, z));
            // The blade is built along +y, so its pitch from straight up is acos(vy / speed): 0
            // climbing, 90 flying level, 180 diving. The clamp keeps rounding from leaving the
            // domain of acos.
            float pitch = moving ? (float) Math.toDegrees(Math.acos(Math.max(-1.0D, Math.min(1.0D, vy / speed)))) : 14.0F;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(x, y, z);
            GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
            GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
            // The blade runs from the origin up to length; the guard and grip sit just below the
            // origin.
            float length = 0.78F;
            AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, 0.0D, length * 0.5D, 0.0D,
                    length * 0.085F, length, 0.016F, 0.0F, 0.0F, 0.0F, STEEL, shown * 0.88F);
            AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, 0.0D, -0.015D, 0.0D, 0.21F, 0.035F,
                    0.045F, 0.0F, 0.0F, 0.0F, HILT, shown * 0.92F);
            AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, 0.0D, -0.11D, 0.0D, 0.035F, 0.17F,
                    0.035F, 0.0F, 0.0F, 0.0F, HILT, shown * 0.86F);
            if (!far) {
                CultivationVisualPrimitives.softParticle(0.0D, length, 0.0D, 0.045F, 0.86F, 0.97F, 1.0F,
                        shown * (0.5F + 0.3F * (float) Math.sin(time * 0.2F + slot)));
            }
            if (marks) PathAscensionRenderer.renderSwordMarks(slot, count, realm, length, shown, time);
            GlStateManager.func_179121_F();
            // Fast swords leave a ribbon through points 3 and 1.4 ticks back along their velocity;
            // the striking sword's trail fades as its attack recycles.
            if (speed > 0.12D && !far) {
                float trail = striking ? 1.0F - (float) CombatAnimationTimeline.recycle(state.attackAge + partial) : 0.7F;
                CultivationVisualPrimitives.layeredRibbon(new double[] {x - vx * 3.0D, y - vy * 3.0D, z - vz * 3.0D,
                        x - vx * 1.4D, y - vy * 1.4D, z - vz * 1.4D, x, y, z}, 0.05F, 0.0D, 1.0D, 0.0D,
                        STEEL[0], STEEL[1], STEEL[2], shown * 0.55F * trail);
            }
        }
        if (marks) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(0.0D, 1.0D, 0.0D);
            PathAscensionRenderer.renderSwordImmortalCore(realm, alpha * viewFade(0.0D, 1.3D, -0.62D), time,
                    state.skillAge >= 0);
            GlStateManager.func_179121_F();
        }
    }

    /** The ding stands before the alchemist; it grows and glows while it refines. */
    private static void renderDing(PathManifestationState state, int realm, boolean marks, boolean active,
            boolean far, float time, float partial, float alpha) {
        // Presence is at least 0.72, so the ding never drops below scale 0.62 + 0.38 * 0.72, about
        // 0.89, or sits closer than 1.064 forward.
        double presence = dingPresence(state, partial);
        double scale = alchemyDingScale(presence);
        // At scale 1 the centre is 1.05 - 0.52 = 0.53 above the feet.
        double dingY = 1.05D + alchemyDingY(scale);
        float shown = alpha * viewFade(0.0D, dingY, alchemyDingZ(presence));
        if (shown <= 0.01F) return;
        // Any running attack, armament, skill or the active flag counts as refining and doubles
        // the core and flame glow.
        boolean refining = active || state.skillAge >= 0 || state.attackAge >= 0 || state.armamentAge >= 0;
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(0.0D, dingY, alchemyDingZ(presence));
        GlStateManager.func_179152_a((float) scale, (float) scale, (float) scale);
        // The whole ding turns slowly, 0.6 degrees per unit of time.
        GlStateManager.func_179114_b(time * 0.6F, 0.0F, 1.0F, 0.0F);
        for (int part = 0; part < 9; part++) {
            // three legs, then six bronze walls of the bowl
            boolean leg = part < 3;
            // Legs sit 120 degrees apart and walls 60 degrees apart, each turned to face outward.
            double angle = Math.PI * 2.0D * (leg ? part / 3.0D : (part - 3) / 6.0D);
            double radius = leg ? 0.30D : 0.40D;
            AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, Math.cos(angle) * radius,
                    leg ? -0.32D : 0.10D, Math.sin(angle) * radius, leg ? 0.07F : 0.44F, leg ? 0.36F : 0.50F,
                    leg ? 0.07F : 0.04F, 0.0F, (float) (90.0D - Math.toDegrees(angle)), 0.0F, BRONZE,
                    shown * (leg ? 0.82F : 0.70F));
        }
        GlStateManager.func_179094_E();
        // The jade ring marks the rim of the bowl.
        GlStateManager.func_179137_b(0.0D, 0.37D, 0.0D);
        CultivationVisualPrimitives.brokenTexturedArc(0.49F, 0.05F, 0.0D, 360.0D, 0.0F, time * 0.01F,
                JADE[0], JADE[1], JADE[2], shown * 0.45F);
        GlStateManager.func_179121_F();
        AnchoredModelPart.core(CultivationVisualPrimitives.MEDICINE_CORE, 0.0D, 0.28D, 0.0D, 0.16F, JADE,
                shown * (refining ? 0.90F : 0.45F), time);
        if (!far) {
            GlStateManager.func_179094_E();
            // The flame orbit sits under the ding, between its legs.
            GlStateManager.func_179137_b(0.0D, -0.30D, 0.0D);
            CultivationVisualPrimitives.irregularParticleOrbit(CultivationVisualPrimitives.stableSeed(state.actorId, 31),
                    4, 0.16F, 0.05F, time, 0.05F, FLAME[0], FLAME[1], FLAME[2], shown * (refining ? 0.80F : 0.45F));
            GlStateManager.func_179121_F();
        }
        if (marks) PathAscensionRenderer.renderAlchemyRimMarks(realm, shown, time);
        GlStateManager.func_179121_F();
    }

    private static void renderTalismans(PathManifestationState state, int realm, boolean marks, float time,
            float partial, float alpha) {
        // While a talisman proc is active, every talisman flares at 1.3 times its alpha, capped at
        // 1.
        float flare = state.hasActiveTalismanProc() ? 1.3F : 1.0F;
        for (int slot = 0; slot < talismanCount(realm); slot++) {
            if (!state.talismanInitialized[slot]) continue;
            double x = state.talismanX(slot, partial);
            double y = state.talismanY(slot, partial);
            double z = state.talismanZ(slot, partial);
            float shown = Math.min(1.0F, alpha * flare) * viewFade(x, y, z);
            if (shown <= 0.01F) continue;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(x, y, z);
            GlStateManager.func_179114_b(state.talismanYaw(slot, partial), 0.0F, 1.0F, 0.0F);
            // Each talisman sways up to 8 degrees, out of step with its neighbours.
            GlStateManager.func_179114_b((float) Math.sin(time * 0.07F + slot) * 8.0F, 0.0F, 0.0F, 1.0F);
            AnchoredModelPart.plate(CultivationVisualPrimitives.PAPER_FIBER, 0.0D, 0.0D, 0.0D, 0.20F, 0.42F, 0.012F,
                    0.0F, 0.0F, 0.0F, PAPER, shown * 0.85F);
            // The cinnabar core sits a hair in front of the paper so it is drawn over it.
            AnchoredModelPart.plate(CultivationVisualPrimitives.TALISMAN_CORE, 0.0D, 0.02D, 0.009D, 0.12F, 0.30F,
                    0.006F, 0.0F, 0.0F, 0.0F, CINNABAR, shown * 0.90F);
            if (marks) PathAscensionRenderer.renderTalismanMarks(realm, 0.42F, shown, time);
            GlStateManager.func_179121_F();
        }
    }

    /** The six-realm wheel behind the back, turned one realm per soul strike, and its lanterns. */
    private static void renderSoulWheel(PathManifestationState state, int realm, boolean marks, boolean far,
            float time, float partial, float alpha) {
        double anchorX = state.soulAnchorX(partial);
        double anchorZ = state.soulAnchorZ(partial);
        float shown = alpha * viewFade(anchorX, 1.45D, anchorZ);
        float radius = 0.62F;
        if (shown > 0.01F) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(anchorX, 1.45D, anchorZ);
            // The wheel lies in the body's x-y plane behind the back and turns about z.
            GlStateManager.func_179114_b((float) state.soulWheelAngle(partial), 0.0F, 0.0F, 1.0F);
            CultivationVisualPrimitives.brokenVerticalArc(radius, 0.045F, 0.0D, 360.0D, 0.02F, state.actorId * 0.37F,
                    VIOLET[0], VIOLET[1], VIOLET[2], shown * 0.62F);
            CultivationVisualPrimitives.brokenVerticalArc(radius * 0.55F, 0.03F, 20.0D, 340.0D, 0.01F, time * 0.01F,
                    VIOLET[0], VIOLET[1], VIOLET[2], shown * 0.45F);
            // Six spokes, six doubles each, run from radius 0.10 out to the rim; the z values stay
            // 0. They are only filled and drawn near.
            double[] spokes = new double[36];
            for (int i = 0; i < 6 && !far; i++) {
                double angle = Math.PI / 3.0D * i;
                spokes[i * 6] = Math.cos(angle) * 0.10D;
                spokes[i * 6 + 1] = Math.sin(angle) * 0.10D;
                spokes[i * 6 + 3] = Math.cos(angle) * radius;
                spokes[i * 6 + 4] = Math.sin(angle) * radius;
            }
            if (!far) lines(spokes, VIOLET, shown * 0.50F);
            // floorMod keeps the index between 0 and 5 even for a negative counter: -1 maps to 5.
            int current = Math.floorMod(state.soulWheelRealm, 6);
            // The current realm's flame sits at the tip of its spoke, so it turns with the wheel.
            double spoke = Math.PI / 3.0D * current;
            AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME, Math.cos(spoke) * radius,
                    Math.sin(spoke) * radius, 0.0D, 0.09F, SIX_REALMS[current], shown, time);
            AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME, 0.0D, 0.0D, 0.0D, 0.12F, VIOLET,
                    shown * 0.80F, time);
            if (marks) PathAscensionRenderer.renderSoulWheelMarks(realm, radius, shown, time);
            GlStateManager.func_179121_F();
        }
        for (int slot = 0; slot < lanternCount(realm); slot++) {
            if (!state.soulLanternInitialized[slot]) continue;
            double x = state.soulLanternX(slot, partial);
            double y = state.soulLanternY(slot, partial);
            double z = state.soulLanternZ(slot, partial);
            float lantern = alpha * viewFade(x, y, z);
            if (lantern > 0.01F) AnchoredModelPart.lantern(x, y, z, 0.16F, VIOLET, lantern, time + slot * 13.0F);
        }
    }

    private static void renderCombat(PathManifestationState state, CultivationPath path, boolean far, float time,
            float partial, float attackWeight, float skillWeight, double[] actor) {
        double[] target = state.hasTarget ? local(actor, state.targetX, state.targetY, state.targetZ) : null;
        if (state.attackAge >= 0) renderAttack(state, far, time, partial, attackWeight, target);
        // Only hits this actor dealt draw an impact here; the colour comes from the last attack's
        // path.
        if (state.hitAge >= 0 && state.outgoingHit) {
            CultivationPath hitPath = pathOf(state.attackPath);
            // The body path follows its own hit timeline; the others progress linearly over
            // HIT_DURATION.
            float progress = hitPath == CultivationPath.BODY
                    ? (float) BodyAttackTimeline.impactFromHit(state.hitAge + partial)
                    : clamp((state.hitAge + partial) / HIT_DURATION);
            // Without a target the impact lands 2 ahead of the striking hand.
            double[] at = target != null ? target : strikePoint(state, null, 2.0D);
            // The wave grows with hit scale: scale 2 gives 0.8 + 0.7 = 1.5, and scales from about
            // 3.4 up hit the 2.0 cap.
            impact(at, 0.8F + Math.min(1.2F, state.hitScale * 0.35F), progress, pathColor(hitPath),
                    attackWeight * (1.0F - progress));
        }
        if (state.armamentAge >= 0) renderArmament(state, path, far, partial, attackWeight, target);
        if (state.skillAge >= 0) renderSkill(state, far, time, partial, skillWeight, target);
        if (state.skillProcAge >= 0) renderProcs(state, path, far, time, partial, skillWeight, actor);
        if (state.hasEightGatesVisual()) renderEightGates(state, partial, skillWeight);
    }

    private static void renderAttack(PathManifestationState state, boolean far, float time, float partial,
            float weight, double[] target) {
        float age = state.attackAge + partial;
        CultivationPath path = pathOf(state.attackPath);
        float alpha = weight * (float) CombatAnimationTimeline.visibility(age);
        if (alpha <= 0.01F) return;
        // A body strike reaches 1.6 ahead without a target, the other paths 3.
        double[] strike = strikePoint(state, target, path == CultivationPath.BODY ? 1.6D : 3.0D);
        float contact = (float) CombatAnimationTimeline.contact(age);
        float[] color = pathColor(path);
        if (path == CultivationPath.BODY) {
            renderBodyStrike(state, strike, far, time, age, alpha);
        } else if (path == CultivationPath.ALCHEMY) {
            // the ding spits a medicine bolt along the attack's command curve
            double[] mouth = dingMouth(state, partial);
            // The command curve, kept at 0 or more, carries the bolt from the mouth to the strike
            // point.
            double travel = Math.max(0.0D, CombatAnimationTimeline.command(age));
            // Linear flight with an arch that peaks 0.5 high halfway.
            double[] bolt = {mouth[0] + (strike[0] - mouth[0]) * travel,
                    mouth[1] + (strike[1] - mouth[1]) * travel + Math.sin(travel * Math.PI) * 0.5D,
                    mouth[2] + (strike[2] - mouth[2]) * travel};
            float shown = alpha * viewFade(bolt[0], bolt[1], bolt[2]);
            AnchoredModelPart.core(CultivationVisualPrimitives.MEDICINE_CORE, bolt[0], bolt[1], bolt[2],
                    0.10F + contact * 0.06F, JADE, shown, time);
            // The ribbon's own arch grows with travel, and it fades as the attack recycles.
            if (!far && travel > 0.05D) {
                CultivationVisualPrimitives.layeredRibbon(arc(mouth, bolt, 0.2D * travel, 5), 0.05F, 0.0D, 1.0D, 0.0D,
                        JADE[0], JADE[1], JADE[2], shown * 0.5F * (1.0F - (float) CombatAnimationTimeline.recycle(age)));
            }
        } else {
            // swords, talismans and lanterns fly on their own; the windup gathers at the hand
            float windup = (float) (CombatAnimationTimeline.windup(age) * (1.0D - CombatAnimationTimeline.strike(age)));
            if (windup > 0.01F && !far) {
                CultivationVisualPrimitives.softParticle(-state.attackSide * 0.32D, 1.25D, 0.30D, 0.12F,
                        color[0], color[1], color[2], alpha * windup * viewFade(0.0D, 1.25D, 0.30D));
            }
        }
        // Every path flashes at contact; a strike whose hit is not confirmed flashes at 60
        // percent.
        if (contact <= 0.01F) return;
        float flash = alpha * contact * viewFade(strike[0], strike[1], strike[2]) * (state.attackHitConfirmed ? 1.0F : 0.6F);
        CultivationVisualPrimitives.softParticle(strike[0], strike[1], strike[2], 0.18F + contact * 0.22F,
                color[0], color[1], color[2], flash);
        if (path == CultivationPath.TALISMAN) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.TALISMAN_CORE, strike[0], strike[1], strike[2],
                    0.30F * contact, 0.46F * contact, 0.01F, 0.0F, (float) Math.toDegrees(Math.atan2(strike[0],
                    strike[2])), 0.0F, CINNABAR, flash);
        } else if (path == CultivationPath.SOUL) {
            AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME, strike[0], strike[1], strike[2], 0.22F,
                    VIOLET, flash, time);
        }
    }

    /** Compression at the shoulder, the golden fist's lunge toward the target, recoil and recovery. */
    private static void renderBodyStrike(PathManifestationState state, double[] strike, boolean far, float time,
            float age, float alpha) {
        // Compression gathers at the shoulder, the lunge drives the fist out, and recoil pulls it
        // back by up to 35 percent.
        float compression = (float) BodyAttackTimeline.compression(age);
        float lunge = (float) BodyAttackTimeline.lunge(age);
        double[] shoulder = {-state.attackSide * 0.30D, 1.32D, 0.18D};
        double distance = Math.sqrt(distanceSq(shoulder, strike));
        // Reach is capped at a quarter of the body's wind reach and at the distance itself, so the
        // fist never passes the strike point.
        double reach = Math.min(distance, PathCombatCinematicRenderer.bodyWindReach() * 0.25D) * lunge
                * (1.0D - BodyAttackTimeline.recoil(age) * 0.35D);
        double[] fist = shoulder.clone();
        // The distance guard avoids dividing by zero when the strike point lies on the shoulder.
        lerpInto(fist, strike, distance < 1.0E-3D ? 0.0D : reach / distance);
        // The shoulder orbit shows only while compressed and before the lunge completes,
        // tightening as compression grows.
        if (compression > 0.01F && lunge < 0.99F && !far) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(shoulder[0], shoulder[1], shoulder[2]);
            CultivationVisualPrimitives.irregularParticleOrbit(CultivationVisualPrimitives.stableSeed(state.actorId, 7),
                    6, 0.34F * (1.0F - compression * 0.6F), 0.12F, time, 0.08F, GOLD[0], GOLD[1], GOLD[2],
                    alpha * compression * (1.0F - lunge) * viewFade(shoulder[0], shoulder[1], shoulder[2]));
            GlStateManager.func_179121_F();
        }
        // The fist fades out as recovery rises.
        float shown = alpha * (1.0F - (float) BodyAttackTimeline.recovery(age)) * viewFade(fist[0], fist[1], fist[2]);
        if (shown <= 0.01F) return;
        AnchoredModelPart.core(CultivationVisualPrimitives.ARMOR_PLATE, fist[0], fist[1], fist[2], 0.16F + 0.10F * lunge,
                GOLD, shown, time);
        if (lunge > 0.01F && reach > 0.05D) {
            CultivationVisualPrimitives.layeredRibbon(arc(shoulder, fist, 0.0D, 3), far ? 0.06F : 0.11F, 0.0D, 1.0D,
                    0.0D, GOLD[0], GOLD[1], GOLD[2], shown * 0.55F);
        }
    }

    /** Armament strike: the armament's fragments stagger out from the hand (or the ding) and confirm on contact. */
    private static void renderArmament(PathManifestationState state, CultivationPath path, boolean far,
            float partial, float weight, double[] target) {
        float age = state.armamentAge + partial;
        float alpha = weight * (float) ArmamentConfirmationTimeline.windup(age);
        if (alpha <= 0.01F) return;
        int mode = state.armamentMode;
        // Mode 0, a negative mode or one past the table falls back to the path's colour.
        float[] color = mode > 0 && mode < ARMAMENT_COLORS.length ? ARMAMENT_COLORS[mode] : pathColor(path);
        // Stage adds fragments: stage 2 shows 5 near and 3 far.
        int count = Math.min(far ? 3 : 7, 3 + state.armamentStage);
        // Alchemy armament leaves from the ding's mouth, any other path from the striking hand.
        double[] from = path == CultivationPath.ALCHEMY ? dingMouth(state, partial)
                : new double[] {-state.attackSide * 0.30D, 1.30D, 0.30D};
        double[] to = strikePoint(state, target, 2.6D);
        float facing = (float) Math.toDegrees(Math.atan2(to[0] - from[0], to[2] - from[2]));
        for (int i = 0; i < count; i++) {
            // Each fragment has its own staggered contact from 0 to 1. It starts a quarter of the
            // way along and spreads sideways around the line by index, which for 5 fragments gives
            // -0.32 to 0.32 and shrinks to nothing at contact.
            double contact = ArmamentConfirmationTimeline.stagger(age, i, count);
            double t = 0.25D + 0.75D * contact;
            double x = from[0] + (to[0] - from[0]) * t + (i - (count - 1) * 0.5D) * 0.16D * (1.0D - contact);
            double y = from[1] + (to[1] - from[1]) * t + Math.sin(t * Math.PI) * 0.25D;
            double z = from[2] + (to[2] - from[2]) * t;
            // Fragments tip over as they land and carry a fixed per-index roll.
            AnchoredModelPart.plate(texture(path), x, y, z, 0.10F, 0.26F, 0.02F, 90.0F * (float) contact, facing,
                    i * 25.0F, color, alpha * (0.35F + 0.65F * (float) contact) * viewFade(x, y, z));
        }
        float hit = (float) ArmamentConfirmationTimeline.contact(age);
        if (hit > 0.01F) {
            // The impact wave waits until age 3 and completes at age 13; its radius grows 0.12 per
            // stage.
            impact(to, 0.7F + state.armamentStage * 0.12F, clamp((age - 3.0F) / 10.0F), color, alpha * hit);
        }
    }

    /** The running skill's accent, by the family of its manifestation motion. */
    private static void renderSkill(PathManifestationState state, boolean far, float time, float partial,
            float weight, double[] target) {
        SkillVisualDefinition definition = SkillVisualRegistry.byCode(state.skillDetail);
        SkillManifestationCommand command = SkillManifestationRegistry.byCode(state.skillDetail);
        CultivationPath path = skillPath(state, definition);
        float age = state.skillAge + partial;
        // Authority effects are coded at or above SWORD_AUTHORITY; they get 1.2 times the alpha
        // and 1.5 times the radius.
        boolean authority = state.skillEffect >= CultivationEffects.SWORD_AUTHORITY;
        // Alpha is the skill layer weight times the phase envelope, the sustain breath and the
        // command's intensity, 0.8 without a command, capped at 1.
        float alpha = Math.min(1.0F, weight * skillEnvelope(state, definition, age) * sustainPulse(state, definition, age)
                * (command == null ? 0.8F : command.getIntensity()) * (authority ? 1.2F : 1.0F));
        if (alpha <= 0.01F) return;
        float[] color = pathColor(path);
        ManifestationMotion motion = command == null ? ManifestationMotion.IMPACT : command.getMotion();
        int objects = command == null ? 1 : command.commandedObjects();
        float travel = skillTravel(definition, age);
        // Scale counts up to 2: scale 1 gives a radius of 2.1, and 3.15 with authority.
        float radius = (1.6F + Math.min(2.0F, state.skillScale) * 0.5F) * (authority ? 1.5F : 1.0F);
        boolean aimed = target != null && anchoredOnTarget(definition);
        switch (motion) {
            // Area motions share one look.
            case RAIN: case CAGE: case DOMAIN: case WORLD: case ARRAY: case SEAL: case WARD: case GUARD:
            case MIST: case GHOST_TIDE: case SIX_REALMS: case QUAKE: case CRATER: case MOUNTAIN:
                // area motions: the path's seal opens on the ground under the skill's centre
                GlStateManager.func_179094_E();
                // Target heights are centres, so 0.9 lower approaches the ground under an aimed
                // skill, never below the actor's feet.
                GlStateManager.func_179137_b(aimed ? target[0] : 0.0D, aimed ? Math.max(0.0D, target[1] - 0.9D) + 0.02D
                        : 0.04D, aimed ? target[2] : 0.0D);
                // Authority opens six seal layers; other skills open three plus one per two
                // commanded objects, up to six. The seal widens from 55 to 100 percent with
                // travel.
                PathGroundSealRenderer.render(path, authority ? 6 : 3 + Math.min(3, objects / 2), true,
                        radius * (0.55F + 0.45F * travel), alpha * 0.8F, age);
                // The ring rises from 0.2 to 1.3 above the seal as the skill travels.
                GlStateManager.func_179137_b(0.0D, 0.2D + travel * 1.1D, 0.0D);
                CultivationVisualPrimitives.brokenTexturedArc(radius * 0.8F, far ? 0.03F : 0.05F, 0.0D, 360.0D, 0.15F,
                        age * 0.05F, color[0], color[1], color[2], alpha * 0.5F);
                GlStateManager.func_179121_F();
                break;
            // Target-bound motions.
            case LUNGE: case CHARGE: case CONVERGE: case THUNDER: case BIND: case DEVOUR: case EROSION:
            case SHIFT: case REVERSE: case POISON: case IMPACT:
                // target-bound motions: a pulse runs from the chest to the target and breaks on impact
                double[] to = target != null ? target : new double[] {0.0D, 1.25D, 4.0D};
                // The pulse leaves the chest and runs to the target, or 4 ahead, along an arch
                // 0.45 high.
                CultivationVisualPrimitives.pulsePath(arc(new double[] {0.0D, 1.25D, 0.35D}, to, 0.45D, far ? 5 : 9),
                        far ? 0.05F : 0.08F, 0.0D, 1.0D, 0.0D, color[0], color[1], color[2], alpha * 0.8F, travel);
                // The lightning falls from 3.5 above the target; its seed changes every three
                // ticks of skill age, so the branches re-form.
                if (motion == ManifestationMotion.THUNDER) {
                    CultivationVisualPrimitives.seededBranchLightning(CultivationVisualPrimitives.stableSeed(
                            state.actorId, state.skillAge / 3), to[0], to[1] + 3.5D, to[2], to[0], to[1], to[2],
                            far ? 1 : 3, 0.45F, 0.66F, 0.88F, 1.0F, alpha);
                }
                // The impact wave shows only during the impact phase.
                if (skillPhase(state, definition) == VisualPhase.IMPACT) {
                    impact(to, radius * 0.6F, impactProgress(definition, age), color, alpha);
                }
                break;
            // Self motions; in first person the orbit drops to 0.25 so it stays out of the camera.
            default:
                // self motions: the path's material circles the caster
                MaterialTrail.orbit(texture(path), (far ? 2 : 4) + objects, 0.75F, firstPersonPass ? 0.25F : 1.0F,
                        0.3F, age, 0.03F, color, alpha * 0.7F,
                        CultivationVisualPrimitives.stableSeed(state.actorId, state.skillDetail));
                // Heaven and immortal motions crown the caster with a star, but only in third
                // person.
                if ((motion == ManifestationMotion.HEAVEN || motion == ManifestationMotion.IMMORTAL) && !firstPersonPass) {
                    AnchoredModelPart.core(CultivationVisualPrimitives.STAR_CORE, 0.0D, 2.25D, 0.0D, 0.16F, GOLD,
                            alpha, time);
                }
                break;
        }
    }

    /** Persistent skills' procs: a fragment of the path darts from the chest to each proc's target. */
    private static void renderProcs(PathManifestationState state, CultivationPath path, boolean far, float time,
            float partial, float weight, double[] actor) {
        double[] chest = {0.0D, 1.25D, 0.20D};
        // Each proc slot has its own age; -1 marks a free slot.
        for (int index = 0; index < PathManifestationState.MAX_SKILL_PROCS; index++) {
            int procAge = state.skillProcAges[index];
            if (procAge < 0) continue;
            // A proc counts as aimed when it names a target or stores a non-zero x or z; otherwise
            // it flies 2.5 ahead.
            boolean aimed = state.skillProcTargetIds[index] >= 0 || state.skillProcTargetX[index] != 0.0D
                    || state.skillProcTargetZ[index] != 0.0D;
            double[] to = aimed ? local(actor, state.skillProcTargetX[index], state.skillProcTargetY[index],
                    state.skillProcTargetZ[index]) : new double[] {0.0D, 1.25D, 2.5D};
            SkillVisualDefinition definition = SkillVisualRegistry.byCode(state.skillProcDetails[index]);
            CultivationPath procPath = definition == null ? path : definition.getPath();
            // Over the 14 ticks of a proc, flight completes when progress reaches 0.625, around
            // tick 9, and the fragment fades from progress 0.6 to 1.
            float progress = clamp((procAge + partial) / PROC_DURATION);
            double flight = smooth(progress * 1.6F);
            double[] at = {chest[0] + (to[0] - chest[0]) * flight,
                    chest[1] + (to[1] - chest[1]) * flight + Math.sin(flight * Math.PI) * 0.35D,
                    chest[2] + (to[2] - chest[2]) * flight};
            float alpha = weight * (1.0F - smooth((progress - 0.6F) / 0.4F));
            AnchoredModelPart.plate(texture(procPath), at[0], at[1], at[2], 0.12F, 0.26F, 0.02F, 70.0F,
                    (float) Math.toDegrees(Math.atan2(to[0], to[2])), time * 6.0F + index * 30.0F, pathColor(procPath),
                    alpha * viewFade(at[0], at[1], at[2]));
            // The impact appears once the fragment arrives, only near.
            if (flight >= 0.99D && !far) impact(to, 0.7F, clamp((progress - 0.6F) / 0.4F), pathColor(procPath), alpha);
        }
    }

    /** The demon-sealing array: eight gates rise around the caster and sink again at its end. */
    private static void renderEightGates(PathManifestationState state, float partial, float weight) {
        // A negative gate age is treated as 0, so the gates start flat.
        float age = Math.max(0, state.eightGatesAge) + partial;
        float rise = smooth(age / GATE_FADE_TICKS);
        // After the end they fade over GATE_FADE_TICKS instead of vanishing.
        float alpha = weight * (state.eightGatesEndAge >= 0
                ? 1.0F - clamp((state.eightGatesEndAge + partial) / GATE_FADE_TICKS) : 1.0F);
        if (alpha <= 0.01F) return;
        for (int gate = 0; gate < 8; gate++) {
            // Gates stand 45 degrees apart on a ring of radius 2.6, turning 0.004 radians per
            // tick.
            double angle = gate * Math.PI * 0.25D + age * 0.004D;
            double x = Math.cos(angle) * 2.6D;
            double z = Math.sin(angle) * 2.6D;
            float shown = alpha * viewFade(x, 0.7D, z);
            float yaw = (float) (90.0D - Math.toDegrees(angle));
            // A gate grows from 0.05 to 1.4 tall as it rises, its centre lifting to 0.7.
            AnchoredModelPart.plate(CultivationVisualPrimitives.TALISMAN_CORE, x, 0.7D * rise, z, 0.42F,
                    Math.max(0.05F, 1.4F * rise), 0.02F, 0.0F, yaw, 0.0F, CINNABAR, shown * 0.70F);
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(0.0D, 0.02D, 0.0D);
        // The talisman seal under the gates widens from 60 to 100 percent of 2.9 as they rise.
        PathGroundSealRenderer.render(CultivationPath.TALISMAN, 5, true, 2.9F * (0.6F + 0.4F * rise), alpha * 0.6F, age);
        GlStateManager.func_179121_F();
    }

    /** Drawn before the body's yaw: the sword domain's seal and the soul marks on their targets. */
    private static void renderWorldAligned(PathManifestationState state, boolean far, float time, float partial,
            float weight, double[] actor) {
        // Offsets here are world-axis deltas from the actor, valid only because the body yaw has
        // not been applied yet.
        if (state.domainRemainingTicks > 0 && state.hasDomainCenter && state.domainAge >= 0) {
            GlStateManager.func_179094_E();
            // The seal lies at the domain's height less 1.0, never below the actor's feet.
            GlStateManager.func_179137_b(state.domainCenterX - actor[0],
                    0.03D + Math.max(0.0D, state.domainCenterY - actor[1] - 1.0D), state.domainCenterZ - actor[2]);
            // The seal opens to 4.2 over 12 ticks and fades over the last 20 remaining ticks.
            PathGroundSealRenderer.render(CultivationPath.SWORD, 6, true, 4.2F * smooth((state.domainAge + partial) / 12.0F),
                    weight * 0.7F * Math.min(1.0F, state.domainRemainingTicks / 20.0F), state.domainAge + partial);
            GlStateManager.func_179121_F();
        }
        for (SoulMarkState mark : state.soulMarks.values()) {
            double[] at = {mark.targetX - actor[0], mark.targetY - actor[1], mark.targetZ - actor[2]};
            float view = viewFade(at[0], at[1], at[2]);
            // A detonating mark draws a violet blast and a growing siphon flame, both fading out,
            // and nothing else.
            if (mark.detonateAge >= 0) {
                float progress = clamp((mark.detonateAge + partial) / SOUL_DETONATE_DURATION);
                impact(at, 1.2F + Math.min(6, mark.stacks) * 0.15F, progress, VIOLET, weight * (1.0F - progress));
                AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME, at[0], at[1], at[2],
                        0.30F * (1.0F + progress), SIPHON, weight * (1.0F - progress) * view, time);
                continue;
            }
            // A mark fades in over 8 ticks and out over its last 40.
            float alpha = weight * smooth((mark.attachAge + partial) / 8.0F) * Math.min(1.0F, mark.remainingTicks / 40.0F)
                    * view;
            // One to six flames by stacks; a mark with 0 stacks still shows one.
            int shown = Math.max(1, Math.min(6, mark.stacks));
            for (int i = 0; i < shown; i++) {
                double angle = time * 0.06D + i * Math.PI * 2.0D / shown;
                AnchoredModelPart.core(CultivationVisualPrimitives.SOUL_FLAME, at[0] + Math.cos(angle) * 0.45D,
                        at[1] + 0.35D + Math.sin(time * 0.1D + i) * 0.08D, at[2] + Math.sin(angle) * 0.45D, 0.07F,
                        VIOLET, alpha, time + i * 9.0F);
            }
            // A faint tether from the caster's chest to the mark, only near and only in third
            // person.
            if (!far && !firstPersonPass) lines(new double[] {0.0D, 1.3D, 0.0D, at[0], at[1], at[2]}, VIOLET, alpha * 0.25F);
        }
    }

    private static void renderManual(ManualEffect effect, int stage, boolean lawSeedMatches, LawType law,
            float[] lawColor, boolean far, float time, float alpha, int actorId) {
        ManualVisualDefinition definition = ManualVisualDefinition.get(effect);
        // The manual layer has its own priority weight and is dimmed to 60 percent in first
        // person.
        float shown = alpha * VisualPriorityController.weight(actorId, VisualPriorityController.MANUAL)
                * (firstPersonPass ? 0.6F : 1.0F);
        if (definition == null || stage <= 0 || shown <= 0.01F) return;
        // In first person the orbit drops low so it does not cross the camera.
        float baseY = firstPersonPass ? 0.30F : 0.95F;
        // Near, the orbit holds stage * 2 + 1 pieces, so stage 2 gives 5; far it holds stage
        // pieces. The radius grows 0.08 per stage, the direction follows the motion ordinal's
        // parity, and the seed mixes the manual's fingerprint with the actor id so each actor's
        // orbit differs.
        MaterialTrail.orbit(definition.texture(), far ? stage : stage * 2 + 1, 0.64F + stage * 0.08F, baseY, 0.14F,
                time, definition.motion.ordinal() % 2 == 0 ? 0.010F : -0.010F, definition.color, shown * 0.55F,
                definition.fingerprint().hashCode() * 31L + actorId);
        // From stage 3 on, a highlight floats above the head in third person.
        if (stage >= 3 && !firstPersonPass) {
            AnchoredModelPart.core(definition.texture(), 0.0D, 2.18D, 0.0D, 0.10F, definition.highlight,
                    shown * 0.70F, time);
        }
        // The law ring needs a matching seed, a colour with three channels and a law with a
        // distinct profile.
        if (lawSeedMatches && lawColor != null && lawColor.length >= 3 && LawAuraRenderer.hasDistinctProfile(law)) {
            // the manual's law seed resonates with the active law
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(0.0D, baseY, 0.0D);
            CultivationVisualPrimitives.brokenTexturedArc(0.86F + stage * 0.06F, 0.03F, 0.0D, 300.0D, 0.06F,
                    time * 0.02F, lawColor[0], lawColor[1], lawColor[2], shown * 0.42F);
            GlStateManager.func_179121_F();
        }
    }

    /** In the hand's frame (forward is -z): the path's edge, talisman, or essence gathering at the hand. */
    private static void renderHandManifestation(PathManifestationState state, CultivationPath path, float side,
            float alpha, float time, float partial) {
        // Age -1 means no attack; the sword and body branches treat it as at rest.
        double age = state == null || state.attackAge < 0 ? -1.0D : state.attackAge + partial;
        if (path == CultivationPath.SWORD) {
            // The hand's blade grows from 0.55 to 0.90 as the strike plays.
            float length = 0.55F + (age < 0.0D ? 0.0F : (float) CombatAnimationTimeline.strike(age)) * 0.35F;
            AnchoredModelPart.plate(CultivationVisualPrimitives.METAL_GRAIN, 0.0D, 0.06D, -length * 0.5D - 0.08D,
                    0.045F, length, 0.012F, -90.0F, 0.0F, side * 8.0F, STEEL, alpha * 0.80F);
            CultivationVisualPrimitives.softParticle(0.0D, 0.06D, -length - 0.08D, 0.05F, 0.86F, 0.97F, 1.0F, alpha);
            return;
        }
        if (path == CultivationPath.TALISMAN) {
            AnchoredModelPart.plate(CultivationVisualPrimitives.PAPER_FIBER, side * 0.02D, 0.16D, -0.10D, 0.09F,
                    0.20F, 0.006F, -20.0F, 0.0F, side * 12.0F, PAPER, alpha * 0.85F);
            AnchoredModelPart.plate(CultivationVisualPrimitives.TALISMAN_CORE, side * 0.02D, 0.165D, -0.096D,
                    0.055F, 0.14F, 0.004F, -20.0F, 0.0F, side * 12.0F, CINNABAR, alpha * 0.90F);
            return;
        }
        // the body's force is pushed forward by the lunge; alchemy and soul hold their essence in the palm
        boolean body = path == CultivationPath.BODY && age >= 0.0D;
        // The body's reach here is only 6 percent of its wind reach, so the force stays near the
        // hand.
        double reach = body ? PathCombatCinematicRenderer.bodyWindReach() * 0.06D * BodyAttackTimeline.lunge(age)
                * (1.0D - BodyAttackTimeline.recoil(age) * 0.4D) : 0.0D;
        float shown = alpha * (body ? 1.0F - (float) BodyAttackTimeline.recovery(age) * 0.7F : 1.0F);
        // Body force swells with compression; every other path holds a fixed 0.09 essence.
        float size = body ? 0.13F + (float) BodyAttackTimeline.compression(age) * 0.05F : 0.09F;
        float[] color = pathColor(path);
        // Body holds armour, alchemy the medicine core, and the other paths their own path
        // texture.
        ResourceLocation essence = path == CultivationPath.BODY ? CultivationVisualPrimitives.ARMOR_PLATE
                : path == CultivationPath.ALCHEMY ? CultivationVisualPrimitives.MEDICINE_CORE : texture(path);
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(0.0D, 0.06D, -0.08D - reach);
        AnchoredModelPart.core(essence, 0.0D, 0.0D, 0.0D, size, color, shown, time);
        // The orbit seed depends only on the path, so the hand orbit looks the same for every
        // actor on a path.
        CultivationVisualPrimitives.irregularParticleOrbit(211L + path.ordinal(), 5, 0.14F, 0.06F, time, 0.06F,
                color[0], color[1], color[2], shown * 0.6F);
        GlStateManager.func_179121_F();
    }

    /** The local physique's attack event on the hand, while the hand's attack or hit plays. */
    private static void renderHandPhysique(EntityPlayer player, PathManifestationState state, float alpha,
            float partial) {
        Physique physique = ClientCultivationState.INSTANCE.physique;
        // Only the local player's physique is shown, and only while the attack or hit timer runs.
        if (physique == null || physique == Physique.NONE || state == null || (state.attackAge < 0 && state.hitAge < 0)) {
            return;
        }
        // The attack timer wins when both run; the hit is used otherwise.
        float progress = state.attackAge >= 0
                ? clamp((state.attackAge + partial) / CombatAnimationTimeline.ATTACK_DURATION)
                : clamp((state.hitAge + partial) / HIT_DURATION);
        Minecraft minecraft = Minecraft.func_71410_x();
        // The target is read from the world each frame, null when it is unknown or there is no
        // world.
        Entity target = state.targetId >= 0 && minecraft.field_71441_e != null
                ? minecraft.field_71441_e.func_73045_a(state.targetId) : null;
        PhysiqueVisualRegistry.Definition definition = PhysiqueVisualRegistry.get(physique);
        // A physique without a visual definition uses a fixed grey.
        int rgb = definition == null ? 0x9DA6A3 : definition.getColor();
        // Unpacks a 0xRRGGBB value into 0 to 1 channels; 0xFF8000, for example, gives 1.0, about
        // 0.50 and 0.
        float[] color = {((rgb >> 16) & 0xFF) / 255.0F, ((rgb >> 8) & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F};
        PhysiqueMaterialRenderer.firstPersonEvent(physique, new PhysiqueEventVisualContext(player, target,
                PhysiqueGameplay.EVENT_ATTACK, progress, alpha, false, CultivationConfig.VISUALS.physiqueVisualQuality),
                color);
    }

    /**
     * Draws an impact wave at a body-frame point, skipping it when viewFade or alpha leaves it
     * below 0.01.
     */
    private static void impact(double[] at, float radius, float progress, float[] color, float alpha) {
        float shown = alpha * viewFade(at[0], at[1], at[2]);
        if (shown <= 0.01F) return;
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(at[0], at[1], at[2]);
        CultivationVisualPrimitives.impactWave(radius, progress, color[0], color[1], color[2], shown);
        GlStateManager.func_179121_F();
    }

    /**
     * Draws line segments from a flat array of six doubles per segment, start x, y, z then end x,
     * y, z; any trailing partial segment is ignored. Each segment fades from full alpha at its
     * start to 35 percent at its end.
     */
    private static void lines(double[] segments, float[] color, float alpha) {
        if (alpha <= 0.01F) return;
        // Lines are untextured, so texturing is switched off for the draw and back on afterwards.
        GlStateManager.func_179090_x();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179129_p();
        GL11.glLineWidth(1.4F);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // Mode 1 is GL_LINES with position and colour per vertex.
        buffer.func_181668_a(1, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i + 5 < segments.length; i += 6) {
            buffer.func_181662_b(segments[i], segments[i + 1], segments[i + 2])
                    .func_181666_a(color[0], color[1], color[2], alpha).func_181675_d();
            buffer.func_181662_b(segments[i + 3], segments[i + 4], segments[i + 5])
                    .func_181666_a(color[0], color[1], color[2], alpha * 0.35F).func_181675_d();
        }
        tessellator.func_78381_a();
        GL11.glLineWidth(1.0F);
        GlStateManager.func_179098_w();
    }

    /**
     * Starts a first-person pass: sets the flag, captures the eye height and pushes the matrix
     * that endFirstPerson pops.
     */
    private static void beginFirstPerson(EntityPlayer player, double x, double y, double z) {
        firstPersonPass = true;
        eyeHeight = player.func_70047_e();
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
    }

    /**
     * Pops the matrix, ends first-person mode and leaves the shared world state.
     */
    private static void endFirstPerson() {
        GlStateManager.func_179121_F();
        firstPersonPass = false;
        restoreWorldState();
    }

    /** Leaves the state WorldTechniqueRenderer draws its world effects in. */
    private static void restoreWorldState() {
        // Additive blending, textures on, lighting and culling off, no depth writes, white colour.
        GlStateManager.func_179147_l();
        GlStateManager.func_179098_w();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** In first person, fades whatever comes close to the eye; otherwise 1. */
    private static float viewFade(double x, double y, double z) {
        if (!firstPersonPass) return 1.0F;
        // Distance is measured from the eye, since the first-person body frame has its origin at
        // the feet.
        double dy = y - eyeHeight;
        return PathCombatCinematicRenderer.cameraAlpha(true, x * x + dy * dy + z * z);
    }

    /**
     * Looks up the actor's state, creating and storing a fresh one when none exists.
     */
    private static PathManifestationState state(int actorId) {
        PathManifestationState state = STATES.get(actorId);
        if (state == null) {
            state = new PathManifestationState(actorId);
            STATES.put(actorId, state);
        }
        return state;
    }

    /**
     * Soul marks are not counted here; tick checks them separately before forgetting a state.
     */
    private static boolean combat(PathManifestationState state) {
        return state.attackAge >= 0 || state.hitAge >= 0 || state.armamentAge >= 0 || state.skillAge >= 0
                || state.skillProcAge >= 0 || state.hasEightGatesVisual() || state.domainRemainingTicks > 0
                || state.prisonStrikeAge >= 0 || state.guardProcAge >= 0;
    }

    /**
     * Multiplies the actor's combat priority weight by the configured skill or attack intensity.
     */
    private static float layerWeight(int actorId, boolean local, boolean skill) {
        return VisualPriorityController.combatWeight(actorId, local, skill) * (float) (skill
                ? CultivationConfig.VISUALS.pathSkillIntensity : CultivationConfig.VISUALS.pathAttackIntensity);
    }

    /**
     * The local player's realm comes from its own client state, others from their aura profile; an
     * actor without a profile counts as realm 0.
     */
    private static int realmOf(int actorId) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71439_g != null && minecraft.field_71439_g.func_145782_y() == actorId) {
            return ClientCultivationState.INSTANCE.realmIndex;
        }
        ClientAuraProfiles.Profile profile = ClientAuraProfiles.get(actorId);
        return profile == null ? 0 : profile.realmIndex;
    }

    /**
     * Paths without slotted objects count as one, so trigger's slot rotation stays at 0 for them.
     */
    private static int objectCount(CultivationPath path, int realm) {
        return path == CultivationPath.SWORD ? swordCount(realm) : path == CultivationPath.TALISMAN
                ? talismanCount(realm) : path == CultivationPath.SOUL ? lanternCount(realm) : 1;
    }

    /**
     * One more sword per 7 realms: realms 0 to 6 show 1, and from realm 42 all 7.
     */
    private static int swordCount(int realm) {
        return Math.max(1, Math.min(SWORD_SLOTS, 1 + realm / 7));
    }

    /**
     * One more talisman per 12 realms, all 4 from realm 36.
     */
    private static int talismanCount(int realm) {
        return Math.max(1, Math.min(TALISMAN_SLOTS, 1 + realm / 12));
    }

    /**
     * One more lantern per 8 realms, all 6 from realm 40.
     */
    private static int lanternCount(int realm) {
        return Math.max(1, Math.min(LANTERN_SLOTS, 1 + realm / 8));
    }

    /**
     * Clamps an out-of-range index to the nearest path: -1 gives the first, and anything past the
     * end gives the last.
     */
    private static CultivationPath pathOf(int index) {
        CultivationPath[] values = CultivationPath.values();
        return values[Math.max(0, Math.min(values.length - 1, index))];
    }

    /**
     * Skill effect codes are read as a path offset from SWORD_AUTHORITY when at or above it,
     * otherwise from SWORD, and pathOf clamps the result.
     */
    private static CultivationPath pathOfSkillEffect(int effect) {
        return pathOf(effect >= CultivationEffects.SWORD_AUTHORITY ? effect - CultivationEffects.SWORD_AUTHORITY
                : effect - CultivationEffects.SWORD);
    }

    private static CultivationPath skillPath(PathManifestationState state, SkillVisualDefinition definition) {
        return definition != null ? definition.getPath() : pathOfSkillEffect(state.skillEffect);
    }

    /**
     * Clamped, so a path ordinal past the colour table takes the last colour.
     */
    private static float[] pathColor(CultivationPath path) {
        return PATH_COLORS[Math.min(PATH_COLORS.length - 1, path.ordinal())];
    }

    private static ResourceLocation texture(CultivationPath path) {
        return PATH_TEXTURES[Math.min(PATH_TEXTURES.length - 1, path.ordinal())];
    }

    private static VisualPhase skillPhase(PathManifestationState state, SkillVisualDefinition definition) {
        // A running override decides the phase; without one, the definition maps the age to a
        // phase, and a skill without a definition counts as impact.
        if (state.skillPhaseOverrideTicks > 0 && state.skillPhaseOverride >= 0) {
            return VisualPhase.fromCode(state.skillPhaseOverride);
        }
        return definition == null ? VisualPhase.IMPACT : definition.phaseAt(Math.max(0, state.skillAge));
    }

    /** Rises through the cast and release, holds, and falls away through the end phase. */
    private static float skillEnvelope(PathManifestationState state, SkillVisualDefinition definition, float age) {
        if (state.skillAge < 0) return 0.0F;
        // Without a definition the skill fades in over 4 ticks and out over its last 8: at age 40
        // of a 44-tick skill, smooth(0.5) gives 0.5.
        if (definition == null) return smooth(age / 4.0F) * (1.0F - smooth((age - state.skillDuration + 8.0F) / 8.0F));
        if (skillPhase(state, definition) == VisualPhase.END) {
            float length = Math.max(1, definition.phaseLength(VisualPhase.END));
            // During an END override the progress is counted from its countdown, otherwise from
            // the age past the end phase's start.
            float into = state.skillPhaseOverride == VisualPhase.END.getCode() && state.skillPhaseOverrideTicks > 0
                    ? length - state.skillPhaseOverrideTicks : age - definition.phaseStart(VisualPhase.END);
            return 1.0F - smooth(into / length);
        }
        float windup = smooth(age / Math.max(1, definition.getWindupTicks()));
        float release = smooth((age - definition.getWindupTicks()) / Math.max(1, definition.getReleaseTicks()));
        // The windup contributes 45 percent and the release the rest. With a 10-tick windup and a
        // 5-tick release, age 10 gives 0.45 and age 15 gives 1.
        return 0.45F * windup + 0.55F * release;
    }

    /** A persistent skill breathes once per sustain length while it is sustained. */
    private static float sustainPulse(PathManifestationState state, SkillVisualDefinition definition, float age) {
        if (definition == null || skillPhase(state, definition) != VisualPhase.SUSTAIN) return 1.0F;
        float into = age - definition.phaseStart(VisualPhase.SUSTAIN);
        // The breath swings between 0.64 and 1.0, one cycle per sustain length but never faster
        // than 8 ticks.
        return 0.82F + 0.18F * (float) Math.cos(into / Math.max(8, definition.getSustainTicks()) * Math.PI * 2.0D);
    }

    private static float skillTravel(SkillVisualDefinition definition, float age) {
        // Without a definition, travel takes 12 ticks from the start.
        if (definition == null) return smooth(age / 12.0F);
        int start = definition.phaseStart(VisualPhase.TRAVEL);
        // Travel runs from the travel phase's start to the impact phase's start: with starts 6 and
        // 14, age 10 gives smooth(0.5), 0.5.
        return smooth((age - start) / Math.max(1, definition.phaseStart(VisualPhase.IMPACT) - start));
    }

    private static float impactProgress(SkillVisualDefinition definition, float age) {
        // Linear across the impact phase, clamped to 0 to 1.
        if (definition == null) return clamp(age / 12.0F);
        return clamp((age - definition.phaseStart(VisualPhase.IMPACT))
                / Math.max(1, definition.phaseLength(VisualPhase.IMPACT)));
    }

    private static boolean anchoredOnTarget(SkillVisualDefinition definition) {
        // A skill without a definition is treated as anchored on its target.
        VisualAnchor anchor = definition == null ? VisualAnchor.TARGET : definition.getAnchor();
        return anchor == VisualAnchor.TARGET || anchor == VisualAnchor.GROUND_TARGET
                || anchor == VisualAnchor.PLAYER_TO_TARGET || anchor == VisualAnchor.AREA_AROUND_TARGET;
    }

    /**
     * Presence is the strongest running attack, armament or skill envelope, mapped into 0.72 to 1
     * so the ding never drops below that base.
     */
    private static double dingPresence(PathManifestationState state, float partial) {
        double presence = 0.0D;
        if (state.attackAge >= 0) presence = CombatAnimationTimeline.visibility(state.attackAge + partial);
        if (state.armamentAge >= 0) {
            presence = Math.max(presence, ArmamentConfirmationTimeline.windup(state.armamentAge + partial));
        }
        if (state.skillAge >= 0) {
            presence = Math.max(presence, skillEnvelope(state, SkillVisualRegistry.byCode(state.skillDetail),
                    state.skillAge + partial));
        }
        return 0.72D + 0.28D * presence;
    }

    /** The point just above the ding's mouth, where refined essence falls in. */
    private static double[] dingMouth(PathManifestationState state, float partial) {
        double presence = dingPresence(state, partial);
        double scale = alchemyDingScale(presence);
        // The mouth sits at 1.05 + 0.18 * scale, for example 1.23 at scale 1.
        return new double[] {0.0D, 1.05D + alchemyDingY(scale) + 0.70D * scale, alchemyDingZ(presence)};
    }

    /** The contact point of an attack: the near side of the target, or ahead of the striking hand. */
    private static double[] strikePoint(PathManifestationState state, double[] target, double reach) {
        // Without a target the strike lands ahead of the striking hand at the given reach.
        if (target == null) return new double[] {-state.attackSide * 0.30D, 1.30D, reach};
        double horizontal = Math.sqrt(target[0] * target[0] + target[2] * target[2]);
        // A target within 0.5 horizontally is struck where it stands; further away the point is
        // pulled back toward the actor by min(0.55, 0.3 * distance). A target 4 away is struck
        // 0.55 short, 3.45 out.
        double pull = horizontal < 0.5D ? 0.0D : Math.min(0.55D, horizontal * 0.3D) / horizontal;
        // The point shifts 0.12 toward the striking hand's side.
        return new double[] {target[0] * (1.0D - pull) - state.attackSide * 0.12D, target[1], target[2] * (1.0D - pull)};
    }

    /**
     * Interpolates between the last and the current tick position by partial, and adds the body
     * yaw in radians.
     */
    private static double[] actorFrame(EntityPlayer player, float partial) {
        return new double[] {player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partial,
                player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partial,
                player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partial,
                Math.toRadians(player.field_70761_aq)};
    }

    /** A world point in the actor's body frame; actor holds x, y, z and the body yaw in radians. */
    private static double[] local(double[] actor, double x, double y, double z) {
        // Rotates the world delta by the body yaw so that +z is the body's forward; height is
        // simply relative to the feet.
        double dx = x - actor[0];
        double dz = z - actor[2];
        double cos = Math.cos(actor[3]);
        double sin = Math.sin(actor[3]);
        return new double[] {dx * cos + dz * sin, y - actor[1], -dx * sin + dz * cos};
    }

    /**
     * A point on a horizontal circle around a centre.
     */
    private static double[] ring(double x, double y, double z, double radius, double angle) {
        return new double[] {x + Math.cos(angle) * radius, y, z + Math.sin(angle) * radius};
    }

    /** count points from one point to another, lifted into an arch of the given height. */
    private static double[] arc(double[] from, double[] to, double lift, int count) {
        // Points are stored flat as x, y, z triples; callers pass 3 to 9 points.
        double[] points = new double[count * 3];
        for (int i = 0; i < count; i++) {
            double t = i / (double) (count - 1);
            points[i * 3] = from[0] + (to[0] - from[0]) * t;
            points[i * 3 + 1] = from[1] + (to[1] - from[1]) * t + Math.sin(t * Math.PI) * lift;
            points[i * 3 + 2] = from[2] + (to[2] - from[2]) * t;
        }
        return points;
    }

    /**
     * Moves out toward to by amount in place: 0 leaves it, 1 lands on to.
     */
    private static void lerpInto(double[] out, double[] to, double amount) {
        for (int i = 0; i < 3; i++) {
            out[i] += (to[i] - out[i]) * amount;
        }
    }

    private static double distanceSq(double[] a, double[] b) {
        double dx = b[0] - a[0];
        double dy = b[1] - a[1];
        double dz = b[2] - a[2];
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Render time is ticks plus the partial tick, so 12.75 yields 0.75.
     */
    private static float partial(float time) {
        return time - (float) Math.floor(time);
    }

    private static double clamp01(double value) {
        return Math.max(0.0D, Math.min(1.0D, value));
    }

    private static double clampUnit(double value) {
        return Math.max(-1.0D, Math.min(1.0D, value));
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Smoothstep on the clamped input: 0.5 stays 0.5, 0.25 becomes 0.15625, and inputs outside 0
     * to 1 give 0 or 1.
     */
    private static float smooth(float value) {
        float clamped = clamp(value);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }
}
