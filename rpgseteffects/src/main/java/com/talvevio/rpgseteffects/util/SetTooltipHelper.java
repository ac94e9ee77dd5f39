package com.talvevio.rpgseteffects.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class SetTooltipHelper {

    /**
     * Tworzy listę Component jako linie tooltipa zestawu.
     *
     * @param setTranslationKey np. "item.rpgseteffects.hunter_set"
     * @param equippedCount liczba aktualnie założonych elementów zestawu
     * @param bonuses lista bonusów: wymagana liczba elementów i klucz tłumaczenia
     * @return lista komponentów do wyświetlenia w tooltipie
     */
    public static List<Component> generate(String setTranslationKey, int equippedCount, List<BonusLine> bonuses) {
        List<Component> lines = new ArrayList<>();
        // The set name comes first, in gold. The bonuses follow in list order and are not sorted.
        lines.add(Component.m_237115_(setTranslationKey).m_130940_(ChatFormatting.GOLD));

        for (BonusLine bonus : bonuses) {
            // A bonus needing 0 or fewer pieces is always shown as active.
            boolean active = equippedCount >= bonus.requiredPieces();
            ChatFormatting color = active ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY;
            lines.add(Component.m_237115_(bonus.translationKey()).m_130940_(color));
        }

        return lines;
    }

    public record BonusLine(int requiredPieces, String translationKey) {}

    /**
     * Pomocnicza metoda do pobierania gracza klienta (tylko po stronie klienta).
     */
    public static Player getClientPlayer() {
        // This references the client Minecraft class, so only client code may call it. The result
        // is null when no player is loaded.
        return Minecraft.m_91087_().f_91074_;
    }

}
