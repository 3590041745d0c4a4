// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world;

/** A kind of dimension: id, name and the WorldProvider class a world of it is made with. */
public class DimensionType {
	public static final DimensionType field_186068_a = new DimensionType(0, "overworld", "", WorldProviderSurface.class);
	private final int id;
	private final String name, suffix;
	private final Class<? extends WorldProvider> providerClass;

	private DimensionType(int id, String name, String suffix, Class<? extends WorldProvider> providerClass) {
		this.id = id;
		this.name = name;
		this.suffix = suffix;
		this.providerClass = providerClass;
	}

	public static DimensionType register(String name, String suffix, int id, Class<? extends WorldProvider> provider, boolean keepLoaded) {
		return new DimensionType(id, name, suffix, provider);
	}

	/** createDimension: a new provider of this type. */
	public WorldProvider func_186070_d() {
		try {
			WorldProvider provider = providerClass.getDeclaredConstructor().newInstance();
			provider.setDimensionType(this);
			return provider;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create provider " + providerClass, e);
		}
	}
}
