// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world;

import java.util.concurrent.CompletableFuture;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.ChunkProviderServer;

public class WorldServer extends World {
	public CompletableFuture<Object> func_152344_a(Runnable p0) { return null; }
	public boolean func_175660_a(EntityPlayer p0, BlockPos p1) { return false; }
	public ChunkProviderServer func_72863_F() { return null; }
	public boolean func_72942_c(Entity p0) { return false; }
	public MinecraftServer func_73046_m() { return null; }
}
