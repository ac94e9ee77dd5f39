/*
 * Gives a player tiered bonuses based on how many Altharion artifact copies sit in their
 * SetEquipmentData slots, and builds the matching tooltip. The static block registers one
 * instance. Each onConditionCheck call strips the bonuses this class owns, then reapplies every
 * tier the current count reaches. Guardian's Might is decided separately, from whether m_21205_ or
 * m_21206_ holds a ShieldItem. Registry entries are looked up on each use and null-checked, and
 * getTooltipLines returns a function that recounts pieces itself and passes six per-tier entry
 * lists to SetTooltipBuilder.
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
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Altharion Armor Set
 *
 * 2pc: Life Steal (+0.07)
 * 4pc: Blessing of the Goddess on self
 * 6pc: Attack Speed (+0.15)
 *       + Shield Healing Aura
 *       + Guardians' Might: while a shield is held in either hand
 *
 * Effects and the life steal attribute are looked up from the attributecore registries.
 */
public class AltharionSet implements ConditionalEffectSet {

    // ── Attribute Modifier Constants ──────────────────────────────────────────
    // 2pc: Life Steal bonus
    private static final double LIFESTEAL_AMOUNT = 0.07;

    // 6pc: Attack Speed bonus
    private static final double ATTACK_SPEED_BONUS = 0.15;

    // ── Stable Modifier UUIDs ──────────────────────────────────────────────────
    private static final UUID ALTHARION_LIFESTEAL_UUID = RpgSetIds.ALTHARION_LIFESTEAL;
    /**
     * Fixed UUIDs let clearAllEffects remove exactly what applyLifeSteal and applyAttackSpeed
     * added, so repeated checks replace these modifiers instead of stacking them.
     */
    private static final UUID ALTHARION_ATTACK_SPEED_UUID = RpgSetIds.ALTHARION_ATTACK_SPEED;

    // ── Seal IDs ──────────────────────────────────────────────────────────────
    private static final String SEAL_SHIELD_AURA = "altharion_shield_aura";
    /**
     * Revoked by clearAllEffects on every check and granted again only at 4 or more pieces.
     */
    private static final String SEAL_BLESSING_OWNER = "altharion_blessing_owner";
    /**
     * Outside clearAllEffects; updateGuardiansMight or removeGuardiansMight handles it on every
     * onConditionCheck call.
     */
    private static final String SEAL_GUARDIANS_MIGHT = "altharion_guardians_might";

    // ── Effect levels ──────────────────────────────────────────────────────────

    // Blessing of the Goddess level
    private static final int BLESSING_LEVEL = 5;

    // Guardian's Might level
    private static final int GUARDIANS_MIGHT_LEVEL = 5;

    // ── Registration ────────────────────────────────────────────────────────────

    static {
        // Runs once, at class initialisation; until then this set is not in SetRegistry.
        SetRegistry.register(new AltharionSet());
    }

