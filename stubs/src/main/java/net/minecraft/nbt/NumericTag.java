// Stand-in for Minecraft's NumericTag (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.nbt;

/** Base of the number tags; getters convert like Minecraft's NumericTag. */
public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public byte m_7063_() { return getAsNumber().byteValue(); }     // getAsByte
    public int m_7047_() { return getAsNumber().intValue(); }       // getAsInt
    public float m_7057_() { return getAsNumber().floatValue(); }   // getAsFloat
    public double m_7061_() { return getAsNumber().doubleValue(); } // getAsDouble

    @Override
    public Tag m_6426_() { return this; } // immutable

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() { return getAsNumber().hashCode(); }
}
