// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.util;

public interface ITooltipFlag {
	/** Host-internal: the plain (not advanced) tooltip flag. */
	ITooltipFlag NORMAL = () -> false;

	/** isAdvanced */
	boolean func_194127_a();
}
