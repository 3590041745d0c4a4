/*
 * Builds a fixed static table of skill visual timing definitions and answers lookups against it.
 * Each definition can be found by its numeric code or by its skill id string. The static
 * initializer calls register once per visual, and register builds the definition and inserts it
 * into both maps, so every definition is reachable through either key. Both maps keep insertion
 * order, so iteration follows the registration order below. A separate switch supplies a
 * persistent duration per visual that does not come from the definition's own tick values.
 */
package zallevio.cultivation.visual;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SkillVisualRegistry {
    /**
     * Primary index. Its insertion order is the order exposed by definitions(), and its size is
     * what size() reports.
     */
    private static final Map<Integer, SkillVisualDefinition> BY_CODE = new LinkedHashMap<Integer, SkillVisualDefinition>();
    /**
     * Secondary index over the same definition objects, keyed by each id's skill-id string.
     */
    private static final Map<String, SkillVisualDefinition> BY_SKILL_ID = new LinkedHashMap<String, SkillVisualDefinition>();

    static {
        // After the anchor, the arguments are cast, release, travel, impact, sustain and end
        // ticks, in that order, so SWORD_FLIGHT gets cast 3, release 4, travel 8, impact 3,
        // sustain 12 and end 6. A duplicate code or skill id anywhere in this block throws and
        // aborts class initialization, so the registry cannot load.
        register(SkillVisualId.SWORD_FLIGHT, VisualAnchor.MOVEMENT_TRAIL, 3, 4, 8, 3, 12, 6);
        register(SkillVisualId.SWORD_RAIN, VisualAnchor.AREA_AROUND_TARGET, 5, 5, 12, 6, 8, 6);
        register(SkillVisualId.SWORD_DOMAIN, VisualAnchor.GROUND_TARGET, 7, 5, 4, 4, 24, 8);
        register(SkillVisualId.SWORD_AURA, VisualAnchor.PLAYER_TO_TARGET, 3, 4, 8, 5, 0, 5);
        register(SkillVisualId.SWORD_PRISON, VisualAnchor.AREA_AROUND_TARGET, 6, 5, 7, 6, 16, 7);
        register(SkillVisualId.RAINBOW, VisualAnchor.MOVEMENT_TRAIL, 3, 4, 10, 5, 8, 6);
        register(SkillVisualId.MOUNTAIN_SLASH, VisualAnchor.GROUND_TARGET, 8, 5, 12, 8, 0, 8);
        register(SkillVisualId.SWORD_GUARD, VisualAnchor.AREA_AROUND_PLAYER, 5, 5, 5, 4, 24, 7);
        register(SkillVisualId.SWORD_WORLD, VisualAnchor.AREA_AROUND_TARGET, 10, 6, 14, 8, 18, 10);

        register(SkillVisualId.TEMPER, VisualAnchor.SELF, 6, 5, 2, 4, 18, 7);
        register(SkillVisualId.QUAKE, VisualAnchor.AREA_AROUND_PLAYER, 4, 4, 5, 8, 0, 7);
        register(SkillVisualId.DIAMOND_BODY, VisualAnchor.SELF, 6, 5, 2, 4, 24, 7);
        register(SkillVisualId.IRON_QUAKE, VisualAnchor.PLAYER_TO_TARGET, 4, 4, 7, 7, 0, 6);
        register(SkillVisualId.MOUNTAIN_BODY, VisualAnchor.SELF, 7, 5, 3, 5, 24, 8);
        register(SkillVisualId.BLOOD_FURNACE, VisualAnchor.SELF, 7, 6, 3, 5, 24, 8);
        register(SkillVisualId.BODY_IMMORTAL, VisualAnchor.SELF, 8, 5, 3, 6, 20, 8);
        register(SkillVisualId.CRATER, VisualAnchor.GROUND_TARGET, 5, 4, 7, 10, 0, 8);
        register(SkillVisualId.HEAVENLY_BODY, VisualAnchor.AREA_AROUND_PLAYER, 10, 6, 4, 10, 18, 10);

        register(SkillVisualId.HEAL, VisualAnchor.SELF, 4, 4, 5, 6, 6, 6);
        register(SkillVisualId.FIVE_POISONS, VisualAnchor.AREA_AROUND_TARGET, 5, 5, 8, 5, 14, 7);
        register(SkillVisualId.PILL_RAIN, VisualAnchor.AREA_AROUND_PLAYER, 10, 8, 20, 8, 16, 10);
        register(SkillVisualId.MEDICINE_FOG, VisualAnchor.AREA_AROUND_PLAYER, 6, 5, 5, 4, 26, 9);
        register(SkillVisualId.POISON_FIRE_PILL, VisualAnchor.AREA_AROUND_TARGET, 5, 5, 7, 9, 5, 7);
        register(SkillVisualId.YIN_REVERSE, VisualAnchor.PLAYER_TO_TARGET, 6, 5, 9, 6, 8, 8);
        register(SkillVisualId.LIFE, VisualAnchor.SELF, 7, 5, 4, 7, 12, 8);
        register(SkillVisualId.REFINE, VisualAnchor.PLAYER_TO_TARGET, 7, 5, 10, 8, 8, 8);
        register(SkillVisualId.WORLD_FURNACE, VisualAnchor.AREA_AROUND_TARGET, 10, 6, 12, 9, 18, 10);

        register(SkillVisualId.WARD_TALISMAN, VisualAnchor.SELF, 4, 4, 3, 4, 24, 7);
        register(SkillVisualId.SEAL, VisualAnchor.AREA_AROUND_PLAYER, 5, 5, 7, 6, 15, 7);
        register(SkillVisualId.FIVE_THUNDER, VisualAnchor.TARGET, 5, 5, 6, 8, 0, 7);
        register(SkillVisualId.THUNDER_PRISON, VisualAnchor.AREA_AROUND_TARGET, 6, 5, 7, 7, 180, 8);
        register(SkillVisualId.DEMON_SEAL_ARRAY, VisualAnchor.AREA_AROUND_PLAYER, 8, 6, 5, 6, 22, 9);
        register(SkillVisualId.TALISMANS, VisualAnchor.AREA_AROUND_PLAYER, 7, 6, 9, 7, 10, 8);
        register(SkillVisualId.COSMIC_SHIFT, VisualAnchor.PLAYER_TO_TARGET, 5, 5, 8, 6, 0, 8);
        register(SkillVisualId.WORLD_SEAL, VisualAnchor.AREA_AROUND_TARGET, 9, 6, 7, 7, 24, 10);
        register(SkillVisualId.HEAVEN_LAW, VisualAnchor.AREA_AROUND_PLAYER, 10, 7, 10, 9, 18, 10);

        register(SkillVisualId.SOUL_LAMP, VisualAnchor.AREA_AROUND_PLAYER, 6, 5, 5, 4, 24, 8);
        register(SkillVisualId.SOUL_BIND, VisualAnchor.PLAYER_TO_TARGET, 5, 5, 8, 6, 12, 7);
        register(SkillVisualId.DEVOUR_SOUL, VisualAnchor.TARGET, 5, 5, 8, 7, 10, 8);
        register(SkillVisualId.SOUL_EROSION, VisualAnchor.TARGET, 5, 5, 7, 5, 16, 7);
        register(SkillVisualId.SOUL_BURST, VisualAnchor.AREA_AROUND_TARGET, 4, 5, 5, 9, 0, 8);
        register(SkillVisualId.HUNDRED_GHOSTS, VisualAnchor.AREA_AROUND_PLAYER, 7, 6, 12, 7, 14, 9);
        register(SkillVisualId.SOUL_TIDE, VisualAnchor.AREA_AROUND_PLAYER, 7, 5, 12, 7, 10, 8);
        register(SkillVisualId.HEAVEN_SOUL, VisualAnchor.TARGET, 8, 6, 7, 9, 12, 9);
        register(SkillVisualId.SIX_REALMS, VisualAnchor.AREA_AROUND_PLAYER, 10, 7, 12, 10, 18, 11);
    }

    /**
     * Not instantiable; all access goes through the static methods.
     */
    private SkillVisualRegistry() {
    }

    private static void register(SkillVisualId id, VisualAnchor anchor, int castTicks, int releaseTicks,
            int travelTicks, int impactTicks, int sustainTicks, int endTicks) {
        SkillVisualDefinition definition = new SkillVisualDefinition(id, anchor, castTicks, releaseTicks,
                travelTicks, impactTicks, sustainTicks, endTicks);
        // Map.put returns the earlier value, so a non-null result means two ids share a code; this
        // check runs before the skill-id insert.
        if (BY_CODE.put(id.getCode(), definition) != null) {
            throw new IllegalStateException("Duplicate skill visual code " + id.getCode());
        }
        if (BY_SKILL_ID.put(id.getSkillId(), definition) != null) {
            throw new IllegalStateException("Duplicate skill visual id " + id.getSkillId());
        }
    }

    /**
     * Boxes the code for the map lookup and returns null for a code that was never registered.
     */
    public static SkillVisualDefinition byCode(int code) {
        return BY_CODE.get(Integer.valueOf(code));
    }

    /**
     * A null skill id returns null before the map is touched; an unknown id also yields null.
     */
    public static SkillVisualDefinition bySkillId(String skillId) {
        return skillId == null ? null : BY_SKILL_ID.get(skillId);
    }

    /**
     * Read-only view over the code-keyed map that iterates in registration order; callers cannot
     * add or remove definitions through it.
     */
    public static Map<Integer, SkillVisualDefinition> definitions() {
        return Collections.unmodifiableMap(BY_CODE);
    }

    /**
     * Equals the number of register calls, since a duplicate aborts loading instead of replacing
     * an entry.
     */
    public static int size() {
        return BY_CODE.size();
    }

    /**
     * Gives a separate lingering duration in ticks for selected visuals, not derived from the
     * registered definition. WORLD_SEAL registers sustain 24 but returns 52 here, while
     * THUNDER_PRISON has 180 in both places. A null id, and any id not named in the switch such as
     * HEAL, returns 0.
     */
    public static int persistentTicks(SkillVisualId id) {
        if (id == null) {
            return 0;
        }
        // Cases that share a body share a value; for example SOUL_BIND, HEAVEN_SOUL and SIX_REALMS
        // all return 300.
        switch (id) {
            case SWORD_FLIGHT:
            case SWORD_GUARD:
                return 600;
            case SWORD_DOMAIN:
            case TEMPER:
                return 240;
            case SWORD_PRISON:
            case SEAL:
                return 300;
            case THUNDER_PRISON:
            case DEMON_SEAL_ARRAY:
                return 180;
            case RAINBOW:
                return 1200;
            case DIAMOND_BODY:
                return 80;
            case MOUNTAIN_BODY:
                return 280;
            case BLOOD_FURNACE:
                return 360;
            case BODY_IMMORTAL:
                return 300;
            case HEAVENLY_BODY:
                return 600;
            case SOUL_LAMP:
                return 600;
            case DEVOUR_SOUL:
                return 200;
            case SOUL_EROSION:
                return 260;
            case HUNDRED_GHOSTS:
            case SOUL_TIDE:
                return 200;
            case SOUL_BIND:
            case HEAVEN_SOUL:
            case SIX_REALMS:
                return 300;
            case MEDICINE_FOG:
                return 220;
            case WORLD_FURNACE:
                return 240;
            case WARD_TALISMAN:
                return 420;
            case HEAVEN_LAW:
                return 300;
            case WORLD_SEAL:
                return 52;
            default:
                return 0;
        }
    }
}
