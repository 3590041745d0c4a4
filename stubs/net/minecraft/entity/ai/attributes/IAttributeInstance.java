// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public interface IAttributeInstance {
	void func_111121_a(AttributeModifier p0);
	void func_111124_b(AttributeModifier p0);
	AttributeModifier func_111127_a(UUID p0);
}
