// Stand-in for Minecraft's DefaultAttributes (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

/** The attributes (with base values) each kind of entity starts with. */
public class DefaultAttributes {

    /** The default attribute set of an entity type. */
    public static Map<Attribute, Double> getSupplier(EntityType<?> type) {
        // A null type, or one with no registered set, gets the plain living set here; the real
        // lookup has no such fallback.
        Map<Attribute, Double> map = type == null ? null : type.defaultAttributes();
        return map != null ? map : living();
    }

    public static Map<Attribute, Double> living() {
        Map<Attribute, Double> m = new LinkedHashMap<>();
        m.put(Attributes.f_22276_, Attributes.f_22276_.m_22082_());
        m.put(Attributes.f_22278_, 0.0);
        m.put(Attributes.f_22279_, Attributes.f_22279_.m_22082_());
        m.put(Attributes.f_22284_, 0.0);
        m.put(Attributes.f_22285_, 0.0);
        return m;
    }

    public static Map<Attribute, Double> mob() {
        Map<Attribute, Double> m = living();
        m.put(Attributes.f_22277_, 16.0);
        m.put(Attributes.f_22282_, 0.0);
        return m;
    }

    public static Map<Attribute, Double> monster() {
        Map<Attribute, Double> m = mob();
        m.put(Attributes.f_22281_, Attributes.f_22281_.m_22082_());
        return m;
    }

    public static Map<Attribute, Double> player() {
        Map<Attribute, Double> m = living();
        m.put(Attributes.f_22281_, 1.0);
        m.put(Attributes.f_22279_, 0.1);
        m.put(Attributes.f_22283_, Attributes.f_22283_.m_22082_());
        m.put(Attributes.f_22286_, 0.0);
        return m;
    }

    /** A monster's set with some base values replaced: pairs of (attribute, value). */
    public static Map<Attribute, Double> monster(Object... overrides) {
        Map<Attribute, Double> m = monster();
        for (int i = 0; i + 1 < overrides.length; i += 2) {
            m.put((Attribute) overrides[i], ((Number) overrides[i + 1]).doubleValue());
        }
        return m;
    }
}
