// Stand-in for Minecraft's EquipmentSlot (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity;

/** Hand and armour slots of a living entity. */
public enum EquipmentSlot {
    MAINHAND(Type.HAND, "mainhand"),
    OFFHAND(Type.HAND, "offhand"),
    FEET(Type.ARMOR, "feet"),
    LEGS(Type.ARMOR, "legs"),
    CHEST(Type.ARMOR, "chest"),
    HEAD(Type.ARMOR, "head");

    public enum Type { HAND, ARMOR }

    private final Type type;
    private final String name;

    EquipmentSlot(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
