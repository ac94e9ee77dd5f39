// Stand-in for Minecraft's RangedAttribute (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.ai.attributes;

/** An attribute whose value is clamped to [min, max]. */
public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        super(descriptionId, defaultValue);
        if (minValue > maxValue) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        if (defaultValue < minValue || defaultValue > maxValue) throw new IllegalArgumentException("Default value out of range");
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    /** sanitizeValue */
    public double m_6740_(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
