/*
 * Drives the cultivation client from Forge events: key presses become skill casts or server
 * actions, and overlay events draw a scaled status panel, skill slots, an aura line, a cast banner
 * and a panel for the player under the crosshair. Render events pass player and first-person
 * drawing to the physique and path renderers. Most handlers read the shared ClientCultivationState
 * singleton, and other players are read from ClientAuraProfiles by entity id. The client tick
 * notices a world change and clears every client cache before ticking cooldowns and effects. It
 * also invalidates the per-tick crosshair cache kept in the static observed fields.
 */
package zallevio.cultivation.client;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderSpecificHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.AuraDisplay;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.PhysiqueRuntimeRules;
import zallevio.cultivation.gameplay.PathSkillRework;
import zallevio.cultivation.network.ActionMessage;
import zallevio.cultivation.network.CultivationNetwork;

/**
 * Single-instance enum; INSTANCE owns observedWorld, while the crosshair inspection cache is
 * static because the static drawing helpers read and write it.
 */
public enum ClientEvents {
    INSTANCE;

    /**
     * Scale applied to the panel and skill slots; the layout constants below are in these scaled
     * units, so 124 wide covers about 89 screen pixels.
     */
    private static final float HUD_SCALE = 0.72F;
    private static final int HUD_WIDTH = 124;
    private static final int HUD_MARGIN = 7;
    /**
     * Space left between the panel's right edge and the canvas edge, in scaled units.
     */
    private static final int HUD_RIGHT_INSET = 30;
    private static final int SKILL_GAP = 4;
    /**
     * Two slots plus SKILL_GAP make 60 + 4 + 60 = 124, exactly HUD_WIDTH, so the slot grid lines
     * up with the panel above it.
     */
    private static final int SKILL_WIDTH = 60;
    /**
     * Last world seen by clientTick, compared by identity to detect a change of world object,
     * including null after leaving.
     */
    private World observedWorld;
    /**
     * Tick and distance for which observedPlayer was computed; MIN_VALUE and -1 match no real
     * query, so the next lookup ray-casts again.
     */
    private static long observedPlayerTick = Long.MIN_VALUE;
    private static double observedPlayerDistance = -1.0D;
    private static EntityPlayer observedPlayer;

    /**
     * The last argument puts all seven bindings in one controls category; the middle argument is
     * the default key code.
     */
    public static final KeyBinding OPEN_MENU = new KeyBinding("key.zallevio_cultivation.menu", 22, "key.categories.zallevio_cultivation");
    public static final KeyBinding PRIMARY_SKILL = new KeyBinding("key.zallevio_cultivation.primary_skill", 19, "key.categories.zallevio_cultivation");
    public static final KeyBinding SECONDARY_SKILL = new KeyBinding("key.zallevio_cultivation.secondary_skill", 47, "key.categories.zallevio_cultivation");
    public static final KeyBinding TERTIARY_SKILL = new KeyBinding("key.zallevio_cultivation.tertiary_skill", 45, "key.categories.zallevio_cultivation");
    public static final KeyBinding QUATERNARY_SKILL = new KeyBinding("key.zallevio_cultivation.quaternary_skill", 44, "key.categories.zallevio_cultivation");
    public static final KeyBinding ULTIMATE_SKILL = new KeyBinding("key.zallevio_cultivation.ultimate_skill", 34, "key.categories.zallevio_cultivation");
    public static final KeyBinding MEDITATE = new KeyBinding("key.zallevio_cultivation.meditate", 48, "key.categories.zallevio_cultivation");

    @SubscribeEvent
    public void keyInput(InputEvent.KeyInputEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Without a local player, every binding is ignored.
        if (minecraft.field_71439_g == null) return;
        ClientCultivationState state = ClientCultivationState.INSTANCE;

        // Before awakening, the menu key cannot open the screen and instead sends a "status"
        // action to the server.
        if (OPEN_MENU.func_151468_f()) {
            if (state.awakened) minecraft.func_147108_a(new GuiCultivation());
            else CultivationNetwork.CHANNEL.sendToServer(new ActionMessage("status", ""));
        }

        // The press check comes first in each condition, so a press is read and used up even when
        // the player is not awakened. cast ignores slots with no skill.
        if (PRIMARY_SKILL.func_151468_f() && state.awakened) cast(state.primarySkill);
        if (SECONDARY_SKILL.func_151468_f() && state.awakened) cast(state.secondarySkill);
        if (TERTIARY_SKILL.func_151468_f() && state.awakened) cast(state.tertiarySkill);
        if (QUATERNARY_SKILL.func_151468_f() && state.awakened) cast(state.quaternarySkill);
        // The ultimate has no slot of its own: it needs realm index 47 or higher, and its skill id
        // comes from the current path through CultivationRules.
        if (ULTIMATE_SKILL.func_151468_f() && state.awakened && state.realmIndex >= 47) cast(CultivationRules.ultimateForPath(state.path));
        if (MEDITATE.func_151468_f() && state.awakened) CultivationNetwork.CHANNEL.sendToServer(new ActionMessage("meditate", ""));
    }

