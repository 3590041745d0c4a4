/*
 * Holds one player's cultivation state (realm and resources, tribulation, a saved anchor point,
 * path and skill slots, physique, laws, manuals, cooldowns and counters) and converts it to and
 * from a flat string map. Setters and mutators enforce ranges as they go. Resource caps come from
 * CultivationRules and are applied only when clampResources runs. serialize writes fixed keys plus
 * prefixed per-element keys. deserialize reads those same keys, falls back on missing or malformed
 * values, then reapplies the cross-field rules the setters would enforce. equals and hashCode
 * cover every field, so a save/load round trip can be checked by comparison.
 */
package zallevio.cultivation.core;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Player-owned cultivation facts and serialization. */
public final class CultivationData {
    private int dataVersion;
    /**
     * Kept within 0 to realmCount minus one by the setter and by deserialize. It gates
     * halfImmortal and feeds the resource caps computed by CultivationRules.
     */
    private int realmIndex;
    /**
     * These three resources are kept non-negative by their setters. qi and immortalPower only get
     * an upper cap when clampResources runs.
     */
    private long cultivation;
    private long qi;
    private long immortalPower;
    private int karma;
    private int meridianDamage;
    private boolean meditating;
    /**
     * Can be true only while realmIndex is 46; setRealmIndex, setHalfImmortal and deserialize all
     * enforce this.
     */
    private boolean halfImmortal;
    private boolean awakened;
    private boolean starterManualReceived;
    /**
     * Stays NONE until awaken runs; awaken never leaves it NONE.
     */
    private SpiritualRoot spiritualRoot = SpiritualRoot.NONE;
    private boolean tribulationActive;
    private int tribulationTargetRealm;
    /**
     * startTribulation resets this to 0 and advanceTribulationWave caps it at 100.
     */
    private int tribulationWave;
    private long tribulationNextStrike;
    /**
     * clearAnchor resets only this flag, so the coordinates stay in memory and are still
     * serialized.
     */
    private boolean anchorSet;
    private int anchorDimension;
    private double anchorX;
    private double anchorY;
    private double anchorZ;
    private CultivationPath primaryPath = CultivationPath.SWORD;
    /**
     * Field default used for a fresh object; deserialize also falls back to it when the save has
     * no primarySkill key at all.
     */
    private String primarySkill = "吐納";
    private String secondarySkill = "";
    private String tertiarySkill = "";
    private String quaternarySkill = "";
    /**
     * Kept between 0 and 100.
     */
    private int goldenBodyForce;
    /**
     * Cycles through 0 to 5.
     */
    private int soulRealm;
    /**
     * The constructor gives every path an entry, so lookups and serialization see the full key
     * set.
     */
    private final EnumMap<CultivationPath, Integer> pathMastery = new EnumMap<>(CultivationPath.class);
    /**
     * Maps skill name to ready-at time; setCooldown and deserialize keep only positive times.
     */
    private final Map<String, Long> cooldowns = new HashMap<>();
    private boolean innateProfileAssigned;
    private Physique physique = Physique.NONE;
    /**
     * Stage is 0 for Physique.NONE and 1 to 3 otherwise; refinement is 0 to 3, mode 0 to 4, and
     * the authority branch is 0 (unchosen), 1 or 2.
     */
    private int physiqueStage;
    private int physiqueRefinement;
    /**
     * Bounded by getPhysiqueResourceMaximum, which depends on physique, stage and refinement.
     */
    private int physiqueResource;
    private int physiqueMode;
    private int physiqueAuthorityBranch;
    private final EnumSet<Physique> discoveredPhysiques = EnumSet.noneOf(Physique.class);
    private String physiqueOrigin = "凡體基準";
    /**
     * Defaults to 100; once a profile is assigned it is clamped to 90 through 110.
     */
    private int aptitude = 100;
    private long insight;
    private int meditationTicks;
    private int inheritancePity;
    private int physiquePity;
    private int beastCorePity;
    private int pathRelicPity;
    /**
     * Both law slots must name mastered laws, must differ, and must not be in CONFLICT under
     * LawRules.relation; otherwise they hold NONE.
     */
    private LawType activeLaw = LawType.NONE;
    private LawType secondaryLaw = LawType.NONE;
    /**
     * Prefilled for every LawType by the constructor, including NONE.
     */
    private final EnumMap<LawType, Integer> lawResonance = new EnumMap<>(LawType.class);
    private final EnumMap<LawType, Integer> lawRanks = new EnumMap<>(LawType.class);
    private final EnumMap<LawType, Integer> lawAuthorities = new EnumMap<>(LawType.class);
    private final EnumSet<LawType> masteredLaws = EnumSet.noneOf(LawType.class);
    private final EnumSet<ObservationMark> observationMarks = EnumSet.noneOf(ObservationMark.class);
    private final Map<String, Integer> manualFragments = new HashMap<>();
    private final Set<String> learnedManuals = new HashSet<>();
    /**
     * Either empty or an id that is learned or has fragments, as checked by setActiveManual and
     * deserialize.
     */
    private String activeManual = "";

    /**
     * Every path and law key is preloaded with 0, so a fresh object and a deserialized one hold
     * the same map keys; equals compares these maps directly.
     */
    public CultivationData() {
        for (CultivationPath path : CultivationPath.values()) pathMastery.put(path, 0);
        for (LawType law : LawType.values()) {
            lawResonance.put(law, 0);
            lawRanks.put(law, 0);
            lawAuthorities.put(law, 0);
        }
    }

    public int getDataVersion() { return dataVersion; }
    public void setDataVersion(int dataVersion) { this.dataVersion = Math.max(0, dataVersion); }
    public int getRealmIndex() { return realmIndex; }
    public void setRealmIndex(int realmIndex) {
        // Out-of-range input is clamped, not rejected: -5 becomes 0, and anything past the end
        // becomes the last index.
        this.realmIndex = Math.max(0, Math.min(CultivationRules.realmCount() - 1, realmIndex));
        // Moving to any realm other than 46 drops the half-immortal flag.
        if (this.realmIndex != 46) halfImmortal = false;
        // The caps are recomputed from this object after the realm change, so a lower realm can
        // trim qi and immortalPower.
        clampResources();
    }
    public long getCultivation() { return cultivation; }
    public void setCultivation(long cultivation) { this.cultivation = Math.max(0L, cultivation); }
    /** Adds nonnegative XP with saturation. Negative amounts are ignored. */
    public void addCultivation(long amount) {
        if (amount <= 0L) return;
        // The sum is never formed when it would wrap. With cultivation at Long.MAX_VALUE - 10 and
        // amount 25, the test is true and the result is Long.MAX_VALUE.
        cultivation = cultivation > Long.MAX_VALUE - amount ? Long.MAX_VALUE : cultivation + amount;
    }
    public long getQi() { return qi; }
    public void setQi(long qi) { this.qi = Math.max(0L, qi); }
    public long getImmortalPower() { return immortalPower; }
    public void setImmortalPower(long immortalPower) { this.immortalPower = Math.max(0L, immortalPower); }
    public int getKarma() { return karma; }
    /**
     * Karma has no bounds and may be negative.
     */
    public void setKarma(int karma) { this.karma = karma; }
    public int getMeridianDamage() { return meridianDamage; }
    public void setMeridianDamage(int meridianDamage) {
        // Clamped into 0 to 100, so 150 is stored as 100.
        this.meridianDamage = Math.max(0, Math.min(100, meridianDamage));
    }
    public boolean isMeditating() { return meditating; }
    public void setMeditating(boolean meditating) { this.meditating = meditating; }
    public boolean isHalfImmortal() { return halfImmortal; }
    public void setHalfImmortal(boolean halfImmortal) {
        // Asking for true outside realm 46 stores false.
        this.halfImmortal = halfImmortal && realmIndex == 46;
        // Caps are recomputed because maxQi and maxImmortalPower receive this object after the
        // flag has changed.
        clampResources();
    }

