/*
 * Turns per-tick player state and damage events into condition notifications for SetRegistry. On
 * each server-side end-of-tick, it compares the held items and three boolean stances against
 * per-player caches, calls SetRegistry.notify for each difference plus a ground-to-air jump, and
 * then calls SetRegistry.tick. Damage events notify the attacking player, the damaged player, or
 * both. withMovementContext reads the same caches, so its change flags depend on when it is called
 * relative to the cache updates.
 */
package com.talvevio.rpgseteffects.system;

import com.talvevio.rpgseteffects.util.ConditionalEffectSet.ConditionType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Detects equipment/stance changes and movement events, fires them into SetRegistry.
 */
@Mod.EventBusSubscriber
public class SetTriggerDetector {

    /**
     * Last-seen values per player UUID. onPlayerTick writes them, and withMovementContext only
     * reads them.
     */
    private static final Map<UUID, ItemStack> LAST_OFFHAND  = new HashMap<>();
    private static final Map<UUID, ItemStack> LAST_MAINHAND = new HashMap<>();
    private static final Map<UUID, Boolean>   LAST_SPRINT   = new HashMap<>();
    private static final Map<UUID, Boolean>   LAST_SNEAK    = new HashMap<>();
    private static final Map<UUID, Boolean>   LAST_BLOCK    = new HashMap<>();
    private static final Map<UUID, Boolean>   LAST_GROUND   = new HashMap<>();
    private static final Map<UUID, Integer>   AIR_TICKS     = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player's state is sampled and notified once per
        // tick rather than once per phase.
        if (event.phase != TickEvent.Phase.END) return;
        // Non-server players are ignored, so the caches only ever hold server-side state.
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();

        detectChange(id, player.m_21206_(), LAST_OFFHAND, () ->
                SetRegistry.notify(player, ConditionType.OFFHAND_CHANGE));
        detectChange(id, player.m_21205_(), LAST_MAINHAND, () ->
                SetRegistry.notify(player, ConditionType.MAINHAND_CHANGE));

        detectToggle(id, player.m_20142_(), LAST_SPRINT, () ->
                SetRegistry.notify(player, ConditionType.SPRINT_CHANGE));
        detectToggle(id, player.m_6144_(), LAST_SNEAK, () ->
                SetRegistry.notify(player, ConditionType.SNEAK_CHANGE));
        detectToggle(id, player.m_21254_(), LAST_BLOCK, () ->
                SetRegistry.notify(player, ConditionType.BLOCK_CHANGE));

        // Jump detection: was on ground last tick, now in the air
        boolean onGround = player.m_20096_();
        Boolean wasGround = LAST_GROUND.get(id);
        // The null check avoids unboxing a missing entry, so the first tick for a player records
        // ground state without firing JUMP.
        if (wasGround != null && wasGround && !onGround) {
            SetRegistry.notify(player, ConditionType.JUMP);
        }
        if (wasGround != null && !wasGround && onGround) {
            // Just landed
        }
        // The cache is updated after the JUMP notify, so effects run from that notify still see
        // the old value true and get justJumped set.
        LAST_GROUND.put(id, onGround);

