/*
 * Keeps the client's copy of one player's cultivation state in a single shared instance, filled
 * from two server messages. update applies a full sync, while updateHud applies a smaller subset
 * and leaves equipped skill names, laws, manuals and unlocks as they were. Enum indices from the
 * network are clamped into range before lookup, so a bad ordinal picks the nearest valid constant
 * instead of throwing. Skill cooldowns are kept per skill name in remaining-tick, total-tick and
 * pending-cast maps, which tickCooldowns counts down by one on each call. clearTransient returns
 * every field to its default.
 */
package zallevio.cultivation.client;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.SpiritualRoot;
import zallevio.cultivation.gameplay.PathSkillRework;
import zallevio.cultivation.network.HudSyncMessage;
import zallevio.cultivation.network.SyncCultivationMessage;
import zallevio.cultivation.visual.SkillVisualDefinition;
import zallevio.cultivation.visual.SkillVisualRegistry;
import zallevio.cultivation.visual.VisualPhase;

/**
 * The private constructor makes INSTANCE the only object, so every reader and writer shares the
 * same fields.
 */
public final class ClientCultivationState {
    public static final ClientCultivationState INSTANCE = new ClientCultivationState();

    public int realmIndex;
    public long cultivation;
    public long requiredCultivation;
    public long qi;
    public long maxQi;
    public long immortalPower;
    public long maxImmortalPower;
    public int karma;
    public int meridianDamage;
    public CultivationPath path = CultivationPath.SWORD;
    public SpiritualRoot spiritualRoot = SpiritualRoot.NONE;
    public boolean awakened;
    public boolean meditating;
    public boolean halfImmortal;
    public boolean tribulationActive;
    public int tribulationWave;
    /**
     * Starts at 1, and both sync methods clamp incoming values to at least 1, so this is never
     * zero.
     */
    public int tribulationWavesRequired = 1;
    /**
     * Stays false until the first update or updateHud is applied, and clearTransient sets it back
     * to false.
     */
    public boolean received;

    /**
     * Names of the four equipped skill slots. Cooldown lookups are keyed by these names, and the
     * primary default is the same value clearTransient restores.
     */
    public String primarySkill = "\u5410\u7d0d"; public String secondarySkill = ""; public String tertiarySkill = ""; public String quaternarySkill = "";
    /**
     * markCast sets lastCastTicks to 28 and tickCooldowns lowers it by one per call until it
     * reaches zero.
     */
    public String lastCastSkill = ""; public int lastCastTicks;
    /**
     * Remaining cooldown ticks per skill name. A name with no entry counts as ready.
     */
    private final Map<String, Integer> cooldowns = new HashMap<>();
    /**
     * Full cooldown length per skill name, kept at least as large as the remaining ticks.
     */
    private final Map<String, Integer> cooldownTotals = new HashMap<>();
    /**
     * Casts requested locally but not yet confirmed. While a name is here, requestCast refuses it
     * again until markCast, syncCooldown or expiry removes it.
     */
    private final Map<String, Integer> pendingCasts = new HashMap<>();
    private final EnumMap<CultivationPath, Integer> pathMastery = new EnumMap<>(CultivationPath.class);

    public Physique physique = zallevio.cultivation.core.Physique.NONE;
    /**
     * discoveredPhysiques is a bit mask with one bit per Physique ordinal, read by hasDiscovered.
     */
    public int physiqueStage, physiqueRefinement, physiqueResource, physiqueResourceMaximum, physiqueMode, goldenBodyForce, physiqueAuthorityBranch, discoveredPhysiques;
    public int aptitude = 100; public long insight; public int observationMarks;
    public LawType activeLaw = LawType.NONE, secondaryLaw = LawType.NONE;
    public String activeManual = "";
    public int learnedManuals;
    /**
     * manualProgressIds and manualFragmentCounts are parallel arrays. The count at an index
     * belongs to the id at the same index.
     */
    public String[] learnedManualIds = new String[0], manualProgressIds = new String[0];
    public int[] manualFragmentCounts = new int[0];
    public double auraConcentration; public int veinGrade; public SpiritualRoot veinElement = SpiritualRoot.NONE; public double gatheringArrayBoost;
    private final EnumMap<LawType, Integer> lawResonance = new EnumMap<>(LawType.class);
    private final EnumMap<LawType, Boolean> masteredLaws = new EnumMap<>(LawType.class);
    private final EnumMap<LawType, Integer> lawRanks = new EnumMap<>(LawType.class), lawAuthorities = new EnumMap<>(LawType.class);

