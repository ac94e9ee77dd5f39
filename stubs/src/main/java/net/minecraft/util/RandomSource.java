// Stand-in for Minecraft's RandomSource (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.util;

/** A seedable random source (java.util.Random inside). SRG names as the mod calls them, mapped aliases for the stand-in. */
public interface RandomSource {
    /** create() */
    static RandomSource m_216327_() { return new JavaRandomSource(new java.util.Random().nextLong()); }
    /** create(seed) */
    static RandomSource m_216335_(long seed) { return new JavaRandomSource(seed); }
    static RandomSource create(long seed) { return m_216335_(seed); }

    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextFloat */
    float m_188501_();
    /** nextDouble */
    double m_188500_();
}

final class JavaRandomSource implements RandomSource {
    private final java.util.Random random;

    JavaRandomSource(long seed) { this.random = new java.util.Random(seed); }

    @Override public int m_188503_(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        return random.nextInt(bound);
    }
    @Override public float m_188501_() { return random.nextFloat(); }
    @Override public double m_188500_() { return random.nextDouble(); }
}
