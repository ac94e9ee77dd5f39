// Stand-in for Forge's ForgeGui (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

/** The HUD that draws the overlays. */
public class ForgeGui {
    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }
}
