// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.ai.attributes;

public interface IAttribute {
	/** Name (as in NBT) */
	String func_111108_a();

	/** Default base value */
	double func_111110_b();
}
