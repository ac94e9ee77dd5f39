/*
 * Grants tiered bonuses to a server player according to how many copies of one artifact item sit
 * in the SetEquipmentInventory returned by SetEquipmentData.get. A static block registers an
 * instance with SetRegistry, and the set asks to be checked on TICK. On each check
 * onConditionCheck recounts pieces, strips both attribute modifiers, then reapplies those whose
 * threshold is met. Two pieces add an Attributes.f_22279_ modifier, four add crit chance, six
 * grant the blade_slash seal, and fewer than six revoke it. getTooltipLines returns a renderer
 * that recounts pieces and lays out the same three tiers for SetTooltipBuilder.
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

public class BladeDancerAwakeningSet implements ConditionalEffectSet {

    /**
     * Used with MULTIPLY_BASE, so under vanilla modifier rules the attribute gains its base times
     * 0.30; a base of 1.0 becomes 1.30 before other modifiers.
     */
    private static final double MOVE_SPEED_AMOUNT = 0.30;
    /**
     * Flat ADDITION amount applied to crit_chance at four pieces and shown in the tooltip's index
     * 3 entry.
     */
    private static final double CRIT_CHANCE_AMOUNT = 0.20;

    /**
     * Fixed modifier ids let clearAllEffects remove exactly the modifiers that applyMoveSpeed and
     * applyCritChance added.
     */
    private static final UUID BLADE_DANCER_AWAKENING_MOVE_SPEED_UUID = RpgSetIds.BLADE_DANCER_AWAKENING_MOVE_SPEED;
    private static final UUID BLADE_DANCER_AWAKENING_CRIT_CHANCE_UUID = RpgSetIds.BLADE_DANCER_AWAKENING_CRIT_CHANCE;

    /**
     * The same key goes to grantSeal and revokeSeal, so both calls address one seal.
     */
    private static final String SEAL_BLADE_SLASH = "blade_dancer_awakening_blade_slash";
    /**
     * One-based level; each use subtracts one, so 10 becomes amplifier 9, the zero-based form
     * Minecraft effects use, both when granting and in the tooltip.
     */
    private static final int BLADE_SLASH_LEVEL = 10;

    static {
        // Runs once when the class is initialized, so SetRegistry holds this set only after
        // something loads the class.
        SetRegistry.register(new BladeDancerAwakeningSet());
    }

    /**
     * Looked up on every call rather than cached; an unregistered key comes back as null, and each
     * caller checks for that.
     */
    private static MobEffect getBladeSlashEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
            new ResourceLocation("attributecore", "blade_slash")
        );
    }

    private static Attribute getCritChanceAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
            new ResourceLocation("attributecore", "crit_chance")
        );
    }

    /**
     * True from one piece upward although the first bonus needs two; a one-piece check in
     * onConditionCheck only clears the modifiers and revokes the seal.
     */
    @Override public boolean isActiveFor(ServerPlayer player) { return getPieceCount(player) > 0; }

    // ======================================================================
    // ConditionalEffectSet
    // ======================================================================

    @Override
    public void onConditionCheck(ServerPlayer player) {
        int count = getPieceCount(player);
        // Removing both modifiers first means a tier no longer met loses its bonus on this check;
        // dropping from 4 to 3 pieces reapplies only the f_22279_ modifier.
        clearAllEffects(player);

        if (count >= 2) applyMoveSpeed(player);
        if (count >= 4) applyCritChance(player);
        // clearAllEffects leaves the seal alone, so it is granted or revoked explicitly here; at 5
        // pieces the first two tiers apply and revokeSeal runs.
        if (count >= 6) applyBladeSlash(player); else removeBladeSlash(player);
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        // Only TICK is watched, so this set is rechecked on ticks alone.
        return EnumSet.of(ConditionType.TICK);
    }

    // ======================================================================
    // Tier effects
    // ======================================================================

    private void applyMoveSpeed(ServerPlayer player) {
        // MULTIPLY_BASE scales the base value, unlike the flat ADDITION used for crit chance.
        RPGAttributeHelper.applyPlayerModifier(player, Attributes.f_22279_,
                BLADE_DANCER_AWAKENING_MOVE_SPEED_UUID, MOVE_SPEED_AMOUNT,
                "blade_dancer_awakening_movement_speed", AttributeModifier.Operation.MULTIPLY_BASE);
    }

    private void applyCritChance(ServerPlayer player) {
        Attribute critChance = getCritChanceAttribute();
        // When crit_chance is not registered, the four-piece tier grants nothing and no error is
        // raised.
        if (critChance != null) {
            RPGAttributeHelper.applyPlayerModifier(player, critChance,
                    BLADE_DANCER_AWAKENING_CRIT_CHANCE_UUID, CRIT_CHANCE_AMOUNT,
                    "blade_dancer_awakening_crit_chance", AttributeModifier.Operation.ADDITION);
        }
    }

    private void applyBladeSlash(ServerPlayer player) {
        MobEffect bladeSlash = getBladeSlashEffect();
        if (bladeSlash != null) {
            EffectManager.grantSeal(player, bladeSlash, BLADE_SLASH_LEVEL - 1, SEAL_BLADE_SLASH);
        }
    }

    private void removeBladeSlash(ServerPlayer player) {
        MobEffect bladeSlash = getBladeSlashEffect();
        if (bladeSlash != null) {
            EffectManager.revokeSeal(player, bladeSlash, SEAL_BLADE_SLASH);
        }
    }

    /**
     * Removes only the two attribute modifiers by id; the f_22279_ removal needs no null check
     * because that attribute is a vanilla constant.
     */
    private void clearAllEffects(ServerPlayer player) {
        Attribute critChance = getCritChanceAttribute();
        RPGAttributeHelper.removePlayerModifier(player, Attributes.f_22279_, BLADE_DANCER_AWAKENING_MOVE_SPEED_UUID);
        if (critChance != null) RPGAttributeHelper.removePlayerModifier(player, critChance, BLADE_DANCER_AWAKENING_CRIT_CHANCE_UUID);
    }

    // ======================================================================
    // Piece-count helper
    // ======================================================================

    private static int getPieceCount(ServerPlayer player) {
        // Missing equipment data counts as zero pieces, which makes isActiveFor false and has
        // onConditionCheck clear everything.
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        if (inv == null) return 0;
        int count = 0;
        // Counts slots, not stack sizes: each slot holding the artifact adds one, and stacks
        // failing the m_41619_ test are skipped before the item comparison.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == ModItems.BLADE_DANCER_AWAKENING_ARTIFACT.get()) count++;
        }
        return count;
    }

    // ======================================================================
    // Tooltip
    // ======================================================================

    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // A single item is listed because every piece of this set is the same artifact.
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        pieceDefs.add(ModItems.BLADE_DANCER_AWAKENING_ARTIFACT);

        // Looked up once and captured for tooltip rendering
        Attribute critChance = getCritChanceAttribute();
        // Both lookups happen when getTooltipLines is called, so a key registered later stays
        // missing for this renderer's whole lifetime.
        MobEffect bladeSlash = getBladeSlashEffect();

        return (stack, player) -> {
            int count = 0;
            // The count is filled only for a non-null player whose m_9236_() has f_46443_ set;
            // otherwise the tooltip is built as if no pieces were worn.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.BLADE_DANCER_AWAKENING_ARTIFACT.get()) count++;
                    }
                }
            }

            // Index i describes the (i + 1)-piece tier: index 1 is two pieces, 3 is four and 5 is
            // six, and null marks tiers with no bonus.
            List<Object> bonuses = Arrays.asList(
                    null,
                    List.of(new SetTooltipBuilder.AttributeEntry(Attributes.f_22279_, MOVE_SPEED_AMOUNT, true))
                            .stream().filter(Objects::nonNull).toList(),
                    null,

                    Arrays.asList(critChance != null ? new SetTooltipBuilder.AttributeEntry(critChance, CRIT_CHANCE_AMOUNT, true) : null)
                            .stream().filter(Objects::nonNull).toList(),
                    null,

                    Arrays.asList(bladeSlash != null ? new SetTooltipBuilder.EffectEntry(bladeSlash, BLADE_SLASH_LEVEL - 1) : null)
                            .stream().filter(Objects::nonNull).toList()
            );

            // Failed lookups yield empty lists rather than null, so only indices 0, 2 and 4 reach
            // the builder as null.
            return SetTooltipBuilder.buildForShieldSlots(
                    "set.blade_dancer_awakening", count, pieceDefs, stack, player,
                    bonuses.toArray()
            );
        };
    }
}