    /**
     * Each getter resolves its entry by name on every call, and every caller skips its bonus when
     * the result is null.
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
     * Both applyLifeSteal and clearAllEffects skip the modifier when this returns null, so
     * applying and removing stay paired.
     */
    private static Attribute getLifeStealAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "life_steal"));
    }

    // ── ConditionalEffectSet Implementation ─────────────────────────────────────

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // True for any count of one or more, including a single piece that grants nothing; false
        // for zero or a missing container.
        return getPieceCount(player) > 0;
    }

    /**
     * Example with 3 pieces: clearAllEffects drops life steal, the UUID-keyed speed modifier, the
     * aura and the blessing; 3 >= 2 reapplies life steal, 3 < 4 skips the blessing, and 3 < 6
     * takes the else branch, revoking Guardian's Might.
     */
    @Override
    public void onConditionCheck(ServerPlayer player) {
        int count = getPieceCount(player);
        // Reset all bonuses before reapplying them for the current piece count.
        clearAllEffects(player);
        if (count >= 2)
            applyLifeSteal(player);
        // Thresholds are tested independently, so 6 pieces get every tier.
        if (count >= 4)
            applyBlessing(player);
        if (count >= 6) {
            applyAttackSpeed(player);
            applyShieldAura(player);
            // Guardian's Might is left out of clearAllEffects because it also depends on the held
            // item.
            updateGuardiansMight(player);
        } else {
            // Required because clearAllEffects never revokes this seal; without it a player
            // dropping below 6 pieces would keep Guardian's Might.
            removeGuardiansMight(player);
        }
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        // Because onConditionCheck always clears before it applies, either trigger gives the same
        // result for the same equipment.
        return EnumSet.of(ConditionType.OFFHAND_CHANGE, ConditionType.TICK);
    }

    // ── 2pc: Life Steal ──────────────────────────────────────────────────────

    private void applyLifeSteal(ServerPlayer player) {
        Attribute lifeSteal = getLifeStealAttribute();
        if (lifeSteal != null) {
            // ADDITION adds LIFESTEAL_AMOUNT (0.07) under the fixed life steal UUID.
            RPGAttributeHelper.applyPlayerModifier(
                    player, lifeSteal,
                    ALTHARION_LIFESTEAL_UUID,
                    LIFESTEAL_AMOUNT,
                    "altharion_life_steal",
                    AttributeModifier.Operation.ADDITION);
        }
    }

    // ── 4pc: Blessing of the Goddess — self at level 5 ────────────────────────

    private void applyBlessing(ServerPlayer player) {
        MobEffect blessing = getBlessingOfTheGoddessEffect();
        if (blessing != null) {
            // Passes BLESSING_LEVEL - 1 = 4, the same value the tooltip's 4-piece EffectEntry
            // shows.
            EffectManager.grantSeal(player, blessing, BLESSING_LEVEL - 1, SEAL_BLESSING_OWNER);
        }
    }

    // ── 6pc: Attack Speed ────────────────────────────────────────────────────

    private void applyAttackSpeed(ServerPlayer player) {
        // Reached only at 6 pieces; adds ATTACK_SPEED_BONUS (0.15) with ADDITION under the UUID
        // that clearAllEffects removes first.
        RPGAttributeHelper.applyPlayerModifier(
                player, Attributes.f_22283_,
                ALTHARION_ATTACK_SPEED_UUID,
                ATTACK_SPEED_BONUS,
                "altharion_attack_speed",
                AttributeModifier.Operation.ADDITION);
    }

    // ── 6pc: Shield Healing Aura ─────────────────────────────────────────────

    private void applyShieldAura(ServerPlayer player) {
        MobEffect shieldAura = getShieldHealingAuraEffect();
        if (shieldAura != null) {
            // The literal 1 is repeated in the tooltip's 6-piece EffectEntry, so change both
            // together.
            EffectManager.grantSeal(player, shieldAura, 1, SEAL_SHIELD_AURA);
        }
    }

    // ── 6pc: Guardian's Might — while a shield is held in either hand ─────────

    private void updateGuardiansMight(ServerPlayer player) {
        MobEffect guardiansMight = getGuardiansMightEffect();
        if (guardiansMight == null)
            return;

        // A shield in either hand is enough; with none, the seal is revoked on this same call, so
        // moving the shield away takes effect at the next check.
        if (hasShieldEquipped(player)) {
            EffectManager.grantSeal(player, guardiansMight, GUARDIANS_MIGHT_LEVEL - 1, SEAL_GUARDIANS_MIGHT);
        } else {
            EffectManager.revokeSeal(player, guardiansMight, SEAL_GUARDIANS_MIGHT);
        }
    }

    private void removeGuardiansMight(ServerPlayer player) {
        MobEffect guardiansMight = getGuardiansMightEffect();
        if (guardiansMight != null) {
            EffectManager.revokeSeal(player, guardiansMight, SEAL_GUARDIANS_MIGHT);
        }
    }

    // ── Cleanup ─────────────────────────────────────────────────────────────

    private void clearAllEffects(ServerPlayer player) {
        // The three lookups come first; the UUID-keyed speed modifier needs none and is removed
        // unconditionally.
        Attribute lifeSteal = getLifeStealAttribute();
        MobEffect shieldAura = getShieldHealingAuraEffect();
        MobEffect blessing = getBlessingOfTheGoddessEffect();

        if (lifeSteal != null)
            RPGAttributeHelper.removePlayerModifier(player, lifeSteal, ALTHARION_LIFESTEAL_UUID);
        RPGAttributeHelper.removePlayerModifier(player, Attributes.f_22283_, ALTHARION_ATTACK_SPEED_UUID);
        if (shieldAura != null)
            EffectManager.revokeSeal(player, shieldAura, SEAL_SHIELD_AURA);
        // Only the owner blessing seal is revoked; Guardian's Might is settled in
        // onConditionCheck's 6-piece branch.
        if (blessing != null)
            EffectManager.revokeSeal(player, blessing, SEAL_BLESSING_OWNER);
    }

    // ── Piece Counting ──────────────────────────────────────────────────────

    private static int getPieceCount(ServerPlayer player) {
        // No container means zero pieces, which also makes isActiveFor false.
        var inv = SetEquipmentData.get(player);
        if (inv == null)
            return 0;
        int count = 0;
        // Each slot holding the artifact adds one, whatever its stack size. For example, four
        // matching slots give 4, reaching the blessing tier but not the 6-piece one.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() == ModItems.ALTHARION_ARTIFACT.get())
                count++;
        }
        return count;
    }

    // ── Shield Helpers ──────────────────────────────────────────────────────

    private static boolean hasShieldEquipped(ServerPlayer player) {
        // Checks m_21205_ first and m_21206_ only if that fails; only the item's type matters.
        return player.m_21205_().m_41720_() instanceof ShieldItem
                || player.m_21206_().m_41720_() instanceof ShieldItem;
    }

    // ── Tooltip ─────────────────────────────────────────────────────────────

    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        // One item type is listed; tiers come from repeated copies of it.
        pieceDefs.add(ModItems.ALTHARION_ARTIFACT);

        // Resolved once, when getTooltipLines runs; an entry missing then stays absent from every
        // tooltip this function builds.
        Attribute lifeSteal = getLifeStealAttribute();
        MobEffect blessingEffect = getBlessingOfTheGoddessEffect();
        MobEffect shieldAura = getShieldHealingAuraEffect();
        MobEffect guardiansMight = getGuardiansMightEffect();

        return (stack, player) -> {
            int count = 0;
            // Counts only when player is non-null and m_9236_().f_46443_ is true; otherwise count
            // stays 0.
            if (player != null && player.m_9236_().f_46443_) {
                var inv = SetEquipmentData.get(player);
                if (inv != null) {
                    // Repeats getPieceCount's loop because that method needs a ServerPlayer, not a
                    // plain Player.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.ALTHARION_ARTIFACT.get())
                            count++;
                    }
                }
            }

            // Index i is the tier for i + 1 pieces (1 is 2-piece, 3 is 4-piece, 5 is 6-piece), and
            // nulls mark empty tiers. Each inner list drops null entries, so an unresolved effect
            // loses only its own line.
            List<Object> bonuses = Arrays.asList(
                    // 1-piece: nothing
                    null,
                    // 2-piece: Life Steal
                    Arrays.asList(
                            lifeSteal != null ? new SetTooltipBuilder.AttributeEntry(lifeSteal, LIFESTEAL_AMOUNT, true) : null)
                            .stream().filter(Objects::nonNull).toList(),
                    // 3-piece: nothing
                    null,
                    // 4-piece: Blessing of the Goddess (self)
                    Arrays.asList(
                            Component.m_237115_("tooltip.rpgseteffects.set.blessing_allies")
                                    .m_130940_(ChatFormatting.GREEN),
                            blessingEffect != null ? new SetTooltipBuilder.EffectEntry(blessingEffect, BLESSING_LEVEL - 1) : null)
                            .stream().filter(Objects::nonNull).toList(),
                    // 5-piece: nothing
                    null,
                    // 6-piece: capstone — attack speed + shield modes
                    Arrays.asList(
                            new SetTooltipBuilder.AttributeEntry(Attributes.f_22283_, ATTACK_SPEED_BONUS, true),
                            Component.m_237115_("set.altharion.shield_block_mode")
                                    .m_130940_(ChatFormatting.WHITE),
                            shieldAura != null ? new SetTooltipBuilder.EffectEntry(shieldAura, 1) : null,
                            Component.m_237115_("set.altharion.shield_equip_mode")
                                    .m_130940_(ChatFormatting.YELLOW),
                            guardiansMight != null ? new SetTooltipBuilder.EffectEntry(guardiansMight, GUARDIANS_MIGHT_LEVEL - 1) : null)
                            .stream().filter(Objects::nonNull).toList());

            // The six tier slots follow the set key, count, piece list, stack and player as
            // trailing arguments.
            return SetTooltipBuilder.buildForShieldSlots("set.altharion", count, pieceDefs, stack, player,
                    bonuses.toArray());
        };
    }

}
