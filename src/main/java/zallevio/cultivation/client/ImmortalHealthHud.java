/*
 * Draws a replacement health row of ten jade shapes, and shouldReplace gives the condition for
 * using it. Each frame, render reads health, maximum and absorption and calls updateAnimation,
 * which moves the static animation state: the tracked player, the trailing health and the flash
 * deadlines. It then draws backdrop, cord, jades, absorption clasps and numbers, back to front, so
 * later pieces cover earlier ones. The stage from stageFor picks one of three jade styles and
 * colour sets, and the cultivation path tints the accents. Colours are packed ARGB ints, but
 * darken and scaleColor return only RGB, so callers add alpha themselves.
 */
package zallevio.cultivation.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;

import zallevio.cultivation.core.CultivationPath;

final class ImmortalHealthHud {
    /**
     * Chosen by stageFor. Each value has its own jade silhouette, frame, life, trail and clasp
     * colours.
     */
    enum Stage { TRIBULATION, HALF_IMMORTAL, TRUE_IMMORTAL }

    static final int TRIBULATION_REALM = 38;
    static final int TRUE_IMMORTAL_REALM = 47;
    /**
     * Ten jades of four quarter-steps give 40 steps of health resolution across the row.
     */
    static final int JADE_COUNT = 10;
    static final int JADE_STEPS = 4;
    /**
     * An 8-pixel-wide jade plus a 1-pixel gap, so the row spans 90 pixels and the cord shows
     * through the gaps.
     */
    private static final int JADE_STRIDE = 9;

    /**
     * The animation state lives in static fields and belongs to the single player stored here.
     * When that UUID changes, updateAnimation re-seeds everything instead of reacting.
     */
    private static UUID trackedPlayer;
    private static float trailingHealth;
    private static float previousHealth;
    /**
     * Holds System.nanoTime values, so only differences between them carry meaning.
     */
    private static long previousFrameNanos;
    /**
     * Both deadlines are absolute nanoTime values, and a flash shows while now is still before its
     * deadline.
     */
    private static long healFlashUntil;
    private static long damageFlashUntil;

    private ImmortalHealthHud() {}

    /**
     * All three conditions must hold, and the half-immortal flag stands in for reaching
     * TRIBULATION_REALM. For example, realm 20 with the flag set returns true, while realm 37
     * without it returns false.
     */
    static boolean shouldReplace(boolean received, boolean awakened, int realmIndex, boolean halfImmortal) {
        return received && awakened && (realmIndex >= TRIBULATION_REALM || halfImmortal);
    }

    /**
     * The clamp to 0..1 keeps overheal or negative health from overfilling the row. A non-positive
     * maximum yields 0 instead of dividing by zero.
     */
    static float healthFraction(float health, float maximum) {
        if (maximum <= 0.0f) return 0.0f;
        return Math.max(0.0f, Math.min(1.0f, health / maximum));
    }

    // Number of filled quarter-steps (0..JADE_STEPS) of the jade at the given index.
    static int jadeFillLevel(float health, float maximum, int index) {
        if (index < 0 || index >= JADE_COUNT || maximum <= 0.0f) return 0;
        // Converts health to quarter-steps over the whole row, then subtracts the steps owned by
        // earlier jades. With 13 of 20 health, 0.65*40 = 26 steps, so jade 5 gets 6 (clamped to
        // 4), jade 6 gets 2 and jade 7 gets -2 (clamped to 0). Using ceil makes any sliver past a
        // step boundary show as one step.
        float remaining = healthFraction(health, maximum) * JADE_COUNT * JADE_STEPS - index * JADE_STEPS;
        return Math.max(0, Math.min(JADE_STEPS, (int) Math.ceil(remaining)));
    }

