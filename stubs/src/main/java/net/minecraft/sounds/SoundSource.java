// Stand-in for Minecraft's SoundSource (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
