// Stand-in for Minecraft's SoundEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound by id. Sounds are only recorded by the stand-in (Level.playedSounds), never played. */
public class SoundEvent {
    private final ResourceLocation location;

    protected SoundEvent(ResourceLocation location) { this.location = location; }

    /** createVariableRangeEvent(id) */
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); }

    @Override public String toString() { return "SoundEvent{" + location + "}"; }
}
