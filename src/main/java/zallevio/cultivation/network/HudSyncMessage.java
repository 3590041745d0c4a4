/*
 * Packs one player's cultivation state into a single client-bound snapshot for the HUD: realm
 * progress, qi and immortal power with their caps, karma, tribulation progress, four skill
 * cooldowns, physique figures and the aura around the player. The package-private constructor
 * reads everything from CultivationData, the rule classes and an optional AuraSample, and it
 * derives the cooldown pair for each skill slot from the world time. toBytes and fromBytes move
 * the same fields in the same fixed order, so a field added to one must be added at the same
 * position in the other. stateHash gives a cheap fingerprint of the snapshot, and Handler hands
 * each decoded message to the proxy.
 */
package zallevio.cultivation.network;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import zallevio.cultivation.ZallevioCultivation;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.TribulationRules;
import zallevio.cultivation.gameplay.PathSkillRework;
import zallevio.cultivation.world.AuraSample;

public final class HudSyncMessage implements IMessage
{
    public int realmIndex;
    public long cultivation;
    public long requiredCultivation;
    public long qi;
    public long maxQi;
    public long immortalPower;
    public long maxImmortalPower;
    public int karma;
    public int meridianDamage;
    public boolean meditating;
    public boolean halfImmortal;
    public boolean tribulationActive;
    public int tribulationWave;
    public int tribulationWavesRequired;
    /**
     * Slot i holds the skill from getPrimarySkill, getSecondarySkill, getTertiarySkill or
     * getQuaternarySkill in that order; cooldownTicks is the time left and cooldownTotalTicks the
     * full length, which lets the receiver draw a fraction.
     */
    public final int[] cooldownTicks = new int[4];
    public final int[] cooldownTotalTicks = new int[4];
    public int physiqueResource;
    public int physiqueResourceMaximum;
    public int physiqueMode;
    public int goldenBodyForce;
    public double auraConcentration;
    public int veinGrade;
    public int veinElement;
    public double gatheringArrayBoost;

    /**
     * Forge's message wrapper creates the message through this no-argument constructor before it
     * calls fromBytes.
     */
    public HudSyncMessage() {}

    HudSyncMessage(CultivationData data, long worldTime, AuraSample aura)
    {
        realmIndex = data.getRealmIndex();
        cultivation = data.getCultivation();
        // The requirement comes from the current realm's definition, so the HUD can show progress
        // as cultivation against requiredCultivation.
        requiredCultivation = CultivationRules.realmAt(realmIndex).getRequiredCultivation();
        qi = data.getQi();
        maxQi = CultivationRules.maxQi(data);
        immortalPower = data.getImmortalPower();
        maxImmortalPower = CultivationRules.maxImmortalPower(data);
        karma = data.getKarma();
        meridianDamage = data.getMeridianDamage();
        meditating = data.isMeditating();
        halfImmortal = data.isHalfImmortal();
        tribulationActive = data.isTribulationActive();
        tribulationWave = data.getTribulationWave();
        tribulationWavesRequired = TribulationRules.requiredWaves(data);
        String[] skills = {data.getPrimarySkill(), data.getSecondarySkill(), data.getTertiarySkill(), data.getQuaternarySkill()};
        for (int i = 0; i < skills.length; i++)
        {
            cooldownTicks[i] = remainingCooldown(data, skills[i], worldTime);
            cooldownTotalTicks[i] = cooldownTotal(data, skills[i], cooldownTicks[i]);
        }
        physiqueResource = data.getPhysiqueResource();
        physiqueResourceMaximum = data.getPhysiqueResourceMaximum();
        physiqueMode = data.getPhysiqueMode();
        goldenBodyForce = data.getGoldenBodyForce();
        // With no aura sample the four aura fields keep their defaults of 0 and 0.0, so
        // veinElement then equals the first element's ordinal.
        if (aura != null)
        {
            auraConcentration = aura.getConcentration();
            veinGrade = aura.getVeinGrade();
            veinElement = aura.getVeinElement().ordinal();
            gatheringArrayBoost = aura.getArrayBoost();
        }
    }

    /**
     * Folds every field into one int with the 31-multiplier scheme in mix, so equal snapshots
     * always give equal results while different snapshots can still collide. Doubles enter as
     * their raw bit patterns, so 0.0 and -0.0 hash differently.
     */
    int stateHash()
    {
        int result = 17;
        result = mix(result, realmIndex);
        result = mix(result, cultivation);
        result = mix(result, requiredCultivation);
        result = mix(result, qi);
        result = mix(result, maxQi);
        result = mix(result, immortalPower);
        result = mix(result, maxImmortalPower);
        result = mix(result, karma);
        result = mix(result, meridianDamage);
        result = mix(result, meditating ? 1L : 0L);
        result = mix(result, halfImmortal ? 1L : 0L);
        result = mix(result, tribulationActive ? 1L : 0L);
        result = mix(result, tribulationWave);
        result = mix(result, tribulationWavesRequired);
        // Only the cooldown totals are hashed; the per-tick countdown is left out.
        for (int total : cooldownTotalTicks)
        {
            result = mix(result, total);
        }
        result = mix(result, physiqueResource);
        result = mix(result, physiqueResourceMaximum);
        result = mix(result, physiqueMode);
        result = mix(result, goldenBodyForce);
        result = mix(result, Double.doubleToLongBits(auraConcentration));
        result = mix(result, veinGrade);
        result = mix(result, veinElement);
        return mix(result, Double.doubleToLongBits(gatheringArrayBoost));
    }

