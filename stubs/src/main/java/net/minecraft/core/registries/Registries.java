// Stand-in for Minecraft's Registries (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/** Registry keys (same keys as ForgeRegistries.Keys). */
public class Registries {
    /** ITEM */
    public static final ResourceKey<Registry<Item>> f_256913_ = ForgeRegistries.Keys.ITEMS;
    /** CREATIVE_MODE_TAB */
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "creative_mode_tab"));

    /** DIMENSION (the keys of the levels, Level.f_46428_...) */
    public static final ResourceKey<Registry<net.minecraft.world.level.Level>> f_256858_ =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension"));
}
