/*
 * Builds a fixed table once, during class initialisation, that gives each SkillVisualId one
 * SkillManifestationCommand, and exposes lookups by id or by numeric code. byCode first resolves
 * the code through SkillVisualRegistry and then reads this table with the resulting id. The table
 * is not changed after the static block, so the read-only view from commands stays stable.
 */
package zallevio.cultivation.visual;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Maps each known skill id to its manifestation motion, object mask and intensity.
 */
public final class SkillManifestationRegistry {
    /**
     * EnumMap iterates in SkillVisualId declaration order and holds at most one command per id.
     */
    private static final Map<SkillVisualId, SkillManifestationCommand> COMMANDS =
        new EnumMap<SkillVisualId, SkillManifestationCommand>(SkillVisualId.class);

    private SkillManifestationRegistry() {
    }

    static {
        // Each mask bit is a template slot index: 0b0111_1111 commands slots 0–6 and 0b0001_0101
        // commands slots 0, 2 and 4. Intensities in the table run from 0.70 to 1.00. The 45 calls
        // cover every SkillVisualId constant, so size returns 45.
        add(SkillVisualId.SWORD_FLIGHT, ManifestationMotion.ESCORT, 0b0000_0000_0000_0011, 0.72F);
        add(SkillVisualId.SWORD_RAIN, ManifestationMotion.RAIN, 0b0000_0000_0111_1111, 1.00F);
        add(SkillVisualId.SWORD_DOMAIN, ManifestationMotion.DOMAIN, 0b0000_0000_0001_0101, 0.82F);
        add(SkillVisualId.SWORD_AURA, ManifestationMotion.LUNGE, 0b0000_0000_0000_0011, 0.74F);
        add(SkillVisualId.SWORD_PRISON, ManifestationMotion.CAGE, 0b0000_0000_0111_1111, 1.00F);
        add(SkillVisualId.RAINBOW, ManifestationMotion.CHARGE, 0b0000_0000_0000_0111, 0.84F);
        add(SkillVisualId.MOUNTAIN_SLASH, ManifestationMotion.CONVERGE, 0b0000_0000_0000_0001, 1.00F);
        add(SkillVisualId.SWORD_GUARD, ManifestationMotion.GUARD, 0b0000_0000_0111_1111, 0.88F);
        add(SkillVisualId.SWORD_WORLD, ManifestationMotion.WORLD, 0b0000_0000_0111_1111, 1.00F);

        // Every body technique commands only slot 0.
        add(SkillVisualId.TEMPER, ManifestationMotion.FORGE, 0b0000_0000_0000_0001, 0.70F);
        add(SkillVisualId.QUAKE, ManifestationMotion.QUAKE, 0b0000_0000_0000_0001, 0.82F);
        add(SkillVisualId.DIAMOND_BODY, ManifestationMotion.ARMOR, 0b0000_0000_0000_0001, 0.76F);
        add(SkillVisualId.IRON_QUAKE, ManifestationMotion.IMPACT, 0b0000_0000_0000_0001, 0.86F);
        add(SkillVisualId.MOUNTAIN_BODY, ManifestationMotion.MOUNTAIN, 0b0000_0000_0000_0001, 0.82F);
        add(SkillVisualId.BLOOD_FURNACE, ManifestationMotion.FURNACE, 0b0000_0000_0000_0001, 0.88F);
        add(SkillVisualId.BODY_IMMORTAL, ManifestationMotion.IMMORTAL, 0b0000_0000_0000_0001, 0.90F);
        add(SkillVisualId.CRATER, ManifestationMotion.CRATER, 0b0000_0000_0000_0001, 0.94F);
        add(SkillVisualId.HEAVENLY_BODY, ManifestationMotion.HEAVEN, 0b0000_0000_0000_0001, 1.00F);

        // Alchemy and talisman masks stay within the low four slots. Motions such as RAIN and
        // CONVERGE are shared across paths, so a motion does not identify a skill.
        add(SkillVisualId.HEAL, ManifestationMotion.HEAL, 0b0000_0000_0000_0001, 0.70F);
        add(SkillVisualId.FIVE_POISONS, ManifestationMotion.POISON, 0b0000_0000_0000_0010, 0.82F);
        add(SkillVisualId.PILL_RAIN, ManifestationMotion.RAIN, 0b0000_0000_0000_1111, 0.86F);
        add(SkillVisualId.MEDICINE_FOG, ManifestationMotion.MIST, 0b0000_0000_0000_1001, 0.72F);
        add(SkillVisualId.POISON_FIRE_PILL, ManifestationMotion.CONVERGE, 0b0000_0000_0000_0110, 0.90F);
        add(SkillVisualId.YIN_REVERSE, ManifestationMotion.REVERSE, 0b0000_0000_0000_1111, 0.88F);
        add(SkillVisualId.LIFE, ManifestationMotion.HEAL, 0b0000_0000_0000_1001, 0.90F);
        add(SkillVisualId.REFINE, ManifestationMotion.REFINE, 0b0000_0000_0000_1000, 0.92F);
        add(SkillVisualId.WORLD_FURNACE, ManifestationMotion.FURNACE, 0b0000_0000_0000_1111, 1.00F);

        add(SkillVisualId.WARD_TALISMAN, ManifestationMotion.WARD, 0b0000_0000_0000_1111, 0.78F);
        add(SkillVisualId.SEAL, ManifestationMotion.SEAL, 0b0000_0000_0000_0111, 0.82F);
        add(SkillVisualId.FIVE_THUNDER, ManifestationMotion.THUNDER, 0b0000_0000_0000_0001, 0.86F);
        add(SkillVisualId.THUNDER_PRISON, ManifestationMotion.CAGE, 0b0000_0000_0000_1111, 0.90F);
        add(SkillVisualId.DEMON_SEAL_ARRAY, ManifestationMotion.ARRAY, 0b0000_0000_0000_1111, 0.94F);
        add(SkillVisualId.TALISMANS, ManifestationMotion.RAIN, 0b0000_0000_0000_1111, 0.88F);
        add(SkillVisualId.COSMIC_SHIFT, ManifestationMotion.SHIFT, 0b0000_0000_0000_0101, 0.88F);
        add(SkillVisualId.WORLD_SEAL, ManifestationMotion.WORLD, 0b0000_0000_0000_1111, 0.96F);
        add(SkillVisualId.HEAVEN_LAW, ManifestationMotion.CONVERGE, 0b0000_0000_0000_1111, 1.00F);

        // Soul masks reach at most six slots, 0b0011_1111.
        add(SkillVisualId.SOUL_LAMP, ManifestationMotion.LAMP, 0b0000_0000_0011_1111, 0.76F);
        add(SkillVisualId.SOUL_BIND, ManifestationMotion.BIND, 0b0000_0000_0000_0001, 0.82F);
        add(SkillVisualId.DEVOUR_SOUL, ManifestationMotion.DEVOUR, 0b0000_0000_0000_0011, 0.86F);
        add(SkillVisualId.SOUL_EROSION, ManifestationMotion.EROSION, 0b0000_0000_0000_0001, 0.80F);
        add(SkillVisualId.SOUL_BURST, ManifestationMotion.CONVERGE, 0b0000_0000_0011_1111, 0.90F);
        add(SkillVisualId.HUNDRED_GHOSTS, ManifestationMotion.GHOST_TIDE, 0b0000_0000_0011_1111, 0.94F);
        add(SkillVisualId.SOUL_TIDE, ManifestationMotion.GHOST_TIDE, 0b0000_0000_0000_0111, 0.90F);
        add(SkillVisualId.HEAVEN_SOUL, ManifestationMotion.DEVOUR, 0b0000_0000_0011_1111, 0.96F);
        add(SkillVisualId.SIX_REALMS, ManifestationMotion.SIX_REALMS, 0b0000_0000_0011_1111, 1.00F);
    }

