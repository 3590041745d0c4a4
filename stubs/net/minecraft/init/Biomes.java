// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.world.biome.Biome;

public class Biomes {
	/** SKY ("the end", id 9), used by void dimensions. */
	public static final Biome field_76779_k = new Biome(9, "minecraft:sky");
}
