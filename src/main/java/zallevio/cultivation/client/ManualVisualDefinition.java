/*
 * Holds a fixed table that gives each registered manual effect a motion, a material and two
 * colours, and turns packed 0xRRGGBB integers into float triples. The table is built once, when
 * the class is first loaded, into an EnumMap and then wrapped read-only, so lookups never change
 * it. get and all read that table. texture and fingerprint derive further values from a
 * definition's material and motion. An effect with no row in loadDefinitions comes back from get
 * as null.
 */
package zallevio.cultivation.client;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import zallevio.cultivation.core.ManualEffect;

/**
 * Fixed mapping from each server manual effect to its client visual language.
 */
final class ManualVisualDefinition {
    /**
     * Filled during class initialization, before any get or all call can run, and then shared by
     * every caller as one read-only map.
     */
    private static final Map<ManualEffect, ManualVisualDefinition> ALL =
            loadDefinitions();

    final ManualEffect effect;
    final Motion motion;
    final Material material;
    /**
     * Red, green and blue from rgb, each between 0 and 1; highlight uses the same layout.
     */
    final float[] color;
    final float[] highlight;

    /**
     * Each table row uses a different Motion, and the same is true of Material, so the pair names
     * one definition.
     */
    enum Motion {
        EDGE_SLICE, THUNDER_BLINK, VOID_FOLD, STAR_SEQUENCE, EARTH_SETTLE,
        BLOOD_PULSE, GATE_CLOSE, FORCE_COMPRESSION, LIFE_GROWTH,
        POISON_REVERSE, NINE_REFINEMENTS, SOLAR_COMPRESSION, FOUR_POINT_SEAL,
        EDICT_LINK, KARMA_KNOT, THUNDER_DECREE, SOUL_PASSAGE, DREAM_DELAY,
        SIX_PATH_CYCLE, MIRROR_REFLECTION
    }

    enum Material {
        METAL, LIGHTNING, VOID, STAR, EARTH, BLOOD, GUARDIAN, FORCE,
        LEAF, POISON, CREATION, FIRE, PAPER, ORDER, KARMA, THUNDER_PAPER,
        SOUL, DREAM, REINCARNATION, MIRROR
    }

    /**
     * Private, so add is the only place instances are made; colours arrive packed and are split
     * here once.
     */
    private ManualVisualDefinition(ManualEffect effect, Motion motion,
                                   Material material, int color,
                                   int highlight) {
        this.effect = effect;
        this.motion = motion;
        this.material = material;
        this.color = rgb(color);
        this.highlight = rgb(highlight);
    }

    /**
     * A null effect returns null, as does any effect left out of the table, so callers must handle
     * a missing definition.
     */
    static ManualVisualDefinition get(ManualEffect effect) {
        return effect == null ? null : ALL.get(effect);
    }

    static Map<ManualEffect, ManualVisualDefinition> all() {
        return ALL;
    }

    /**
     * Several materials share one texture, for example EARTH, GUARDIAN and FORCE all return
     * ARMOR_PLATE. LIGHTNING, BLOOD and FIRE have no case and fall to SOFT_PARTICLE.
     */
    ResourceLocation texture() {
        switch (material) {
            case METAL: return CultivationVisualPrimitives.METAL_GRAIN;
            case VOID: return CultivationVisualPrimitives.VOID_SHARD;
            case STAR: return CultivationVisualPrimitives.STAR_CORE;
            case EARTH: case GUARDIAN: case FORCE:
                return CultivationVisualPrimitives.ARMOR_PLATE;
            case LEAF: return CultivationVisualPrimitives.MEDICINE_LEAF;
            case POISON: return CultivationVisualPrimitives.POISON_GLASS;
            case CREATION: return CultivationVisualPrimitives.YIN_YANG;
            case PAPER: case ORDER: case KARMA: case THUNDER_PAPER:
                return CultivationVisualPrimitives.PAPER_FIBER;
            case SOUL: case REINCARNATION:
                return CultivationVisualPrimitives.SOUL_FLAME;
            case DREAM: case MIRROR:
                return CultivationVisualPrimitives.MIRROR_GLASS;
            default:
                return CultivationVisualPrimitives.SOFT_PARTICLE;
        }
    }

    /**
     * For METAL_EDGE this gives "EDGE_SLICE:METAL". Motions and materials are each distinct across
     * the table, so fingerprints differ even where textures match.
     */
    String fingerprint() {
        return motion.name() + ':' + material.name();
    }

