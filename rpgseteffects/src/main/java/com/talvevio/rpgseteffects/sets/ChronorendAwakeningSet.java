/*
 * Gives a tiered bonus for Chronorend (Awakening) Artifacts in the set equipment slots and builds
 * the matching tooltip. Each tick check counts the matching slots and removes the set's two
 * attribute modifiers. It then re-adds each tier the count reaches and grants the Time Rupture
 * seal at six pieces or revokes it below that. Critical damage and Time Rupture come from name
 * lookups in the Forge registries and are skipped when a lookup yields null. Attack speed uses the
 * static Attributes.f_22283_ field directly. The tooltip function repeats the count for the
 * viewing player and passes the tier entries to SetTooltipBuilder.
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Chronorend (Awakening) Set Effect:
 * - 2 pieces: +40% Critical Damage
 * - 4 pieces: +14% Attack Speed
 * - 6 pieces: Time Rupture AttributeCore effect
 *
 * Pieces are counted as Chronorend (Awakening) Artifacts in the set equipment slots.
 */
public class ChronorendAwakeningSet implements ConditionalEffectSet {
    /**
     * Added flat to critical_damage at two pieces; a value of 1.5 reads 1.9 with this modifier.
     */
    private static final double CRITICAL_DAMAGE_AMOUNT = 0.40; // +40%
    /**
     * Applied with MULTIPLY_BASE, so it adds 14% of the attribute's base value: a base of 4.0
     * gains 0.56.
     */
    private static final double ATTACK_SPEED_AMOUNT = 0.14; // +14%

    /**
     * Every apply and remove call for a tier passes the same UUID, which pairs the removal with
     * the modifier added earlier.
     */
    private static final UUID CHRONOREND_AWAKENING_CRIT_DAMAGE_UUID = RpgSetIds.CHRONOREND_AWAKENING_CRIT_DAMAGE;
    private static final UUID CHRONOREND_AWAKENING_ATTACK_SPEED_UUID = RpgSetIds.CHRONOREND_AWAKENING_ATTACK_SPEED;

    // Time Rupture AttributeCore effect
    private static final String SEAL_TIME_RUPTURE = "chronorend_awakening_time_rupture";
    /**
     * Level 10 is sent as amplifier 9, both to grantSeal and to the tooltip entry.
     */
    private static final int TIME_RUPTURE_LEVEL = 10; // Effect level; the amplifier is level - 1

    static {
        // Registers one instance when the class is initialized; nothing is registered until the
        // class is loaded.
        SetRegistry.register(new ChronorendAwakeningSet());
    }

