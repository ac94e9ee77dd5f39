/*
 * Grants tiered bonuses to a server player based on how many Moonpiercer Awakening artifacts sit
 * in the player's set equipment inventory, and builds the matching tooltip. Each condition check
 * counts the pieces and removes both attribute modifiers by UUID. It re-adds the projectile
 * percent bonus at two or more pieces and draw speed at four or more. Arrow Rain is granted under
 * a seal id at six and revoked below six. All three bonuses come from registry lookups, and each
 * use is skipped when its lookup returns null.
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
 * Moonpiercer Awakening Set Bonus Handler
 * 
 * Provides automatic projectile bonus, draw speed, and arrow rain bonuses:
 * - 2 pieces: +100% Projectile Percent Bonus
 * - 4 pieces: +200% Draw Speed
 * - 6 pieces: Arrow Rain III effect
 */
public class MoonpiercerAwakeningSet implements ConditionalEffectSet {

    // Attribute modifier amounts
    private static final double PROJECTILE_PERCENT_BONUS_AMOUNT = 1.0;          // +100%
    /**
     * Both amounts use ADDITION, so 2.0 is added directly: a draw speed value of 0.5 becomes 2.5.
     */
    private static final double DRAW_SPEED_AMOUNT = 2.0;          // +200%

    // Centralized UUIDs for attribute modifiers (from RpgSetIds)
    private static final UUID MOONPIERCER_AWAKENING_PROJECTILE_PERCENT_BONUS_UUID = RpgSetIds.MOONPIERCER_AWAKENING_ARROW_PERCENT_BONUS;
    /**
     * The same UUIDs are passed to apply and remove, which is how clearAllEffects finds modifiers
     * added on earlier checks.
     */
    private static final UUID MOONPIERCER_AWAKENING_DRAW_SPEED_UUID = RpgSetIds.MOONPIERCER_AWAKENING_DRAW_SPEED;

    // Seal reference for tracking
    private static final String SEAL_ARROW_RAIN = "moonpiercer_awakening_arrow_rain";

    // Effect tier
    private static final int ARROW_RAIN_LEVEL = 3;  // Arrow Rain III

    // Auto-register on class load
    static {
        // Runs once when the JVM initializes this class, registering a single instance.
        SetRegistry.register(new MoonpiercerAwakeningSet());
    }

