/*
 * Grants tiered bonuses to a player according to how many Moonpiercer artifacts sit in their
 * set-equipment inventory, and builds the matching tooltip. On each condition check,
 * onConditionCheck counts the pieces, removes both attribute modifiers, then re-adds them by tier:
 * projectile percent bonus at two or more pieces, draw speed at four or more, and the arrow rain
 * seal at six or more, which is revoked below six. Modifiers are keyed by fixed UUIDs and the seal
 * by a fixed name, so each removal targets what the matching apply added. getTooltipLines returns
 * a function that counts pieces on its own and passes per-tier entry lists to SetTooltipBuilder.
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
 * Moonpiercer Set - Conditional effects based on piece count
 * 
 * Effects:
 * - 2pc: +50% Projectile Percent Bonus
 * - 4pc: +1.0 Draw Speed
 * - 6pc: Arrow Rain
 * 
 * Uses ConditionalEffectSet for clean piece counting and effect management.
 * Arrow Rain is a seal effect managed through EffectManager.
 */
public class MoonpiercerSet implements ConditionalEffectSet {
    
    // 2pc bonus - Projectile Percent Bonus
    private static final double PROJECTILE_PERCENT_BONUS_AMOUNT = 0.5;
    
    // 4pc bonus - Draw Speed
    private static final double DRAW_SPEED_AMOUNT = 1.0;
    
    // UUIDs for attribute modifiers (must be unique and consistent)
    private static final UUID MOONPIERCER_PROJECTILE_PERCENT_BONUS_UUID = RpgSetIds.MOONPIERCER_ARROW_PERCENT_BONUS;
    /**
     * clearAllEffects removes by these same UUIDs, so each one must stay identical to the UUID
     * used when its modifier is applied, or the removal will not match the applied modifier.
     */
    private static final UUID MOONPIERCER_DRAW_SPEED_UUID = RpgSetIds.MOONPIERCER_DRAW_SPEED;
    
    // Seal identifier for 6pc arrow rain effect
    private static final String SEAL_ARROW_RAIN = "moonpiercer_arrow_rain";
    
    // 6pc bonus - Arrow Rain effect level
    private static final int ARROW_RAIN_LEVEL = 1; // Level I (passed 0-indexed)
    
    static {
        // Auto-register with the set registry
        SetRegistry.register(new MoonpiercerSet());
    }
    
