// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
	/** Host-internal: every key binding created. */
	public static final List<KeyBinding> ALL = new ArrayList<>();
	private String description;
	private int keyCode;
	private int pressTime;

	/**
	 * The category is ignored here; Minecraft records it in its set of key categories.
	 */
	public KeyBinding(String p0, int p1, String p2) {
		description = p0;
		keyCode = p1;
		ALL.add(this);
	}
	/** isPressed: true once for each press not yet consumed. */
	public boolean func_151468_f() {
		if (pressTime == 0) return false;
		pressTime--;
		return true;
	}
	/** Host-internal: the key is pressed once. */
	public void press() { pressTime++; }
	/** Host-internal. */
	public String getKeyDescription() { return description; }
	/** Host-internal. */
	public int getKeyCode() { return keyCode; }
}