    public boolean isAwakened() { return awakened; }
    public boolean hasReceivedStarterManual() { return starterManualReceived; }
    public void markStarterManualReceived() { starterManualReceived = true; }
    public SpiritualRoot getSpiritualRoot() { return spiritualRoot; }
    /**
     * Marks the player awakened and raises qi to at least a quarter of the new maximum; existing
     * qi is never lowered.
     */
    public void awaken(SpiritualRoot root) {
        awakened = true;
        // A null or NONE root is replaced by EARTH, so an awakened player always has a real root.
        spiritualRoot = root == null || root == SpiritualRoot.NONE ? SpiritualRoot.EARTH : root;
        // maxQi is evaluated after the root is set, so the root can affect the result. For
        // example, with maxQi 1000 and qi 100, qi becomes 250.
        qi = Math.max(qi, CultivationRules.maxQi(this) / 4L);
    }

    public boolean isTribulationActive() { return tribulationActive; }
    public int getTribulationTargetRealm() { return tribulationTargetRealm; }
    public int getTribulationWave() { return tribulationWave; }
    public long getTribulationNextStrike() { return tribulationNextStrike; }
    /**
     * Starts a fresh tribulation: the target is clamped to at least 38 and at most the last realm,
     * the wave resets to 0, and meditation stops.
     */
    public void startTribulation(int targetRealm, long nextStrike) {
        tribulationActive = true;
        tribulationTargetRealm = Math.max(38, Math.min(CultivationRules.realmCount() - 1, targetRealm));
        tribulationWave = 0;
        tribulationNextStrike = Math.max(0L, nextStrike);
        meditating = false;
    }
    /**
     * Does nothing when no tribulation is active; otherwise it bumps the wave, capped at 100, and
     * stores a non-negative next strike time.
     */
    public void advanceTribulationWave(long nextStrike) {
        if (!tribulationActive) return;
        tribulationWave = Math.min(100, tribulationWave + 1);
        tribulationNextStrike = Math.max(0L, nextStrike);
    }
    /**
     * Resets all four tribulation fields together, so a cleared tribulation serializes as all
     * zeros.
     */
    public void clearTribulation() {
        tribulationActive = false;
        tribulationTargetRealm = 0;
        tribulationWave = 0;
        tribulationNextStrike = 0L;
    }

    public boolean hasAnchor() { return anchorSet; }
    public int getAnchorDimension() { return anchorDimension; }
    public double getAnchorX() { return anchorX; }
    public double getAnchorY() { return anchorY; }
    public double getAnchorZ() { return anchorZ; }
    /**
     * Sets the flag and all four coordinates together. The values are not validated here; only
     * deserialize filters non-finite doubles.
     */
    public void setAnchor(int dimension, double x, double y, double z) {
        anchorSet = true;
        anchorDimension = dimension;
        anchorX = x;
        anchorY = y;
        anchorZ = z;
    }
    public void clearAnchor() { anchorSet = false; }

    public CultivationPath getPrimaryPath() { return primaryPath; }
    /**
     * Null falls back to SWORD. Each skill slot is then rechecked, so a skill bound to another
     * path is blanked while a skill with no path is kept.
     */
    public void setPrimaryPath(CultivationPath primaryPath) {
        this.primaryPath = primaryPath == null ? CultivationPath.SWORD : primaryPath;
        primarySkill = compatibleSkill(primarySkill);
        secondarySkill = compatibleSkill(secondarySkill);
        tertiarySkill = compatibleSkill(tertiarySkill);
        quaternarySkill = compatibleSkill(quaternarySkill);
    }
    public String getPrimarySkill() { return primarySkill; }
    /**
     * Names that are not keys of CultivationRules.skills() become empty, not the default skill.
     * The other three slot setters follow the same rule.
     */
    public void setPrimarySkill(String primarySkill) { this.primarySkill = safeSkill(primarySkill, ""); }
    public String getSecondarySkill() { return secondarySkill; }
    public void setSecondarySkill(String secondarySkill) {
        this.secondarySkill = safeSkill(secondarySkill, "");
    }
    public String getTertiarySkill() { return tertiarySkill; }
    public void setTertiarySkill(String tertiarySkill) { this.tertiarySkill = safeSkill(tertiarySkill, ""); }
    public String getQuaternarySkill() { return quaternarySkill; }
    public void setQuaternarySkill(String quaternarySkill) {
        this.quaternarySkill = safeSkill(quaternarySkill, "");
    }
    public int getGoldenBodyForce() { return goldenBodyForce; }
    public void setGoldenBodyForce(int value) { goldenBodyForce = Math.max(0, Math.min(100, value)); }
    /**
     * Returns the amount actually gained after the cap of 100. With force 95 and amount 10, force
     * becomes 100 and the call returns 5; a non-positive amount returns 0.
     */
    public int addGoldenBodyForce(int amount) {
        if (amount <= 0) return 0;
        int previous = goldenBodyForce;
        setGoldenBodyForce(previous + amount);
        return goldenBodyForce - previous;
    }
    /**
     * A non-positive amount succeeds without any change. Otherwise the call is all-or-nothing: an
     * insufficient balance returns false and leaves the force untouched.
     */
    public boolean consumeGoldenBodyForce(int amount) {
        if (amount <= 0) return true;
        if (goldenBodyForce < amount) return false;
        goldenBodyForce -= amount;
        return true;
    }
    public int getSoulRealm() { return soulRealm; }
    /**
     * Wraps around: from 5 the next value is 0.
     */
    public int advanceSoulRealm() {
        soulRealm = (soulRealm + 1) % 6;
        return soulRealm;
    }
    public int getPathMastery(CultivationPath path) {
        // An absent key (including a null path) reads as 0.
        Integer value = pathMastery.get(path);
        return value == null ? 0 : value;
    }
    public void addPathMastery(CultivationPath path, int amount) {
        if (path == null || amount <= 0) return;
        // The sum is widened to long and capped at Integer.MAX_VALUE, so large additions saturate
        // instead of wrapping negative.
        long next = (long) getPathMastery(path) + amount;
        pathMastery.put(path, (int) Math.min(Integer.MAX_VALUE, next));
    }
    public Map<CultivationPath, Integer> getPathMasteries() {
        // Returns a copy; changing it does not affect this object.
        return new EnumMap<>(pathMastery);
    }