    /**
     * A realm of TRUE_IMMORTAL_REALM or above wins whatever the flag says. Below that, the flag
     * alone picks HALF_IMMORTAL over TRIBULATION.
     */
    static Stage stageFor(int realmIndex, boolean halfImmortal) {
        if (realmIndex >= TRUE_IMMORTAL_REALM) return Stage.TRUE_IMMORTAL;
        return halfImmortal ? Stage.HALF_IMMORTAL : Stage.TRIBULATION;
    }

    /**
     * Clearing trackedPlayer makes the next updateAnimation re-seed from current health, so no
     * stale trail or flash carries over.
     */
    static void reset() {
        trackedPlayer = null;
        trailingHealth = 0.0f;
        previousHealth = 0.0f;
        previousFrameNanos = 0L;
        healFlashUntil = 0L;
        damageFlashUntil = 0L;
    }

    /**
     * Must run once per frame, because it also advances the animation. After a long gap, only 0.1
     * s of trail decay is applied on the next call.
     */
    static void render(Minecraft minecraft, ScaledResolution resolution, ClientCultivationState state) {
        EntityPlayer player = minecraft.field_71439_g;
        if (player == null) return;

        long now = System.nanoTime();
        float health = Math.max(0.0f, player.func_110143_aJ());
        // Maximum is floored at 1 and health at 0 before any fill or text maths.
        float maximum = Math.max(1.0f, player.func_110138_aP());
        updateAnimation(player, health, now);

        // The left edge sits 91 pixels left of screen centre and 40 up from the bottom. Every
        // other piece is an offset from this corner.
        int x = resolution.func_78326_a() / 2 - 91;
        int y = resolution.func_78328_b() - 40;
        Stage stage = stageFor(state.realmIndex, state.halfImmortal);
        int accent = pathColor(state.path);
        int frame = stageFrameColor(stage);
        boolean poisoned = player.func_70644_a(MobEffects.field_76436_u);
        boolean withered = player.func_70644_a(MobEffects.field_82731_v);
        int life = stageLifeColor(stage, poisoned, withered);
        float healthFraction = healthFraction(health, maximum);
        // At or below 30% health, the life colour pulses between 86% and 100% brightness.
        // sin(ticks*0.24) repeats about every 26 ticks.
        boolean lowHealth = healthFraction <= 0.30f;
        if (lowHealth) {
            float urgency = 0.86f + 0.14f * (float) Math.sin(player.field_70173_aa * 0.24f);
            life = scaleColor(life, urgency);
        }
        // While that effect is active and health is below maximum, one jade is lifted. The index
        // advances every 3 ticks and wraps, so tick 31 gives jade 0 and tick 45 gives jade 5.
        // Otherwise -1 matches no jade.
        int focusedJade = player.func_70644_a(MobEffects.field_76428_l) && health < maximum
            ? Math.floorMod(player.field_70173_aa / 3, JADE_COUNT)
            : -1;
        // updateAnimation has already run, so trailingHealth is current for this frame. The flash
        // deadlines become booleans here.
        drawLifeJades(stage, x, y, health, maximum, trailingHealth, life, frame, accent, player.field_70173_aa,
            now < healFlashUntil, now < damageFlashUntil, lowHealth, focusedJade);

        // Absorption is measured against the same maximum as health, so its clasps line up with
        // the jades. Its number goes 3 pixels past the row's right end.
        float absorption = Math.max(0.0f, player.func_110139_bj());
        if (absorption > 0.0f) {
            drawAbsorptionClasps(stage, x, y, absorption, maximum);
            drawAbsorptionNumber(minecraft, x + 94, y + 1, absorption);
        }
        // Drawn last, so the text sits above everything else.
        drawHealthNumber(minecraft, x, y + 1, health, maximum, frame);
    }

