// Stand-in for Minecraft's RandomSource (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.util;

/** A seedable random source (java.util.Random inside). SRG names as the mod calls them, mapped aliases for the stand-in. */
public interface RandomSource {
    /** create() */
    static RandomSource m_216327_() { return new JavaRandomSource(new java.util.Random().nextLong()); }
    /** create(seed) */
    static RandomSource m_216335_(long seed) { return new JavaRandomSource(seed); }
    static RandomSource create() { return m_216327_(); }
    static RandomSource create(long seed) { return m_216335_(seed); }

    /** setSeed */
    void m_188584_(long seed);
    /** nextInt() */
    int m_188502_();
    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextLong */
    long m_188505_();
    /** nextBoolean */
    boolean m_188499_();
    /** nextFloat */
    float m_188501_();
    /** nextDouble */
    double m_188500_();
    /** nextGaussian */
    double m_188583_();

    /** nextIntBetweenInclusive(min, max) */
    default int m_216332_(int min, int max) { return min + m_188503_(max - min + 1); }

    default void setSeed(long seed) { m_188584_(seed); }
    default int nextInt() { return m_188502_(); }
    default int nextInt(int bound) { return m_188503_(bound); }
    default int nextIntBetweenInclusive(int min, int max) { return m_216332_(min, max); }
    default long nextLong() { return m_188505_(); }
    default boolean nextBoolean() { return m_188499_(); }
    default float nextFloat() { return m_188501_(); }
    default double nextDouble() { return m_188500_(); }
    default double nextGaussian() { return m_188583_(); }
}

final class JavaRandomSource implements RandomSource {
    private final java.util.Random random;

    JavaRandomSource(long seed) { this.random = new java.util.Random(seed); }

    @Override public void m_188584_(long seed) { random.setSeed(seed); }
    @Override public int m_188502_() { return random.nextInt(); }
    @Override public int m_188503_(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        return random.nextInt(bound);
    }
    @Override public long m_188505_() { return random.nextLong(); }
    @Override public boolean m_188499_() { return random.nextBoolean(); }
    @Override public float m_188501_() { return random.nextFloat(); }
    @Override public double m_188500_() { return random.nextDouble(); }
    @Override public double m_188583_() { return random.nextGaussian(); }
}
