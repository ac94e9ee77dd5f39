// Stand-in for Mojang Brigadier's Message (stubs/): only what rpgseteffects calls, not the real class.
package com.mojang.brigadier;

/** A text shown to the user (error messages). */
public interface Message {
    String getString();
}
