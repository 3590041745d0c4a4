// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Object, Boolean> registered = new IdentityHashMap<>();
	private final Map<Class<?>, List<Listener>> byEvent = new HashMap<>();

	/** An object registers its @SubscribeEvent instance methods, a Class its static ones. */
	public void register(Object p0) {
		if (registered.put(p0, Boolean.TRUE) != null) return;
		boolean isClass = p0 instanceof Class;
		Class<?> type = isClass ? (Class<?>) p0 : p0.getClass();
		for (Method m : type.getMethods()) {
			SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
			if (s == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
			if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
				throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
			m.setAccessible(true);
			listeners.add(new Listener(isClass ? null : p0, m, s));
		}
		listeners.sort(Comparator.comparingInt(l -> l.priority.ordinal()));
		byEvent.clear();
	}

	/** Calls every handler of the event's type in priority order; returns whether the event ended cancelled. */
	public boolean post(Event p0) {
		List<Listener> list = byEvent.get(p0.getClass());
		if (list == null) {
			list = new ArrayList<>();
			for (Listener l : listeners) if (l.eventType.isAssignableFrom(p0.getClass())) list.add(l);
			list = Collections.unmodifiableList(list);
			byEvent.put(p0.getClass(), list);
		}
		Class<?> generic = p0.getGenericType();
		for (Listener l : list) {
			if (p0.isCanceled() && !l.receiveCanceled) continue;
			if (l.generic != null && generic != null && l.generic != generic) continue;
			try {
				l.method.invoke(l.target, p0);
			} catch (InvocationTargetException e) {
				// Forge rethrows a handler's unchecked exception unchanged, while this stub always
				// wraps the cause in a RuntimeException with this message.
				throw new RuntimeException("Event handler " + l.method.getDeclaringClass().getName() + "." + l.method.getName()
						+ " failed on " + p0.getClass().getName() + ": " + e.getCause(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return p0.isCanceled();
	}

	private static final class Listener {
		final Object target;
		final Method method;
		final Class<?> eventType;
		final Class<?> generic;
		final EventPriority priority;
		final boolean receiveCanceled;

		Listener(Object target, Method method, SubscribeEvent s) {
			this.target = target;
			this.method = method;
			this.eventType = method.getParameterTypes()[0];
			this.priority = s.priority();
			this.receiveCanceled = s.receiveCanceled();
			Type t = method.getGenericParameterTypes()[0];
			Type arg = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : null;
			if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
			this.generic = arg instanceof Class ? (Class<?>) arg : null;
		}
	}
}
