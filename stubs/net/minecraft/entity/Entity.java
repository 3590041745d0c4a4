// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.block.state.IBlockState;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.scoreboard.Team;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/** Position, motion, id, persistent data and capabilities of anything in a world. */
public abstract class Entity implements ICommandSender, ICapabilityProvider {
	private static int nextEntityId;

	public boolean field_70122_E;
	public float field_70125_A;
	public boolean field_70128_L;
	public float field_70130_N = 0.6F;
	public float field_70131_O = 1.8F;
	public boolean field_70133_I;
	public double field_70136_U;
	public double field_70137_T;
	public double field_70142_S;
	public double field_70169_q, field_70167_r, field_70166_s;
	public double field_70159_w;
	public double field_70181_x;
	public double field_70161_v;
	public double field_70163_u;
	public double field_70165_t;
	public World field_70170_p;
	public int field_70173_aa;
	public float field_70177_z;
	public double field_70179_y;
	public int field_71093_bK;
	public float field_70143_R;
	public boolean noGravity;
	/** Registry name of its kind (see EntityList); null for players. */
	public String typeName;
	protected int fire;
	protected boolean sneaking;
	protected boolean invulnerable;
	protected UUID uuid = UUID.randomUUID();
	private final int entityId = ++nextEntityId;
	private NBTTagCompound entityData;
	/** Capability providers attached by AttachCapabilitiesEvent, by their name. */
	public final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

	public Entity(World world) {
		this.field_70170_p = world;
		if (world != null && world.field_73011_w != null) field_71093_bK = world.field_73011_w.getDimension();
		if (MinecraftForge.EVENT_BUS != null) {
			AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<Entity>(Entity.class, this);
			MinecraftForge.EVENT_BUS.post(event);
			capabilities.putAll(event.getCapabilities());
		}
	}

	public UUID func_110124_au() { return uuid; }
	public int func_145782_y() { return entityId; }
	public String func_70005_c_() {
		ResourceLocation id = EntityList.func_191301_a(this);
		// Gives the registry path or the class's simple name; Minecraft gives the custom name if
		// one is set, else the translated entity name.
		return id != null ? id.func_110623_a() : getClass().getSimpleName();
	}

	public void func_70107_b(double x, double y, double z) { field_70165_t = x; field_70163_u = y; field_70161_v = z; }
	public void func_70634_a(double x, double y, double z) {
		func_70107_b(x, y, z);
		field_70142_S = field_70169_q = x;
		field_70137_T = field_70167_r = y;
		field_70136_U = field_70166_s = z;
	}
	public void func_70080_a(double x, double y, double z, float yaw, float pitch) {
		func_70634_a(x, y, z);
		field_70177_z = yaw;
		field_70125_A = pitch;
	}

