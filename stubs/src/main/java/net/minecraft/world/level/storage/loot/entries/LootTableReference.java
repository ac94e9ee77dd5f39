// Stand-in for Minecraft's LootTableReference (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.List;
import java.util.function.Consumer;

/** A "minecraft:loot_table" entry: rolls the named table (looked up when rolled; a missing table gives nothing). */
public class LootTableReference extends LootPoolSingletonContainer {
    private final ResourceLocation name;

    public LootTableReference(ResourceLocation name, int weight, int quality, List<LootItemCondition> conditions) {
        super(weight, quality, conditions);
        this.name = name;
    }

    @Override
    public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {
        if (!ctx.enterTable(name)) return; // reference loop
        try {
            LootTable table = ctx.resolver().m_278676_(name);
            table.m_79131_(ctx, out);
        } finally {
            ctx.leaveTable(name);
        }
    }

    /** lootTableReference */
    public static Builder m_79776_(ResourceLocation name) { return new Builder(name); }

    public static class Builder extends LootPoolSingletonContainer.Builder<Builder> {
        private final ResourceLocation name;

        Builder(ResourceLocation name) {
            this.name = name;
        }

        @Override
        public LootTableReference m_7512_() { return new LootTableReference(name, weight, quality, conditions); }
    }
}
