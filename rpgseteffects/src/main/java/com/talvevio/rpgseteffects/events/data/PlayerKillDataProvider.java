/*
 * Attaches kill-progress data to every Player entity as a Forge capability and stores it in NBT.
 * On AttachCapabilitiesEvent each player gets a new provider that owns one PlayerKillDataImpl.
 * getCapability returns one LazyOptional over that same instance, and only for PLAYER_KILL_DATA.
 * serializeNBT and deserializeNBT pass straight through to the instance, so the counters that
 * callers change through get() are the ones saved and loaded with the player.
 */
package com.talvevio.rpgseteffects.events.data;

import com.talvevio.rpgseteffects.RPGSetEffects;
import com.talvevio.rpgseteffects.capability.ModCapabilities;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Proveedor de la capability de progreso de kills del jugador.
 */
@Mod.EventBusSubscriber(modid = "rpgseteffects", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerKillDataProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {

    /**
     * There is one data object per provider. The optional below always yields this same object, so
     * any change made through it is what serializeNBT later writes.
     */
    private final PlayerKillDataImpl data = new PlayerKillDataImpl();
    private final LazyOptional<IPlayerKillData> optional = LazyOptional.of(() -> data);

    /**
     * Datos de kills del jugador (null solo si sus capabilities están invalidadas).
     */
    public static IPlayerKillData get(Player player) {
        // Resolves to the attached data, or to null when the capability is absent or invalidated.
        // The tests call methods on the result directly, with no null check.
        return player.getCapability(ModCapabilities.PLAYER_KILL_DATA).orElse(null);
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get a provider; every other entity type is skipped.
        if (event.getObject() instanceof Player) {
            event.addCapability(RPGSetEffects.id("player_kill_data"), new PlayerKillDataProvider());
        }
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // orEmpty returns this provider's optional only when cap is PLAYER_KILL_DATA; any other
        // capability gets an empty one.
        return ModCapabilities.PLAYER_KILL_DATA.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.deserializeNBT(tag);
    }
}
