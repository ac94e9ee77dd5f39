/*
 * Stores the four kill counters behind IPlayerKillData as plain ints, and the interface's defaults
 * build increments, unlock checks and reset on these getters and setters. serializeNBT writes each
 * counter under its own key and deserializeNBT reads the same four keys back, so the key strings
 * must match in both methods.
 */
package com.talvevio.rpgseteffects.events.data;

import net.minecraft.nbt.CompoundTag;

/**
 * Implementación de IPlayerKillData usando NBT para serialización
 */
public class PlayerKillDataImpl implements IPlayerKillData {
    
    /**
     * Counters start at zero, so a fresh instance has no tier unlocked; the setters accept any
     * value without range checks.
     */
    private int normalKills = 0;
    private int eliteKills = 0;
    private int captainKills = 0;
    private int commanderKills = 0;
    
    @Override
    public int getNormalKills() {
        return normalKills;
    }
    
    @Override
    public void setNormalKills(int kills) {
        this.normalKills = kills;
    }
    
    @Override
    public int getEliteKills() {
        return eliteKills;
    }
    
    @Override
    public void setEliteKills(int kills) {
        this.eliteKills = kills;
    }
    
    @Override
    public int getCaptainKills() {
        return captainKills;
    }
    
    @Override
    public void setCaptainKills(int kills) {
        this.captainKills = kills;
    }
    
    @Override
    public int getCommanderKills() {
        return commanderKills;
    }
    
    @Override
    public void setCommanderKills(int kills) {
        this.commanderKills = kills;
    }
    
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("normal_kills", normalKills);
        tag.m_128405_("elite_kills", eliteKills);
        tag.m_128405_("captain_kills", captainKills);
        tag.m_128405_("commander_kills", commanderKills);
        return tag;
    }
    
    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Each field is overwritten from the tag, replacing any counts gathered before loading.
        this.normalKills = nbt.m_128451_("normal_kills");
        this.eliteKills = nbt.m_128451_("elite_kills");
        this.captainKills = nbt.m_128451_("captain_kills");
        this.commanderKills = nbt.m_128451_("commander_kills");
    }
}
