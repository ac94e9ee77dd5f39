// Stand-in for Forge's LogicalSide (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.fml;

/** Which logical side an event runs on (TickEvent.side). */
public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isClient() { return this == CLIENT; }
}
