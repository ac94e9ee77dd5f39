// Stand-in for Forge's RegisterKeyMappingsEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Mod bus, client: mods register their key bindings (a KeyMapping is live once constructed). */
public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
    }
}
