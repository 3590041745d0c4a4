// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
	private final UUID id;
	private final String name;
	private final double amount;
	private final int operation;
	private boolean saved = true;

	/**
	 * Vanilla rejects operations outside 0 to 2 and empty names; no check here.
	 */
	public AttributeModifier(UUID id, String name, double amount, int operation) {
		this.id = id;
		this.name = name;
		this.amount = amount;
		this.operation = operation;
	}

	public UUID func_111167_a() { return id; }
	public String func_111166_b() { return name; }
	public int func_111169_c() { return operation; }
	public double func_111164_d() { return amount; }
	public boolean func_111165_e() { return saved; }
	public AttributeModifier func_111168_a(boolean saved) { this.saved = saved; return this; }
}
