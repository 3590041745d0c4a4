// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ModifiableAttributeInstance implements IAttributeInstance {
	private final IAttribute attribute;
	private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
	private double base;

	public ModifiableAttributeInstance(IAttribute attribute) {
		this.attribute = attribute;
		this.base = attribute.func_111110_b();
	}

	public IAttribute func_111123_a() { return attribute; }
	public double func_111125_b() { return base; }
	public void func_111128_a(double base) { this.base = base; }
	public Collection<AttributeModifier> func_111122_c() { return modifiers.values(); }

	public void func_111121_a(AttributeModifier modifier) {
		if (modifiers.containsKey(modifier.func_111167_a())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		modifiers.put(modifier.func_111167_a(), modifier);
	}

	public void func_111124_b(AttributeModifier modifier) { modifiers.remove(modifier.func_111167_a()); }
	public AttributeModifier func_111127_a(UUID id) { return modifiers.get(id); }

	public double func_111126_e() {
		double value = base;
		for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 0) value += m.func_111164_d();
		double result = value;
		for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 1) result += value * m.func_111164_d();
		for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 2) result *= 1.0D + m.func_111164_d();
		// Vanilla passes the result through the attribute's clampValue, so a ranged attribute
		// stays within its bounds; this stub returns it unclamped.
		return result;
	}
}
