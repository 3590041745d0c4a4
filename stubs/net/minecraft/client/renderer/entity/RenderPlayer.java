// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelPlayer;

public class RenderPlayer {
	private final ModelPlayer model = new ModelPlayer();
	public ModelPlayer func_177087_b() { return model; }
}
