// Stand-in for Minecraft's ClientboundSystemChatPacket (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** A system message: to the chat, or to the action bar when overlay is true (ServerPlayer.m_5661_ sends it). */
public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<Object> {
    @Override public void applyOnClient(LocalPlayer player) {
        if (overlay) player.actionBar = content;
        else player.chat.add(content);
    }
}
