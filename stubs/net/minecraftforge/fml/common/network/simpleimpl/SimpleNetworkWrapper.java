// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
	public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ,REPLY>> p0, Class<REQ> p1, int p2, Side p3) {}
	public void sendTo(IMessage p0, EntityPlayerMP p1) {}
	public void sendToAllAround(IMessage p0, NetworkRegistry.TargetPoint p1) {}
	public void sendToServer(IMessage p0) {}
}
