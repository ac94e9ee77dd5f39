package com.talvevio.rpgseteffects.system.slot;

import com.talvevio.rpgseteffects.registry.ModMenus;
import com.talvevio.rpgseteffects.registry.ModTags;
import com.talvevio.rpgseteffects.system.artifactsystem.ArtifactSetManager;
import com.talvevio.rpgseteffects.system.relicssystem.RelicSetManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerListener;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slot order is fixed: artifact slots, then relic slots, then 27 inventory slots, then 9 hotbar
 * slots. m_7648_ indexes by this order.
 */
public class SetEquipmentMenu extends AbstractContainerMenu {

    private final SetEquipmentInventory setInv;
    private final Player player;

    // Flag para evitar bucles infinitos
    private boolean isSyncing = false;

    // Snapshot del inventario del set, para detectar cambios reales
    private CompoundTag lastProcessedSnapshot;

    // Escucha los cambios del inventario del set mientras el menú está abierto
    private final ContainerListener setInvListener = this::m_6199_;

    // ===== LAYOUT CONFIGURATION =====

    public static final int PLAYER_INV_X_OFFSET = 40;
    public static final int PLAYER_INV_Y_OFFSET = 89;

    // Configuración de los relics (6 slots horizontales)
    public static final int RELIC_START_X = 47;
    public static final int RELIC_Y = 131;
    public static final int RELIC_SPACING = 18;

    /**
     * Constructor principal
     */
    public SetEquipmentMenu(int id, Inventory playerInv, Player player) {
        super(ModMenus.SET_EQUIPMENT.get(), id);
        this.player = player;

        // Obtener inventario
        SetEquipmentInventory inv = SetEquipmentData.get(player);
        // If SetEquipmentData returns nothing, a new empty inventory is used that this code stores
        // nowhere else, so edits in that case are not kept.
        this.setInv = (inv != null) ? inv : new SetEquipmentInventory();

        // Inicializar snapshot para detectar cambios
        this.lastProcessedSnapshot = buildInventorySnapshot();
        // The listener is registered after the first snapshot, so the first change is compared
        // with the contents at opening. m_6877_ removes it again.
        this.setInv.m_19164_(setInvListener);

        // ===== LAYOUT DE ARTIFACTS (6 slots en hexágono) =====
        final int INV_FIRST_SLOT_X = 48;
        // 48 + 162 / 2 = 129, and the -9 offset puts the hexagon center at x 120, y 72.
        final int INV_CENTER_X = INV_FIRST_SLOT_X + (9 * 18) / 2;
        final int CIRCLE_OFFSET_X = -9;
        final int CIRCLE_CENTER_X = INV_CENTER_X + CIRCLE_OFFSET_X;
        final int CIRCLE_CENTER_Y = 72;
        final int RADIUS = 24;
        final double ANGLE_STEP = Math.toRadians(60);

        // Crear 6 slots de artifact en patrón hexagonal
        for (int i = 0; i < SetEquipmentInventory.ARTIFACT_SLOT_COUNT; i++) {
            // Angles start at -90 degrees, so slot 0 sits straight above the center at (120, 48).
            // Each next slot turns 60 degrees, so slot 1 rounds to (141, 60).
            double angle = -Math.PI / 2 + (ANGLE_STEP * i);
            int x = (int) Math.round(CIRCLE_CENTER_X + Math.cos(angle) * RADIUS);
            int y = (int) Math.round(CIRCLE_CENTER_Y + Math.sin(angle) * RADIUS);
            this.m_38897_(new TagRestrictedSlot(setInv, i, x, y, ModTags.Items.ARTIFACTS));
        }

        // ===== LAYOUT DE RELICS (6 slots horizontales) =====
        int relicRowWidth = (SetEquipmentInventory.RELIC_SLOT_COUNT * RELIC_SPACING) - 2;
        int inventoryWidth = 9 * 18;
        int relicStartX = RELIC_START_X + (inventoryWidth - relicRowWidth) / 2;

        for (int i = 0; i < SetEquipmentInventory.RELIC_SLOT_COUNT; i++) {
            // Relic slots follow the artifact slots in setInv, so their indices start at
            // ARTIFACT_SLOT_COUNT.
            int slotIndex = SetEquipmentInventory.ARTIFACT_SLOT_COUNT + i;
            int x = relicStartX + (i * RELIC_SPACING);
            int y = RELIC_Y;

            this.m_38897_(new TagRestrictedSlot(setInv, slotIndex, x, y, ModTags.Items.RELICS));
        }

        // ===== INVENTARIO DEL JUGADOR =====
        addPlayerInventory(playerInv);
        addPlayerHotbar(playerInv);
    }

    /**
     * Constructor auxiliar
     */
    public SetEquipmentMenu(int id, Inventory playerInv) {
        this(id, playerInv, playerInv.f_35978_);
    }

    /**
     * Añade el inventario principal del jugador (3 filas x 9)
     */
    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                int x = 8 + col * 18 + PLAYER_INV_X_OFFSET;
                int y = 84 + row * 18 + PLAYER_INV_Y_OFFSET;