    private ClientCultivationState() {}
    public static String displaySkillName(String skillName, int realmIndex) { return ClientLocalization.skill(skillName, realmIndex); }

    public void update(SyncCultivationMessage message) {
        realmIndex = message.realmIndex; cultivation = message.cultivation; requiredCultivation = message.requiredCultivation;
        qi = message.qi; maxQi = message.maxQi; immortalPower = message.immortalPower; maxImmortalPower = message.maxImmortalPower; karma = message.karma; meridianDamage = message.meridianDamage;
        // Clamping keeps the array index valid: -3 becomes 0, and 99 becomes the last path.
        CultivationPath[] paths = CultivationPath.values(); path = paths[Math.max(0, Math.min(paths.length - 1, message.path))];
        SpiritualRoot[] roots = SpiritualRoot.values(); spiritualRoot = roots[Math.max(0, Math.min(roots.length - 1, message.spiritualRoot))];
        awakened = message.awakened; meditating = message.meditating; halfImmortal = message.halfImmortal; tribulationActive = message.tribulationActive;
        tribulationWave = message.tribulationWave; tribulationWavesRequired = Math.max(1, message.tribulationWavesRequired);
        primarySkill = message.primarySkill; secondarySkill = message.secondarySkill; tertiarySkill = message.tertiarySkill; quaternarySkill = message.quaternarySkill;
        // Runs after the slot names are assigned, so each cooldown is stored under the newly
        // equipped name.
        syncCooldown(primarySkill, message.primaryCooldownTicks, message.primaryCooldownTotalTicks);
        syncCooldown(secondarySkill, message.secondaryCooldownTicks, message.secondaryCooldownTotalTicks);
        syncCooldown(tertiarySkill, message.tertiaryCooldownTicks, message.tertiaryCooldownTotalTicks);
        syncCooldown(quaternarySkill, message.quaternaryCooldownTicks, message.quaternaryCooldownTotalTicks);
        // Expects message.pathMastery to hold one value per path, indexed by ordinal.
        for (CultivationPath value : CultivationPath.values()) pathMastery.put(value, message.pathMastery[value.ordinal()]);
        Physique[] physiqueValues = Physique.values();
        physique = physiqueValues[Math.max(0, Math.min(physiqueValues.length - 1, message.physique))];
        // Stage and refinement are held to 0..3. The mode is held to 0..4 and the authority branch
        // to 0..2 just below.
        physiqueStage = Math.max(0, Math.min(3, message.physiqueStage)); physiqueRefinement = Math.max(0, Math.min(3, message.physiqueRefinement));
        physiqueResource = Math.max(0, message.physiqueResource); physiqueResourceMaximum = Math.max(0, message.physiqueResourceMaximum);
        physiqueMode = Math.max(0, Math.min(4, message.physiqueMode)); goldenBodyForce = Math.max(0, Math.min(PathSkillRework.BODY_FORCE_MAXIMUM, message.goldenBodyForce));
        physiqueAuthorityBranch = Math.max(0, Math.min(2, message.physiqueAuthorityBranch)); discoveredPhysiques = message.discoveredPhysiques;
        aptitude = message.aptitude; insight = message.insight; observationMarks = message.observationMarks;
        LawType[] laws = LawType.values();
        activeLaw = laws[Math.max(0, Math.min(laws.length - 1, message.activeLaw))];
        secondaryLaw = laws[Math.max(0, Math.min(laws.length - 1, message.secondaryLaw))];
        for (LawType law : laws) { lawResonance.put(law, message.lawResonance[law.ordinal()]); masteredLaws.put(law, message.masteredLaws[law.ordinal()]); lawRanks.put(law, message.lawRanks[law.ordinal()]); lawAuthorities.put(law, message.lawAuthorities[law.ordinal()]); }
        // The arrays are cloned, so later changes to the message's arrays do not reach this state.
        activeManual = message.activeManual; learnedManuals = message.learnedManuals; learnedManualIds = message.learnedManualIds.clone();
        manualProgressIds = message.manualProgressIds.clone(); manualFragmentCounts = message.manualFragmentCounts.clone();
        auraConcentration = message.auraConcentration; veinGrade = message.veinGrade;
        veinElement = roots[Math.max(0, Math.min(roots.length - 1, message.veinElement))]; gatheringArrayBoost = message.gatheringArrayBoost;
        received = true;
    }

