package com.talvevio.rpgseteffects.system.slot;

import net.minecraft.world.SimpleContainer;

/**
 * Inventario interno para el sistema de Set Equipment.
 * Tiene 12 slots totales:
 * - 0-5: Artifact slots (6 slots)
 * - 6-11: Relic slots (6 slots)
 */
public class SetEquipmentInventory extends SimpleContainer {

    public static final int ARTIFACT_SLOT_COUNT = 6;
    public static final int RELIC_SLOT_COUNT = 6;
    /**
     * Artifacts take indices 0-5 and relics 6-11, so changing ARTIFACT_SLOT_COUNT moves every
     * relic index.
     */
    public static final int TOTAL_SLOTS = ARTIFACT_SLOT_COUNT + RELIC_SLOT_COUNT;

    public SetEquipmentInventory() {
        super(TOTAL_SLOTS);
    }

    @Override
    public int m_6893_() {
        return 1;
    }

    /**
     * Negative or too-large indices fall in neither range.
     */
    public boolean isArtifactSlot(int slot) {
        return slot >= 0 && slot < ARTIFACT_SLOT_COUNT;
    }

    public boolean isRelicSlot(int slot) {
        return slot >= ARTIFACT_SLOT_COUNT && slot < TOTAL_SLOTS;
    }
}
