// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.block;

public class SoundType {
	public static final SoundType field_185851_d = new SoundType("stone");

	/** Host-internal: the sound group's name. */
	public final String name;

	public SoundType(String name) { this.name = name; }
	public String toString() { return name; }
}
