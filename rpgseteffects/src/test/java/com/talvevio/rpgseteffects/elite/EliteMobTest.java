/*
 * Drives elite mob spawning end to end on a running Game. A listed mob that spawns naturally near
 * a player becomes an elite whose tier is capped by that player's kill unlocks. It then carries
 * boosted stats, gear, effects, a custom name and the glow team, and triggers an action bar notice
 * and SyncEliteMobPacket messages for the client overlay. The class also checks what keeps mobs
 * normal, the per-chunk cooldown, how kills feed the four counters with their unlock titles and
 * drops, and that the counters survive relog, dimension change, leaving the End and death.
 * withConfig overrides config values and always restores them, so sureRoll's certain rolls do not
 * leak into other tests.
 */
package com.talvevio.rpgseteffects.elite;

import static org.junit.jupiter.api.Assertions.*;

import com.talvevio.rpgseteffects.client.ClientPacketHandlers;
import com.talvevio.rpgseteffects.config.RPGSetEffectsConfig;
import com.talvevio.rpgseteffects.events.EliteGlowTeamHelper;
import com.talvevio.rpgseteffects.events.data.IPlayerKillData;
import com.talvevio.rpgseteffects.events.data.PlayerKillDataProvider;
import com.talvevio.rpgseteffects.network.ModNetwork;
import com.talvevio.rpgseteffects.network.SyncEliteMobPacket;
import com.talvevio.rpgseteffects.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Elite spawns, the glow team, the client overlay, kill progress and its persistence, as the game runs them. */
class EliteMobTest {

    /**
     * The position is set before spawnNaturally, so the distance-to-player and chunk-cooldown
     * checks see where the mob really is.
     */
    private static Monster spawn(EntityType<Monster> type, ServerLevel level, double x, double y, double z) {
        Monster mob = type.create(level);
        mob.setPos(x, y, z);
        level.spawnNaturally(mob);
        return mob;
    }

    /**
     * Every zombie is spawned at Level.GROUND_HEIGHT, so only x and z vary between spawns, and
     * with them the chunk and the distance to players.
     */
    private static Monster zombieAt(ServerLevel level, double x, double z) {
        return spawn(EntityType.ZOMBIE, level, x, Level.GROUND_HEIGHT, z);
    }

    /**
     * A mob counts as elite when its persistent data holds the boolean rpgseteffects_elite_mob.
     */
    private static boolean elite(Mob mob) {
        return mob.getPersistentData().m_128471_("rpgseteffects_elite_mob");
    }

    private static IPlayerKillData kills(ServerPlayer p) {
        return PlayerKillDataProvider.get(p);
    }

    /** Runs the body with config values set, restoring them after. */
    private static void withConfig(Map<ForgeConfigSpec.ConfigValue<?>, Object> values, Runnable body) {
        // The old values are captured before anything changes. The finally block puts them back
        // even when an assertion inside the body fails.
        Map<ForgeConfigSpec.ConfigValue<?>, Object> old = values.keySet().stream()
                .collect(Collectors.toMap(v -> v, ForgeConfigSpec.ConfigValue::get));
        try {
            values.forEach(EliteMobTest::set);
            body.run();
        } finally {
            old.forEach(EliteMobTest::set);
        }
    }

    /**
     * The wildcard type cannot take set(Object), so the value is cast to ConfigValue<Object>.
     */
    @SuppressWarnings("unchecked")
    private static void set(ForgeConfigSpec.ConfigValue<?> value, Object v) {
        ((ForgeConfigSpec.ConfigValue<Object>) value).set(v);
    }

    /** Every tier roll succeeds (capped by the player's unlocks). */
    private static Map<ForgeConfigSpec.ConfigValue<?>, Object> sureRoll() {
        // All three tier chances are 1.0, so the tier that comes out depends only on the player's
        // unlocks.
        return Map.of(RPGSetEffectsConfig.ELITE_CHANCE_TIER_1, 1.0, RPGSetEffectsConfig.ELITE_CHANCE_TIER_2, 1.0,
                RPGSetEffectsConfig.ELITE_CHANCE_TIER_3, 1.0);
    }