    @Override public void fromBytes(ByteBuf buffer)
    {
        // The realm index, meridian damage and wave counts are read as unsigned bytes, so only
        // values from 0 to 255 arrive unchanged.
        realmIndex = buffer.readUnsignedByte();
        cultivation = buffer.readLong();
        requiredCultivation = buffer.readLong();
        qi = buffer.readLong();
        maxQi = buffer.readLong();
        immortalPower = buffer.readLong();
        maxImmortalPower = buffer.readLong();
        karma = buffer.readInt();
        meridianDamage = buffer.readUnsignedByte();
        meditating = buffer.readBoolean();
        halfImmortal = buffer.readBoolean();
        tribulationActive = buffer.readBoolean();
        tribulationWave = buffer.readUnsignedByte();
        tribulationWavesRequired = buffer.readUnsignedByte();
        for (int i = 0; i < cooldownTicks.length; i++)
        {
            cooldownTicks[i] = buffer.readInt();
            cooldownTotalTicks[i] = buffer.readInt();
        }
        physiqueResource = buffer.readUnsignedShort();
        physiqueResourceMaximum = buffer.readUnsignedShort();
        physiqueMode = buffer.readUnsignedByte();
        auraConcentration = buffer.readDouble();
        veinGrade = buffer.readUnsignedByte();
        veinElement = buffer.readUnsignedByte();
        gatheringArrayBoost = buffer.readDouble();
        // goldenBodyForce comes last here because toBytes writes it last, even though it sits
        // before the aura fields in the constructor.
        goldenBodyForce = buffer.readUnsignedByte();
    }

    @Override public void toBytes(ByteBuf buffer)
    {
        buffer.writeByte(realmIndex);
        buffer.writeLong(cultivation);
        buffer.writeLong(requiredCultivation);
        buffer.writeLong(qi);
        buffer.writeLong(maxQi);
        buffer.writeLong(immortalPower);
        buffer.writeLong(maxImmortalPower);
        buffer.writeInt(karma);
        buffer.writeByte(meridianDamage);
        buffer.writeBoolean(meditating);
        buffer.writeBoolean(halfImmortal);
        buffer.writeBoolean(tribulationActive);
        buffer.writeByte(tribulationWave);
        buffer.writeByte(tribulationWavesRequired);
        for (int i = 0; i < cooldownTicks.length; i++)
        {
            // The total is raised to at least the remaining time, so the receiver never sees
            // remaining above total; for example, 40 remaining with a total of 0 goes out as 40
            // and 40.
            buffer.writeInt(Math.max(0, cooldownTicks[i]));
            buffer.writeInt(Math.max(cooldownTicks[i], cooldownTotalTicks[i]));
        }
        // Clamping keeps each value inside what readUnsignedShort or readUnsignedByte can return,
        // so 70000 arrives as 65535 and -3 arrives as 0 rather than wrapping.
        buffer.writeShort(Math.max(0, Math.min(65535, physiqueResource)));
        buffer.writeShort(Math.max(0, Math.min(65535, physiqueResourceMaximum)));
        buffer.writeByte(Math.max(0, Math.min(255, physiqueMode)));
        buffer.writeDouble(auraConcentration);
        buffer.writeByte(Math.max(0, Math.min(255, veinGrade)));
        buffer.writeByte(Math.max(0, Math.min(255, veinElement)));
        buffer.writeDouble(gatheringArrayBoost);
        // The force is capped at the path rule's maximum and then sent as one byte, so the
        // receiver gets it through readUnsignedByte.
        buffer.writeByte(Math.max(0, Math.min(PathSkillRework.BODY_FORCE_MAXIMUM, goldenBodyForce)));
    }

    /**
     * Treats data.getCooldown(skill) as the world tick when the skill is ready again. For example,
     * a value of 1200 at worldTime 1000 gives 200 ticks, and a past value gives 0. An empty or
     * null slot always reports 0.
     */
    private static int remainingCooldown(CultivationData data, String skill,
            long worldTime)
    {
        if (skill == null || skill.isEmpty())
        {
            return 0;
        }
        long remaining = data.getCooldown(skill) - worldTime;
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, remaining));
    }

    /**
     * Reports 0 when the slot is empty or not cooling down. Otherwise it reports the rule-derived
     * full cooldown, raised to at least the remaining ticks: 200 remaining with an effective
     * cooldown of 150 gives 200.
     */
    private static int cooldownTotal(CultivationData data, String skill,
            int remaining)
    {
        if (remaining <= 0 || skill == null || skill.isEmpty())
        {
            return 0;
        }
        return (int) Math.max(remaining, Math.min(Integer.MAX_VALUE,
                CultivationRules.effectiveSkillCooldownTicks(data, skill)));
    }

    /**
     * Folds the high and low 32 bits of the long together, as Long.hashCode does, and then adds
     * the result to 31 times the running value, letting int overflow wrap.
     */
    private static int mix(int result, long value)
    {
        return 31 * result + (int) (value ^ (value >>> 32));
    }

    public static final class Handler implements IMessageHandler<HudSyncMessage, IMessage>
    {
        @Override public IMessage onMessage(HudSyncMessage message, MessageContext context)
        {
            // Null means no reply is sent back, and what the message does on arrival is left to
            // the proxy's handleHudSync.
            ZallevioCultivation.proxy.handleHudSync(message);
            return null;
        }
    }
}
