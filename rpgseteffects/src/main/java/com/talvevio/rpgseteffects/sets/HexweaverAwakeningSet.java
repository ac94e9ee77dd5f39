/*
 * Grants tiered bonuses based on how many Hexweaver Awakening artifacts sit in the player's set
 * slots, using five attributes looked up by name in the attributecore namespace. A static
 * initializer registers one instance with SetRegistry. getWatchedConditions reports only TICK.
 * onConditionCheck recounts the pieces and hands the count to applyInternal, which strips all five
 * modifiers and then re-adds those whose 2-, 4- and 6-piece thresholds the count meets.
 * getTooltipLines returns a lambda that counts again and feeds per-level bonus lists to
 * SetTooltipBuilder.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.SetRegistry;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;
import com.talvevio.rpgseteffects.util.ConditionalEffectSet;
import com.talvevio.rpgseteffects.util.RPGAttributeHelper;
import com.talvevio.rpgseteffects.util.RpgSetIds;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Hexweaver Awakening Set
 * 
 * Effects:
 * - 2pc: +10% critical strike chance
 * - 4pc: +4 damage per positive effect and +4 damage against targets with negative effects
 * - 6pc: +20% positive effect steal chance and +20% negative effect spread chance
 * 
 * Requires AttributeCore for all effects.
 */
public class HexweaverAwakeningSet implements ConditionalEffectSet {

    /**
     * Amounts are applied with Operation.ADDITION, so this adds 0.10 to the crit chance
     * attribute's value rather than scaling it; the tooltip passes it with the true flag, as it
     * does the two 0.20 chances below.
     */
    private static final double CRIT_CHANCE_AMOUNT = 0.10; // 10% crit chance
    private static final double POSITIVE_STEAL_CHANCE_AMOUNT = 0.20; // 20% positive effect steal chance
    private static final double NEGATIVE_SPREAD_CHANCE_AMOUNT = 0.20; // 20% negative effect spread chance
    /**
     * Flat amounts for the 4-piece tier; the tooltip passes these two with the false flag, unlike
     * the three fractional chances.
     */
    private static final double DAMAGE_PER_POSITIVE_EFFECT_AMT = 4.0; // 4 damage per positive effect
    private static final double DAMAGE_VS_DEBUFFED_TARGET_AMT = 4.0; // 4 damage vs debuffed targets

    // Modifier UUIDs
    private static final UUID HEXWEAVER_AWAKENING_CRIT_CHANCE_UUID = RpgSetIds.HEXWEAVER_AWAKENING_CRIT_CHANCE;
    /**
     * Each UUID is paired with one attribute by position in removeAllModifiers, so the order crit,
     * steal, spread, per-positive, vs-debuffed must match the attributes passed there.
     */
    private static final UUID HEXWEAVER_AWAKENING_POSITIVE_STEAL_UUID = RpgSetIds.HEXWEAVER_AWAKENING_POSITIVE_STEAL;
    private static final UUID HEXWEAVER_AWAKENING_NEGATIVE_SPREAD_UUID = RpgSetIds.HEXWEAVER_AWAKENING_NEGATIVE_SPREAD;
    private static final UUID HEXWEAVER_AWAKENING_DMG_PER_POSITIVE_UUID = RpgSetIds.HEXWEAVER_AWAKENING_DMG_PER_POSITIVE;
    private static final UUID HEXWEAVER_AWAKENING_DMG_VS_DEBUFFED_UUID = RpgSetIds.HEXWEAVER_AWAKENING_DMG_VS_DEBUFFED;

    static {
        // Runs once, when the JVM initializes this class, so the set is registered only after
        // something first touches HexweaverAwakeningSet.
        SetRegistry.register(new HexweaverAwakeningSet());
    }

