/*
 * Defines the relic_loot config section, which holds one list of per-boss drop chances written as
 * "entity=chance" strings, with four bosses as defaults; an empty list is allowed.
 */
package com.talvevio.rpgseteffects.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class RelicLootConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> customBossDropChances;

    static {
        BUILDER.comment("Config for individual Relic loot drop chances per boss entity (0.01 = 1%)").push("relic_loot");

        // The validator requires a String with a key that has no '=', followed by an unsigned
        // decimal. "minecraft:wither=0.75" and "mod:boss=2" pass, while "0.75", "x=.5" and "x=-1"
        // fail, and values above 1 are not rejected here.
        customBossDropChances = BUILDER
                .comment("Per-boss drop chance for relics (format: \"entity=chance\")")
                .defineListAllowEmpty(List.of("customBossDropChances"), List.of(
                        "minecraft:ender_dragon=1.0",
                        "minecraft:wither=0.75",
                        "minecraft:warden=0.5",
                        "minecraft:elder_guardian=0.75"
                ), o -> o instanceof String s && s.matches("[^=]+=\\d+(\\.\\d+)?"));

        BUILDER.pop();
        SPEC = BUILDER.build();
    }
}
