// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.entity;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

/** The client's player: a mirror of its server player (same id, UUID and name), updated by the host each client tick. */
public class EntityPlayerSP extends AbstractClientPlayer {
	private final int entityId;

	public EntityPlayerSP(World world, EntityPlayer mirrored) {
		super(world, mirrored.func_70005_c_(), mirrored.func_110124_au());
		entityId = mirrored.func_145782_y();
	}

	public int func_145782_y() { return entityId; }

	/** Sounds are not played. */
	public void func_184185_a(SoundEvent p0, float p1, float p2) {}

	/** Host-internal: copies what the server sent about its player (position, rotation, health, inventory, abilities). */
	public void hostSync(EntityPlayer p) {
		field_70169_q = p.field_70169_q; field_70167_r = p.field_70167_r; field_70166_s = p.field_70166_s;
		field_70142_S = p.field_70142_S; field_70137_T = p.field_70137_T; field_70136_U = p.field_70136_U;
		func_70107_b(p.field_70165_t, p.field_70163_u, p.field_70161_v);
		field_70159_w = p.field_70159_w; field_70181_x = p.field_70181_x; field_70179_y = p.field_70179_y;
		field_70177_z = p.field_70177_z; field_70125_A = p.field_70125_A; field_70761_aq = p.field_70761_aq;
		field_70122_E = p.field_70122_E; field_70173_aa = p.field_70173_aa; field_70128_L = p.field_70128_L;
		field_70737_aN = p.field_70737_aN; field_70733_aJ = p.field_70733_aJ; field_71093_bK = p.field_71093_bK;
		func_70095_a(p.func_70093_af());
		func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(p.func_110138_aP());
		health = p.func_110143_aJ();
		func_110149_m(p.func_110139_bj());
		field_71067_cb = p.field_71067_cb;
		for (int i = 0; i < field_71071_by.func_70302_i_(); i++) field_71071_by.func_70299_a(i, p.field_71071_by.func_70301_a(i).func_77946_l());
		field_71071_by.field_70461_c = p.field_71071_by.field_70461_c;
		PlayerCapabilities a = p.field_71075_bZ;
		field_71075_bZ.field_75102_a = a.field_75102_a;
		field_71075_bZ.field_75098_d = a.field_75098_d;
		field_71075_bZ.field_75100_b = a.field_75100_b;
		field_71075_bZ.field_75101_c = a.field_75101_c;
	}
}
