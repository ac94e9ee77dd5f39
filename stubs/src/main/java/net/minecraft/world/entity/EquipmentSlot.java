// Stand-in for Minecraft's EquipmentSlot (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity;

/** Hand and armour slots of a living entity. */
public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