    /** Applies the HUD subset of the state. Equipped skills, laws, manuals and unlock state are left unchanged. */
    public void updateHud(HudSyncMessage message) {
        realmIndex = message.realmIndex; cultivation = message.cultivation; requiredCultivation = message.requiredCultivation;
        qi = message.qi; maxQi = message.maxQi; immortalPower = message.immortalPower; maxImmortalPower = message.maxImmortalPower;
        karma = message.karma; meridianDamage = message.meridianDamage; meditating = message.meditating; halfImmortal = message.halfImmortal;
        tribulationActive = message.tribulationActive; tribulationWave = message.tribulationWave;
        tribulationWavesRequired = Math.max(1, message.tribulationWavesRequired);
        // The HUD message carries no skill names, so its four cooldown entries are matched in
        // order to the names kept from the last full update.
        String[] equipped = {primarySkill, secondarySkill, tertiarySkill, quaternarySkill};
        for (int index = 0; index < equipped.length; index++)
            syncCooldown(equipped[index], message.cooldownTicks[index], message.cooldownTotalTicks[index]);
        physiqueResource = Math.max(0, message.physiqueResource); physiqueResourceMaximum = Math.max(0, message.physiqueResourceMaximum);
        physiqueMode = Math.max(0, Math.min(4, message.physiqueMode));
        goldenBodyForce = Math.max(0, Math.min(PathSkillRework.BODY_FORCE_MAXIMUM, message.goldenBodyForce));
        auraConcentration = message.auraConcentration; veinGrade = message.veinGrade;
        SpiritualRoot[] roots = SpiritualRoot.values();
        veinElement = roots[Math.max(0, Math.min(roots.length - 1, message.veinElement))];
        gatheringArrayBoost = message.gatheringArrayBoost;
        received = true;
    }

    public boolean hasDiscovered(Physique candidate) {
        // Tests the bit at the candidate's ordinal. Ordinal 3 gives mask 8, so a mask of 0b1010
        // counts as discovered. NONE and null are never discovered.
        return candidate != null && candidate != Physique.NONE && (discoveredPhysiques & (1 << candidate.ordinal())) != 0;
    }

