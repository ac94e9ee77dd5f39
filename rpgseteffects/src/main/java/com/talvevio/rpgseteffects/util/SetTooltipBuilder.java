/*
 * Builds the tooltip lines for an item set whose pieces sit in shield slots. It starts with a
 * title that shows how many pieces are active out of six. Below it comes one numbered entry per
 * tier value. An entry is green once activeCount reaches that tier and dark gray otherwise. A tier
 * value can be an attribute amount, an attribute, an effect, a component, a list of these, or any
 * other object. Effects are rendered by a shared helper, which adds a Roman numeral and, when a
 * description translation exists, either the description or a Shift hint. That helper is also used
 * on its own for single relic effects.
 */
package com.talvevio.rpgseteffects.util;

import com.talvevio.rpgseteffects.system.slot.SetEquipmentData;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

public class SetTooltipBuilder {
    /**
     * Keeps one fractional digit, so 2.5 prints as "2.5" and 0.333 as "0.3". It is used for
     * amounts that are not whole numbers.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0");
    /**
     * Prints no fraction. It is only reached when a percent value is within 1e-9 of a whole
     * number.
     */
    private static final DecimalFormat DECIMAL_FORMAT_INT = new DecimalFormat("0");

    /**
     * Build tooltip for SHIELD SLOTS
     */
    @SuppressWarnings("unchecked")
    public static List<Component> buildForShieldSlots(
            String baseKey,
            int activeCount,
            List<RegistryObject<Item>> pieceDefs,
            ItemStack stack,
            Player player,
            Object... values) {
        // Each element of values is one tier, in order, so values[0] describes the one-piece bonus
        // and values[1] the two-piece bonus.
        return build(baseKey, activeCount, pieceDefs, stack, player,
                SetTooltipBuilder::isEquippedInShieldSlots, values);
    }

/**
 * Builds a list of `Component` objects representing the tooltip for an item.
 * @param baseKey The base translation key for the set.
 * @param activeCount The number of equipped pieces in the set.
 * @param pieceDefs A list of all `Item` registry objects of the set.
 * @param stack The `ItemStack` of the item currently being hovered over.
 * @param player The `Player` currently hovering over the item.
 * @param values The configurations for each tier, each contains a `List` of bonuses or a single bonus.
 * @param equippedChecker A function that checks if a given `Item` is currently equipped.
 * @return A `List` of `Component` for the tooltip.
 */
@SuppressWarnings("unchecked")

