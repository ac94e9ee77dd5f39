// Stand-in for Mojang Brigadier's CommandExceptionType (stubs/): only what rpgseteffects calls, not the real class.
package com.mojang.brigadier.exceptions;

/** Marker for the kinds of command syntax errors. */
public interface CommandExceptionType {
}
