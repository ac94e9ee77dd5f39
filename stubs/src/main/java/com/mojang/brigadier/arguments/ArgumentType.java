// Stand-in for Mojang Brigadier's ArgumentType (stubs/): only what rpgseteffects calls, not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one argument of a command line into a T. */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
