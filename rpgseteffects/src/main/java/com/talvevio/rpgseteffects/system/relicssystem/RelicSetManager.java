/*
 * Tracks copies of the stacks in a player's relic slots, keyed by player UUID, and keeps relic
 * effects in step with them. onRelicSlotsChanged compares fresh slot contents with the tracked
 * copies. On any difference it clears every old relic, applies every new one and stores new
 * copies; otherwise it only re-runs conditional checks. The Forge event handlers then read the
 * tracked copies, not the live inventory: player ticks drive conditional relics every fifth tick,
 * hurt events drive on-hit relics, and death or logout clears the player's effects and drops the
 * entry.
 */
package com.talvevio.rpgseteffects.system.relicssystem;

import com.talvevio.rpgseteffects.registry.ModTags;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RelicSetManager {

    /**
     * Values are copies, so later edits to the live slots are seen only through
     * onRelicSlotsChanged or forceApply; entries are removed only in clearPlayer.
     */
    private static final Map<UUID, List<ItemStack>> PLAYER_RELICS = new HashMap<>();

    // ── Slot-change hook ──────────────────────────────────────────────────────

    public static void onRelicSlotsChanged(ServerPlayer player) {
        UUID id = player.m_20148_();
        // An untracked player counts as holding an empty list, so a first call differs in size and
        // takes the full apply path unless getRelicStacks also returns empty.
        List<ItemStack> oldStacks = PLAYER_RELICS.getOrDefault(id, List.of());
        List<ItemStack> newStacks = getRelicStacks(player);

        if (!relicListsEqual(oldStacks, newStacks)) {
            // Old relics are cleared before new ones are applied, so a relic present in both lists
            // ends up applied; clearing afterwards would strip it again.
            clearRelicsFromStacks(player, oldStacks);
            applyRelicsFromStacks(player, newStacks);
            PLAYER_RELICS.put(id, copyStacks(newStacks));
            return;
        }

        // Slots unchanged — re-evaluate conditionals
        for (ItemStack stack : newStacks) {
            // A stack qualifies when m_41619_ is false, it passes m_204117_ for
            // ModTags.Items.RELICS, and its item implements IRelicItem; the same test is used
            // throughout this class.
            if (!stack.m_41619_()
                    && stack.m_204117_(ModTags.Items.RELICS)
                    && stack.m_41720_() instanceof IRelicItem relic
                    && !relic.getConditionalEffects().isEmpty()) {
                RelicEffectEngine.checkConditions(relic, player);
            }
        }
        PLAYER_RELICS.put(id, copyStacks(newStacks));
    }

    private static void applyRelicsFromStacks(ServerPlayer player, List<ItemStack> stacks) {
        for (ItemStack stack : stacks) {
            if (!stack.m_41619_()
                    && stack.m_204117_(ModTags.Items.RELICS)
                    && stack.m_41720_() instanceof IRelicItem relic) {
                relic.onEquipped(player);
                // For conditional relics, evaluate immediately so they don't wait
                // for the next periodic check before their state is correct
                if (!relic.getConditionalEffects().isEmpty()) {
                    RelicEffectEngine.checkConditions(relic, player);
                }
            }
        }
    }

    private static void clearRelicsFromStacks(ServerPlayer player, List<ItemStack> stacks) {
        for (ItemStack stack : stacks) {
            if (!stack.m_41619_()
                    && stack.m_204117_(ModTags.Items.RELICS)
                    && stack.m_41720_() instanceof IRelicItem relic) {
                // clearAll works from the item's definition, not from anything stored in the
                // stack, and runs once per qualifying stack, including repeats of one item.
                RelicEffectEngine.clearAll(relic, player);
            }
        }
    }

    // ── Inventory reading ─────────────────────────────────────────────────────

    private static List<ItemStack> getRelicStacks(ServerPlayer player) {
        List<ItemStack> result = new ArrayList<>();
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        // A null inventory yields an empty list, which the comparison treats as holding no relics.
        if (inv == null) return result;
        // Relic slots are indices ARTIFACT_SLOT_COUNT through TOTAL_SLOTS - 1, and each entry goes
        // through m_41777_, the same call copyStacks uses.
        for (int i = SetEquipmentInventory.ARTIFACT_SLOT_COUNT; i < SetEquipmentInventory.TOTAL_SLOTS; i++) result.add(inv.m_8020_(i).m_41777_());
        return result;
    }

    private static List<ItemStack> copyStacks(List<ItemStack> stacks) {
        List<ItemStack> copies = new ArrayList<>(stacks.size());
        for (ItemStack s : stacks) copies.add(s.m_41777_());
        return copies;
    }

    private static boolean relicListsEqual(List<ItemStack> a, List<ItemStack> b) {
        // The comparison is positional, so moving a relic from one slot to another counts as a
        // change and forces a full clear and re-apply.
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!stacksEquivalent(a.get(i), b.get(i))) return false;
        }
        return true;
    }

    /**
     * Stacks match when both pass m_41619_, or when they share the item, the m_41613_ value and
     * the m_41783_ tag; e.g. the same relic with an edited tag counts as different.
     */
    private static boolean stacksEquivalent(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        if (a.m_41619_() || b.m_41619_()) return false;
        if (a.m_41720_() != b.m_41720_()) return false;
        if (a.m_41613_() != b.m_41613_()) return false;
        CompoundTag aTag = a.m_41783_();
        CompoundTag bTag = b.m_41783_();
        if (aTag == null && bTag == null) return true;
        if (aTag == null || bTag == null) return false;
        return aTag.equals(bTag);
    }

    // ── Player tick ───────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        // PlayerTickEvent also fires for client-side players; this check keeps relic effects on
        // the server.
        if (!(event.player instanceof ServerPlayer player)) return;

        List<ItemStack> relics = PLAYER_RELICS.get(player.m_20148_());
        if (relics == null || relics.isEmpty()) return;

        // f_19797_ modulo 5 gates the loop: values 0, 5 and 10 pass, while 1 to 4 return early.
        if (player.f_19797_ % 5 != 0) return;

        for (ItemStack stack : relics) {
            if (!stack.m_41619_()
                    && stack.m_204117_(ModTags.Items.RELICS)
                    && stack.m_41720_() instanceof IRelicItem relic) {

                // Evaluate conditional relics every 5 ticks (~4 times/second)
                if (relic.getWatchedTriggers().contains(IRelicItem.TriggerType.CONDITIONAL)) {
                    relic.onTick(player);
                }
            }
        }
    }

    // ── Combat hooks ──────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only damage whose source's m_7639_ is a ServerPlayer counts; anything else, including
        // null, returns here.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;

        List<ItemStack> relics = PLAYER_RELICS.get(attacker.m_20148_());
        if (relics == null || relics.isEmpty()) return;

        for (ItemStack stack : relics) {
            if (!stack.m_41619_()
                    && stack.m_204117_(ModTags.Items.RELICS)
                    && stack.m_41720_() instanceof IRelicItem relic
                    && relic.getWatchedTriggers().contains(IRelicItem.TriggerType.ON_HIT)) {

                // Runs once per qualifying tracked stack, so two equal relic stacks in different
                // slots each roll their on-hit effects.
                relic.onDealDamage(attacker, event.getEntity(), event.getAmount());
            }
        }
    }

    // ── Death / disconnect cleanup ──────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // This also removes the tracked entry, so after respawn nothing is applied until
            // onRelicSlotsChanged or forceApply runs again.
            clearPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearPlayer(player);
        }
    }

    public static void clearPlayer(ServerPlayer player) {
        UUID id = player.m_20148_();
        // remove both drops the entry and returns the old copies to clear; a player with no entry,
        // or with an empty list, is left untouched.
        List<ItemStack> oldStacks = PLAYER_RELICS.remove(id);
        if (oldStacks != null && !oldStacks.isEmpty()) {
            clearRelicsFromStacks(player, oldStacks);
        }
    }

    /**
     * Forces a fresh apply cycle from the player's current inventory.
     */
    public static void forceApply(ServerPlayer player) {
        // Clearing first keeps effects from being applied on top of existing ones; unlike
        // onRelicSlotsChanged, this path skips the comparison and always re-applies.
        clearPlayer(player);
        List<ItemStack> newStacks = getRelicStacks(player);
        applyRelicsFromStacks(player, newStacks);
        PLAYER_RELICS.put(player.m_20148_(), copyStacks(newStacks));
    }

    /**
     * Returns a defensive copy of the relic stacks currently being tracked for the
     * player. Returns an empty list if none are tracked. It reflects the manager's
     * own tracked state, not a fresh inventory read.
     */
    public static List<ItemStack> getEquippedRelics(ServerPlayer player) {
        List<ItemStack> relics = PLAYER_RELICS.get(player.m_20148_());
        return relics == null ? List.of() : copyStacks(relics);
    }
}
