/*
 * Carries a snapshot of one player's cultivation state in a single packet: the server-side
 * constructor copies and derives values from a CultivationData and an optional AuraSample, toBytes
 * writes them in a fixed order, and fromBytes reads them back in the same order on the receiving
 * side. Handler then passes the filled message to the proxy's handleSync. stateHash folds every
 * field except the per-tick remaining cooldowns into one int, so two snapshots can be compared
 * cheaply. Any field added, removed or resized must change toBytes and fromBytes together, or
 * every later field is read misaligned.
 */
package zallevio.cultivation.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import zallevio.cultivation.ZallevioCultivation;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.TribulationRules;
import zallevio.cultivation.gameplay.PathSkillRework;
import zallevio.cultivation.world.AuraSample;

public final class SyncCultivationMessage implements IMessage {
    /**
     * Sent as one unsigned byte, so only values 0 to 255 survive the trip; the same holds for
     * every field written with writeByte and read with readUnsignedByte below.
     */
    public int realmIndex;
    public long cultivation;
    /**
     * Taken from the realm table for realmIndex, not from the player's data, so it is the
     * threshold of the current realm.
     */
    public long requiredCultivation;
    public long qi;
    public long maxQi;
    public long immortalPower;
    public long maxImmortalPower;
    public int karma;
    public int meridianDamage;
    public int path;
    public int spiritualRoot;
    public boolean awakened;
    public boolean meditating;
    public boolean halfImmortal;
    public boolean tribulationActive;
    public int tribulationWave;
    public int tribulationWavesRequired;
    /**
     * The four skill names start as empty strings so that a message built by the no-argument
     * constructor can still be hashed and written before fromBytes fills it.
     */
    public String primarySkill = "";
    public String secondarySkill = "";
    public String tertiarySkill = "";
    public String quaternarySkill = "";
    public int primaryCooldownTicks;
    public int primaryCooldownTotalTicks;
    public int secondaryCooldownTicks;
    public int secondaryCooldownTotalTicks;
    public int tertiaryCooldownTicks;
    public int tertiaryCooldownTotalTicks;
    public int quaternaryCooldownTicks;
    public int quaternaryCooldownTotalTicks;
    /**
     * Sized from the enum at construction and sent with no length prefix, so both ends must see
     * the same number of CultivationPath constants; the four law arrays below follow the same rule
     * with LawType.
     */
    public int[] pathMastery = new int[CultivationPath.values().length];
    public int physique;
    public int physiqueStage;
    public int physiqueRefinement;
    public int physiqueResource;
    public int physiqueResourceMaximum;
    public int physiqueMode;
    public int goldenBodyForce;
    public int physiqueAuthorityBranch;
    /**
     * Bit set where bit n is on when the physique with ordinal n has been discovered; for example,
     * ordinals 0 and 3 give 0b1001, that is 9.
     */
    public int discoveredPhysiques;
    public int aptitude;
    public long insight;
    /**
     * Only the number of observation marks is sent, not the marks themselves.
     */
    public int observationMarks;
    public int activeLaw;
    public int secondaryLaw;
    public int[] lawResonance = new int[LawType.values().length];
    public boolean[] masteredLaws = new boolean[LawType.values().length];
    public int[] lawRanks = new int[LawType.values().length];
    public int[] lawAuthorities = new int[LawType.values().length];
    public String activeManual = "";
    public int learnedManuals;
    /**
     * The three manual arrays start empty and are replaced by the constructor or by fromBytes;
     * manualProgressIds and manualFragmentCounts are parallel and always the same length.
     */
    public String[] learnedManualIds = new String[0];
    public String[] manualProgressIds = new String[0];
    public int[] manualFragmentCounts = new int[0];
    public double auraConcentration;
    public int veinGrade;
    public int veinElement;
    public double gatheringArrayBoost;

    /**
     * The network layer creates the message through this constructor and then calls fromBytes, so
     * it must stay public and take no arguments.
     */
    public SyncCultivationMessage() {
    }

    SyncCultivationMessage(CultivationData data, long worldTime) {
        this(data, worldTime, null);
    }

