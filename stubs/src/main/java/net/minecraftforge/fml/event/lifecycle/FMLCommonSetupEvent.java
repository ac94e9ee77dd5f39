// Stand-in for Forge's FMLCommonSetupEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.fml.event.lifecycle;

/** Fired on each mod bus by standin.ModLoader after registration. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