    private static void updateAnimation(EntityPlayer player, float health, long now) {
        // A different or first player seeds trail and previous health to the current value and
        // returns. This way a switch never registers as damage or healing.
        if (!player.func_110124_au().equals(trackedPlayer)) {
            trackedPlayer = player.func_110124_au();
            trailingHealth = health;
            previousHealth = health;
            previousFrameNanos = now;
            return;
        }

        // A drop of more than 0.01 starts a 0.36 s damage flash. It also holds the trail at least
        // at the pre-hit health, so rapid hits keep the ghost at its highest point rather than
        // restarting it.
        if (health < previousHealth - 0.01f) {
            trailingHealth = Math.max(trailingHealth, previousHealth);
            damageFlashUntil = now + 360_000_000L;
        } else if (health > previousHealth + 0.01f) {
            trailingHealth = health;
            healFlashUntil = now + 300_000_000L;
        }

        // The damage trail drains towards current health, frame time capped at 0.1 s.
        float seconds = previousFrameNanos <= 0L ? 0.0f
            : Math.min(0.10f, (now - previousFrameNanos) / 1_000_000_000.0f);
        // The drain rate is 55% of maximum health per second, but at least 8. With a maximum of 20
        // it is 11 per second, so an 8-point ghost fades in about 0.73 s. This reads the unfloored
        // maximum, not the value from render.
        float decay = Math.max(8.0f, player.func_110138_aP() * 0.55f) * seconds;
        // The trail never falls below current health, and once health reaches it the two are
        // equal.
        if (trailingHealth > health) trailingHealth = Math.max(health, trailingHealth - decay);
        else trailingHealth = health;
        // Stored for the next frame's damage and heal comparison.
        previousHealth = health;
        previousFrameNanos = now;
    }

    private static void drawLifeJades(Stage stage, int x, int y, float health, float maximum, float trailHealth,
            int lifeColor, int frameColor, int pathAccent, int ticks, boolean healing, boolean damaged,
            boolean lowHealth, int focusedJade) {
        // Backdrop and cord come first so the jades cover them, leaving the cord visible only in
        // the 1-pixel gaps.
        drawStageBackdrop(stage, x, y, frameColor, pathAccent, ticks, damaged, lowHealth);
        drawSpiritCord(stage, x, y, frameColor, pathAccent);
        // Only one jade gets the damage highlight, the one at floor(fraction*10), and only the
        // last jade with any fill gets the healing highlight.
        int boundary = damageBoundary(health, maximum);
        for (int index = 0; index < JADE_COUNT; index++) {
            int cx = x + index * JADE_STRIDE;
            int cy = y + (index == focusedJade ? -2 : 0);
            int fill = jadeFillLevel(health, maximum, index);
            int trail = jadeFillLevel(trailHealth, maximum, index);
            boolean jadeDamaged = damaged && index == boundary;
            boolean jadeHealing = healing && fill > 0 && index == lastFilledJade(health, maximum);
            switch (stage) {
                case HALF_IMMORTAL -> drawHalfImmortalJade(cx, cy, fill, trail, lifeColor, frameColor, pathAccent,
                    index, ticks, jadeHealing, jadeDamaged);
                case TRUE_IMMORTAL -> drawTrueImmortalJade(cx, cy, fill, trail, lifeColor, frameColor, pathAccent,
                    index, ticks, jadeHealing, jadeDamaged);
                default -> drawTribulationJade(cx, cy, fill, trail, lifeColor, frameColor, pathAccent,
                    index, ticks, jadeHealing, jadeDamaged);
            }
        }
    }

    /**
     * With 13 of 20 health, 6.5 floors to 6, the partly filled jade. At full health the result 10
     * is clamped to 9.
     */
    static int damageBoundary(float health, float maximum) {
        int index = (int) Math.floor(healthFraction(health, maximum) * JADE_COUNT);
        return Math.max(0, Math.min(JADE_COUNT - 1, index));
    }

    /**
     * Computes ceil(fraction*10)-1, so 13 of 20 gives 7-1=6. Zero health returns 0, but the fill >
     * 0 check in drawLifeJades stops that jade from glowing.
     */
    private static int lastFilledJade(float health, float maximum) {
        if (health <= 0.0f) return 0;
        return Math.max(0, Math.min(JADE_COUNT - 1,
            (int) Math.ceil(healthFraction(health, maximum) * JADE_COUNT) - 1));
    }

