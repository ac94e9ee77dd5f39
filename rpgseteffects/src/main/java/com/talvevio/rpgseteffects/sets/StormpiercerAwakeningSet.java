/*
 * Gives players bonuses for wearing Stormpiercer Awakening artifacts in the set equipment
 * inventory, based on how many slots hold one. A single instance registers itself with SetRegistry
 * when the class loads. Its only watched condition is TICK, and on each check onConditionCheck
 * recounts the pieces and calls applyAttributes to rebuild both attribute modifiers. At six or
 * more pieces it grants the arrow fan seal, and below six it revokes it. getTooltipLines builds
 * the matching tooltip from the same constants, so changing an amount or level updates both the
 * live bonus and its description.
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
 * Stormpiercer - Awakening Variant Set Effect System
 * 
 * 2pc Bonus: <span style="color: rgb(128,128,128);">+1 Projectile Percent Bonus</span>
 * 4pc Bonus: <span style="color: rgb(128,128,128);">+3 Draw Speed</span>
 * 6pc Bonus: <span style="color: rgb(128,128,128);">Arrow Fan X (Seal)</span>
 */
public class StormpiercerAwakeningSet implements ConditionalEffectSet {
    
    /**
     * Added with ADDITION at two or more pieces, and shown with the same value in the tooltip.
     */
    private static final double PROJECTILE_PERCENT_BONUS_AMOUNT = 1.0; // 1 bonus
    private static final double DRAW_SPEED_AMOUNT = 3.0; // Bonus draw speed (enhanced from base)

    // Stable UUIDs for modifiers (never change)
    private static final UUID STORMPIERCER_AWAKENING_PROJECTILE_PERCENT_BONUS_UUID = RpgSetIds.STORMPIERCER_AWAKENING_ARROW_PERCENT_BONUS;
    /**
     * Both ids come from RpgSetIds, and modifiers are removed by id on every check, so an id must
     * stay fixed for the modifier added on the previous check to be found and replaced.
     */
    private static final UUID STORMPIERCER_AWAKENING_DRAW_SPEED_UUID = RpgSetIds.STORMPIERCER_AWAKENING_DRAW_SPEED;

    // Seal ID for rank 10 effect
    private static final String SEAL_ARROW_FAN = "stormpiercer_awakening_arrow_fan";
    /**
     * The rank shown to players; both grantSeal and the tooltip receive it minus one (10 becomes
     * 9), so the two always agree.
     */
    private static final int ARROW_FAN_LEVEL = 10;

