/*
 * Tracks combat marks one entity has placed on another and shows them on the client. update files
 * each EffectMessage under an actor:target:variant key, or removes that mark and plays a particle
 * burst when the message consumes it or carries no stacks. tick counts marks down, moves each onto
 * its living target and emits throttled particles. drawObserved writes the local player's marks on
 * the entity under the crosshair to the HUD, and renderWorld draws toxin marks in the world. The
 * map holds at most 128 entries and is cleared whenever tick finds no world.
 */
package zallevio.cultivation.client;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.translation.I18n;

import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.network.EffectMessage;

public final class ClientCombatMarks {
    private static final int MAXIMUM_MARKS = 128;
    /**
     * LinkedHashMap keeps insertion order, so the first key is the oldest inserted and the one
     * evicted at the cap. Replacing an existing key keeps its old position, so a refreshed mark
     * can still be evicted first.
     */
    private static final Map<String, Mark> MARKS = new LinkedHashMap<>();

    private ClientCombatMarks() {}

    public static void update(EffectMessage message) {
        // Negative target ids are ignored outright, with nothing removed and no burst played.
        if (message == null || message.targetId < 0) return;
        String key = key(message.actorId, message.targetId, message.variant);
        // A detail of 0 or less counts as a removal even without the consume effect. The burst
        // plays whether or not a mark existed under the key.
        if (message.effect == CultivationEffects.COMBAT_MARK_CONSUME || message.detail <= 0) {
            MARKS.remove(key);
            burst(message);
            return;
        }
        // Eviction happens only for a new key, since putting an existing key does not grow the
        // map.
        if (!MARKS.containsKey(key) && MARKS.size() >= MAXIMUM_MARKS) {
            Iterator<String> first = MARKS.keySet().iterator();
            if (first.hasNext()) {
                first.next();
                first.remove();
            }
        }
        // detail becomes the stack count, and the rounded scale becomes the lifetime, held to
        // 1..2400: scale 0.4 rounds to 0 and becomes 1, and 3000.6 becomes 2400.
        MARKS.put(key, new Mark(message.actorId, message.targetId, message.variant, message.detail,
                message.targetX, message.targetY, message.targetZ,
                Math.max(1, Math.min(2400, Math.round(message.scale)))));
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Without a world, every mark is discarded.
        if (minecraft.field_71441_e == null) {
            clear();
            return;
        }
        Iterator<Mark> iterator = MARKS.values().iterator();
        while (iterator.hasNext()) {
            Mark mark = iterator.next();
            mark.remainingTicks--;
            if (mark.remainingTicks <= 0) {
                iterator.remove();
                continue;
            }
            Entity target = minecraft.field_71441_e.func_73045_a(mark.targetId);
            // A missing or field_70128_L target leaves the mark at its last position; the mark is
            // not removed and keeps counting down.
            if (target == null || target.field_70128_L) continue;
            mark.x = target.field_70165_t;
            mark.y = target.field_70163_u + target.field_70131_O + 0.18D;
            mark.z = target.field_70161_v;
            // Each target emits particles on one tick in ten, picked by its id. Target 23 fires
            // when field_70173_aa % 10 is 3, and floorMod maps a negative id such as -7 to 3
            // rather than -7.
            if (minecraft.field_71439_g != null && minecraft.field_71439_g.field_70173_aa % 10 == Math.floorMod(mark.targetId, 10)) particle(minecraft, mark);
        }
    }

    public static void drawObserved(Minecraft minecraft, ScaledResolution resolution) {
        if (minecraft.field_71439_g == null || minecraft.field_71476_x == null || minecraft.field_71476_x.field_72313_a != RayTraceResult.Type.ENTITY
                || minecraft.field_71476_x.field_72308_g == null) return;
        int target = minecraft.field_71476_x.field_72308_g.func_145782_y();
        StringBuilder text = new StringBuilder();
        for (Mark mark : MARKS.values()) {
            // Only marks whose actor is the local player and whose target is the entity under the
            // crosshair are listed. Each appears as its translated label and stack count,
            // separated from the next by two spaces.
            if (mark.actorId == minecraft.field_71439_g.func_145782_y() && mark.targetId == target) {
                if (text.length() > 0) text.append("  ");
                text.append(I18n.func_74838_a(markKey(mark.type))).append(' ').append(mark.stacks);
            }
        }
        if (text.length() == 0) return;
        int width = minecraft.field_71466_p.func_78256_a(text.toString());
        // The text is centred horizontally, 58 pixels below screen centre, on a background that
        // extends 5 pixels past each side.
        int x = resolution.func_78326_a() / 2 - width / 2;
        int y = resolution.func_78328_b() / 2 + 58;
        Gui.func_73734_a(x - 5, y - 3, x + width + 5, y + 11, 0xA0080B0C);
        minecraft.field_71466_p.func_175063_a(text.toString(), x, y, 0xFFE6D9B8);
    }