    private static void drawStageBackdrop(Stage stage, int x, int y, int frameColor, int pathAccent,
            int ticks, boolean damaged, boolean lowHealth) {
        switch (stage) {
            case HALF_IMMORTAL -> {
                drawCloudFlourish(x - 3, y + 3, frameColor, false);
                drawCloudFlourish(x + 93, y + 3, frameColor, true);
            }
            case TRUE_IMMORTAL -> drawPixelDharmaWheel(x + 44, y + 4, frameColor, damaged, lowHealth);
            default -> {
                // The tribulation stage adds a short spark above one gap between jades, placed
                // with the same stride as the jades.
                int arc = tribulationArcSegment(ticks, lowHealth);
                if (arc >= 0) {
                    int arcX = x + 5 + arc * JADE_STRIDE;
                    int electric = damaged ? 0xFFF5F7FF : 0xFF9EC7F0;
                    Gui.func_73734_a(arcX, y - 3, arcX + 2, y - 1, electric);
                    Gui.func_73734_a(arcX + 1, y - 1, arcX + 3, y + 1, electric);
                }
            }
        }
        // The seal sits above the row's middle. Damage or low health switches it to the dimmer
        // strength 1.
        drawPathSeal(x + 43, y - 3, pathAccent, damaged || lowHealth ? 1 : 2);
    }

    private static void drawSpiritCord(Stage stage, int x, int y, int frameColor, int pathAccent) {
        int cy = y + 4;
        // The shadow is 2 pixels tall from x+3 to x+86, and the 1-pixel cord is laid over its top
        // row one pixel narrower at each end.
        int cordShadow = stage == Stage.TRIBULATION ? 0xFF17131A
            : stage == Stage.HALF_IMMORTAL ? 0xFF243632
            : 0xFF3B3424;
        Gui.func_73734_a(x + 3, cy, x + 86, cy + 2, cordShadow);
        // darken drops alpha, so OR-ing 0xFF000000 makes the cord opaque. The true-immortal cord
        // follows the frame colour, while the other stages follow the path accent.
        int cord = stage == Stage.TRUE_IMMORTAL ? 0xFF000000 | darken(frameColor, 0.82f)
            : 0xFF000000 | darken(pathAccent, 0.66f);
        Gui.func_73734_a(x + 4, cy, x + 85, cy + 1, cord);
    }

    private static void drawTribulationJade(int x, int y, int fill, int trail, int lifeColor, int frameColor,
            int pathAccent, int index, int ticks, boolean healing, boolean damaged) {
        // Drawn in order: offset shadow, shell, fully dark interior, trail, then fill. Each layer
        // covers the one before, so the trail colour shows only in the steps between fill and
        // trail.
        drawTribulationShell(x + 1, y + 1, 0xA8000000, index);
        drawTribulationShell(x, y, frameColor, index);
        drawTribulationInterior(x, y, JADE_STEPS, 0xFF17151A);
        if (trail > fill) drawTribulationInterior(x, y, trail, damageTrailColor(Stage.TRIBULATION));
        drawTribulationInterior(x, y, fill, 0xFF000000 | darken(lifeColor, 0.90f));
        // The crack's position alternates with index parity. It turns white during a damage flash.
        // Otherwise a jade is lit when (index + ticks/16) % 3 == 0, so a third of the jades are
        // lit and the lit set shifts every 16 ticks.
        int crackX = x + (index % 2 == 0 ? 5 : 2);
        int crack = damaged ? 0xFFF7F8FF : ((index + ticks / 16) % 3 == 0 ? 0xFFB3D8FF : 0xFF765B91);
        Gui.func_73734_a(crackX, y + 1, crackX + 1, y + 4, crack);
        Gui.func_73734_a(index % 2 == 0 ? crackX - 1 : crackX, y + 4, index % 2 == 0 ? crackX + 1 : crackX + 2, y + 5, crack);
        if (healing) Gui.func_73734_a(x + 2, y + 6, x + 6, y + 8, 0xFFE8EDFF);
        // A one-row foot at the bottom, tinted from the path accent.
        Gui.func_73734_a(x + 3, y + 8, x + 5, y + 9, 0xFF000000 | darken(pathAccent, 0.72f));
    }

