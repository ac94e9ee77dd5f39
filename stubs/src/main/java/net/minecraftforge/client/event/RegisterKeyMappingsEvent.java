// Stand-in for Forge's RegisterKeyMappingsEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

/** Mod bus, client: mods add their key bindings to the options. */
public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping key) {
        options.keyMappings.add(key);
    }
}
