// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.model;

/** A model part: rendering draws nothing. */
public class ModelRenderer {
	public boolean field_78806_j = true;
	public void func_78785_a(float p0) {}
	public void func_78794_c(float p0) {}
}
