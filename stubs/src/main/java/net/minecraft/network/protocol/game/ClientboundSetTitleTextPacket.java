// Stand-in for Minecraft's ClientboundSetTitleTextPacket (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitleTextPacket implements Packet<Object> {
    private final Component text;

    public ClientboundSetTitleTextPacket(Component text) { this.text = text; }

    @Override public void applyOnClient(LocalPlayer player) { player.title = text; }
}