    /**
     * With a null aura the four aura fields keep their default of zero and are still written, so
     * the packet layout does not depend on whether a sample was given.
     */
    SyncCultivationMessage(CultivationData data, long worldTime, AuraSample aura) {
        realmIndex = data.getRealmIndex();
        cultivation = data.getCultivation();
        requiredCultivation = CultivationRules.realmAt(realmIndex).getRequiredCultivation();
        qi = data.getQi();
        maxQi = CultivationRules.maxQi(data);
        immortalPower = data.getImmortalPower();
        maxImmortalPower = CultivationRules.maxImmortalPower(data);
        karma = data.getKarma();
        meridianDamage = data.getMeridianDamage();
        path = data.getPrimaryPath().ordinal();
        spiritualRoot = data.getSpiritualRoot().ordinal();
        awakened = data.isAwakened();
        meditating = data.isMeditating();
        halfImmortal = data.isHalfImmortal();
        tribulationActive = data.isTribulationActive();
        tribulationWave = data.getTribulationWave();
        tribulationWavesRequired = TribulationRules.requiredWaves(data);
        primarySkill = data.getPrimarySkill();
        secondarySkill = data.getSecondarySkill();
        tertiarySkill = data.getTertiarySkill();
        quaternarySkill = data.getQuaternarySkill();
        // Each slot's total is computed from its already-clamped remaining ticks, so the remaining
        // value must be set first.
        primaryCooldownTicks = remainingCooldown(data, primarySkill, worldTime);
        primaryCooldownTotalTicks = cooldownTotal(data, primarySkill, primaryCooldownTicks);
        secondaryCooldownTicks = remainingCooldown(data, secondarySkill, worldTime);
        secondaryCooldownTotalTicks = cooldownTotal(data, secondarySkill, secondaryCooldownTicks);
        tertiaryCooldownTicks = remainingCooldown(data, tertiarySkill, worldTime);
        tertiaryCooldownTotalTicks = cooldownTotal(data, tertiarySkill, tertiaryCooldownTicks);
        quaternaryCooldownTicks = remainingCooldown(data, quaternarySkill, worldTime);
        quaternaryCooldownTotalTicks = cooldownTotal(data, quaternarySkill, quaternaryCooldownTicks);
        for (CultivationPath cultivationPath : CultivationPath.values())
            pathMastery[cultivationPath.ordinal()] = data.getPathMastery(cultivationPath);
        physique = data.getPhysique().ordinal();
        physiqueStage = data.getPhysiqueStage();
        physiqueRefinement = data.getPhysiqueRefinement();
        physiqueResource = data.getPhysiqueResource();
        physiqueResourceMaximum = data.getPhysiqueResourceMaximum();
        physiqueMode = data.getPhysiqueMode();
        goldenBodyForce = data.getGoldenBodyForce();
        physiqueAuthorityBranch = data.getPhysiqueAuthorityBranch();
        // Bits are ORed into a field that starts at zero, so each physique sets its bit once no
        // matter how often it is listed.
        for (Physique known : data.getDiscoveredPhysiques()) discoveredPhysiques |= 1 << known.ordinal();
        aptitude = data.getAptitude();
        insight = data.getInsight();
        observationMarks = data.getObservationMarks().size();
        activeLaw = data.getActiveLaw().ordinal();
        secondaryLaw = data.getSecondaryLaw().ordinal();
        for (LawType law : LawType.values()) {
            lawResonance[law.ordinal()] = data.getLawResonance(law);
            masteredLaws[law.ordinal()] = data.hasMasteredLaw(law);
            lawRanks[law.ordinal()] = data.getLawRank(law);
            lawAuthorities[law.ordinal()] = data.getLawAuthority(law);
        }
        activeManual = data.getActiveManual();
        learnedManuals = data.getLearnedManuals().size();
        // Sorting gives the IDs a fixed order whatever order the underlying set yields, so the
        // same set of learned manuals always hashes and serializes the same way.
        List<String> manualIds = new ArrayList<String>(data.getLearnedManuals());
        Collections.sort(manualIds);
        learnedManualIds = manualIds.toArray(new String[manualIds.size()]);
        List<String> progressIds = new ArrayList<String>();
        List<Integer> progressCounts = new ArrayList<Integer>();
        // Only manuals with fragments or already learned are listed, in the order the registry's
        // values return them.
        for (ManualDefinition manual : ManualRegistry.all().values()) {
            int fragments = data.getManualFragments(manual.getId());
            if (fragments <= 0 && !data.hasLearnedManual(manual.getId())) continue;
            progressIds.add(manual.getId());
            // A learned manual reports at least its required chapter count; for example, a learned
            // manual with 2 fragments and 5 required chapters reports 5, while an unlearned one
            // with 3 fragments reports 3.
            progressCounts.add(Integer.valueOf(Math.max(fragments, data.hasLearnedManual(manual.getId()) ? manual.getRequiredChapters() : 0)));
        }
        manualProgressIds = progressIds.toArray(new String[progressIds.size()]);
        manualFragmentCounts = new int[progressCounts.size()];
        for (int i = 0; i < progressCounts.size(); i++) manualFragmentCounts[i] = progressCounts.get(i).intValue();
        if (aura != null) {
            auraConcentration = aura.getConcentration();
            veinGrade = aura.getVeinGrade();
            veinElement = aura.getVeinElement().ordinal();
            gatheringArrayBoost = aura.getArrayBoost();
        }
    }

