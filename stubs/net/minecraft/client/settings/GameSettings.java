// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.settings;

public class GameSettings {
	public int field_74320_O;
	public boolean field_74330_P;
}
