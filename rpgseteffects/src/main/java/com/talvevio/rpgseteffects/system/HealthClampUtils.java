/*
 * When the attribute instance for Attributes.f_22276_ exists but no longer holds the given
 * modifier id, lowers the value from m_21223_ to the value from m_21233_ if it is higher; nothing
 * changes while the modifier is still present.
 */
package com.talvevio.rpgseteffects.system;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class HealthClampUtils {
    public static void adjustHealthIfModifierRemoved(Player player, UUID modifierId) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
        if (attr != null && attr.m_22111_(modifierId) == null) {
            float current = player.m_21223_();
            float max = player.m_21233_();

            if (current > max) {
                player.m_21153_(max);
            }
        }
    }
}
