// Stand-in for Minecraft's EmptyLootItem (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.List;
import java.util.function.Consumer;

/** A "minecraft:empty" entry: takes a share of the weight and gives nothing. */
public class EmptyLootItem extends LootPoolSingletonContainer {
    public EmptyLootItem(int weight, int quality, List<LootItemCondition> conditions) {
        super(weight, quality, conditions);
    }

    @Override
    public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {}
}
