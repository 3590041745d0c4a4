// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
	/** Host-internal: the key bindings registered (shown in the controls menu). */
	public static final List<KeyBinding> KEY_BINDINGS = new ArrayList<>();
	public static void registerKeyBinding(KeyBinding p0) { KEY_BINDINGS.add(p0); }
}
