// Stand-in for Forge's NetworkDirection (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.network;

/** Which way a packet travels. */
public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT;
}