    public static void renderWorld(Minecraft minecraft, float partialTicks, double cameraX, double cameraY, double cameraZ) {
        if (minecraft == null || minecraft.field_71441_e == null) return;
        for (Mark mark : MARKS.values()) {
            // Only toxin marks have a world model; other types show only as particles and HUD
            // text.
            if (mark.type != CultivationEffects.MARK_TOXIN) continue;
            Entity entity = minecraft.field_71441_e.func_73045_a(mark.targetId);
            if (entity == null || entity.field_70128_L) continue;
            // Position is interpolated between the previous and current coordinates by
            // partialTicks and raised to 0.58 of field_70131_O.
            double x = entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks;
            double y = entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks
                    + entity.field_70131_O * 0.58D;
            double z = entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(x - cameraX, y - cameraY, z - cameraZ);
            PathManifestationRenderer.renderAlchemyToxinMarks(
                    mark.stacks, entity.field_70173_aa + partialTicks, 0.92F);
            GlStateManager.func_179121_F();
        }
        // These calls run after the loop even when no toxin mark was drawn. The SRC_ALPHA and ONE
        // blend factors and the other settings here stay in effect for whatever renders next.
        GlStateManager.func_179147_l();
        GlStateManager.func_179098_w();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    public static void clear() {
        MARKS.clear();
    }

    /**
     * Package-private count of stored marks.
     */
    static int size() {
        return MARKS.size();
    }

    private static void particle(Minecraft minecraft, Mark mark) {
        // Sword, toxin and talisman marks each get their own particle type, and every other type
        // shares SPELL_WITCH. Toxin also passes 0.25, 0.75, 0.25 where the others pass 0, 0.015,
        // 0.
        EnumParticleTypes type = mark.type == CultivationEffects.MARK_SWORD ? EnumParticleTypes.CRIT_MAGIC : mark.type == CultivationEffects.MARK_TOXIN ? EnumParticleTypes.SPELL_MOB
                : mark.type == CultivationEffects.MARK_TALISMAN ? EnumParticleTypes.SPELL_INSTANT : EnumParticleTypes.SPELL_WITCH;
        minecraft.field_71441_e.func_175688_a(type, mark.x, mark.y, mark.z,
                mark.type == CultivationEffects.MARK_TOXIN ? 0.25D : 0.0D, mark.type == CultivationEffects.MARK_TOXIN ? 0.75D : 0.015D, mark.type == CultivationEffects.MARK_TOXIN ? 0.25D : 0.0D);
    }

    private static void burst(EffectMessage message) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null) return;
        // Spawns one particle per stack, from 1 up to 8: detail 5 gives 5, detail 20 gives 8, and
        // 0 or less gives 1.
        for (int i = 0; i < Math.min(8, Math.max(1, message.detail)); i++) {
            minecraft.field_71441_e.func_175688_a(EnumParticleTypes.CRIT_MAGIC, message.targetX, message.targetY, message.targetZ,
                    (minecraft.field_71441_e.field_73012_v.nextDouble() - 0.5D) * 0.18D, minecraft.field_71441_e.field_73012_v.nextDouble() * 0.16D,
                    (minecraft.field_71441_e.field_73012_v.nextDouble() - 0.5D) * 0.18D);
        }
    }

    /**
     * Plain ints joined by colons, so each actor, target and variant triple maps to exactly one
     * key.
     */
    private static String key(int actor, int target, int type) { return actor + ":" + target + ":" + type; }

    private static String markKey(int type) {
        if (type == CultivationEffects.MARK_SWORD) return "hud.zallevio_cultivation.mark.sword";
        if (type == CultivationEffects.MARK_TOXIN) return "hud.zallevio_cultivation.mark.toxin";
        if (type == CultivationEffects.MARK_TALISMAN) return "hud.zallevio_cultivation.mark.talisman";
        // Any type other than sword, toxin or talisman uses the soul label.
        return "hud.zallevio_cultivation.mark.soul";
    }

    private static final class Mark {
        private final int actorId;
        private final int targetId;
        private final int type;
        private final int stacks;
        /**
         * The 900 default is always overwritten by the constructor's duration.
         */
        private int remainingTicks = 900;
        private double x;
        private double y;
        private double z;

        private Mark(int actorId, int targetId, int type, int stacks, double x, double y, double z, int duration) {
            this.actorId = actorId;
            this.targetId = targetId;
            this.type = type;
            // Stacks are kept at least 1 here, though update only builds a mark when detail is
            // above 0.
            this.stacks = Math.max(1, stacks);
            this.x = x;
            this.y = y;
            this.z = z;
            this.remainingTicks = duration;
        }
    }
}
