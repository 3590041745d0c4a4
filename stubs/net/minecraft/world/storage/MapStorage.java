// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.NBTTagCompound;

/** WorldSavedData by name; saved NBT (the "disk") is read back the first time a name is asked for. */
public class MapStorage {
	private final Map<String, WorldSavedData> loaded = new HashMap<>();
	/** What has been saved, by name. */
	public final Map<String, NBTTagCompound> saved = new HashMap<>();

	public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
		WorldSavedData data = loaded.get(name);
		if (data != null || !saved.containsKey(name)) return data;
		try {
			data = type.getConstructor(String.class).newInstance(name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + type, e);
		}
		data.func_76184_a(saved.get(name));
		loaded.put(name, data);
		return data;
	}

	public void func_75745_a(String name, WorldSavedData data) { loaded.put(name, data); }
}
