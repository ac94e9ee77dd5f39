// Stand-in for Minecraft's Items (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items the code names, registered under minecraft: ids when this class initialises. */
public class Items {
    /** AIR (what the empty stack holds) */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** IRON_SWORD */
    public static final Item f_42383_ = register("iron_sword", new SwordItem(new Item.Properties().m_41487_(1)));
    /** DIAMOND_SWORD */
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(new Item.Properties().m_41487_(1)));
    /** NETHERITE_SWORD */
    public static final Item f_42393_ = register("netherite_sword", new SwordItem(new Item.Properties().m_41487_(1)));
    /** SHIELD */
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41487_(1)));

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }
}
