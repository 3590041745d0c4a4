// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class ByteBufUtils {
	/** A UTF-8 string after its byte length as a varint of at most 2 bytes. */
	public static String readUTF8String(ByteBuf p0) {
		int length = readVarInt(p0, 2);
		String s = p0.toString(p0.readerIndex(), length, StandardCharsets.UTF_8);
		p0.readerIndex(p0.readerIndex() + length);
		return s;
	}

	/** Reads a varint of at most p1 bytes (7 bits a byte, low bits first, high bit = more). */
	public static int readVarInt(ByteBuf p0, int p1) {
		int value = 0;
		int count = 0;
		byte b;
		do {
			b = p0.readByte();
			value |= (b & 0x7F) << (count++ * 7);
			if (count > p1) throw new RuntimeException("VarInt too big (max " + p1 + " bytes)");
		} while ((b & 0x80) != 0);
		return value;
	}

	public static void writeUTF8String(ByteBuf p0, String p1) {
		byte[] bytes = p1.getBytes(StandardCharsets.UTF_8);
		writeVarInt(p0, bytes.length, 2);
		p0.writeBytes(bytes);
	}

	/** Host-internal (Forge has it too): writes a varint, failing if it needs more than maxSize bytes. */
	public static void writeVarInt(ByteBuf buf, int value, int maxSize) {
		int count = 0;
		while ((value & ~0x7F) != 0) {
			buf.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
			count++;
		}
		if (count + 1 > maxSize) throw new IllegalArgumentException("VarInt needs more than " + maxSize + " bytes");
		buf.writeByte(value);
	}
}
