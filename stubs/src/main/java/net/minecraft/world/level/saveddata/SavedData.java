// Stand-in for Minecraft's SavedData (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Level-wide data kept in a level's DimensionDataStorage and written out as NBT when dirty. */
public abstract class SavedData {
    private boolean dirty;

    /** save(tag) */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty() */
    public void m_77762_() { m_77760_(true); }

    /** setDirty(boolean) */
    public void m_77760_(boolean dirty) { this.dirty = dirty; }

    /** isDirty() */
    public boolean m_77764_() { return dirty; }
}