    private static void drawTribulationShell(int x, int y, int color, int index) {
        // On odd jades the top row starts one pixel further left and the second row reaches one
        // pixel further right, so the silhouettes alternate along the row.
        int lean = index & 1;
        Gui.func_73734_a(x + 2 - lean, y, x + 6, y + 1, color);
        Gui.func_73734_a(x + 1, y + 1, x + 7 + lean, y + 3, color);
        Gui.func_73734_a(x, y + 3, x + 8, y + 7, color);
        Gui.func_73734_a(x + 1 + lean, y + 7, x + 7, y + 8, color);
        Gui.func_73734_a(x + 3, y + 8, x + 5, y + 9, color);
    }

    /**
     * Levels fill from the bottom, and each higher rectangle also spans rows below it. Drawing
     * level n therefore paints everything up to that level's top row.
     */
    private static void drawTribulationInterior(int x, int y, int level, int color) {
        if (level >= 1) Gui.func_73734_a(x + 3, y + 7, x + 5, y + 8, color);
        if (level >= 2) Gui.func_73734_a(x + 2, y + 5, x + 7, y + 8, color);
        if (level >= 3) Gui.func_73734_a(x + 1, y + 3, x + 7, y + 6, color);
        if (level >= 4) Gui.func_73734_a(x + 2, y + 1, x + 6, y + 4, color);
    }

    private static void drawHalfImmortalJade(int x, int y, int fill, int trail, int lifeColor, int frameColor,
            int pathAccent, int index, int ticks, boolean healing, boolean damaged) {
        // A damaged jade darkens its frame to 72% and its fill to 70%.
        int jadeFrame = damaged ? 0xFF000000 | darken(frameColor, 0.72f) : frameColor;
        drawJadeBi(x + 1, y + 1, 0x98000000);
        drawJadeBi(x, y, jadeFrame);
        drawJadeBiInterior(x, y, JADE_STEPS, 0xFF17201E);
        if (trail > fill) drawJadeBiInterior(x, y, trail, damageTrailColor(Stage.HALF_IMMORTAL));
        drawJadeBiInterior(x, y, fill, 0xFF000000 | darken(lifeColor, damaged ? 0.70f : 0.94f));
        // The centre hole is repainted dark after the fill, with a path-accent pip inside it.
        Gui.func_73734_a(x + 3, y + 3, x + 5, y + 6, 0xFF17201E);
        Gui.func_73734_a(x + 4, y + 4, x + 6, y + 5, 0xFF000000 | darken(pathAccent, 0.72f));
        if (fill >= 3) {
            // Only jades with at least 3 steps get the top highlight. The one with (index +
            // ticks/8) % 10 == 0 is brighter, so the bright spot moves one jade every 8 ticks.
            int glint = (index + ticks / 8) % 10 == 0 ? 0xFFF2FFF9 : 0xFFCAEBDD;
            Gui.func_73734_a(x + 2, y + 1, x + 6, y + 2, glint);
        }
        if (healing) Gui.func_73734_a(x + 1, y + 6, x + 7, y + 8, 0xFFE8FFF4);
    }

    private static void drawJadeBi(int x, int y, int color) {
        Gui.func_73734_a(x + 2, y, x + 6, y + 1, color);
        Gui.func_73734_a(x + 1, y + 1, x + 7, y + 2, color);
        Gui.func_73734_a(x, y + 2, x + 8, y + 7, color);
        Gui.func_73734_a(x + 1, y + 7, x + 7, y + 8, color);
        Gui.func_73734_a(x + 2, y + 8, x + 6, y + 9, color);
    }