	public Vec3d func_174791_d() { return new Vec3d(field_70165_t, field_70163_u, field_70161_v); }
	public AxisAlignedBB func_174813_aQ() {
		double w = field_70130_N / 2.0D;
		return new AxisAlignedBB(field_70165_t - w, field_70163_u, field_70161_v - w, field_70165_t + w, field_70163_u + field_70131_O, field_70161_v + w);
	}
	public float func_70047_e() { return field_70131_O * 0.85F; }
	/**
	 * partialTicks is ignored here and in the look vector below, while Minecraft interpolates from
	 * the previous position and rotation.
	 */
	public Vec3d func_174824_e(float partialTicks) { return new Vec3d(field_70165_t, field_70163_u + func_70047_e(), field_70161_v); }
	public BlockPos func_180425_c() { return new BlockPos(field_70165_t, field_70163_u + 0.5D, field_70161_v); }
	public MinecraftServer func_184102_h() { return field_70170_p instanceof WorldServer ? ((WorldServer) field_70170_p).func_73046_m() : null; }
	public boolean func_184222_aU() { return true; }
	public boolean func_190530_aW() { return invulnerable; }
	public void func_70015_d(int seconds) { fire = Math.max(fire, seconds * 20); }
	public void func_70024_g(double x, double y, double z) { field_70159_w += x; field_70181_x += y; field_70179_y += z; }
	public boolean func_70027_ad() { return fire > 0; }
	public float func_70032_d(Entity other) { return (float) Math.sqrt(func_70068_e(other)); }
	public double func_70068_e(Entity other) {
		double dx = field_70165_t - other.field_70165_t, dy = field_70163_u - other.field_70163_u, dz = field_70161_v - other.field_70161_v;
		return dx * dx + dy * dy + dz * dz;
	}
	public Vec3d func_70040_Z() { return func_70676_i(1.0F); }
	public Vec3d func_70676_i(float partialTicks) {
		double yaw = -field_70177_z * 0.017453292D - Math.PI, pitch = -field_70125_A * 0.017453292D;
		double horizontal = -Math.cos(pitch);
		return new Vec3d(Math.sin(yaw) * horizontal, Math.sin(pitch), Math.cos(yaw) * horizontal);
	}
	public boolean func_70089_S() { return !field_70128_L; }
	public boolean func_70090_H() {
		if (field_70170_p == null) return false;
		IBlockState state = field_70170_p.func_180495_p(func_180425_c());
		return state != null && state.func_185904_a().func_76224_d();
	}
	public boolean func_70093_af() { return sneaking; }
	public void func_70095_a(boolean sneaking) { this.sneaking = sneaking; }
	public boolean func_70097_a(DamageSource source, float amount) { return false; }
	public EntityItem func_70099_a(ItemStack stack, float offsetY) {
		if (stack == null || stack.func_190926_b() || field_70170_p == null) return null;
		EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + offsetY, field_70161_v, stack);
		item.pickupDelay = 10;
		field_70170_p.func_72838_d(item);
		return item;
	}
	public void func_70106_y() { field_70128_L = true; }
	public Team func_96124_cp() { return field_70170_p == null ? null : field_70170_p.func_96441_U().func_96509_i(uuid.toString()); }
	public NBTTagCompound getEntityData() {
		if (entityData == null) entityData = new NBTTagCompound();
		return entityData;
	}

	public boolean hasCapability(Capability<?> capability, EnumFacing facing) { return getCapability(capability, facing) != null; }
	public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
		for (ICapabilityProvider provider : capabilities.values()) {
			T value = provider.getCapability(capability, facing);
			if (value != null) return value;
		}
		return null;
	}

	public boolean func_70003_b(int level, String command) { return false; }
	public void func_145747_a(ITextComponent message) {}

	/** One tick: remembers the last position, burns, moves by its motion with plain gravity and friction. */
	public void func_70071_h_() {
		field_70142_S = field_70169_q = field_70165_t;
		field_70137_T = field_70167_r = field_70163_u;
		field_70136_U = field_70166_s = field_70161_v;
		field_70173_aa++;
		if (fire > 0) fire--;
		// Minecraft's base onUpdate never moves an entity itself, but here any entity in a world
		// that is not remote is moved by move() each tick.
		if (field_70170_p != null && !field_70170_p.field_72995_K) move();
	}

	protected void move() {
		field_70165_t += field_70159_w;
		field_70161_v += field_70179_y;
		double target = field_70163_u + field_70181_x;
		boolean wasOnGround = field_70122_E;
		field_70122_E = false;
		if (field_70181_x <= 0.0D) {
			BlockPos below = new BlockPos(field_70165_t, target - 0.001D, field_70161_v);
			// Only the block under the new feet is checked, so, unlike Minecraft, there is no wall
			// or ceiling collision.
			if (field_70170_p.func_180495_p(below).func_185904_a().func_76230_c()) {
				target = below.func_177956_o() + 1;
				field_70122_E = true;
			}
		}
		// A fall is stopped at -64 here; Minecraft does not clamp there but removes the entity or,
		// if it is living, damages it.
		if (target < -64.0D) target = -64.0D;
		if (!field_70122_E && field_70181_x < 0.0D) field_70143_R -= field_70181_x;
		field_70163_u = target;
		if (field_70122_E) {
			field_70181_x = 0.0D;
			if (!wasOnGround && field_70143_R > 0.0F) func_180430_e(field_70143_R, 1.0F);
			field_70143_R = 0.0F;
		} else if (!noGravity) {
			field_70181_x = (field_70181_x - 0.08D) * 0.98D;
		} else {
			field_70181_x *= 0.6D;
		}
		double friction = field_70122_E ? 0.546D : 0.91D;
		field_70159_w = Math.abs(field_70159_w * friction) < 0.003D ? 0.0D : field_70159_w * friction;
		field_70179_y = Math.abs(field_70179_y * friction) < 0.003D ? 0.0D : field_70179_y * friction;
	}

	/** Landing after a fall (living entities take damage). */
	public void func_180430_e(float distance, float damageMultiplier) {}

	/** Saves position, rotation, dimension, the persistent data and the serializable capabilities. */
	public NBTTagCompound func_189511_e(NBTTagCompound tag) {
		// These keys differ from Minecraft's, which keeps position in a Pos list and the UUID as
		// UUIDMost and UUIDLeast; motion, fire and fall distance are not saved here.
		tag.func_74780_a("PosX", field_70165_t);
		tag.func_74780_a("PosY", field_70163_u);
		tag.func_74780_a("PosZ", field_70161_v);
		tag.func_74776_a("Yaw", field_70177_z);
		tag.func_74776_a("Pitch", field_70125_A);
		tag.func_74768_a("Dimension", field_71093_bK);
		tag.func_74778_a("UUID", uuid.toString());
		tag.func_74782_a("ForgeData", getEntityData());
		NBTTagCompound caps = new NBTTagCompound();
		for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet())
			if (e.getValue() instanceof INBTSerializable) caps.func_74782_a(e.getKey().toString(), ((INBTSerializable<?>) e.getValue()).serializeNBT());
		tag.func_74782_a("ForgeCaps", caps);
		return tag;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void func_70020_e(NBTTagCompound tag) {
		func_70080_a(tag.func_74769_h("PosX"), tag.func_74769_h("PosY"), tag.func_74769_h("PosZ"), tag.func_74760_g("Yaw"), tag.func_74760_g("Pitch"));
		field_71093_bK = tag.func_74762_e("Dimension");
		if (tag.func_74764_b("UUID")) uuid = UUID.fromString(tag.func_74779_i("UUID"));
		entityData = tag.func_74775_l("ForgeData");
		NBTTagCompound caps = tag.func_74775_l("ForgeCaps");
		for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
			NBTBase saved = caps.func_74781_a(e.getKey().toString());
			if (saved != null && e.getValue() instanceof INBTSerializable) ((INBTSerializable) e.getValue()).deserializeNBT(saved);
		}
	}
}