    /**
     * EnumMap iterates in ManualEffect declaration order, not in the order rows are added below.
     */
    private static Map<ManualEffect, ManualVisualDefinition> loadDefinitions() {
        EnumMap<ManualEffect, ManualVisualDefinition> values =
                new EnumMap<ManualEffect, ManualVisualDefinition>(ManualEffect.class);
        add(values, ManualEffect.METAL_EDGE, Motion.EDGE_SLICE, Material.METAL,
                0xBFE8E5, 0xF7F1D2);
        add(values, ManualEffect.THUNDER_STEP, Motion.THUNDER_BLINK,
                Material.LIGHTNING, 0x91D7F2, 0xF4FBFF);
        add(values, ManualEffect.VOID_RETURN, Motion.VOID_FOLD, Material.VOID,
                0x7786D6, 0xD8CCFA);
        add(values, ManualEffect.STAR_FORMATION, Motion.STAR_SEQUENCE,
                Material.STAR, 0xB7CFF4, 0xFFF0AD);
        add(values, ManualEffect.EARTH_STANCE, Motion.EARTH_SETTLE,
                Material.EARTH, 0xC3A467, 0xE7D39A);
        add(values, ManualEffect.BLOOD_FORGE, Motion.BLOOD_PULSE,
                Material.BLOOD, 0xB94C52, 0xF0A0A0);
        add(values, ManualEffect.HEAVENLY_GATE, Motion.GATE_CLOSE,
                Material.GUARDIAN, 0xE2C675, 0xFFF2BD);
        add(values, ManualEffect.GIANT_STRENGTH, Motion.FORCE_COMPRESSION,
                Material.FORCE, 0xE5B85B, 0xFFF0B5);
        add(values, ManualEffect.VERDANT_LONGEVITY, Motion.LIFE_GROWTH,
                Material.LEAF, 0x72D59A, 0xD7F4B4);
        add(values, ManualEffect.POISON_RETURN, Motion.POISON_REVERSE,
                Material.POISON, 0x77BE68, 0xC99BE7);
        add(values, ManualEffect.NINE_TURN_CREATION, Motion.NINE_REFINEMENTS,
                Material.CREATION, 0x9DE0BE, 0xF1D88D);
        add(values, ManualEffect.SOLAR_PILL_FIRE, Motion.SOLAR_COMPRESSION,
                Material.FIRE, 0xF39842, 0xFFF0A6);
        add(values, ManualEffect.PRIMORDIAL_SEAL, Motion.FOUR_POINT_SEAL,
                Material.PAPER, 0xDF5344, 0xF5D69B);
        add(values, ManualEffect.EDICT_CHAIN, Motion.EDICT_LINK,
                Material.ORDER, 0xE6B751, 0xFFF0B5);
        add(values, ManualEffect.KARMA_SCRIPTURE, Motion.KARMA_KNOT,
                Material.KARMA, 0xD39BC7, 0xF0CFDF);
        add(values, ManualEffect.FIVE_THUNDER_EDICT, Motion.THUNDER_DECREE,
                Material.THUNDER_PAPER, 0x93D8F4, 0xF8E58B);
        add(values, ManualEffect.NETHER_PASSAGE, Motion.SOUL_PASSAGE,
                Material.SOUL, 0x8B72A9, 0xC9D2E3);
        add(values, ManualEffect.GREAT_DREAM, Motion.DREAM_DELAY, Material.DREAM,
                0x9FB5D7, 0xE8D4F2);
        add(values, ManualEffect.SIX_PATH_REBIRTH, Motion.SIX_PATH_CYCLE,
                Material.REINCARNATION, 0xB186CD, 0xD9E2F0);
        add(values, ManualEffect.HEART_MIRROR, Motion.MIRROR_REFLECTION,
                Material.MIRROR, 0xD7C5DF, 0xF8F4EF);
        // Only the read-only wrapper escapes, because the EnumMap reference stays local to this
        // method.
        return Collections.unmodifiableMap(values);
    }

    /**
     * put replaces an earlier entry, so listing an effect twice keeps only its last row.
     */
    private static void add(EnumMap<ManualEffect, ManualVisualDefinition> values,
                     ManualEffect effect, Motion motion, Material material,
                     int color, int highlight) {
        values.put(effect, new ManualVisualDefinition(
                effect, motion, material, color, highlight));
    }

    /**
     * The masks keep the low 24 bits, so any top byte is ignored. For example, 0xBFE8E5 becomes
     * 191/255, 232/255 and 229/255, which is about 0.749, 0.910 and 0.898.
     */
    private static float[] rgb(int value) {
        return new float[]{((value >> 16) & 0xFF) / 255.0F,
                ((value >> 8) & 0xFF) / 255.0F, (value & 0xFF) / 255.0F};
    }
}
