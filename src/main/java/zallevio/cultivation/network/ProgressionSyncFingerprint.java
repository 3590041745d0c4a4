/*
 * Reduces a player's long-lived progression state to one int, so two reads can be compared cheaply
 * to see whether anything beyond the per-tick HUD values has changed. It covers the realm, path,
 * root, skills, per-path mastery, physique data, law data and manuals, and for laws and manual
 * fragments it walks every enum constant or registered manual. Equal states give equal results,
 * but unequal states can collide.
 */
package zallevio.cultivation.network;

import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.core.Physique;

final class ProgressionSyncFingerprint
{
    private ProgressionSyncFingerprint() {}

    static int of(CultivationData data)
    {
        int result = 17;
        result = mix(result, data.getRealmIndex());
        result = mix(result, data.getPrimaryPath().ordinal());
        result = mix(result, data.getSpiritualRoot().ordinal());
        result = mix(result, data.isAwakened() ? 1L : 0L);
        result = mix(result, data.isHalfImmortal() ? 1L : 0L);
        result = mix(result, stringHash(data.getPrimarySkill()));
        result = mix(result, stringHash(data.getSecondarySkill()));
        result = mix(result, stringHash(data.getTertiarySkill()));
        result = mix(result, stringHash(data.getQuaternarySkill()));
        // Every path is mixed in enum order, so adding or reordering CultivationPath constants
        // changes every fingerprint.
        for (CultivationPath path : CultivationPath.values())
        {
            result = mix(result, data.getPathMastery(path));
        }
        result = mix(result, data.getPhysique().ordinal());
        result = mix(result, data.getPhysiqueStage());
        result = mix(result, data.getPhysiqueRefinement());
        result = mix(result, data.getPhysiqueResourceMaximum());
        result = mix(result, data.getPhysiqueAuthorityBranch());
        for (Physique physique : data.getDiscoveredPhysiques())
        {
            // The value is added rather than mixed, so the collection's iteration order does not
            // affect the result. The +1 makes ordinal 0 still count.
            result += 31 * (physique.ordinal() + 1);
        }
        result = mix(result, data.getAptitude());
        result = mix(result, data.getInsight());
        // Only the number of observation marks counts, so swapping one mark for another leaves the
        // fingerprint unchanged.
        result = mix(result, data.getObservationMarks().size());
        result = mix(result, data.getActiveLaw().ordinal());
        result = mix(result, data.getSecondaryLaw().ordinal());
        for (LawType law : LawType.values())
        {
            result = mix(result, data.getLawResonance(law));
            result = mix(result, data.hasMasteredLaw(law) ? 1L : 0L);
            result = mix(result, data.getLawRank(law));
            result = mix(result, data.getLawAuthority(law));
        }
        result = mix(result, stringHash(data.getActiveManual()));
        for (String manual : data.getLearnedManuals())
        {
            // The names are added order-independently, like the discovered physiques above.
            result += 31 * stringHash(manual);
        }
        // Fragment counts are taken for every registered manual, not only learned ones, so
        // registering a manual changes the fingerprint.
        for (ManualDefinition manual : ManualRegistry.all().values())
        {
            result = mix(result, data.getManualFragments(manual.getId()));
        }
        return result;
    }

    private static int mix(int result, long value)
    {
        return 31 * result + (int) (value ^ (value >>> 32));
    }

    private static int stringHash(String value)
    {
        // A null string contributes 0 instead of throwing.
        return value == null ? 0 : value.hashCode();
    }
}
