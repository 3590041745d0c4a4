/*
 * Carries one skill id and its cooldown length in ticks from the sender to the proxy's
 * handleSkillCast. The skill is written as a UTF-8 string followed by an int, and fromBytes reads
 * them back in that order.
 */
package zallevio.cultivation.network;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import zallevio.cultivation.ZallevioCultivation;

public final class SkillCastMessage implements IMessage
{
    public String skill = "";
    public int cooldownTicks;

    public SkillCastMessage() {}

    /**
     * A null skill becomes "" and the long cooldown is clamped into the int range: -5 becomes 0,
     * and 3000000000 becomes Integer.MAX_VALUE.
     */
    public SkillCastMessage(String skill, long cooldownTicks)
    {
        this.skill = skill == null ? "" : skill;
        this.cooldownTicks = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, cooldownTicks));
    }

    @Override
    public void fromBytes(ByteBuf buffer)
    {
        // Decoding applies no clamping, so a received cooldown is exactly the int that was
        // written.
        skill = ByteBufUtils.readUTF8String(buffer);
        cooldownTicks = buffer.readInt();
    }

    @Override
    public void toBytes(ByteBuf buffer)
    {
        ByteBufUtils.writeUTF8String(buffer, skill);
        buffer.writeInt(cooldownTicks);
    }

    public static final class Handler implements IMessageHandler<SkillCastMessage, IMessage>
    {
        @Override
        public IMessage onMessage(SkillCastMessage message, MessageContext context)
        {
            // Returning null sends no reply.
            ZallevioCultivation.proxy.handleSkillCast(message);
            return null;
        }
    }
}
