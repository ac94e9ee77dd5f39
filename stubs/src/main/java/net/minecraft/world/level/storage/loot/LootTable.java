// Stand-in for Minecraft's LootTable (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import standin.DataPacks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Pools rolled one after the other; Forge lets LootTableLoadEvent handlers add pools before the table is frozen. */
public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable(LootContextParamSets.f_81410_, List.of());

    private final List<LootPool> pools;
    private boolean frozen;

    static {
        f_79105_.frozen = true;
    }

    public LootTable(LootContextParamSet paramSet, List<LootPool> pools) {
        this.pools = new ArrayList<>(pools);
    }

    /** Forge: add a pool (fails once the table is frozen) */
    public void addPool(LootPool pool) {
        if (frozen) throw new RuntimeException("Attempted to modify LootTable after being finalized!");
        for (LootPool p : pools) {
            if (p.getName() != null && p.getName().equals(pool.getName())) {
                throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
            }
        }
        pools.add(pool);
    }

    /** Stand-in: the pools, read-only. */
    public List<LootPool> pools() { return List.copyOf(pools); }

    /** Forge: freeze after the load event */
    public void freeze() { frozen = true; }

    public boolean isFrozen() { return frozen; }

    /** getRandomItemsRaw: rolls every pool into the consumer */
    public void m_79131_(LootContext ctx, Consumer<ItemStack> out) {
        for (LootPool pool : pools) pool.m_79053_(out, ctx);
    }

    /** getRandomItems: rolls with the level's random source */
    public List<ItemStack> m_287195_(LootParams params) {
        return getRandomItems(params, params.m_287258_().f_46441_);
    }

    /** Stand-in: rolls with the given random source (e.g. seeded in tests); params may be null for tables that read none. */
    public List<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        m_79131_(new LootContext(params, random, DataPacks.lootData()), stack -> {
            if (!stack.m_41619_()) out.add(stack);
        });
        return out;
    }
}
