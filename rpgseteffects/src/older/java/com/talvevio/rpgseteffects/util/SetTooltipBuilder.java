/*
 * Builds client-side tooltip lines for an item set. The lines are a blank line, the set title, one
 * line per set piece marked by whether the local player wears it in a Curios slot, another blank
 * line, then one block per bonus tier. Bonus values are positional: the value at index i describes
 * the bonus for i+1 equipped pieces and stays dark gray until activeCount reaches that number.
 * AttributeEntry and EffectEntry are small holders the caller puts into those values, and each
 * value is rendered according to its type.
 */
package com.talvevio.rpgseteffects.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class SetTooltipBuilder {

    /**
     * An attribute bonus; when isPercent is true, amount is a fraction that the tooltip multiplies
     * by 100.
     */
    public record AttributeEntry(Attribute attribute, double amount, boolean isPercent) {}

    /**
     * An effect bonus with a zero-based amplifier, so 0 shows no numeral and 1 shows II; the
     * one-argument constructor uses 0.
     */
    public static class EffectEntry {
        private final MobEffect effect;
        private final int amplifier;

        public EffectEntry(MobEffect effect, int amplifier) {
            this.effect = effect;
            this.amplifier = amplifier;
        }

        public EffectEntry(MobEffect effect) {
            this(effect, 0);
        }

        public MobEffect getEffect() { return effect; }
        public int getAmplifier() { return amplifier; }
    }

    /**
     * Each element of values is either a List rendered as several lines or a single object; a null
     * element is skipped but still uses up its tier number.
     */
    public static List<Component> build(String baseKey, int activeCount, List<RegistryObject<Item>> pieceDefs, ItemStack stack, Object... values) {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.empty());
        tooltip.add(Component.translatable(baseKey + ".title").withStyle(ChatFormatting.GREEN));

        // Wyposażone elementy
        for (int i = 0; i < pieceDefs.size(); i++) {
            RegistryObject<Item> piece = pieceDefs.get(i);
            // Reads the client player's Curios inventory, so this works only on the client and
            // reports false while no player is loaded.
            boolean equipped = isPieceEquipped(piece);
            ChatFormatting color = equipped ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
            String itemNameKey = piece.get().getDescriptionId();
            Component name = Component.translatable(itemNameKey).withStyle(color);
            // withStyle returns a mutable component, hence the cast; the green asterisk marks worn
            // pieces.
            if (equipped) name = ((MutableComponent) name).append(Component.literal(" *").withStyle(ChatFormatting.GREEN));
            tooltip.add(Component.literal("   ").append(name));
        }

        tooltip.add(Component.empty());

        // Bonusy zestawu
        List<Object> ordered = new ArrayList<>(Arrays.asList(values));
        for (int i = 0; i < ordered.size(); i++) {
            Object val = ordered.get(i);
            // A null keeps its index, so values (null, X) shows X under "(2) Piece:" and nothing
            // for one piece.
            if (val == null) continue;

            // With activeCount 2, indexes 0 and 1 are green and index 2 is dark gray.
            boolean active = activeCount >= (i + 1);
            ChatFormatting color = active ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY;

            int pieceNumber = i + 1;

            // Nagłówek "(X) Piece:" jako osobna linia
            String prefix = "(" + pieceNumber + ") Piece:";
            Component line = Component.literal(prefix).withStyle(color);
            tooltip.add(line);

            // Zawartość bonusu nowa linia(y) pod nagłówkiem
            if (val instanceof List<?> list) {
                for (Object obj : list) {
                    Component text;
                    if (obj instanceof AttributeEntry entry) {
                        String formattedAmount;
                        if (entry.isPercent()) {
                            // A percent amount of 0.15 becomes "+15% ", and %% yields the literal
                            // sign. Whole numbers drop decimals, so 3.0 gives "+3 ", and other
                            // numbers keep one decimal, so 2.5 gives "+2.5 ".
                            formattedAmount = String.format("+%.0f%% ", entry.amount() * 100);
                        } else if (entry.amount() % 1 == 0) {
                            formattedAmount = String.format("+%.0f ", entry.amount());
                        } else {
                            formattedAmount = String.format("+%.1f ", entry.amount());
                        }

                        // The style covers the amount and the attribute name together, leaving the
                        // indent unstyled.
                        text = Component.literal("   ")
                                .append(Component.literal(formattedAmount)
                                        .append(Component.translatable(entry.attribute().getDescriptionId()))
                                        .withStyle(color));
                    } else if (obj instanceof Attribute attribute) {
                        text = Component.literal("   ")
                                .append(Component.translatable(attribute.getDescriptionId())
                                        .withStyle(color));
                    } else if (obj instanceof EffectEntry effectEntry) {
                        // Inside a list, an active effect uses two shades so its description
                        // stands apart from its name.
                        ChatFormatting nameColor = active ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY;
                        ChatFormatting descColor = active ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_GRAY;

                        int amp = effectEntry.getAmplifier();
                        // Amplifier 0 adds no numeral, and amplifier 1 gives "II".
                        String roman = (amp > 0) ? " " + toRoman(amp + 1) : "";
                        Component effectName = Component.translatable(effectEntry.getEffect().getDescriptionId())
                                .append(roman)
                                .withStyle(nameColor);

                        // Expects a translation key made of the effect's key followed by
                        // ".description".
                        Component effectDesc = Component.translatable(effectEntry.getEffect().getDescriptionId() + ".description")
                                .withStyle(descColor);

                        Component effectFull = effectName.copy().append(": ").append(effectDesc);

                        tooltip.add(Component.literal("   ").append(effectFull));
                        // The effect line has already been added, so the shared add below is
                        // skipped.
                        continue;
                    } else if (obj instanceof Component comp) {
                        // Restyles a copy, so the caller's component keeps its own style.
                        text = Component.literal("   ").append(comp.copy().withStyle(color));
                    } else {
                        // Any other type is shown as its toString text.
                        text = Component.literal("   ").append(Component.literal(obj.toString()).withStyle(color));
                    }

                    tooltip.add(text);
                }
            } else {
                // A single value uses a five-space indent.
                Component text;
                if (val instanceof AttributeEntry entry) {
                    String formattedAmount;
                    if (entry.isPercent()) {
                        formattedAmount = String.format("+%.0f%% ", entry.amount() * 100);
                    } else if (entry.amount() % 1 == 0) {
                        formattedAmount = String.format("+%.0f ", entry.amount());
                    } else {
                        formattedAmount = String.format("+%.1f ", entry.amount());
                    }

                    text = Component.literal("     ")
                            .append(Component.literal(formattedAmount)
                                    .append(Component.translatable(entry.attribute().getDescriptionId()))
                                    .withStyle(color));
                } else if (val instanceof Attribute attribute) {
                    text = Component.literal("     ")
                            .append(Component.translatable(attribute.getDescriptionId())
                                    .withStyle(color));
                } else if (val instanceof EffectEntry effectEntry) {
                    // Unlike inside a list, a single effect shows no amplifier numeral and puts
                    // its bold name and its description on two lines.
                    Component effectName = Component.translatable(effectEntry.getEffect().getDescriptionId())
                            .withStyle(color, ChatFormatting.BOLD);

                    Component effectDesc = Component.translatable(effectEntry.getEffect().getDescriptionId() + ".description")
                            .withStyle(color);

                    tooltip.add(Component.literal("     ").append(effectName));
                    tooltip.add(Component.literal("         ").append(effectDesc));
                    // Both lines are added here, so the shared add is skipped.
                    continue;
                } else if (val instanceof Component comp) {
                    text = Component.literal("     ").append(comp.copy().withStyle(color));
                } else {
                    // Any other single value, such as a String, is not printed itself; the text
                    // comes from baseKey plus ".bonus." and the tier number, e.g. ".bonus.3" for
                    // the third tier.
                    String key = baseKey + ".bonus." + pieceNumber;
                    text = Component.literal("     ").append(Component.translatable(key).withStyle(color));
                }

                tooltip.add(text);
            }
        }

        return tooltip;
    }


    /**
     * Only 2, 3 and 4 have their own case, so every other number yields "I".
     */
    private static String toRoman(int num) {
        // proste mapowanie dla 1..4
        return switch (num) {
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            default -> "I";
        };
    }

    /**
     * True when any Curios slot of the client player holds a stack of exactly this registered
     * item. It returns false when there is no player, the item is not registered, or the player
     * has no Curios inventory, in which case the empty Optional ends in orElse(false).
     */
    private static boolean isPieceEquipped(RegistryObject<Item> piece) {
        Player player = Minecraft.getInstance().player;
        if (player == null || !piece.isPresent()) return false;

        return CuriosApi.getCuriosInventory(player)
                .map((ICuriosItemHandler curios) -> curios.findCurios(stack -> stack.getItem() == piece.get()))
                .map(list -> !list.isEmpty())
                .orElse(false);
    }
}
