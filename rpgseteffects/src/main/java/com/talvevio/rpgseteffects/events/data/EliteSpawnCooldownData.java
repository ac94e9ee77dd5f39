/*
 * Keeps per-chunk countdowns for elite spawning in saved world data, keyed by ChunkPos.toString().
 * startCooldown sets a count, isOnCooldown reports whether it is above zero, and tick lowers every
 * count by one and drops finished entries. The save and load methods round-trip the map under a
 * "cooldowns" tag.
 */
package com.talvevio.rpgseteffects.events.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData que guarda los cooldowns de spawn de élites por chunk.
 */
public class EliteSpawnCooldownData extends SavedData {
    private static final String DATA_ID = "rpgseteffects_elite_cooldowns";
    private final Map<String, Integer> cooldowns = new HashMap<>();
    
    /**
     * Every ServerLevel passed in resolves to the same level on the server, and keys hold no
     * dimension, so matching chunk coordinates share one cooldown across dimensions.
     */
    public static EliteSpawnCooldownData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(EliteSpawnCooldownData::load, EliteSpawnCooldownData::new, DATA_ID);
    }
    
    public boolean isOnCooldown(ChunkPos chunkPos) {
        // A chunk with no entry reads as 0 and so is not on cooldown.
        return cooldowns.getOrDefault(chunkPos.toString(), 0) > 0;
    }
    
    /**
     * The count is stored as given and overwrites any running one; it lasts that many tick()
     * calls, e.g. 300 means 300 calls.
     */
    public void startCooldown(ChunkPos chunkPos, int seconds) {
        int ticks = seconds; // tick() corre una vez por segundo
        cooldowns.put(chunkPos.toString(), ticks);
        m_77762_();
    }
    
    public void tick() {
        if (cooldowns.isEmpty()) return;
        
        cooldowns.replaceAll((k, v) -> v - 1);
        // Entries at zero or below are removed so the map holds only active chunks.
        cooldowns.entrySet().removeIf(e -> e.getValue() <= 0);
        
        if (!cooldowns.isEmpty()) {
            m_77762_();
        }
    }
    
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag data = new CompoundTag();
        cooldowns.forEach((chunk, ticks) -> data.m_128405_(chunk, ticks));
        tag.m_128365_("cooldowns", data);
        return tag;
    }
    
    public static EliteSpawnCooldownData load(CompoundTag tag) {
        EliteSpawnCooldownData data = new EliteSpawnCooldownData();
        CompoundTag cooldownsTag = tag.m_128469_("cooldowns");
        
        for (String key : cooldownsTag.m_128431_()) {
            data.cooldowns.put(key, cooldownsTag.m_128451_(key));
        }
        
        return data;
    }
}
