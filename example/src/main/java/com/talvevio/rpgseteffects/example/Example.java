package com.talvevio.rpgseteffects.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Game;

/**
 * Starts the stand-in server and client with the mod loaded as Forge loads it, logs one player in,
 * prints what loaded, then runs each console line as a server command with op rights.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.login("Steve");
        game.tick(1);

        long items = ForgeRegistries.ITEMS.getKeys().stream()
                .filter(id -> id.m_135827_().equals("rpgseteffects")).count();
        System.out.println("Loaded rpgseteffects: " + ModList.get().isLoaded("rpgseteffects")
                + ", attributecore: " + ModList.get().isLoaded("attributecore"));
        System.out.println("Registered " + items + " rpgseteffects items; player "
                + player.m_7755_().getString() + " is online.");
        System.out.println("Type a server command (e.g. rpgseteffects status Steve), or 'stop':");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("stop")) break;
            game.runCommand(line.startsWith("/") ? line.substring(1) : line); // the console source prints its feedback
            game.tick(1);
        }
        game.stop();
    }
}
