// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity;

import net.minecraft.util.ResourceLocation;

public class EntityList {
	public static ResourceLocation func_191301_a(Entity p0) { return null; }
}
