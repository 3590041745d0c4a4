// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.UUID;

public interface IAttributeInstance {
	void func_111121_a(AttributeModifier p0);
	void func_111124_b(AttributeModifier p0);
	AttributeModifier func_111127_a(UUID p0);

	IAttribute func_111123_a();
	double func_111125_b();
	void func_111128_a(double base);
	Collection<AttributeModifier> func_111122_c();
	/** Value: base, + op0 amounts, + base' * op1 amounts, * (1 + op2 amount) each. */
	double func_111126_e();
}
