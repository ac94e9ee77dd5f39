// Stand-in for Mojang Brigadier's LiteralMessage (stubs/): only what rpgseteffects calls, not the real class.
package com.mojang.brigadier;

/** A plain-string Message. */
public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }
}
