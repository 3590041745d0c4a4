// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.world.biome.Biome;

public class Biomes {
	public static Biome field_76779_k;
}
