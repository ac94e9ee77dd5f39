// Stand-in for Minecraft's Attribute (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.ai.attributes;

/** A numeric entity stat (max health, attack damage, ...). Registered in ForgeRegistries.ATTRIBUTES. */
public class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
        this.descriptionId = descriptionId;
    }

    /** getDefaultValue */
    public double m_22082_() {
        return defaultValue;
    }

    /** getDescriptionId */
    public String m_22087_() {
        return descriptionId;
    }

    /** sanitizeValue: clamp to the attribute's allowed range. */
    public double m_6740_(double value) {
        return value;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
