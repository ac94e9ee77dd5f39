// Stand-in for Forge's RegisterCommandsEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.event;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;

/** Fired (FORGE bus) when the server builds its command set; listeners register commands on the dispatcher. */
public class RegisterCommandsEvent extends net.minecraftforge.eventbus.api.Event {
    private final CommandDispatcher<CommandSourceStack> dispatcher;

    public RegisterCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher) {
        this.dispatcher = dispatcher;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }
}
