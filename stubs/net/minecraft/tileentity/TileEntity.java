// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileEntity {
	/** Host-internal: where the tile entity is (set by the world that holds it), and whether it changed. */
	public World world;
	public BlockPos pos = BlockPos.field_177992_a;
	public boolean dirty;
	private NBTTagCompound customData;

	/** markDirty */
	public void func_70296_d() { dirty = true; }
	/** Forge's persistent custom data. */
	public NBTTagCompound getTileData() {
		if (customData == null) customData = new NBTTagCompound();
		return customData;
	}
	/** writeToNBT: position and custom data. */
	public NBTTagCompound func_189515_b(NBTTagCompound p0) {
		p0.func_74768_a("x", pos.func_177958_n());
		p0.func_74768_a("y", pos.func_177956_o());
		p0.func_74768_a("z", pos.func_177952_p());
		if (customData != null) p0.func_74782_a("ForgeData", customData.func_74737_b());
		return p0;
	}
}
