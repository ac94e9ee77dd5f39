// Stand-in for Minecraft's LocalPlayer (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The client's player: same UUID and entity id as its ServerPlayer, a different object. It records what the
 * vanilla packets it receives show (title, subtitle, action bar, chat).
 */
public class LocalPlayer extends Player {
    /** Stand-in: the last title and subtitle shown. */
    public Component title;
    public Component subtitle;
    /** Stand-in: the last action-bar message and the chat messages received. */
    public Component actionBar;
    public final List<Component> chat = new ArrayList<>();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, new BlockPos(0, Level.GROUND_HEIGHT, 0), 0.0F, profile);
    }

    /** Stand-in: a packet from the server arrives. */
    public void receivePacket(Packet<?> packet) {
        packet.applyOnClient(this);
    }

    /** closeContainer (CLIENT helper): the server closes the same menu, then the client drops its screen. */
    @Override
    public void m_6915_() {
        net.minecraft.client.Minecraft.m_91087_().gameMode.handleContainerClose(this);
    }

    /** displayClientMessage(message, actionBar) on the client itself. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) this.actionBar = message;
        else chat.add(message);
    }
}