    /**
     * Looked up in the registry on each call; every caller skips its step when this yields null,
     * so a missing effect disables only the six-piece bonus.
     */
    private static MobEffect getArrowFanEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("attributecore", "arrow_fan"));
    }

    private static Attribute getProjectilePercentBonusAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "projectile_percent_bonus"));
    }

    private static Attribute getDrawSpeedAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "draw_speed"));
    }

    static {
        // Register this set when the class is loaded
        SetRegistry.register(new StormpiercerAwakeningSet());
    }

    /**
     * The set counts as active as soon as one piece is worn, even though nothing is granted until
     * two.
     */
    @Override
    public boolean isActiveFor(ServerPlayer player) {
        return getEquippedCount(player) > 0;
    }

    /**
     * Attributes are rebuilt before the seal is handled, and the two do not depend on each other;
     * the seal is settled on every check, so its state follows the current count.
     */
    @Override
    public void onConditionCheck(ServerPlayer player) {
        // Get current equipped piece count
        int count = getEquippedCount(player);

        // Apply or remove attribute modifiers based on count
        applyAttributes(player, count);

        // Grant/revoke rank visibility at 6 pieces (persists until piece count drops below 6)
        if (count >= 6) {
            // Granted again on every check while six or more pieces are worn, under the fixed seal
            // id.
            applyArrowFan(player);
        } else {
            // Revoked on every check with fewer than six pieces, so removing one piece from a full
            // set drops the seal on the next check.
            removeArrowFan(player);
        }
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        // Only TICK is returned, so equipment changes are noticed by polling rather than by any
        // equip event.
        return EnumSet.of(ConditionType.TICK); // Uses tick polling for equipment checks
    }

    /**
     * Removes both modifiers and then re-adds those the count allows, so repeated checks never
     * stack and a lower count takes bonuses away. Example: count 5 removes both, adds the
     * projectile bonus (5 ≥ 2) and the draw speed (5 ≥ 4); count 3 adds only the projectile bonus.
     */
    private void applyAttributes(ServerPlayer player, int count) {
        Attribute projectilePercentBonus = getProjectilePercentBonusAttribute();
        Attribute drawSpeed = getDrawSpeedAttribute();
        // Remove existing modifiers first to ensure clean state
        if (projectilePercentBonus != null) {
            RPGAttributeHelper.removePlayerModifier(player, projectilePercentBonus, STORMPIERCER_AWAKENING_PROJECTILE_PERCENT_BONUS_UUID);
        }
        if (drawSpeed != null) {
            RPGAttributeHelper.removePlayerModifier(player, drawSpeed, STORMPIERCER_AWAKENING_DRAW_SPEED_UUID);
        }

        // Add new modifiers based on count
        if (count >= 2 && projectilePercentBonus != null) {
            // The name string passed with the modifier is distinct from the base Stormpiercer
            // set's.
            RPGAttributeHelper.applyPlayerModifier(player, projectilePercentBonus, STORMPIERCER_AWAKENING_PROJECTILE_PERCENT_BONUS_UUID,
                PROJECTILE_PERCENT_BONUS_AMOUNT, "stormpiercer_awakening_projectile_percent_bonus", AttributeModifier.Operation.ADDITION);
        }
        // The checks are independent, so at four pieces both modifiers are present at once.
        if (count >= 4 && drawSpeed != null) {
            RPGAttributeHelper.applyPlayerModifier(player, drawSpeed, STORMPIERCER_AWAKENING_DRAW_SPEED_UUID,
                DRAW_SPEED_AMOUNT, "stormpiercer_awakening_draw_speed", AttributeModifier.Operation.ADDITION);
        }
    }
    
    private void applyArrowFan(ServerPlayer player) {
        MobEffect arrowFan = getArrowFanEffect();
        if (arrowFan != null) {
            // Passes 9 for level 10.
            EffectManager.grantSeal(player, arrowFan, ARROW_FAN_LEVEL - 1, SEAL_ARROW_FAN);
            // Silent application - no spam, grants visibility at level 10
        }
    }

    private void removeArrowFan(ServerPlayer player) {
        MobEffect arrowFan = getArrowFanEffect();
        if (arrowFan != null) {
            EffectManager.revokeSeal(player, arrowFan, SEAL_ARROW_FAN);
            // Silent removal - effect disappears when piece count drops below 6
        }
    }
    
    /**
     * Count equipped set pieces in the set equipment inventory
     */
    public static int getEquippedCount(Player player) {
        // Counts every slot whose stack passes the m_41619_ check and whose m_41720_ is the
        // awakening artifact. Each slot counts separately, so six copies of the one item reach the
        // six-piece threshold. A null inventory gives 0, so no bonus is applied.
        int count = 0;
        
        // Use our custom SetEquipmentInventory
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;
        
        // Check every slot
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            // The item is compared by reference with the registered artifact, so only that exact
            // item counts, not the base Stormpiercer artifact.
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.STORMPIERCER_AWAKENING_ARTIFACT.get()) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Build tooltip for Stormpiercer - Awakening Variant set effects
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // The set has a single item type, so the piece list holds one entry.
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.STORMPIERCER_AWAKENING_ARTIFACT);

        // These lookups run once, when getTooltipLines is called, and the lambda captures the
        // results; an attribute missing at that moment stays missing from every tooltip this
        // function builds.
        Attribute projectilePercentBonus = getProjectilePercentBonusAttribute();
        Attribute drawSpeed = getDrawSpeedAttribute();
        MobEffect arrowFan = getArrowFanEffect();

        // The counting repeats getEquippedCount's rule inline, but it runs only when the player is
        // non-null and player.m_9236_().f_46443_ is true; otherwise count stays 0.
        return (stack, player) -> {
            int count = 0;
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.STORMPIERCER_AWAKENING_ARTIFACT.get()) {
                            count++;
                        }
                    }
                }
            }

            // Each bonus list is left empty rather than null when its lookup failed.
            List<Object> bonus2Pieces = new ArrayList<>();
            if (projectilePercentBonus != null) {
                bonus2Pieces.add(new SetTooltipBuilder.AttributeEntry(projectilePercentBonus, PROJECTILE_PERCENT_BONUS_AMOUNT, true));
            }

            List<Object> bonus4Pieces = new ArrayList<>();
            if (drawSpeed != null) {
                bonus4Pieces.add(new SetTooltipBuilder.AttributeEntry(drawSpeed, DRAW_SPEED_AMOUNT, true));
            }

            List<Object> bonus6Pieces = new ArrayList<>();
            if (arrowFan != null) {
                bonus6Pieces.add(new SetTooltipBuilder.EffectEntry(arrowFan, ARROW_FAN_LEVEL - 1));
            }

            // Create bonuses array: null for 1pc, then 2pc through 6pc
            List<Object> bonuses = Arrays.asList(null, bonus2Pieces, null, bonus4Pieces, null, bonus6Pieces);

            // The bonuses array is indexed by piece count minus one: index 1 is the two-piece
            // bonus, 3 is four-piece, 5 is six-piece, and null marks counts with no bonus.
            return SetTooltipBuilder.buildForShieldSlots("set.stormpiercer_awakening", count, pieceDefs, stack, player,
                bonuses.toArray());
        };
    }
}
