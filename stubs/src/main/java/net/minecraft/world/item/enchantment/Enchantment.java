// Stand-in for Minecraft's Enchantment (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** An enchantment type (stand-in: id and max level only; effects are not modelled). */
public class Enchantment {
    private final int maxLevel;

    public Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /** getMaxLevel */
    public int m_6586_() { return maxLevel; }

    /** getDescriptionId: enchantment.<namespace>.<path> */
    public String m_44704_() {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public String toString() { return String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(this)); }
}
