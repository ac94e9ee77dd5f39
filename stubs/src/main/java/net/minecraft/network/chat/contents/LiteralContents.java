// Stand-in for Minecraft's LiteralContents (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
    @Override
    public String toString() { return "literal{" + text + "}"; }
}