    private static void add(
        SkillVisualId visualId,
        ManifestationMotion motion,
        int objectMask,
        float intensity
    ) {
        SkillManifestationCommand old = COMMANDS.put(
            visualId,
            new SkillManifestationCommand(visualId, motion, objectMask, intensity));
        // put returns the displaced entry, so a repeated id in the static block throws here. A
        // failure during class initialisation leaves the class unusable for the rest of the run.
        if (old != null) {
            throw new IllegalStateException("Duplicate manifestation command " + visualId);
        }
    }

    /**
     * Returns null when SkillVisualRegistry has no definition for the code, or when that
     * definition's id has no command.
     */
    public static SkillManifestationCommand byCode(int code) {
        SkillVisualDefinition visual = SkillVisualRegistry.byCode(code);
        return visual == null ? null : COMMANDS.get(visual.getVisualId());
    }

    /**
     * EnumMap.get returns null for a null id rather than throwing.
     */
    public static SkillManifestationCommand byVisualId(SkillVisualId id) {
        return COMMANDS.get(id);
    }

    /**
     * This is a read-only view over the live map, not a copy; any attempt to modify it throws
     * UnsupportedOperationException.
     */
    public static Map<SkillVisualId, SkillManifestationCommand> commands() {
        return Collections.unmodifiableMap(COMMANDS);
    }

    public static int size() {
        return COMMANDS.size();
    }
}
