// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;

/**
 * The client's world, in the same process as the server: it shows the server world of its dimension (blocks, tile
 * entities, time, weather, scoreboard); its entities are the client player and the server's other entities, whose
 * ids are the same on both sides.
 */
public class WorldClient extends World {
	/** Host-internal: the server world this client world shows. */
	public final World serverWorld;
	private EntityPlayer player;

	public WorldClient(World serverWorld) {
		super(provider(serverWorld), serverWorld.func_72912_H(), true);
		this.serverWorld = serverWorld;
		setScoreboard(serverWorld.func_96441_U());
	}

	private static WorldProvider provider(World serverWorld) {
		WorldProvider provider = serverWorld.field_73011_w.func_186058_p().func_186070_d();
		provider.setDimension(serverWorld.field_73011_w.getDimension());
		return provider;
	}

	/** Host-internal: the entity lists become the client player and the server world's entities but its player. */
	public void hostMirror(EntityPlayer clientPlayer, EntityPlayer serverPlayer) {
		player = clientPlayer;
		field_72996_f.clear();
		field_72996_f.add(clientPlayer);
		for (Entity entity : serverWorld.field_72996_f) if (entity != serverPlayer) field_72996_f.add(entity);
		field_73010_i.clear();
		field_73010_i.add(clientPlayer);
		for (EntityPlayer other : serverWorld.field_73010_i) if (other != serverPlayer) field_73010_i.add(other);
	}

	public Entity func_73045_a(int p0) {
		return player != null && player.func_145782_y() == p0 ? player : serverWorld.func_73045_a(p0);
	}
	public IBlockState func_180495_p(BlockPos pos) { return serverWorld.func_180495_p(pos); }
	public TileEntity func_175625_s(BlockPos pos) { return serverWorld.func_175625_s(pos); }
}
