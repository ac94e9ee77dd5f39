/*
 * Turns the number of SANCTUM_AWAKENING_ARTIFACT items in a player's set-equipment inventory into
 * bonuses. Two or more add a flat 12.0 to attribute f_22284_, four or more add 1.0 to f_22278_,
 * and six or more switch on mob effects looked up by id in the attributecore namespace.
 * onConditionCheck recounts on each watched condition, strips and re-adds the modifiers, then
 * updates or clears the six-piece seals through EffectManager. Which seals are granted depends on
 * whether a ShieldItem is held and on the isBlocking flag. getTooltipLines builds the matching
 * tooltip from the same constants, and the static block registers one instance with SetRegistry.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SanctumAwakeningSet implements ConditionalEffectSet {

    /**
     * The only piece definition: getPieces and the tooltip expose just this item, and
     * getEquippedCount counts copies of it in every slot.
     */
    private static final RegistryObject<Item> RUNE =  ModItems.SANCTUM_AWAKENING_ARTIFACT;


    /**
     * Both amounts go in with Operation.ADDITION, so they are added to the attribute value rather
     * than scaling it.
     */
    private static final double ARMOR_BONUS = 12.0;
    private static final double KNOCKBACK_RESISTANCE_AMOUNT = 1.0;

    /**
     * Fixed UUIDs let applyAttributes find and remove exactly the modifier it added on an earlier
     * check.
     */
    private static final UUID SANCTUM_AWAKENING_ARMOR_UUID     = RpgSetIds.SANCTUM_AWAKENING_ARMOR;
    private static final UUID SANCTUM_AWAKENING_KNOCKBACK_UUID = RpgSetIds.SANCTUM_AWAKENING_KNOCKBACK;

    /**
     * One seal key per effect, passed to both the grant and the revoke call so both refer to the
     * same seal.
     */
    private static final String SEAL_BULWARK = "sanctum_awakening_bulwark";
    private static final String SEAL_RELENTLESS = "sanctum_awakening_relentless";
    private static final String SEAL_TAUNT_AURA = "sanctum_awakening_taunt_aura";

    // Update Level 10 for Awakening, 5 for Normal Version
    private static final int EFFECT_LEVEL = 10;

    static {
        // Runs once, when the class is first initialized; only then does the set take part in
        // SetRegistry.
        SetRegistry.register(new SanctumAwakeningSet());
    }

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // A single piece is enough to count as active, even though no bonus starts below two
        // pieces.
        return getEquippedCount(player) > 0;
    }

    @Override
    public void onConditionCheck(ServerPlayer player) {
        // Modifiers are refreshed and the six-piece branch either grants or clears on every check,
        // so falling from 6 to 5 pieces removes the seals at the next check. Example: count 3 gets
        // the f_22284_ modifier only and clears all three seals.
        int count = getEquippedCount(player);
        applyAttributes(player, count);
        if (count >= 6) {
            updateSixPieceEffects(player);
        } else {
            clearSixPieceEffects(player);
        }
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        // The hand changes matter because the six-piece branch depends on the held stacks; TICK
        // re-runs the check while the hands stay unchanged, which is how a change in isBlocking is
        // picked up.
        return EnumSet.of(ConditionType.TICK, ConditionType.OFFHAND_CHANGE, ConditionType.MAINHAND_CHANGE);
    }

    private void applyAttributes(ServerPlayer player, int count) {
        // Removing first means every call starts from no bonus from this set, so a falling count
        // leaves nothing behind and a rising one is simply re-added.
        RPGAttributeHelper.removePlayerModifier(player, Attributes.f_22284_,               SANCTUM_AWAKENING_ARMOR_UUID);
        RPGAttributeHelper.removePlayerModifier(player, Attributes.f_22278_, SANCTUM_AWAKENING_KNOCKBACK_UUID);

        // The thresholds are cumulative: 4 or more pieces pass both checks and get both modifiers.
        if (count >= 2) {
            RPGAttributeHelper.applyPlayerModifier(player, Attributes.f_22284_,
                    SANCTUM_AWAKENING_ARMOR_UUID, ARMOR_BONUS,
                    "sanctum_awakening_armor", AttributeModifier.Operation.ADDITION);
        }
        if (count >= 4) {
            RPGAttributeHelper.applyPlayerModifier(player, Attributes.f_22278_,
                    SANCTUM_AWAKENING_KNOCKBACK_UUID, KNOCKBACK_RESISTANCE_AMOUNT,
                    "sanctum_awakening_knockback_resist", AttributeModifier.Operation.ADDITION);
        }
    }

    /**
     * Effects are resolved from the registry on every call; a null lookup skips that effect
     * instead of failing.
     */
    private void updateSixPieceEffects(ServerPlayer player) {
        MobEffect bulwark = getBulwarkEffect();
        MobEffect relentless = getRelentlessEffect();
        MobEffect tauntAura = getTauntAuraEffect();

        boolean hasShield = hasShieldEquipped(player);
        // Read once, so the taunt-aura choice uses a single snapshot of m_21254_ for this check.
        boolean isBlocking = player.m_21254_();

        // Each branch grants some seals and revokes the rest, so a shield swapped in or out flips
        // them at the next check. The amplifier is EFFECT_LEVEL-1, here 9, since amplifier 0 is
        // the first level.
        if (hasShield) {
            // Bulwark LVL 10 / Normal LVL 5
            if (bulwark != null) EffectManager.grantSeal(player, bulwark, EFFECT_LEVEL-1, SEAL_BULWARK);

            // No Relentless w/ shield
            if (relentless != null) EffectManager.revokeSeal(player, relentless, SEAL_RELENTLESS);

            // Taunt Aura LVL 10 / Normal LVL 5 (Only if blocking, otherwise with shield and not blocking just use bulwark)
            if (tauntAura != null) {
                // A shield held without isBlocking revokes the taunt aura but keeps bulwark.
                if (isBlocking) {
                    EffectManager.grantSeal(player, tauntAura, EFFECT_LEVEL-1, SEAL_TAUNT_AURA);
                } else {
                    EffectManager.revokeSeal(player, tauntAura, SEAL_TAUNT_AURA);
                }
            }
        } else {
            if (relentless != null) EffectManager.grantSeal(player, relentless, EFFECT_LEVEL-1, SEAL_RELENTLESS);

            // No Bulwark w/o shield
            if (bulwark != null) EffectManager.revokeSeal(player, bulwark, SEAL_BULWARK);

            // No Taunt Aura w/o shield
            if (tauntAura != null) EffectManager.revokeSeal(player, tauntAura, SEAL_TAUNT_AURA);
        }
    }

    /**
     * Called on every check below six pieces, so it revokes all three seals without checking which
     * one was granted.
     */
    private void clearSixPieceEffects(ServerPlayer player) {
        MobEffect bulwark = getBulwarkEffect();
        MobEffect relentless = getRelentlessEffect();
        MobEffect tauntAura = getTauntAuraEffect();

        if (bulwark != null) EffectManager.revokeSeal(player, bulwark, SEAL_BULWARK);
        if (relentless != null) EffectManager.revokeSeal(player, relentless, SEAL_RELENTLESS);
        if (tauntAura != null)  EffectManager.revokeSeal(player, tauntAura, SEAL_TAUNT_AURA);
    }

    private static boolean hasShieldEquipped(ServerPlayer player) {
        // True if either stack, from m_21205_ or m_21206_, holds a ShieldItem or any subclass of
        // it.
        return player.m_21205_().m_41720_() instanceof ShieldItem
                || player.m_21206_().m_41720_() instanceof ShieldItem;
    }

    /**
     * Lookup by a fixed attributecore id; every caller treats a null result as the effect being
     * unavailable.
     */
    private static MobEffect getBulwarkEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "bulwark_of_solitude"));
    }

    private static MobEffect getRelentlessEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "relentless_assault"));
    }

    private static MobEffect getTauntAuraEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "taunt_aura"));
    }

    /**
     * Compares the item in every slot with the artifact by identity; a null inventory counts as 0.
     */
    public static int getEquippedCount(Player player) {
        int count = 0;
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_41720_() == ModItems.SANCTUM_AWAKENING_ARTIFACT.get()) count++;
        }
        return count;
    }

    /**
     * The three effects are looked up once here and captured, so an effect missing at this moment
     * stays out of every tooltip this lambda builds.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(RUNE);
        // Resolve effects at tooltip-build time, not inside the lambda
        MobEffect bulwark    = getBulwarkEffect();
        MobEffect relentless = getRelentlessEffect();
        MobEffect tauntAura  = getTauntAuraEffect();

        return (stack, player) -> {
            int count = 0;
            // Pieces are counted only for a non-null player whose m_9236_().f_46443_ is true;
            // otherwise count stays 0 and the tooltip is built as if nothing were equipped.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        // Unlike getEquippedCount, stacks for which m_41619_ returns true are
                        // skipped before the item comparison.
                        if (!s.m_41619_() && s.m_41720_() == ModItems.SANCTUM_AWAKENING_ARTIFACT.get()) count++;
                    }
                }
            }
            // The same amplifier the seals use, 10 - 1 = 9, so the tooltip shows the level that is
            // granted.
            int amplifier = EFFECT_LEVEL - 1;
            // Arrays.asList is needed because it accepts null, which List.of rejects. Entries at
            // indices 1, 3 and 5 carry the values used at the 2, 4 and 6 piece thresholds, with
            // nulls between. The inner list keeps all three condition labels but drops any
            // EffectEntry whose effect was not found.
            List<Object> bonuses = Arrays.asList(
                    null,
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22284_, ARMOR_BONUS, false)),
                    null,
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22278_, KNOCKBACK_RESISTANCE_AMOUNT, true)),
                    null,
                    Arrays.asList(
                            Component.m_237115_("tooltip.sanctum.condition.bulwark").m_130940_(ChatFormatting.YELLOW),
                            bulwark != null ? new SetTooltipBuilder.EffectEntry(bulwark, amplifier)    : null,
                            Component.m_237115_("tooltip.sanctum.condition.relentless").m_130940_(ChatFormatting.YELLOW),
                            relentless != null ? new SetTooltipBuilder.EffectEntry(relentless, amplifier) : null,
                            Component.m_237115_("tooltip.sanctum.condition.taunt").m_130940_(ChatFormatting.YELLOW),
                            tauntAura != null ? new SetTooltipBuilder.EffectEntry(tauntAura, amplifier)  : null
                    ).stream().filter(Objects::nonNull).toList()
            );
            // bonuses.toArray() hands the list over as the trailing varargs argument, nulls
            // included.
            return SetTooltipBuilder.buildForShieldSlots("set.sanctum_awakening", count, pieceDefs, stack, player, bonuses.toArray());
        };
    }

    /**
     * Builds a new LinkedHashSet holding only RUNE on each call, so callers can change it without
     * affecting this class.
     */
    public static Set<RegistryObject<Item>> getPieces() {
        Set<RegistryObject<Item>> pieces = new LinkedHashSet<>();
        pieces.add(RUNE);

        return pieces;
    }
}
