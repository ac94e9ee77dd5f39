// Stand-in for Minecraft's AttributeMap (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The attributes an entity has. An entity supports the attributes of its default set
 * (see {@link DefaultAttributes}); a lenient map (players) also accepts any other registered
 * attribute on first use, as attribute mods such as AttributeCore add theirs to players.
 */
public class AttributeMap {
    private final Map<Attribute, Double> supported;
    private final boolean lenient;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
    private final Set<AttributeInstance> dirty = new LinkedHashSet<>();

    public AttributeMap(Map<Attribute, Double> supported, boolean lenient) {
        this.supported = new LinkedHashMap<>(supported);
        this.lenient = lenient;
        for (Map.Entry<Attribute, Double> e : this.supported.entrySet()) create(e.getKey()).m_22100_(e.getValue());
        dirty.clear();
    }

    private AttributeInstance create(Attribute attribute) {
        AttributeInstance[] self = new AttributeInstance[1];
        self[0] = new AttributeInstance(attribute, () -> dirty.add(self[0]));
        instances.put(attribute, self[0]);
        return self[0];
    }

    /** getInstance: null when the entity does not have this attribute. */
    public AttributeInstance m_22146_(Attribute attribute) {
        if (attribute == null) return null;
        AttributeInstance inst = instances.get(attribute);
        if (inst == null && lenient) inst = create(attribute);
        return inst;
    }

    /** getSyncableAttributes: every instance of this map. */
    public Collection<AttributeInstance> m_22170_() {
        return List.copyOf(instances.values());
    }
}