        // Runs after every change notification of this tick has fired.
        SetRegistry.tick(player);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // When a player damages themselves, both branches run, and the same player gets
        // DAMAGE_DEALT and then DAMAGE_TAKEN.
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            SetRegistry.notify(attacker, ConditionType.DAMAGE_DEALT);
            SetRegistry.onPlayerDealDamage(attacker, event.getEntity(), event.getAmount());
        }
        if (event.getEntity() instanceof ServerPlayer victim) {
            SetRegistry.notify(victim, ConditionType.DAMAGE_TAKEN);
        }
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private static void detectChange(UUID id, ItemStack current,
                                     Map<UUID, ItemStack> cache, Runnable onChange) {
        ItemStack last = cache.get(id);
        // A missing entry counts as a change, so each hand fires its change notification on a
        // player's first processed tick. This differs from detectToggle, which stays silent on the
        // first sample.
        if (last == null || !ItemStack.m_150942_(last, current)) {
            cache.put(id, current.m_41777_());
            onChange.run();
        }
    }

    /**
     * On the first sample, the value is only stored. Afterwards, the callback fires on each flip,
     * for example false then true fires once.
     */
    private static void detectToggle(UUID id, boolean current,
                                     Map<UUID, Boolean> cache, Runnable onChange) {
        Boolean last = cache.get(id);
        if (last != null && last != current) onChange.run(); // the context still sees the last state
        cache.put(id, current);
    }

    // -------------------------------------------------------------------------
    // MovementContext
    // -------------------------------------------------------------------------

    /**
     * Rebuilds the MovementContext from live player state and passes it to
     * the provided consumer. Call this inside your effect's onConditionCheck()
     * to read the current player state:
     *
     * <pre>{@code
     * @Override
     * public void onConditionCheck(ServerPlayer player) {
     *     SetTriggerDetector.withMovementContext(player, ctx -> {
     *         if (ctx.dualWielding && ctx.sprintChanged) {
     *             // do something
     *         }
     *     });
     * }
     * }</pre>
     */
    public static void withMovementContext(ServerPlayer player,
                                           Consumer<MovementContext> consumer) {
        // Live values come from the player, while each change flag compares against the cached
        // last-tick value. During a SPRINT_CHANGE notify, the cache still holds the old value, so
        // sprintChanged is true there. After the tick's update, the cache matches, so the flag is
        // false unless the state moved since.
        UUID id = player.m_20148_();
        MovementContext ctx = new MovementContext();
        ctx.player        = player;
        ctx.isSprinting   = player.m_20142_();
        ctx.isSneaking    = player.m_6144_();
        ctx.isBlocking    = player.m_21254_();
        ctx.isOnGround    = player.m_20096_();
        ctx.sprintChanged = LAST_SPRINT.containsKey(id)
                && LAST_SPRINT.get(id) != ctx.isSprinting;
        ctx.sneakChanged  = LAST_SNEAK.containsKey(id)
                && LAST_SNEAK.get(id) != ctx.isSneaking;
        ctx.blockChanged  = LAST_BLOCK.containsKey(id)
                && LAST_BLOCK.get(id) != ctx.isBlocking;
        // LAST_GROUND holds true while the player is now off the ground only between the JUMP
        // notify and the put that follows it in onPlayerTick.
        ctx.justJumped    = LAST_GROUND.containsKey(id)
                && LAST_GROUND.get(id) && !ctx.isOnGround;

        ItemStack main = player.m_21205_();
        ItemStack off  = player.m_21206_();
        ctx.hasShieldMain = main.m_41720_() instanceof ShieldItem;
        ctx.hasShieldOff  = off.m_41720_()  instanceof ShieldItem;
        ctx.unarmedMain   = main.m_41619_();
        ctx.unarmedOff    = off.m_41619_();

        boolean mainIsWeapon = isWeapon(main);
        boolean offIsWeapon  = isWeapon(off);
        // isWeapon counts shields, so a sword with a shield gives dualWielding true. A sword with
        // an empty offhand gives twoHandedSetup true and dualWielding false.
        ctx.twoHandedSetup = mainIsWeapon && off.m_41619_();
        ctx.dualWielding   = mainIsWeapon && offIsWeapon;

        consumer.accept(ctx);
    }

    private static boolean isWeapon(ItemStack stack) {
        // Empty stacks are rejected before their item is checked.
        if (stack.m_41619_()) return false;
        return stack.m_41720_() instanceof SwordItem
            || stack.m_41720_() instanceof ShieldItem;
    }

    /**
     * Mutable holder, freshly built for each withMovementContext call and fully filled before the
     * consumer runs.
     */
    public static class MovementContext {
        public ServerPlayer player;
        public boolean isSprinting;
        public boolean isSneaking;
        public boolean isBlocking;
        public boolean isOnGround;
        public boolean sprintChanged;
        public boolean sneakChanged;
        public boolean blockChanged;
        public boolean justJumped;
        public boolean hasShieldMain;
        public boolean hasShieldOff;
        public boolean unarmedMain;
        public boolean unarmedOff;
        public boolean twoHandedSetup;
        public boolean dualWielding;
    }
}
