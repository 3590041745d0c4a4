// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.settings;

public class GameSettings {
	/** thirdPersonView: 0 = first person. */
	public int field_74320_O;
	/** showDebugInfo (F3). */
	public boolean field_74330_P;
}
