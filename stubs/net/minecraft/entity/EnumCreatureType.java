// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.entity;

/**
 * Has no constants here, unlike Minecraft's MONSTER, CREATURE, AMBIENT and WATER_CREATURE.
 */
public enum EnumCreatureType {
}
