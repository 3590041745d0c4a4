// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CapabilityManager {
	public static CapabilityManager INSTANCE = new CapabilityManager();
	private static final List<Class<?>> SCANNED = new ArrayList<>();
	private final Map<Class<?>, Capability<?>> registered = new HashMap<>();

	/** Host-internal: the mod's classes, whose static @CapabilityInject fields register() sets. */
	public static void scanned(List<Class<?>> classes) {
		SCANNED.clear();
		SCANNED.addAll(classes);
	}

	public <T> void register(Class<T> p0, Capability.IStorage<T> p1, Callable<? extends T> p2) {
		if (registered.containsKey(p0)) throw new IllegalArgumentException("Capability " + p0.getName() + " is registered twice");
		Capability<T> capability = new Capability<>(p0.getName(), p1, p2);
		registered.put(p0, capability);
		for (Class<?> type : SCANNED) {
			Field[] fields;
			try {
				fields = type.getDeclaredFields();
			} catch (Throwable t) {
				continue;
			}
			for (Field f : fields) {
				CapabilityInject inject = f.getAnnotation(CapabilityInject.class);
				// Annotated methods get nothing here; Forge also calls static methods with the
				// capability.
				if (inject == null || inject.value() != p0 || !Modifier.isStatic(f.getModifiers())) continue;
				try {
					f.setAccessible(true);
					f.set(null, capability);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException("Cannot inject capability into " + f, e);
				}
			}
		}
	}
}
