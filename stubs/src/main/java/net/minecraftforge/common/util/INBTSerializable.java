// Stand-in for Forge's INBTSerializable (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.common.util;

public interface INBTSerializable<T extends net.minecraft.nbt.Tag> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
