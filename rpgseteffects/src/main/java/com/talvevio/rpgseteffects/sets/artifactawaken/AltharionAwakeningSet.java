/*
 * Defines the Altharion Awakening artifact set. create builds an ArtifactSetBase from tiered piece
 * effects, attribute modifiers and one offhand-shield conditional effect, and gives it a tooltip
 * function. That function counts matching artifacts in the player's set inventory. It reuses a
 * per-player cached tooltip while the entry is under 500 ms old and the count is unchanged, and
 * otherwise rebuilds it through SetTooltipBuilder. A nested tick handler separately gives the
 * blessing effect to nearby other players and to tamable animals whose m_269323_() is the wearer,
 * once four or more pieces are worn.
 */
package com.talvevio.rpgseteffects.sets.artifactawaken;

import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.EffectManager;
import com.talvevio.rpgseteffects.system.artifactsystem.ArtifactSetBase;
import com.talvevio.rpgseteffects.system.artifactsystem.IArtifactSet;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;
import com.talvevio.rpgseteffects.util.RpgSetIds;
import com.talvevio.rpgseteffects.util.SetTooltipBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;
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
import net.minecraft.world.item.Rarity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber
public class AltharionAwakeningSet {
    /**
     * Added flat (ADDITION) to the registry's life_on_hit attribute at two pieces, and shown in
     * the tooltip as the same 0.10.
     */
    private static final double LIFESTEAL_AMOUNT = 0.10; // 10%
    /**
     * Applied with MULTIPLY_TOTAL at six pieces, so the final attack speed is multiplied by 1.4;
     * for example 4.0 becomes 5.6 when no other total multipliers apply.
     */
    private static final double ATTACK_SPEED_BONUS = 0.40; // +40%
    /**
     * Levels here are one-based: create and the tooltip pass BLESSING_LEVEL - 1 = 9 as the
     * amplifier. The tooltip also derives the shield aura's 3 as BLESSING_LEVEL - 7, while create
     * passes a literal 3, so the two agree only while this stays 10.
     */
    private static final int BLESSING_LEVEL = 10;
    /**
     * Passed as GUARDIANS_MIGHT_LEVEL - 1 = 9 to both the conditional effect and its tooltip line.
     */
    private static final int GUARDIANS_MIGHT_LEVEL = 10;

    /**
     * Fixed ids from RpgSetIds, so each modifier carries the same UUID every time the set is
     * built.
     */
    private static final UUID LIFESTEAL_UUID = RpgSetIds.ALTHARION_AWAKENING_LIFESTEAL;
    private static final UUID ATTACK_SPEED_UUID = RpgSetIds.ALTHARION_AWAKENING_ATTACK_SPEED;
    
    // Кэш для tooltip с инвалидацией
    private static final Map<UUID, TooltipCacheEntry> tooltipCache = new WeakHashMap<>();
    private static final long CACHE_DURATION_MS = 500; // 500ms кэш
    
    /**
     * Snapshot of one built tooltip, stamped with its creation time and the piece count it was
     * built for.
     */
    private static class TooltipCacheEntry {
        final List<Component> tooltip;
        final long timestamp;
        final int pieceCount;
        
        TooltipCacheEntry(List<Component> tooltip, int pieceCount) {
            this.tooltip = tooltip;
            this.timestamp = System.currentTimeMillis();
            this.pieceCount = pieceCount;
        }
        
        /**
         * Valid only while younger than CACHE_DURATION_MS and built for the same count: made at
         * t=0 with 4 pieces, it matches at t=300 with 4, fails at t=300 with 6, and fails from
         * t=500 on whatever the count.
         */
        boolean isValid(int currentPieceCount) {
            return System.currentTimeMillis() - timestamp < CACHE_DURATION_MS 
                   && pieceCount == currentPieceCount;
        }
    }

