// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world;

/** The overworld. */
public class WorldProviderSurface extends WorldProvider {
	public WorldProviderSurface() { setDimensionType(DimensionType.field_186068_a); }
}