    /**
     * Refuses an empty name, a skill still cooling down, or one already pending. Otherwise it
     * records a pending window that tickCooldowns counts down.
     */
    public boolean requestCast(String name) {
        if (name == null || name.isEmpty() || cooldown(name) > 0 || pendingCasts.containsKey(name)) return false;
        SkillVisualDefinition visual = SkillVisualRegistry.bySkillId(CultivationRules.skillId(name));
        // The window is 12 ticks, or the visual's IMPACT phase start plus 8 if that is longer. An
        // impact at tick 10 gives 18, and an impact at tick 2 gives 12.
        pendingCasts.put(name, visual == null ? 12 : Math.max(12, visual.phaseStart(VisualPhase.IMPACT) + 8));
        return true;
    }
    /**
     * Confirms a cast by clearing its pending entry and starting a full cooldown. Remaining and
     * total start equal, so a progress bar begins full.
     */
    public void markCast(String name, int ticks) {
        if (name == null || name.isEmpty()) return; pendingCasts.remove(name);
        // Negative ticks become 0. A zero entry reads as ready and is dropped on the next
        // tickCooldowns.
        int cooldown = Math.max(0, ticks);
        cooldowns.put(name, cooldown); cooldownTotals.put(name, cooldown);
        lastCastSkill = name; lastCastTicks = 28;
    }
    /**
     * Replaces local cooldown state with the server's value and clears any pending cast for the
     * name.
     */
    public void syncCooldown(String name, int ticks, int total) {
        if (name == null || name.isEmpty()) return; pendingCasts.remove(name); int safeTicks = Math.max(0, ticks);
        // A server value of zero or less removes both entries, so the skill reads as ready.
        if (safeTicks <= 0) { cooldowns.remove(name); cooldownTotals.remove(name); }
        else { cooldowns.put(name, safeTicks); cooldownTotals.put(name, Math.max(safeTicks, total)); }
    }
    /**
     * Unknown or null names give 0, which requestCast treats as off cooldown.
     */
    public int cooldown(String name) { Integer value = cooldowns.get(name); return value == null ? 0 : value; }
    public int cooldownTotal(String name) { Integer value = cooldownTotals.get(name); return value == null ? 0 : value; }
    public int mastery(CultivationPath value) { Integer amount = pathMastery.get(value); return amount == null ? 0 : amount; }
    public int resonance(LawType value) { Integer amount = lawResonance.get(value); return amount == null ? 0 : amount; }
    public boolean mastered(LawType value) { Boolean state = masteredLaws.get(value); return state != null && state; }
    public int lawRank(LawType value) { Integer amount = lawRanks.get(value); return amount == null ? 0 : amount; }
    public int lawAuthority(LawType value) { Integer amount = lawAuthorities.get(value); return amount == null ? 0 : amount; }
    /**
     * Scans the parallel arrays up to the shorter length and returns the first matching id's
     * count, or 0 if none matches.
     */
    public int manualFragments(String manualId) {
        if (manualId == null) return 0;
        for (int index = 0; index < manualProgressIds.length && index < manualFragmentCounts.length; index++)
            if (manualId.equals(manualProgressIds[index])) return manualFragmentCounts[index];
        return 0;
    }
    public int masteredLawCount() { int count = 0; for (Boolean value : masteredLaws.values()) if (value != null && value) count++; return count; }
    /**
     * Sums ranks for all laws, counting negative ranks as zero.
     */
    public int totalLawRanks() { int total = 0; for (Integer value : lawRanks.values()) if (value != null) total += Math.max(0, value); return total; }
    /**
     * Counts down the cast flash, each cooldown and each pending cast. Entries that reach zero are
     * removed through their iterators, which avoids ConcurrentModificationException.
     */
    public void tickCooldowns() {
        if (lastCastTicks > 0) lastCastTicks--;
        Iterator<Map.Entry<String, Integer>> values = cooldowns.entrySet().iterator();
        // A cooldown at 1 becomes 0 here, so it and its total are removed together and the skill
        // is ready on the same call.
        while (values.hasNext()) { Map.Entry<String, Integer> entry = values.next(); int next = entry.getValue() - 1; if (next <= 0) { cooldownTotals.remove(entry.getKey()); values.remove(); } else entry.setValue(next); }
        Iterator<Map.Entry<String, Integer>> pending = pendingCasts.entrySet().iterator();
        while (pending.hasNext()) { Map.Entry<String, Integer> entry = pending.next(); int next = entry.getValue() - 1; if (next <= 0) pending.remove(); else entry.setValue(next); }
    }
    /**
     * Restores every field to its declared default and empties all maps, so the accessors return 0
     * or false until the next update.
     */
    public void clearTransient() {
        realmIndex = 0; cultivation = 0L; requiredCultivation = 0L; qi = 0L; maxQi = 0L; immortalPower = 0L; maxImmortalPower = 0L; karma = 0; meridianDamage = 0;
        path = CultivationPath.SWORD; spiritualRoot = SpiritualRoot.NONE; awakened = false; meditating = false; halfImmortal = false;
        tribulationActive = false; tribulationWave = 0; tribulationWavesRequired = 1; received = false;
        primarySkill = "\u5410\u7d0d"; secondarySkill = ""; tertiarySkill = ""; quaternarySkill = ""; cooldowns.clear(); cooldownTotals.clear(); pendingCasts.clear(); pathMastery.clear();
        lawResonance.clear(); masteredLaws.clear(); lawRanks.clear(); lawAuthorities.clear(); lastCastSkill = ""; lastCastTicks = 0;
        physique = Physique.NONE; physiqueStage = 0; physiqueRefinement = 0; physiqueResource = 0; physiqueResourceMaximum = 0; physiqueMode = 0; goldenBodyForce = 0; physiqueAuthorityBranch = 0; discoveredPhysiques = 0;
        aptitude = 100; insight = 0L; observationMarks = 0; activeLaw = LawType.NONE; secondaryLaw = LawType.NONE;
        activeManual = ""; learnedManuals = 0; learnedManualIds = new String[0]; manualProgressIds = new String[0]; manualFragmentCounts = new int[0];
        auraConcentration = 0.0D; veinGrade = 0; veinElement = SpiritualRoot.NONE; gatheringArrayBoost = 0.0D;
    }
}
