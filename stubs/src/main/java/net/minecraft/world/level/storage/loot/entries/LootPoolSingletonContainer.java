// Stand-in for Minecraft's LootPoolSingletonContainer (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.List;

/** An entry with a weight and quality (weight + quality x luck, at least 0). */
public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int weight;
    protected final int quality;

    protected LootPoolSingletonContainer(int weight, int quality, List<LootItemCondition> conditions) {
        super(conditions);
        this.weight = weight;
        this.quality = quality;
    }

    @Override
    public int weight(float luck) { return Math.max((int) Math.floor(weight + quality * luck), 0); }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected int weight = 1;
        protected int quality = 0;
    }
}
