// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemBlock extends Item {
	/** Host-internal: the block this item places. */
	public final Block block;

	protected ItemBlock() { this(null); }
	public ItemBlock(Block p0) {
		block = p0;
		if (p0 != null) {
			BLOCK_ITEMS.put(p0, this);
			func_77637_a(p0.func_149708_J());
		}
	}
	/** The block's unlocalized name ("tile." + name). */
	public String func_77658_a() { return block == null ? super.func_77658_a() : block.func_149739_a(); }
}
