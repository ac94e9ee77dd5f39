package com.talvevio.rpgseteffects.events.data;

import net.minecraft.nbt.CompoundTag;

/**
 * Capability interface para almacenar progresión de kills de jugador
 * (mobs normales, élites, captains, commanders)
 */
public interface IPlayerKillData {
    
    /**
     * Obtiene la cantidad de kills de mobs normales
     */
    int getNormalKills();
    void setNormalKills(int kills);
    
    /**
     * Obtiene la cantidad de kills de élites
     */
    int getEliteKills();
    void setEliteKills(int kills);
    
    /**
     * Obtiene la cantidad de kills de captains
     */
    int getCaptainKills();
    void setCaptainKills(int kills);
    
    /**
     * Obtiene la cantidad de kills de commanders
     */
    int getCommanderKills();
    void setCommanderKills(int kills);
    
    // Umbrales de desbloqueo
    int ELITES_REQUIRED = 100;           // 100 normales para élites
    int CAPTAINS_REQUIRED = 20;          // 20 élites para captains
    int COMMANDERS_REQUIRED = 20;        // 20 captains para commanders
    
    /**
     * Verifica si el jugador ha desbloqueado élites
     */
    default boolean hasUnlockedElites() {
        // Counts normal kills only. This turns true at exactly 100 and stays true until the count
        // drops.
        return getNormalKills() >= ELITES_REQUIRED;
    }
    
    /**
     * Verifica si el jugador ha desbloqueado captains
     */
    default boolean hasUnlockedCaptains() {
        return getEliteKills() >= CAPTAINS_REQUIRED;
    }
    
    /**
     * Verifica si el jugador ha desbloqueado commanders
     */
    default boolean hasUnlockedCommanders() {
        // Commander kills feed no unlock check in this interface.
        return getCaptainKills() >= COMMANDERS_REQUIRED;
    }
    
    /**
     * Incrementa el contador de kills de mobs normales
     */
    default void addNormalKill() {
        // Each increment goes through the setter, so any limit or change tracking an
        // implementation adds there also applies to the add methods.
        setNormalKills(getNormalKills() + 1);
    }
    
    /**
     * Incrementa el contador de kills de élites
     */
    default void addEliteKill() {
        setEliteKills(getEliteKills() + 1);
    }
    
    /**
     * Incrementa el contador de kills de captains
     */
    default void addCaptainKill() {
        setCaptainKills(getCaptainKills() + 1);
    }
    
    /**
     * Incrementa el contador de kills de commanders
     */
    default void addCommanderKill() {
        setCommanderKills(getCommanderKills() + 1);
    }
    
    /**
     * Resetea todos los contadores de kills
     */
    default void reset() {
        // Zeroing all four counters also locks every tier again, since each threshold is above
        // zero.
        setNormalKills(0);
        setEliteKills(0);
        setCaptainKills(0);
        setCommanderKills(0);
    }
    
    /**
     * Serializa los datos a NBT para persistencia
     */
    CompoundTag serializeNBT();
    
    /**
     * Deserializa datos desde NBT
     */
    void deserializeNBT(CompoundTag nbt);
}
