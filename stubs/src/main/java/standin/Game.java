// Stand-in for the Minecraft host (stubs/): not a Minecraft class; runs the stand-in server and client in one JVM.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * The stand-in host: one JVM, one thread, a server and a client together.
 * <ul>
 * <li>{@link #start()} loads the mods and data, makes the server (overworld, nether, end; flat ground at y=64),
 * fires RegisterCommandsEvent, LootTableLoadEvent for the vanilla tables, ServerStartingEvent and
 * ServerStartedEvent, and sets up the client (Minecraft.getInstance()).</li>
 * <li>{@link #login(String)} makes the ServerPlayer (loading its saved data if it played before) and its client
 * LocalPlayer (same UUID and id) and fires PlayerLoggedInEvent. {@link #logout} fires PlayerLoggedOutEvent and
 * saves the player's data (NBT, as a real server writes the player file).</li>
 * <li>{@link #tick()}: a server tick, then a client tick.</li>
 * </ul>
 */
public final class Game {
    private static Game current;

    private final MinecraftServer server;
    /** The saved player data ("player files"), by UUID. */
    private final Map<UUID, CompoundTag> playerFiles = new HashMap<>();
    /** The client player of each logged-in player. */
    private final Map<UUID, LocalPlayer> clients = new LinkedHashMap<>();
    private boolean stopped;

    private Game(MinecraftServer server) {
        this.server = server;
    }

    /** Starts the host with seed 0. */
    public static Game start() {
        return start(0L);
    }

    /** Starts the host; the seed seeds the levels' random sources. */
    public static Game start(long seed) {
        if (current != null && !current.stopped) current.stop();
        ModLoader.load();
        DataPacks.load();
        MinecraftServer server = new MinecraftServer(seed, DataPacks.lootData());
        Game game = new Game(server);
        current = game;
        server.loadCommands();
        DataPacks.fireLootTableLoadEvents();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel(Level.f_46428_);
        mc.f_91074_ = null;
        return game;
    }

    /** The running host (null before start). */
    public static Game current() {
        return current;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel overworld() {
        return server.m_129783_();
    }

    // ---------------------------------------------------------------- players

    /** A player joins: its saved data are loaded if it played before; it gets a client; PlayerLoggedInEvent fires. */
    public ServerPlayer login(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (server.m_6846_().m_11259_(uuid) != null) throw new IllegalStateException(name + " is already logged in");
        GameProfile profile = new GameProfile(uuid, name);
        CompoundTag file = playerFiles.get(uuid);
        ServerLevel level = server.m_129783_();
        if (file != null && file.m_128441_("Dimension")) {
            ServerLevel saved = levelByName(file.m_128461_("Dimension"));
            if (saved != null) level = saved;
        }
        ServerPlayer player = new ServerPlayer(server, level, profile);
        if (file != null) {
            player.loadData(file);
        } else {
            player.setPos(0.5, Level.GROUND_HEIGHT, 0.5);
        }
        server.m_6846_().add(player);
        level.m_7967_(player);
        makeClient(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * A player leaves: PlayerLoggedOutEvent, its data are saved, it leaves the level, an open menu closes, and its
     * client goes (Minecraft's player becomes the previous logged-in one, if any).
     */
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savePlayer(player);
        server.m_6846_().remove(player);
        player.m_9236_().removeEntity(player);
        // as in Minecraft, an open menu closes only once the player has been saved and taken out of the level
        if (player.f_36096_ != player.f_36095_) player.doCloseContainer();
        player.invalidateCaps();
        LocalPlayer client = clients.remove(player.m_20148_());
        player.f_8906_.setClient(null);
        Minecraft mc = Minecraft.m_91087_();
        if (client != null && mc.f_91074_ == client) {
            mc.setScreen(null);
            LocalPlayer next = clients.isEmpty() ? null : new ArrayList<>(clients.values()).get(clients.size() - 1);
            mc.f_91074_ = next;
            mc.f_91073_ = next != null ? (ClientLevel) next.m_9236_() : new ClientLevel(Level.f_46428_);
        }
    }

    /** Stand-in: the saved data of a player (null if it never left the server). */
    public CompoundTag playerFile(UUID uuid) {
        return playerFiles.get(uuid);
    }

    /** Writes a player's data as the server's player file does. */
    public void savePlayer(ServerPlayer player) {
        CompoundTag tag = player.saveData();
        tag.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        playerFiles.put(player.m_20148_(), tag);
    }

    /** The player is hurt by the source for far more than its health: it dies unless a listener prevents it. */
    public boolean kill(ServerPlayer player, DamageSource source) {
        if (source == null) source = player.m_269291_().m_269341_();
        player.m_6469_(source, Float.MAX_VALUE);
        return !player.m_6084_();
    }

    /**
     * The player respawns as a new ServerPlayer in the overworld (same UUID and id): a dead player as after death
     * (Clone with wasDeath), a living one as on leaving the End (everything kept, PlayerRespawnEvent endConquered).
     * The persisted part of its persistent data ("PlayerPersisted") is carried over; Clone and PlayerRespawnEvent
     * fire. Runs as the server handles the client's respawn request: as a queued task.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        boolean keepEverything = old.m_6084_();
        ServerPlayer[] result = new ServerPlayer[1];
        server.runAsTask(() -> {
            ServerLevel level = server.m_129783_();
            old.m_9236_().removeEntity(old);
            if (old.m_9236_() instanceof ServerLevel oldLevel) oldLevel.forgetTracking(old);
            if (old.f_36096_ != old.f_36095_) old.doCloseContainer();
            old.invalidateCaps();
            ServerPlayer player = new ServerPlayer(server, level, old.m_36316_());
            player.f_8906_ = old.f_8906_;
            player.setId(old.m_19879_());
            player.restoreFrom(old, keepEverything);
            player.setPos(0.5, Level.GROUND_HEIGHT, 0.5);
            server.m_6846_().replace(old, player);
            level.m_7967_(player);
            makeClient(player);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepEverything));
            result[0] = player;
        });
        return result[0];
    }

    /** The player moves to another dimension (same object, same position); PlayerChangedDimensionEvent fires. */
    public void changeDimension(ServerPlayer player, ResourceKey<Level> to) {
        ServerLevel target = server.m_129880_(to);
        if (target == null) throw new IllegalArgumentException("No dimension " + to);
        ServerLevel from = player.m_284548_();
        if (from == target) return;
        from.removeEntity(player);
        from.forgetTracking(player);
        player.setLevel(target);
        target.m_7967_(player);
        makeClient(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from.m_46472_(), to));
    }

    /** The logged-in server player with this UUID, or null. */
    public ServerPlayer serverPlayer(UUID uuid) {
        return server.m_6846_().m_11259_(uuid);
    }

    /** The client's player (Minecraft.getInstance().player: the last one to log in). */
    public LocalPlayer clientPlayer() {
        return Minecraft.m_91087_().f_91074_;
    }

    /** Makes an operator of a player (permission level 4), or takes it back. */
    public void setOp(ServerPlayer player, boolean op) {
        server.m_6846_().setOp(player.m_20148_(), op);
    }

    /**
     * A new client player for a server player (on login, respawn and dimension change, as the client makes a new
     * LocalPlayer each time): same UUID and id, in a client level of the player's dimension; it becomes
     * Minecraft.getInstance().player.
     */
    private LocalPlayer makeClient(ServerPlayer player) {
        ClientLevel level = new ClientLevel(player.m_9236_().m_46472_());
        LocalPlayer client = new LocalPlayer(level, player.m_36316_());
        client.setId(player.m_19879_());
        client.setPos(player.m_20185_(), player.m_20186_(), player.m_20189_());
        level.m_7967_(client);
        clients.put(player.m_20148_(), client);
        player.f_8906_.setClient(client);
        for (MobEffectInstance effect : player.getActiveEffects()) {
            player.f_8906_.m_9829_(new ClientboundUpdateMobEffectPacket(player.m_19879_(), effect));
        }
        player.f_8906_.m_9829_(new ClientboundUpdateAttributesPacket(player.m_19879_(), player.m_21204_().m_22170_()));
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_ = client;
        mc.f_91073_ = level;
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.forgetTracking(player);
            serverLevel.updateTracking();
        }
        return client;
    }

    // ---------------------------------------------------------------- ticks

    /** One tick: the server's, then the client's. */
    public void tick() {
        server.tickServer();
        tickClient();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /**
     * ClientTickEvent START; the client levels' time follows the server; the client level's LevelTickEvent (client
     * side) around its tick, in which the client player ticks (PlayerTickEvent, client side); ClientTickEvent END.
     */
    private void tickClient() {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        for (Map.Entry<UUID, LocalPlayer> e : clients.entrySet()) {
            ServerPlayer sp = serverPlayer(e.getKey());
            LocalPlayer client = e.getValue();
            if (sp == null) continue;
            if (client.m_9236_() instanceof ClientLevel cl) {
                Level sl = sp.m_9236_();
                cl.syncTime(sl.m_46467_(), sl.m_46468_(), sl.m_46471_());
            }
            // the stand-in client moves as its server player does
            client.setPos(sp.m_20185_(), sp.m_20186_(), sp.m_20189_());
        }
        ClientLevel level = mc.f_91073_;
        if (level != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // ---------------------------------------------------------------- commands

    /** Runs a command line as the server console (op rights); the feedback is printed and returned. */
    public List<String> runCommand(String command) {
        CommandSourceStack source = server.m_129893_();
        server.m_129892_().performPrefixedCommand(source, command);
        return source.feedbackLines();
    }

    /** Runs a command line as a player (with the player's permission level); the feedback goes to its chat too. */
    public List<String> runCommand(ServerPlayer player, String command) {
        CommandSourceStack source = CommandSourceStack.player(player, player.getPermissionLevel());
        server.m_129892_().performPrefixedCommand(source, command);
        return source.feedbackLines();
    }

    // ---------------------------------------------------------------- stop

    /** Logs every player out, fires ServerStoppingEvent, saves, fires ServerStoppedEvent. */
    public void stop() {
        if (stopped) return;
        for (ServerPlayer p : new ArrayList<>(server.m_6846_().m_11314_())) logout(p);
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.saveAll();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        stopped = true;
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_ = null;
        mc.f_91073_ = null;
    }

    private ServerLevel levelByName(String id) {
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_46472_().m_135782_().toString().equals(id)) return level;
        }
        return null;
    }
}
