// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.model;

public class ModelPlayer extends ModelBiped {
	public ModelRenderer field_178732_b = new ModelRenderer();
	public ModelRenderer field_178734_a = new ModelRenderer();
}
