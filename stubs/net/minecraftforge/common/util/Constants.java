// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.util;

public class Constants {
	public static class NBT {
		public static int TAG_COMPOUND;
		public static int TAG_INT;
	}
}
