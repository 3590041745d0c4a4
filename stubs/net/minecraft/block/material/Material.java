// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.block.material;

public class Material {
	public boolean func_76224_d() { return false; }
	public boolean func_76230_c() { return false; }
	public static Material field_151573_f;
	public static Material field_151576_e;
}
