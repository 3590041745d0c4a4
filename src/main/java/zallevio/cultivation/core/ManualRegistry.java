/*
 * Holds a fixed, insertion-ordered table of manual definitions keyed by string id, filled once by
 * the static initializer before any method can run. Callers can look up one manual by id, read the
 * whole table through a read-only view, list the manuals of one cultivation path, or draw one at
 * random. Each definition is given its registration position as its last constructor argument.
 * Random draws pick uniformly from lists built in registration order, so the same seeded Random
 * yields the same manual while that order is unchanged.
 */
package zallevio.cultivation.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class ManualRegistry {
    /**
     * A LinkedHashMap keeps registration order, which the position index stored in each definition
     * and the lists built by forPath and random both depend on.
     */
    private static final Map<String, ManualDefinition> MANUALS = new LinkedHashMap<>();
    static {
        // Twenty manuals, four for each of the five paths; the order of these calls fixes each
        // definition's index, so inserting or moving a line shifts the index of every manual
        // registered after it.
        add("sword_metal", "太白劍典", CultivationPath.SWORD, 1, SpiritualRoot.METAL, LawType.METAL, ManualEffect.METAL_EDGE);
        add("sword_thunder", "九霄御雷劍經", CultivationPath.SWORD, 2, SpiritualRoot.FIRE, LawType.LIGHTNING, ManualEffect.THUNDER_STEP);
        add("sword_void", "虛空藏劍錄", CultivationPath.SWORD, 3, SpiritualRoot.NONE, LawType.SPACE, ManualEffect.VOID_RETURN);
        add("sword_stars", "萬象星河劍圖", CultivationPath.SWORD, 3, SpiritualRoot.WATER, LawType.DREAM, ManualEffect.STAR_FORMATION);
        add("body_earth", "玄黃鎮體經", CultivationPath.BODY, 1, SpiritualRoot.EARTH, LawType.EARTH, ManualEffect.EARTH_STANCE);
        add("body_blood", "八荒血鑄篇", CultivationPath.BODY, 2, SpiritualRoot.FIRE, LawType.BLOOD, ManualEffect.BLOOD_FORGE);
        add("body_guardian", "不滅天關法", CultivationPath.BODY, 3, SpiritualRoot.NONE, LawType.GUARDIAN, ManualEffect.HEAVENLY_GATE);
        add("body_giant", "搬山巨靈功", CultivationPath.BODY, 3, SpiritualRoot.EARTH, LawType.STRENGTH, ManualEffect.GIANT_STRENGTH);
        add("alchemy_life", "青帝長生錄", CultivationPath.ALCHEMY, 1, SpiritualRoot.WOOD, LawType.LIFE, ManualEffect.VERDANT_LONGEVITY);
        add("alchemy_poison", "萬毒歸元經", CultivationPath.ALCHEMY, 2, SpiritualRoot.WATER, LawType.POISON, ManualEffect.POISON_RETURN);
        add("alchemy_creation", "九轉造化丹書", CultivationPath.ALCHEMY, 3, SpiritualRoot.NONE, LawType.CREATION, ManualEffect.NINE_TURN_CREATION);
        add("alchemy_solar", "太陽丹火經", CultivationPath.ALCHEMY, 3, SpiritualRoot.FIRE, LawType.FIRE, ManualEffect.SOLAR_PILL_FIRE);
        add("talisman_seal", "太一封禁籙", CultivationPath.TALISMAN, 1, SpiritualRoot.EARTH, LawType.SEAL, ManualEffect.PRIMORDIAL_SEAL);
        add("talisman_order", "萬法敕令篇", CultivationPath.TALISMAN, 2, SpiritualRoot.FIRE, LawType.ORDER, ManualEffect.EDICT_CHAIN);
        add("talisman_karma", "因果天書", CultivationPath.TALISMAN, 3, SpiritualRoot.NONE, LawType.KARMA, ManualEffect.KARMA_SCRIPTURE);
        add("talisman_thunder", "五雷正法籙", CultivationPath.TALISMAN, 3, SpiritualRoot.FIRE, LawType.LIGHTNING, ManualEffect.FIVE_THUNDER_EDICT);
        add("soul_death", "幽都度亡經", CultivationPath.SOUL, 1, SpiritualRoot.WATER, LawType.DEATH, ManualEffect.NETHER_PASSAGE);
        add("soul_dream", "大夢輪迴錄", CultivationPath.SOUL, 2, SpiritualRoot.WOOD, LawType.DREAM, ManualEffect.GREAT_DREAM);
        add("soul_reincarnation", "六道往生書", CultivationPath.SOUL, 3, SpiritualRoot.NONE, LawType.REINCARNATION, ManualEffect.SIX_PATH_REBIRTH);
        add("soul_mirror", "照骨問心經", CultivationPath.SOUL, 3, SpiritualRoot.METAL, LawType.KARMA, ManualEffect.HEART_MIRROR);
    }
    private ManualRegistry() { }
    /**
     * The size is read before put runs, so the first manual gets index 0 and the twentieth
     * ("soul_mirror") gets 19; a repeated id would replace the earlier entry in place while taking
     * the current size as its index.
     */
    private static void add(String id, String name, CultivationPath path, int tier, SpiritualRoot root, LawType law, ManualEffect effect) {
        MANUALS.put(id, new ManualDefinition(id, name, path, tier, root, law, effect, MANUALS.size()));
    }
    /**
     * A null id short-circuits to null before the map is consulted, and an unknown id also yields
     * null, so callers must handle null either way.
     */
    public static ManualDefinition get(String id) { return id == null ? null : MANUALS.get(id); }
    /**
     * The view is backed by the live map and rejects modification, so callers can read all entries
     * but cannot add or remove manuals.
     */
    public static Map<String, ManualDefinition> all() { return Collections.unmodifiableMap(MANUALS); }
    /**
     * Scans every manual and builds a new list on each call, in registration order, comparing
     * paths by identity; a path with no manuals gives an empty list, not null.
     */
    public static List<ManualDefinition> forPath(CultivationPath path) {
        List<ManualDefinition> result = new ArrayList<>();
        for (ManualDefinition manual : MANUALS.values()) if (manual.getPath() == path) result.add(manual);
        return result;
    }
    /**
     * Returns null when the path has no manuals; otherwise the Random must be non-null. For SWORD
     * there are four choices, so nextInt(4) returning 2 picks "sword_void".
     */
    public static ManualDefinition randomForPath(CultivationPath path, Random random) {
        List<ManualDefinition> choices = forPath(path);
        return choices.isEmpty() ? null : choices.get(random.nextInt(choices.size()));
    }
    /**
     * Unlike randomForPath, a null Random yields null here; the values are copied into a list for
     * index access, and nextInt(20) selects across all paths.
     */
    public static ManualDefinition random(Random random) {
        if (MANUALS.isEmpty() || random == null) return null;
        List<ManualDefinition> choices = new ArrayList<>(MANUALS.values());
        return choices.get(random.nextInt(choices.size()));
    }
}
