// Stand-in for Minecraft's LootPoolEntryContainer (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A pool entry: its conditions, its weight and what it produces. */
public abstract class LootPoolEntryContainer {
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) {
        this.conditions = List.copyOf(conditions);
    }

    /** Whether all the entry's conditions pass. */
    public boolean canRun(LootContext ctx) {
        for (LootItemCondition c : conditions) if (!c.test(ctx)) return false;
        return true;
    }

    /** The entry's weight with the given luck. */
    public abstract int weight(float luck);

    /** Produces the entry's stacks. */
    public abstract void createItemStack(Consumer<ItemStack> out, LootContext ctx);

    public abstract static class Builder<T extends Builder<T>> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();

        /** build */
        public abstract LootPoolEntryContainer m_7512_();
    }
}
