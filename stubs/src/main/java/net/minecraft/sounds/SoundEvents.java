// Stand-in for Minecraft's SoundEvents (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays. The ids are inferred from where the mod plays them (recorded only). */
public class SoundEvents {
    /** played when captains unlock */
    public static final SoundEvent f_11894_ = register("entity.ender_dragon.growl");
    /** played by the artifact pouch */
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    /** played when elites unlock */
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    /** played when commanders unlock */
    public static final SoundEvent f_12563_ = register("entity.wither.spawn");

    private static SoundEvent register(String id) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
    }
}
