package com.talvevio.rpgseteffects.api;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;

/**
 * Describes the source of an attribute modifier.
 *
 * @param type          the kind of source (relic, artifact, set, vanilla, effect or unknown)
 * @param stack         the ItemStack the modifier comes from
 * @param attribute     the attribute being modified
 * @param modifierId    the UUID of the modifier instance
 * @param sourceName    the readable name of the source
 * @param slotIndex     the slot index of the source
 */
public class AttributeSource {
    
    /**
     * EFFECT and UNKNOWN have no isFrom helper; compare getType() against them directly.
     */
    public enum SourceType {
        RELIC,
        ARTIFACT,
        ARTIFACT_SET,
        VANILLA,
        EFFECT,
        UNKNOWN
    }
    
    private final SourceType type;
    private final ItemStack stack;
    private final Attribute attribute;
    private final UUID modifierId;
    private final String sourceName;
    private final int slotIndex;
    
    /**
     * No argument is checked; a null type makes every isFrom method return false. The stack is
     * kept as passed, not copied.
     */
    public AttributeSource(SourceType type, ItemStack stack, Attribute attribute, 
                           UUID modifierId, String sourceName, int slotIndex) {
        this.type = type;
        this.stack = stack;
        this.attribute = attribute;
        this.modifierId = modifierId;
        this.sourceName = sourceName;
        this.slotIndex = slotIndex;
    }
    
    public SourceType getType() {
        return type;
    }
    
    public ItemStack getStack() {
        return stack;
    }
    
    public Attribute getAttribute() {
        return attribute;
    }
    
    public UUID getModifierId() {
        return modifierId;
    }
    
    public String getSourceName() {
        return sourceName;
    }
    
    public int getSlotIndex() {
        return slotIndex;
    }
    
    public boolean isFromRelic() {
        return type == SourceType.RELIC;
    }
    
    public boolean isFromArtifact() {
        // Set bonuses also count as artifact sources here, so callers that must tell a single
        // artifact from a set need to compare getType() instead.
        return type == SourceType.ARTIFACT || type == SourceType.ARTIFACT_SET;
    }
    
    public boolean isFromVanilla() {
        return type == SourceType.VANILLA;
    }
}