    /**
     * The first integer of each entry is the piece threshold (2, 4 or 6), and effect amplifiers
     * are the one-based levels minus one.
     */
    public static ArtifactSetBase create(Rarity rarity) {
        List<IArtifactSet.PieceEffect> pieceEffects = List.of(
                // 4 part: Blessing of the Goddess
                new IArtifactSet.PieceEffect(4, getEffect("attributecore:blessing_of_the_goddess"), BLESSING_LEVEL - 1, true, true),
                // 6 part: Shield Healing Aura
                new IArtifactSet.PieceEffect(6, getEffect("attributecore:shield_healing_aura"), 3, true, true)
        );

        // Each modifier carries its fixed UUID and a name string; life_on_hit is looked up by id,
        // while attack speed uses the vanilla Attributes field directly.
        List<IArtifactSet.PieceAttribute> pieceAttributes = List.of(
                // 2 part: +10% Life Steal
                new IArtifactSet.PieceAttribute(2, getAttribute("attributecore:life_on_hit"), LIFESTEAL_UUID, "altharion_awakening_life_steal", LIFESTEAL_AMOUNT, AttributeModifier.Operation.ADDITION),
                // 6 part: +40% Attack Speed
                new IArtifactSet.PieceAttribute(6, Attributes.f_22283_, ATTACK_SPEED_UUID, "altharion_awakening_attack_speed", ATTACK_SPEED_BONUS, AttributeModifier.Operation.MULTIPLY_TOTAL)
        );

        // Условные эффекты - проверяются в runtime
        List<IArtifactSet.ConditionalPieceEffect> conditionalEffects = List.of(
                // 6 part + shield in offhand: Guardian's Might Aura
                new IArtifactSet.ConditionalPieceEffect(6, IArtifactSet.ArtifactCondition.HAS_SHIELD_OFFHAND, getEffect("attributecore:guardians_might"), GUARDIANS_MIGHT_LEVEL - 1)
        );

        // This overload also takes the conditional effects; the tooltip lambda calls
        // getTooltipLines() on every request, so the registry lookups repeat each time while the
        // static cache is still shared.
        return new ArtifactSetBase(
                new Item.Properties().m_41487_(1),
                "altharion_awakening",
                pieceEffects,
                pieceAttributes,
                conditionalEffects,
                (stack, player) -> getTooltipLines().apply(stack, player),
                rarity
        );
    }

