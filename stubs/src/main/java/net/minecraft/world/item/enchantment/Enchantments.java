// Stand-in for Minecraft's Enchantments (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla enchantments the code looks up by id (minecraft:sharpness, minecraft:fire_aspect). */
public class Enchantments {
    /** SHARPNESS */
    public static final Enchantment f_44977_ = register("sharpness", new Enchantment());
    /** FIRE_ASPECT */
    public static final Enchantment f_44981_ = register("fire_aspect", new Enchantment());

    private static Enchantment register(String path, Enchantment e) {
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", path), e);
        return e;
    }
}
