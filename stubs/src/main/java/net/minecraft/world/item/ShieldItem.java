// Stand-in for Minecraft's ShieldItem (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }

    /** getUseAnimation: a shield in use blocks */
    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BLOCK; }
}