    /**
     * Uses the same bottom-up stacking as the tribulation interior, on the bi silhouette.
     */
    private static void drawJadeBiInterior(int x, int y, int level, int color) {
        if (level >= 1) Gui.func_73734_a(x + 2, y + 7, x + 6, y + 8, color);
        if (level >= 2) Gui.func_73734_a(x + 1, y + 5, x + 7, y + 8, color);
        if (level >= 3) Gui.func_73734_a(x + 1, y + 3, x + 7, y + 6, color);
        if (level >= 4) Gui.func_73734_a(x + 2, y + 1, x + 6, y + 4, color);
    }

    private static void drawTrueImmortalJade(int x, int y, int fill, int trail, int lifeColor, int frameColor,
            int pathAccent, int index, int ticks, boolean healing, boolean damaged) {
        int pureFrame = damaged ? 0xFF000000 | darken(frameColor, 0.76f) : frameColor;
        drawJadeGui(x + 1, y + 1, 0x94000000);
        drawJadeGui(x, y, pureFrame);
        drawJadeGuiInterior(x, y, JADE_STEPS, 0xFF1C1A16);
        if (trail > fill) drawJadeGuiInterior(x, y, trail, damageTrailColor(Stage.TRUE_IMMORTAL));
        drawJadeGuiInterior(x, y, fill, 0xFF000000 | darken(lifeColor, damaged ? 0.78f : 0.98f));
        // A rune needs fill > 0 here, and drawJadeRune also returns early below 2 steps.
        if (fill > 0) {
            int rune = (index + ticks / 12) % 10 == 0 ? 0xFFFFFFFF : 0xFFFFF0BE;
            drawJadeRune(x, y, index, rune, fill);
        }
        // While damaged, a dark notch covers the upper-right corner.
        if (damaged) Gui.func_73734_a(x + 6, y + 2, x + 8, y + 4, 0xFF1C1A16);
        if (healing) Gui.func_73734_a(x + 2, y + 6, x + 7, y + 8, 0xFFFFFFE5);
        Gui.func_73734_a(x + 3, y + 8, x + 5, y + 9, 0xFF000000 | darken(pathAccent, 0.82f));
    }

    private static void drawJadeGui(int x, int y, int color) {
        Gui.func_73734_a(x + 3, y, x + 5, y + 1, color);
        Gui.func_73734_a(x + 2, y + 1, x + 6, y + 2, color);
        Gui.func_73734_a(x + 1, y + 2, x + 7, y + 3, color);
        Gui.func_73734_a(x, y + 3, x + 8, y + 8, color);
        Gui.func_73734_a(x + 1, y + 8, x + 7, y + 9, color);
    }

    private static void drawJadeGuiInterior(int x, int y, int level, int color) {
        if (level >= 1) Gui.func_73734_a(x + 2, y + 7, x + 6, y + 8, color);
        if (level >= 2) Gui.func_73734_a(x + 1, y + 5, x + 7, y + 8, color);
        if (level >= 3) Gui.func_73734_a(x + 1, y + 3, x + 7, y + 6, color);
        // The fourth level takes two rectangles so that the top follows the tapered point of the
        // shape.
        if (level >= 4) {
            Gui.func_73734_a(x + 2, y + 2, x + 6, y + 4, color);
            Gui.func_73734_a(x + 3, y + 1, x + 5, y + 2, color);
        }
    }

    private static void drawJadeRune(int x, int y, int index, int color, int fill) {
        if (fill < 2) return;
        // The rune shape cycles over three patterns by index, so jades 0, 3, 6 and 9 match.
        int family = index % 3;
        if (family == 0) {
            Gui.func_73734_a(x + 3, y + 3, x + 5, y + 4, color);
            Gui.func_73734_a(x + 4, y + 4, x + 5, y + 7, color);
        } else if (family == 1) {
            Gui.func_73734_a(x + 3, y + 3, x + 4, y + 7, color);
            Gui.func_73734_a(x + 4, y + 5, x + 6, y + 6, color);
        } else {
            Gui.func_73734_a(x + 3, y + 3, x + 6, y + 4, color);
            Gui.func_73734_a(x + 3, y + 6, x + 6, y + 7, color);
        }
    }