    /**
     * A missing entry reads as 0, the same as a cleared cooldown.
     */
    public long getCooldown(String skill) {
        Long value = cooldowns.get(skill);
        return value == null ? 0L : value;
    }
    public void setCooldown(String skill, long readyAt) {
        if (skill == null || skill.isEmpty()) return;
        // A non-positive time removes the entry, so the map holds only positive ready-at values; a
        // null or empty skill name is ignored.
        if (readyAt <= 0L) cooldowns.remove(skill);
        else cooldowns.put(skill, readyAt);
    }
    public Map<String, Long> getCooldowns() { return new HashMap<>(cooldowns); }

    public boolean isInnateProfileAssigned() { return innateProfileAssigned; }
    public Physique getPhysique() { return physique; }
    public int getPhysiqueStage() { return physiqueStage; }
    public String getPhysiqueOrigin() { return physiqueOrigin; }
    public int getPhysiqueResource() { return physiqueResource; }
    public int getPhysiqueResourceMaximum() {
        // The base comes from PhysiqueRuntimeRules for the current physique and stage, plus 100
        // per refinement level. For example, a base of 300 with refinement 2 gives 500.
        return PhysiqueRuntimeRules.maximumResource(physique, physiqueStage) + physiqueRefinement * 100;
    }
    public void setPhysiqueResource(int value) {
        physiqueResource = Math.max(0, Math.min(getPhysiqueResourceMaximum(), value));
    }
    /**
     * Returns the amount actually added after clamping to the maximum, or 0 for a non-positive
     * amount.
     */
    public int addPhysiqueResource(int amount) {
        if (amount <= 0) return 0;
        int old = physiqueResource;
        setPhysiqueResource(old + amount);
        return physiqueResource - old;
    }
    public boolean consumePhysiqueResource(int amount) {
        // Unlike consumeGoldenBodyForce, a zero or negative amount returns false; a short balance
        // also fails without any change.
        if (amount <= 0 || physiqueResource < amount) return false;
        physiqueResource -= amount;
        return true;
    }
    public int getPhysiqueMode() { return physiqueMode; }
    public int getPhysiqueRefinement() { return physiqueRefinement; }
    public int getPhysiqueAuthorityBranch() { return physiqueAuthorityBranch; }
    /**
     * The branch can be chosen once: a physique is required, at stage 3, with no branch yet, and
     * the branch must be 1 or 2. Only setInnateProfile or clearInnateProfile reset it to 0.
     */
    public boolean choosePhysiqueAuthorityBranch(int branch) {
        if (physique == Physique.NONE || physiqueStage < 3
                || physiqueAuthorityBranch != 0 || branch < 1 || branch > 2) return false;
        physiqueAuthorityBranch = branch;
        return true;
    }
    @Deprecated public boolean refinePhysique() {
        // Refinement needs a physique at stage 3 and stops at 3. Raising it only raises the
        // resource maximum, so the current resource stays in range.
        if (physique == Physique.NONE || physiqueStage < 3 || physiqueRefinement >= 3) return false;
        physiqueRefinement += 1;
        return true;
    }
    /**
     * Clamped into 0 to 4.
     */
    public void setPhysiqueMode(int mode) { physiqueMode = Math.max(0, Math.min(4, mode)); }
    public java.util.Set<Physique> getDiscoveredPhysiques() {
        return java.util.EnumSet.copyOf(discoveredPhysiques);
    }
    public boolean hasDiscoveredPhysique(Physique value) {
        return value != null && value != Physique.NONE && discoveredPhysiques.contains(value);
    }
    public void discoverPhysique(Physique value) {
        // Null and NONE are never recorded. Discoveries are kept even when the profile is later
        // cleared or replaced.
        if (value != null && value != Physique.NONE) discoveredPhysiques.add(value);
    }
    public int getAptitude() { return aptitude; }

    /**
     * Replaces the physique and resets all of its progress: stage 1 for a real physique and 0 for
     * NONE, with refinement, resource, mode and branch all at 0. The new physique is added to the
     * discovered set.
     */
    public void setInnateProfile(Physique physique, int aptitude, String origin) {
        innateProfileAssigned = true;
        this.physique = physique == null ? Physique.NONE : physique;
        physiqueStage = this.physique == Physique.NONE ? 0 : 1;
        physiqueRefinement = 0;
        physiqueResource = 0;
        physiqueMode = 0;
        physiqueAuthorityBranch = 0;
        discoverPhysique(this.physique);
        // Aptitude is clamped into 90 to 110, so 120 is stored as 110.
        this.aptitude = Math.max(90, Math.min(110, aptitude));
        // A blank or null origin becomes the fixed fallback text; otherwise it is stored trimmed.
        physiqueOrigin = origin == null || origin.trim().isEmpty() ? "未知機緣" : origin.trim();
    }
    /**
     * Returns the profile fields to their field defaults but leaves discoveredPhysiques untouched.
     */
    public void clearInnateProfile() {
        innateProfileAssigned = false;
        physique = Physique.NONE;
        physiqueStage = 0;
        physiqueRefinement = 0;
        physiqueResource = 0;
        physiqueMode = 0;
        physiqueAuthorityBranch = 0;
        aptitude = 100;
        physiqueOrigin = "凡體基準";
    }
    /**
     * Subtracts resonance, flooring at 0. NONE, null and non-positive amounts are ignored.
     */
    public void removeLawResonance(LawType law, int amount) {
        if (law == null || law == LawType.NONE || amount <= 0) return;
        lawResonance.put(law, Math.max(0, getLawResonance(law) - amount));
    }
    /**
     * Goes through setInnateProfile with the current aptitude, so changing the physique also
     * resets its stage and progress and marks the profile assigned.
     */
    public void setPhysique(Physique physique, String origin) {
        setInnateProfile(physique, aptitude, origin);
    }
    public boolean evolvePhysique() {
        // Advances one stage up to 3; it fails for NONE or when already at stage 3.
        if (physique == Physique.NONE || physiqueStage >= 3) return false;
        physiqueStage += 1;
        // Re-clamps the resource against the maximum for the new stage, in case that maximum is
        // lower.
        setPhysiqueResource(physiqueResource);
        return true;
    }
    public long getInsight() { return insight; }
    public void setInsight(long insight) { this.insight = Math.max(0L, insight); }
    public void addInsight(long amount) {
        if (amount <= 0L) return;
        // Saturates at Long.MAX_VALUE the same way addCultivation does.
        insight = insight > Long.MAX_VALUE - amount ? Long.MAX_VALUE : insight + amount;
    }
    public boolean consumeInsight(long amount) {
        // Consuming 0 succeeds with no change; a negative amount or a short balance fails.
        if (amount < 0L || insight < amount) return false;
        insight -= amount;
        return true;
    }
    public int getMeditationTicks() { return meditationTicks; }
    public void setMeditationTicks(int meditationTicks) { this.meditationTicks = Math.max(0, meditationTicks); }
    public void advanceMeditationTicks(int ticks) {
        if (ticks <= 0) return;
        // Widened to long before adding, so the counter saturates at Integer.MAX_VALUE.
        meditationTicks = (int) Math.min(Integer.MAX_VALUE, (long) meditationTicks + ticks);
    }

