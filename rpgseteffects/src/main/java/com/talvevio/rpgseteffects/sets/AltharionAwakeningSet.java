/*
 * Gives a player tiered bonuses based on how many copies of the Altharion Awakening artifact sit
 * in their SetEquipmentData slots, and builds the matching tooltip. The static block registers one
 * instance with SetRegistry. Each onConditionCheck call first strips the self-applied bonuses,
 * then reapplies every tier whose threshold (2, 4, 6) the current count reaches, so losing pieces
 * drops higher tiers at the next check. Guardian's Might sits outside that clear step and is
 * granted or revoked on every call. Each registry lookup result is null-checked, and a missing
 * entry skips only its own bonus.
 */
package com.talvevio.rpgseteffects.sets;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.EffectManager;
import com.talvevio.rpgseteffects.system.SetRegistry;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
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

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Altharion Awakening Armor Set
 *
 * 2pc: Life Steal (+0.14)
 * 4pc: Blessing of the Goddess — self + nearby players
 * 6pc: Attack Speed (+0.3)
 *       + Shield Healing Aura
 *       + Guardians' Might: grants 'guardians_might' seal while shield is
 *         held in the OFF-HAND (regardless of whether blocking)
 *
 * Effects and the life steal attribute are looked up from the attributecore registries.
 */
public class AltharionAwakeningSet implements ConditionalEffectSet {

    // ── Attribute Modifier Constants ──────────────────────────────────────────
    // 2pc: Life Steal bonus
    private static final double LIFESTEAL_AMOUNT = 0.14;

    // 6pc: Attack Speed bonus
    private static final double ATTACK_SPEED_BONUS = 0.30;

    // ── Stable Modifier UUIDs ──────────────────────────────────────────────────
    private static final UUID ALTHARION_LIFESTEAL_UUID = RpgSetIds.ALTHARION_AWAKENING_LIFESTEAL;
    /**
     * Fixed UUIDs let clearAllEffects remove exactly the modifiers that applyLifeSteal and
     * applyAttackSpeed added, so the clear-then-apply cycle replaces them instead of stacking
     * them.
     */
    private static final UUID ALTHARION_ATTACK_SPEED_UUID = RpgSetIds.ALTHARION_AWAKENING_ATTACK_SPEED;

    // ── Seal IDs ──────────────────────────────────────────────────────────────
    private static final String SEAL_SHIELD_AURA = "altharion_awakening_shield_aura";
    /**
     * Revoked by clearAllEffects on every check and granted again only at 4 or more pieces.
     */
    private static final String SEAL_BLESSING_OWNER = "altharion_awakening_blessing_owner";
    /**
     * Kept apart from the owner ID; clearAllEffects revokes only the owner seal, so grants made
     * under this ID are not touched by that step.
     */
    private static final String SEAL_BLESSING_ALLY = "altharion_awakening_blessing_ally";
    /**
     * Not handled by clearAllEffects; updateGuardiansMight or removeGuardiansMight settles it on
     * every onConditionCheck call.
     */
    private static final String SEAL_GUARDIANS_MIGHT = "altharion_awakening_guardians_might";

    // ── Effect levels ──────────────────────────────────────────────────────────

    // Blessing of the Goddess level
    private static final int BLESSING_LEVEL = 10;

    // Guardian's Might level
    private static final int GUARDIANS_MIGHT_LEVEL = 10;

    // ── Registration ────────────────────────────────────────────────────────────

    static {
        // Runs once, when the class is initialised, so the set joins SetRegistry only after
        // something loads this class.
        SetRegistry.register(new AltharionAwakeningSet());
    }

