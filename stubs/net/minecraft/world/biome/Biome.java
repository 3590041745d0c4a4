// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.biome;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

/** A biome: its numeric id and registry name. */
public class Biome extends IForgeRegistryEntry.Impl<Biome> {
	public static final Biome PLAINS = new Biome(1, "minecraft:plains");
	private final int id;

	public Biome(int id, String name) {
		this.id = id;
		setRegistryName(new ResourceLocation(name));
	}

	/** A biome without a numeric id (-1). */
	public Biome() { this.id = -1; }

	public static int func_185362_a(Biome biome) { return biome == null ? -1 : biome.id; }

	public static class SpawnListEntry {
	}
}