    public int getInheritancePity() { return inheritancePity; }
    /**
     * Each of the four counters is floored at 0 and has no upper limit.
     */
    public void setInheritancePity(int pity) { inheritancePity = Math.max(0, pity); }
    public int getPhysiquePity() { return physiquePity; }
    public void setPhysiquePity(int pity) { physiquePity = Math.max(0, pity); }
    public int getBeastCorePity() { return beastCorePity; }
    public void setBeastCorePity(int pity) { beastCorePity = Math.max(0, pity); }
    public int getPathRelicPity() { return pathRelicPity; }
    public void setPathRelicPity(int pity) { pathRelicPity = Math.max(0, pity); }
    public boolean addObservationMark(ObservationMark mark) {
        // Returns true only when the mark was not already present.
        return mark != null && observationMarks.add(mark);
    }
    public Set<ObservationMark> getObservationMarks() {
        return observationMarks.isEmpty() ? EnumSet.noneOf(ObservationMark.class) : EnumSet.copyOf(observationMarks);
    }

    public int getLawResonance(LawType law) {
        Integer value = lawResonance.get(law);
        return value == null ? 0 : value;
    }
    /** Adds nonnegative resonance with nonnegative saturation. */
    public void addLawResonance(LawType law, int amount) {
        if (law == null || law == LawType.NONE || amount <= 0) return;
        // Example: 2,147,483,000 plus 1,000 exceeds Integer.MAX_VALUE, so the stored value is
        // Integer.MAX_VALUE.
        long next = (long) getLawResonance(law) + amount;
        lawResonance.put(law, (int) Math.min(Integer.MAX_VALUE, next));
    }
    public Map<LawType, Integer> getLawResonances() { return new EnumMap<>(lawResonance); }
    /**
     * Advances the law and, only if that succeeds, makes it the active law even when another law
     * was already active.
     */
    public boolean masterLaw(LawType law) {
        if (!advanceLaw(law)) return false;
        activeLaw = law;
        return true;
    }
    /**
     * LawRules.canAdvance decides from the current rank, realm and resonance. Resonance is not
     * spent here. Any law with rank at least 1 ends up in masteredLaws, and the first law advanced
     * while none is active becomes active.
     */
    public boolean advanceLaw(LawType law) {
        if (law == null || law == LawType.NONE
                || !LawRules.canAdvance(getLawRank(law),
                realmIndex, getLawResonance(law))) return false;
        int next = getLawRank(law) + 1;
        lawRanks.put(law, next);
        masteredLaws.add(law);
        if (activeLaw == LawType.NONE) activeLaw = law;
        return true;
    }
    public int getLawRank(LawType law) {
        Integer value = lawRanks.get(law);
        // Stored ranks are clamped on read to 0 through LawRules.MAX_RANK.
        return value == null ? 0 : Math.max(0, Math.min(LawRules.MAX_RANK, value));
    }
    public int getLawAuthority(LawType law) {
        Integer value = lawAuthorities.get(law);
        // Read clamped to 0 through 2, where 0 means no branch chosen.
        return value == null ? 0 : Math.max(0, Math.min(2, value));
    }
    /**
     * A branch can be chosen only once, only for a law at LawRules.MAX_RANK, and only with branch
     * 1 or 2.
     */
    public boolean chooseLawAuthority(LawType law, int branch) {
        if (law == null || law == LawType.NONE || branch < 1 || branch > 2
                || getLawRank(law) < LawRules.MAX_RANK || getLawAuthority(law) != 0) return false;
        lawAuthorities.put(law, branch);
        return true;
    }
    public boolean hasMasteredLaw(LawType law) {
        return law != null && masteredLaws.contains(law);
    }
    public Set<LawType> getMasteredLaws() {
        return masteredLaws.isEmpty() ? EnumSet.noneOf(LawType.class) : EnumSet.copyOf(masteredLaws);
    }
    public LawType getActiveLaw() { return activeLaw; }
    /**
     * An unmastered or null law resets the active slot to NONE. The secondary slot is then cleared
     * if it now equals the active law or conflicts with it.
     */
    public void setActiveLaw(LawType law) {
        activeLaw = law != null && masteredLaws.contains(law) ? law : LawType.NONE;
        if (activeLaw == secondaryLaw) secondaryLaw = LawType.NONE;
        if (LawRules.relation(activeLaw, secondaryLaw)
                == LawRules.Relation.CONFLICT) secondaryLaw = LawType.NONE;
    }
    public LawType getSecondaryLaw() { return secondaryLaw; }
    public boolean setSecondaryLaw(LawType law) {
        // Clearing the secondary slot always succeeds.
        if (law == null || law == LawType.NONE) {
            secondaryLaw = LawType.NONE;
            return true;
        }
        // Rejects a law that is not mastered, equals the active law, or conflicts with it; on
        // rejection the previous secondary law is kept.
        if (!masteredLaws.contains(law) || law == activeLaw
                || LawRules.relation(activeLaw, law)
                == LawRules.Relation.CONFLICT) return false;
        secondaryLaw = law;
        return true;
    }

