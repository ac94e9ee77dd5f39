// Stand-in for Minecraft's FormattedText (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.chat;

/** Text that can be flattened into a plain string. */
public interface FormattedText {
    /** The plain text, translations resolved through Language. */
    String getString();
}
