// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.model;

public class ModelBiped {
	public ModelRenderer field_178721_j = new ModelRenderer();
	public ModelRenderer field_178722_k = new ModelRenderer();
	public ModelRenderer field_178723_h = new ModelRenderer();
	public ModelRenderer field_178724_i = new ModelRenderer();
	public ModelRenderer field_78115_e = new ModelRenderer();
	public ModelRenderer field_78116_c = new ModelRenderer();
}
