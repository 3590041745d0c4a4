// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.network;

import io.netty.buffer.ByteBuf;

public class ByteBufUtils {
	public static String readUTF8String(ByteBuf p0) { return null; }
	public static int readVarInt(ByteBuf p0, int p1) { return 0; }
	public static void writeUTF8String(ByteBuf p0, String p1) {}
}
