/*
 * Applies Blood Fury Awakening tier bonuses to a server player from the number of
 * SetEquipmentInventory slots holding its artifact. A static block registers the set with
 * SetRegistry, and TICK checks drive onConditionCheck. Each check recounts pieces and strips both
 * attribute modifiers. It then adds critical damage at two pieces and life steal at four, grants
 * the blood_rage seal at six and revokes it below that. All three targets come from the
 * attributecore namespace and are looked up per use, so a missing entry simply skips its tier.
 * getTooltipLines builds a renderer that recounts pieces and feeds the same tiers to
 * SetTooltipBuilder.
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

public class BloodFuryAwakeningSet implements ConditionalEffectSet {

    /**
     * Flat ADDITION to critical_damage at two pieces; the attribute reads 0.50 higher while the
     * tier holds.
     */
    private static final double CRITICAL_DAMAGE_AMOUNT = 0.50;
    /**
     * Flat ADDITION to life_steal at four pieces.
     */
    private static final double LIFESTEAL_AMOUNT = 0.14;

    /**
     * Fixed ids tie each apply call to the matching removal in clearAllEffects.
     */
    private static final UUID BLOOD_FURY_CRIT_DAMAGE_UUID =
            RpgSetIds.BLOOD_FURY_AWAKENING_CRIT_DAMAGE;
    private static final UUID BLOOD_FURY_LIFESTEAL_UUID =
            RpgSetIds.BLOOD_FURY_AWAKENING_LIFESTEAL;

    /**
     * The same seal key is passed to grant and revoke so both calls address one seal.
     */
    private static final String SEAL_BLOOD_RAGE = "blood_fury_awakening_blood_rage";
    /**
     * One-based; each use subtracts one, giving amplifier 9, the zero-based form Minecraft effects
     * use.
     */
    private static final int BLOOD_RAGE_LEVEL = 10;

    static {
        // Runs once on class initialization, adding this set to SetRegistry.
        SetRegistry.register(new BloodFuryAwakeningSet());
    }

    /**
     * Returns null when blood_rage is not registered, and callers then skip the six-piece tier.
     */
    private static MobEffect getBloodRageEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("attributecore", "blood_rage"));
    }

    /**
     * Null when critical_damage is absent; applying, clearing and the tooltip all check for that.
     */
    private static Attribute getCritDamageAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "critical_damage"));
    }

    /**
     * Null when life_steal is absent; its tier is then neither applied nor shown.
     */
    private static Attribute getLifeStealAttribute() {
        return ForgeRegistries.ATTRIBUTES.getValue(
                new ResourceLocation("attributecore", "life_steal"));
    }

    @Override
    public boolean isActiveFor(ServerPlayer player) {
        // Active from one piece although bonuses begin at two, so a one-piece check only clears
        // modifiers and revokes the seal.
        return getEquippedCount(player) > 0;
    }

    // ======================================================================
    // ConditionalEffectSet
    // ======================================================================

    @Override
    public void onConditionCheck(ServerPlayer player) {
        int count = getEquippedCount(player);
        // Both modifiers go first so a lost tier disappears; at 3 pieces after 5, only critical
        // damage is reapplied.
        clearAllEffects(player);

        if (count >= 2) applyCritDamage(player);
        if (count >= 4) applyLifesteal(player);
        // The seal is not part of clearAllEffects, so it must be revoked explicitly whenever the
        // count is below 6.
        if (count >= 6) applyBloodRage(player);
        else removeBloodRage(player);
    }

    @Override
    public Set<ConditionType> getWatchedConditions() {
        // Rechecks happen only on TICK.
        return EnumSet.of(ConditionType.TICK);
    }

    // ======================================================================
    // Tier effects
    // ======================================================================

    private void applyCritDamage(ServerPlayer player) {
        Attribute critDamage = getCritDamageAttribute();
        // A missing critical_damage attribute leaves the two-piece tier empty with no error.
        if (critDamage != null) {
            RPGAttributeHelper.applyPlayerModifier(player, critDamage,
                    BLOOD_FURY_CRIT_DAMAGE_UUID, CRITICAL_DAMAGE_AMOUNT,
                    "blood_fury_awakening_crit_damage", AttributeModifier.Operation.ADDITION);
        }
    }

    private void applyLifesteal(ServerPlayer player) {
        Attribute lifeSteal = getLifeStealAttribute();
        // A missing life_steal attribute leaves the four-piece tier empty with no error.
        if (lifeSteal != null) {
            RPGAttributeHelper.applyPlayerModifier(player, lifeSteal,
                    BLOOD_FURY_LIFESTEAL_UUID, LIFESTEAL_AMOUNT,
                    "blood_fury_awakening_life_steal", AttributeModifier.Operation.ADDITION);
        }
    }

    private void applyBloodRage(ServerPlayer player) {
        MobEffect bloodRage = getBloodRageEffect();
        if (bloodRage != null) {
            // Passes the zero-based amplifier and the seal key that removeBloodRage reuses.
            EffectManager.grantSeal(player, bloodRage, BLOOD_RAGE_LEVEL - 1, SEAL_BLOOD_RAGE);
        }
    }

    private void removeBloodRage(ServerPlayer player) {
        MobEffect bloodRage = getBloodRageEffect();
        if (bloodRage != null) {
            EffectManager.revokeSeal(player, bloodRage, SEAL_BLOOD_RAGE);
        }
    }

    /**
     * Both removals are guarded because neither attribute is a vanilla constant here.
     */
    private void clearAllEffects(ServerPlayer player) {
        Attribute critDamage = getCritDamageAttribute();
        Attribute lifeSteal = getLifeStealAttribute();
        if (critDamage != null) RPGAttributeHelper.removePlayerModifier(player, critDamage, BLOOD_FURY_CRIT_DAMAGE_UUID);
        if (lifeSteal != null) RPGAttributeHelper.removePlayerModifier(player, lifeSteal, BLOOD_FURY_LIFESTEAL_UUID);
    }

    // ======================================================================
    // Piece-count helper
    // ======================================================================

    public static int getEquippedCount(Player player) {
        int count = 0;
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        // Missing equipment data counts as zero, which makes isActiveFor false.
        if (inv == null) return 0;
        // Counts slots holding the artifact, one per slot whatever the stack size; stacks failing
        // m_41619_ are skipped first.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.BLOOD_FURY_AWAKENING_ARTIFACT.get()) count++;
        }
        return count;
    }

    // ======================================================================
    // Tooltip
    // ======================================================================

    public static BiFunction<ItemStack, Player,
            List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        // Listed once because every piece of this set is the same artifact.
        pieceDefs.add(ModItems.BLOOD_FURY_AWAKENING_ARTIFACT);

        // Looked up once and captured for tooltip rendering
        Attribute critDamage = getCritDamageAttribute();
        Attribute lifeSteal = getLifeStealAttribute();
        // All three lookups happen when getTooltipLines runs and are captured, so entries
        // registered later never show in this renderer.
        MobEffect bloodRage = getBloodRageEffect();

        return (stack, player) -> {
            int count = 0;
            // Only a non-null player whose m_9236_() has f_46443_ set gets a real count; all other
            // calls render with 0 pieces.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.BLOOD_FURY_AWAKENING_ARTIFACT.get()) count++;
                    }
                }
            }

            // Failed lookups turn into empty lists through the filter, so null appears only at the
            // three bonus-less indices.
            List<Object> bonuses = Arrays.asList(
                    // [0] 1-piece
                    null,

                    // [1] 2-piece: crit damage
                    Arrays.asList(critDamage != null ? new SetTooltipBuilder.AttributeEntry(critDamage, CRITICAL_DAMAGE_AMOUNT, true) : null)
                            .stream().filter(Objects::nonNull).toList(),

                    // [2] 3-piece
                    null,

                    // [3] 4-piece: lifesteal
                    Arrays.asList(lifeSteal != null ? new SetTooltipBuilder.AttributeEntry(lifeSteal, LIFESTEAL_AMOUNT, true) : null)
                            .stream().filter(Objects::nonNull).toList(),

                    // [4] 5-piece
                    null,

                    // [5] 6-piece: blood rage
                    Arrays.asList(bloodRage != null ? new SetTooltipBuilder.EffectEntry(bloodRage, BLOOD_RAGE_LEVEL - 1) : null)
                            .stream().filter(Objects::nonNull).toList()
            );

            // The builder receives the key prefix, the live count, the piece list and the six tier
            // slots flattened to an Object array.
            return SetTooltipBuilder.buildForShieldSlots(
                    "set.blood_fury_awakening", count, pieceDefs, stack, player,
                    bonuses.toArray()
            );
        };
    }
}