    private static void drawAbsorptionClasps(Stage stage, int x, int y, float absorption, float maximum) {
        int color = stage == Stage.TRUE_IMMORTAL ? 0xFFFFE7A5 : stage == Stage.HALF_IMMORTAL ? 0xFFE5D58C : 0xFFD7B45F;
        for (int index = 0; index < JADE_COUNT; index++) {
            // For example, 4 absorption against a maximum of 20 gives 0.2*40 = 8 steps, filling
            // jades 0 and 1 to level 4. Absorption at or above maximum fills all ten.
            int level = jadeFillLevel(absorption, maximum, index);
            if (level <= 0) continue;
            int cx = x + index * JADE_STRIDE;
            Gui.func_73734_a(cx + 2, y - 2, cx + 6, y - 1, color);
            // Clasps at level 3 or above get an extra knob one row higher.
            if (level >= 3) Gui.func_73734_a(cx + 3, y - 3, cx + 5, y - 2, 0xFFFFF0B5);
        }
    }

    private static void drawCloudFlourish(int x, int y, int color, boolean mirrored) {
        // With mirrored set, the same rows start 5 pixels left of x. Called at x+93, that span is
        // x+88..x+94, while the left flourish spans x-3..x+3.
        int start = mirrored ? x - 5 : x;
        Gui.func_73734_a(start + 1, y, start + 5, y + 1, color);
        Gui.func_73734_a(start, y + 1, start + 3, y + 2, color);
        Gui.func_73734_a(start + 3, y + 2, start + 6, y + 3, color);
    }

    private static void drawPathSeal(int x, int y, int color, int strength) {
        // Strength 1 gives a more transparent and darker seal than strength 2.
        int alpha = strength <= 1 ? 0x90000000 : 0xD0000000;
        int seal = alpha | darken(color, strength <= 1 ? 0.72f : 0.94f);
        Gui.func_73734_a(x, y, x + 5, y + 1, seal);
        Gui.func_73734_a(x - 1, y + 1, x + 1, y + 3, seal);
        Gui.func_73734_a(x + 4, y + 1, x + 6, y + 3, seal);
        Gui.func_73734_a(x, y + 3, x + 5, y + 4, seal);
    }

    static int tribulationArcSegment(int ticks, boolean lowHealth) {
        int interval = lowHealth ? 12 : 30;
        int phase = Math.floorMod(ticks, interval);
        if (phase >= (lowHealth ? 5 : 3)) return -1;
        // Sparks last 3 ticks of every 30, or 5 of every 12 at low health. The gap index steps by
        // 7 mod 9 per interval, so ticks 61 at normal health gives 2*7+2=16, which is 7. floorMod
        // keeps the result in 0..8.
        return Math.floorMod(ticks / interval * 7 + 2, 9);
    }

    private static void drawPixelDharmaWheel(int centerX, int centerY, int color, boolean damaged, boolean lowHealth) {
        // The wheel sits faint behind the jades, and even fainter at low health. Damage darkens it
        // further and drops its upper-right spoke.
        int alpha = lowHealth ? 0x24000000 : 0x38000000;
        int wheel = alpha | darken(color, damaged ? 0.62f : 0.84f);
        Gui.func_73734_a(centerX - 9, centerY - 1, centerX - 5, centerY + 1, wheel);
        Gui.func_73734_a(centerX + 5, centerY - 1, centerX + 9, centerY + 1, wheel);
        Gui.func_73734_a(centerX - 1, centerY - 8, centerX + 1, centerY - 4, wheel);
        Gui.func_73734_a(centerX - 1, centerY + 4, centerX + 1, centerY + 8, wheel);
        Gui.func_73734_a(centerX - 6, centerY - 6, centerX - 4, centerY - 4, wheel);
        if (!damaged) Gui.func_73734_a(centerX + 4, centerY - 6, centerX + 6, centerY - 4, wheel);
        Gui.func_73734_a(centerX - 6, centerY + 4, centerX - 4, centerY + 6, wheel);
        Gui.func_73734_a(centerX + 4, centerY + 4, centerX + 6, centerY + 6, wheel);
    }

