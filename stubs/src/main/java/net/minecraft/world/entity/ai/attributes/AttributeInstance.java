// Stand-in for Minecraft's AttributeInstance (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One attribute of one entity: a base value plus modifiers keyed by UUID.
 * getValue = (base + sum ADDITION) * (1 + sum MULTIPLY_BASE) * product(1 + MULTIPLY_TOTAL), then clamped.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new LinkedHashSet<>();
    private double baseValue;
    private final Runnable onDirty;

    public AttributeInstance(Attribute attribute, Runnable onDirty) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
        // This stub takes a Runnable and swaps a null one for a no-op, unlike Minecraft, whose
        // constructor takes a Consumer of the instance.
        this.onDirty = onDirty == null ? () -> { } : onDirty;
    }

    /** getAttribute */
    public Attribute m_22099_() {
        return attribute;
    }

    /** getBaseValue */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        if (value == baseValue) return;
        baseValue = value;
        onDirty.run();
    }

    /** getModifiers */
    public Set<AttributeModifier> m_22122_() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(modifiers.values()));
    }

    /** getModifier(UUID), null if absent */
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    private void add(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        onDirty.run();
    }

    /** addTransientModifier: not saved with the entity. */
    public void m_22118_(AttributeModifier modifier) {
        add(modifier);
    }

    /** addPermanentModifier: saved with the entity. */
    public void m_22125_(AttributeModifier modifier) {
        add(modifier);
        permanent.add(modifier.m_22209_());
    }

    public boolean isPermanent(UUID id) {
        return permanent.contains(id);
    }

    /** m_22130_(AttributeModifier) */
    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }

    /** m_22130_(UUID) */
    public void m_22120_(UUID id) {
        permanent.remove(id);
        if (modifiers.remove(id) != null) onDirty.run();
    }

    /** getModifiers(Operation) */
    public Collection<AttributeModifier> getModifiers(AttributeModifier.Operation op) {
        return modifiers.values().stream().filter(m -> m.m_22217_() == op).toList();
    }

    /** getValue */
    public double m_22135_() {
        // This stub works the value out again on every call, unlike Minecraft, which caches it
        // until a change marks it dirty; onDirty therefore plays no part in getValue here.
        double value = baseValue;
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADDITION)) value += m.m_22218_();
        double result = value;
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.MULTIPLY_BASE)) result += value * m.m_22218_();
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.MULTIPLY_TOTAL)) result *= 1.0 + m.m_22218_();
        return attribute.m_6740_(result);
    }

    @Override
    public String toString() {
        return attribute + "=" + m_22135_() + " (base " + baseValue + ", " + modifiers.size() + " modifiers)";
    }
}
