/*
 * Registers a set that, on each TICK check, counts VAELKHOR_ARTIFACT stacks in the player's
 * SetEquipmentData inventory and grants tiered bonuses from that count. onConditionCheck first
 * strips both attribute modifiers. It then re-adds thorns at two or more pieces and critical
 * damage at four or more, so a lower count loses its tiers on the next check. The thorns_power
 * effect is granted as a named seal through EffectManager at six pieces and revoked below that.
 * getTooltipLines builds tooltip lines from the same constants, so the numbers it lists match what
 * onConditionCheck applies.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.EffectManager;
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
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The static initializer creates the single instance and registers it with SetRegistry when the
 * class loads; nothing here constructs another.
 */
public class VaelkhorSet implements ConditionalEffectSet {

    /**
     * A flat ADDITION amount added to the thorns attribute at two or more pieces.
     */
    private static final double THORNS_AMOUNT = 30.0;
    /**
     * Added with ADDITION as 0.40; in the tooltip this entry passes true where thorns passes
     * false.
     */
    private static final double CRITICAL_DAMAGE_AMOUNT = 0.40;

    /**
     * Fixed UUIDs let clearAllEffects remove the modifier that an earlier check added before the
     * next check re-adds it.
     */
    private static final UUID VAELKHOR_THORNS_UUID = RpgSetIds.VAELKHOR_THORNS_UUID;
    private static final UUID VAELKHOR_CRITICAL_DAMAGE_UUID = RpgSetIds.VAELKHOR_CRITICAL_DAMAGE_UUID;

    /**
     * grantSeal and revokeSeal both receive this key, so the two calls must use the same string to
     * refer to one grant.
     */
    private static final String SEAL_THORNS_POWER = "vaelkhor_thorns_power";
    /**
     * A level of 5 becomes amplifier 4, both in applyThornsPower and in the tooltip's EffectEntry.
     */
    private static final int THORNS_POWER_LEVEL = 5;

    static {
        SetRegistry.register(new VaelkhorSet());
    }

    /**
     * Looked up by id on every call; every caller checks the result for null and skips its work
     * when it is null.
     */
    private static MobEffect getThornsPowerEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("attributecore", "thorns_power"));
    }

    private static Attribute getThornsAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "thorns"));
    }

    private static Attribute getCriticalDamageAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "critical_damage"));
    }

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // Any single piece keeps the set active, even though the first bonus needs two pieces.
        return getPieceCount(player) > 0;
    }

    @Override
    public void onConditionCheck(ServerPlayer player) {
        // The count is read once, so all three tiers below are decided from the same value; with 5
        // pieces, thorns and critical damage are re-added and the seal is revoked.
        int count = getPieceCount(player);

        // Clear all attribute modifiers first
        clearAllEffects(player);

        // 2pc: Thorns +30
        if (count >= 2) {
            applyThorns(player);
        }

        // 4pc: Critical Damage +40%
        if (count >= 4) {
            applyCriticalDamage(player);
        }

        // 6pc: Thorns Power
        if (count >= 6) {
            applyThornsPower(player);
        } else {
            // Runs on every check below six pieces, whether or not the seal was granted before,
            // because the class keeps no record of the previous count.
            removeThornsPower(player);
        }
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        // TICK is the only condition requested.
        return EnumSet.of(ConditionType.TICK);
    }

    private void applyThorns(ServerPlayer player) {
        Attribute thorns = getThornsAttribute();
        if (thorns != null) {
            RPGAttributeHelper.applyPlayerModifier(player, thorns, VAELKHOR_THORNS_UUID,
                    THORNS_AMOUNT, "vaelkhor_thorns", AttributeModifier.Operation.ADDITION);
        }
    }

    private void applyCriticalDamage(ServerPlayer player) {
        Attribute critDamage = getCriticalDamageAttribute();
        if (critDamage != null) {
            RPGAttributeHelper.applyPlayerModifier(player, critDamage, VAELKHOR_CRITICAL_DAMAGE_UUID,
                    CRITICAL_DAMAGE_AMOUNT, "vaelkhor_critical_damage", AttributeModifier.Operation.ADDITION);
        }
    }

    private void applyThornsPower(ServerPlayer player) {
        MobEffect effect = getThornsPowerEffect();
        if (effect != null) {
            // amplifier is one below the level
            EffectManager.grantSeal(player, effect, THORNS_POWER_LEVEL - 1, SEAL_THORNS_POWER);
        }
    }

    private void removeThornsPower(ServerPlayer player) {
        MobEffect effect = getThornsPowerEffect();
        if (effect != null) {
            EffectManager.revokeSeal(player, effect, SEAL_THORNS_POWER);
        }
    }

    /**
     * Removes only the two attribute modifiers; the thorns_power seal is handled separately by the
     * six-piece branch.
     */
    private void clearAllEffects(ServerPlayer player) {
        Attribute thorns = getThornsAttribute();
        Attribute critDamage = getCriticalDamageAttribute();

        if (thorns != null) RPGAttributeHelper.removePlayerModifier(player, thorns, VAELKHOR_THORNS_UUID);
        if (critDamage != null) RPGAttributeHelper.removePlayerModifier(player, critDamage, VAELKHOR_CRITICAL_DAMAGE_UUID);
    }

    /**
     * Returns 0 when SetEquipmentData has no inventory for the player. Otherwise it adds one for
     * each index whose stack passes the m_41619_ check and whose m_41720_ is the artifact item, so
     * six copies of the one artifact count as six pieces.
     */
    private static int getPieceCount(ServerPlayer player) {
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;
        int count = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == ModItems.VAELKHOR_ARTIFACT.get()) count++;
        }
        return count;
    }

    /**
     * Registry entries are resolved once, when the function is built, and every call of the lambda
     * reuses them; an entry missing at that moment stays out of every tooltip it renders.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.VAELKHOR_ARTIFACT);

        Attribute thorns = getThornsAttribute();
        Attribute critDamage = getCriticalDamageAttribute();
        MobEffect thornsPower = getThornsPowerEffect();

        return (stack, player) -> {
            int count = 0;
            // Pieces are counted only when the player is non-null and the f_46443_ flag is set;
            // otherwise the tooltip is built with count 0.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.VAELKHOR_ARTIFACT.get()) count++;
                    }
                }
            }

            // 6 levels: [1pc, 2pc, 3pc, 4pc, 5pc, 6pc]
            List<Object> bonuses = Arrays.asList(
                null,
                Arrays.asList(thorns != null ? new SetTooltipBuilder.AttributeEntry(thorns, THORNS_AMOUNT, false) : null).stream().filter(Objects::nonNull).toList(),
                null,
                Arrays.asList(critDamage != null ? new SetTooltipBuilder.AttributeEntry(critDamage, CRITICAL_DAMAGE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                null,
                Arrays.asList(thornsPower != null ? new SetTooltipBuilder.EffectEntry(thornsPower, THORNS_POWER_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList()
            );

            // Array index k holds the bonus for k+1 pieces, and null marks a count with no bonus;
            // an entry whose lookup failed becomes an empty list, not a null element.
            return SetTooltipBuilder.buildForShieldSlots("set.vaelkhor", count, pieceDefs, stack, player, bonuses.toArray());
        };
    }
}
