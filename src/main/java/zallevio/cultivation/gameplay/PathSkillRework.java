/*
 * Stateless helpers for path skills. They cover golden body force gain and spending on
 * CultivationData, a cycle of six soul realms with per-realm bonuses, the thunder seal threshold,
 * and a mapping from stored skill names to display names. Methods that touch data return 0 for
 * null data and otherwise defer to CultivationData.
 */
package zallevio.cultivation.gameplay;

import zallevio.cultivation.core.CultivationData;

/**
 * Pure rules for golden body force, soul realms, thunder seals and skill display names.
 */
public final class PathSkillRework {
    public static final int BODY_FORCE_MAXIMUM = 100;
    public static final int THUNDER_SEAL_MAXIMUM = 6;
    public static final int THUNDER_SEAL_PER_CAST = 2;

    /**
     * Order matters: realm numbers are taken mod 6 into this array, and the bonus methods key on
     * positions 2, 3 and 5.
     */
    private static final String[] SOUL_REALMS = {"天道", "人道", "修羅道", "畜生道", "餓鬼道", "地獄道"};

    private PathSkillRework() {
    }

    public static int gainBodyForce(CultivationData data, int amount) {
        return data == null ? 0 : data.addGoldenBodyForce(amount);
    }

    /**
     * Spends up to maximum, capped at the force currently held, and returns the amount spent. For
     * example, 30 held with maximum 50 spends 30. A maximum of zero or less spends nothing.
     */
    public static int spendAvailableBodyForce(CultivationData data, int maximum) {
        if (data == null || maximum <= 0) {
            return 0;
        }
        int spent = Math.min(maximum, data.getGoldenBodyForce());
        data.consumeGoldenBodyForce(spent);
        return spent;
    }

    public static int advanceSoulRealm(CultivationData data) {
        return data == null ? 0 : data.advanceSoulRealm();
    }

    public static String soulRealmName(int realm) {
        // floorMod wraps any int, including negatives, into 0..5. For example, -1 maps to index 5
        // and 7 maps to index 1.
        return SOUL_REALMS[Math.floorMod(realm, SOUL_REALMS.length)];
    }

    public static float soulDamageMultiplier(int realm) {
        int value = Math.floorMod(realm, SOUL_REALMS.length);
        // Index 2 gives 1.28, index 5 gives 1.16, and every other index gives 1.0.
        return value == 2 ? 1.28F : value == 5 ? 1.16F : 1.0F;
    }

    public static int soulMarkBonus(int realm) {
        // Only index 3 adds one extra mark.
        return Math.floorMod(realm, SOUL_REALMS.length) == 3 ? 1 : 0;
    }

    public static boolean triggersFiveThunder(int previousStacks) {
        // Each cast adds 2 seals against a maximum of 6, so this is true once the previous count
        // is 4 or more.
        return previousStacks + THUNDER_SEAL_PER_CAST >= THUNDER_SEAL_MAXIMUM;
    }

    /**
     * Maps a fixed set of stored skill names to display names. Any other value, including null, is
     * returned unchanged.
     */
    public static String displayName(String storedName) {
        if ("\u6dec\u9ad4".equals(storedName)) return "\u767e\u934a\u958b\u8eab";
        if ("\u64bc\u5730".equals(storedName)) return "\u5d29\u5c71\u9707\u6b65";
        if ("\u91d1\u525b\u4e0d\u58de".equals(storedName)) return "\u91d1\u95dc\u67b6\u52e2";
        if ("\u9435\u9aa8\u9707".equals(storedName)) return "\u958b\u7891\u8cab\u8108";
        if ("\u5c71\u6cb3\u93ae\u9ad4".equals(storedName)) return "\u5c71\u6cb3\u5b9a\u6a01";
        if ("\u8840\u6c23\u70d8\u7210".equals(storedName)) return "\u6c23\u8840\u6d2a\u7210";
        if ("\u8089\u8eab\u4e0d\u6ec5".equals(storedName)) return "\u4e0d\u6ec5\u771f\u8eab";
        if ("\u8e0f\u5730\u6210\u5751".equals(storedName)) return "\u516b\u8352\u5929\u589c";
        if ("\u6cd5\u5929\u6230\u9ad4".equals(storedName)) return "\u6cd5\u5929\u8c61\u5730";
        if ("\u4e94\u96f7\u7b26".equals(storedName)) return "\u4e94\u96f7\u5f15\u7b26";
        if ("\u96f7\u7262\u7b26".equals(storedName)) return "\u56db\u8c61\u96f7\u7262";
        if ("\u93ae\u9b54\u7b26\u9663".equals(storedName)) return "\u516b\u9580\u93ae\u9b54\u9663";
        if ("\u842c\u7b26\u6b78\u4e00".equals(storedName)) return "\u842c\u7b26\u8ffd\u547d";
        if ("\u5c01\u5929\u9396\u5730".equals(storedName)) return "\u5c71\u6cb3\u93ae\u6bba\u6555";
        if ("\u842c\u6cd5\u5929\u5f8b".equals(storedName)) return "\u592a\u4e00\u842c\u6cd5\u6555";
        if ("\u62d8\u9b42".equals(storedName)) return "\u9ec3\u6cc9\u62d8\u7d22";
        if ("\u566c\u9b42".equals(storedName)) return "\u9913\u9b3c\u596a\u5143";
        if ("\u9b42\u8755".equals(storedName)) return "\u4fee\u7f85\u65b7\u9b44";
        if ("\u9b42\u7206".equals(storedName)) return "\u5730\u7344\u9b42\u7206";
        if ("\u767e\u9b3c\u591c\u884c".equals(storedName)) return "\u767e\u9b3c\u958b\u9580";
        if ("\u842c\u9b42\u671d\u5b97".equals(storedName)) return "\u842c\u9b42\u6b78\u8f2a";
        if ("\u62d8\u5929\u9b42".equals(storedName)) return "\u5929\u9b42\u93ae\u547d";
        if ("\u516d\u9053\u8f2a\u8ff4".equals(storedName)) return "\u516d\u9053\u5be9\u5224";
        return storedName;
    }
}