    /**
     * Looks the effect up by registry name on every call instead of caching it; both callers check
     * the result for null and skip the arrow rain step in that case.
     */
    private static MobEffect getArrowRainEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
            new ResourceLocation("attributecore", "arrow_rain")
        );
    }
    
    /**
     * Resolved afresh on each call; when the result is null, the 2-piece bonus is skipped both
     * when applying and when clearing.
     */
    private static Attribute getProjectilePercentBonusAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "projectile_percent_bonus")
        );
    }
    
    /**
     * Same per-call lookup; a null result skips the 4-piece bonus in apply and in clear alike.
     */
    private static Attribute getDrawSpeedAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "draw_speed")
        );
    }
    
    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // True for a single piece even though the lowest tier starts at two, so a one-piece wearer
        // counts as active while earning nothing.
        return getPieceCount(player) > 0;
    }
    
    @Override
    public void onConditionCheck(ServerPlayer player) {
        int pieceCount = getPieceCount(player);
        // Clearing before re-applying rebuilds the attribute tiers from nothing each check: going
        // from 4 pieces to 3 removes both modifiers and re-adds only the projectile bonus.
        clearAllEffects(player);
        
        // Thresholds are cumulative; a count of 5 passes this check and the 4-piece one, then
        // falls to the else branch of the 6-piece check.
        if (pieceCount >= 2) {
            applyProjectilePercentBonus(player);
        }
        
        if (pieceCount >= 4) {
            applyDrawSpeed(player);
        }
        
        // The seal is outside clearAllEffects, so this branch has to revoke it explicitly whenever
        // the count is below six, such as after one piece of a full set is taken off.
        if (pieceCount >= 6) {
            applyArrowRain(player);
        } else {
            removeArrowRain(player);
        }
    }
    
    @Override
    public Set<ConditionType> getWatchedConditions() {
        // Only TICK is listed, so no other ConditionType is watched for this set.
        return EnumSet.of(ConditionType.TICK);
    }
    
    private void applyProjectilePercentBonus(ServerPlayer player) {
        Attribute attr = getProjectilePercentBonusAttribute();
        if (attr != null) {
            // Adds a flat 0.5 with ADDITION under the 2-piece UUID and name.
            RPGAttributeHelper.applyPlayerModifier(
                player,
                attr,
                MOONPIERCER_PROJECTILE_PERCENT_BONUS_UUID,
                PROJECTILE_PERCENT_BONUS_AMOUNT,
                "moonpiercer_projectile_percent_bonus",
                AttributeModifier.Operation.ADDITION
            );
        }
    }
    
    private void applyDrawSpeed(ServerPlayer player) {
        Attribute attr = getDrawSpeedAttribute();
        if (attr != null) {
            // Adds a flat 1.0 with ADDITION, keyed by the draw speed UUID that clearAllEffects
            // removes.
            RPGAttributeHelper.applyPlayerModifier(
                player,
                attr,
                MOONPIERCER_DRAW_SPEED_UUID,
                DRAW_SPEED_AMOUNT,
                "moonpiercer_draw_speed",
                AttributeModifier.Operation.ADDITION
            );
        }
    }
    
    private void applyArrowRain(ServerPlayer player) {
        MobEffect arrowRain = getArrowRainEffect();
        if (arrowRain != null) {
            // ARROW_RAIN_LEVEL is 1, so 1 - 1 = 0 is passed, the zero-based amplifier for level I.
            EffectManager.grantSeal(player, arrowRain, ARROW_RAIN_LEVEL - 1, SEAL_ARROW_RAIN);
        }
    }
    
    private void removeArrowRain(ServerPlayer player) {
        MobEffect arrowRain = getArrowRainEffect();
        if (arrowRain != null) {
            // Revokes by the same seal name used in grantSeal, so both calls must keep using
            // SEAL_ARROW_RAIN.
            EffectManager.revokeSeal(player, arrowRain, SEAL_ARROW_RAIN);
        }
    }
    
    /**
     * Removes only the two attribute modifiers; the arrow rain seal is granted or revoked
     * separately in onConditionCheck.
     */
    private void clearAllEffects(ServerPlayer player) {
        Attribute projectilePercentBonusAttr = getProjectilePercentBonusAttribute();
        Attribute drawSpeedAttr = getDrawSpeedAttribute();
        
        if (projectilePercentBonusAttr != null) {
            RPGAttributeHelper.removePlayerModifier(player, projectilePercentBonusAttr, MOONPIERCER_PROJECTILE_PERCENT_BONUS_UUID);
        }
        
        if (drawSpeedAttr != null) {
            RPGAttributeHelper.removePlayerModifier(player, drawSpeedAttr, MOONPIERCER_DRAW_SPEED_UUID);
        }
    }
    
    /**
     * A null inventory gives 0. Otherwise each slot whose stack fails the m_41619_ check and whose
     * m_41720_ is the same instance as the registered Moonpiercer artifact adds one, so three such
     * slots give 3 regardless of how many items each stack holds.
     */
    private static int getPieceCount(ServerPlayer player) {
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;
        
        int count = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == ModItems.MOONPIERCER_ARTIFACT.get()) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Attribute and effect lookups are captured once when this method runs, while the piece count
     * is recomputed each time the returned function is applied.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // Capture RegistryObjects in closure - they're resolved at call time, not registration time
        final List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.MOONPIERCER_ARTIFACT);
        
        // Look up attributes/effects once, when the tooltip function is built
        final Attribute projectilePercentBonusAttr = getProjectilePercentBonusAttribute();
        // A null captured here leaves the matching tier list empty on every call of the returned
        // function, since nothing looks the value up again.
        final Attribute drawSpeedAttr = getDrawSpeedAttribute();
        final MobEffect arrowRainEff = getArrowRainEffect();
        
        return (hoveredStack, player) -> {
            int pieceCount = 0;
            // Pieces are counted only when player is non-null and m_9236_().f_46443_ is true;
            // otherwise pieceCount stays 0 and the tooltip is built as if no pieces were equipped.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.MOONPIERCER_ARTIFACT.get()) {
                            pieceCount++;
                        }
                    }
                }
            }
            
            // 2pc bonus: Projectile Percent Bonus
            List<Object> bonus2Pieces = new ArrayList<>();
            if (projectilePercentBonusAttr != null) {
                // The flag is true here, as it is for the 4-piece draw speed entry.
                bonus2Pieces.add(new SetTooltipBuilder.AttributeEntry(projectilePercentBonusAttr, PROJECTILE_PERCENT_BONUS_AMOUNT, true));
            }
            
            // 4pc bonus: Draw Speed
            List<Object> bonus4Pieces = new ArrayList<>();
            if (drawSpeedAttr != null) {
                bonus4Pieces.add(new SetTooltipBuilder.AttributeEntry(drawSpeedAttr, DRAW_SPEED_AMOUNT, true));
            }
            
            // 6pc bonus: Arrow Rain
            List<Object> bonus6Pieces = new ArrayList<>();
            if (arrowRainEff != null) {
                // Uses the same zero-based amplifier as the server-side grant: 1 - 1 = 0.
                bonus6Pieces.add(new SetTooltipBuilder.EffectEntry(arrowRainEff, ARROW_RAIN_LEVEL - 1));
            }
            
            // Index n-1 holds the n-piece tier list, so index 1 is the 2-piece bonus, 3 the
            // 4-piece and 5 the 6-piece; the nulls at 0, 2 and 4 stand for counts 1, 3 and 5,
            // which add nothing.
            List<Object> allBonuses = Arrays.asList(
                null,           // Index 0 (no bonus)
                bonus2Pieces,   // Index 1
                null,           // Index 2
                bonus4Pieces,   // Index 3
                null,           // Index 4
                bonus6Pieces    // Index 5
            );
            
            // toArray passes all six slots, nulls included, as the trailing arguments, and
            // pieceDefs holds the single artifact entry.
            return SetTooltipBuilder.buildForShieldSlots(
                "set.moonpiercer",
                pieceCount,
                pieceDefs,
                hoveredStack,
                player,
                allBonuses.toArray()
            );
        };
    }
}
