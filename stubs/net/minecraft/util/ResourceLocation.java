// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

import java.util.Locale;

/** "namespace:path", lower-case; the namespace defaults to "minecraft". */
public class ResourceLocation implements Comparable<ResourceLocation> {
	private final String namespace;
	private final String path;

	public ResourceLocation(String p0) {
		this(p0.indexOf(':') < 0 ? "minecraft" : p0.substring(0, p0.indexOf(':')), p0.substring(p0.indexOf(':') + 1));
	}
	public ResourceLocation(String p0, String p1) {
		namespace = (p0 == null || p0.isEmpty() ? "minecraft" : p0).toLowerCase(Locale.ROOT);
		path = p1.toLowerCase(Locale.ROOT);
	}
	/** path */
	public String func_110623_a() { return path; }
	/** namespace */
	public String func_110624_b() { return namespace; }
	public String toString() { return namespace + ":" + path; }
	public boolean equals(Object other) {
		return other instanceof ResourceLocation && toString().equals(other.toString());
	}
	public int hashCode() { return toString().hashCode(); }
	public int compareTo(ResourceLocation other) { return toString().compareTo(other.toString()); }
}
