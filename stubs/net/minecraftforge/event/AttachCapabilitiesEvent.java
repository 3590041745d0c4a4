// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fml.common.eventhandler.Event;

public class AttachCapabilitiesEvent<T> extends Event {
	private final Class<T> type;
	private final T object;
	/**
	 * getCapabilities hands this map out writable; Forge's gives a read-only view.
	 */
	private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

	/** Host-internal, as Forge's: e.g. new AttachCapabilitiesEvent<Entity>(Entity.class, entity). */
	public AttachCapabilitiesEvent(Class<T> type, T object) {
		this.type = type;
		this.object = object;
	}

	public void addCapability(ResourceLocation p0, ICapabilityProvider p1) {
		if (capabilities.containsKey(p0)) throw new IllegalStateException("Duplicate capability key: " + p0);
		capabilities.put(p0, p1);
	}

	public T getObject() { return object; }

	/** Host-internal: the providers added, by key, in the order added. */
	public Map<ResourceLocation, ICapabilityProvider> getCapabilities() { return capabilities; }

	@Override
	public Class<?> getGenericType() { return type; }
}
