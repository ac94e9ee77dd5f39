// Stand-in for Minecraft's Item (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.List;
import java.util.Optional;

/** An item type. Its id is its key in ForgeRegistries.ITEMS. */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final Rarity rarity;
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
    }

    /** asItem */
    @Override
    public Item m_5456_() { return this; }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }

    /** getRarity(stack): enchanted stacks show one step rarer (common/uncommon to rare, rare to epic) */
    public Rarity m_41460_(ItemStack stack) {
        if (!stack.m_41793_()) return rarity;
        return switch (rarity) {
            case COMMON, UNCOMMON -> Rarity.RARE;
            case RARE -> Rarity.EPIC;
            default -> rarity;
        };
    }

    /** Stand-in: the registry id, or null before registration. */
    public ResourceLocation registryId() {
        return ForgeRegistries.ITEMS.containsValue(this) ? ForgeRegistries.ITEMS.getKey(this) : null;
    }

    /** getDescriptionId: item.<namespace>.<path> (fixed once the item is registered) */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation id = registryId();
            if (id == null) return "item.unregistered_sadface";
            descriptionId = "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getDescriptionId(stack) */
    public String m_5671_(ItemStack stack) { return m_5524_(); }

    /** getName(stack) */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

    /** appendHoverText: extra tooltip lines under the name; none by default */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** getTooltipImage: none by default */
    public Optional<TooltipComponent> m_142422_(ItemStack stack) { return Optional.empty(); }

    /** use: right-click with this item; passes by default */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Always passes here: the real method first lets an edible item be eaten, and these
        // Properties carry no food.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    @Override
    public String toString() {
        ResourceLocation id = registryId();
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;

        /** stacksTo */
        public Properties m_41487_(int max) {
            this.maxStackSize = max;
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }
}
