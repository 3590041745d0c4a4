/*
 * Enumerates the skill visuals, each with a numeric code, a lowercase skill id string and the
 * cultivation path it belongs to. Codes run from 1 to 45 without gaps in declaration order, so
 * each code equals the ordinal plus one, and no constant has code 0.
 */
package zallevio.cultivation.visual;

import zallevio.cultivation.core.CultivationPath;

/**
 * Visual identity, numeric code and cultivation path for each of the 45 techniques.
 */
public enum SkillVisualId {
    /**
     * Constants come in five blocks of nine, one per path in the order sword, body, alchemy,
     * talisman, soul, and SkillManifestationRegistry registers every one of them. The skill id is
     * the constant name lowercased with underscores removed.
     */
    SWORD_FLIGHT(1, "swordflight", CultivationPath.SWORD),
    SWORD_RAIN(2, "swordrain", CultivationPath.SWORD),
    SWORD_DOMAIN(3, "sworddomain", CultivationPath.SWORD),
    SWORD_AURA(4, "swordaura", CultivationPath.SWORD),
    SWORD_PRISON(5, "swordprison", CultivationPath.SWORD),
    RAINBOW(6, "rainbow", CultivationPath.SWORD),
    MOUNTAIN_SLASH(7, "mountainslash", CultivationPath.SWORD),
    SWORD_GUARD(8, "swordguard", CultivationPath.SWORD),
    SWORD_WORLD(9, "swordworld", CultivationPath.SWORD),

    TEMPER(10, "temper", CultivationPath.BODY),
    QUAKE(11, "quake", CultivationPath.BODY),
    DIAMOND_BODY(12, "diamondbody", CultivationPath.BODY),
    IRON_QUAKE(13, "ironquake", CultivationPath.BODY),
    MOUNTAIN_BODY(14, "mountainbody", CultivationPath.BODY),
    BLOOD_FURNACE(15, "bloodfurnace", CultivationPath.BODY),
    BODY_IMMORTAL(16, "bodyimmortal", CultivationPath.BODY),
    CRATER(17, "crater", CultivationPath.BODY),
    HEAVENLY_BODY(18, "heavenlybody", CultivationPath.BODY),

    HEAL(19, "heal", CultivationPath.ALCHEMY),
    FIVE_POISONS(20, "fivepoisons", CultivationPath.ALCHEMY),
    PILL_RAIN(21, "pillrain", CultivationPath.ALCHEMY),
    MEDICINE_FOG(22, "medicinefog", CultivationPath.ALCHEMY),
    POISON_FIRE_PILL(23, "poisonfirepill", CultivationPath.ALCHEMY),
    YIN_REVERSE(24, "yinreverse", CultivationPath.ALCHEMY),
    LIFE(25, "life", CultivationPath.ALCHEMY),
    REFINE(26, "refine", CultivationPath.ALCHEMY),
    WORLD_FURNACE(27, "worldfurnace", CultivationPath.ALCHEMY),

    WARD_TALISMAN(28, "wardtalisman", CultivationPath.TALISMAN),
    SEAL(29, "seal", CultivationPath.TALISMAN),
    FIVE_THUNDER(30, "fivethunder", CultivationPath.TALISMAN),
    THUNDER_PRISON(31, "thunderprison", CultivationPath.TALISMAN),
    DEMON_SEAL_ARRAY(32, "demonsealarray", CultivationPath.TALISMAN),
    TALISMANS(33, "talismans", CultivationPath.TALISMAN),
    COSMIC_SHIFT(34, "cosmicshift", CultivationPath.TALISMAN),
    WORLD_SEAL(35, "worldseal", CultivationPath.TALISMAN),
    HEAVEN_LAW(36, "heavenlaw", CultivationPath.TALISMAN),

    SOUL_LAMP(37, "soullamp", CultivationPath.SOUL),
    SOUL_BIND(38, "soulbind", CultivationPath.SOUL),
    DEVOUR_SOUL(39, "devoursoul", CultivationPath.SOUL),
    SOUL_EROSION(40, "soulerosion", CultivationPath.SOUL),
    SOUL_BURST(41, "soulburst", CultivationPath.SOUL),
    HUNDRED_GHOSTS(42, "hundredghosts", CultivationPath.SOUL),
    SOUL_TIDE(43, "soultide", CultivationPath.SOUL),
    HEAVEN_SOUL(44, "heavensoul", CultivationPath.SOUL),
    SIX_REALMS(45, "sixrealms", CultivationPath.SOUL);

    private final int code;
    private final String skillId;
    private final CultivationPath path;

    /**
     * The fields are final and set once per constant, so code, skill id and path never change at
     * run time.
     */
    SkillVisualId(int code, String skillId, CultivationPath path) {
        this.code = code;
        this.skillId = skillId;
        this.path = path;
    }

    /**
     * SkillVisualDefinition.getCode returns this value, and SkillManifestationRegistry.byCode
     * resolves it through SkillVisualRegistry.
     */
    public int getCode() {
        return code;
    }

    /**
     * The id has no spaces or underscores; for example, MOUNTAIN_SLASH maps to mountainslash.
     */
    public String getSkillId() {
        return skillId;
    }

    public CultivationPath getPath() {
        return path;
    }
}
