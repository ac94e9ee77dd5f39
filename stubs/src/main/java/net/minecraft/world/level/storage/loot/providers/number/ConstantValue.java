// Stand-in for Minecraft's ConstantValue (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public class ConstantValue implements NumberProvider {
    private final float value;

    public ConstantValue(float value) {
        this.value = value;
    }

    /** exactly */
    public static ConstantValue m_165692_(float value) { return new ConstantValue(value); }

    @Override
    public float m_142688_(LootContext ctx) { return value; }

    @Override
    public String toString() { return "constant(" + value + ")"; }
}
