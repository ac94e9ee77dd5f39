// Stand-in for Minecraft's AttributeModifier (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/** A change to an attribute value, identified by UUID. */
public class AttributeModifier {
    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;
        /** toValue */
        public int m_22235_() {
            return ordinal();
        }
        /** fromValue */
        public static Operation m_22236_(int id) {
            if (id < 0 || id >= values().length) throw new IllegalArgumentException("No operation with value " + id);
            return values()[id];
        }
    }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId */
    public UUID m_22209_() {
        return id;
    }

    /** getName */
    public String m_22214_() {
        return name;
    }

    /** getOperation */
    public Operation m_22217_() {
        return operation;
    }

    /** getAmount */
    public double m_22218_() {
        return amount;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeModifier m && m.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}";
    }
}
