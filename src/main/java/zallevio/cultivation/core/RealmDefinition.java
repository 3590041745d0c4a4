/*
 * Immutable description of one realm: its position, an id that builds the translation key, a
 * display name, its major realm and minor stage, and the cultivation it requires. The constructor
 * is package-private, so instances are only created inside this package.
 */
package zallevio.cultivation.core;

public final class RealmDefinition {
    private final int index;
    private final String id;
    private final String chineseName;
    private final String majorRealm;
    private final int minorStage;
    private final long requiredCultivation;

    RealmDefinition(int index, String id, String chineseName, String majorRealm,
            int minorStage, long requiredCultivation) {
        this.index = index;
        this.id = id;
        this.chineseName = chineseName;
        this.majorRealm = majorRealm;
        this.minorStage = minorStage;
        this.requiredCultivation = requiredCultivation;
    }

    public int getIndex() { return index; }
    public String getId() { return id; }
    public String getChineseName() { return chineseName; }
    public String getTranslationKey() {
        // An id of x gives the key realm.zallevio_cultivation.x.
        return "realm.zallevio_cultivation." + id;
    }

    public String getMajorRealm() { return majorRealm; }
    public int getMinorStage() { return minorStage; }
    public long getRequiredCultivation() { return requiredCultivation; }
}
