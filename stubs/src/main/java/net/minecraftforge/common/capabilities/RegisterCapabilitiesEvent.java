// Stand-in for Forge's RegisterCapabilitiesEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

/** Fired on each mod bus by standin.ModLoader; registering a type marks its capability registered. */
public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.register(type);
    }
}