    /**
     * The trail colour for each stage, used for the ghost steps between fill and trail.
     */
    static int damageTrailColor(Stage stage) {
        return switch (stage) {
            case TRIBULATION -> 0xFF4A3036;
            case HALF_IMMORTAL -> 0xFF71877D;
            case TRUE_IMMORTAL -> 0xFF8D846D;
            default -> 0xFF603C3C;
        };
    }

    static int stageFrameColor(Stage stage) {
        return switch (stage) {
            case TRIBULATION -> 0xFF596875;
            case HALF_IMMORTAL -> 0xFFC4D8C9;
            case TRUE_IMMORTAL -> 0xFFE7D394;
            default -> 0xFFC7C7C7;
        };
    }

    /**
     * Withered overrides poisoned, which overrides the stage colour. These values are RGB only,
     * and callers add alpha after darkening.
     */
    private static int stageLifeColor(Stage stage, boolean poisoned, boolean withered) {
        if (withered) return 0x6B667C;
        if (poisoned) return 0x79AC55;
        return switch (stage) {
            case TRIBULATION -> 0x9BAEDB;
            case HALF_IMMORTAL -> 0x8FD1B8;
            case TRUE_IMMORTAL -> 0xF1E3B1;
            default -> 0xC6535E;
        };
    }

    private static void drawHealthNumber(Minecraft minecraft, int x, int y, float health, float maximum, int color) {
        // Math.round gives "13/20" for 12.5 of 20. The text ends 4 pixels left of the row and is
        // skipped if it would start left of x = 2.
        String value = Math.round(health) + "/" + Math.round(maximum);
        int width = minecraft.field_71466_p.func_78256_a(value);
        if (x - width - 4 < 2) return;
        minecraft.field_71466_p.func_175063_a(value, x - width - 4, y, color);
    }

    private static void drawAbsorptionNumber(Minecraft minecraft, int x, int y, float absorption) {
        // Rounded with a plus sign and drawn in a fixed gold colour.
        String value = "+" + Math.round(absorption);
        minecraft.field_71466_p.func_175063_a(value, x, y, 0xFFFFDA7A);
    }

    /**
     * Scales each channel and discards alpha. For example, 0x9B (155) times 0.9 is 139.5, which
     * rounds to 140.
     */
    private static int darken(int color, float multiplier) {
        int red = Math.round(((color >> 16) & 0xFF) * multiplier);
        int green = Math.round(((color >> 8) & 0xFF) * multiplier);
        int blue = Math.round((color & 0xFF) * multiplier);
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Clamping each channel at 255 keeps a multiplier above 1 from carrying into the neighbouring
     * channel.
     */
    private static int scaleColor(int color, float multiplier) {
        int red = Math.min(255, Math.round(((color >> 16) & 0xFF) * multiplier));
        int green = Math.min(255, Math.round(((color >> 8) & 0xFF) * multiplier));
        int blue = Math.min(255, Math.round((color & 0xFF) * multiplier));
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * The RGB accent for the cord, seal and jade pips. Paths not listed share the default.
     */
    private static int pathColor(CultivationPath path) {
        return switch (path) {
            case SWORD -> 0x72D7E0;
            case BODY -> 0xE6A64F;
            case ALCHEMY -> 0x72D0A3;
            case TALISMAN -> 0xE46C4F;
            case SOUL -> 0xB286D8;
            default -> 0x82CFC1;
        };
    }
}
