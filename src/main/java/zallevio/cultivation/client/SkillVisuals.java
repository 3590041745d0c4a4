/*
 * Maps technique names to icon textures for the client GUI. A static initializer fills a
 * name-to-index table and builds one texture location per index. icon looks a name up in that
 * table and indexes the texture array. pathIcon picks a fixed texture per cultivation path. Every
 * registered index must stay below the array length of 52, or icon would throw for that name.
 */
package zallevio.cultivation.client;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import zallevio.cultivation.core.CultivationPath;

public final class SkillVisuals {
    /**
     * Keyed by the exact technique name; registering the same name twice keeps the later index,
     * and several names may share one index.
     */
    private static final Map<String, Integer> ICONS = new HashMap<String, Integer>();
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[52];

    static {
        register(0, "吐納");
        register(1, "御劍");
        register(2, "護體");
        register(3, "縮地");
        register(4, "天眼");
        register(5, "御萬物");
        register(6, "劍雨");
        register(7, "劍光化虹");
        register(8, "一劍開山");
        register(9, "萬劍護身");
        register(10, "淬體");
        register(11, "撼地");
        register(12, "踏地成坑");
        register(13, "肉身不滅");
        register(14, "回春");
        register(15, "丹雨");
        register(16, "一念生機");
        register(17, "萬物煉化");
        register(18, "封禁");
        register(19, "萬符歸一");
        register(20, "封天鎖地");
        register(21, "拘魂");
        register(22, "萬魂朝宗");
        register(23, "拘天魂");
        register(24, "凌空");
        register(25, "不滅");
        register(26, "搬山");
        register(27, "呼風喚雨");
        register(28, "鎮世");
        register(29, "天罰");
        register(30, "開界");
        register(31, "劍域");
        register(32, "金剛不壞");
        register(33, "血氣烘爐");
        register(34, "五毒化生");
        register(35, "陰陽逆命");
        register(36, "護身符");
        register(37, "五雷符");
        register(38, "乾坤挪移");
        register(39, "魂燈引");
        register(40, "噬魂");
        register(41, "百鬼夜行");
        // These techniques share the icon of an earlier one
        register(8, "諸天劍界");
        register(12, "法天戰體");
        register(17, "天地洪爐");
        register(20, "萬法天律");
        register(23, "六道輪迴");
        register(42, "劍罡");
        register(43, "劍牢");
        register(44, "鐵骨震");
        register(45, "山河鎮體");
        register(46, "藥靈霧");
        register(47, "毒火丹");
        register(48, "雷牢符");
        register(49, "鎮魔符陣");
        register(50, "魂蝕");
        register(51, "魂爆");
        // Index i becomes a two-digit file name, so 7 gives skill_07.png and 51 gives
        // skill_51.png.
        for (int i = 0; i < TEXTURES.length; i++) {
            TEXTURES[i] = new ResourceLocation("zallevio_cultivation", String.format(Locale.ROOT,
                "textures/gui/skills/skill_%02d.png", i));
        }
    }
    private SkillVisuals(){}
    public static ResourceLocation icon(String skill){
        // A null lookup result covers any unregistered or null name and yields texture 0.
        Integer index = ICONS.get(skill); return TEXTURES[index == null ? 0 : index.intValue()];
    }
    public static ResourceLocation pathIcon(CultivationPath p){
        // Paths without a case here fall to texture 0; a null path throws from the switch itself.
        switch(p){ case SWORD: return TEXTURES[6]; case BODY: return TEXTURES[10];
            case ALCHEMY: return TEXTURES[17]; case TALISMAN: return TEXTURES[18];
            case SOUL: return TEXTURES[21]; default: return TEXTURES[0]; }
    }
    private static void register(int i, String n){ ICONS.put(n,i); }
}