    /**
     * Each getter looks its entry up by name on every call rather than caching it, and every
     * caller skips its bonus when the result is null.
     */
    private static MobEffect getShieldHealingAuraEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "shield_healing_aura"));
    }

    private static MobEffect getBlessingOfTheGoddessEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "blessing_of_the_goddess"));
    }

    private static MobEffect getGuardiansMightEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "guardians_might"));
    }

    /**
     * A null result here skips both applying and removing the life steal modifier, because both
     * paths use the same null check.
     */
    private static Attribute getLifeStealAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "life_steal"));
    }

    // ── ConditionalEffectSet Implementation ─────────────────────────────────────

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // Any count of one or more counts as active, even though one piece grants nothing; zero
        // pieces or a missing container gives false.
        return getPieceCount(player) > 0;
    }

    /**
     * Rebuilds the whole set state from the piece count. Example with 5 pieces: clearAllEffects
     * drops life steal, the UUID-keyed speed modifier, the shield aura and the owner blessing; 5
     * >= 2 reapplies life steal, 5 >= 4 reapplies both blessings, and 5 < 6 takes the else branch,
     * revoking Guardian's Might.
     */
    @Override
    public void onConditionCheck(ServerPlayer player) {
        int count = getPieceCount(player);
        // Reset all bonuses before reapplying them for the current piece count.
        clearAllEffects(player);
        if (count >= 2)
            applyLifeSteal(player);
        // Each threshold is tested on its own, so tiers add up: 6 pieces run all three blocks.
        if (count >= 4) {
            applyBlessing(player);
            applyBlessingToAllies(player);
        }
        if (count >= 6) {
            applyAttackSpeed(player);
            applyShieldAura(player);
            // Guardian's Might is left out of clearAllEffects because it depends on the shield as
            // well as on the count.
            updateGuardiansMight(player);
        } else {
            // Needed because clearAllEffects never revokes this seal; without this branch a player
            // who dropped below 6 pieces would keep Guardian's Might.
            removeGuardiansMight(player);
        }
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        // Both conditions are watched; because onConditionCheck clears before it applies, the same
        // equipment gives the same bonuses whichever trigger fires.
        return EnumSet.of(ConditionType.OFFHAND_CHANGE, ConditionType.TICK);
    }

    // ── 2pc: Life Steal ──────────────────────────────────────────────────────

    private void applyLifeSteal(ServerPlayer player) {
        Attribute lifeSteal = getLifeStealAttribute();
        if (lifeSteal != null) {
            // ADDITION adds LIFESTEAL_AMOUNT (0.14) to the attribute under the fixed life steal
            // UUID.
            RPGAttributeHelper.applyPlayerModifier(
                    player, lifeSteal,
                    ALTHARION_LIFESTEAL_UUID,
                    LIFESTEAL_AMOUNT,
                    "altharion_awakening_life_steal",
                    AttributeModifier.Operation.ADDITION);
        }
    }

    // ── 4pc: Blessing of the Goddess — self + nearby players ───────────────────

    private void applyBlessing(ServerPlayer player) {
        MobEffect blessing = getBlessingOfTheGoddessEffect();
        if (blessing != null) {
            // Passes BLESSING_LEVEL - 1, which is 9; the tooltip's 4-piece EffectEntry uses the
            // same value.
            EffectManager.grantSeal(player, blessing, BLESSING_LEVEL - 1, SEAL_BLESSING_OWNER);
        }
    }

    /**
     * Scans for nearby players and tamed pets owned by the player (8 blocks
     * horizontally, 3 vertically) and grants the players among them the
     * Blessing of the Goddess ally seal, and the pets the same blessing.
     */
    private void applyBlessingToAllies(ServerPlayer player) {
        MobEffect blessing = getBlessingOfTheGoddessEffect();
        if (blessing == null)
            return;

        // Only scan on the server side
        if (player.m_9236_().f_46443_)
            return;

        AABB area = player.m_20191_().m_82377_(8.0, 3.0, 8.0);
        // The filter keeps every Player except the wearer, who gets only the owner seal, plus any
        // TamableAnimal whose m_269323_() is the wearer; other mobs in the box are ignored.
        List<LivingEntity> allies = player.m_9236_().m_6443_(
                LivingEntity.class,
                area,
                entity -> (entity instanceof Player p && p != player)
                        || (entity instanceof TamableAnimal pet
                                && pet.m_269323_() == player));

        for (LivingEntity ally : allies) {
            // ServerPlayers get a seal through EffectManager; anything else that passed the
            // filter, such as an owned pet, gets a direct effect instance.
            if (ally instanceof ServerPlayer serverPlayer) {
                // Allies receive BLESSING_LEVEL - 2 = 8, one step below the owner's 9.
                EffectManager.grantSeal(serverPlayer, blessing, BLESSING_LEVEL - 2, SEAL_BLESSING_ALLY);
            } else {
                // The MobEffectInstance constructor takes effect, duration and amplifier, so
                // amplifier 8 shows as level IX. The instance is added again on every check that
                // reaches this tier.
                ally.m_7292_(new MobEffectInstance(
                        blessing, EffectManager.INFINITE_DURATION, BLESSING_LEVEL - 2));
            }
        }
    }

    // ── 6pc: Attack Speed only (other 6pc effects handled separately) ─────────────

    private void applyAttackSpeed(ServerPlayer player) {
        // Reached only at 6 pieces; adds ATTACK_SPEED_BONUS (0.30) with ADDITION under the UUID
        // that clearAllEffects removes first.
        RPGAttributeHelper.applyPlayerModifier(
                player, Attributes.f_22283_,
                ALTHARION_ATTACK_SPEED_UUID,
                ATTACK_SPEED_BONUS,
                "altharion_awakening_attack_speed",
                AttributeModifier.Operation.ADDITION);
    }

    // ── 6pc: Shield Healing Aura ─────────────────────────────────────────────

    private void applyShieldAura(ServerPlayer player) {
        MobEffect shieldAura = getShieldHealingAuraEffect();
        if (shieldAura != null) {
            // The literal 3 also appears in the tooltip's 6-piece EffectEntry, so the two must
            // change together.
            EffectManager.grantSeal(player, shieldAura, 3, SEAL_SHIELD_AURA);
        }
    }

    // ── 6pc: Guardian's Might — shield in OFF-HAND ──────────────────────────

    /**
     * Always active while in the 6pc with a shield held in the OFF-HAND.
     * Does NOT require the player to be actively blocking.
     */
    private void updateGuardiansMight(ServerPlayer player) {
        MobEffect guardiansMight = getGuardiansMightEffect();
        if (guardiansMight == null)
            return;

        // Evaluated on every 6-piece check, so taking the shield out of m_21206_ revokes the seal
        // at the next call.
        if (hasOffhandShield(player)) {
            EffectManager.grantSeal(player, guardiansMight, GUARDIANS_MIGHT_LEVEL - 1, SEAL_GUARDIANS_MIGHT);
        } else {
            EffectManager.revokeSeal(player, guardiansMight, SEAL_GUARDIANS_MIGHT);
        }
    }

    /** Unconditionally remove Guardian's Might (called when dropping below 6pc). */
    private void removeGuardiansMight(ServerPlayer player) {
        MobEffect guardiansMight = getGuardiansMightEffect();
        if (guardiansMight != null) {
            EffectManager.revokeSeal(player, guardiansMight, SEAL_GUARDIANS_MIGHT);
        }
    }

    // ── Cleanup ─────────────────────────────────────────────────────────────

    private void clearAllEffects(ServerPlayer player) {
        // All three lookups happen before any removal. The UUID-keyed speed modifier needs no
        // lookup and is removed unconditionally.
        Attribute lifeSteal = getLifeStealAttribute();
        MobEffect shieldAura = getShieldHealingAuraEffect();
        MobEffect blessing = getBlessingOfTheGoddessEffect();

        if (lifeSteal != null)
            RPGAttributeHelper.removePlayerModifier(player, lifeSteal, ALTHARION_LIFESTEAL_UUID);
        RPGAttributeHelper.removePlayerModifier(player, Attributes.f_22283_, ALTHARION_ATTACK_SPEED_UUID);
        if (shieldAura != null)
            EffectManager.revokeSeal(player, shieldAura, SEAL_SHIELD_AURA);
        // Only the owner blessing seal is revoked here; Guardian's Might is settled by the 6-piece
        // branch of onConditionCheck.
        if (blessing != null)
            EffectManager.revokeSeal(player, blessing, SEAL_BLESSING_OWNER);
    }

    // ── Piece Counting ──────────────────────────────────────────────────────

    private static int getPieceCount(ServerPlayer player) {
        // A missing container counts as zero pieces, which also makes isActiveFor return false.
        var inv = SetEquipmentData.get(player);
        if (inv == null)
            return 0;
        int count = 0;
        // Each slot holding the artifact adds one, whatever its stack size. For example, artifacts
        // in three slots give 3: enough for the 2-piece tier but not the 4-piece one.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == ModItems.ALTHARION_AWAKENING_ARTIFACT.get())
                count++;
        }
        return count;
    }

    // ── Shield Helpers ──────────────────────────────────────────────────────

    private static boolean hasOffhandShield(ServerPlayer player) {
        // Only m_21206_ is inspected, and only the type of its item decides the result.
        return player.m_21206_().m_41720_() instanceof ShieldItem;
    }

    // ── Tooltip ─────────────────────────────────────────────────────────────

    /**
     * Build the dynamic tooltip display function.
     *
     * @return {@code BiFunction<ItemStack, Player, List<Component>>}
     *         producing the set tooltip lines for the item.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // Piece definitions
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        // Only one item type is listed; the tiers are reached through repeated copies of this one
        // artifact.
        pieceDefs.add(ModItems.ALTHARION_AWAKENING_ARTIFACT);

        // Resolve registry entries once
        Attribute lifeSteal = getLifeStealAttribute();
        // Resolved once, when getTooltipLines is called, not on each tooltip; an entry missing at
        // that moment stays absent from every tooltip the returned function builds.
        MobEffect blessingEffect = getBlessingOfTheGoddessEffect();
        MobEffect shieldAura = getShieldHealingAuraEffect();
        MobEffect guardiansMight = getGuardiansMightEffect();

        return (stack, player) -> {
            int count = 0;
            // Pieces are counted only when player is non-null and m_9236_().f_46443_ is true, the
            // same flag that makes applyBlessingToAllies return early; otherwise count stays 0.
            if (player != null && player.m_9236_().f_46443_) {
                var inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // This repeats getPieceCount's loop, because getPieceCount requires a
                    // ServerPlayer and this function receives a plain Player.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.ALTHARION_AWAKENING_ARTIFACT.get())
                            count++;
                    }
                }
            }

            // Index i holds the tier for i + 1 pieces: index 1 is the 2-piece tier, index 3 the
            // 4-piece tier and index 5 the 6-piece tier, and null marks tiers with no bonus. Each
            // inner list filters out nulls, so an unresolved entry removes only its own line.
            List<Object> bonuses = Arrays.asList(
                    // 1-piece: nothing
                    null,
                    // 2-piece: Life Steal
                    Arrays.asList(
                            lifeSteal != null ? new SetTooltipBuilder.AttributeEntry(lifeSteal, LIFESTEAL_AMOUNT, true) : null)
                            .stream().filter(Objects::nonNull).toList(),
                    // 3-piece: nothing
                    null,
                    // 4-piece: Blessing of the Goddess (self + allies)
                    Arrays.asList(
                            Component.m_237115_("tooltip.rpgseteffects.set.blessing_allies")
                                    .m_130940_(ChatFormatting.GREEN),
                            blessingEffect != null ? new SetTooltipBuilder.EffectEntry(blessingEffect, BLESSING_LEVEL - 1) : null)
                            .stream().filter(Objects::nonNull).toList(),
                    // 5-piece: nothing
                    null,
                    // 6-piece: capstone — attack speed + shield aura/modes
                    Arrays.asList(
                            new SetTooltipBuilder.AttributeEntry(Attributes.f_22283_, ATTACK_SPEED_BONUS, true),
                            Component.m_237115_("set.altharion.shield_block_mode")
                                    .m_130940_(ChatFormatting.WHITE),
                            shieldAura != null ? new SetTooltipBuilder.EffectEntry(shieldAura, 3) : null,
                            Component.m_237115_("set.altharion.shield_equip_mode")
                                    .m_130940_(ChatFormatting.YELLOW),
                            guardiansMight != null ? new SetTooltipBuilder.EffectEntry(guardiansMight, GUARDIANS_MIGHT_LEVEL - 1) : null)
                            .stream().filter(Objects::nonNull).toList());

            // The six tier slots are passed as trailing arguments, after the set translation key,
            // the counted pieces, the piece list, the stack and the player.
            return SetTooltipBuilder.buildForShieldSlots("set.altharion_awakening", count, pieceDefs, stack, player,
                    bonuses.toArray());
        };
    }
}
