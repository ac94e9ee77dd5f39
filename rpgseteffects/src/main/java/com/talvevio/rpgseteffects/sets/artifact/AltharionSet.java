/*
 * Defines the Altharion artifact set. create returns an ArtifactSetBase with effects and attribute
 * modifiers at 2, 4 and 6 pieces, one effect tied to holding a shield, and a tooltip function. The
 * tooltip function counts Altharion artifacts in the player's SetEquipmentInventory. It resolves
 * the same registry entries again and hands a six-element bonus array to
 * SetTooltipBuilder.buildForShieldSlots. The numeric constants are shared by the set definition
 * and the tooltip, so both show the same amounts and levels.
 */
package com.talvevio.rpgseteffects.sets.artifact;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.artifactsystem.ArtifactSetBase;
import com.talvevio.rpgseteffects.system.artifactsystem.IArtifactSet;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;
import com.talvevio.rpgseteffects.util.RpgSetIds;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Altharion 套装实现
 * - 2件套：生命吸取
 * - 4件套：赐福女神效果
 * - 6件套：攻速 + 格挡守护效果（盾牌任一手持有或 Shield 槽位）
 */
public class AltharionSet {

    /**
     * Added with ADDITION to the life_on_hit attribute at two pieces, and shown with the same 0.05
     * in the tooltip.
     */
    private static final double LIFESTEAL_AMOUNT = 0.05;
    /**
     * Applied with MULTIPLY_TOTAL, so the attribute's total is scaled by 1 + 0.20: a total of 4.0
     * becomes 4.8.
     */
    private static final double ATTACK_SPEED_BONUS = 0.20; // +20% 攻速
    /**
     * Both the PieceEffect and the tooltip EffectEntry receive this value minus one, so 3 becomes
     * 2; changing it here keeps the two in step.
     */
    private static final int BLESSING_LEVEL = 3; // blessing_of_the_goddess 3级
    /**
     * Follows the same minus-one rule: the conditional effect and its tooltip entry both receive
     * 2.
     */
    private static final int GUARDIANS_MIGHT_LEVEL = 3; // guardians_might 3级

    /**
     * These fixed ids from RpgSetIds give each set modifier a stable identity each time it is
     * applied.
     */
    private static final UUID LIFESTEAL_UUID = RpgSetIds.ALTHARION_LIFESTEAL;
    private static final UUID ATTACK_SPEED_UUID = RpgSetIds.ALTHARION_ATTACK_SPEED;

    /**
     * Effects and attributes are looked up when create runs, so the attributecore entries must
     * already be registered by then. The shield_healing_aura effect gets a literal 1 rather than a
     * constant, and its tooltip entry also uses 1. The tooltip lambda calls getTooltipLines on
     * every use, so a new builder function is made for each call.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "altharion",
                List.of(
                        // 4件套：赐福女神效果
                        new IArtifactSet.PieceEffect(4, getEffect("attributecore:blessing_of_the_goddess"), BLESSING_LEVEL - 1, true, true),

                        // 6件套：警惕护体效果（仅在格挡时生效）
                        new IArtifactSet.PieceEffect(6, getEffect("attributecore:shield_healing_aura"), 1, true, true)
                ),
                List.of(
                        // 2件套：生命吸取
                        new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:life_on_hit"), LIFESTEAL_UUID, "altharion_life_steal", LIFESTEAL_AMOUNT, AttributeModifier.Operation.ADDITION),
                        // 6件套：攻速加成
                        new IArtifactSet.PieceAttribute(6, Attributes.f_22283_, ATTACK_SPEED_UUID, "altharion_attack_speed", ATTACK_SPEED_BONUS, AttributeModifier.Operation.MULTIPLY_TOTAL)
                ),
                List.of(
                        // 6件套：持盾时守护之力效果
                        new IArtifactSet.ConditionalPieceEffect(6, IArtifactSet.ArtifactCondition.HAS_SHIELD_EITHER, getEffect("attributecore:guardians_might"), GUARDIANS_MIGHT_LEVEL - 1)
                ),
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    /**
     * Looks up an effect by namespaced id in the Forge effect registry; the tooltip code treats a
     * null result as an absent entry.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * The same lookup against the Forge attribute registry; tooltip callers guard against null.
     */
    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * pieceDefs holds only the Altharion artifact entry and is captured by the returned lambda for
     * the builder.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        // 为Altharion套装创建专门的tooltip构建器
        List<RegistryObject<Item>> pieceDefs = new ArrayList<>();
        // 从ModItems中获取Altharion套装的条目
        pieceDefs.add(ModItems.ALTHARION_ARTIFACT);

        // count stays 0 unless a player is given and the level's f_46443_ flag is set. Otherwise
        // every slot of the player's set inventory is scanned, and each non-empty stack whose item
        // is the Altharion artifact adds one, so three such slots give 3.
        return (stack, player) -> {
            int count = 0;
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModItems.ALTHARION_ARTIFACT.get()) count++;
                    }
                }
            }

            // These lookups repeat on every tooltip call, and any of them may be null, which the
            // bonus lists below filter out.
            Attribute lifeSteal = getAttribute("attributecore:life_on_hit");
            MobEffect blessingEffect = getEffect("attributecore:blessing_of_the_goddess");
            MobEffect shieldAura = getEffect("attributecore:shield_healing_aura");
            MobEffect guardiansMight = getEffect("attributecore:guardians_might");

            // Arrays.asList is used because List.of rejects null elements. The outer list
            // alternates a null slot with the entry list for the 2-, 4- and 6-piece tiers, six
            // elements in all. Each inner stream drops entries whose lookup returned null, so a
            // missing effect leaves its line out instead of putting a null into the list.
            List<Object> bonuses = Arrays.asList(
                    // 2件套
                    null,
                    Arrays.asList(lifeSteal != null ? new SetTooltipBuilder.AttributeEntry(lifeSteal, LIFESTEAL_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(),
                    // 4件套
                    null,
                    Arrays.asList(
                            Component.m_237115_("tooltip.rpgseteffects.set.blessing_allies").m_130940_(ChatFormatting.GREEN),
                            blessingEffect != null ? new SetTooltipBuilder.EffectEntry(blessingEffect, BLESSING_LEVEL - 1) : null
                    ).stream().filter(Objects::nonNull).toList(),
                    // 6件套
                    null,
                    Arrays.asList(
                            new SetTooltipBuilder.AttributeEntry(Attributes.f_22283_, ATTACK_SPEED_BONUS, true),
                            Component.m_237115_("set.altharion.shield_block_mode").m_130940_(ChatFormatting.WHITE),
                            shieldAura != null ? new SetTooltipBuilder.EffectEntry(shieldAura, 1) : null,
                            Component.m_237115_("set.altharion.shield_equip_mode").m_130940_(ChatFormatting.YELLOW),
                            guardiansMight != null ? new SetTooltipBuilder.EffectEntry(guardiansMight, GUARDIANS_MIGHT_LEVEL - 1) : null
                    ).stream().filter(Objects::nonNull).toList()
            );

            // The set.altharion prefix, the equipped count, pieceDefs and the six bonus elements,
            // passed as an array, go to the shared builder, whose list is returned as is.
            return SetTooltipBuilder.buildForShieldSlots("set.altharion", count, pieceDefs, stack, player, bonuses.toArray());
        };
    }
}
