// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.model;

public class ModelBiped {
	public ModelRenderer field_178721_j;
	public ModelRenderer field_178722_k;
	public ModelRenderer field_178723_h;
	public ModelRenderer field_178724_i;
	public ModelRenderer field_78115_e;
	public ModelRenderer field_78116_c;
}
