// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** The kinds of entity that can be spawned by name, with their health, attack, speed and size. */
public class EntityList {
	/** name, style (0 passive, 1 melee, 2 ranged, 3 explodes, +10 boss), max health, attack damage, speed, width, height */
	private static final String[] TABLE = {
		"zombie 1 20 3 .23 .6 1.95", "skeleton 2 20 3 .25 .6 1.99", "creeper 3 20 0 .25 .6 1.7",
		"wither 12 300 8 .6 .9 3.5", "ender_dragon 11 200 10 .6 16 8",
		"cow 0 10 0 .2 .9 1.4",
	};
	private static final Map<String, String[]> KINDS = new LinkedHashMap<>();

	static {
		for (String row : TABLE) KINDS.put(row.substring(0, row.indexOf(' ')), row.split(" "));
	}

	public static ResourceLocation func_191301_a(Entity entity) {
		return entity == null || entity.typeName == null ? null : new ResourceLocation("minecraft", entity.typeName);
	}

	/** Creates a kind by name ("zombie" or "minecraft:zombie"), or null when unknown. */
	public static Entity createByName(String name, World world) {
		name = name.startsWith("minecraft:") ? name.substring(10) : name;
		if (name.equals("armor_stand")) {
			Entity stand = new EntityArmorStand(world);
			stand.typeName = name;
			return stand;
		}
		String[] k = KINDS.get(name);
		if (k == null) return null;
		int style = Integer.parseInt(k[1]);
		EntityLiving mob = style == 0 ? new EntityAnimal(world) : new EntityMob(world, style % 10, style >= 10);
		mob.typeName = name;
		mob.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(Double.parseDouble(k[2]));
		mob.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(Double.parseDouble(k[3]));
		mob.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(Double.parseDouble(k[4]));
		mob.field_70130_N = Float.parseFloat(k[5]);
		mob.field_70131_O = Float.parseFloat(k[6]);
		mob.func_70606_j(mob.func_110138_aP());
		return mob;
	}
}
