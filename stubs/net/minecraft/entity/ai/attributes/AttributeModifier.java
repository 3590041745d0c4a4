// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
	protected AttributeModifier() {}
	public AttributeModifier(UUID p0, String p1, double p2, int p3) {}
	public AttributeModifier func_111168_a(boolean p0) { return this; }
}
