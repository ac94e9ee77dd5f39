package com.talvevio.rpgseteffects.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Tags de items del mod: artefactos y reliquias que aceptan los slots de sets.
 */
public class ModTags {
    public static class Items {
        public static final TagKey<Item> ARTIFACTS = tag("artifacts");
        public static final TagKey<Item> RELICS = tag("relics");

        private static TagKey<Item> tag(String name) {
            // Only creates the key rpgseteffects:<name> in the item registry. Which items belong
            // comes from tag data files.
            return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("rpgseteffects", name));
        }
    }
}
