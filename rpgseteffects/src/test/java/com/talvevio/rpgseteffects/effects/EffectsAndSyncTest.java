/*
 * Exercises the mod's effects and the artifact sync handler on a running Game. It covers inferno
 * orbs that double hits, pet mastery that scales the f_22281_ attribute by the player's own tamed
 * pets nearby, mobs that lose a player under f_19609_ as their target, the client no longer
 * rendering that player, and a one-time sync of artifact modifiers to players marked dirty. spawn
 * places an entity at (x, 64, 0.5) and passes it to the level's m_7967_. hit reads an effect off
 * real damage as the m_21223_ the target lost to one attack.
 */
package com.talvevio.rpgseteffects.effects;

import static org.junit.jupiter.api.Assertions.*;

import com.talvevio.rpgseteffects.network.ModNetwork;
import com.talvevio.rpgseteffects.network.SyncArtifactModifiersMsg;
import com.talvevio.rpgseteffects.registry.ModEffects;
import com.talvevio.rpgseteffects.system.ArtifactSyncHandler;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The mod's own effects and handlers as the program runs them: inferno orbs, pet mastery, true invisibility,
 * artifact sync. */
class EffectsAndSyncTest {

    private static <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, double x) {
        T e = type.create(level);
        e.setPos(x, 64, 0.5);
        level.m_7967_(e);
        return e;
    }

    /**
     * The result is the difference in m_21223_ across a single attack, so a plain hit reads 1.0 in
     * these tests.
     */
    private static float hit(ServerPlayer p, Mob target) {
        float before = target.m_21223_();
        p.attack(target);
        return before - target.m_21223_();
    }

    @Test
    void infernoOrbsBuildUpOverTimeAndEachDoublesOneHit() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        // The duration of 100000 ticks keeps the effect active through all the ticks below.
        p.m_7292_(new MobEffectInstance(ModEffects.INFERNO.get(), 100000, 1)); // level 2: at most 2 orbs
        Mob witch = spawn(EntityType.WITCH, game.overworld(), 2.5);
        assertEquals(1.0f, hit(p, witch), 1e-4, "no orb yet: plain hit");
        // An orb forms only after 100 ticks: there is none at 99 and the first at 100. Each
        // doubled hit spends one orb.
        game.tick(99);
        assertEquals(1.0f, hit(p, witch), 1e-4, "still no orb before 100 ticks");
        game.tick(1);
        assertEquals(2.0f, hit(p, witch), 1e-4, "first orb doubles a hit");
        assertEquals(1.0f, hit(p, witch), 1e-4, "the orb is spent");
        // 500 more ticks would be enough for 5 orbs, but level 2 caps the count at 2. So exactly
        // two doubled hits follow, then a plain one.
        game.tick(500);
        assertEquals(2.0f, hit(p, witch), 1e-4);
        assertEquals(2.0f, hit(p, witch), 1e-4);
        assertEquals(1.0f, hit(p, witch), 1e-4, "level 2 holds at most 2 orbs");
    }

    @Test
    void petMasteryCountsOwnNearbyTamedPetsCapsAtTenAndEndsWithTheEffect() {
        Game game = Game.start();
        ServerPlayer steve = game.login("Steve");
        ServerPlayer alex = game.login("Alex");
        ServerLevel level = game.overworld();
        // Setup: three wolves tamed by Steve close by, one tamed by Alex, one untamed, and one of
        // Steve's at x=120, out of range. Only the first three count for Steve, and Alex gets no
        // bonus from his single wolf.
        for (int i = 0; i < 3; i++) spawn(EntityType.WOLF, level, 3 + i).tame(steve);
        spawn(EntityType.WOLF, level, 10).tame(alex);
        spawn(EntityType.WOLF, level, 11);
        spawn(EntityType.WOLF, level, 120).tame(steve); // beyond 96 blocks
        steve.m_7292_(new MobEffectInstance(ModEffects.PET_MASTERY.get(), 100000, 0));
        game.tick(20);
        // Each own pet adds 5 %, so 3 pets give 1.15. After 9 more, 12 pets are capped at 10,
        // which gives 1.5.
        assertEquals(1.15, steve.m_21051_(Attributes.f_22281_).m_22135_(), 1e-6, "3 own pets: +15 %");
        assertEquals(1.0, alex.m_21051_(Attributes.f_22281_).m_22135_(), 1e-6);
        for (int i = 0; i < 9; i++) spawn(EntityType.WOLF, level, 20 + i).tame(steve);
        game.tick(20);
        assertEquals(1.5, steve.m_21051_(Attributes.f_22281_).m_22135_(), 1e-6, "12 own pets count as 10");
        steve.m_21195_(ModEffects.PET_MASTERY.get());
        // One tick after the effect is removed, the bonus is gone and the attribute is back at
        // 1.0.
        game.tick();
        assertEquals(1.0, steve.m_21051_(Attributes.f_22281_).m_22135_(), 1e-6, "removed with the effect");
    }

    @Test
    void mobsDropAnInvisiblePlayerAsTarget() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        Mob near = spawn(EntityType.ZOMBIE, game.overworld(), 10);
        Mob far = spawn(EntityType.ZOMBIE, game.overworld(), 40);
        // Both zombies target the player before the effect is applied. After it is applied, the
        // one at x=10 drops the target and the one at x=40 keeps it.
        near.m_6710_(p);
        far.m_6710_(p);
        game.tick();
        assertSame(p, near.m_5448_(), "a visible player stays the target");
        p.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 600, 0));
        game.tick();
        assertNull(near.m_5448_());
        assertSame(p, far.m_5448_(), "only mobs within 30 blocks");
    }

    @Test
    void theClientDoesNotRenderAnInvisiblePlayer() {
        Game game = Game.start();
        ServerPlayer p = game.login("Steve");
        Player client = game.clientPlayer();
        // The check runs right after f_19609_ is applied, with no tick in between, so the client
        // copy must be hidden immediately.
        assertTrue(Minecraft.m_91087_().render().renderedPlayers.contains(client));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 600, 0));
        assertFalse(Minecraft.m_91087_().render().renderedPlayers.contains(client));
    }

    @Test
    void aDirtyPlayerGetsItsArtifactModifiersAtTheEndOfTheNextTick() {
        Game game = Game.start();
        ServerPlayer alex = game.login("Alex");
        ServerPlayer steve = game.login("Steve"); // the client's player
        // Steve logs in last and becomes the client's player. Only his modifier's UUID is looked
        // up in CLIENT_CACHE afterwards.
        UUID id = UUID.randomUUID();
        AttributeModifier mod = new AttributeModifier(id, "artifact_set|test", 4.0, AttributeModifier.Operation.ADDITION);
        steve.m_21051_(Attributes.f_22276_).m_22118_(mod);
        // Alex gets a modifier too but is never marked dirty, so no sync message may go to him.
        alex.m_21051_(Attributes.f_22276_).m_22118_(new AttributeModifier(UUID.randomUUID(), "relic|x", 1.0, AttributeModifier.Operation.ADDITION));
        // Earlier sends, such as those from the logins, are cleared so only messages caused by
        // markDirty are counted.
        ModNetwork.CHANNEL.clearSent();
        // markDirty sends nothing at once. The message goes out during the next tick, exactly
        // once, and the client cache then holds the modifier under its UUID with the name
        // artifact_set|test.
        ArtifactSyncHandler.markDirty(steve);
        assertTrue(ModNetwork.CHANNEL.sentTo(steve).isEmpty());
        game.tick();
        assertEquals(1, ModNetwork.CHANNEL.sentTo(steve).stream().filter(m -> m instanceof SyncArtifactModifiersMsg).count());
        assertTrue(ModNetwork.CHANNEL.sentTo(alex).stream().noneMatch(m -> m instanceof SyncArtifactModifiersMsg), "only dirty players");
        assertEquals("artifact_set|test", SyncArtifactModifiersMsg.CLIENT_CACHE.get(id).modifier().m_22214_());
        ModNetwork.CHANNEL.clearSent();
        // A further tick with no new markDirty sends nothing, so the dirty mark is cleared once
        // the message has been sent.
        game.tick();
        assertTrue(ModNetwork.CHANNEL.sentTo(steve).isEmpty(), "sent once, then clean");
    }
}
