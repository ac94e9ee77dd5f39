// Stand-in for Minecraft's LootItem (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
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

    @Override
    public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {
        out.accept(new ItemStack(item, count == null ? 1 : count.m_142683_(ctx)));
    }
}
