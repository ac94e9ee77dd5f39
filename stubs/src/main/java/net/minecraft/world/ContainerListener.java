// Stand-in for Minecraft's ContainerListener (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world;

/** Told each time a container it listens to changes. */
public interface ContainerListener {
    /** containerChanged */
    void m_5757_(Container container);
}
