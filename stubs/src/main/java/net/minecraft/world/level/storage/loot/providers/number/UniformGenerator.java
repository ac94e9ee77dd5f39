// Stand-in for Minecraft's UniformGenerator (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.LootContext;

/** A uniform draw between min and max (inclusive for whole numbers). */
public class UniformGenerator implements NumberProvider {
    private final NumberProvider min;
    private final NumberProvider max;

    public UniformGenerator(NumberProvider min, NumberProvider max) {
        this.min = min;
        this.max = max;
    }

    /** between */
    public static UniformGenerator m_165780_(float min, float max) {
        return new UniformGenerator(ConstantValue.m_165692_(min), ConstantValue.m_165692_(max));
    }

    @Override
    public int m_142683_(LootContext ctx) {
        int lo = min.m_142683_(ctx), hi = max.m_142683_(ctx);
        return lo >= hi ? lo : lo + ctx.m_230907_().m_188503_(hi - lo + 1);
    }

    @Override
    public float m_142688_(LootContext ctx) {
        float lo = min.m_142688_(ctx), hi = max.m_142688_(ctx);
        RandomSource r = ctx.m_230907_();
        return lo >= hi ? lo : lo + r.m_188501_() * (hi - lo);
    }

    @Override
    public String toString() { return "uniform(" + min + ", " + max + ")"; }
}