    private static int dropped(ServerLevel level, Item item) {
        // Sums the stack counts of every matching item entity anywhere in the level. Drops from
        // all earlier kills in the same test therefore add up.
        return level.entities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().m_41720_() == item)
                .mapToInt(e -> ((ItemEntity) e).getItem().m_41613_()).sum();
    }

    private static void killBy(Mob mob, ServerPlayer player) {
        // Float.MAX_VALUE damage, with a source built from the player, counts the kill for that
        // player. The check on m_6084_ afterwards fails the test if the hit did not finish the
        // mob.
        mob.m_6469_(player.m_269291_().m_269075_(player), Float.MAX_VALUE);
        assertFalse(mob.m_6084_());
    }

    @Test
    void serverStartWritesTheDefaultListAndSetsUpTheGlowTeam() throws Exception {
        Game game = Game.start();
        // Server start writes the default superior_entities.json under the config dir. It lists
        // minecraft:zombie, which is why zombies can become elites in the other tests.
        Path list = FMLPaths.CONFIGDIR.get().resolve("talvevio/rpgseteffects/superior_entities.json");
        assertTrue(Files.readString(list).contains("\"minecraft:zombie\""));
        // The glow team must already exist at start, with DARK_RED and its visibility and
        // collision rules set to NEVER.
        PlayerTeam team = game.server().m_129896_().m_83489_(EliteGlowTeamHelper.ELITE_GLOW_TEAM_NAME);
        assertNotNull(team);
        assertEquals(ChatFormatting.DARK_RED, team.m_7414_());
        assertTrue(team.m_6260_());
        assertEquals(Team.Visibility.NEVER, team.m_7470_());
        assertEquals(Team.Visibility.NEVER, team.m_7468_());
        assertEquals(Team.CollisionRule.NEVER, team.m_7156_());
    }

    @Test
    void listedZombieNearAnUnlockedPlayerBecomesAnEliteOfTheTierItsUnlocksAllow() {
        Game game = Game.start();
        ServerLevel level = game.overworld();
        ServerPlayer steve = game.login("Steve");
        kills(steve).setNormalKills(100);
        // Sends from the login are cleared so only the packets caused by these spawns are
        // examined.
        ModNetwork.CHANNEL.clearSent();
        // A zombie that is created but never spawned, used as the baseline for the attribute
        // comparisons.
        Monster plain = EntityType.ZOMBIE.create(level);
        withConfig(sureRoll(), () -> {
            // only elites unlocked: tier 1 although every chance is 1
            Monster zombie = zombieAt(level, 5, 5);
            assertTrue(elite(zombie));
            assertEquals(1, zombie.getPersistentData().m_128451_("rpgseteffects_elite_level"));
            // Tier 1 sets m_21233_ to 5 times the baseline, and the mob spawns at that full value.
            assertEquals(5 * plain.m_21233_(), zombie.m_21233_(), 1e-4);
            assertEquals(zombie.m_21233_(), zombie.m_21223_(), 1e-4);
            // +50 % on top of Strength I's +3
            assertEquals(1.5 * (plain.getAttributeValue(Attributes.f_22281_) + 3), zombie.getAttributeValue(Attributes.f_22281_), 1e-6);
            // Tier 1 adds a flat 4 to f_22284_ and sets f_22278_ to exactly 0.1. It gives the mob
            // f_42383_ in the main hand with a drop chance of 0.
            assertEquals(plain.getAttributeValue(Attributes.f_22284_) + 4, zombie.getAttributeValue(Attributes.f_22284_), 1e-6);
            assertEquals(0.1, zombie.getAttributeValue(Attributes.f_22278_), 1e-6);
            assertSame(Items.f_42383_, zombie.getItemBySlot(EquipmentSlot.MAINHAND).m_41720_());
            assertEquals(0.0f, zombie.getEquipmentDropChance(EquipmentSlot.MAINHAND));
            // Through m_19564_, f_19606_ reads 1 and f_19600_ reads 0 at tier 1. At least one
            // other effect comes from the attributecore namespace.
            assertEquals(1, zombie.m_21124_(MobEffects.f_19606_).m_19564_());
            assertEquals(0, zombie.m_21124_(MobEffects.f_19600_).m_19564_());
            assertTrue(zombie.getActiveEffects().stream().map(MobEffectInstance::m_19544_)
                    .anyMatch(e -> ForgeRegistries.MOB_EFFECTS.getKey(e).m_135827_().equals("attributecore")));
            assertEquals("Zombie Elite", zombie.getCustomName().getString());
            assertTrue(zombie.isCustomNameVisible());
            // The scoreboard must map the mob's m_20149_ to the elite glow team, and the mob must
            // also carry the glowing tag.
            assertEquals(EliteGlowTeamHelper.ELITE_GLOW_TEAM_NAME,
                    game.server().m_129896_().m_83500_(zombie.m_20149_()).m_5758_());
            assertTrue(zombie.hasGlowingTag());
            LocalPlayer client = game.clientPlayer();
            // The nearby player gets the notice on the client's action bar. Every
            // SyncEliteMobPacket sent to Steve names this zombie's id with level 1.
            // ClientPacketHandlers then reports level 1 for that id, which shows the packet was
            // handled on the client side.
            assertEquals("An elite has appeared nearby!", client.actionBar.getString());
            List<SyncEliteMobPacket> synced = ModNetwork.CHANNEL.sentTo(steve).stream()
                    .filter(m -> m instanceof SyncEliteMobPacket).map(m -> (SyncEliteMobPacket) m).toList();
            assertFalse(synced.isEmpty());
            assertTrue(synced.stream().allMatch(p -> p.getEntityId() == zombie.m_19879_() && p.getEliteLevel() == 1));
            assertEquals(1, ClientPacketHandlers.getEliteLevel(zombie.m_19879_()));

            // commanders unlocked: tier 3 with its stats, weapon and shield (another chunk: no cooldown there)
            kills(steve).setEliteKills(20);
            kills(steve).setCaptainKills(20);
            // x=20 lies in chunk 1, while the first zombie at x=5 lies in chunk 0 (chunks are 16
            // blocks wide), so the first zombie's cooldown does not apply here.
            Monster commander = zombieAt(level, 20, 5);
            assertEquals(3, commander.getPersistentData().m_128451_("rpgseteffects_elite_level"));
            // Tier 3 uses a multiplier of 15 instead of 5 and adds 10 instead of 4 to f_22284_. It
            // also sets f_22285_ to 6 and adds an off-hand item.
            assertEquals(15 * plain.m_21233_(), commander.m_21233_(), 1e-4);
            assertEquals(plain.getAttributeValue(Attributes.f_22284_) + 10, commander.getAttributeValue(Attributes.f_22284_), 1e-6);
            assertEquals(6.0, commander.getAttributeValue(Attributes.f_22285_), 1e-6);
            assertSame(Items.f_42393_, commander.getItemBySlot(EquipmentSlot.MAINHAND).m_41720_());
            assertSame(Items.f_42740_, commander.getItemBySlot(EquipmentSlot.OFFHAND).m_41720_());
            assertEquals(3, commander.m_21124_(MobEffects.f_19606_).m_19564_());
            assertEquals("Zombie Commander", commander.getCustomName().getString());
            assertEquals("A commander has appeared nearby!", client.actionBar.getString());

            // a player who comes within sight later is told too
            ServerPlayer alex = game.login("Alex");
            // Alex joins after the commander has spawned and must still receive a packet giving it
            // level 3.
            assertTrue(ModNetwork.CHANNEL.sentTo(alex).stream().anyMatch(m -> m instanceof SyncEliteMobPacket p
                    && p.getEntityId() == commander.m_19879_() && p.getEliteLevel() == 3));
        });
    }

    @Test
    void unlistedBlacklistedProcessedOnCooldownOrLockedMobsStayNormal() {
        Game game = Game.start();
        ServerLevel level = game.overworld();
        ServerPlayer steve = game.login("Steve");
        withConfig(sureRoll(), () -> {
            // Before any unlock, even certain rolls leave a listed zombie normal. This failed
            // attempt at (5, 5) starts no cooldown, as the success at the same spot below shows.
            assertFalse(elite(zombieAt(level, 5, 5)), "player has not unlocked elites");
            kills(steve).setNormalKills(100);
            assertFalse(elite(spawn(EntityType.SILVERFISH, level, 5, 64, 5)), "not listed");
            assertFalse(elite(spawn(EntityType.CREEPER, level, 5, 64, 5)), "blacklisted");
            Monster processed = EntityType.ZOMBIE.create(level);
            // With rpgseteffects_elite_processed already set, a naturally spawned zombie is not
            // rolled again.
            processed.getPersistentData().m_128379_("rpgseteffects_elite_processed", true);
            processed.setPos(5, 64, 5);
            level.spawnNaturally(processed);
            assertFalse(elite(processed), "already processed");
            assertFalse(elite(zombieAt(level, 40, 40)), "no player within 32 blocks");

            // (5, 5) and (10, 10) are both in chunk (0, 0), so the cooldown from the first success
            // refuses the second. (-5, 5) lies in chunk (-1, 0), which has no cooldown. Earlier
            // failures in chunk (0, 0) started none, or this first success would have been
            // refused.
            assertTrue(elite(zombieAt(level, 5, 5)));
            assertFalse(elite(zombieAt(level, 10, 10)), "same chunk, on cooldown");
            assertTrue(elite(zombieAt(level, -5, 5)), "the next chunk is free");
        });
    }

    @Test
    void chunkCooldownEndsAfterItsConfiguredSeconds() {
        Game game = Game.start();
        ServerLevel level = game.overworld();
        ServerPlayer steve = game.login("Steve");
        kills(steve).setNormalKills(100);
        Map<ForgeConfigSpec.ConfigValue<?>, Object> config = new HashMap<>(sureRoll());
        // A cooldown of 3 seconds is 60 ticks. After 40 ticks it still blocks, and after 60 it has
        // ended. All three zombies are in chunk (0, 0).
        config.put(RPGSetEffectsConfig.ELITE_COOLDOWN_SECONDS, 3);
        withConfig(config, () -> {
            assertTrue(elite(zombieAt(level, 5, 5)));
            game.tick(40);
            assertFalse(elite(zombieAt(level, 6, 6)), "2 of 3 seconds passed");
            game.tick(20);
            assertTrue(elite(zombieAt(level, 7, 7)), "3 seconds passed");
        });
    }

    @Test
    void clientOverlayMarksSyncedElitesWithin32BlocksGlowing() {
        Game game = Game.start();
        ServerLevel level = game.overworld();
        ServerPlayer steve = game.login("Steve");
        kills(steve).setNormalKills(100);
        withConfig(sureRoll(), () -> {
            Monster elite = zombieAt(level, 5, 5);
            Monster plain = spawn(EntityType.SILVERFISH, level, 6, 64, 6);
            // The tick carries the spawns and sync packets to the client world before its copies
            // are looked up by id.
            game.tick();
            Minecraft mc = Minecraft.m_91087_();
            var eliteCopy = mc.f_91073_.m_6815_(elite.m_19879_());
            var plainCopy = mc.f_91073_.m_6815_(plain.m_19879_());
            // After m_146915_(false) on the elite's client copy, hasGlowingTag must still be true.
            // The silverfish, which is never an elite, must not glow.
            eliteCopy.m_146915_(false);
            assertTrue(mc.render().renderedOverlays.contains("rpgseteffects:elite_overlay"));
            assertTrue(eliteCopy.hasGlowingTag());
            assertFalse(plainCopy.hasGlowingTag());
        });
    }

    @Test
    void hundredthKillUnlocksElitesAndTwentiethEliteKillUnlocksCaptainsWithDrops() {
        Game game = Game.start();
        ServerLevel level = game.overworld();
        ServerPlayer steve = game.login("Steve");
        LocalPlayer client = game.clientPlayer();
        // Elites are locked until the 100th kill, so each zombie here is normal and adds one
        // normal kill. The title check inside the loop shows nothing appears before that kill.
        for (int i = 0; i < 100; i++) {
            assertNull(client.title, "no title before the 100th kill");
            killBy(zombieAt(level, 3, 3), steve);
        }
        assertEquals(100, kills(steve).getNormalKills());
        assertEquals("Elites Unlocked", client.title.getString());
        assertEquals("Stronger monsters now hunt you", client.subtitle.getString());
        assertTrue(client.chat.stream().anyMatch(c -> c.getString().startsWith("You have slain 100 monsters")));
        // The unlock also plays f_12275_, which is recorded on the level.
        assertTrue(level.playedSounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12275_));

        Map<ForgeConfigSpec.ConfigValue<?>, Object> config = new HashMap<>(sureRoll());
        // A cooldown of 0 lets all twenty elites spawn at the same spot (3, 3), one after another.
        config.put(RPGSetEffectsConfig.ELITE_COOLDOWN_SECONDS, 0);
        withConfig(config, () -> {
            for (int i = 0; i < 20; i++) {
                Monster elite = zombieAt(level, 3, 3);
                // Captains are locked until 20 elite kills, so each of these spawns is tier 1. The
                // captain title appears only after the 20th kill.
                assertEquals(1, elite.getPersistentData().m_128451_("rpgseteffects_elite_level"));
                assertEquals("Elites Unlocked", client.title.getString(), "no captain title before the 20th");
                killBy(elite, steve);
            }
            assertEquals(20, kills(steve).getEliteKills());
            // Elite kills do not raise normal kills, which stay at 100 after 20 elite kills.
            assertEquals(100, kills(steve).getNormalKills(), "elites are no normal kills");
            assertEquals("Captains Unlocked", client.title.getString());
            assertEquals("Elite captains now lead the hunt", client.subtitle.getString());
            int essence = dropped(level, ModItems.NEBULA_ESSENCE.get());
            int cores = dropped(level, ModItems.FRAGMENT_CORE.get());
            // Drops add up across the 20 kills. Bounds of 20 to 40 allow an average of 1 to 2 of
            // each item per elite. No commander heart drops, and the elite's f_42383_ never drops.
            assertTrue(essence >= 20 && essence <= 40, "nebula essence " + essence);
            assertTrue(cores >= 20 && cores <= 40, "fragment cores " + cores);
            assertEquals(0, dropped(level, ModItems.COMMANDER_HEART_DEAD.get()));
            assertEquals(0, dropped(level, Items.f_42383_), "the elite's sword never drops");

            // With 20 captain kills, commanders are unlocked, so the next certain roll gives a
            // commander. Killing it counts one commander kill and drops exactly one
            // COMMANDER_HEART_DEAD.
            kills(steve).setCaptainKills(20);
            killBy(zombieAt(level, 3, 3), steve);
            assertEquals(1, kills(steve).getCommanderKills());
            assertEquals(1, dropped(level, ModItems.COMMANDER_HEART_DEAD.get()));
        });
    }

    @Test
    void killProgressSurvivesRelogDimensionChangeEndExitAndDeath() {
        Game game = Game.start();
        ServerPlayer steve = game.login("Steve");
        kills(steve).setNormalKills(101);
        kills(steve).setEliteKills(7);
        kills(steve).setCaptainKills(3);
        kills(steve).setCommanderKills(1);

        // Logging back in gives a new ServerPlayer, so the counters must have been saved and
        // loaded again with the player.
        game.logout(steve);
        steve = game.login("Steve");
        assertEquals(List.of(101, 7, 3, 1), progress(steve));

        // After a dimension change, one tick is run before checking that the counters are
        // unchanged.
        game.changeDimension(steve, Level.f_46429_);
        game.tick();
        assertEquals(List.of(101, 7, 3, 1), progress(steve));

        steve = game.respawn(steve); // leaving the End: a clone that is not a death
        game.tick();
        assertEquals(List.of(101, 7, 3, 1), progress(steve));

        // A real death followed by a respawn must also keep all four counters. The 101 normal
        // kills still unlock elites.
        game.kill(steve, null);
        steve = game.respawn(steve);
        game.tick();
        assertEquals(List.of(101, 7, 3, 1), progress(steve));
        assertTrue(kills(steve).hasUnlockedElites());
    }

    /**
     * The same snapshot order as in ModCommandsTest: normal, elite, captain, commander.
     */
    private static List<Integer> progress(ServerPlayer p) {
        IPlayerKillData d = kills(p);
        return List.of(d.getNormalKills(), d.getEliteKills(), d.getCaptainKills(), d.getCommanderKills());
    }
}