                // Inventory indices 9 to 35 fill the three rows. Indices 0 to 8 belong to the
                // hotbar added next.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, x, y));
            }
        }
    }

    /**
     * Añade la hotbar del jugador (1 fila x 9)
     */
    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; ++col) {
            int x = 8 + col * 18 + PLAYER_INV_X_OFFSET;
            // The hotbar sits at y = 142 + 89 = 231, below the rows at 173, 191 and 209.
            int y = 142 + PLAYER_INV_Y_OFFSET;

            this.m_38897_(new Slot(playerInv, col, x, y));
        }
    }

    /**
     * Callback cuando cambia el inventario
     * Solo se activa si el contenido serializado del set cambió
     */
    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);

        // Reacts only to setInv and only on the server. It skips calls made while
        // onSetInventoryChanged runs, so that method's own updates do not loop back here.
        if (container == setInv && !isSyncing && player instanceof ServerPlayer serverPlayer) {
            CompoundTag currentSnapshot = buildInventorySnapshot();

            // Si el snapshot es diferente, invocar onInventoryChanged
            if (!currentSnapshot.equals(lastProcessedSnapshot)) {
                lastProcessedSnapshot = currentSnapshot.m_6426_();
                onSetInventoryChanged(serverPlayer, false);
            }
        }
    }

    /**
     * Manejo de clicks
     */
    @Override
    public void m_150399_(int slotId, int dragType, ClickType clickType, Player player) {
        super.m_150399_(slotId, dragType, clickType, player);
    }

    /**
     * Shift-click rápido
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();

            int totalSetSlots = SetEquipmentInventory.ARTIFACT_SLOT_COUNT + SetEquipmentInventory.RELIC_SLOT_COUNT;

            // From a set slot, the stack moves into the player slots, filling from the end. From a
            // player slot, it goes to the first empty accepting artifact slot, else the first
            // empty accepting relic slot. Any other stack stays put.
            if (index < totalSetSlots) {
                if (!this.m_38903_(stack, totalSetSlots, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                boolean moved = false;

                if (stack.m_204117_(ModTags.Items.ARTIFACTS)) {
                    for (int i = 0; i < SetEquipmentInventory.ARTIFACT_SLOT_COUNT; i++) {
                        Slot targetSlot = this.f_38839_.get(i);
                        if (targetSlot.m_5857_(stack) && !targetSlot.m_6657_()) {
                            if (this.m_38903_(stack, i, i + 1, false)) {
                                moved = true;
                                break;
                            }
                        }
                    }
                }

                if (!moved && stack.m_204117_(ModTags.Items.RELICS)) {
                    for (int i = SetEquipmentInventory.ARTIFACT_SLOT_COUNT; i < totalSetSlots; i++) {
                        Slot targetSlot = this.f_38839_.get(i);
                        if (targetSlot.m_5857_(stack) && !targetSlot.m_6657_()) {
                            if (this.m_38903_(stack, i, i + 1, false)) {
                                moved = true;
                                break;
                            }
                        }
                    }
                }

                // An empty result means nothing moved.
                if (!moved) {
                    return ItemStack.f_41583_;
                }
            }

            if (stack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }

        return result;
    }

    /**
     * Maneja cambios en el inventario del set
     *
     * @param player El jugador
     * @param forceSync Si es true, fuerza sincronización inmediata
     */
    private void onSetInventoryChanged(ServerPlayer player, boolean forceSync) {
        // The flag is reset in finally, so an exception in a manager cannot leave change handling
        // switched off.
        if (isSyncing) return;
        isSyncing = true;

        try {
            // Notificar el cambio a la capability
            SetEquipmentData.onInventoryChanged(player);

            // Notificar a los managers de sets
            ArtifactSetManager.onArtifactSlotsChanged(player);
            RelicSetManager.onRelicSlotsChanged(player);

            // Si forceSync es true, sincronizar inmediatamente
            if (forceSync) {
                SetEquipmentData.forceSync(player);
            } else {
                // Sincronización normal con debounce
                SetEquipmentData.syncIfDirty(player);
            }
        } finally {
            isSyncing = false;
        }
    }

    /**
     * Construye un snapshot del inventario del set con cada item serializado por slot
     */
    private CompoundTag buildInventorySnapshot() {
        // Empty slots are left out, so an all-empty set gives an empty tag. Keys are "slot_" plus
        // the slot index.
        CompoundTag tag = new CompoundTag();

        for (int i = 0; i < setInv.m_6643_(); i++) {
            ItemStack stack = setInv.m_8020_(i);
            if (!stack.m_41619_()) {
                // Guardar el item serializado
                CompoundTag itemTag = new CompoundTag();
                stack.m_41739_(itemTag);
                tag.m_128365_("slot_" + i, itemTag);
            }
        }

        return tag;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true, so this menu is never closed for validity or distance.
        return true;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The listener is removed before the close sync, so that sync cannot reenter m_6199_.
        setInv.m_19181_(setInvListener);

        // On close, the snapshot is refreshed and a forced sync runs even if nothing changed.
        if (player instanceof ServerPlayer serverPlayer) {
            // Actualizar el snapshot al cerrar el menú
            lastProcessedSnapshot = buildInventorySnapshot();
            // Cuando se cierra el menú, forzar sincronización
            onSetInventoryChanged(serverPlayer, true);
        }
    }
}
