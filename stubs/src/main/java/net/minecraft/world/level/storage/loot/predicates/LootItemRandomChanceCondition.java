// Stand-in for Minecraft's LootItemRandomChanceCondition (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

/** "minecraft:random_chance": passes when the roll's next float is below the probability. */
public class LootItemRandomChanceCondition implements LootItemCondition {
    private final float probability;

    public LootItemRandomChanceCondition(float probability) {
        this.probability = probability;
    }

    @Override
    public boolean test(LootContext ctx) { return ctx.m_230907_().m_188501_() < probability; }

    /** randomChance */
    public static LootItemCondition.Builder m_81927_(float probability) {
        return () -> new LootItemRandomChanceCondition(probability);
    }
}
