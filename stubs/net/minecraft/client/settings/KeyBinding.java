// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.settings;

public class KeyBinding {
	protected KeyBinding() {}
	public KeyBinding(String p0, int p1, String p2) {}
	public boolean func_151468_f() { return false; }
}
