// Stand-in for Minecraft's LootPool (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** When all its conditions pass, rolls `rolls` times and each time draws one entry by weight. */
public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final NumberProvider bonusRolls;
    private final List<LootItemCondition> conditions;
    private final List<LootPoolEntryContainer> entries;

    public LootPool(String name, NumberProvider rolls, NumberProvider bonusRolls,
                    List<LootItemCondition> conditions, List<LootPoolEntryContainer> entries) {
        this.name = name;
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
        this.conditions = List.copyOf(conditions);
        this.entries = List.copyOf(entries);
    }

    /** Forge: the pool's name */
    public String getName() { return name; }

    /** addRandomItems */
    public void m_79053_(Consumer<ItemStack> out, LootContext ctx) {
        for (LootItemCondition c : conditions) if (!c.test(ctx)) return;
        // Unlike Minecraft, which first passes each stack through the pool's item functions, this
        // stub hands every stack to out unchanged.
        int n = rolls.m_142683_(ctx) + (int) Math.floor(bonusRolls.m_142688_(ctx) * ctx.m_78945_());
        for (int i = 0; i < n; i++) addRandomItem(out, ctx);
    }

    private void addRandomItem(Consumer<ItemStack> out, LootContext ctx) {
        List<LootPoolEntryContainer> candidates = new ArrayList<>();
        int total = 0;
        for (LootPoolEntryContainer e : entries) {
            if (e.canRun(ctx) && e.weight(ctx.m_78945_()) > 0) {
                candidates.add(e);
                total += e.weight(ctx.m_78945_());
            }
        }
        if (candidates.isEmpty()) return;
        if (candidates.size() == 1) {
            candidates.get(0).createItemStack(out, ctx);
            return;
        }
        RandomSource random = ctx.m_230907_();
        int pick = random.m_188503_(total);
        for (LootPoolEntryContainer e : candidates) {
            pick -= e.weight(ctx.m_78945_());
            if (pick < 0) {
                e.createItemStack(out, ctx);
                return;
            }
        }
    }

    /** lootPool */
    public static Builder m_79043_() { return new Builder(); }

    public static class Builder {
        private String name;
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);
        private NumberProvider bonusRolls = ConstantValue.m_165692_(0.0F);
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();

        /** Forge: name */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** setRolls */
        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        /** when */
        public Builder m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.m_6409_());
            return this;
        }

        /** add */
        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.m_7512_());
            return this;
        }

        /** build */
        public LootPool m_79082_() {
            if (rolls == null) throw new IllegalArgumentException("Rolls not set");
            return new LootPool(name, rolls, bonusRolls, conditions, entries);
        }
    }
}
