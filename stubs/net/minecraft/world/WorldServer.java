// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world;

import java.util.concurrent.CompletableFuture;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.fml.common.registry.GameRegistry;

/** A server world: its chunks get the registered world generators the first time they are used. */
public class WorldServer extends World {
	private final MinecraftServer server;
	private final ChunkProviderServer chunkProvider = new ChunkProviderServer(this);

	public WorldServer(MinecraftServer server, WorldProvider provider, WorldInfo info) {
		super(provider, info, false);
		this.server = server;
	}

	/** Runs the task now (the stand-in is single-threaded). */
	public CompletableFuture<Object> func_152344_a(Runnable task) {
		task.run();
		return CompletableFuture.completedFuture(null);
	}

	public boolean func_175660_a(EntityPlayer player, BlockPos pos) { return true; }
	public ChunkProviderServer func_72863_F() { return chunkProvider; }
	public MinecraftServer func_73046_m() { return server; }

	protected void populate(int chunkX, int chunkZ) { GameRegistry.generateWorld(chunkX, chunkZ, this, generator, chunkProvider); }
}