    @SubscribeEvent
    public void immortalHealth(RenderGameOverlayEvent.Pre event) {
        // Only the vanilla health element is replaced; all other elements pass through untouched.
        if (event.getType() != RenderGameOverlayEvent.ElementType.HEALTH) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        // ImmortalHealthHud decides from the synced flags and realm whether to take over; with the
        // GUI hidden, vanilla behaviour is left alone.
        if (!ImmortalHealthHud.shouldReplace(state.received, state.awakened, state.realmIndex, state.halfImmortal)
                || minecraft.field_71439_g == null || minecraft.field_71474_y.field_74330_P) return;
        // Cancelling the Pre event stops the vanilla hearts, so the custom bar is drawn in their
        // place rather than on top of them.
        event.setCanceled(true);
        ImmortalHealthHud.render(minecraft, event.getResolution(), state);
    }

    @SubscribeEvent
    public void overlay(RenderGameOverlayEvent.Post event) {
        // Runs once per frame after the whole overlay, so the panel is drawn above the vanilla
        // HUD.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        // The pulse is drawn before the awakened and hidden-GUI checks, so it also shows for
        // unawakened players and with the HUD hidden.
        ClientVisualEffects.renderScreenPulse(event.getPartialTicks());
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        // Nothing below is drawn while GuiCultivation is the open screen.
        if (!state.received || !state.awakened || minecraft.field_71474_y.field_74330_P || minecraft.field_71462_r instanceof GuiCultivation) return;

        ScaledResolution resolution = new ScaledResolution(minecraft);
        // The canvas is the screen width divided by HUD_SCALE, so canvas coordinates land on
        // screen after scaling. For a 427-wide screen, ceil(427 / 0.72) = 594 and x = 594 - 124 -
        // 30 = 440, whose right edge 564 maps to about 406. The floor of 161 keeps the panel on
        // the canvas on very narrow screens.
        int canvasWidth = Math.max(HUD_WIDTH + HUD_RIGHT_INSET + HUD_MARGIN,
                (int) Math.ceil(resolution.func_78326_a() / HUD_SCALE));
        int x = canvasWidth - HUD_WIDTH - HUD_RIGHT_INSET;
        int y = HUD_MARGIN;
        int accent = pathColor(state.path);
        // There is always one cultivation bar, plus a qi bar and an immortal power bar only when
        // their maximum is positive. This count must match the drawBar calls below.
        int resourceRows = 1 + (state.maxQi > 0 ? 1 : 0) + (state.maxImmortalPower > 0 ? 1 : 0);
        boolean physiqueResource = state.physiqueResourceMaximum > 0;
        boolean goldenBodyForce = state.path == CultivationPath.BODY;
        // Height grows with each optional section: 18 for the title, 6 per bar, 13 per labelled
        // resource and 10 for the tribulation track. Three bars on the body path during a
        // tribulation give 18 + 18 + 13 + 10 = 59.
        int panelHeight = 18 + resourceRows * 6
                + (goldenBodyForce ? 13 : 0)
                + (physiqueResource ? 13 : 0)
                + (state.tribulationActive ? 10 : 0);

        // Push and then scale, so everything up to the matching pop uses canvas units; the cast
        // banner and inspection panel come after the pop, in normal screen units.
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(HUD_SCALE, HUD_SCALE, 1.0F);
        // Outer frame, inner fill, then a 2-wide strip on the left in the path colour, made opaque
        // by OR-ing in a full alpha byte.
        Gui.func_73734_a(x, y, x + HUD_WIDTH, y + panelHeight, 0xB8070B0C);
        Gui.func_73734_a(x + 1, y + 1, x + HUD_WIDTH - 1, y + panelHeight - 1, 0xC6141A1B);
        Gui.func_73734_a(x + 1, y + 1, x + 3, y + panelHeight - 1, 0xFF000000 | accent);

        String meditation = state.meditating
                ? I18n.func_74838_a("hud.zallevio_cultivation.meditating")
                : "";
        int meditationWidth = minecraft.field_71466_p.func_78256_a(meditation);
        // The title gets the inner width of 110, minus the meditation label and a 5-unit gap while
        // meditating; the trim below never goes under 24.
        int realmWidth = HUD_WIDTH - HUD_MARGIN * 2 - (meditation.isEmpty() ? 0 : meditationWidth + 5);
        String realmName = ClientLocalization.realm(CultivationRules.realmAt(state.realmIndex));
        if (state.halfImmortal) {
            // When half-immortal, the realm name is wrapped in a translated format string.
            realmName = I18n.func_74837_a("gui.zallevio_cultivation.half_immortal", realmName);
        }
        String realm = realmName + "  " + ClientLocalization.path(state.path);
        realm = minecraft.field_71466_p.func_78269_a(realm, Math.max(24, realmWidth));
        minecraft.field_71466_p.func_175063_a(realm, x + HUD_MARGIN, y + 4, 0xF3E8B4);
        if (!meditation.isEmpty()) {
            // Alpha pulses with world time: 160 plus or minus up to 70 stays between 90 and 230, a
            // valid alpha byte, which is shifted into the colour's top 8 bits.
            int pulse = 160 + (int) (Math.sin(minecraft.field_71441_e.func_82737_E() * 0.15D) * 70.0D);
            minecraft.field_71466_p.func_175063_a(meditation, x + HUD_WIDTH - HUD_MARGIN - meditationWidth, y + 4,
                    (pulse << 24) | 0x7FE6D7);
        }

        // Bars start 15 below the top, and each one advances barY by 6, the same step used in
        // panelHeight.
        int barY = y + 15;
        drawBar(x + HUD_MARGIN, barY, HUD_WIDTH - HUD_MARGIN * 2, state.cultivation, state.requiredCultivation,
                0xFFC85A4F, 0xFF412323);
        barY += 6;
        if (state.maxQi > 0) {
            drawBar(x + HUD_MARGIN, barY, HUD_WIDTH - HUD_MARGIN * 2, state.qi, state.maxQi,
                    0xFF4DCFC2, 0xFF183C3A);
            barY += 6;
        }
        if (state.maxImmortalPower > 0) {
            drawBar(x + HUD_MARGIN, barY, HUD_WIDTH - HUD_MARGIN * 2, state.immortalPower, state.maxImmortalPower,
                    0xFFD3A84F, 0xFF42351C);
            barY += 6;
        }
        // The body path shows golden body force as a labelled row: the name on the left, the value
        // right-aligned by measuring its width, and a bar 9 below the text, 13 units in all.
        if (goldenBodyForce) {
            String resourceName = I18n.func_74838_a("physique.resource.golden_body");
            String resourceValue = state.goldenBodyForce + "/100";
            minecraft.field_71466_p.func_78276_b(resourceName, x + HUD_MARGIN, barY + 1, 0xFFFFD36A);
            minecraft.field_71466_p.func_78276_b(resourceValue,
                    x + HUD_WIDTH - HUD_MARGIN - minecraft.field_71466_p.func_78256_a(resourceValue), barY + 1, 0xFFEEE0B1);
            drawBar(x + HUD_MARGIN, barY + 9, HUD_WIDTH - HUD_MARGIN * 2, state.goldenBodyForce,
                    PathSkillRework.BODY_FORCE_MAXIMUM, 0xFFFFC247, 0xFF493616);
            barY += 13;
        }
        if (physiqueResource) {
            String resourceName = I18n.func_74838_a(PhysiqueRuntimeRules.resourceNameKey(state.physique));
            String resourceValue = state.physiqueResource + "/" + state.physiqueResourceMaximum;
            // The name is trimmed to leave 38 units for the value text on the same row; the colour
            // comes from the physique ordinal.
            minecraft.field_71466_p.func_78276_b(minecraft.field_71466_p.func_78269_a(resourceName, HUD_WIDTH - HUD_MARGIN * 2 - 38),
                    x + HUD_MARGIN, barY + 1, physiqueColor(state.physique.ordinal()));
            minecraft.field_71466_p.func_78276_b(resourceValue,
                    x + HUD_WIDTH - HUD_MARGIN - minecraft.field_71466_p.func_78256_a(resourceValue), barY + 1, 0xFFB9C0BD);
            drawBar(x + HUD_MARGIN, barY + 9, HUD_WIDTH - HUD_MARGIN * 2, state.physiqueResource, state.physiqueResourceMaximum,
                    0xFF000000 | physiqueColor(state.physique.ordinal()), 0xFF252B2A);
            barY += 13;
        }
        if (state.tribulationActive) {
            // The track sits 7 above the panel bottom, inside the 10 units reserved for it. The
            // label is trimmed to 50, so it ends before the track starts at 55.
            int trackY = y + panelHeight - 7;
            String trial = I18n.func_74837_a("hud.zallevio_cultivation.tribulation", state.tribulationWave,
                    state.tribulationWavesRequired);
            trial = minecraft.field_71466_p.func_78269_a(trial, 50);
            minecraft.field_71466_p.func_175063_a(trial, x + HUD_MARGIN, trackY - 3, 0xF1C86B);
            int trackX = x + HUD_MARGIN + 55;
            drawTribulationTrack(trackX, trackY, x + HUD_WIDTH - trackX - HUD_MARGIN,
                    state.tribulationWave, state.tribulationWavesRequired);
        }

        // Slots start 3 below the panel. Each row is 20 tall and the next starts 23 below, leaving
        // a 3-unit gap, and the aura box follows the second row the same way.
        int slotsY = y + panelHeight + 3;
        drawSkillSlot(minecraft, x, slotsY, SKILL_WIDTH, "R", state.primarySkill, state);
        drawSkillSlot(minecraft, x + SKILL_WIDTH + SKILL_GAP, slotsY, SKILL_WIDTH, "V", state.secondarySkill, state);
        slotsY += 23;
        drawSkillSlot(minecraft, x, slotsY, SKILL_WIDTH, "X", state.tertiarySkill, state);
        drawSkillSlot(minecraft, x + SKILL_WIDTH + SKILL_GAP, slotsY, SKILL_WIDTH, "Z", state.quaternarySkill, state);
        drawAuraStatus(minecraft, x, slotsY + 23, state);
        GlStateManager.func_179121_F();
        // These are drawn after the pop, so they use unscaled screen coordinates.
        drawCastFeedback(minecraft, state);
        drawObservedCultivator(minecraft, resolution);
        ClientCombatMarks.drawObserved(minecraft, resolution);
    }

