// Stand-in for Minecraft's Rarity (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

/** Item rarity and the colour of the item's name line. */
public enum Rarity {
    COMMON(ChatFormatting.WHITE),
    UNCOMMON(ChatFormatting.YELLOW),
    RARE(ChatFormatting.AQUA),
    EPIC(ChatFormatting.LIGHT_PURPLE);

    /** color */
    public final ChatFormatting f_43022_;

    Rarity(ChatFormatting color) {
        this.f_43022_ = color;
    }
}
