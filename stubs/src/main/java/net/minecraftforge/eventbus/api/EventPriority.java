// Stand-in for Forge's EventPriority (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.eventbus.api;

/** Listener order on a bus. */
public enum EventPriority {
    NORMAL
}
