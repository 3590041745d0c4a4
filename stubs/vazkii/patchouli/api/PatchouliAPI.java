// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package vazkii.patchouli.api;

import net.minecraft.util.ResourceLocation;

public class PatchouliAPI {
	public static PatchouliAPI.IPatchouliAPI instance;
	public interface IPatchouliAPI {
		void openBookGUI(ResourceLocation p0);
	}
}