    private static List<Component> build(
            String baseKey,
            int activeCount,
            List<RegistryObject<Item>> pieceDefs,
            ItemStack stack,
            Player player,
            BiFunction<RegistryObject<Item>, Player, Boolean> equippedChecker,
            Object... values) {

        // Lines are appended in display order: the blank line, the title, a spacer, then each tier
        // header followed by its bonus lines.
        List<Component> tooltip = new ArrayList<>();

        // BLANK LINE
        tooltip.add(Component.m_237119_());

        // Always show 6 pieces for shield slots
        int maxPieces = 6;
        // With activeCount 3 the title ends in "(3/6)". activeCount is not clamped, so 8 would
        // show "(8/6)".
        MutableComponent title = Component.m_237115_(baseKey + ".title").m_130940_(ChatFormatting.GREEN);
        title = title.m_7220_(Component.m_237113_(" (" + activeCount + "/" + maxPieces + ")").m_130940_(ChatFormatting.GRAY));
        tooltip.add(title);

        // SPACE AFTER TITLE
        tooltip.add(Component.m_237119_());

        // Process values
        List<Object> ordered = new ArrayList<>(Arrays.asList(values));

        // Index i stands for tier i + 1. A null slot is skipped but still uses up its number, so
        // values (a, null, c) show tiers 1 and 3 only.
        for (int i = 0; i < ordered.size(); i++) {
            Object val = ordered.get(i);
            if (val == null) continue;

            // A tier is lit once the active count reaches it; for example, activeCount 2 lights
            // tiers 1 and 2 and leaves tier 3 gray.
            boolean active = activeCount >= (i + 1);
            ChatFormatting color = active ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY;

            String prefix = "(" + (i + 1) + ") Piece:";
            Component line = Component.m_237113_(prefix).m_130940_(color);
            tooltip.add(line);

            // Process lists
            if (val instanceof List) {
                // Every element of a list tier is drawn on its own line, indented three spaces
                // under the header, in that tier's color.
                List<?> list = (List<?>) val;
                for (Object obj : list) {
                    Component text;
                    if (obj instanceof AttributeEntry entry) {
                        // Produces text such as "+15% " or "+4 ", followed by the attribute's
                        // translated name.
                        String formattedAmount = formatAttributeAmount(entry);
                        text = Component.m_237113_("   ")
                                .m_7220_(Component.m_237113_(formattedAmount)
                                        .m_7220_(Component.m_237115_(entry.attribute().m_22087_())).m_130940_(color));
                    } else if (obj instanceof Attribute plainAttribute) {
                        text = Component.m_237113_("   ")
                                .m_7220_(Component.m_237115_(plainAttribute.m_22087_()).m_130940_(color));
                    } else if (obj instanceof EffectEntry effectEntry) {
                        // Effects add their own one or two lines, so continue skips the shared add
                        // below and avoids a duplicate line.
                        addEffectTooltip(tooltip, effectEntry, active, "   ");
                        continue;
                    } else if (obj instanceof Component) {
                        Component comp = (Component) obj;
                        text = Component.m_237113_("   ").m_7220_(comp.m_6881_().m_130940_(color));
                    } else {
                        // Any other element falls back to its toString text, which is shown
                        // without translation.
                        text = Component.m_237113_("   ")
                                .m_7220_(Component.m_237113_(obj.toString()).m_130940_(color));
                    }
                    tooltip.add(text);
                }
            } else {
                // Process single value
                Component text;
                // A single-value tier is indented five spaces instead of the three used for list
                // elements.
                if (val instanceof AttributeEntry entry) {
                    String formattedAmount = formatAttributeAmount(entry);
                    text = Component.m_237113_("     ")
                            .m_7220_(Component.m_237113_(formattedAmount)
                                    .m_7220_(Component.m_237115_(entry.attribute().m_22087_())).m_130940_(color));
                } else if (val instanceof Attribute plainAttribute) {
                    text = Component.m_237113_("     ")
                            .m_7220_(Component.m_237115_(plainAttribute.m_22087_()).m_130940_(color));
                } else if (val instanceof EffectEntry effectEntry) {
                    addEffectTooltip(tooltip, effectEntry, active, "     ");
                    continue;
                } else if (val instanceof Component) {
                    Component comp = (Component) val;
                    text = Component.m_237113_("     ").m_7220_(comp.m_6881_().m_130940_(color));
                } else {
                    // For an unrecognised single value the value itself is not shown; the tier's
                    // translation key is shown instead. For example, baseKey "set.x" at tier 2
                    // gives "set.x.bonus.2".
                    String key = baseKey + ".bonus." + (i + 1);
                    text = Component.m_237113_("     ").m_7220_(Component.m_237115_(key).m_130940_(color));
                }
                tooltip.add(text);
            }
        }

        return tooltip;
    }

