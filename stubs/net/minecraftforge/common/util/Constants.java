// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.util;

public class Constants {
	public static class NBT {
		public static final int TAG_INT = 3;
		public static final int TAG_COMPOUND = 10;
	}
}
