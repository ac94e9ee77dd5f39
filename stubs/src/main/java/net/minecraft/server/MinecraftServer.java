// Stand-in for Minecraft's MinecraftServer (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * The stand-in server (made by standin.Game): the overworld, nether and end, the player list, the scoreboard, the
 * command set, the loot tables and a queue of tasks run between ticks. One thread: the caller is the server thread.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final LootDataManager lootData;
    private Commands commands;
    private int tickCount;
    private boolean runningTask;

    public MinecraftServer(long seed, LootDataManager lootData) {
        this.lootData = lootData;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, RandomSource.m_216335_(seed)));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, RandomSource.m_216335_(seed + 1)));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, RandomSource.m_216335_(seed + 2)));
    }

    /** Stand-in: builds the command set (its constructor fires RegisterCommandsEvent). */
    public void loadCommands() { this.commands = new Commands(); }

    /** getLevel(key): null for an unknown dimension. */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** overworld() */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getAllLevels() */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    /** getPlayerList() */
    public PlayerList m_6846_() { return playerList; }

    /** getScoreboard() */
    public Scoreboard m_129896_() { return scoreboard; }

    /** getTickCount() */
    public int m_129921_() { return tickCount; }

    /** getCommands() */
    public Commands m_129892_() { return commands; }

    /** getLootData() */
    public LootDataManager m_278653_() { return lootData; }

    /** createCommandSourceStack(): the console, with op rights. */
    public CommandSourceStack m_129893_() { return CommandSourceStack.console(this); }

    /** getProfilePermissions: 4 for an operator, else 0. */
    public int m_129944_(com.mojang.authlib.GameProfile profile) {
        return playerList.isOp(profile.getId()) ? 4 : 0;
    }

    /**
     * execute(runnable): as Minecraft's server loop does on its own thread, runs the task right away, unless a queued
     * task is running (then it is queued and runs right after).
     */
    public void execute(Runnable runnable) {
        if (runningTask) tasks.add(runnable);
        else runnable.run();
    }

    /** tell(task): queues a task; queued tasks run between ticks (Minecraft runs them as soon as it has time). */
    public void m_6937_(TickTask task) { tasks.add(task); }

    /** Stand-in: runs work as a queued task (so execute() inside it is deferred), then every task queued meanwhile. */
    public void runAsTask(Runnable runnable) {
        tasks.add(runnable);
        runAllTasks();
    }

    /** Stand-in: runs every queued task, including tasks they queue. */
    public void runAllTasks() {
        if (runningTask) return;
        runningTask = true;
        try {
            Runnable task;
            while ((task = tasks.poll()) != null) task.run();
        } finally {
            runningTask = false;
        }
    }

    /**
     * Stand-in: one server tick: ServerTickEvent START, then for each level LevelTickEvent START, the level's tick
     * (time, entities; players fire PlayerTickEvent), LevelTickEvent END; ServerTickEvent END; then queued tasks.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        runAllTasks();
    }

    /** Stand-in: saves the levels' data. */
    public void saveAll() {
        for (ServerLevel level : levels.values()) level.m_8895_().m_78151_();
    }
}
