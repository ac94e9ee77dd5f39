// Stand-in for Minecraft's ClientboundSetTitlesAnimationPacket (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitlesAnimationPacket implements Packet<Object> {
    private final int fadeIn;
    private final int stay;
    private final int fadeOut;

    public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    /** getFadeIn */
    public int m_179410_() { return fadeIn; }
    /** getStay */
    public int m_179411_() { return stay; }
    /** getFadeOut */
    public int m_179412_() { return fadeOut; }

    @Override public void applyOnClient(LocalPlayer player) { player.titleTimes = new int[]{fadeIn, stay, fadeOut}; }
}
