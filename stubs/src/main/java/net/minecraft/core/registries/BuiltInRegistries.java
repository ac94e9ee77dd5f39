// Stand-in for Minecraft's BuiltInRegistries (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

/** Vanilla views of the registries; the same storage as ForgeRegistries. */
public class BuiltInRegistries {
    /** ENCHANTMENT */
    public static final Registry<Enchantment> f_256876_ = RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.ENCHANTMENTS);
}
