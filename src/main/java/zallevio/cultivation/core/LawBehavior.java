/*
 * Builds a static table once, at class load, linking law types to a fixed definition made of an
 * id, a Chinese name and a Chinese description. all returns a read-only view of that same table,
 * and get returns null for a law with no entry.
 */
package zallevio.cultivation.core;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class LawBehavior {
    /**
     * EnumMap keeps entries in LawType declaration order, which is the order all() exposes when
     * iterated.
     */
    private static final EnumMap<LawType, Definition> DEFINITIONS =
        new EnumMap<>(LawType.class);

    static {
        // Each law is registered once; a second add for the same law would replace the earlier
        // definition.
        add(LawType.METAL, "metal_pierce", "庚金破甲",
            "對有護甲的目標造成額外穿透，短暫削弱其防禦。");
        add(LawType.LIGHTNING, "lightning_chain", "雷引連鎖",
            "命中後有內置間隔地向附近另一名敵人傳導雷傷。");
        add(LawType.SPACE, "space_step", "咫尺天涯",
            "施法後沿視線短距挪移，受阻時停在最近安全位置。");
        add(LawType.SLAUGHTER, "slaughter_execute", "殺伐決",
            "對瀕死敵人提高傷害，斬殺後短暫積蓄殺勢。");
        add(LawType.STRENGTH, "strength_impact", "力極震盪",
            "完整攻擊會震退目標，重擊時產生額外硬直。");
        add(LawType.EARTH, "earth_root", "厚土生根",
            "站在實體地面時降低承傷，離地後立即失效。");
        add(LawType.BLOOD, "blood_drain", "血海歸元",
            "造成有效傷害時按上限回復生命，具有內置間隔。");
        add(LawType.GUARDIAN, "guardian_ward", "守御道障",
            "遭受重擊時生成短暫吸收護障。");
        add(LawType.LIFE, "life_bloom", "生機流轉",
            "施法會喚起短暫再生，低生命時效果加強。");
        add(LawType.POISON, "poison_bloom", "萬毒蛻脈",
            "攻擊疊加毒勢，對已中毒者延長並提升毒效。");
        add(LawType.FIRE, "fire_ignition", "真火焚身",
            "點燃目標，對燃燒中的敵人造成額外爆發。");
        add(LawType.CREATION, "creation_cycle", "造化回環",
            "施法後回復少量真氣或仙力，連續觸發會遞減。");
        add(LawType.SEAL, "seal_binding", "封禁敕縛",
            "命中後施加緩速與虛弱，限制目標追擊。");
        add(LawType.ORDER, "order_cadence", "天序輪轉",
            "交替使用不同技能可返還資源並縮短當次冷卻。");
        add(LawType.KARMA, "karma_thread", "因果纏身",
            "連續攻擊同一目標會累積因果層，換目標後重置。");
        add(LawType.DEATH, "death_harvest", "死意收割",
            "斬敵收集死意，下一次有效攻擊消耗死意增傷。");
        add(LawType.REINCARNATION, "reincarnation_return", "輪迴返照",
            "極長冷卻內免除一次死亡並以虛弱狀態歸來。");
        add(LawType.DREAM, "dream_haze", "大夢迷神",
            "命中使目標陷入遲緩與迷亂，降低其追擊能力。");
    }

    private LawBehavior() {
    }

    /**
     * Private, so the table is filled only from the static block.
     */
    private static void add(LawType law, String id,
                            String name, String description) {
        DEFINITIONS.put(law, new Definition(id, name, description));
    }

    public static Definition get(LawType law) {
        return DEFINITIONS.get(law);
    }

    public static Map<LawType, Definition> all() {
        return Collections.unmodifiableMap(DEFINITIONS);
    }

    public static boolean isComplete() {
        // True when the entry count equals the LawType count minus one; since keys are unique,
        // exactly one constant then has no definition.
        return DEFINITIONS.size() == LawType.values().length - 1;
    }

    /**
     * Immutable data for one law; the private constructor lets only LawBehavior create instances.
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
}
