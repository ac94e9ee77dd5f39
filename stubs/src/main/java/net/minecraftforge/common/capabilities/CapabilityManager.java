// Stand-in for Forge's CapabilityManager (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public final class CapabilityManager {
    private static final Map<String, Capability<?>> BY_NAME = new HashMap<>();

    /** The capability for the token's type; the same object for the same type everywhere. */
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return byName(token.getType());
    }

    @SuppressWarnings("unchecked")
    static <T> Capability<T> byName(String name) {
        return (Capability<T>) BY_NAME.computeIfAbsent(name, Capability::new);
    }

    static void register(Class<?> type) {
        byName(type.getName());
    }
}
