// Stand-in for Minecraft's LootItemCondition (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

import java.util.function.Predicate;

/** A test a pool or entry must pass in the roll's context. */
public interface LootItemCondition extends Predicate<LootContext> {

    @FunctionalInterface
    interface Builder {
        /** build */
        LootItemCondition m_6409_();
    }
}