    /**
     * A learned manual reports at least its required chapter count from ManualRegistry. For
     * example, 2 stored fragments for a learned manual needing 5 reads as 5. Unknown ids report
     * only the stored count.
     */
    public int getManualFragments(String manualId) {
        Integer value = manualFragments.get(manualId);
        int fragments = value == null ? 0 : value;
        if (learnedManuals.contains(manualId)) {
            ManualDefinition manual = ManualRegistry.get(manualId);
            if (manual != null) fragments = Math.max(fragments, manual.getRequiredChapters());
        }
        return fragments;
    }
    /** Adds nonnegative fragments with nonnegative saturation. */
    public void addManualFragment(String manualId, int amount) {
        if (manualId == null || manualId.isEmpty() || amount <= 0) return;
        // The base includes the learned floor, so adding 1 to a learned manual with 2 stored and 5
        // required stores 6.
        long next = (long) getManualFragments(manualId) + amount;
        manualFragments.put(manualId, (int) Math.min(Integer.MAX_VALUE, next));
    }
    public boolean learnManual(String manualId) {
        // Returns true only for a non-empty id that was not already learned.
        return manualId != null && !manualId.isEmpty() && learnedManuals.add(manualId);
    }
    public boolean hasLearnedManual(String manualId) {
        return manualId != null && learnedManuals.contains(manualId);
    }
    public Set<String> getLearnedManuals() { return new HashSet<>(learnedManuals); }
    public String getActiveManual() { return activeManual; }
    public void setActiveManual(String manualId) {
        // The id must be learned or have fragments, otherwise the slot becomes empty. The id is
        // not normalized here, whereas deserialize passes it through safeId.
        activeManual = manualId != null && (learnedManuals.contains(manualId)
                || getManualFragments(manualId) > 0) ? manualId : "";
    }

    /**
     * Only lowers values to the current caps and never raises them. It is called after realm or
     * half-immortal changes and at the end of deserialize.
     */
    public void clampResources() {
        qi = Math.min(qi, CultivationRules.maxQi(this));
        immortalPower = Math.min(immortalPower, CultivationRules.maxImmortalPower(this));
    }

    /**
     * Writes a flat string map. Most keys match the field names, but some are short aliases such
     * as realm, immortal, meridian and primary, and deserialize must read the same names. Sets are
     * written as one prefixed key per member with the value true.
     */
    public Map<String, String> serialize() {
        Map<String, String> values = new HashMap<>();
        values.put("dataVersion", Integer.toString(dataVersion));
        values.put("realm", Integer.toString(realmIndex));
        values.put("cultivation", Long.toString(cultivation));
        values.put("qi", Long.toString(qi));
        values.put("immortal", Long.toString(immortalPower));
        values.put("karma", Integer.toString(karma));
        values.put("meridian", Integer.toString(meridianDamage));
        values.put("meditating", Boolean.toString(meditating));
        values.put("halfImmortal", Boolean.toString(halfImmortal));
        values.put("awakened", Boolean.toString(awakened));
        values.put("starterManualReceived", Boolean.toString(starterManualReceived));
        values.put("spiritualRoot", spiritualRoot.name());
        values.put("tribulationActive", Boolean.toString(tribulationActive));
        values.put("tribulationTargetRealm", Integer.toString(tribulationTargetRealm));
        values.put("tribulationWave", Integer.toString(tribulationWave));
        values.put("tribulationNextStrike", Long.toString(tribulationNextStrike));
        values.put("anchorSet", Boolean.toString(anchorSet));
        values.put("anchorDimension", Integer.toString(anchorDimension));
        values.put("anchorX", Double.toString(anchorX));
        values.put("anchorY", Double.toString(anchorY));
        values.put("anchorZ", Double.toString(anchorZ));
        values.put("primary", primaryPath.name());
        values.put("primarySkill", primarySkill);
        values.put("secondarySkill", secondarySkill);
        values.put("tertiarySkill", tertiarySkill);
        values.put("quaternarySkill", quaternarySkill);
        values.put("goldenBodyForce", Integer.toString(goldenBodyForce));
        values.put("soulRealm", Integer.toString(soulRealm));
        values.put("innateProfileAssigned", Boolean.toString(innateProfileAssigned));
        values.put("physique", physique.name());
        values.put("physiqueStage", Integer.toString(physiqueStage));
        values.put("physiqueRefinement", Integer.toString(physiqueRefinement));
        values.put("physiqueOrigin", physiqueOrigin);
        values.put("physiqueResource", Integer.toString(physiqueResource));
        values.put("physiqueMode", Integer.toString(physiqueMode));
        values.put("physiqueAuthorityBranch", Integer.toString(physiqueAuthorityBranch));
        // Only discovered physiques are written; on load a missing key reads as false.
        for (Physique known : discoveredPhysiques) {
            values.put("discoveredPhysique." + known.name(), "true");
        }
        values.put("aptitude", Integer.toString(aptitude));
        values.put("insight", Long.toString(insight));
        values.put("meditationTicks", Integer.toString(meditationTicks));
        values.put("inheritancePity", Integer.toString(inheritancePity));
        values.put("physiquePity", Integer.toString(physiquePity));
        values.put("beastCorePity", Integer.toString(beastCorePity));
        values.put("pathRelicPity", Integer.toString(pathRelicPity));
        values.put("activeLaw", activeLaw.name());
        values.put("secondaryLaw", secondaryLaw.name());
        values.put("activeManual", activeManual);
        // Every path and every law gets an entry even at zero, so the full key set survives a
        // round trip.
        for (CultivationPath path : CultivationPath.values()) {
            values.put("mastery." + path.name(), Integer.toString(getPathMastery(path)));
        }
        for (LawType law : LawType.values()) {
            values.put("law." + law.name(), Integer.toString(getLawResonance(law)));
            // Rank and authority are written through the clamping getters, so out-of-range stored
            // values are saved clamped.
            values.put("lawRank." + law.name(), Integer.toString(getLawRank(law)));
            values.put("lawAuthority." + law.name(), Integer.toString(getLawAuthority(law)));
            if (masteredLaws.contains(law)) values.put("masteredLaw." + law.name(), "true");
        }
        for (ObservationMark mark : observationMarks) {
            values.put("observation." + mark.name(), "true");
        }
        // Raw stored fragment counts are written here, not the learned-manual floor that
        // getManualFragments applies.
        for (Map.Entry<String, Integer> entry : manualFragments.entrySet()) {
            values.put("manualFragment." + entry.getKey(), Integer.toString(entry.getValue()));
        }
        for (String manual : learnedManuals) values.put("learnedManual." + manual, "true");
        for (Map.Entry<String, Long> entry : cooldowns.entrySet()) {
            values.put("cooldown." + entry.getKey(), Long.toString(entry.getValue()));
        }
        return values;
    }

