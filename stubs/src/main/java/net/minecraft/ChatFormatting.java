// Stand-in for Minecraft's ChatFormatting (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft;

/** The 16 colours (with their RGB values) and the 6 formats of Minecraft's chat. */
public enum ChatFormatting {
    DARK_GREEN('2', 0x00AA00),
    DARK_RED('4', 0xAA0000),
    GOLD('6', 0xFFAA00),
    GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555),
    GREEN('a', 0x55FF55),
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF),
    YELLOW('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF),
    OBFUSCATED('k', true),
    BOLD('l', true),
    STRIKETHROUGH('m', true),
    UNDERLINE('n', true),
    ITALIC('o', true),
    RESET('r', false);

    private final char code;
    private final boolean isFormat;
    private final Integer color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.isFormat = false;
        this.color = color;
    }

    ChatFormatting(char code, boolean isFormat) {
        this.code = code;
        this.isFormat = isFormat;
        this.color = null;
    }

    /** isColor */
    public boolean m_126664_() { return !isFormat && this != RESET; }

    /** getColor: the RGB value, null for formats and RESET */
    public Integer m_126665_() { return color; }

    /** getName */
    public String m_126666_() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Override
    public String toString() { return "\u00a7" + code; }
}
