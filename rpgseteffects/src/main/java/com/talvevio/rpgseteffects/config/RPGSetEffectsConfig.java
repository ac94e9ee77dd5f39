/*
 * Declares this mod's Forge config schema and exposes each setting as a static typed handle. The
 * settings fall into three sections: gui, elite_mobs and tooltips. Callers read current values
 * through get() on these handles. isBlacklisted is the one helper, and it checks an entity ID
 * against the blacklist list.
 */
package com.talvevio.rpgseteffects.config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Configuracion principal de RPGSetEffects usando ForgeConfigSpec
 */
public class RPGSetEffectsConfig {

    /**
     * Holds the finished schema built at the end of the static block. The value handles only
     * reflect file contents once Forge has loaded this spec.
     */
    public static final ForgeConfigSpec SPEC;
    
    public static final ForgeConfigSpec.BooleanValue SHOW_INVENTORY_BUTTON;
    public static final ForgeConfigSpec.BooleanValue ELITE_SHOW_BOSS_BAR;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ELITE_MOB_BLACKLIST;
    public static final ForgeConfigSpec.DoubleValue ELITE_CHANCE_TIER_1;
    public static final ForgeConfigSpec.DoubleValue ELITE_CHANCE_TIER_2;
    public static final ForgeConfigSpec.DoubleValue ELITE_CHANCE_TIER_3;
    public static final ForgeConfigSpec.IntValue ELITE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTERNAL_TOOLTIP_MODS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_TOOLTIP_HEADER;
    public static final ForgeConfigSpec.BooleanValue AUTO_DISABLE_CUSTOM_TOOLTIP_HEADER_WITH_TOOLTIP_MODS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_TOOLTIP_COLORS;
    public static final ForgeConfigSpec.BooleanValue AUTO_DISABLE_CUSTOM_TOOLTIP_COLORS_WITH_TOOLTIP_MODS;

    static {
        // Every push is matched by a pop, so keys land under gui, elite_mobs or tooltips. A
        // missing pop would nest all later keys one level deeper.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Categoria GUI
        builder.push("gui");
        
        SHOW_INVENTORY_BUTTON = builder
                .comment("Show the 'Sets' button in the inventory screen.")
                .define("showInventoryButton", true);
        
        builder.pop();

        // Categoria Elite Mobs
        builder.push("elite_mobs");
        
        ELITE_SHOW_BOSS_BAR = builder
                .comment("Display boss bar for elite mobs on screen.")
                .define("showBossBar", false);
        
        // The path is the single key "mobBlacklist". The validator accepts an entry only if it is
        // a String and the parse call returns non-null, so entries that are not valid resource
        // locations fail validation.
        ELITE_MOB_BLACKLIST = builder
                .comment("List of entity IDs that can never become elite.")
                .defineListAllowEmpty(List.of("mobBlacklist"),
                        List.of(
                                "minecraft:creeper",
                                "minecraft:slime",
                                "minecraft:magma_cube",
                                "minecraft:phantom",
                                "minecraft:ghast"
                        ),
                        obj -> obj instanceof String str && ResourceLocation.m_135820_(str) != null
                );
        
        // The three tier chances are each limited to 0 through 1 on their own. Nothing here
        // enforces an ordering between them or a limit on their sum.
        ELITE_CHANCE_TIER_1 = builder
                .comment("Chance for elite tier 1 (Elite).")
                .defineInRange("chanceTier1", 0.10, 0.0, 1.0);
        
        ELITE_CHANCE_TIER_2 = builder
                .comment("Chance for elite tier 2 (Captain).")
                .defineInRange("chanceTier2", 0.09, 0.0, 1.0);
        
        ELITE_CHANCE_TIER_3 = builder
                .comment("Chance for elite tier 3 (Commander).")
                .defineInRange("chanceTier3", 0.07, 0.0, 1.0);
        
        // The default of 90 means one and a half minutes, and the upper bound of 3600 seconds is
        // one hour.
        ELITE_COOLDOWN_SECONDS = builder
                .comment(
                        "Cooldown in SECONDS between elite spawns in the same chunk.",
                        "Set to 0 to disable cooldown."
                )
                .defineInRange("cooldownSeconds", 90, 0, 3600); // Max 1 hora
        
        builder.pop();

        // Categoria Tooltips
        builder.push("tooltips");

        // The validator checks only that an entry is a String, so any text passes, including
        // strings that are not mod IDs.
        EXTERNAL_TOOLTIP_MODS = builder
                .comment("Mod IDs of external tooltip mods.")
                .defineListAllowEmpty(List.of("externalTooltipMods"), List.of(),
                        obj -> obj instanceof String);

        ENABLE_CUSTOM_TOOLTIP_HEADER = builder
                .comment("Show the custom tooltip header on artifacts and relics.")
                .define("enableCustomTooltipHeader", true);

        AUTO_DISABLE_CUSTOM_TOOLTIP_HEADER_WITH_TOOLTIP_MODS = builder
                .comment("Disable the custom header while a listed tooltip mod is loaded.")
                .define("autoDisableCustomTooltipHeaderWithTooltipMods", true);

        ENABLE_CUSTOM_TOOLTIP_COLORS = builder
                .comment("Use the custom tooltip colours on artifacts and relics.")
                .define("enableCustomTooltipColors", true);

        AUTO_DISABLE_CUSTOM_TOOLTIP_COLORS_WITH_TOOLTIP_MODS = builder
                .comment("Disable the custom colours while a listed tooltip mod is loaded.")
                .define("autoDisableCustomTooltipColorsWithTooltipMods", true);

        builder.pop();

        // Building comes after every define, so SPEC contains all the values above. Each static
        // final handle is assigned exactly once in this block.
        SPEC = builder.build();
    }

    /**
     * Verifica si una entidad está en la blacklist
     */
    public static boolean isBlacklisted(ResourceLocation entityId) {
        // Matching compares exact strings against the ID's string form, so list entries must
        // include their namespace. For example, "minecraft:creeper" matches the creeper, while
        // "creeper" alone would not.
        String id = entityId.toString();
        return ELITE_MOB_BLACKLIST.get().stream().anyMatch(id::equals);
    }
}
