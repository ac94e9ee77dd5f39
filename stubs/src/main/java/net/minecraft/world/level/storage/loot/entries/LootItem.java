// Stand-in for Minecraft's LootItem (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

import java.util.List;
import java.util.function.Consumer;

/** A "minecraft:item" entry: one stack of the item (count from a set_count function if given). */
public class LootItem extends LootPoolSingletonContainer {
    private final Item item;
    private final NumberProvider count;

    public LootItem(Item item, NumberProvider count, int weight, int quality, List<LootItemCondition> conditions) {
        super(weight, quality, conditions);
        this.item = item;
        this.count = count;
    }

    /** Stand-in: the item this entry gives. */
    public Item item() { return item; }

    @Override
    public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {
        out.accept(new ItemStack(item, count == null ? 1 : count.m_142683_(ctx)));
    }

    /** lootTableItem */
    public static Builder m_79579_(ItemLike item) { return new Builder(item.m_5456_()); }

    public static class Builder extends LootPoolSingletonContainer.Builder<Builder> {
        private final Item item;
        private NumberProvider count;

        Builder(Item item) {
            this.item = item;
        }

        @Override
        protected Builder m_6897_() { return this; }

        /** Stand-in for apply(SetItemCountFunction.setCount(n)). */
        public Builder count(NumberProvider count) {
            this.count = count;
            return this;
        }

        @Override
        public LootItem m_7512_() { return new LootItem(item, count, weight, quality, conditions); }
    }
}
