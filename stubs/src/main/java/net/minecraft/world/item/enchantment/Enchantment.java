// Stand-in for Minecraft's Enchantment (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraftforge.registries.ForgeRegistries;

/** An enchantment type (stand-in: its id only; effects are not modelled). */
public class Enchantment {
    @Override
    public String toString() { return String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(this)); }
}
