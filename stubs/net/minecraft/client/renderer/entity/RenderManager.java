// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer.entity;

public class RenderManager {
	public double field_78728_n;
	public double field_78730_l;
	public double field_78731_m;
	public float field_78735_i;
}