    /**
     * Returns the ticks left until the stored cooldown end, clamped to 0 to Integer.MAX_VALUE; for
     * example, an end of 1200 at world time 1000 gives 200, and an end already passed gives 0. An
     * empty or null skill slot always gives 0.
     */
    private static int remainingCooldown(CultivationData data, String skill, long worldTime) {
        if (skill == null || skill.isEmpty()) return 0;
        long remaining = data.getCooldown(skill) - worldTime;
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, remaining));
    }

    /**
     * Gives 0 when the skill is not cooling down, otherwise the skill's effective cooldown length
     * raised to at least the remaining ticks, so remaining divided by total never exceeds 1; for
     * example, 200 remaining against an effective length of 160 yields 200.
     */
    private static int cooldownTotal(CultivationData data, String skill, int remainingTicks) {
        if (remainingTicks <= 0 || skill == null || skill.isEmpty()) return 0;
        long total = CultivationRules.effectiveSkillCooldownTicks(data, skill);
        return (int) Math.max(remainingTicks, Math.min(Integer.MAX_VALUE, total));
    }

    /**
     * Leaves out the four remaining-cooldown tick counts, which fall every tick, so a countdown
     * alone does not change the hash. A cooldown starting or ending still changes it, because the
     * matching total moves between zero and non-zero.
     */
    int stateHash() {
        int result = 17;
        result = 31 * result + realmIndex;
        result = 31 * result + hash(cultivation);
        result = 31 * result + hash(requiredCultivation);
        result = 31 * result + hash(qi);
        result = 31 * result + hash(maxQi);
        result = 31 * result + hash(immortalPower);
        result = 31 * result + hash(maxImmortalPower);
        result = 31 * result + karma;
        result = 31 * result + meridianDamage;
        result = 31 * result + path;
        result = 31 * result + spiritualRoot;
        result = 31 * result + (awakened ? 1 : 0);
        result = 31 * result + (meditating ? 1 : 0);
        result = 31 * result + (halfImmortal ? 1 : 0);
        result = 31 * result + (tribulationActive ? 1 : 0);
        result = 31 * result + tribulationWave;
        result = 31 * result + tribulationWavesRequired;
        result = 31 * result + primarySkill.hashCode();
        result = 31 * result + secondarySkill.hashCode();
        result = 31 * result + tertiarySkill.hashCode();
        result = 31 * result + quaternarySkill.hashCode();
        result = 31 * result + primaryCooldownTotalTicks;
        result = 31 * result + secondaryCooldownTotalTicks;
        result = 31 * result + tertiaryCooldownTotalTicks;
        result = 31 * result + quaternaryCooldownTotalTicks;
        result = 31 * result + Arrays.hashCode(pathMastery);
        result = 31 * result + physique;
        result = 31 * result + physiqueStage;
        result = 31 * result + physiqueRefinement;
        result = 31 * result + physiqueResource;
        result = 31 * result + physiqueResourceMaximum;
        result = 31 * result + physiqueMode;
        result = 31 * result + goldenBodyForce;
        result = 31 * result + physiqueAuthorityBranch;
        result = 31 * result + discoveredPhysiques;
        result = 31 * result + aptitude;
        result = 31 * result + hash(insight);
        result = 31 * result + observationMarks;
        result = 31 * result + activeLaw;
        result = 31 * result + secondaryLaw;
        result = 31 * result + Arrays.hashCode(lawResonance);
        result = 31 * result + Arrays.hashCode(masteredLaws);
        result = 31 * result + Arrays.hashCode(lawRanks);
        result = 31 * result + Arrays.hashCode(lawAuthorities);
        result = 31 * result + activeManual.hashCode();
        result = 31 * result + learnedManuals;
        result = 31 * result + Arrays.hashCode(learnedManualIds);
        result = 31 * result + Arrays.hashCode(manualProgressIds);
        result = 31 * result + Arrays.hashCode(manualFragmentCounts);
        // Doubles are hashed through their raw bit patterns, so any change in the value, even in
        // the last bit, changes the result.
        result = 31 * result + hash(Double.doubleToLongBits(auraConcentration));
        result = 31 * result + veinGrade;
        result = 31 * result + veinElement;
        result = 31 * result + hash(Double.doubleToLongBits(gatheringArrayBoost));
        return result;
    }

    /**
     * Folds the high 32 bits into the low 32 with XOR, so a change in either half of the long
     * affects the int.
     */
    private static int hash(long value) {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public void fromBytes(ByteBuf buffer) {
        // Reads must mirror toBytes exactly in order and width, because the buffer carries no
        // field tags.
        realmIndex = buffer.readUnsignedByte();
        cultivation = buffer.readLong();
        requiredCultivation = buffer.readLong();
        qi = buffer.readLong();
        maxQi = buffer.readLong();
        immortalPower = buffer.readLong();
        maxImmortalPower = buffer.readLong();
        karma = buffer.readInt();
        meridianDamage = buffer.readUnsignedByte();
        path = buffer.readUnsignedByte();
        spiritualRoot = buffer.readUnsignedByte();
        awakened = buffer.readBoolean();
        meditating = buffer.readBoolean();
        halfImmortal = buffer.readBoolean();
        tribulationActive = buffer.readBoolean();
        tribulationWave = buffer.readUnsignedByte();
        tribulationWavesRequired = buffer.readUnsignedByte();
        primarySkill = ByteBufUtils.readUTF8String(buffer);
        secondarySkill = ByteBufUtils.readUTF8String(buffer);
        tertiarySkill = ByteBufUtils.readUTF8String(buffer);
        quaternarySkill = ByteBufUtils.readUTF8String(buffer);
        primaryCooldownTicks = buffer.readInt();
        primaryCooldownTotalTicks = buffer.readInt();
        secondaryCooldownTicks = buffer.readInt();
        secondaryCooldownTotalTicks = buffer.readInt();
        tertiaryCooldownTicks = buffer.readInt();
        tertiaryCooldownTotalTicks = buffer.readInt();
        quaternaryCooldownTicks = buffer.readInt();
        quaternaryCooldownTotalTicks = buffer.readInt();
        for (int i = 0; i < pathMastery.length; i++) pathMastery[i] = buffer.readInt();
        physique = buffer.readUnsignedByte();
        physiqueStage = buffer.readUnsignedByte();
        physiqueRefinement = buffer.readUnsignedByte();
        // Shorts are read unsigned, so the physique resource values arrive in the range 0 to
        // 65535.
        physiqueResource = buffer.readUnsignedShort();
        physiqueResourceMaximum = buffer.readUnsignedShort();
        physiqueMode = buffer.readUnsignedByte();
        physiqueAuthorityBranch = buffer.readUnsignedByte();
        discoveredPhysiques = buffer.readInt();
        aptitude = buffer.readUnsignedByte();
        insight = buffer.readLong();
        observationMarks = buffer.readUnsignedByte();
        activeLaw = buffer.readUnsignedByte();
        secondaryLaw = buffer.readUnsignedByte();
        for (int i = 0; i < lawResonance.length; i++) {
            lawResonance[i] = buffer.readInt();
            masteredLaws[i] = buffer.readBoolean();
            lawRanks[i] = buffer.readUnsignedByte();
            lawAuthorities[i] = buffer.readUnsignedByte();
        }
        activeManual = ByteBufUtils.readUTF8String(buffer);
        learnedManuals = buffer.readUnsignedByte();
        // This count comes from the list length written by toBytes, separately from
        // learnedManuals, which is the player's own learned count sent earlier.
        int learnedCount = buffer.readUnsignedByte();
        learnedManualIds = new String[learnedCount];
        for (int i = 0; i < learnedCount; i++) learnedManualIds[i] = ByteBufUtils.readUTF8String(buffer);
        int progressCount = buffer.readUnsignedByte();
        manualProgressIds = new String[progressCount];
        manualFragmentCounts = new int[progressCount];
        for (int i = 0; i < progressCount; i++) {
            manualProgressIds[i] = ByteBufUtils.readUTF8String(buffer);
            // Fragment counts travel as a single unsigned byte, so they arrive in the range 0 to
            // 255.
            manualFragmentCounts[i] = buffer.readUnsignedByte();
        }
        auraConcentration = buffer.readDouble();
        veinGrade = buffer.readUnsignedByte();
        veinElement = buffer.readUnsignedByte();
        gatheringArrayBoost = buffer.readDouble();
        // goldenBodyForce is read last because toBytes writes it last, even though the field sits
        // among the physique values.
        goldenBodyForce = buffer.readUnsignedByte();
    }

    @Override
    public void toBytes(ByteBuf buffer) {
        // Values written with writeByte or writeShort keep only their low 8 or 16 bits, so
        // anything outside the unsigned range arrives on the other side as a different number.
        buffer.writeByte(realmIndex);
        buffer.writeLong(cultivation);
        buffer.writeLong(requiredCultivation);
        buffer.writeLong(qi);
        buffer.writeLong(maxQi);
        buffer.writeLong(immortalPower);
        buffer.writeLong(maxImmortalPower);
        buffer.writeInt(karma);
        buffer.writeByte(meridianDamage);
        buffer.writeByte(path);
        buffer.writeByte(spiritualRoot);
        buffer.writeBoolean(awakened);
        buffer.writeBoolean(meditating);
        buffer.writeBoolean(halfImmortal);
        buffer.writeBoolean(tribulationActive);
        buffer.writeByte(tribulationWave);
        buffer.writeByte(tribulationWavesRequired);
        ByteBufUtils.writeUTF8String(buffer, primarySkill);
        ByteBufUtils.writeUTF8String(buffer, secondarySkill);
        ByteBufUtils.writeUTF8String(buffer, tertiarySkill);
        ByteBufUtils.writeUTF8String(buffer, quaternarySkill);
        buffer.writeInt(primaryCooldownTicks);
        buffer.writeInt(primaryCooldownTotalTicks);
        buffer.writeInt(secondaryCooldownTicks);
        buffer.writeInt(secondaryCooldownTotalTicks);
        buffer.writeInt(tertiaryCooldownTicks);
        buffer.writeInt(tertiaryCooldownTotalTicks);
        buffer.writeInt(quaternaryCooldownTicks);
        buffer.writeInt(quaternaryCooldownTotalTicks);
        for (int mastery : pathMastery) buffer.writeInt(mastery);
        buffer.writeByte(physique);
        buffer.writeByte(physiqueStage);
        buffer.writeByte(physiqueRefinement);
        buffer.writeShort(physiqueResource);
        buffer.writeShort(physiqueResourceMaximum);
        buffer.writeByte(physiqueMode);
        buffer.writeByte(physiqueAuthorityBranch);
        buffer.writeInt(discoveredPhysiques);
        buffer.writeByte(aptitude);
        buffer.writeLong(insight);
        buffer.writeByte(observationMarks);
        buffer.writeByte(activeLaw);
        buffer.writeByte(secondaryLaw);
        for (int i = 0; i < lawResonance.length; i++) {
            buffer.writeInt(lawResonance[i]);
            buffer.writeBoolean(masteredLaws[i]);
            buffer.writeByte(lawRanks[i]);
            buffer.writeByte(lawAuthorities[i]);
        }
        ByteBufUtils.writeUTF8String(buffer, activeManual);
        buffer.writeByte(learnedManuals);
        // Both list lengths are capped at 255 to fit the count byte, and each loop writes no more
        // entries than the count it announces, so fromBytes reads exactly what was written.
        buffer.writeByte(Math.min(255, learnedManualIds.length));
        for (int i = 0; i < learnedManualIds.length && i < 255; i++) ByteBufUtils.writeUTF8String(buffer, learnedManualIds[i]);
        buffer.writeByte(Math.min(255, manualProgressIds.length));
        for (int i = 0; i < manualProgressIds.length && i < 255; i++) {
            ByteBufUtils.writeUTF8String(buffer, manualProgressIds[i]);
            // Clamping to 0 to 255 keeps a count larger than one byte from wrapping into a small
            // number.
            buffer.writeByte(Math.max(0, Math.min(255, manualFragmentCounts[i])));
        }
        buffer.writeDouble(auraConcentration);
        buffer.writeByte(veinGrade);
        buffer.writeByte(veinElement);
        buffer.writeDouble(gatheringArrayBoost);
        // Written last to match the read order in fromBytes, and clamped to
        // PathSkillRework.BODY_FORCE_MAXIMUM and to zero at the low end.
        buffer.writeByte(Math.max(0, Math.min(PathSkillRework.BODY_FORCE_MAXIMUM, goldenBodyForce)));
    }

    /**
     * Passes each received message to the proxy's handleSync and returns null, so no reply packet
     * is sent.
     */
    public static final class Handler implements IMessageHandler<SyncCultivationMessage, IMessage> {
        @Override
        public IMessage onMessage(SyncCultivationMessage message, MessageContext context) {
            ZallevioCultivation.proxy.handleSync(message);
            return null;
        }
    }
}
