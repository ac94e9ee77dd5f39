// Stand-in for Forge's RenderPlayerEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/** Fired on the FORGE bus around drawing a player (Minecraft.render). */
public abstract class RenderPlayerEvent extends PlayerEvent {
    protected RenderPlayerEvent(Player player, float partialTick) {
        super(player);
    }

    /** Before the player is drawn; canceling skips drawing it. */
    @Cancelable
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, float partialTick) {
            super(player, partialTick);
        }
    }

    /** After the player was drawn. */
    public static class Post extends RenderPlayerEvent {
        public Post(Player player, float partialTick) {
            super(player, partialTick);
        }
    }
}
