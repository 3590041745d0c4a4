// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.entity;

import java.util.UUID;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public abstract class AbstractClientPlayer extends EntityPlayer {
	/**
	 * Every player gets this one skin here, while Minecraft's default skin follows the UUID and is
	 * Alex for some players.
	 */
	private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/steve.png");

	public AbstractClientPlayer(World world, String name, UUID id) { super(world, name, id); }

	/** getLocationSkin: no skins are downloaded, so the default one. */
	public ResourceLocation func_110306_p() { return STEVE; }
}