    @SubscribeEvent
    public void clientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both phases; only END does work, so it runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        // On a new world object, every client cache tied to the old world is cleared before
        // anything ticks, so no profile, region or effect carries over.
        if (minecraft.field_71441_e != observedWorld) {
            observedWorld = minecraft.field_71441_e;
            // Resetting the tick forces the next inspection to ray-cast in the new world.
            observedPlayerTick = Long.MIN_VALUE;
            observedPlayerDistance = -1.0D;
            observedPlayer = null;
            ClientCultivationState.INSTANCE.clearTransient();
            ClientAuraProfiles.clear();
            ClientAuthorityRegions.clear();
            ClientVisualEffects.clear();
            WorldTechniqueRenderer.clear();
            BodyMutationRenderLayer.clear();
            ImmortalHealthHud.reset();
        }
        // Runs every tick, after any reset, to count down cooldowns and advance transient visuals.
        ClientCultivationState.INSTANCE.tickCooldowns();
        ClientAuthorityRegions.tick();
        ClientVisualEffects.tickAura();
        WorldTechniqueRenderer.tick();
    }

    @SubscribeEvent
    public void renderWorld(RenderWorldLastEvent event) {
        // All in-world technique drawing is delegated here, at the end of world rendering.
        WorldTechniqueRenderer.render(event);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void renderSpecificHand(RenderSpecificHandEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        // Only the main hand draws path visuals. Lowest priority means this runs after other
        // handlers, and Forge does not deliver a cancelled event to it. This handler itself never
        // cancels the event.
        if (event.getHand() != EnumHand.MAIN_HAND || minecraft.field_71439_g == null || !state.received
                || !state.awakened || !CultivationConfig.VISUALS.showFirstPersonPathCombat) {
            return;
        }
        PathManifestationRenderer.renderFirstPersonHand(minecraft.field_71439_g, state.path, event.getSwingProgress(),
                event.getEquipProgress(), event.getPartialTicks());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void beforePlayer(RenderPlayerEvent.Pre event) {
        // prepare receives only the physique; stage, charge, mode and law are used later in
        // afterPlayer.
        PhysiqueRenderState state = physiqueState(event.getEntityPlayer());
        if (state != null) BodyMutationRenderLayer.prepare(event, state.physique);
    }

    /** Finishes the body-mutation render started in beforePlayer, then draws the skeletal layer. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void afterPlayer(RenderPlayerEvent.Post event) {
        // finish runs before the null check, so it is called for every rendered player, including
        // those for which prepare was skipped.
        BodyMutationRenderLayer.finish(event);
        // The state is computed again here rather than carried over from beforePlayer.
        PhysiqueRenderState state = physiqueState(event.getEntityPlayer());
        if (state == null) return;
        SkeletalBodyLayerRenderer.render(event, state.physique, state.stage, state.charge, state.mode, state.activeLaw);
    }

    @SubscribeEvent
    public void cameraSetup(EntityViewRenderEvent.CameraSetup event) {
        ClientVisualEffects.applyCameraShake(event);
    }

    /** Returns the physique render data for the local player or a synced remote profile, or null if none applies. */
    private static PhysiqueRenderState physiqueState(EntityPlayer player) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Nothing renders without a local player or with physique effects off; other players are
        // skipped when their separate option is off.
        if (player == null || minecraft.field_71439_g == null || !CultivationConfig.VISUALS.showPhysiqueEffects
                || (player != minecraft.field_71439_g && !CultivationConfig.VISUALS.showOtherPlayersPhysiqueEffects)) return null;
        if (player == minecraft.field_71439_g) {
            ClientCultivationState state = ClientCultivationState.INSTANCE;
            // The local player reads the live client state; no physique, or a stage of 0 or less,
            // means nothing to draw.
            if (!state.received || state.physique == Physique.NONE || state.physiqueStage <= 0) return null;
            // Charge is the resource fraction, or 0 when there is no positive maximum, which
            // avoids dividing by zero; 30 of 120 gives 0.25.
            float charge = state.physiqueResourceMaximum <= 0 ? 0.0F
                    : (float) state.physiqueResource / (float) state.physiqueResourceMaximum;
            return new PhysiqueRenderState(state.physique, state.physiqueStage, charge,
                    state.physiqueMode, state.activeLaw);
        }
        // Other players come from profiles synced by entity id; an unknown id returns null and
        // nothing is drawn.
        ClientAuraProfiles.Profile profile = ClientAuraProfiles.get(player.func_145782_y());
        if (profile == null || profile.physique == Physique.NONE || profile.physiqueStage <= 0) return null;
        float charge = profile.physiqueResourceMaximum <= 0 ? 0.0F
                : (float) profile.physiqueResource / (float) profile.physiqueResourceMaximum;
        return new PhysiqueRenderState(profile.physique, profile.physiqueStage, charge,
                profile.physiqueMode, profile.activeLaw);
    }

    /**
     * Immutable snapshot handed from physiqueState to the render layers.
     */
    private static final class PhysiqueRenderState {
        private final Physique physique;
        private final int stage;
        private final float charge;
        private final int mode;
        private final LawType activeLaw;

        private PhysiqueRenderState(Physique physique, int stage, float charge, int mode, LawType activeLaw) {
            this.physique = physique;
            this.stage = stage;
            // Charge is clamped to 0..1, so a resource above its maximum still renders as full.
            this.charge = Math.max(0.0F, Math.min(1.0F, charge));
            this.mode = mode;
            // A null law becomes LawType.NONE, so renderers always receive a non-null law.
            this.activeLaw = activeLaw == null ? LawType.NONE : activeLaw;
        }
    }

    /**
     * Draws a 3-tall bar: a dark frame, a 1-tall background inside it, then a fill over the inner
     * width minus 2. With a maximum of 0 or less, only the empty bar shows. For width 110, value
     * 50 and maximum 200, 50 * 108 / 200 = 27 units are filled; negatives clamp to 0 and values
     * above the maximum to 108.
     */
    private static void drawBar(int x, int y, int width, long value, long maximum, int foreground, int background) {
        Gui.func_73734_a(x, y, x + width, y + 3, 0xFF080B0C);
        Gui.func_73734_a(x + 1, y + 1, x + width - 1, y + 2, background);
        if (maximum <= 0) return;
        int filled = (int) Math.max(0, Math.min(width - 2, value * (width - 2) / maximum));
        Gui.func_73734_a(x + 1, y + 1, x + 1 + filled, y + 2, foreground);
    }

    /**
     * Draws one 20-tall slot. An empty slot shows only its key letter; otherwise it shows the
     * icon, cooldown shade, key and trimmed name, dimmed when current qi or immortal power is
     * below the displayed cost.
     */
    private static void drawSkillSlot(Minecraft minecraft, int x, int y, int width, String key, String skill,
                                      ClientCultivationState state) {
        int height = 20;
        Gui.func_73734_a(x, y, x + width, y + height, 0xC8070B0C);
        Gui.func_73734_a(x + 1, y + 1, x + width - 1, y + height - 1, 0xD3141A1B);
        if (skill == null || skill.isEmpty()) {
            minecraft.field_71466_p.func_175063_a(key, x + 7, y + 6, 0xFF918D82);
            return;
        }
        // Both cost calls take the same inputs from the state: realm, physique and stage, both
        // laws with their rank and authority, and the active manual with its fragment count.
        long qiCost = CultivationRules.displayedTrueQiCost(state.realmIndex, skill, state.physique,
                state.physiqueStage, state.activeLaw, state.lawRank(state.activeLaw),
                state.lawAuthority(state.activeLaw), state.secondaryLaw, state.lawRank(state.secondaryLaw),
                state.lawAuthority(state.secondaryLaw), state.activeManual, state.manualFragments(state.activeManual));
        long immortalCost = CultivationRules.displayedImmortalCost(state.realmIndex, skill, state.physique,
                state.physiqueStage, state.activeLaw, state.lawRank(state.activeLaw),
                state.lawAuthority(state.activeLaw), state.secondaryLaw, state.lawRank(state.secondaryLaw),
                state.lawAuthority(state.secondaryLaw), state.activeManual, state.manualFragments(state.activeManual));
        // Both costs must be covered. The result drives the accent strip, the icon tint and the
        // name colour.
        boolean enough = state.qi >= qiCost
                && state.immortalPower >= immortalCost;
        // A skill with no known path uses the player's own path colour.
        int accent = pathColor(CultivationRules.pathForSkill(skill) == null ? state.path
                : CultivationRules.pathForSkill(skill));
        Gui.func_73734_a(x + 1, y + 1, x + 3, y + height - 1, 0xFF000000 | (enough ? accent : 0x734A4A));
        minecraft.func_110434_K().func_110577_a(SkillVisuals.icon(skill));
        GlStateManager.func_179147_l();
        // The icon is tinted to 48% when the skill can't be afforded, and the colour is reset to
        // white straight after so later draws are not tinted.
        GlStateManager.func_179131_c(enough ? 1.0F : 0.48F, enough ? 1.0F : 0.48F, enough ? 1.0F : 0.48F, 1.0F);
        Gui.func_146110_a(x + 4, y + 3, 0, 0, 14, 14, 32.0F, 32.0F);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        int cooldown = state.cooldown(skill);
        if (cooldown > 0) {
            // The shade covers the remaining share of the 14 icon rows, rounded up and at least 1;
            // 30 left of 100 gives ceil(4.2) = 5. The inner max(1, ...) guards against a zero
            // total.
            int covered = Math.max(1, Math.min(14, (int) Math.ceil(14.0D * cooldown / Math.max(1, state.cooldownTotal(skill)))));
            Gui.func_73734_a(x + 4, y + 17 - covered, x + 18, y + 17, 0xC0000000);
            // Adding 19 before dividing by 20 rounds up: 21 gives 2, 20 gives 1, and 1 gives 1.
            String seconds = Integer.toString((cooldown + 19) / 20);
            minecraft.field_71466_p.func_175063_a(seconds, x + 11 - minecraft.field_71466_p.func_78256_a(seconds) / 2,
                    y + 6, 0xFFFFFFFF);
        }
        minecraft.field_71466_p.func_175063_a(key, x + 22, y + 2, 0xFFF0D993);
        // The name gets the slot width minus the 25 used by the strip, icon and margins, so 35 for
        // a 60-wide slot.
        String name = minecraft.field_71466_p.func_78269_a(
                ClientCultivationState.displaySkillName(skill, state.realmIndex), Math.max(1, width - 25));
        minecraft.field_71466_p.func_78276_b(name, x + 22, y + 11, enough ? 0xFFD8DDDA : 0xFF9B7676);
    }

    private static void drawAuraStatus(Minecraft minecraft, int x, int y, ClientCultivationState state) {
        // The box grows from 15 to 25 only when a gathering array boost is positive, to fit its
        // second line.
        int height = state.gatheringArrayBoost > 0.0D ? 25 : 15;
        int accent = auraColor(state.auraConcentration);
        Gui.func_73734_a(x, y, x + HUD_WIDTH, y + height, 0xC8070B0C);
        Gui.func_73734_a(x + 1, y + 1, x + HUD_WIDTH - 1, y + height - 1, 0xD3141A1B);
        Gui.func_73734_a(x + 1, y + 1, x + 3, y + height - 1, 0xFF000000 | accent);
        String level = I18n.func_74838_a(AuraDisplay.levelKey(state.auraConcentration));
        String aura = I18n.func_74837_a("hud.zallevio_cultivation.aura",
                String.format(Locale.ROOT, "%.2f", state.auraConcentration), level);
        minecraft.field_71466_p.func_175063_a(minecraft.field_71466_p.func_78269_a(aura, 112),
                x + HUD_MARGIN, y + 4, 0xFF000000 | accent);
        if (state.gatheringArrayBoost > 0.0D) {
            String array = I18n.func_74837_a("hud.zallevio_cultivation.gathering_array",
                    Math.round(state.gatheringArrayBoost * 100.0D));
            minecraft.field_71466_p.func_78276_b(minecraft.field_71466_p.func_78269_a(array, 112),
                    x + HUD_MARGIN, y + 14, 0xFF8EDBC6);
        }
    }

    /**
     * Five bands, each lower bound inclusive: 1.2 falls in the third band, and anything from 2.5
     * up falls in the last.
     */
    private static int auraColor(double concentration) {
        if (concentration < 0.8D) return 0x87918D;
        if (concentration < 1.2D) return 0x65B9C7;
        if (concentration < 1.8D) return 0x72C279;
        if (concentration < 2.5D) return 0xD3A84F;
        return 0xC784D7;
    }

    private static int physiqueColor(int ordinal) {
        int[] colors = new int[] {0x9DA6A3, 0xBFD6E3, 0xD5A84F, 0x63C69B, 0xD85A4A, 0x9867C7,
                0x82C4B2, 0x7066C8, 0x70CDE3, 0xA8B7E8, 0xF0A84A, 0xA98962, 0x8EC75F, 0xDCE8E0,
                0x789BD1, 0xD693B7, 0xBFE9DE};
        // The ordinal is clamped into the 17 entries, so negatives use the first colour and
        // ordinals past 16 use the last.
        return colors[Math.max(0, Math.min(colors.length - 1, ordinal))];
    }

    /** Shows the realm, path and physique of the living player under the crosshair. */
    private static void drawObservedCultivator(Minecraft minecraft, ScaledResolution resolution) {
        // Skipped when the option is off, when there is no player or world, or when any screen is
        // open.
        if (!CultivationConfig.VISUALS.showPlayerCultivationInspection || minecraft.field_71439_g == null
                || minecraft.field_71441_e == null || minecraft.field_71462_r != null) return;
        EntityPlayer target = cachedObservedPlayer(minecraft,
                CultivationConfig.VISUALS.playerCultivationInspectionDistance);
        if (target == null) return;
        ClientAuraProfiles.Profile profile = ClientAuraProfiles.get(target.func_145782_y());
        // A player with no synced profile, or one not awakened, gets no panel.
        if (profile == null || !profile.awakened) return;

        String realm = ClientLocalization.realm(CultivationRules.realmAt(profile.realmIndex));
        if (profile.halfImmortal) realm = I18n.func_74837_a("gui.zallevio_cultivation.half_immortal", realm);
        String identity = I18n.func_74837_a("hud.zallevio_cultivation.inspect_identity", realm,
                ClientLocalization.path(profile.path));
        String physique = ClientLocalization.physique(profile.physique);
        // Stages above 3 share the stage-3 translation; 0 or below uses the none key.
        String stage = profile.physiqueStage <= 0 ? I18n.func_74838_a("hud.zallevio_cultivation.physique_stage.none")
                : I18n.func_74838_a("hud.zallevio_cultivation.physique_stage." + Math.min(3, profile.physiqueStage));
        String body = I18n.func_74837_a("hud.zallevio_cultivation.inspect_physique", physique, stage);
        if (profile.physiqueResourceMaximum > 0) {
            // Charge is shown as a rounded percentage: 40 of 160 gives 25.
            body += I18n.func_74837_a("hud.zallevio_cultivation.inspect_charge",
                    Math.round(100.0D * profile.physiqueResource / profile.physiqueResourceMaximum));
        }
        // The panel is 16 wider than the longest of its three lines, centred horizontally 18 below
        // the screen centre, and 36 tall for three text rows.
        int width = Math.max(minecraft.field_71466_p.func_78256_a(target.getDisplayNameString()),
                Math.max(minecraft.field_71466_p.func_78256_a(identity), minecraft.field_71466_p.func_78256_a(body))) + 16;
        int x = resolution.func_78326_a() / 2 - width / 2;
        int y = resolution.func_78328_b() / 2 + 18;
        int accent = pathColor(profile.path);
        Gui.func_73734_a(x, y, x + width, y + 36, 0xB8070B0C);
        Gui.func_73734_a(x + 1, y + 1, x + 3, y + 35, 0xFF000000 | accent);
        minecraft.field_71466_p.func_175063_a(target.getDisplayNameString(), x + 8, y + 4, 0xFFF0E4C1);
        minecraft.field_71466_p.func_78276_b(identity, x + 8, y + 15, 0xFFCCD4D0);
        minecraft.field_71466_p.func_78276_b(body, x + 8, y + 25, 0xFF000000 | physiqueColor(profile.physique.ordinal()));
    }

    /** Caches the ray-cast result for the current world tick instead of repeating it every frame. */
    private static EntityPlayer cachedObservedPlayer(Minecraft minecraft, double maximumDistance) {
        // World total time is the cache key, so all frames in one tick share a single ray cast; a
        // changed inspection distance also forces a new cast.
        long tick = minecraft.field_71441_e.func_82737_E();
        if (observedPlayerTick == tick && Double.compare(observedPlayerDistance, maximumDistance) == 0) {
            return observedPlayer;
        }
        observedPlayerTick = tick;
        observedPlayerDistance = maximumDistance;
        observedPlayer = findObservedPlayer(minecraft, maximumDistance);
        return observedPlayer;
    }

    private static EntityPlayer findObservedPlayer(Minecraft minecraft, double maximumDistance) {
        EntityPlayer observer = minecraft.field_71439_g;
        Vec3d eyes = observer.func_174824_e(1.0F);
        Vec3d look = observer.func_70676_i(1.0F);
        // End of the look ray, maximumDistance from the eyes.
        Vec3d end = new Vec3d(eyes.field_72450_a + look.field_72450_a * maximumDistance,
                eyes.field_72448_b + look.field_72448_b * maximumDistance,
                eyes.field_72449_c + look.field_72449_c * maximumDistance);
        // Liquids do not stop the block trace and blocks without a collision box are passed
        // through, so only a solid hit limits the reach.
        RayTraceResult block = minecraft.field_71441_e.func_147447_a(eyes, end, false, true, false);
        // nearest starts at the block hit distance, so only players in front of the first solid
        // block qualify; with no hit, the full distance applies.
        double nearest = block != null && block.field_72307_f != null ? eyes.func_72438_d(block.field_72307_f) : maximumDistance;
        EntityPlayer found = null;
        // Broad search: the observer's box stretched along the whole look vector and grown by 1 on
        // every side, so it encloses the ray before the exact checks.
        AxisAlignedBB search = observer.func_174813_aQ()
                .func_72321_a(look.field_72450_a * maximumDistance, look.field_72448_b * maximumDistance,
                        look.field_72449_c * maximumDistance).func_186662_g(1.0D);
        List<EntityPlayer> players = minecraft.field_71441_e.func_72872_a(EntityPlayer.class, search);
        for (EntityPlayer candidate : players) {
            // The observer, spectators and dead players are skipped.
            if (candidate == observer || candidate.func_175149_v() || !candidate.func_70089_S()) continue;
            // Each box is grown by 0.3, so a ray passing just beside a body still counts as a hit.
            AxisAlignedBB bounds = candidate.func_174813_aQ().func_186662_g(0.3D);
            RayTraceResult intercept = bounds.func_72327_a(eyes, end);
            if (intercept == null || intercept.field_72307_f == null) continue;
            double distance = eyes.func_72438_d(intercept.field_72307_f);
            // Only strictly closer hits replace the best so far; on a tie the earlier candidate
            // stays, and a player exactly at the block distance is not chosen.
            if (distance < nearest) {
                nearest = distance;
                found = candidate;
            }
        }
        return found;
    }

    private static void drawCastFeedback(Minecraft minecraft, ClientCultivationState state) {
        // Nothing is shown once lastCastTicks is 0 or less, or when no skill name is set.
        if (state.lastCastTicks <= 0 || state.lastCastSkill == null || state.lastCastSkill.isEmpty()) return;
        ScaledResolution resolution = new ScaledResolution(minecraft);
        int centerX = resolution.func_78326_a() / 2;
        // The banner is centred horizontally, 61 above the bottom of the screen.
        int y = resolution.func_78328_b() - 61;
        String shown = ClientCultivationState.displaySkillName(state.lastCastSkill, state.realmIndex);
        int width = minecraft.field_71466_p.func_78256_a(shown);
        CultivationPath skillPath = CultivationRules.pathForSkill(state.lastCastSkill);
        int accent = pathColor(skillPath == null ? state.path : skillPath);
        // Fades at 18 alpha per remaining tick, capped at 255: 5 ticks give 90, and 15 or more
        // give full opacity. The background alpha is further capped at 150.
        int alpha = Math.min(255, state.lastCastTicks * 18);
        Gui.func_73734_a(centerX - width / 2 - 8, y - 4, centerX + width / 2 + 8, y + 13, (Math.min(150, alpha) << 24) | 0x090D0D);
        Gui.func_73734_a(centerX - width / 2 - 8, y + 11, centerX + width / 2 + 8, y + 13, (alpha << 24) | accent);
        minecraft.field_71466_p.func_175063_a(shown, centerX - width / 2, y, (alpha << 24) | 0xF1E5BC);
    }

    /**
     * Splits the width into one node per required wave, with 2-unit gaps, and lights the nodes
     * below the current wave. Width 55 and 5 waves give (55 - 8) / 5 = 9 per node, and wave 2
     * lights the first two. A requirement below 1 still draws one node, and no node is narrower
     * than 2.
     */
    private static void drawTribulationTrack(int x, int y, int width, int wave, int required) {
        int count = Math.max(1, required);
        int gap = 2;
        int node = Math.max(2, (width - gap * (count - 1)) / count);
        for (int i = 0; i < count; i++) {
            int nodeX = x + i * (node + gap);
            int color = i < wave ? 0xFFD3A84F : 0xFF3B4140;
            Gui.func_73734_a(nodeX, y, nodeX + node, y + 2, color);
        }
    }

    private static int pathColor(CultivationPath path) {
        // Each named path has its own accent colour; any other value uses the default.
        switch (path) {
            case SWORD: return 0x56C7D9;
            case BODY: return 0xD36A4A;
            case ALCHEMY: return 0x72C279;
            case TALISMAN: return 0xD3A84F;
            case SOUL: return 0xA979C7;
            default: return 0x4DCFC2;
        }
    }

    /**
     * Empty ids are ignored, and the "skill" action is sent to the server only when requestCast on
     * the shared state accepts the cast.
     */
    private static void cast(String skill) {
        if (skill == null || skill.isEmpty()) return;
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        if (!state.requestCast(skill)) return;
        CultivationNetwork.CHANNEL.sendToServer(new ActionMessage("skill", skill));
    }
}
