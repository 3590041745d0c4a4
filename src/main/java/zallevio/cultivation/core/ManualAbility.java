/*
 * Maps each ManualEffect to one Definition holding a string id, a Chinese display name and a
 * Chinese description. The static initializer fills the map once, and it is then read through get
 * and all. isComplete compares the map's size with the enum's constant count to show whether every
 * effect has an entry.
 */
package zallevio.cultivation.core;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Static-only holder; the private constructor blocks instances.
 */
public final class ManualAbility {
    /**
     * Immutable record of one effect's id, name and description. Its constructor is private, so
     * only ManualAbility's add can create one.
     */
    public static final class Definition {
        private final String id;
        private final String name;
        private final String description;

        private Definition(String id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * EnumMap keeps entries in enum declaration order, and iterating the map from all() follows
     * that order.
     */
    private static final EnumMap<ManualEffect, Definition> DEFINITIONS =
            new EnumMap<ManualEffect, Definition>(ManualEffect.class);

    static {
        // Each add stores its entry under its effect key. Registering the same effect twice would
        // overwrite the first entry and leave the map one short, which makes isComplete false.
        add(ManualEffect.METAL_EDGE, "white_edge", "白虹貫日",
                "施放任一道途技能後，下一次完整普攻附帶破甲劍芒。");
        add(ManualEffect.THUNDER_STEP, "thunder_shadow", "驚雷留影",
                "施放任一道途技能後留下雷影，首次追擊附帶麻痺。");
        add(ManualEffect.VOID_RETURN, "void_sheathe", "藏劍歸虛",
                "施法後短暫隱入虛空，下一次受擊減免並返還真氣。");
        add(ManualEffect.STAR_FORMATION, "star_seven", "七曜列宿",
                "連續施放不同技能點亮星位，第三式回氣並獲得星行。");
        add(ManualEffect.EARTH_STANCE, "earth_counter", "玄黃反震",
                "立足地面承受重擊後，下一拳附帶震地反擊。");
        add(ManualEffect.BLOOD_FORGE, "blood_temper", "血鑄沸騰",
                "低生命時攻擊轉為血鑄態，增傷並以傷害回復生命。");
        add(ManualEffect.HEAVENLY_GATE, "heaven_gate", "天關不破",
                "生命跌至危險線時展開一次強韌護關。");
        add(ManualEffect.GIANT_STRENGTH, "mountain_throw", "搬山勢",
                "完整普攻蓄積山勢，第三擊造成強力擊退與震盪。");
        add(ManualEffect.VERDANT_LONGEVITY, "verdant_seed", "青帝生息",
                "每次施放任一道途技能都種下生息，數秒內持續恢復生命。");
        add(ManualEffect.POISON_RETURN, "poison_reversal", "萬毒反生",
                "自身中毒時將部分毒傷轉為藥力並強化下一次技能。");
        add(ManualEffect.NINE_TURN_CREATION, "nine_turn", "丹成九轉",
                "每次施法累積一轉，九轉時回復資源並強化下一式。");
        add(ManualEffect.SOLAR_PILL_FIRE, "solar_furnace", "大日丹爐",
                "對燃燒目標施法會引爆丹火，波及其周圍敵人。");
        add(ManualEffect.PRIMORDIAL_SEAL, "seal_echo", "太一重封",
                "施放任一道途技能時展開短暫護印，獲得傷害抗性。");
        add(ManualEffect.EDICT_CHAIN, "edict_sequence", "敕令連章",
                "連續使用不同技能返還真氣，重複則中斷連章。");
        add(ManualEffect.KARMA_SCRIPTURE, "karma_verdict", "因果裁決",
                "對同一目標累積三次因果後觸發裁決傷害。");
        add(ManualEffect.FIVE_THUNDER_EDICT, "five_thunder", "五雷輪敕",
                "任一道途技能皆可積蓄五雷，第五式回氣並獲得雷行。");
        add(ManualEffect.NETHER_PASSAGE, "nether_escort", "幽都引路",
                "斬敵後收納殘魂，下一次技能消耗殘魂增幅。");
        add(ManualEffect.GREAT_DREAM, "dream_return", "一夢還真",
                "施法使周圍敵人遲緩，脫離戰鬥後加速恢復。");
        add(ManualEffect.SIX_PATH_REBIRTH, "six_path_cycle", "六道輪轉",
                "每次施放技能推進一道，走完六道時刷新最短冷卻。");
        add(ManualEffect.HEART_MIRROR, "heart_mirror", "照骨問心",
                "受擊記錄部分傷勢，下一次技能將其化為反噬。");
    }

    private ManualAbility() {
    }

    private static void add(ManualEffect effect, String id, String name, String description) {
        DEFINITIONS.put(effect, new Definition(id, name, description));
    }

    /**
     * Returns null for an effect with no registered entry.
     */
    public static Definition get(ManualEffect effect) {
        return DEFINITIONS.get(effect);
    }

    /**
     * Read-only view over the shared map; callers cannot add or remove definitions through it.
     */
    public static Map<ManualEffect, Definition> all() {
        return java.util.Collections.unmodifiableMap(DEFINITIONS);
    }

    /**
     * True when the registered count equals the enum size. The 20 adds above cover the 20
     * constants, so this holds; a new constant without an add makes it false.
     */
    public static boolean isComplete() {
        return DEFINITIONS.size() == ManualEffect.values().length;
    }
}
