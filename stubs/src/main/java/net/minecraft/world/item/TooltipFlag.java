// Stand-in for Minecraft's TooltipFlag (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.item;

/** Whether a tooltip is built in advanced mode (F3+H). */
public interface TooltipFlag {
    /** NORMAL */
    Default f_256752_ = new Default(false, false);
    /** ADVANCED */
    Default f_256730_ = new Default(true, false);

    /** isAdvanced */
    boolean m_7050_();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override public boolean m_7050_() { return advanced; }
    }
}