    private static MobEffect getTimeRuptureEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
            new ResourceLocation("attributecore", "time_rupture")
        );
    }

    private static Attribute getCriticalDamageAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "critical_damage")
        );
    }

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // A single artifact makes the set active, although the first tier needs two.
        return getPieceCount(player) > 0;
    }

    @Override
    public void onConditionCheck(ServerPlayer player) {
        int count = getPieceCount(player);
        // Both modifiers are taken off before the thresholds are checked, so losing pieces drops
        // the tiers that no longer apply on the very next check.
        clearAllEffects(player);

        // For example, 4 or 5 pieces give critical damage and attack speed, while Time Rupture is
        // revoked.
        if (count >= 2) applyCriticalDamage(player);
        if (count >= 4) applyAttackSpeed(player);
        if (count >= 6) {
            applyTimeRupture(player);
        } else {
            // The seal is handled outside clearAllEffects, so it needs this explicit revoke
            // whenever the count is under six.
            removeTimeRupture(player);
        }
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        return EnumSet.of(ConditionType.TICK);
    }

    private void applyCriticalDamage(ServerPlayer player) {
        Attribute critDamage = getCriticalDamageAttribute();
        if (critDamage != null) {
            RPGAttributeHelper.applyPlayerModifier(
                player,
                critDamage,
                CHRONOREND_AWAKENING_CRIT_DAMAGE_UUID,
                CRITICAL_DAMAGE_AMOUNT,
                "chronorend_awakening_critical_damage",
                AttributeModifier.Operation.ADDITION
            );
        }
    }

    private void applyAttackSpeed(ServerPlayer player) {
        // Attributes.f_22283_ is a static field, so this step has no registry lookup or null
        // check, unlike the critical damage step.
        RPGAttributeHelper.applyPlayerModifier(
            player,
            Attributes.f_22283_,
            CHRONOREND_AWAKENING_ATTACK_SPEED_UUID,
            ATTACK_SPEED_AMOUNT,
            "chronorend_awakening_attack_speed",
            AttributeModifier.Operation.MULTIPLY_BASE
        );
    }

    private void applyTimeRupture(ServerPlayer player) {
        MobEffect timeRupture = getTimeRuptureEffect();
        if (timeRupture != null) {
            // Uses the same seal name that removeTimeRupture passes to revokeSeal, which pairs the
            // grant with its later removal.
            EffectManager.grantSeal(player, timeRupture, TIME_RUPTURE_LEVEL - 1, SEAL_TIME_RUPTURE);
        }
    }

    private void removeTimeRupture(ServerPlayer player) {
        MobEffect timeRupture = getTimeRuptureEffect();
        if (timeRupture != null) {
            EffectManager.revokeSeal(player, timeRupture, SEAL_TIME_RUPTURE);
        }
    }

    private void clearAllEffects(ServerPlayer player) {
        Attribute critDamage = getCriticalDamageAttribute();

        if (critDamage != null) {
            RPGAttributeHelper.removePlayerModifier(player, critDamage, CHRONOREND_AWAKENING_CRIT_DAMAGE_UUID);
        }
        // Removed without any condition because its attribute is always present; this also clears
        // the 4-piece bonus once the count falls below four.
        RPGAttributeHelper.removePlayerModifier(player, Attributes.f_22283_, CHRONOREND_AWAKENING_ATTACK_SPEED_UUID);
    }

    /**
     * Counts occupied slots holding the Awakening artifact, one per slot regardless of stack size,
     * and returns zero when the player has no set inventory.
     */
    private static int getPieceCount(ServerPlayer player) {
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;

        int count = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == ModItems.CHRONOREND_AWAKENING_ARTIFACT.get()) {
                count++;
            }
        }
        return count;
    }

    /** Tooltip builder for the set bonuses */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.CHRONOREND_AWAKENING_ARTIFACT);

        // Looked up once per call to this method; the returned function reuses these values, so an
        // entry missing here never shows in its tooltips.
        Attribute critDamage = getCriticalDamageAttribute();
        MobEffect timeRupture = getTimeRuptureEffect();

        return (stack, player) -> {
            int count = 0;
            // Counting happens only for a non-null player with player.m_9236_().f_46443_ true; any
            // other call renders with zero pieces.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.CHRONOREND_AWAKENING_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }

            // 1pc, 3pc, 5pc: none, 2pc: crit damage, 4pc: attack speed, 6pc: time rupture effect
            @SuppressWarnings("unchecked")
            List<Object>[] bonuses = Arrays.asList(
                null, // 1pc
                Arrays.asList(critDamage != null ? new SetTooltipBuilder.AttributeEntry(critDamage, CRITICAL_DAMAGE_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(), // 2pc
                null, // 3pc
                List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22283_, ATTACK_SPEED_AMOUNT, true)).stream().filter(Objects::nonNull).toList(), // 4pc
                null, // 5pc
                Arrays.asList(timeRupture != null ? new SetTooltipBuilder.EffectEntry(timeRupture, TIME_RUPTURE_LEVEL - 1) : null).stream().filter(Objects::nonNull).toList() // 6pc
            ).toArray(List[]::new);

            // The 4-piece entry is always present because its attribute needs no lookup, while the
            // 2- and 6-piece lists are empty if their lookup failed. Slots 0, 2 and 4 stay null.
            return SetTooltipBuilder.buildForShieldSlots(
                "set.chronorend_awakening",
                count,
                pieceDefs,
                stack,
                player,
                new Object[]{null, bonuses[1], null, bonuses[3], null, bonuses[5]}
            );
        };
    }
}