    /**
     * Parses the id with ResourceLocation.m_135820_ and looks it up in the Forge effect registry;
     * the tooltip code treats a null result as a missing effect and drops its line.
     */
    private static MobEffect getEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Same lookup against the Forge attribute registry.
     */
    private static Attribute getAttribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Resolves the registry entries once per call, then returns a function that counts pieces,
     * checks the cache and builds the tooltip.
     */
    public static BiFunction<ItemStack, Player, List<Component>> getTooltipLines() {
        List<RegistryObject<Item>> pieceDefs = List.of(ModItems.ALTHARION_AWAKENING_ARTIFACT);
        Attribute lifeSteal = getAttribute("attributecore:life_on_hit");
        MobEffect blessingEffect = getEffect("attributecore:blessing_of_the_goddess");
        MobEffect shieldAura = getEffect("attributecore:shield_healing_aura");
        MobEffect guardiansMight = getEffect("attributecore:guardians_might");
        
        return (stack, player) -> {
            // Стабильный подсчет: проверяем ВСЕ слоты
            int count = 0;
            // Without a player there is no cache key, so every such call rebuilds and nothing is
            // stored.
            UUID playerId = player != null ? player.m_20148_() : null;
            
            // Pieces are counted only when the level's f_46443_ flag is set; otherwise count stays
            // 0 and both the cache check and the tooltip use zero pieces.
            if (player != null && player.m_9236_().f_46443_) {
                SetEquipmentInventory inv = SetEquipmentData.get(player);
                if (inv != null) {
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack s = inv.m_8020_(i);
                        // Compares item identity with the registered artifact, so each slot
                        // holding that item adds one.
                        if (!s.m_41619_() && s.m_41720_() == ModItems.ALTHARION_AWAKENING_ARTIFACT.get()) count++;
                    }
                }
            }
            
            // Проверяем кэш
            if (playerId != null) {
                TooltipCacheEntry cached = tooltipCache.get(playerId);
                // The count is recomputed before this lookup so a change in worn pieces
                // invalidates the entry at once instead of waiting out the 500 ms.
                if (cached != null && cached.isValid(count)) {
                    return cached.tooltip;
                }
            }
            
            // Index 0 to 5 stands for 1 to 6 pieces, with null for tiers that have no bonus.
            // Arrays.asList is used because it accepts nulls where List.of would throw, and each
            // tier list filters out entries whose registry lookup failed.
            List<Object> bonuses = Arrays.asList(
                null, // 1
                Arrays.asList(lifeSteal != null ? new SetTooltipBuilder.AttributeEntry(lifeSteal, LIFESTEAL_AMOUNT, true) : null).stream().filter(Objects::nonNull).toList(), // 2
                null, // 3
                Arrays.asList(
                    Component.m_237115_("tooltip.rpgseteffects.set.blessing_allies").m_130940_(ChatFormatting.GREEN),
                    blessingEffect != null ? new SetTooltipBuilder.EffectEntry(blessingEffect, BLESSING_LEVEL - 1) : null
                ).stream().filter(Objects::nonNull).toList(), // 4
                null, // 5
                Arrays.asList(
                    new SetTooltipBuilder.AttributeEntry(Attributes.f_22283_, ATTACK_SPEED_BONUS, true),
                    Component.m_237115_("set.altharion.shield_block_mode").m_130940_(ChatFormatting.WHITE),
                    shieldAura != null ? new SetTooltipBuilder.EffectEntry(shieldAura, BLESSING_LEVEL - 7) : null,
                    Component.m_237115_("set.altharion.shield_equip_mode").m_130940_(ChatFormatting.YELLOW),
                    guardiansMight != null ? new SetTooltipBuilder.EffectEntry(guardiansMight, GUARDIANS_MIGHT_LEVEL - 1) : null
                ).stream().filter(Objects::nonNull).toList() // 6
            );
            
            // Bonus tiers go in as an array, read by position alongside the count and the
            // single-item piece list.
            List<Component> tooltip = SetTooltipBuilder.buildForShieldSlots("set.altharion_awakening", count, pieceDefs, stack, player, bonuses.toArray());
            
            // Кэшируем результат
            if (playerId != null) {
                // Replaces any older entry for this player with the fresh list, current time and
                // count.
                tooltipCache.put(playerId, new TooltipCacheEntry(tooltip, count));
            }
            
            return tooltip;
        };
    }

    /**
     * Обработчик ауры поддержки союзников
     */
    @Mod.EventBusSubscriber
    public static class AlliesEffectHandler {
        /**
         * Work happens only in the END phase, only for ServerPlayer instances, only on ticks where
         * f_19797_ is a multiple of 40, and only with four or more pieces worn.
         */
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            
            if (event.player instanceof ServerPlayer player) {
                // Каждые 2 секунды
                if (player.f_19797_ % 40 != 0) return;
                
                int count = getPieceCount(player);
                if (count < 4) return;

                // Blessing of the Goddess to nearby allies
                applyBlessingToAllies(player);
            }
        }

        /**
         * Targets are found in the box from m_20191_().m_82377_(8.0, 3.0, 8.0): every Player other
         * than the wearer (excluded by identity) plus any TamableAnimal whose m_269323_() is the
         * wearer.
         */
        private static void applyBlessingToAllies(ServerPlayer player) {
            MobEffect blessing = getEffect("attributecore:blessing_of_the_goddess");
            // Returns early if the effect is not registered or the level's f_46443_ flag is set.
            if (blessing == null || player.m_9236_().f_46443_) return;

            AABB area = player.m_20191_().m_82377_(8.0, 3.0, 8.0);
            List<LivingEntity> allies = player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> (e instanceof Player p && p != player) || (e instanceof TamableAnimal pet && pet.m_269323_() == player));

            for (LivingEntity ally : allies) {
                if (ally instanceof ServerPlayer serverPlayer) {
                    // Server players receive the blessing through EffectManager.grantSeal under a
                    // fixed key, with amplifier 8, one below the 9 used for the wearer's own
                    // four-piece effect.
                    EffectManager.grantSeal(serverPlayer, blessing, 8, "altharion_awakening_blessing_ally");
                } else {
                    // Other allies get a MobEffectInstance of INFINITE_DURATION with the same
                    // amplifier 8.
                    ally.m_7292_(new MobEffectInstance(blessing, EffectManager.INFINITE_DURATION, 8));
                }
            }
        }

        /**
         * Same loop as the tooltip count but without the f_46443_ gate; a missing inventory yields
         * 0.
         */
        private static int getPieceCount(ServerPlayer player) {
            SetEquipmentInventory inv = SetEquipmentData.get(player);
            if (inv == null) return 0;
            int count = 0;
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack s = inv.m_8020_(i);
                if (!s.m_41619_() && s.m_41720_() == ModItems.ALTHARION_AWAKENING_ARTIFACT.get()) count++;
            }
            return count;
        }
    }
}