    /**
     * Builds from fresh defaults; a null map yields the default object. Fields are written
     * directly rather than through setters, so the clampResources call inside setRealmIndex never
     * runs on a half-loaded object. Cross-field rules are reapplied after their inputs load, and
     * caps are applied once at the end.
     */
    public static CultivationData deserialize(Map<String, String> values) {
        CultivationData data = new CultivationData();
        if (values == null) return data;
        data.dataVersion = Math.max(0, parsedInt(values.get("dataVersion"), 0));
        data.realmIndex = boundedInt(values.get("realm"), 0, CultivationRules.realmCount() - 1, 0);
        data.cultivation = nonNegativeLong(values.get("cultivation"));
        data.qi = nonNegativeLong(values.get("qi"));
        data.immortalPower = nonNegativeLong(values.get("immortal"));
        data.karma = parsedInt(values.get("karma"), 0);
        data.meridianDamage = boundedInt(values.get("meridian"), 0, 100, 0);
        data.meditating = Boolean.parseBoolean(values.get("meditating"));
        data.starterManualReceived = Boolean.parseBoolean(values.get("starterManualReceived"));
        // halfImmortal requires realm 46, which is why realmIndex is loaded first.
        data.halfImmortal = data.realmIndex == 46 && Boolean.parseBoolean(values.get("halfImmortal"));
        data.tribulationActive = Boolean.parseBoolean(values.get("tribulationActive"));
        data.tribulationTargetRealm = boundedInt(
                values.get("tribulationTargetRealm"), 0, CultivationRules.realmCount() - 1, 0);
        data.tribulationWave = boundedInt(values.get("tribulationWave"), 0, 100, 0);
        data.tribulationNextStrike = nonNegativeLong(values.get("tribulationNextStrike"));
        // A stale tribulation whose target is at or below the loaded realm is dropped; for
        // example, realm 40 with target 39 is cleared. The load does not apply startTribulation's
        // floor of 38.
        if (data.tribulationActive && data.tribulationTargetRealm <= data.realmIndex) data.clearTribulation();
        data.anchorSet = Boolean.parseBoolean(values.get("anchorSet"));
        data.anchorDimension = parsedInt(values.get("anchorDimension"), 0);
        data.anchorX = parsedDouble(values.get("anchorX"), 0.0);
        data.anchorY = parsedDouble(values.get("anchorY"), 0.0);
        data.anchorZ = parsedDouble(values.get("anchorZ"), 0.0);
        data.primaryPath = CultivationPath.parse(values.get("primary"));
        // When the key is missing entirely the default skill is used; when the key is present but
        // names an unknown skill, the slot becomes empty.
        data.primarySkill = safeSkill(values.get("primarySkill"), values.containsKey("primarySkill") ? "" : "吐納");
        data.secondarySkill = safeSkill(values.get("secondarySkill"), "");
        data.tertiarySkill = safeSkill(values.get("tertiarySkill"), "");
        data.quaternarySkill = safeSkill(values.get("quaternarySkill"), "");
        data.goldenBodyForce = boundedInt(values.get("goldenBodyForce"), 0, 100, 0);
        data.soulRealm = boundedInt(values.get("soulRealm"), 0, 5, 0);
        data.innateProfileAssigned = Boolean.parseBoolean(values.get("innateProfileAssigned"));
        data.physique = Physique.parse(values.get("physique"));
        // The stage fallback is 1 for a real physique; NONE forces stage and refinement to 0
        // whatever the save says.
        data.physiqueStage = boundedInt(values.get("physiqueStage"), 0, 3, data.physique == Physique.NONE ? 0 : 1);
        if (data.physique == Physique.NONE) data.physiqueStage = 0;
        data.physiqueRefinement = boundedInt(values.get("physiqueRefinement"), 0, 3, 0);
        if (data.physique == Physique.NONE) data.physiqueRefinement = 0;
        // The origin is trimmed and cut to 80 characters, with a fallback that depends on whether
        // a physique is set.
        data.physiqueOrigin = safeText(values.get("physiqueOrigin"),
                data.physique == Physique.NONE ? "凡體基準" : "未知機緣");
        // The maximum is computed from the physique, stage and refinement loaded just above, so
        // those must be read before the resource.
        data.physiqueResource = Math.max(0, Math.min(
                data.getPhysiqueResourceMaximum(), parsedInt(values.get("physiqueResource"), 0)));
        data.physiqueMode = boundedInt(values.get("physiqueMode"), 0, 4, 0);
        data.physiqueAuthorityBranch = boundedInt(values.get("physiqueAuthorityBranch"), 0, 2, 0);
        // The authority branch is kept only at stage 3, matching the precondition in
        // choosePhysiqueAuthorityBranch.
        if (data.physiqueStage < 3) data.physiqueAuthorityBranch = 0;
        for (Physique known : Physique.values()) {
            if (known != Physique.NONE && Boolean.parseBoolean(values.get("discoveredPhysique." + known.name()))) {
                data.discoveredPhysiques.add(known);
            }
        }
        // The current physique always counts as discovered, even when the save lacks its key.
        if (data.physique != Physique.NONE) data.discoveredPhysiques.add(data.physique);
        data.aptitude = boundedInt(values.get("aptitude"), 90, 110, 100);
        data.insight = nonNegativeLong(values.get("insight"));
        data.meditationTicks = boundedInt(values.get("meditationTicks"), 0, Integer.MAX_VALUE, 0);
        data.inheritancePity = boundedInt(values.get("inheritancePity"), 0, Integer.MAX_VALUE, 0);
        data.physiquePity = boundedInt(values.get("physiquePity"), 0, Integer.MAX_VALUE, 0);
        data.beastCorePity = boundedInt(values.get("beastCorePity"), 0, Integer.MAX_VALUE, 0);
        data.pathRelicPity = boundedInt(values.get("pathRelicPity"), 0, Integer.MAX_VALUE, 0);
        // The law and manual slots are read raw here and validated later, after masteredLaws and
        // the manual sets have been loaded.
        data.activeLaw = LawType.parse(values.get("activeLaw"));
        data.secondaryLaw = LawType.parse(values.get("secondaryLaw"));
        data.activeManual = safeId(values.get("activeManual"));
        // Skills tied to a path other than the loaded primary path are blanked, as compatibleSkill
        // does in setPrimaryPath.
        CultivationPath loadedSkillPath = CultivationRules.pathForSkill(data.primarySkill);
        if (loadedSkillPath != null && loadedSkillPath != data.primaryPath) data.primarySkill = "";
        loadedSkillPath = CultivationRules.pathForSkill(data.secondarySkill);
        if (loadedSkillPath != null && loadedSkillPath != data.primaryPath) data.secondarySkill = "";
        loadedSkillPath = CultivationRules.pathForSkill(data.tertiarySkill);
        if (loadedSkillPath != null && loadedSkillPath != data.primaryPath) data.tertiarySkill = "";
        loadedSkillPath = CultivationRules.pathForSkill(data.quaternarySkill);
        if (loadedSkillPath != null && loadedSkillPath != data.primaryPath) data.quaternarySkill = "";
        for (CultivationPath path : CultivationPath.values()) {
            data.pathMastery.put(path, boundedInt(values.get("mastery." + path.name()), 0, Integer.MAX_VALUE, 0));
        }
        // A masteredLaw flag lifts rank 0 to 1, and any rank above 0 marks the law mastered.
        // Authority is zeroed below MAX_RANK, and NONE is never mastered. Example: masteredLaw.X
        // true with no lawRank.X loads rank 1 and mastered.
        for (LawType law : LawType.values()) {
            data.lawResonance.put(law, boundedInt(values.get("law." + law.name()), 0, Integer.MAX_VALUE, 0));
            int rank = boundedInt(values.get("lawRank." + law.name()), 0, LawRules.MAX_RANK, 0);
            if (law != LawType.NONE && Boolean.parseBoolean(values.get("masteredLaw." + law.name()))) {
                data.masteredLaws.add(law);
                if (rank == 0) rank = 1;
            }
            data.lawRanks.put(law, rank);
            int authority = boundedInt(values.get("lawAuthority." + law.name()), 0, 2, 0);
            if (rank < LawRules.MAX_RANK) authority = 0;
            data.lawAuthorities.put(law, authority);
            if (law != LawType.NONE && rank > 0) data.masteredLaws.add(law);
        }
        // Runs after the loop so the slot checks see the complete mastered set, with the same
        // rules as setActiveLaw and setSecondaryLaw.
        if (!data.masteredLaws.contains(data.activeLaw)) data.activeLaw = LawType.NONE;
        if (!data.masteredLaws.contains(data.secondaryLaw)
                || data.secondaryLaw == data.activeLaw
                || LawRules.relation(data.activeLaw, data.secondaryLaw)
                == LawRules.Relation.CONFLICT) {
            data.secondaryLaw = LawType.NONE;
        }
        for (ObservationMark mark : ObservationMark.values()) {
            if (Boolean.parseBoolean(values.get("observation." + mark.name()))) {
                data.observationMarks.add(mark);
            }
        }
        // Prefixed keys are found by scanning the whole map. Cooldown names are kept as written
        // and only positive times are kept. Manual ids pass through safeId, so invalid ids are
        // dropped and valid ones are lowercased.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey().startsWith("cooldown.")) {
                long readyAt = nonNegativeLong(entry.getValue());
                if (readyAt > 0L) data.cooldowns.put(entry.getKey().substring("cooldown.".length()), readyAt);
                continue;
            }
            if (entry.getKey().startsWith("manualFragment.")) {
                String id = safeId(entry.getKey().substring("manualFragment.".length()));
                int count = boundedInt(entry.getValue(), 0, Integer.MAX_VALUE, 0);
                if (!id.isEmpty() && count > 0) data.manualFragments.put(id, count);
            } else if (entry.getKey().startsWith("learnedManual.")
                    && Boolean.parseBoolean(entry.getValue())) {
                String id = safeId(entry.getKey().substring("learnedManual.".length()));
                if (!id.isEmpty()) data.learnedManuals.add(id);
            }
        }
        // Checked after fragments and learned manuals are loaded; an active manual with neither is
        // cleared.
        if (!data.learnedManuals.contains(data.activeManual)
                && data.getManualFragments(data.activeManual) <= 0) {
            data.activeManual = "";
        }
        // With an awakened key present, the flag and root are read as saved, and an awakened save
        // with no root gets SpiritualRoot.legacyFor the primary path.
        if (values.containsKey("awakened")) {
            data.awakened = Boolean.parseBoolean(values.get("awakened"));
            data.spiritualRoot = SpiritualRoot.parse(values.get("spiritualRoot"));
            if (data.awakened && data.spiritualRoot == SpiritualRoot.NONE) {
                data.spiritualRoot = SpiritualRoot.legacyFor(data.primaryPath);
            }
        } else {
            // Without the key, awakening is inferred from any progress: a realm above 0, positive
            // cultivation, qi or immortal power, half-immortal status, or any positive path
            // mastery.
            data.awakened = data.realmIndex > 0 || data.cultivation > 0L || data.qi > 0L
                    || data.immortalPower > 0L || data.halfImmortal;
            if (!data.awakened) {
                for (Integer mastery : data.pathMastery.values()) {
                    if (mastery != null && mastery > 0) {
                        data.awakened = true;
                        break;
                    }
                }
            }
            data.spiritualRoot = data.awakened
                    ? SpiritualRoot.legacyFor(data.primaryPath) : SpiritualRoot.NONE;
        }
        // Caps are applied last, once every field that maxQi and maxImmortalPower read from this
        // object is loaded.
        data.clampResources();
        return data;
    }

    /**
     * A null, malformed or out-of-range string gives 0, and a parsed negative is raised to 0.
     */
    private static long nonNegativeLong(String value) {
        if (value == null) return 0L;
        try { return Math.max(0L, Long.parseLong(value)); }
        catch (NumberFormatException ignored) { return 0L; }
    }

    /**
     * Integer.parseInt throws for text outside the int range as well as for non-numbers; both
     * cases return the fallback.
     */
    private static int parsedInt(String value, int fallback) {
        if (value == null) return fallback;
        try { return Integer.parseInt(value); }
        catch (NumberFormatException ignored) { return fallback; }
    }

    /**
     * NaN and infinities are replaced by the fallback along with unparseable text.
     */
    private static double parsedDouble(String value, double fallback) {
        if (value == null) return fallback;
        try {
            double parsed = Double.parseDouble(value);
            return Double.isFinite(parsed) ? parsed : fallback;
        } catch (NumberFormatException ignored) { return fallback; }
    }

    /**
     * The fallback is clamped too. For example, "250" with bounds 0 to 100 gives 100, and "abc"
     * with fallback 0 gives 0.
     */
    private static int boundedInt(String value, int min, int max, int fallback) {
        return Math.max(min, Math.min(max, parsedInt(value, fallback)));
    }

    /**
     * Trims and keeps at most 80 UTF-16 chars; blank input returns the fallback.
     */
    private static String safeText(String value, String fallback) {
        if (value == null || value.trim().isEmpty()) return fallback;
        String trimmed = value.trim();
        return trimmed.length() <= 80 ? trimmed : trimmed.substring(0, 80);
    }

    /**
     * Trims and lowercases with Locale.ROOT, then returns empty if the result is over 80 chars or
     * contains anything besides a-z, 0-9, underscore or hyphen. For example, " Sword_Manual "
     * gives "sword_manual", while "a b" gives empty.
     */
    private static String safeId(String value) {
        if (value == null) return "";
        String normalized = value.trim().toLowerCase(java.util.Locale.ROOT);
        if (normalized.length() > 80) return "";
        for (int i = 0; i < normalized.length(); i++) {
            char character = normalized.charAt(i);
            if (!((character >= 'a' && character <= 'z')
                    || (character >= '0' && character <= '9')
                    || character == '_' || character == '-')) return "";
        }
        return normalized;
    }

    private static String safeSkill(String value, String fallback) {
        // Requires an exact key match in CultivationRules.skills(), so case or spacing differences
        // fall back.
        return value != null && CultivationRules.skills().containsKey(value) ? value : fallback;
    }

    /**
     * Keeps skills with no associated path or with the current primary path, and blanks the rest.
     */
    private String compatibleSkill(String skill) {
        CultivationPath skillPath = CultivationRules.pathForSkill(skill);
        return skillPath == null || skillPath == primaryPath ? skill : "";
    }

    /**
     * Compares every field and collection. Doubles use Double.compare, so NaN equals NaN while 0.0
     * and -0.0 differ.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CultivationData)) return false;
        CultivationData that = (CultivationData) other;
        return dataVersion == that.dataVersion && realmIndex == that.realmIndex && cultivation == that.cultivation && qi == that.qi
                && immortalPower == that.immortalPower && karma == that.karma && meridianDamage == that.meridianDamage
                && meditating == that.meditating && halfImmortal == that.halfImmortal
                && awakened == that.awakened && starterManualReceived == that.starterManualReceived && spiritualRoot == that.spiritualRoot
                && tribulationActive == that.tribulationActive && tribulationTargetRealm == that.tribulationTargetRealm
                && tribulationWave == that.tribulationWave
                && tribulationNextStrike == that.tribulationNextStrike
                && anchorSet == that.anchorSet
                && anchorDimension == that.anchorDimension
                && Double.compare(anchorX, that.anchorX) == 0
                && Double.compare(anchorY, that.anchorY) == 0
                && Double.compare(anchorZ, that.anchorZ) == 0
                && primaryPath == that.primaryPath && primarySkill.equals(that.primarySkill)
                && secondarySkill.equals(that.secondarySkill)
                && tertiarySkill.equals(that.tertiarySkill)
                && quaternarySkill.equals(that.quaternarySkill)
                && goldenBodyForce == that.goldenBodyForce && soulRealm == that.soulRealm
                && pathMastery.equals(that.pathMastery) && cooldowns.equals(that.cooldowns)
                && innateProfileAssigned == that.innateProfileAssigned
                && physique == that.physique && physiqueStage == that.physiqueStage
                && physiqueRefinement == that.physiqueRefinement
                && physiqueOrigin.equals(that.physiqueOrigin) && physiqueResource == that.physiqueResource
                && physiqueMode == that.physiqueMode && physiqueAuthorityBranch == that.physiqueAuthorityBranch
                && discoveredPhysiques.equals(that.discoveredPhysiques)
                && aptitude == that.aptitude && insight == that.insight && meditationTicks == that.meditationTicks
                && inheritancePity == that.inheritancePity && physiquePity == that.physiquePity
                && beastCorePity == that.beastCorePity
                && pathRelicPity == that.pathRelicPity
                && activeLaw == that.activeLaw
                && secondaryLaw == that.secondaryLaw
                && lawResonance.equals(that.lawResonance) && lawRanks.equals(that.lawRanks)
                && lawAuthorities.equals(that.lawAuthorities)
                && masteredLaws.equals(that.masteredLaws)
                && observationMarks.equals(that.observationMarks)
                && manualFragments.equals(that.manualFragments) && learnedManuals.equals(that.learnedManuals)
                && activeManual.equals(that.activeManual);
    }

    /**
     * Hashes the same fields as equals with the usual multiplier of 31. Longs fold their high and
     * low halves, and doubles use doubleToLongBits, which agrees with Double.compare equality.
     */
    @Override
    public int hashCode() {
        int result = dataVersion;
        result = 31 * result + realmIndex;
        result = 31 * result + (int) (cultivation ^ (cultivation >>> 32));
        result = 31 * result + (int) (qi ^ (qi >>> 32));
        result = 31 * result + (int) (immortalPower ^ (immortalPower >>> 32));
        result = 31 * result + karma;
        result = 31 * result + meridianDamage;
        result = 31 * result + (meditating ? 1 : 0);
        result = 31 * result + (halfImmortal ? 1 : 0);
        result = 31 * result + (awakened ? 1 : 0);
        result = 31 * result + (starterManualReceived ? 1 : 0);
        result = 31 * result + spiritualRoot.hashCode();
        result = 31 * result + (tribulationActive ? 1 : 0);
        result = 31 * result + tribulationTargetRealm;
        result = 31 * result + tribulationWave;
        result = 31 * result + (int) (tribulationNextStrike ^ (tribulationNextStrike >>> 32));
        result = 31 * result + (anchorSet ? 1 : 0);
        result = 31 * result + anchorDimension;
        long bits = Double.doubleToLongBits(anchorX);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(anchorY);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(anchorZ);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        result = 31 * result + primaryPath.hashCode();
        result = 31 * result + primarySkill.hashCode();
        result = 31 * result + secondarySkill.hashCode();
        result = 31 * result + tertiarySkill.hashCode();
        result = 31 * result + quaternarySkill.hashCode();
        result = 31 * result + goldenBodyForce;
        result = 31 * result + soulRealm;
        result = 31 * result + pathMastery.hashCode();
        result = 31 * result + cooldowns.hashCode();
        result = 31 * result + (innateProfileAssigned ? 1 : 0);
        result = 31 * result + physique.hashCode();
        result = 31 * result + physiqueStage;
        result = 31 * result + physiqueRefinement;
        result = 31 * result + physiqueOrigin.hashCode();
        result = 31 * result + physiqueResource;
        result = 31 * result + physiqueMode;
        result = 31 * result + physiqueAuthorityBranch;
        result = 31 * result + discoveredPhysiques.hashCode();
        result = 31 * result + aptitude;
        result = 31 * result + (int) (insight ^ (insight >>> 32));
        result = 31 * result + meditationTicks;
        result = 31 * result + inheritancePity;
        result = 31 * result + physiquePity;
        result = 31 * result + beastCorePity;
        result = 31 * result + pathRelicPity;
        result = 31 * result + activeLaw.hashCode();
        result = 31 * result + secondaryLaw.hashCode();
        result = 31 * result + lawResonance.hashCode();
        result = 31 * result + lawRanks.hashCode();
        result = 31 * result + lawAuthorities.hashCode();
        result = 31 * result + masteredLaws.hashCode();
        result = 31 * result + observationMarks.hashCode();
        result = 31 * result + manualFragments.hashCode();
        result = 31 * result + learnedManuals.hashCode();
        result = 31 * result + activeManual.hashCode();
        return result;
    }
}
