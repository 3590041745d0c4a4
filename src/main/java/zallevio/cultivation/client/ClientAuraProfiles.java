/*
 * Keeps a client-side table of aura snapshots keyed by entity id. update turns each
 * AuraProfileMessage into an immutable Profile, clamping every index and count into range and
 * stamping it with the current clock, and overwrites any earlier profile for that id. get reads
 * the table, clear empties it, and prune drops stale entries, so the value given to prune must
 * come from the same clock update stamps with.
 */
package zallevio.cultivation.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;

import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.SpiritualRoot;
import zallevio.cultivation.network.AuraProfileMessage;

public final class ClientAuraProfiles {
    private static final Map<Integer, Profile> PROFILES = new HashMap<Integer, Profile>();

    private ClientAuraProfiles() {
    }

    /**
     * Out-of-range indices are pulled to the nearest end instead of failing: with five paths, path
     * 7 becomes index 4 and -3 becomes 0. Stage and refinement are held to 0..3 and resources to
     * at least 0. For a physiqueMode of 30, the low bits give 6, which is clamped to mode 4, and
     * (30 >>> 3) & 3 gives 3, which is clamped to branch 2.
     */
    public static void update(AuraProfileMessage message) {
        CultivationPath[] paths = CultivationPath.values();
        SpiritualRoot[] roots = SpiritualRoot.values();
        Physique[] bodies = Physique.values();
        LawType[] laws = LawType.values();
        // When field_71441_e is null the stamp is 0, so a later prune with any value above 240
        // discards that profile.
        long now = Minecraft.func_71410_x().field_71441_e == null ? 0L : Minecraft.func_71410_x().field_71441_e.func_82737_E();
        // physiqueMode packs the mode in its low three bits and the authority branch in the next two
        PROFILES.put(message.entityId, new Profile(message.realmIndex,
                paths[Math.max(0, Math.min(paths.length - 1, message.path))],
                roots[Math.max(0, Math.min(roots.length - 1, message.spiritualRoot))],
                bodies[Math.max(0, Math.min(bodies.length - 1, message.physique))],
                Math.max(0, Math.min(3, message.physiqueStage)),
                Math.max(0, Math.min(3, message.physiqueRefinement)),
                Math.max(0, message.physiqueResource),
                Math.max(0, message.physiqueResourceMaximum),
                Math.max(0, Math.min(4, message.physiqueMode & 0x7)),
                Math.max(0, Math.min(2, (message.physiqueMode >>> 3) & 0x3)),
                laws[Math.max(0, Math.min(laws.length - 1, message.activeLaw))],
                message.activeManual,
                message.activeManualChapters,
                message.awakened, message.halfImmortal, message.meditating, now));
    }

    public static Profile get(int entityId) {
        return PROFILES.get(entityId);
    }

    public static void clear() {
        PROFILES.clear();
    }

    public static void prune(long now) {
        // Removal goes through the iterator because removing from the map directly inside the loop
        // would throw ConcurrentModificationException.
        Iterator<Map.Entry<Integer, Profile>> iterator = PROFILES.entrySet().iterator();
        while (iterator.hasNext()) {
            Profile profile = iterator.next().getValue();
            // An entry survives exactly 240 past its stamp: stamped 1000, it is kept at now 1240
            // and dropped at 1241. A stamp later than now, such as 1000 against now 500, is
            // dropped at once.
            if (now < profile.updatedAt || now - profile.updatedAt > 240L) {
                iterator.remove();
            }
        }
    }

    /**
     * Read-only snapshot of one entity's aura as last received; every field is fixed at
     * construction.
     */
    public static final class Profile {
        public final int realmIndex;
        public final CultivationPath path;
        public final SpiritualRoot spiritualRoot;
        public final Physique physique;
        public final int physiqueStage;
        public final int physiqueRefinement;
        public final int physiqueResource;
        public final int physiqueResourceMaximum;
        public final int physiqueMode;
        public final int physiqueAuthorityBranch;
        public final LawType activeLaw;
        public final String activeManual;
        public final int activeManualChapters;
        public final boolean awakened;
        public final boolean halfImmortal;
        public final boolean meditating;
        /**
         * Private, and read only by prune to judge age.
         */
        private final long updatedAt;

        private Profile(int realmIndex, CultivationPath path, SpiritualRoot spiritualRoot, Physique physique,
                        int physiqueStage, int physiqueRefinement, int physiqueResource, int physiqueResourceMaximum,
                        int physiqueMode, int physiqueAuthorityBranch, LawType activeLaw, String activeManual,
                        int activeManualChapters,
                        boolean awakened, boolean halfImmortal, boolean meditating, long updatedAt) {
            this.realmIndex = realmIndex;
            this.path = path;
            this.spiritualRoot = spiritualRoot;
            this.physique = physique;
            this.physiqueStage = physiqueStage;
            this.physiqueRefinement = physiqueRefinement;
            this.physiqueResource = physiqueResource;
            this.physiqueResourceMaximum = physiqueResourceMaximum;
            this.physiqueMode = physiqueMode;
            this.physiqueAuthorityBranch = physiqueAuthorityBranch;
            this.activeLaw = activeLaw;
            // A null manual name is stored as an empty string and a negative chapter count as 0,
            // so readers need no null or sign checks.
            this.activeManual = activeManual == null ? "" : activeManual;
            this.activeManualChapters = Math.max(0, activeManualChapters);
            this.awakened = awakened;
            this.halfImmortal = halfImmortal;
            this.meditating = meditating;
            this.updatedAt = updatedAt;
        }
    }
}