    /**
     * Always starts with "+". A percent amount is stored as a fraction and scaled by 100, so 0.15
     * gives "+15% " and 0.125 gives "+12.5% ". A flat 4.0 gives "+4 " and 2.5 gives "+2.5 ". The
     * trailing space separates the number from the attribute name.
     */
    private static String formatAttributeAmount(AttributeEntry entry) {
        StringBuilder sb = new StringBuilder();
        sb.append('+');
        if (entry.isPercent()) {
            double value = entry.amount() * 100.0;
            // Scaling by 100 can leave float error, for example 0.15 * 100 = 15.000000000000002,
            // so a tolerance is used instead of an exact whole-number test.
            if (Math.abs(value - Math.rint(value)) < 1e-9) {
                sb.append(DECIMAL_FORMAT_INT.format(value));
            } else {
                sb.append(DECIMAL_FORMAT.format(value));
            }
            sb.append("% ");
        } else {
            double value = entry.amount();
            // Flat amounts are not scaled, so an exact remainder test is enough here: 3.0 prints
            // through the int cast as "3".
            if (value % 1 == 0) {
                sb.append((int) value);
            } else {
                sb.append(DECIMAL_FORMAT.format(value));
            }
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Check if item is equipped in SHIELD SLOTS (not regular armor)
     */
    private static boolean isEquippedInShieldSlots(RegistryObject<Item> piece, Player player) {
        // An absent registry entry or a null player counts as not equipped.
        if (!piece.isPresent() || player == null) return false;

        // Only the server-side shield slot inventory is checked
        if (player instanceof ServerPlayer sp) {
            // Reads the player's set-slot inventory and compares item identity in every slot. A
            // player that is not a ServerPlayer always yields false.
            SetEquipmentInventory setInv = SetEquipmentData.get(sp);
            for (int i = 0; i < setInv.m_6643_(); i++) {
                if (setInv.m_8020_(i).m_41720_() == piece.get()) return true;
            }
        }

        return false;
    }

    /**
     * When isPercent is true, amount is a fraction, so 0.1 means 10%. Otherwise it is a flat
     * value.
     */
    public record AttributeEntry(Attribute attribute, double amount, boolean isPercent) {}

    /**
     * Pairs an effect with a zero-based amplifier; the tooltip shows amplifier + 1 as the level.
     */
    public static class EffectEntry {
        private final MobEffect effect;
        private final int amplifier;

        public EffectEntry(MobEffect effect, int amplifier) {
            this.effect = effect;
            this.amplifier = amplifier;
        }

        /**
         * An amplifier of 0 is rendered as level "I".
         */
        public EffectEntry(MobEffect effect) {
            this(effect, 0);
        }

        public MobEffect getEffect() {
            return effect;
        }

        public int getAmplifier() {
            return amplifier;
        }
    }

    /**
     * A relic effect is always drawn as active and with no indent, giving one line, or two when
     * the Shift branch shows the description.
     */
    public static List<Component> buildRelicEffectTooltip(MobEffect effect, int amplifier) {
        List<Component> tooltip = new ArrayList<>();
        addEffectTooltip(tooltip, new EffectEntry(effect, amplifier), true, "");
        return tooltip;
    }

    /**
     * Appends one or two lines for an effect. The active flag picks the colors and the indent is
     * prefixed to each line.
     */
    private static void addEffectTooltip(List<Component> tooltip, EffectEntry effectEntry, boolean active, String indent) {
        MobEffect effect = effectEntry.getEffect();
        int amp = effectEntry.getAmplifier();

        ChatFormatting nameColor = active ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY;
        ChatFormatting shiftColor = active ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY;

        // Amplifier 0 gives " I" and amplifier 11 gives " 12". A negative amplifier drops the
        // level suffix.
        String roman = amp >= 0 ? " " + toRoman(amp + 1) : "";

        MutableComponent effectLine = Component.m_237113_(indent)
                .m_7220_(Component.m_237115_(effect.m_19481_()).m_130946_(roman).m_130940_(nameColor));

        // The description key is the effect's own key with ".description" appended.
        String descKey = effect.m_19481_() + ".description";
        boolean hasDescription = hasTranslation(descKey);

        // Without a description translation only the name line is added, with no hint.
        if (hasDescription) {
            // When Screen.m_96638_() is true, the name ends with a colon and the description
            // follows on the next line, indented two more spaces. Otherwise the name gets a
            // "[Shift]" hint and no description.
            if (Screen.m_96638_()) {
                effectLine.m_7220_(Component.m_237113_(":").m_130940_(nameColor));
                tooltip.add(effectLine);

                ChatFormatting descColor = active ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_GRAY;
                Component desc = Component.m_237115_(descKey).m_130940_(descColor);
                tooltip.add(Component.m_237113_(indent + "  ").m_7220_(desc));
            } else {
                effectLine.m_7220_(Component.m_237113_(" [").m_130940_(shiftColor))
                        .m_7220_(Component.m_237113_("Shift").m_130944_(shiftColor, ChatFormatting.ITALIC))
                        .m_7220_(Component.m_237113_("]").m_130940_(shiftColor));
                tooltip.add(effectLine);
            }
        } else {
            tooltip.add(effectLine);
        }
    }

    private static boolean hasTranslation(String key) {
        // Asks the current language instance whether it holds the key, so the result depends on
        // the loaded language.
        return Language.m_128107_().m_6722_(key);
    }

    /**
     * Levels 1 to 10 map to Roman numerals; any other number, including 0 or negatives, is
     * returned as plain digits.
     */
    private static String toRoman(int n) {
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            default -> String.valueOf(n);
        };
    }
}
