// Stand-in for Minecraft's Packet (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.protocol;

import net.minecraft.client.player.LocalPlayer;

/**
 * A vanilla packet. The stand-in sends it through ServerPlayer.f_8906_ and hands it to the client
 * player, which applies what it carries.
 */
public interface Packet<T> {
    /** Stand-in: applies the packet on the receiving client player (default: nothing). */
    default void applyOnClient(LocalPlayer player) {
    }
}