    /**
     * Get the Arrow Rain mob effect via registry lookup
     */
    private static MobEffect getArrowRainEffect() {
        // Looked up on each call; callers treat a null result as the effect being unavailable and
        // skip it.
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "arrow_rain")
        );
    }

    /**
     * Get attributes via registry lookups
     */
    private static Attribute getProjectilePercentBonusAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "projectile_percent_bonus")
        );
    }

    private static Attribute getDrawSpeedAttribute() {
        // Null-checked on each use like the other lookups, since nothing here guarantees the
        // attribute is registered.
        return ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "draw_speed")
        );
    }

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // True with a single piece, though no bonus applies below two.
        return getPieceCount(player) > 0;
    }

    @Override
    public void onConditionCheck(ServerPlayer player) {
        // Example: four pieces clear both modifiers, re-add the projectile bonus and draw speed,
        // then revoke Arrow Rain in the else branch.
        int count = getPieceCount(player);

        // Clear all effects
        clearAllEffects(player);

        // Apply tiered bonuses
        if (count >= 2) {
            applyProjectilePercentBonus(player);
        }
        if (count >= 4) {
            applyDrawSpeed(player);
        }
        // clearAllEffects never touches Arrow Rain, so this else branch is what removes it when
        // the count falls below six.
        if (count >= 6) {
            applyArrowRain(player);
        } else {
            removeArrowRain(player);
        }
    }

    @Override
    public Set<ConditionalEffectSet.ConditionType> getWatchedConditions() {
        // Returns a new EnumSet holding only TICK on each call.
        return EnumSet.of(ConditionalEffectSet.ConditionType.TICK);
    }

    // ==================== BONUS APPLICATION ====================

    private void applyProjectilePercentBonus(ServerPlayer player) {
        var projectilePercentBonus = getProjectilePercentBonusAttribute();
        if (projectilePercentBonus != null) {
            RPGAttributeHelper.applyPlayerModifier(player, projectilePercentBonus,
                    MOONPIERCER_AWAKENING_PROJECTILE_PERCENT_BONUS_UUID, PROJECTILE_PERCENT_BONUS_AMOUNT,
                    "moonpiercer_awakening_projectile_percent_bonus", AttributeModifier.Operation.ADDITION);
        }
    }

    private void applyDrawSpeed(ServerPlayer player) {
        var drawSpeed = getDrawSpeedAttribute();
        // If draw speed is missing, the projectile bonus from the two-piece tier still applies.
        if (drawSpeed != null) {
            RPGAttributeHelper.applyPlayerModifier(player, drawSpeed,
                    MOONPIERCER_AWAKENING_DRAW_SPEED_UUID, DRAW_SPEED_AMOUNT,
                    "moonpiercer_awakening_draw_speed", AttributeModifier.Operation.ADDITION);
        }
    }

    private void applyArrowRain(ServerPlayer player) {
        var arrowRain = getArrowRainEffect();
        // Amplifier is level minus one, so ARROW_RAIN_LEVEL 3 gives amplifier 2; the same seal id
        // is passed to revokeSeal.
        if (arrowRain != null) {
            // Grant Arrow Rain III
            EffectManager.grantSeal(player, arrowRain, ARROW_RAIN_LEVEL - 1, SEAL_ARROW_RAIN);
        }
    }

    private void removeArrowRain(ServerPlayer player) {
        var arrowRain = getArrowRainEffect();
        if (arrowRain != null) {
            // Revoke seal
            EffectManager.revokeSeal(player, arrowRain, SEAL_ARROW_RAIN);
        }
    }


    /**
     * Removes only the two attribute modifiers, each checked for null separately, so one missing
     * attribute does not block removal of the other.
     */
    private void clearAllEffects(ServerPlayer player) {
        // Projectile Percent Bonus and Draw Speed
        var projectilePercentBonus = getProjectilePercentBonusAttribute();
        var drawSpeed = getDrawSpeedAttribute();

        if (projectilePercentBonus != null) {
            RPGAttributeHelper.removePlayerModifier(player, projectilePercentBonus, MOONPIERCER_AWAKENING_PROJECTILE_PERCENT_BONUS_UUID);
        }
        if (drawSpeed != null) {
            RPGAttributeHelper.removePlayerModifier(player, drawSpeed, MOONPIERCER_AWAKENING_DRAW_SPEED_UUID);
        }
    }

    // ==================== UTILITY ====================

    /**
     * Get count of Moonpiercer Awakening pieces equipped by player
     */
    private static int getPieceCount(ServerPlayer player) {
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        // A missing inventory yields zero, leaving every tier unmet.
        if (inv == null) return 0;

        int count = 0;
        // Each slot holding the artifact adds one regardless of stack size; the item is compared
        // by identity.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.MOONPIERCER_AWAKENING_ARTIFACT.get()) {
                count++;
            }
        }
        return count;
    }

    // ==================== TOOLTIP ====================

    /**
     * Returns tooltip lines for the set, with equipped pieces and bonuses.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        // One entry is enough, because every piece of this set is the same artifact item.
        pieceDefs.add(ModItems.MOONPIERCER_AWAKENING_ARTIFACT);

        // Get attributes and effects for bonus entries
        var projectilePercentBonus = getProjectilePercentBonusAttribute();
        var drawSpeed = getDrawSpeedAttribute();
        // These lookups run once when getTooltipLines is called and are captured by the lambda, so
        // anything missing then stays missing from every tooltip it builds.
        var arrowRain = getArrowRainEffect();

        return (stack, player) -> {
            int equippedCount = 0;
            // Pieces are counted only for a non-null player whose m_9236_() level has f_46443_
            // set; otherwise zero is passed.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.MOONPIERCER_AWAKENING_ARTIFACT.get()) {
                            equippedCount++;
                        }
                    }
                }
            }

            // Pre-filter null values before passing to the tooltip builder
            List<Object> bonus2Pieces = new ArrayList<>();
            // Each tier list stays empty rather than holding null when its lookup failed.
            if (projectilePercentBonus != null) {
                bonus2Pieces.add(new SetTooltipBuilder.AttributeEntry(projectilePercentBonus, PROJECTILE_PERCENT_BONUS_AMOUNT, true));
            }

            List<Object> bonus4Pieces = new ArrayList<>();
            if (drawSpeed != null) {
                bonus4Pieces.add(new SetTooltipBuilder.AttributeEntry(drawSpeed, DRAW_SPEED_AMOUNT, true));
            }

            List<Object> bonus6Pieces = new ArrayList<>();
            if (arrowRain != null) {
                bonus6Pieces.add(new SetTooltipBuilder.EffectEntry(arrowRain, ARROW_RAIN_LEVEL - 1));
            }

            // Six positions map to piece counts one to six, with null where a count grants
            // nothing.
            List<Object> bonuses = Arrays.asList(
                null, // No 1-piece bonus
                bonus2Pieces,
                null, // No 3-piece bonus
                bonus4Pieces,
                null, // No 5-piece bonus
                bonus6Pieces
            );

            // toArray spreads the six positions into the builder's trailing arguments in
            // piece-count order.
            return SetTooltipBuilder.buildForShieldSlots(
                "set.moonpiercer_awakening", equippedCount, pieceDefs, stack, player,
                bonuses.toArray()
            );
        };
    }
}