    @SuppressWarnings("deprecation")
    private static Attribute getCritChanceAttribute() {
        // Returns the attribute registered as attributecore:crit_chance; every caller treats a
        // null result as the attribute being absent and skips it, as with the four lookups below.
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "crit_chance"));
    }

    @SuppressWarnings("deprecation")
    private static Attribute getPositiveStealAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "positive_effect_steal_chance"));
    }

    @SuppressWarnings("deprecation")
    private static Attribute getNegativeSpreadAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "negative_effect_spread_chance"));
    }

    @SuppressWarnings("deprecation")
    private static Attribute getDmgPerPositiveAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "damage_per_positive_effect"));
    }

    @SuppressWarnings("deprecation")
    private static Attribute getDmgVsDebuffedAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "damage_vs_debuffed_target"));
    }

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // A single piece already makes the set active even though no tier applies below two
        // pieces; in that case applyInternal only clears modifiers.
        return getEquippedCount(player) > 0;
    }

    @Override
    public void onConditionCheck(ServerPlayer player) {
        // Recounts on each check instead of caching, so adding or removing an artifact is
        // reflected on the next check.
        applyInternal(player, getEquippedCount(player));
    }

    @Override
    public Set<ConditionalEffectSet.ConditionType> getWatchedConditions() {
        return EnumSet.of(ConditionalEffectSet.ConditionType.TICK);
    }

    /**
     * Attributes are resolved again on every call rather than stored in fields.
     */
    private void applyInternal(ServerPlayer player, int count) {
        Attribute critChanceAttr = getCritChanceAttribute();
        Attribute positiveStealAttr = getPositiveStealAttribute();
        Attribute negativeSpreadAttr = getNegativeSpreadAttribute();
        Attribute dmgPerPositiveAttr = getDmgPerPositiveAttribute();
        // Clearing all five before re-adding lets a lower count drop tiers: going from 6 pieces to
        // 4 removes steal and spread, then restores only crit and the two damage modifiers.
        Attribute dmgVsDebuffedAttr = getDmgVsDebuffedAttribute();

        // Remove all existing modifiers
        removeAllModifiers(player, critChanceAttr, positiveStealAttr, negativeSpreadAttr, dmgPerPositiveAttr, dmgVsDebuffedAttr);

        // 2pc: +10% crit chance
        if (count >= 2) {
            // Thresholds are cumulative, not exclusive: with a count of 5 the 2-piece and 4-piece
            // blocks run and the 6-piece block does not.
            if (critChanceAttr != null) {
                // The UUID given here is the same one removeAllModifiers uses on the next check to
                // find and strip this modifier.
                applyModifier(player, critChanceAttr, HEXWEAVER_AWAKENING_CRIT_CHANCE_UUID, 
                        CRIT_CHANCE_AMOUNT, "hexweaver_awakening_crit_chance", AttributeModifier.Operation.ADDITION);
            }
        }

        // 4pc: +4 damage per positive effect and +4 damage vs debuffed targets
        if (count >= 4) {
            if (dmgPerPositiveAttr != null) {
                applyModifier(player, dmgPerPositiveAttr, HEXWEAVER_AWAKENING_DMG_PER_POSITIVE_UUID, 
                        DAMAGE_PER_POSITIVE_EFFECT_AMT, "hexweaver_awakening_damage_per_positive_effect", AttributeModifier.Operation.ADDITION);
            }
            if (dmgVsDebuffedAttr != null) {
                applyModifier(player, dmgVsDebuffedAttr, HEXWEAVER_AWAKENING_DMG_VS_DEBUFFED_UUID, 
                        DAMAGE_VS_DEBUFFED_TARGET_AMT, "hexweaver_awakening_damage_vs_debuffed_target", AttributeModifier.Operation.ADDITION);
            }
        }

        // 6pc: +20% positive effect steal chance and +20% negative effect spread chance
        if (count >= 6) {
            if (positiveStealAttr != null) {
                applyModifier(player, positiveStealAttr, HEXWEAVER_AWAKENING_POSITIVE_STEAL_UUID, 
                        POSITIVE_STEAL_CHANCE_AMOUNT, "hexweaver_awakening_positive_effect_steal_chance", AttributeModifier.Operation.ADDITION);
            }
            if (negativeSpreadAttr != null) {
                applyModifier(player, negativeSpreadAttr, HEXWEAVER_AWAKENING_NEGATIVE_SPREAD_UUID, 
                        NEGATIVE_SPREAD_CHANCE_AMOUNT, "hexweaver_awakening_negative_effect_spread_chance", AttributeModifier.Operation.ADDITION);
            }
        }
    }

    /**
     * Precondition: attrs must arrive in the same order as the uuids array and hold at most five
     * entries, since attrs[i] is paired with uuids[i] by position.
     */
    private void removeAllModifiers(ServerPlayer player, Attribute... attrs) {
        UUID[] uuids = {HEXWEAVER_AWAKENING_CRIT_CHANCE_UUID, HEXWEAVER_AWAKENING_POSITIVE_STEAL_UUID, 
                        HEXWEAVER_AWAKENING_NEGATIVE_SPREAD_UUID, HEXWEAVER_AWAKENING_DMG_PER_POSITIVE_UUID, 
                        HEXWEAVER_AWAKENING_DMG_VS_DEBUFFED_UUID};
        for (int i = 0; i < attrs.length; i++) {
            // A missing attribute has nothing to remove, so its entry is skipped while the index
            // still advances and keeps the pairing intact.
            if (attrs[i] != null) {
                RPGAttributeHelper.removePlayerModifier(player, attrs[i], uuids[i]);
            }
        }
    }

    /**
     * Every modifier this set applies goes through RPGAttributeHelper with the same argument order
     * as here.
     */
    private void applyModifier(ServerPlayer player, Attribute attr, UUID uuid, double amount, 
                               String name, AttributeModifier.Operation operation) {
        RPGAttributeHelper.applyPlayerModifier(player, attr, uuid, amount, name, operation);
    }

    /**
     * Counts how many Hexweaver Awakening artifact pieces are in the set slots of the player.
     */
    public static int getEquippedCount(Player player) {
        int count = 0;
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        // No set inventory counts as zero pieces, which makes isActiveFor false.
        if (inv == null) return 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            // Only stacks whose item is exactly the registered artifact count, and each matching
            // slot adds one regardless of stack size, so three slots holding the artifact give 3.
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.HEXWEAVER_AWAKENING_ARTIFACT.get()) count++;
        }
        return count;
    }

    /**
     * Dynamic BiFunction for the shield tooltip.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // pieceDefs holds one entry because every piece of this set is the same artifact item.
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.HEXWEAVER_AWAKENING_ARTIFACT);

        // Looked up once, when getTooltipLines runs; the returned lambda keeps these references
        // instead of resolving them per tooltip.
        Attribute critChanceAttr = getCritChanceAttribute();
        Attribute positiveStealAttr = getPositiveStealAttribute();
        Attribute negativeSpreadAttr = getNegativeSpreadAttribute();
        Attribute dmgPerPositiveAttr = getDmgPerPositiveAttribute();
        Attribute dmgVsDebuffedAttr = getDmgVsDebuffedAttribute();

        return (stack, player) -> {
            int count = 0;
            // The count is computed only when player is non-null and player.m_9236_().f_46443_ is
            // true; otherwise it stays 0 and the tooltip is built as if nothing were equipped.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.HEXWEAVER_AWAKENING_ARTIFACT.get()) count++;
                    }
                }
            }
            // Indices 0 to 5 stand for levels 1 to 6; levels with no bonus are null, while a bonus
            // level whose attributes are all missing becomes an empty list, because
            // filter(Objects::nonNull) drops the absent entries.
            List<Object> bonuses = Arrays.asList(
                null,  // Level 1
                Arrays.asList(
                    critChanceAttr != null ? new SetTooltipBuilder.AttributeEntry(critChanceAttr, CRIT_CHANCE_AMOUNT, true) : null
                ).stream().filter(Objects::nonNull).toList(),  // Level 2: +10% crit chance
                null,  // Level 3
                Arrays.asList(
                    dmgPerPositiveAttr != null ? new SetTooltipBuilder.AttributeEntry(dmgPerPositiveAttr, DAMAGE_PER_POSITIVE_EFFECT_AMT, false) : null,
                    dmgVsDebuffedAttr != null ? new SetTooltipBuilder.AttributeEntry(dmgVsDebuffedAttr, DAMAGE_VS_DEBUFFED_TARGET_AMT, false) : null
                ).stream().filter(Objects::nonNull).toList(),  // Level 4: +4 damage bonuses
                null,  // Level 5
                Arrays.asList(
                    positiveStealAttr != null ? new SetTooltipBuilder.AttributeEntry(positiveStealAttr, POSITIVE_STEAL_CHANCE_AMOUNT, true) : null,
                    negativeSpreadAttr != null ? new SetTooltipBuilder.AttributeEntry(negativeSpreadAttr, NEGATIVE_SPREAD_CHANCE_AMOUNT, true) : null
                ).stream().filter(Objects::nonNull).toList()  // Level 6: +20% chances
            );
            // The per-level entries go in as an Object array in level order, after the translation
            // key, the count and pieceDefs.
            return SetTooltipBuilder.buildForShieldSlots("set.hexweaver_awakening", count, pieceDefs, stack, player, bonuses.toArray());
        };
    }
}
