/*
 * Holds a fixed table that maps each registered physique to two named branches, index 1 and index
 * 2, each with a display name and description. The static initializer fills the EnumMap once at
 * class load through the private add method, so the table does not change afterwards. Callers can
 * fetch both branches of a physique, pick one by number, read the whole table as an unmodifiable
 * view, or check coverage with isComplete.
 */
package zallevio.cultivation.core;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Authoritative two-path physique model.
 */
public final class PhysiqueAuthorityRegistry {
    /**
     * Keyed by enum constant, so iterating through all() follows Physique declaration order, not
     * the order of the add calls.
     */
    private static final EnumMap<Physique, Branches> DEFINITIONS = new EnumMap<>(Physique.class);

    static {
        add(Physique.SWORD_BONE, "劍骨鳴霄", "完整攻擊積蓄劍骨鋒鳴。", "萬刃歸藏", "受擊時以劍骨消解部分鋒銳。");
        add(Physique.GOLDEN_BODY, "金身鎮嶽", "立足地面時重擊威力提升。", "不壞法軀", "危急時生成不滅護體。");
        add(Physique.MEDICINE_HEART, "萬藥生華", "治療量與毒法轉化提高。", "丹心化毒", "週期性煉化自身負面藥毒。");
        add(Physique.TALISMAN_HEART, "敕心萬法", "交替施法返還額外資源。", "鎮命玄籙", "遭受重擊時以命符減傷。");
        add(Physique.SOUL_VESSEL, "冥河攝魄", "斬敵收納魂息強化下一擊。", "六道護魂", "致命傷會消耗魂息續命。");
        add(Physique.FIVE_ELEMENTS, "五行相生", "交替技能推動五行回環。", "五行相剋", "依當前法則降低對應承傷。");
        add(Physique.VOID_BODY, "虛空折步", "施法後的下一擊附帶虛空勢。", "無相歸墟", "受擊時有間隔地虛化傷害。");
        add(Physique.THUNDER_BODY, "雷骨天行", "移動後的首擊附加雷勢。", "萬雷淬身", "受擊積雷並強化下一式。");
        add(Physique.LUNAR_BODY, "太陰照夢", "靜止出手時獲得太陰增幅。", "月魄凝霜", "攻擊者受到短暫寒滯。");
        add(Physique.SOLAR_BODY, "大日焚空", "燃燒目標承受額外真火。", "陽神不墜", "低生命時獲得再生與抗性。");
        add(Physique.ANCIENT_BODY, "荒古開天", "完整重擊造成厚重震盪。", "祖血鎮世", "生命越低承傷越穩定。");
        add(Physique.POISON_BODY, "萬毒王域", "每次攻擊直接種下強化毒勢。", "百毒不侵", "煉化中毒並轉為恢復。");
        add(Physique.LUCID_HEART, "一念通玄", "不同技能連攜提高周轉。", "明心見性", "負面精神效果持續時間縮短。");
        add(Physique.STELLAR_BODY, "周天星落", "第三次施法引發星力回響。", "星衣護命", "週期性獲得星光吸收。");
        add(Physique.KARMA_EMBRYO, "因果裁身", "連擊同一目標逐步增傷。", "業火代劫", "致命傷以大量因果與冷卻代償。");
        add(Physique.INNATE_DAO_BODY, "道胎合真", "打坐與施法互相積蓄道息。", "先天無漏", "資源充盈時降低承傷與消耗。");
    }

    private PhysiqueAuthorityRegistry() {}

    /**
     * Builds both branches for one physique; calling it again for the same physique would replace
     * the earlier pair, since put overwrites.
     */
    private static void add(Physique physique, String firstName, String firstDescription,
                            String secondName, String secondDescription) {
        DEFINITIONS.put(physique, new Branches(
                new Branch(1, firstName, firstDescription),
                new Branch(2, secondName, secondDescription)));
    }

    /**
     * Returns null when the physique is null or unregistered, because EnumMap.get accepts null and
     * yields null. Only the value 2 selects the second branch, so 1, 0, 3 or a negative number all
     * return the first.
     */
    public static Branch get(Physique physique, int branch) {
        Branches branches = DEFINITIONS.get(physique);
        if (branches == null) {
            return null;
        }
        return branch == 2 ? branches.second : branches.first;
    }

    public static Branches get(Physique physique) { return DEFINITIONS.get(physique); }
    public static Map<Physique, Branches> all() { return Collections.unmodifiableMap(DEFINITIONS); }
    /**
     * True when the table holds exactly one fewer entry than Physique has constants; the
     * initializer registers sixteen physiques and never NONE.
     */
    public static boolean isComplete() { return DEFINITIONS.size() == Physique.values().length - 1; }

    public static final class Branches {
        private final Branch first;
        private final Branch second;

        private Branches(Branch first, Branch second) {
            this.first = first;
            this.second = second;
        }

        public Branch getFirst() { return first; }
        public Branch getSecond() { return second; }
    }

    public static final class Branch {
        private final int index;
        private final String name;
        private final String description;

        private Branch(int index, String name, String description) {
            this.index = index;
            this.name = name;
            this.description = description;
        }

        public int getIndex() { return index; }
        public String getName() { return name; }
        public String getDescription() { return description; }
    }
}
