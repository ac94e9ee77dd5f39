/*
 * Registers the single set_equipment menu type under the "rpgseteffects" namespace, built through
 * a factory that creates a SetEquipmentMenu once register attaches MENUS to the mod bus.
 */
package com.talvevio.rpgseteffects.registry;

import com.talvevio.rpgseteffects.system.slot.SetEquipmentMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "rpgseteffects");

    public static final RegistryObject<MenuType<SetEquipmentMenu>> SET_EQUIPMENT =
            MENUS.register("set_equipment", () -> IForgeMenuType.create(ModMenus::createSetEquipment));

    /**
     * The extra-data buffer is ignored, so the menu is built from the window id and player
     * inventory alone; data written into it is never read.
     */
    private static SetEquipmentMenu createSetEquipment(int windowId, Inventory inv, FriendlyByteBuf buf) {
        return new SetEquipmentMenu(windowId, inv);
    }

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
