// Stand-in for Minecraft's NumberProvider (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

/** A number drawn in a roll's context (pool rolls, counts). */
public interface NumberProvider {
    /** getFloat */
    float m_142688_(LootContext ctx);

    /** getInt */
    default int m_142683_(LootContext ctx) { return Math.round(m_142688_(ctx)); }
}
